/*
 * Signs in and goes through the me tab (tab_rb_d) to company management and related units,
 * checking the displayed text and the last request recorded for each action.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The me tab's 公司管理 and 相关单位's unit details with their news, from the app's start on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompanyManagementTest {
    private final Device device = new Device();

    @Test
    public void companyManagementShowsTheCompanyAndSavesANewName() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("companymanager_re");
        device.find("管理员");
        device.find("用心装好每一个家");
        device.click("company_name_linear");
        device.type("role_name_edit", "云立方装饰");
        device.click("保存");
        // The name is sent as value| followed by the new name.
        assertEquals("value|云立方装饰", Backend.last("updatecompany").get("name"));
        device.find("修改成功");
    }

    @Test
    public void aUnitShowsItsDetailsItsNewsAndOneNewsText() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("coherentunits_re");
        device.click("深圳美家建材");
        // Opening a unit sends listnew with its company id. 更多 sends listnew again with the
        // company code, so each check reads the latest call.
        assertEquals("1101", Backend.last("listnew").get("companyid"));
        device.find("service@meijia.example");
        device.click("更多");
        assertEquals("MJ1101", Backend.last("listnew").get("companycode"));
        device.find("适合厨房和卫生间");
        device.click("新款防滑瓷砖上市");
        assertEquals("502", Backend.last("detail").get("newid"));
        device.find("全场瓷砖八折，活动至月底。");
    }
}
