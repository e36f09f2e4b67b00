// Stand-in for the host's slot container that renders a server-described page of components.
// The page engine and its server don't exist here, so the container stays empty and logs what it
// was asked to render.
package com.alibaba.wireless.cybertron.slot;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Map;

public class SlotRenderContainer extends FrameLayout {
    private static final String TAG = "SlotRenderContainer";

    public SlotRenderContainer(Context context) {
        super(context);
    }

    public void renderByUrl(String pageName, String url, Map<String, String> params, String json) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Log.i(TAG, "render " + pageName + " from " + builder.build() + ": no page engine here");
    }
}
