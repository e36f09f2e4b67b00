package com.alibaba.wireless.wangwang.ui2.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendFunView;
import com.alibaba.wireless.wangwang.ui2.talking.view.TalkingLinearLayout;
import com.alibaba.wireless.wangwang.ui2.talking.view.TalkingMiddleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat screen's layouts hold the views its classes look up, of the kinds they cast them to
 * (in a FragmentActivity, as the smiley panel pages through fragments).
 */
@RunWith(RobolectricTestRunner.class)
public class TalkingViewsLayoutTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void theChatScreenInflatesWithItsParts() {
        TalkingLinearLayout screen = new TalkingLinearLayout(activity);
        activity.setContentView(screen);

        TalkingMiddleView middle = (TalkingMiddleView) screen.findViewById(R.id.middle_view);
        assertNotNull(middle.findViewById(R.id.message_recycle_view));
        assertEquals(View.GONE, middle.getAddFriendView().getVisibility());
        assertNotNull(screen.findViewById(R.id.voice_view));
        assertNotNull(screen.findViewById(R.id.talking_edit_text));
        assertNotNull(screen.findViewById(R.id.talking_send_voice_button));
    }

    @Test
    public void theMorePanelShowsItsEntries() {
        SendFunView funView = new SendFunView(activity, null);

        assertEquals("图片", text(funView, R.id.wave_send_first_layout_01_tv));
        assertEquals("位置", text(funView, R.id.wave_send_first_layout_02_tv));
        assertEquals(View.GONE, funView.findViewById(R.id.wave_send_second_layout).getVisibility());

        funView.setCouponAndNewOfferVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, funView.findViewById(R.id.wave_send_second_layout).getVisibility());
        assertEquals("红包", text(funView, R.id.wave_send_second_layout_02_tv));
    }

    @Test
    public void theTitleShowsNameAndOnlineDot() {
        View title = LayoutInflater.from(activity).inflate(R.layout.dot_text_title_center_layout, null);

        ((TextView) title.findViewById(R.id.title)).setText("seller01");
        ((ImageView) title.findViewById(R.id.v5_common_title_zaixian)).setImageResource(R.drawable.icon_zaixian);
        assertNotNull(title.findViewById(R.id.mark_view));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
