/*
 * Calls AllHomeIntentEntityUtils.goToIntent directly on a Robolectric-built MainActivity and
 * inspects the next started activity through its shadow after each call. Known labels must start
 * their screen, and 我的客源 must also pass a data bundle with title and right. 利润分析 must start
 * nothing.
 */
package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home menu opens each entry's screen by its label. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void entriesOpenTheirScreensAndUnknownOnesNothing() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears intents started during setup, so each getNextStartedActivity sees only what the
        // following goToIntent call started.
        shadowOf(main).clearNextStartedActivities();

        AllHomeIntentEntityUtils.goToIntent(main, "", "所有客户", 0, true);
        assertEquals(ClientArchivesActuivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AllHomeIntentEntityUtils.goToIntent(main, "", "我的客源", 0, true);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(AllModularListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("我的客源", list.getBundleExtra("data").getString("title"));
        assertEquals("全部客户", list.getBundleExtra("data").getString("right"));

        AllHomeIntentEntityUtils.goToIntent(main, "", "在线验收", 0, true);
        assertEquals("在线验收", shadowOf(main).getNextStartedActivity().getBundleExtra("data").getString("title"));

        AllHomeIntentEntityUtils.goToIntent(main, "", "利润分析", 0, true);
        // Null means this label starts no activity at all, not merely a different one.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
