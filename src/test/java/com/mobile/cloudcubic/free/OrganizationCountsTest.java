/*
 * Covers two organization screens that are reached differently. Department creation goes through
 * the organization tab; the member counts screen is reached by starting DecorationMainActivity
 * directly after sign-in. Each action's request is read back from Backend to check the fields the
 * screen sent.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.department.ChoiseDepartmentTypeActivity;
import com.mobile.cloudcubic.free.enterprise.ServiceFreeCouponRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A new department's type picked from the list; the decoration build's 成员统计: the company's user counts and their records. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationCountsTest {
    private final Device device = new Device();

    @Test
    public void aNewDepartmentGetsItsPickedType() {
        device.signIn();
        device.click("组织");
        device.click("部门管理");
        device.click("add_deparement_tx");
        device.type("department_name_edit", "材料部");
        device.click("department_type_tx");
        assertTrue(device.current() instanceof ChoiseDepartmentTypeActivity);
        // Picking 职能部门 returns to the form, where finding the label shows the choice was kept; its
        // id goes out as depttype 2.
        device.click("职能部门");
        device.find("职能部门");
        device.click("保存");
        assertEquals("材料部", Backend.last("add").get("name"));
        assertEquals("2", Backend.last("add").get("depttype"));
    }

    @Test
    public void theCompanysUserCountsAndTheirRecordsAreShown() {
        device.signIn();
        // Started with an Intent from the screen that sign-in left current, rather than through a
        // click.
        device.start(new Intent(device.current(), DecorationMainActivity.class));
        device.click("home_decoration_organization_view");
        device.click("free_memberSum_linear");
        // companyid 1 is sent with the share request and again with each record request below.
        assertEquals("1", Backend.last("share").get("companyid"));
        device.find("已获得服务免单券 2张");
        device.click("getusernumber_linear");
        assertTrue(device.current() instanceof ServiceFreeCouponRecordActivity);
        device.find("邀请南山装饰注册，用户数+5");
        // Back returns to the counts screen, so each record row is opened from the same place.
        device.back();
        device.click("getfreecoupon_linear");
        assertEquals("1", Backend.last("freeticketdetail").get("companyid"));
        device.find("已使用");
        device.back();
        device.click("getvoucher_linear");
        assertEquals("1", Backend.last("thecoupondetail").get("companyid"));
        device.find("已过期");
    }
}
