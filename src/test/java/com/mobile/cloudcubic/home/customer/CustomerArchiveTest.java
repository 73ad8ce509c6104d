/*
 * Drives the customer archive screen by screen through a signed-in Device, and checks both the
 * screens reached and the requests recorded by Backend. Most tests begin with openFile, so they
 * depend on the first customer listed under 我的客户. Checks on sent requests call Backend.last with
 * an action name and compare the request's path and form fields. Backend.answer calls made before
 * any navigation set the replies those screens receive. JUnit builds a new instance for each test,
 * so each test gets a fresh Device.
 */
package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** 所有客户: the archive, a customer's file and the file's actions, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerArchiveTest {
    private final Device device = new Device();

    /**
     * Shared walk to the first customer's detail screen: the same taps the first test makes one by
     * one, with checks in between.
     */
    private void openFile() {
        device.signIn();
        device.click("所有客户");
        device.click("我的客户");
        device.row("gencenter_list", 0);
    }

    @Test
    public void theArchiveOpensACustomersFileWhoseFollowUpLogTakesANewEntry() {
        device.signIn();
        device.click("所有客户");
        device.find("独有宝库，时时挖掘更新");
        device.click("我的客户");
        device.find("碧桂园3栋1201");
        device.row("gencenter_list", 0);
        // Row 0 must open CustomerDefineDetailsActivity, because the finds that follow look for
        // text on that screen.
        assertTrue(device.current() instanceof CustomerDefineDetailsActivity);
        device.find("客户类型：目标客户");
        device.find("客户跟踪 2");
        device.find("首期款");
        // After tv_selection1 the test expects 已上门量房 on screen, and all_operation_btn must lead to
        // the jilu_edit entry form.
        device.click("tv_selection1");
        device.find("已上门量房");
        device.click("all_operation_btn");
        device.type("jilu_edit", "约好周六看方案");
        device.click("update_tijiao");
        Backend.Request add = Backend.last("add");
        assertEquals("/mobileHandle/myproject/mybuildingprojectmarkslist.ashx", add.path);
        assertEquals("201", add.get("id"));
        // Only the typed text and the comma after it are fixed, because the app adds more text
        // after the comma that this test does not check.
        assertTrue(add.get("remarks").startsWith("约好周六看方案,"));
        device.find("添加成功");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts measured as drawn
    public void theProjectSwitcherOpensOnTheFirstTapAndReadsEachProjectInFull() {
        openFile();
        // The progress overlay starts hidden, and a single tap on project_check_linear must show
        // it, so a switcher that needs a second tap fails here.
        assertFalse(device.find("listview_progress_rl").isShown());
        device.click("project_check_linear");
        assertTrue(device.find("listview_progress_rl").isShown());
        assertEquals(1, ((TextView) device.find("projectname_tx")).getLineCount());   // not a column of its marks' width
        assertEquals(1, ((TextView) device.find("新增项目")).getLineCount());
    }

    @Test
    public void myCustomersTimeFilterOpensUnderItsTabsAndFiltersTheList() {
        device.signIn();
        device.click("所有客户");
        device.click("我的客户");
        device.click("时间");
        // The 时间 dropdown list_rela is checked against the tabBtn_view tabs with Device.under, as
        // the test name requires.
        assertTrue(Device.under(device.find("list_rela"), device.find("tabBtn_view")));
        device.row("type_list", 1);
        // Picking row 1 must reload the list with datetimescree "2", and the dropdown must close
        // after the pick.
        assertEquals("2", Backend.last("list").get("datetimescree"));
        assertFalse(device.find("list_rela").isShown());
    }

    @Test
    public void turningATargetCustomerValidOffersToReportIt() {
        openFile();
        device.click("转有效客户");
        // The youxiao request carries the same 201 that the follow-up log sends as id. The confirm
        // dialog then sends an add whose remarks are the fixed text 转有效自动报备.
        assertEquals("201", Backend.last("youxiao").get("projectid"));
        device.find("已转为有效客户是否继续对该客户自动报备并前往确认到店？");
        device.click("确认");
        assertEquals("转有效自动报备", Backend.last("add").get("remarks"));
    }

    @Test
    public void theEditFormSavesTheFilesFields() {
        openFile();
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof CustomerDefinedEditActivity);
        assertEquals("张太太", ((TextView) device.find("张太太")).getText().toString());
        device.type("input_edit", "张三丰");
        device.click("渠道来源");
        device.click("网络推广");
        device.click("customer_add_btn");
        Backend.Request save = Backend.last("add");
        assertEquals("/mobileHandle/client/myclientadd.ashx", save.path);
        assertEquals("张三丰", save.get("clientName"));
        assertEquals("张太太", save.get("clientContact"));
        assertEquals("碧桂园", save.get("propertyName"));
        assertEquals("网络推广", save.get("source"));
        assertEquals("重要", save.get("clientLevel"));
        assertEquals("目标客户", save.get("clientType"));
        device.find("修改成功");
    }

    @Test
    public void replyErrorsShowTheirMessageAndKeepWhatIsShown() {
        // Both replies are set before openFile, so the very first loads of the archive counts and
        // of the customer detail already get status 500.
        Backend.answer("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibs", "{\"status\":500,\"msg\":\"统计暂不可用\"}");
        Backend.answer("/mobileHandle/client/myclientdetail.ashx", "{\"status\":500,\"msg\":\"客户已被删除\"}");
        openFile();
        // The archive's error appears as a toast, while the detail's error is shown as text on
        // screen and the title stays 客户详情.
        assertEquals("统计暂不可用", Device.toast());
        device.find("客户已被删除");
        assertEquals("客户详情", ((TextView) device.find("all_titlename")).getText().toString());
    }

    @Test
    public void aFollowUpLogIsAddedOnAPhoneThatKeepsItsDeviceIdBack() {
        openFile();
        device.click("tv_selection1");
        device.click("all_operation_btn");
        // The permission is taken away only after the entry form is open and just before typing
        // and submitting, so the entry must still go out without it.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        device.type("jilu_edit", "约好周六看方案");
        device.click("update_tijiao");
        assertTrue(Backend.last("add").get("remarks").startsWith("约好周六看方案,"));
        device.find("添加成功");
    }
}
