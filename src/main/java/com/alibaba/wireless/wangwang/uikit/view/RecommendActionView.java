/*
 * Shows a horizontally scrolling row of buttons built from a recommendation request for a peer.
 * The constructor creates the inner row and starts hidden. handleDataRequest calls the API, and a
 * reply with a result list goes to showActions, which rebuilds the row from the valid items, links
 * each button to its item's value and shows the view only if at least one button was added.
 */
package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponseData;
import com.alibaba.wireless.wangwang.uikit.model.RecommendItem;

/**
 * The chat's toolbar of recommended actions for the peer: one button per item, named by the item's
 * name, opening the item's value (a page url). Hidden while there is no valid item.
 */
public class RecommendActionView extends HorizontalScrollView {

    private LinearLayout actionsView;

    public RecommendActionView(Context context) {
        super(context);
        // Hides the scroll bar. A HorizontalScrollView takes one direct child, so the buttons go
        // into actionsView.
        setHorizontalScrollBarEnabled(false);
        actionsView = new LinearLayout(context);
        actionsView.setOrientation(LinearLayout.HORIZONTAL);
        addView(actionsView);
        setVisibility(View.GONE);
    }

    /**
     * Fetches the actions recommended for the peer findLoginId and shows them when they arrive.
     */
    public void handleDataRequest(String findLoginId) {
        MtopAliWwPersonalrecommendRequest request = new MtopAliWwPersonalrecommendRequest();
        request.setFindLoginId(findLoginId);
        new AliApiProxy().asyncApiCall(request, MtopAliWwPersonalrecommendResponse.class,
                new V5RequestListener<MtopAliWwPersonalrecommendResponseData>() {
                    @Override
                    public void onUIDataArrive(Object context, MtopAliWwPersonalrecommendResponseData data) {
                        // A null reply or a null result list leaves the current buttons and
                        // visibility unchanged.
                        if (data != null && data.result != null) {
                            showActions(data);
                        }
                    }
                });
    }

    private void showActions(MtopAliWwPersonalrecommendResponseData data) {
        // Clears the old buttons, so a repeated reply replaces them instead of adding to them.
        actionsView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final RecommendItem item : data.result) {
            if (!item.isValid()) {
                continue;
            }
            // Passing the parent with attachToRoot false applies the item layout's parameters
            // without adding the view yet.
            TextView action = (TextView) inflater.inflate(R.layout.ali_recommend_action_item, actionsView, false);
            action.setText(item.name);
            action.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final so the listener can capture it, and each button opens its own
                    // item's value.
                    Nav.from(getContext()).to(Uri.parse(item.value));
                }
            });
            actionsView.addView(action);
        }
        setVisibility(actionsView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
