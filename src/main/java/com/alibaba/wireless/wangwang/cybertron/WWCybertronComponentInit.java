/*
 * Registers three UI component factories with ComponentRegister, each under a fixed string key.
 * Each anonymous Supplier builds a new component whenever get is called, so no component is
 * created during init itself.
 */
package com.alibaba.wireless.wangwang.cybertron;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.cybertron.component.buyer.BuyerComponent;
import com.alibaba.wireless.wangwang.cybertron.component.coupon.CouponComponent;
import com.alibaba.wireless.wangwang.cybertron.component.seller.ReceptionForSellerComponent;

public class WWCybertronComponentInit {

    public static void init() {

        ComponentRegister.register("wangwang_seller", new Supplier<RocUIComponent>() {
            @Override
            public ReceptionForSellerComponent get() {
                // The application context is passed so the component holds no reference to a
                // single screen.
                return new ReceptionForSellerComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("wangwang_buyer", new Supplier<RocUIComponent>() {
            @Override
            public BuyerComponent get() {
                return new BuyerComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("wangwang_coupon", new Supplier<RocUIComponent>() {
            @Override
            public CouponComponent get() {
                return new CouponComponent(AppUtil.getApplication());
            }
        });
    }
}
