/*
 * Wraps one pulled message as a list-row view model. buildObservableFields copies and formats the
 * message's values into the public UI fields, while the bindKey methods compute visibilities, the
 * picture URL and the row layout from the wrapped message each time they run. The template id of
 * the message picks the row layout, so this one view model type serves several row designs.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.message;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.wangwang.msg.util.DataUtil;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.msg.util.TagUtil;

public class MessageItemVM extends AItemVM<AgooPullMessage> {


    @UIField
    public String headPath;

    @UIField
    public CharSequence title;

    @UIField
    public String content;

    @UIField
    public String orderId;

    @UIField
    public String orderPic;

    @UIField
    public String type;

    @UIField
    public String name;

    @UIField
    public String time;

    @UIField
    public String scene;

    @UIField
    public String detailUrl;

    public MessageItemVM(AgooPullMessage data){
        super(data);
    }

    /**
     * The public fields stay null until this runs. Important messages get a bracketed, coloured
     * tag in front of the title from TagUtil, while other messages keep the plain title.
     */
    public void buildObservableFields(){
        if(getData().isImportant()){
            title = TagUtil.getContentWithLightTag("重要", getData().getTitle());
        }else{
            title = getData().getTitle();
        }
        detailUrl = getData().getTargetUrl();
        content = getData().getContent();
        scene = getData().getScene();
        type = getData().getType();
        headPath = getData().getHeadPath();
        // The name field is filled from the job id.
        name = getData().getJobId();
        time = DataUtil.formatDate(getData().getSendTime());
        // orderId is only assigned when the message has one, so with an empty id it keeps its
        // earlier value, which is null on a new instance. orderIdVisibilty hides the view in that
        // case.
        if(!TextUtils.isEmpty(getData().getOrderId())){
            orderId = "订单编号：" + getData().getOrderId();
        }
        orderPic = getData().getOrderPic();
    }

    @UIField(bindKey = "pic")
    public String pic(){
        return getData().getImageUrl();
    }

    @UIField(bindKey = "picVisibilty")
    public Integer picVisibilty(){
        return isUriValidity(getData().getImageUrl()) ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "orderPicVisibilty")
    public Integer orderPicVisibilty(){
        return !TextUtils.isEmpty(getData().getOrderPic()) ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "orderIdVisibilty")
    public Integer orderIdVisibilty(){
        return !TextUtils.isEmpty(getData().getOrderId()) ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "goDetailVisibilty")
    public Integer goDetailVisibilty(){
        return isUriValidity(getData().getTargetUrl()) ? View.VISIBLE : View.GONE;
    }

    /**
     * True for a non-empty string starting with "http", which also covers "https". Null, relative
     * paths and other schemes give false, which hides the picture or the detail link.
     */
    private boolean isUriValidity(String url){
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * Falls back to the plain list layout when data is null, when the template id is null or
     * empty, or when it matches none of the listed ids. For example, a template id of "datu"
     * selects the big-picture layout.
     */
    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        String temptaId = "wenzi";
        AgooPullMessage data = getData();
        if(data != null){
            temptaId = data.getTemplateId();
        }

        int layout = R.layout.darwin_message_list_item;
        if(!TextUtils.isEmpty(temptaId)){
            switch (temptaId){
                case "wenzi":
                    layout = R.layout.darwin_message_list_item;
                    break;
                case "datu":
                    layout = R.layout.darwin_message_list_big_pic_item;
                    break;
                case "yunyingwutu":
                    layout = R.layout.darwin_message_list_employee_item;
                    break;
                case "yunyingyoutu":
                    layout = R.layout.darwin_message_list_employee_pic_item;
                    break;
                case "dingdan":
                    layout = R.layout.darwin_message_list_order_item;
                    break;
                default:
                    layout = R.layout.darwin_message_list_item;
                    break;
            }
        }
        return layout;
    }
}
