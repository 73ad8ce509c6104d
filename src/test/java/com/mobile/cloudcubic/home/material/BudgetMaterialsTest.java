package com.mobile.cloudcubic.home.material;

import static org.junit.Assert.assertEquals;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A purchase request's materials to add: the budget tab lists the products of the project's budget book (the company's budget site). */
@RunWith(RobolectricTestRunner.class)
public class BudgetMaterialsTest {
    private final Device device = new Device();

    @Test
    public void theBudgetTabListsTheBudgetBooksProducts() {
        device.signIn();
        device.click("材料申购");
        device.row("gencenter_list", 0);
        device.click("SG-4001");
        device.click("all_operation_btn");
        device.click("预算");
        Backend.Request sent = Backend.last("getbudgetproductlist");
        assertEquals("2001", sent.get("projectinfo"));
        assertEquals(Device.MOBILE, sent.get("mobile"));
        device.find("实木复合地板");
        device.find("防水涂料");
    }
}
