/*
 * Checks the mine tab's feedback, about and rule entries under Robolectric. The rule tests start a
 * local PolicyServer and publish its base URL as a system property before MainActivity opens. The
 * teardown clears the property and stops any server still held. awaitAnswer polls the main looper
 * until the rule text or a tip dialog appears, so the assertions run only after the reply is
 * handled.
 */
package com.telrovik.overtime;

import static com.telrovik.overtime.OvertimeTest.tab;
import static com.telrovik.overtime.Ui.click;
import static com.telrovik.overtime.Ui.dialog;
import static com.telrovik.overtime.Ui.find;
import static com.telrovik.overtime.Ui.next;
import static com.telrovik.overtime.Ui.open;
import static com.telrovik.overtime.Ui.text;
import static com.telrovik.overtime.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telrovik.overtime.activity.AboutUsActivity;
import com.telrovik.overtime.activity.FeedbackActivity;
import com.telrovik.overtime.activity.MainActivity;
import com.telrovik.overtime.activity.PrivacyActivity;
import com.telrovik.server.PolicyServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Held so the teardown can stop it; a test that stops it itself sets the field to null.
     */
    private PolicyServer server;

    @After
    public void stopServer() {
        System.clearProperty(PrivacyActivity.BASE_URL_PROPERTY);
        if (server != null) server.stop();
    }

    private MainActivity mainWithServer() throws Exception {
        server = new PolicyServer();
        System.setProperty(PrivacyActivity.BASE_URL_PROPERTY, server.baseUrl());
        return open(MainActivity.class, new Intent());
    }

    /** Idles the main thread until the policy answer has been shown, for up to ten seconds. */
    private static void awaitAnswer(Activity privacy) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms. The loop ends early once text is shown, or once a dialog
        // is up that no longer reads "加载中...", meaning a tip has replaced the loading one.
        for (int i = 0; i < 500 && text(privacy, R.id.tv_content).isEmpty()
                && (dialog() == null || find(dialog().getWindow().getDecorView(), "加载中...") != null); i++) {
            Thread.sleep(20);
            // Idling runs whatever has been posted to the main looper since the last round.
            Ui.idle();
        }
    }

    @Test
    public void feedbackAndAboutUs() {
        MainActivity main = open(MainActivity.class, new Intent());
        click(tab(main, 3).findViewById(R.id.qib_feedback));
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        click(feedback, R.id.submit);
        assertEquals("谢谢您的宝贵建议~", toast());
        // Submitting shows a thank-you toast and closes the screen.
        assertTrue(feedback.isFinishing());
        click(tab(main, 3).findViewById(R.id.qib_about_us));
        assertEquals("V1.5", text(next(main, AboutUsActivity.class), R.id.tv_app_version));
    }

    @Test
    public void rulesComeFromTheServer() throws Exception {
        MainActivity main = mainWithServer();
        View tab = tab(main, 3);
        int[] entries = {R.id.qib_privacy_policy, R.id.qib_user_agreement};
        String[] titles = {"隐私政策", "用户协议"};
        // Each entry opens the rule screen, whose text starts with that entry's title on a line of
        // its own.
        for (int i = 0; i < 2; i++) {
            click(tab.findViewById(entries[i]));
            PrivacyActivity privacy = next(main, PrivacyActivity.class);
            awaitAnswer(privacy);
            assertTrue(text(privacy, R.id.tv_content).startsWith(titles[i] + "\n"));
        }
    }

    @Test
    public void aFailedRequestOrAnErrorCodeShowsATipInsteadOfTheText() throws Exception {
        MainActivity main = mainWithServer();
        // Rule 7 is requested directly. It ends in a dialog with the 没有该政策 tip and leaves the text
        // empty.
        PrivacyActivity.showRule(main, 7);
        PrivacyActivity unknown = next(main, PrivacyActivity.class);
        awaitAnswer(unknown);
        assertNotNull(find(dialog().getWindow().getDecorView(), "没有该政策"));
        assertEquals("", text(unknown, R.id.tv_content));

        // With the server gone the request fails and a different tip shows. Nulling the field
        // keeps the teardown from stopping the server a second time.
        server.stop();
        server = null;
        click(tab(main, 3).findViewById(R.id.qib_privacy_policy));
        PrivacyActivity offline = next(main, PrivacyActivity.class);
        awaitAnswer(offline);
        assertNotNull(find(dialog().getWindow().getDecorView(), "加载失败，请检查网络"));
        assertEquals("", text(offline, R.id.tv_content));
    }
}
