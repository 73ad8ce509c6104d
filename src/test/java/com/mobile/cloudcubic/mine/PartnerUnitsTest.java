package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The me tab's 相关单位: the partner units with their scores and telephone numbers. */
@RunWith(RobolectricTestRunner.class)
public class PartnerUnitsTest {
    private final Device device = new Device();

    @Test
    public void partnerUnitsShowTheirScoresAndNumbers() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("coherentunits_re");
        assertEquals("0", Backend.last("relativeunit").get("tabIndex"));
        device.find("南山水电工程队");
        device.find("5分  好评95  评论12");
    }
}
