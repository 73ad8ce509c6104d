/*
 * Drives the 客服 screens through a signed-in Device and checks which activity each tap reaches and
 * what text or toast follows; JUnit builds a new test instance for each method, so each test gets
 * its own Device from the field. Row 0 of lv_service opens ServiceManDetailActivity and leads on
 * to dispatching, row 1 opens ServiceManDetailSendActivity, and the 投诉 tab opens
 * ServiceComplaintDetailActivity. The assignment test works the check boxes on the screen that
 * tv_assign opens.
 */
package com.mobile.cloudcubic.home.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceComplaintDetailActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceDealActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceManDetailActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceManDetailSendActivity;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 客服 from the home menu: the service staff's requests, a request's details and dispatching it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManTest {
    private final Device device = new Device();

    @Test
    public void aRepairRequestOpensAndIsDispatched() {
        device.signIn();
        device.click("客服");
        device.find("待派单");
        device.row("lv_service", 0);
        assertTrue(device.current() instanceof ServiceManDetailActivity);
        device.find("维修详情");
        device.find("深圳项目");
        device.click("派单");
        assertTrue(device.current() instanceof ServiceDealActivity);
        // The first 派单 opened ServiceDealActivity from the details; this second one is that
        // screen's own button, and its success is read from the toast.
        device.click("派单");
        assertEquals("派单成功", Device.toast());
    }

    @Test
    public void aFingerOnTheSupplierRowOpensItsRowsAndCompanyAndContractClearEachOther() {
        device.signIn();
        device.click("客服");
        device.row("lv_service", 0);
        device.click("tv_assign");
        device.touch("line_supply", 0.1f);   // where the box lies
        assertTrue(((CheckBox) device.find("cb_supply")).isChecked());
        assertTrue(Device.onScreen(device.find("供应商类别")));
        assertTrue(Device.onScreen(device.find("材料分类")));
        device.touch("line_company", 0.1f);
        // Contract is ticked straight after company, so the asserts below show that the later
        // choice unticks the earlier one.
        device.touch("line_contract", 0.1f);
        assertTrue(((CheckBox) device.find("cb_contract")).isChecked());
        assertFalse(((CheckBox) device.find("cb_company")).isChecked());
        // This touch lands mid-row instead of on the box, yet it still unticks the supplier box
        // and hides line_supply_info.
        device.touch("line_supply", 0.5f);
        assertFalse(((CheckBox) device.find("cb_supply")).isChecked());
        assertFalse(device.find("line_supply_info").isShown());
    }

    @Test
    public void oddRepairRowsOpenTheSentDetailsAndTheComplaintTabItsOwn() {
        device.signIn();
        device.click("客服");
        device.row("lv_service", 1);
        assertTrue(device.current() instanceof ServiceManDetailSendActivity);
        device.back();
        device.click("投诉");
        device.find("待处理");
        device.click("这个是标题");
        assertTrue(device.current() instanceof ServiceComplaintDetailActivity);
        device.find("投诉详情");
    }
}
