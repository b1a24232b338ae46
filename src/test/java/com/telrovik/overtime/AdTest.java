/*
 * Robolectric tests of ad switches kept in static state: GDTConfig.vacation and adDisable, the
 * ADActivity.lastShowDialog timestamp that spaces banners by AdDelay, and the ADFragment class
 * names that choose which fragment answers a dialog or video ad. Static fields outlive a test, so
 * setup zeroes the timestamp and teardown restores the switches.
 */
package com.telrovik.overtime;

import static com.telrovik.overtime.OvertimeTest.tab;
import static com.telrovik.overtime.Ui.click;
import static com.telrovik.overtime.Ui.find;
import static com.telrovik.overtime.Ui.next;
import static com.telrovik.overtime.Ui.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.telrovik.overtime.activity.MainActivity;
import com.telrovik.overtime.activity.RecordHourlyWorkActivity;
import com.telrovik.overtime.activity.RecordOvertimeActivity;
import com.telrovik.overtime.activity.WageSettingActivity;
import com.telrovik.overtime.fragment.RecordHourlyWorkFragment;
import com.telrovik.overtime.fragment.RecordOvertimeFragment;
import com.telrovik.overtime.gdt.ADActivity;
import com.telrovik.overtime.gdt.ADFragment;
import com.telrovik.overtime.gdt.GDTConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @Before
    public void noAdShownYet() {
        // With 0, every test starts as if no ad had ever been shown, so the first screen it opens
        // may show a banner.
        ADActivity.lastShowDialog = 0;
    }

    @After
    public void restoreSwitches() {
        // Goes back to working mode with ads on and no pending fragment, whatever the test
        // switched.
        GDTConfig.vacation = GDTConfig.VACATION_WORKING;
        GDTConfig.adDisable = false;
        ADFragment.curDialogClass = null;
        ADFragment.curVideoClass = null;
    }

    /**
     * In holiday mode the tap on the first tab's empty-list prompt goes through a video ad.
     * Afterwards no video request may stay pending, and the record screen must still open.
     */
    @Test
    public void holidayVideoAdGoesThroughTheManagerAndStillOpensTheRecordScreen() {
        MainActivity main = WageTest.setWage("3480");
        GDTConfig.vacation = GDTConfig.VACATION_HOLIDAY;
        click(find(tab(main, 0), "暂无加班记录，点击记加班"));
        assertNull(ADFragment.curVideoClass);
        next(main, RecordOvertimeActivity.class);
    }

    @Test
    public void aFragmentThatReplacedOneOfItsClassGetsTheVideoClose() {
        MainActivity main = WageTest.setWage("3480");
        GDTConfig.vacation = GDTConfig.VACATION_HOLIDAY;
        FragmentManager fragments = main.getSupportFragmentManager();
        RecordOvertimeFragment fresh = new RecordOvertimeFragment();
        // Swaps the first fragment for a new instance of the same class. The request is matched by
        // class name, so this new instance must still get the video close.
        fragments.beginTransaction().remove(fragments.getFragments().get(0))
                .add(android.R.id.content, fresh).commitNow();
        Ui.idle();
        click(find(fresh.requireView(), "暂无加班记录，点击记加班"));
        next(main, RecordOvertimeActivity.class);
    }

    @Test
    public void onlyTheFragmentThatAskedReactsAndOnlyOnce() {
        MainActivity main = open(MainActivity.class, new Intent());
        GDTConfig.vacation = GDTConfig.VACATION_HOLIDAY;
        // Marks the hourly-work fragment as the asker by hand. The first showVideoAD must open its
        // record screen, and the second, with no new request, must start nothing.
        ADFragment.curVideoClass = RecordHourlyWorkFragment.class.getName();
        main.showVideoAD();
        Ui.idle();
        next(main, RecordHourlyWorkActivity.class);
        main.showVideoAD();
        Ui.idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bannerAndDialogAtMostOncePerAdDelay() {
        MainActivity main = open(MainActivity.class, new Intent());
        ViewGroup banner = main.findViewById(R.id.bannerView);
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);
        long shown = ADActivity.lastShowDialog;
        assertTrue(shown > 0);
        WageSettingActivity soon = open(WageSettingActivity.class, new Intent());
        // A screen opened right after shows no banner and leaves the timestamp as it was.
        assertEquals(0, ((ViewGroup) soon.findViewById(R.id.bannerView)).getChildCount());
        assertEquals(shown, ADActivity.lastShowDialog);
        // Moving the timestamp back by AdDelay makes it look a full delay old, so the next screen
        // gets its banner again.
        ADActivity.lastShowDialog -= ADActivity.AdDelay;
        WageSettingActivity later = open(WageSettingActivity.class, new Intent());
        assertEquals(1, ((ViewGroup) later.findViewById(R.id.bannerView)).getChildCount());
    }

    @Test
    public void adDisableShowsNoBannerAndPlaysNoVideo() {
        // Ads are disabled before MainActivity opens, so no timestamp is set, the banner stays
        // empty, and the tap still opens the record screen with no video pending.
        GDTConfig.adDisable = true;
        GDTConfig.vacation = GDTConfig.VACATION_HOLIDAY;
        MainActivity main = WageTest.setWage("3480");
        assertEquals(0, ADActivity.lastShowDialog);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
        click(find(tab(main, 0), "暂无加班记录，点击记加班"));
        assertNull(ADFragment.curVideoClass);
        next(main, RecordOvertimeActivity.class);
    }

    @Test
    public void workingModeSkipsTheDialogAd() {
        MainActivity main = open(MainActivity.class, new Intent());
        RecordOvertimeFragment fragment = (RecordOvertimeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The first call, before vacation is changed, must leave this fragment's class name
        // pending; in VACATION_OFF_WORK the same call must leave none.
        fragment.showDialogAD();
        Ui.idle();
        assertEquals(RecordOvertimeFragment.class.getName(), ADFragment.curDialogClass);
        GDTConfig.vacation = GDTConfig.VACATION_OFF_WORK;
        fragment.showDialogAD();
        Ui.idle();
        assertNull(ADFragment.curDialogClass);
    }
}
