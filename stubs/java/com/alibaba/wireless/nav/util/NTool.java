// Stand-in for the host app's navigation URL helpers.
package com.alibaba.wireless.nav.util;

import android.content.Intent;

public class NTool {

    /**
     * True when both URLs name the same host and path, whatever their schemes, queries and
     * fragments.
     */
    public static boolean compareUrlWithOutSchema(String url1, String url2) {
        return strip(url1).equals(strip(url2));
    }

    private static String strip(String url) {
        String s = url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://", "");
        int end = s.length();
        int query = s.indexOf('?');
        int fragment = s.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        s = s.substring(0, end);
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Puts each name=value pair of the query into the intent as a string extra (a name without
     * '=' gets ""). A null query adds nothing.
     */
    public static void parseUrlParam(String query, Intent intent) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                intent.putExtra(pair, "");
            } else {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }
}
