package com.alibaba.wireless.wangwang.uikit.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

/**
 * One block of a reception view (ali_reception_view): a title with a count, a row of pictures, and
 * the page it opens when tapped.
 */
final class ReceptionSection {

    private static final int MAX_IMAGES = 4;

    private ReceptionSection() {
    }

    /**
     * Shows the block with title and the first pictures of imgUrls; a null title hides it.
     */
    static void bind(View section, TextView titleView, ViewGroup imagesView, String title,
                     List<String> imgUrls, final String pageUrl) {
        if (title == null) {
            section.setVisibility(View.GONE);
            return;
        }
        section.setVisibility(View.VISIBLE);
        titleView.setText(title);
        imagesView.removeAllViews();
        int size = DisplayUtil.dipToPixel(56);
        ImageService imageService = ServiceManager.get(ImageService.class);
        for (int i = 0; i < imgUrls.size() && i < MAX_IMAGES; i++) {
            ImageView image = new ImageView(imagesView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DisplayUtil.dipToPixel(6);
            imagesView.addView(image, params);
            imageService.bindImage(image, imgUrls.get(i), size, size);
        }
        if (TextUtils.isEmpty(pageUrl)) {
            section.setOnClickListener(null);
        } else {
            section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(v.getContext()).to(Uri.parse(pageUrl));
                }
            });
        }
    }
}
