/*
 * Renders one merged push card: a message-count badge, a bracketed company name, a shortened push
 * title and up to three icon images. Each constructor inflates the layout and caches its child
 * views through initView, after which setData fills them from a BusinessAccurateMergeModel. Text
 * is trimmed by the two private helpers before it is shown, setMsgNumber handles the badge, and
 * images load through the ImageService fetched when the fields are initialised.
 */
package com.alibaba.wireless.wangwang.ui2.push.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.push.model.BusinessAccurateMergeModel;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.ArrayList;
import java.util.List;

public class BusinessAccurateView extends RelativeLayout {
    private View view;
    private TextView tv_business_msg_number;
    private TextView tv_business_title;
    private TextView tv_business_push_title;
    /**
     * Parallel lists filled in initView, where index i of one list matches index i of the other;
     * index 0 holds the pic3 views, so the first icon URL lands in the pic3 slot.
     */
    private List<ConverterImageView> civ_business_pics = new ArrayList<>();
    private List<FrameLayout> fl_business_pics = new ArrayList<>();
    private ImageService imageService = ServiceManager.get(ImageService.class);

    public BusinessAccurateView(Context context) {
        super(context);
        initView(context);
    }

    public BusinessAccurateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BusinessAccurateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BusinessAccurateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
         // Inflating with this as root attaches the layout to this view and returns this, so the
         // lookups below search the inflated children.
         view = View.inflate(context, R.layout.activity_buesiness_accurate, this);
        tv_business_msg_number = (TextView) view.findViewById(R.id.tv_business_msg_number);
        tv_business_title = (TextView) view.findViewById(R.id.tv_business_title);
        tv_business_push_title = (TextView) view.findViewById(R.id.tv_business_push_title);
        // Added in reverse order (pic3, pic2, pic1), which makes setData fill the pic3 frame
        // first.
        civ_business_pics.add((ConverterImageView) view.findViewById(R.id.civ_business_pic3));
        civ_business_pics.add((ConverterImageView) view.findViewById(R.id.civ_business_pic2));
        civ_business_pics.add((ConverterImageView) view.findViewById(R.id.civ_business_pic1));
        fl_business_pics.add((FrameLayout) view.findViewById(R.id.fl_pic3));
        fl_business_pics.add((FrameLayout) view.findViewById(R.id.fl_pic2));
        fl_business_pics.add((FrameLayout) view.findViewById(R.id.fl_pic1));

    }

    public void setData(BusinessAccurateMergeModel businessAccurateMergeModel){
        // A null model leaves every view as it is, and an empty company name or title keeps
        // whatever text that view already had.
        if (businessAccurateMergeModel != null){
            int msgNumber = businessAccurateMergeModel.getMsgNumber();
            setMsgNumber(msgNumber);
            String companyName = businessAccurateMergeModel.getCompanyName();
            if (!TextUtils.isEmpty(companyName)){
                tv_business_title.setText(
                        handleConpanyName(companyName));
            }
            String title = businessAccurateMergeModel.getCompanyTitle();
            if (!TextUtils.isEmpty(title)){
                tv_business_push_title.setText(
                        handleTitle(title));
            }
            List<String> iconUrls = businessAccurateMergeModel.getIconUrls();
            for (int i = 0 ; i < iconUrls.size() ; i++){
                if (!TextUtils.isEmpty(iconUrls.get(i))){
                    // An empty URL is skipped and its frame's visibility is left unchanged; a
                    // non-empty one shows the frame and binds the image into the image view at the
                    // same index.
                    fl_business_pics.get(i).setVisibility(VISIBLE);
                    imageService.bindImage(civ_business_pics.get(i),iconUrls.get(i));
                }
            }
        }
    }


    /**
     * Names longer than eight characters keep their first seven plus an ellipsis, and the result
     * is wrapped in brackets; e.g. "ABCDEFGHIJ" becomes "[ABCDEFG…]" while "ABC" becomes "[ABC]".
     * Empty input returns an empty string without brackets.
     */
    private String handleConpanyName(String companyName) {
        if (TextUtils.isEmpty(companyName)){
            return "";
        }
        if (companyName.length() > 8){
            companyName = companyName.substring(0,7) + "…";
        }
        return  "[" + companyName + "]";
    }

    /**
     * Same rule with a limit of twelve: a 15-character title keeps its first eleven characters
     * plus "…", giving twelve characters in all, and titles of twelve or fewer pass through
     * unchanged.
     */
    private String handleTitle(String title) {
        if (TextUtils.isEmpty(title)){
            return "";
        }
        if (title.length() > 12){
            title = title.substring(0,11) + "…";
        }
        return  title;
    }

    /**
     * Counts above 99 show "N", zero hides the badge, and any other value, a negative one
     * included, is shown as its decimal text; e.g. 5 shows "5" and 100 shows "N".
     */
    public void setMsgNumber(int msgNumber) {
        if(msgNumber>99) {
            tv_business_msg_number.setText("N");
            tv_business_msg_number.setVisibility(View.VISIBLE);
        }else if(msgNumber==0) {
            tv_business_msg_number.setVisibility(View.GONE);
        }else {
            tv_business_msg_number.setVisibility(View.VISIBLE);
            tv_business_msg_number.setText(String.valueOf(msgNumber));
        }
    }
}
