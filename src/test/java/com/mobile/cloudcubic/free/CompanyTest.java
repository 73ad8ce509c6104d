package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.enterprise.CompanyInformationActivity;
import com.mobile.cloudcubic.free.enterprise.CreateCompanyActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.Backend;

/**
 * Creating a company, its information, news release and progress templates as the organization tab's
 * rows open them (the tab itself is not entered: its endless sun/moon animation never lets the host's
 * main thread go idle).
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {
    private final Device device = new Device();


    private void open(Class<?> screen, String extra, int value) {
        device.signIn();
        device.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value));
    }

    @Test
    public void aCompanyIsCreatedByNameAndAnEmptyNameIsRefused() {
        open(CreateCompanyActivity.class, "id", 0);
        device.click("提交");
        assertEquals("请输入企业名称", Device.toast());
        assertNull(Backend.last("create"));
        device.type("company_name_edit", "云立方南山分公司");
        device.click("提交");
        assertEquals("云立方南山分公司", Backend.last("create").get("name"));
        device.find("企业创建成功");
    }

    @Test
    public void theCompanysInformationIsShown() {
        open(CompanyInformationActivity.class, "id", 1);
        assertEquals("1", Backend.last("companyinfo").get("id"));
        device.find("用心装好每一个家");
        device.find("0755-88886666");
    }

    @Test
    public void aNewsItemIsWrittenAndPublished() {
        open(InformationDeliveryActivity.class, "id", 0);
        device.find("年终总结大会通知 icon");
        device.click("news_add_btn");
        device.click("发布公司新闻");
        device.click("tv_submit");
        assertEquals("标题不能为空！", Device.toast());
        device.type("et_title", "元旦放假通知");
        device.type("et_content", "1月1日放假一天");
        device.click("tv_submit");
        assertEquals("元旦放假通知", Backend.last("addv1").get("title"));
        assertEquals("1", Backend.last("addv1").get("typeid"));
        device.find("发布成功");
    }

    @Test
    public void progressTemplatesAreListed() {
        open(ProgressTemplateActivity.class, "id", 0);
        device.find("别墅施工模板");
    }
}
