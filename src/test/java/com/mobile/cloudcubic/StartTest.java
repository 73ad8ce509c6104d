package com.mobile.cloudcubic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import backend.Backend;

/** The app's start: the guide on the first run, then the main screen; with a saved account, the auto-login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Waits for the activity that the splash screen starts from its own thread. */
    private static Intent next(Activity activity) throws InterruptedException {
        // 100 rounds of 50 ms give the splash about five seconds before the test fails.
        for (int i = 0; i < 100; i++) {
            // Runs whatever the splash thread has posted to the main thread so far.
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing was started");
    }

    @Test
    public void firstRunShowsTheGuideOnceThenTheMainScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(WaitForActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), next(splash).getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.skip_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A second splash in the same test must skip the guide, so what the first run saved has to
        // persist.
        splash = Robolectric.buildActivity(WaitForActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void aSavedAccountLogsInBySelfAtTheNextStart() {
        Device device = new Device();
        device.signIn();
        // Requests counted before the restart; the login found afterwards must lie at or past this
        // index, or it could be the sign-in's own.
        int before = Backend.requests().size();
        device.restart();
        assertTrue(device.screen(), device.current() instanceof MainActivity);
        Backend.Request login = Backend.last("login");
        assertTrue(Backend.requests().indexOf(login) >= before);
        assertEquals(Device.MOBILE, login.get("mobile"));
        assertEquals(Device.PASSWORD, login.get("newpass"));
    }

    @Test
    public void aFailedAutoLoginOpensTheLoginScreenWithItsMessage() {
        Device device = new Device();
        device.signIn();
        Backend.answer("/mobileHandle/users/UsersInfo.ashx?action=login", "{\"status\":500,\"msg\":\"密码错误\"}");
        device.restart();
        assertTrue(device.screen(), device.current() instanceof DecorateLoginActivity);
        assertEquals("连接出错，请重新登录", Device.toast());
    }
}
