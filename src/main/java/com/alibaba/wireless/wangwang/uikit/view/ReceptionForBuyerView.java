/*
 * Fetches a seller's new and hot products for a login id and fills the two blocks of the shared
 * reception layout, the first with new products and the second with hot ones. handleDataRequest
 * starts the async call, and its reply goes to handlerDataArrived, which builds each block's
 * title, image urls and page url and passes them to ReceptionSection.bind. A block whose model is
 * missing gets a null title, which hides it.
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
import com.alibaba.wireless.wangwang.ui2.talking.mtop.NewandhotproductRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.NewandhotproductResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.NewandhotproductResponseData;
import com.alibaba.wireless.wangwang.uikit.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Second title a buyer sees when chatting with a seller: the seller's new and hot products.
 */
public class ReceptionForBuyerView extends LinearLayout {

    public ReceptionForBuyerView(Context context) {
        // Delegates so that both constructors set vertical orientation and inflate the layout.
        this(context, null);
    }

    public ReceptionForBuyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates into this view itself, so the later findViewById calls search the inflated
        // children.
        inflate(context, R.layout.ali_reception_view, this);
    }

    /**
     * Fetches the products of the seller findLoginId and shows them when they arrive.
     */
    public void handleDataRequest(String findLoginId) {
        NewandhotproductRequest request = new NewandhotproductRequest();
        request.setFindLoginId(findLoginId);
        new AliApiProxy().asyncApiCall(request, NewandhotproductResponse.class,
                new V5RequestListener<NewandhotproductResponseData>() {
                    @Override
                    public void onUIDataArrive(Object context, NewandhotproductResponseData data) {
                        // A null reply leaves the view as it was.
                        if (data != null) {
                            handlerDataArrived(data);
                        }
                    }
                });
    }

    public void handlerDataArrived(NewandhotproductResponseData data) {
        String newTitle = null;
        List<ProductModel> newProducts = null;
        if (data.newProductModel != null) {
            // nonNull turns a missing totalNum into an empty string before it is formatted into
            // the string resource; a totalNum of "12" is passed as "12".
            newTitle = getContext().getString(R.string.ali_reception_new_product, nonNull(data.newProductModel.totalNum));
            newProducts = data.newProductModel.productList;
        }
        String hotTitle = null;
        List<ProductModel> hotProducts = null;
        if (data.hotProductModel != null) {
            hotTitle = getContext().getString(R.string.ali_reception_hot_product, nonNull(data.hotProductModel.totalNum));
            hotProducts = data.hotProductModel.productList;
        }
        ReceptionSection.bind(findViewById(R.id.ali_reception_first), (TextView) findViewById(R.id.ali_reception_first_title),
                (ViewGroup) findViewById(R.id.ali_reception_first_images), newTitle, imgUrls(newProducts), data.newProductUrl);
        ReceptionSection.bind(findViewById(R.id.ali_reception_second), (TextView) findViewById(R.id.ali_reception_second_title),
                (ViewGroup) findViewById(R.id.ali_reception_second_images), hotTitle, imgUrls(hotProducts), data.hotProductUrl);
    }

    /**
     * Collects one image url per product, in order, and gives an empty list for null products;
     * bind then shows at most the first four.
     */
    private static List<String> imgUrls(List<ProductModel> products) {
        List<String> urls = new ArrayList<>();
        if (products != null) {
            for (ProductModel product : products) {
                urls.add(product.imgUrl);
            }
        }
        return urls;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
