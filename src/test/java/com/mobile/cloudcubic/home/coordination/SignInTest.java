/*
 * Tests the two sign-in lists, one sign-in's details, and signing out from those details. Both
 * lists share a search field and the list request, whose isInner, keyword and version parameters
 * are checked. The detail and sign-out requests go to paths with no action, so the tests find them
 * by path in Backend.requests(). One test hands a location fix straight to the details activity,
 * as its location listener, before submitting.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.SignDetailsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/** 外勤签到 and 日常签到 from the home menu: the sign-in lists, a sign-in's details, and signing in or out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        device.signIn();
    }

    @Test
    public void fieldSignInsListAndAFieldPunchAsksForItsPhoto() {
        device.click("外勤签到");
        device.find("拜访客户");
        // The field list is requested with isInner 1.
        assertEquals("1", Backend.last("list").get("isInner"));
        // The list's add button opens the punch page that the attendance tests also use.
        device.click("attendance_add_btn");
        assertTrue(device.current() instanceof PunchTheClockStatisticsActivity);
        device.click("外勤上班");
        device.find("打卡备注");
        device.click("确定");
        assertEquals("当前为拍照打卡，请先拍照后在确定", Device.toast());
        assertNull(Backend.last("sign"));
    }

    @Test
    public void aSearchOfEitherSignInListSendsTheWholeText() {
        device.click("外勤签到");
        // The text contains #, and the keyword is expected whole rather than cut off at that
        // character.
        device.type("请输入要搜索的名称", "3#楼");
        device.enter("3#楼");
        assertEquals("3#楼", Backend.last("list").get("keyword"));
        // version 2 goes with the field list's search.
        assertEquals("2", Backend.last("list").get("version"));
        device.back();
        device.click("日常签到");
        device.type("请输入要搜索的名称", "3#楼");
        device.enter("3#楼");
        assertEquals("3#楼", Backend.last("list").get("keyword"));
    }

    @Test
    public void dailySignInsShowADetailAndSigningOutWaitsForTheLocation() {
        device.click("日常签到");
        device.find("工地巡检");
        device.click("张三");
        assertTrue(device.current() instanceof SignDetailsActivity);
        Backend.Request detail = null;
        // Keeps the last request made to the detail path; singinId is the tapped sign-in's id,
        // 701.
        for (Backend.Request r : Backend.requests()) if (r.path.endsWith("mysignindetail.ashx")) detail = r;
        assertEquals("701", detail.get("singinId"));
        device.find("深圳市南山区科技园");
        // A dialog may or may not be open once the details load; it is closed only if present, so
        // the following clicks reach the page.
        if (device.dialog() != null) device.click("确定");
        // Submitting before any location fix only shows a message to wait; the unchanged request
        // count shows that nothing was sent.
        int sent = Backend.requests().size();
        device.click("update_tijiao");
        device.find("正在定位地址，请稍后再提交");
        assertEquals(sent, Backend.requests().size());
    }

    @Test
    public void signingOutAtThePlaceSignedInSendsNoDistance() throws Exception {
        // Reads the stored detail reply, with a path relative to the working directory, and
        // replaces the empty levedate with 未签 before serving it again.
        String detail = new String(Files.readAllBytes(Paths.get("stubs/backend/data/mobilehandle/myproject/mysignindetail.ashx.json")), StandardCharsets.UTF_8);
        Backend.answer("/mobileHandle/myproject/mysignindetail.ashx", detail.replace("\"levedate\":\"\"", "\"levedate\":\"未签\""));
        device.click("日常签到");
        device.click("张三");
        if (device.dialog() != null) device.click("确定");
        // A fix at the signed-in address, with error code 0, is given to the activity directly,
        // since the activity implements AMapLocationListener.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(22.5431);
        fix.setLongitude(113.9469);
        fix.setAddress("深圳市南山区科技园");
        fix.setErrorCode(0);
        ((AMapLocationListener) device.current()).onLocationChanged(fix);
        device.settle();
        device.click("update_tijiao");
        Backend.Request out = null;
        for (Backend.Request r : Backend.requests()) if (r.path.endsWith("mysigninadd.ashx")) out = r;
        // The sign-out request is expected to send distance 0.0 when the fix is at the place of
        // the sign-in.
        assertEquals("0.0", out.get("distance"));
    }

    @Test
    public void dailySignInsShowARowWithoutAPhoneCodeAndAShortOneWhole() {
        // Two rows: one with no phoneCode, and one with a three-character code.
        Backend.answer("/mobileHandle/myproject/mysinginlist.ashx?action=list", "{\"status\":200,\"data\":{\"rows\":["
                + "{\"id\":\"703\",\"username\":\"赵六\",\"fromPhone\":\"OPPO R17\",\"imageList\":[]},"
                + "{\"id\":\"704\",\"username\":\"孙七\",\"fromPhone\":\"VIVO X9\",\"phoneCode\":\"A12\",\"imageList\":[]}]}}");
        device.click("日常签到");
        // A row without phoneCode shows only the phone model; a row with one shows the code after
        // the model, in brackets.
        device.find("来自OPPO R17");
        device.find("来自VIVO X9(A12)");
    }
}
