/*
 * Drives the organization tab's company screens: creating a company when the user belongs to none,
 * showing the company's information, publishing a news item and listing progress templates.
 * MY_COMPANY's reply decides whether the tab shows a company. The creation test first sets that
 * reply to a refusal, then resets it to null before submitting, so the reload after creation finds
 * the company. Checks combine the current screen's class, the text shown and the fields of the
 * last request.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyInformationActivity;
import com.mobile.cloudcubic.free.enterprise.CreateCompanyActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Creating a company, its information, news release and progress templates from the organization tab. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {
    /**
     * The path whose reply the creation test first refuses and then resets.
     */
    private static final String MY_COMPANY = "/mobileHandle/company/company.ashx?action=mycompany";
    private final Device device = new Device();

    /** The organization tab's row (or button) with this text. */
    private void open(String row) {
        device.signIn();
        device.click("组织");
        device.click(row);
    }

    @Test
    public void aCompanyIsCreatedByNameAndAnEmptyNameIsRefused() {
        // Status 501 puts the tab into the no-company state: its message shows first, and after 确定
        // the tab reads 未加入任何公司.
        Backend.answer(MY_COMPANY, "{\"status\":501,\"msg\":\"您还没有加入任何公司\"}");
        device.signIn();
        device.click("组织");
        device.find("您还没有加入任何公司");
        device.click("确定");
        device.find("未加入任何公司");
        device.click("创建企业");
        assertTrue(device.current() instanceof CreateCompanyActivity);
        device.click("提交");
        // An empty name is refused with a toast, and no create request is sent.
        assertEquals("请输入企业名称", Device.toast());
        assertNull(Backend.last("create"));
        device.type("company_name_edit", "云立方南山分公司");
        Backend.answer(MY_COMPANY, null);   // once created, the tab's reload gets the company (the data file's reply)
        device.click("提交");
        assertEquals("云立方南山分公司", Backend.last("create").get("name"));
        device.find("企业创建成功");
        device.click("确定");
        assertTrue(device.current() instanceof MainActivity);
        device.find("6个部门");
    }

    @Test
    public void theCompanysInformationIsShown() {
        device.signIn();
        device.click("组织");
        device.click("all_operation_btn", "组织中心");   // the title's edit button, for the company's creator
        assertTrue(device.current() instanceof CompanyInformationActivity);
        // The information screen loads company id 1.
        assertEquals("1", Backend.last("companyinfo").get("id"));
        device.find("用心装好每一个家");
        device.find("0755-88886666");
    }

    @Test
    public void aNewsItemIsWrittenAndPublished() {
        open("办件投递");
        assertTrue(device.current() instanceof InformationDeliveryActivity);
        device.find("年终总结大会通知 icon");
        device.click("news_add_btn");
        device.click("发布公司新闻");
        device.click("tv_submit");
        // Submitting without a title is refused before the content is checked.
        assertEquals("标题不能为空！", Device.toast());
        device.type("et_title", "元旦放假通知");
        device.type("et_content", "1月1日放假一天");
        device.click("tv_submit");
        assertEquals("元旦放假通知", Backend.last("addv1").get("title"));
        // The item chosen as 发布公司新闻 is sent with typeid 1.
        assertEquals("1", Backend.last("addv1").get("typeid"));
        device.find("发布成功");
    }

    @Test
    public void progressTemplatesAreListed() {
        open("进度计划模板");
        assertTrue(device.current() instanceof ProgressTemplateActivity);
        device.find("别墅施工模板");
    }
}
