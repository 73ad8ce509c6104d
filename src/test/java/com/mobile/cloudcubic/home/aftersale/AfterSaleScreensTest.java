package com.mobile.cloudcubic.home.aftersale;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.aftersale.owner.activity.MatterClassifyActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.NewComplaintActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.NewServiceActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerMaintainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The after-sale screens that nothing in the app opens (README), opened over the main screen as their
 * missing callers would: the owner's service, the maintainer's jobs, a repair's register, the materials
 * taken and the complaint records.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleScreensTest {
    private final Device device = new Device();

    private void open(Class<?> screen) {
        device.signIn();
        device.start(new Intent(device.current(), screen));
    }

    @Test
    public void theOwnerSeesARequestAndAsksForARepairAndComplains() {
        open(OwnerActivity.class);
        device.find("处理中");
        device.row("lv_service", 0);
        assertTrue(device.current() instanceof OwnerMaintainActivity);
        device.find("深圳项目");
        device.back();

        device.click("service_and_maintain");
        device.click("我要售后维修");
        assertTrue(device.current() instanceof MatterClassifyActivity);
        device.find("维修类别");
        device.row("lv_classify", 0);
        assertTrue(device.current() instanceof NewServiceActivity);
        device.back();
        device.back();

        device.click("suggest_and_complaint");
        device.click("我要投诉");
        assertNotNull(Backend.last("workordercategorylist"));
        device.click("使用问题");
        device.click("上传失败");
        assertTrue(device.current() instanceof NewComplaintActivity);
    }

    @Test
    public void refusedComplaintCategoriesShowTheirMessage() {
        Backend.answer("/newmobilehandle/workorder.ashx?action=workordercategorylist", "{\"status\":500,\"msg\":\"类别加载失败\"}");
        open(OwnerActivity.class);
        device.click("suggest_and_complaint");
        device.click("我要投诉");
        device.find("类别加载失败");
    }

}
