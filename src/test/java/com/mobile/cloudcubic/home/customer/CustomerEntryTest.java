/*
 * Covers the two entry forms on the home screen and the phone-number lookup: 录入新客户 sends addv1,
 * and 客源录入 sends add to addclient.ashx. Each test signs in on its own Device. It then checks
 * either the recorded request's fields or, for refused input, that Backend.last returns null for
 * the action. The last test starts AddCustomerActivity directly, so its company choices come only
 * from the reply set just before.
 */
package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 录入新客户 and 客源录入: the entry forms, their required fields, the phone check and what they send. */
@RunWith(RobolectricTestRunner.class)
public class CustomerEntryTest {
    private final Device device = new Device();

    @Test
    public void aNewCustomerIsSentWithTheCompanysFields() {
        device.signIn();
        device.click("录入新客户");
        device.find("装修预算");
        device.type("input_edit", "王五");
        device.click("customer_add_btn");
        Backend.Request add = Backend.last("addv1");
        // objectproject is a JSON string, so it is parsed with fastjson and its name field is
        // read, rather than being compared as raw text.
        assertEquals("王五", JSON.parseObject(add.get("objectproject")).getString("name"));
        // customEntityStr only has to mention 装修预算, the extra field the form showed.
        assertTrue(add.get("customEntityStr").contains("装修预算"));
        device.find("录入成功");
    }

    @Test
    public void anEmptyRequiredFieldShowsTheAppsMessageAndSendsNothing() {
        device.signIn();
        device.click("录入新客户");
        device.click("customer_add_btn");
        // Submitting an empty form must toast the app's own message, and no addv1 may be recorded.
        assertEquals("必填项不能为空！", Device.toast());
        assertNull(Backend.last("addv1"));
    }

    @Test
    public void aKnownPhoneNumberShowsTheServersMessage() {
        device.signIn();
        device.click("录入新客户");
        // The phone field is found by its hint. Typing into it must send checkclient with the
        // number, and the default reply must raise no toast.
        device.type("请输入手机号码", "13811112222");
        assertEquals("13811112222", Backend.last("checkclient").get("mobile"));
        assertNull(Device.toast());

        // After a status 400 reply is set, the field is found by its current text and retyped, and
        // the server's msg must be toasted word for word.
        Backend.answer("/mobileHandle/client/myclientdetail.ashx?action=checkclient", "{\"status\":400,\"msg\":\"该手机号已是客户：李四\"}");
        device.type("13811112222", "13900001111");
        assertEquals("该手机号已是客户：李四", Device.toast());
    }

    @Test
    public void aCustomerSourceIsSentWithItsCompany() {
        device.signIn();
        device.click("客源录入");
        device.type("jinname_ed", "万科城");
        device.type("yezhuname_ed", "赵六");
        device.type("yezhuphone_ed", "13977778888");
        device.click("all_operation_btn");
        Backend.Request add = Backend.last("add");
        assertEquals("/mobileHandle/project/addclient.ashx", add.path);
        assertEquals("万科城", add.get("propertyName"));
        assertEquals("赵六", add.get("name"));
        // The test never types companycode, yet the form must still send yb001.
        assertEquals("yb001", add.get("companycode"));
        device.find("客源录入成功");
    }

    @Test
    public void aCustomerSourceWithoutItsEstateIsRefused() {
        device.signIn();
        device.click("客源录入");
        device.type("yezhuname_ed", "赵六");
        device.click("all_operation_btn");
        // Without the estate name, the refusal text is shown and no add is recorded.
        device.find("楼盘名称不能为空！");
        assertNull(Backend.last("add"));
    }

    @Test
    public void aTargetCustomersFormOffersThePlatformCompany() {
        device.signIn();
        Backend.answer("/mobileHandle/client/myclientadd.ashx?action=list", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"isAddProperName\":1,"
                + "\"source\":[{\"id\":1,\"sourceName\":\"自然到店\"}],\"company\":[{\"companyname\":\"云立方平台\",\"companycode\":\"CLOUD\"}]}}");
        // The mode value 1 goes inside a Bundle stored under the extra key "data", not as a plain
        // extra on the Intent.
        Bundle data = new Bundle();
        data.putInt("type", 1);
        device.start(new Intent(device.current(), AddCustomerActivity.class).putExtra("data", data));
        // The one company in the reply's company array must appear on the form.
        device.find("云立方平台");
        assertTrue(device.current() instanceof AddCustomerActivity);
    }
}
