/*
 * Checks both ends of calling a customer. Dialling from a customer file posts a follow-up record.
 * CallService turns phone state changes into a single broadcast when an answered call ends. The
 * second test drives the call state through Robolectric's ShadowTelephonyManager and counts
 * broadcasts with ended().
 */
package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.customer.service.CallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;

import backend.Backend;

/** Calling a customer from the file: the dial and its record; CallService tells when a call ends. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Test
    public void callingFromTheFileRecordsTheCall() {
        Device device = new Device();
        device.signIn();
        device.click("所有客户");
        device.click("我的客户");
        device.row("gencenter_list", 0);
        device.click("line_call");
        device.click("本机呼叫");
        // The record is posted to mobileflowup.ashx under action add, carrying the customer's
        // number, the signed-in number and the file's project 201.
        Backend.Request call = Backend.last("add");
        assertEquals("/mobileHandle/myproject/mobileflowup.ashx", call.path);
        assertEquals("13911112222", call.get("clientMobile"));
        assertEquals(Device.MOBILE, call.get("flowUpMobile"));
        assertEquals("201", call.get("projectId"));
    }

    @Test
    public void onlyAnAnsweredCallThatEndsIsBroadcast() {
        // The service is created first so it listens before any call state is set.
        Robolectric.buildService(CallService.class).create();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        // Ringing followed by idle is a call that was never answered, so nothing is broadcast.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13911112222");
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(0, ended());
        // Off-hook then idle ends an answered call. The repeated idle checks that a second idle
        // broadcasts nothing more.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13911112222");
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(1, ended());
    }

    /**
     * Counts the broadcasts with the call action among all sent so far. The list only grows during
     * a test, so the count is cumulative, and more than one broadcast fails the test at once.
     */
    private static int ended() {
        int n = 0;
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent i : sent) if ("com.cloudcubic.mobile.call".equals(i.getAction())) n++;
        assertTrue(n <= 1);
        return n;
    }
}
