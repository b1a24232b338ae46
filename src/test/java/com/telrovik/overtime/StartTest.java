/*
 * Tests of the first-start flow. The manifest launcher is StartActivity, which shows a dialog;
 * agreeing finishes it and leads through GDTSplashActivity to MainActivity's four tabs. Declining
 * finishes with nothing started and is not remembered. Once agreed, a later start shows no new
 * dialog and goes straight to the splash. The dialog checks rely on Ui.dialog returning
 * ShadowDialog's latest dialog.
 */
package com.telrovik.overtime;

import static com.telrovik.overtime.Ui.clickInDialog;
import static com.telrovik.overtime.Ui.dialog;
import static com.telrovik.overtime.Ui.next;
import static com.telrovik.overtime.Ui.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.telrovik.overtime.activity.GDTSplashActivity;
import com.telrovik.overtime.activity.MainActivity;
import com.telrovik.overtime.activity.StartActivity;
import com.telrovik.overtime.fragment.MineFragment;
import com.telrovik.overtime.fragment.RecordHourlyWorkFragment;
import com.telrovik.overtime.fragment.RecordOvertimeFragment;
import com.telrovik.overtime.fragment.RecordRestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartAgreesThenSplashOpensTheMainScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Pins the manifest's launcher to StartActivity.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity start = open(StartActivity.class, launch);
        assertTrue(dialog().isShowing());
        clickInDialog("同意");
        assertTrue(start.isFinishing());
        GDTSplashActivity splash = next(start, GDTSplashActivity.class);
        // The splash starts MainActivity with no user input, while the looper is idled during its
        // setup.
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        Class<?>[] pages = {RecordOvertimeFragment.class, RecordHourlyWorkFragment.class, RecordRestFragment.class, MineFragment.class};
        // The loop walks backwards from the last tab, so each selection changes the page away from
        // the first tab shown at start. idle lets the pager switch finish before the fragment list
        // is checked. The check assumes that the fragment manager lists the pages in tab order.
        for (int i = 3; i >= 0; i--) {
            tabs.selectTab(i);
            Ui.idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], main.getSupportFragmentManager().getFragments().get(i).getClass());
        }
    }

    @Test
    public void decliningClosesTheAppWithoutGoingOn() {
        StartActivity start = open(StartActivity.class, new Intent());
        clickInDialog("不同意");
        assertTrue(start.isFinishing());
        // null means the activity started no other screen.
        assertNull(shadowOf(start).getNextStartedActivity());
        // Not remembered: the next start asks again.
        open(StartActivity.class, new Intent());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void secondStartGoesStraightToTheSplash() {
        open(StartActivity.class, new Intent());
        clickInDialog("同意");
        // This is the first start's dialog. The second start adds none, so the latest dialog is
        // still the same object.
        Dialog first = dialog();
        StartActivity again = open(StartActivity.class, new Intent());
        assertEquals(first, dialog());
        assertTrue(again.isFinishing());
        next(again, GDTSplashActivity.class);
    }
}
