/*
 * Declares named monitor points and modules as enums, where each module keeps a list of the
 * monitor points given to its constructor.
 */
package com.alibaba.wxlib.util;

import java.util.ArrayList;
import java.util.Arrays;

public class AppMonitorConstants {


    public enum MonitorPoint {
        AUTO_LOGIN("autoLogin");
        public String name;
        MonitorPoint(String name) {
        this.name = name;
        }
    }

    public enum Module {
        WEBVIEW("webview",MonitorPoint.AUTO_LOGIN);
        public String name;
        public ArrayList<MonitorPoint> monitorPoint = new ArrayList<MonitorPoint>();
        /**
         * The varargs points are copied into a per-constant list, so WEBVIEW holds just
         * AUTO_LOGIN.
         */
        Module(String name, MonitorPoint...monitorPoint) {
            this.name = name;
            this.monitorPoint.addAll(Arrays.asList(monitorPoint));
        }
    }
}
