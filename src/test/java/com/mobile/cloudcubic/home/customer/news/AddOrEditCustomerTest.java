/*
 * Starts AddOrEditCustomerActivity directly, with extras projectId 201, type 1 and number "0", and
 * checks the edit request it sends. Two tests first answer the list action with isAddProperName 0
 * and empty source and company arrays. They then check which property name the edit carries: the
 * one picked on the address screen, or the one loaded with the customer.
 */
package com.mobile.cloudcubic.home.customer.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.customer.news.activity.AddOrEditCustomerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** 修改客户 (AddOrEditCustomerActivity), the older edit form that nothing in the app opens: it shows the customer and sends the changes. */
@RunWith(RobolectricTestRunner.class)
public class AddOrEditCustomerTest {
    private final Device device = new Device();

    @Test
    public void theCustomerIsEditedAndANameIsRequired() {
        device.signIn();
        device.start(new Intent(RuntimeEnvironment.getApplication(), AddOrEditCustomerActivity.class)
                .putExtra("projectId", 201).putExtra("type", 1).putExtra("number", "0"));
        // The customer's phone number must show before any edit, proving the record was loaded.
        device.find("13955556666");
        // Clearing the name must block the save with a toast, and no edit may be recorded.
        device.type("et_customer_name", "");
        device.click("all_operation_btn");
        assertEquals("姓名不能为空！", Device.toast());
        assertNull(Backend.last("edit"));
        device.type("et_customer_name", "张三丰");
        device.click("all_operation_btn");
        Backend.Request edit = Backend.last("edit");
        // projectid comes from the projectId extra, 201.
        assertEquals("201", edit.get("projectid"));
        assertEquals("张三丰", edit.get("name"));
        // projectaddress is sent as one string combining city, district and estate address.
        assertEquals("广州市天河区碧桂园3栋1201", edit.get("projectaddress"));
        assertEquals("修改成功", Device.toast());
    }

    @Test
    public void aPropertyPickedOnTheAddressScreenIsKeptWhereOnlyListedPropertiesAreTaken() {
        device.signIn();
        Backend.answer("/mobileHandle/client/myclientadd.ashx?action=list",
                "{\"status\":200,\"msg\":\"成功\",\"data\":{\"isAddProperName\":0,\"source\":[],\"company\":[]}}");
        device.start(new Intent(RuntimeEnvironment.getApplication(), AddOrEditCustomerActivity.class)
                .putExtra("projectId", 201).putExtra("type", 1).putExtra("number", "0"));
        device.click("iv_serach_address");
        device.click("广东省深圳市福田区翠湖花园");
        device.click("all_operation_btn");
        assertEquals("修改成功", Device.toast());
        // The estate picked from the row 广东省深圳市福田区翠湖花园 is sent under its short name 翠湖花园.
        assertEquals("翠湖花园", Backend.last("edit").get("propertyname"));
    }

    @Test
    public void anEditThatLeavesTheAddressKeepsTheLoadedPropertyWhereOnlyListedPropertiesAreTaken() {
        device.signIn();
        Backend.answer("/mobileHandle/client/myclientadd.ashx?action=list",
                "{\"status\":200,\"msg\":\"成功\",\"data\":{\"isAddProperName\":0,\"source\":[],\"company\":[]}}");
        device.start(new Intent(RuntimeEnvironment.getApplication(), AddOrEditCustomerActivity.class)
                .putExtra("projectId", 201).putExtra("type", 1).putExtra("number", "0"));
        device.click("all_operation_btn");
        assertEquals("修改成功", Device.toast());
        // When the address is left alone, propertyname is the 碧桂园 loaded with customer 201.
        assertEquals("碧桂园", Backend.last("edit").get("propertyname"));
    }
}
