/*
 * Fetches a buyer's footprint and orders for a login id and fills the two blocks of the shared
 * reception layout, the first with the footprint and the second with the orders. handleDataRequest
 * starts the async call, and its reply goes to handlerDataArrived, which builds each block's
 * title, image urls and page url for ReceptionSection.bind. A block whose model is missing gets a
 * null title and is hidden.
 */
package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwFootandorderinfoRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwFootandorderinfoResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwFootandorderinfoResponseData;
import com.alibaba.wireless.wangwang.uikit.model.FootModelItem;
import com.alibaba.wireless.wangwang.uikit.model.OrderModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Second title a seller sees when chatting with a buyer: the buyer's footprint in the shop and the
 * buyer's orders.
 */
public class ReceptionForSellerView extends LinearLayout {

    public ReceptionForSellerView(Context context) {
        this(context, null);
    }

    /**
     * Vertical orientation and the layout are set here, and the one-argument constructor
     * delegates, so both build the same tree.
     */
    public ReceptionForSellerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.ali_reception_view, this);
    }

    /**
     * Fetches the footprint and orders of the buyer buyerLoginId and shows them when they arrive.
     */
    public void handleDataRequest(String buyerLoginId) {
        MtopAliWwFootandorderinfoRequest request = new MtopAliWwFootandorderinfoRequest();
        request.setBuyerLoginId(buyerLoginId);
        new AliApiProxy().asyncApiCall(request, MtopAliWwFootandorderinfoResponse.class,
                new V5RequestListener<MtopAliWwFootandorderinfoResponseData>() {
                    @Override
                    public void onUIDataArrive(Object context, MtopAliWwFootandorderinfoResponseData data) {
                        // A null reply skips the update and leaves both blocks as they were.
                        if (data != null) {
                            handlerDataArrived(data);
                        }
                    }
                });
    }

    public void handlerDataArrived(MtopAliWwFootandorderinfoResponseData data) {
        String footTitle = null;
        List<String> footImgs = new ArrayList<>();
        if (data.footModel != null) {
            // A null count is formatted as an empty string instead of as the text "null".
            footTitle = getContext().getString(R.string.ali_reception_foot, data.footModel.count == null ? "" : data.footModel.count);
            // Footprint items give their imgUrl and order items their coverImg; a null item list
            // leaves the block with a title and no pictures.
            if (data.footModel.model != null) {
                for (FootModelItem item : data.footModel.model) {
                    footImgs.add(item.imgUrl);
                }
            }
        }
        String orderTitle = null;
        List<String> orderImgs = new ArrayList<>();
        if (data.orderModel != null) {
            orderTitle = getContext().getString(R.string.ali_reception_order, data.orderModel.count == null ? "" : data.orderModel.count);
            if (data.orderModel.model != null) {
                for (OrderModelItem item : data.orderModel.model) {
                    orderImgs.add(item.coverImg);
                }
            }
        }
        // Both blocks are bound on every reply, so a block whose model is missing in a later reply
        // is hidden again.
        ReceptionSection.bind(findViewById(R.id.ali_reception_first), (TextView) findViewById(R.id.ali_reception_first_title),
                (ViewGroup) findViewById(R.id.ali_reception_first_images), footTitle, footImgs, data.footPageUrl);
        ReceptionSection.bind(findViewById(R.id.ali_reception_second), (TextView) findViewById(R.id.ali_reception_second_title),
                (ViewGroup) findViewById(R.id.ali_reception_second_images), orderTitle, orderImgs, data.orderPageUrl);
    }
}
