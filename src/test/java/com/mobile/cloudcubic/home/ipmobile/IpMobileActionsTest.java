/*
 * Checks the IP phone module's screens beyond the dial pad, with every test starting on the
 * module's main screen after open signs in and clicks its entry. Each test follows a screen flow
 * with Device clicks and typing. It then checks the request that Backend recorded under an action
 * name, and the toast or text that results.
 */
package com.mobile.cloudcubic.home.ipmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.ipmobile.activity.CallRecordsActivity;
import com.mobile.cloudcubic.home.ipmobile.activity.CustomerFollowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 装企通 beyond dialling: the call records, minutes given to a colleague, a customer's follow-up between calls. */
@RunWith(RobolectricTestRunner.class)
public class IpMobileActionsTest {
    private final Device device = new Device();

    /**
     * Runs before every test, so each test begins on the module's main screen.
     */
    @Before
    public void open() {
        device.signIn();
        device.click("装企通");
    }

    @Test
    public void theCallRecordsAreListed() {
        device.click("call_count_tx");
        assertTrue(device.current() instanceof CallRecordsActivity);
        device.find("13955556666");
        device.find("已量房");
    }

    @Test
    public void minutesAreGivenToAColleagueOnlyWithALength() {
        device.click("mouthbg_rela");
        device.click("card_transfer_tx");
        device.click("云立方装饰总公司");
        device.click("李经理");
        // The card screen opens a colleague picker: the company, then the colleague, then 确定 to
        // carry the choice back to the gift form.
        device.click("确定");
        device.click("comfirm_btn");
        // With no length typed, the gift stops at a toast and sends no presenteddruation request.
        assertEquals("请填写时长", Device.toast());
        assertNull(Backend.last("presenteddruation"));
        device.type("fill_in_the_length_tx", "100");
        device.click("comfirm_btn");
        // A second confirmation follows comfirm_btn before the gift is sent.
        device.click("确定");
        Backend.Request gift = Backend.last("presenteddruation");
        assertEquals("100", gift.get("duration"));
        // The chosen colleague's user id 10031 goes into both the gift request and a pushmessage
        // request.
        assertEquals("10031", gift.get("userIdStr"));
        assertEquals("10031", Backend.last("pushmessage").get("userIdStr"));
        assertEquals("赠送成功", Device.toast());
    }

    @Test
    public void aCustomersFollowUpIsSavedBetweenCalls() {
        device.click("目标客户");
        // The first target client row opens a follow-up screen showing the earlier note and the
        // next client to call.
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof CustomerFollowActivity);
        device.find("想要北欧风格");
        device.find("下一通(李四)");
        device.type("et_log", "已约周六到店");
        device.click("btn_save");
        assertEquals("已约周六到店", Backend.last("traceclient").get("remarks"));
        // projectId 201 comes from the client row, not from the form.
        assertEquals("201", Backend.last("traceclient").get("projectId"));
        assertEquals("保存成功", Device.toast());
    }

    @Test
    public void aPageLoadedAfterARefreshKeepsToTheRefreshedList() {
        device.click("call_count_tx");
        device.type("搜索客户姓名、电话", "张三");
        device.enter("张三");
        assertEquals("张三", Backend.last("callrecord").get("keyWord"));
        CallRecordsActivity records = (CallRecordsActivity) device.current();
        records.onPullDownToRefresh(null);   // as a pull-down on the list
        // settle lets the refresh's request and reply finish before the next page is asked for;
        // without it the pull-up could run against the list from before the refresh.
        device.settle();
        records.onPullUpToRefresh(null);     // as a pull-up on the list
        device.settle();
        Backend.Request page = Backend.last("callrecord");
        // One refresh followed by one pull-up asks for page 2, and that page must not carry the
        // search keyword, because the refresh replaced the searched list.
        assertEquals("2", page.get("pageIndex"));
        assertNotEquals("张三", page.get("keyWord"));
    }
}
