/*
 * Walks the three-page unbind guide to its last page and checks the selected dot, the button that
 * copies the shop name and opens WeChat, and the close control. WeChat is not installed in this
 * test environment, so the button answers with a toast instead.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnBindGuideTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void theGuidePagesThroughToWechatWhichIsMissingHere() throws Exception {
        UnBindWechatActivity activity = Robolectric.buildActivity(UnBindWechatActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_page_vp);
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.llDots);
        assertEquals(3, dots.getChildCount());
        // Page 2 is the last of three; it is set without smooth scrolling, so settle only has to
        // run the page change.
        pager.setCurrentItem(2, false);
        Waits.settle();
        // The third dot must be drawn from the selected-dot resource once the last page is
        // current.
        assertEquals(R.drawable.icon_banner_dot_selected_blue,
                shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        TextView skip = (TextView) activity.findViewById(R.id.id_skip2_wechat_tv);
        assertEquals("复制商户名称并打开微信", skip.getText().toString());
        // The button must be shown and laid out with a nonzero height on the last page.
        assertTrue(skip.isShown() && skip.getHeight() > 0);
        assertEquals("关闭", ((TextView) activity.findViewById(R.id.id_close_iv)).getText().toString());
        skip.performClick();
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.id_close_iv).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
