/*
 * Opens the posters from the me tab, where the list request asks only for the user's own posters.
 * It then picks one poster, types text into it, and checks that the text appears on the poster and
 * that share brings up a dialog.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.mine.poster.MyPosterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Posters from the me tab: a poster made with the user's text and offered for sharing. */
@RunWith(RobolectricTestRunner.class)
public class PosterTest {
    private final Device device = new Device();

    @Test
    public void aPosterIsMadeWithTheUsersTextAndOfferedForSharing() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("ime_poster_re");
        // isself 1 limits the list to the user's own posters.
        assertEquals("1", Backend.last("list").get("isself"));
        device.click("新春装修季");
        assertTrue(device.current() instanceof MyPosterActivity);
        device.type("poster_edit", "张三 13800000000");
        // The typed text is shown on the poster itself.
        device.find("张三 13800000000");
        device.click("share_btn");
        assertNotNull(device.dialog());
    }
}
