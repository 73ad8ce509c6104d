/*
 * Opens the scan screen from the signed-in home screen, shows its camera a QR text through
 * device.scan, and checks what each kind of code leads to. The kinds are joining a group, joining
 * a company, confirming a desktop login at the configured host, sending an owner's verdict, or,
 * for any other text, just showing it. The assertions read the current activity, the toasts, the
 * visible texts and the requests Backend recorded.
 */
package com.mobile.cloudcubic.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.free.enterprise.InvitedCompanyActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.OwnerCofirmResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The scan screen from the home screen: a camera frame holding a QR code is decoded and acted on. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final Device device = new Device();

    /** Opens the scan screen from the home screen and shows its camera this text as a QR code. */
    private void scan(String text) {
        // sweep_tx1 is the tap that opens the scan screen from the home screen when no other taps
        // are given.
        scan(text, "sweep_tx1");
    }

    /** The same, with the scan screen opened by these taps. */
    private void scan(String text, String... taps) {
        // Every scan signs in first, so the taps start on the home screen; the CaptuActivity check
        // fails early if the taps opened something else.
        device.signIn();
        for (String tap : taps) device.click(tap);
        assertTrue(device.current() instanceof CaptuActivity);
        device.scan(text);
    }

    @Test
    public void aGroupsCodeAsksToJoinTheGroup() {
        // A group code is the group screen's prefix plus the group id, and the id reaches the
        // applybymyself request as groupid.
        scan(GroupCodeActivity.CODE_PREFIX + "5001");
        assertEquals("5001", Backend.last("applybymyself").get("groupid"));
        assertEquals("已申请加入该群", Device.toast());
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void aCompanysCodeScannedFromTheOrganizationTabAsksToJoinTheCompany() {
        // The company text carries company id 7 and a mobile; the invite screen fetches the
        // company with companyinfo id 7 and later sends the mobile as mobile1.
        scan("CLOUDCUBIC_FREECompanyId:7&UserMobile:13900000002", "组织", "add_company_btn");
        assertTrue(device.current() instanceof InvitedCompanyActivity);
        assertEquals("7", Backend.last("companyinfo").get("id"));
        device.find("云立方装饰总公司");
        device.click("add_company_btn");
        assertEquals("真实姓名不能为空", Device.toast());
        // An empty real name is refused before any apply request is made.
        assertNull(Backend.last("apply"));
        device.type("请输入真实姓名", "王五");
        device.click("add_company_btn");
        Backend.Request apply = Backend.last("apply");
        assertEquals("王五", apply.get("name"));
        // companycode is not in the scanned text, so it comes from the companyinfo reply that the
        // screen loaded.
        assertEquals("YLF001", apply.get("companycode"));
        assertEquals("13900000002", apply.get("mobile1"));
        device.find("申请已提交，请等待管理员审核");
    }

    @Test
    public void anyOtherTextIsShown() {
        device.signIn();
        assertTrue(Device.onScreen(device.find("sweep_tx")));   // the home header's 扫码签到, where a person taps it
        device.click("sweep_tx");
        // Text that matches no known code is shown in a dialog, and confirming it goes back to
        // MainActivity.
        device.scan("ROOM 301 WIFI: guest");
        device.find("ROOM 301 WIFI: guest");
        device.click("确定");
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void theHomeHeadersCodeShowsMyCode() {
        device.signIn();
        assertTrue(Device.onScreen(device.find("code_tx")));
        device.click("code_tx");
        assertTrue(device.current() instanceof ShowCodeActivity);
        device.find("我的二维码");
    }

    @Test
    public void aDesktopLoginCodeConfirmsTheLoginAtItsHost() {
        String backend = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("cloudiomain", 0).getString("diomain", "");
        // The desktop-login URL is built on the address the app is configured with, read from the
        // cloudiomain preferences, with the uuid in its query.
        scan(backend + "/erp/login.aspx?uuid=u-7001");
        assertTrue(device.current() instanceof ErpLoginActivity);
        device.click("erp_login_btn");
        assertEquals("u-7001", Backend.last("setlogintokenstate").get("uuid"));
        // Confirming sends the uuid from the URL with state 2.
        assertEquals("2", Backend.last("setlogintokenstate").get("state"));
        assertEquals("电脑端已登录", Device.toast());
        // An exact class comparison, so only MainActivity itself passes and not a subclass.
        assertEquals(MainActivity.class, device.current().getClass());
    }

    @Test
    public void anOwnersConfirmationCodeSendsTheOwnersVerdict() {
        // An owner's code is the prefix plus a query of module, id and projectid, each sent on
        // unchanged to clientconfirm.
        scan(OwnerCodeActivity.CODE_PREFIX + "module=2&id=15&projectid=7");
        assertTrue(device.current() instanceof OwnerCofirmResultActivity);
        device.click("一般");
        device.type("remark_added_follow_up", "墙面有两处小裂缝");
        device.click("all_operation_btn");
        Backend.Request sent = Backend.last("clientconfirm");
        assertEquals("2", sent.get("module"));
        assertEquals("15", sent.get("id"));
        assertEquals("7", sent.get("projectid"));
        // The rating tapped above is sent as status 1, and the typed note as remark.
        assertEquals("1", sent.get("status"));
        assertEquals("墙面有两处小裂缝", sent.get("remark"));
        device.find("确认成功");
    }

    @Test
    public void anIncompleteOwnersCodeIsRefused() {
        // Without projectid, the code is refused with a toast and no clientconfirm request is
        // sent.
        scan(OwnerCodeActivity.CODE_PREFIX + "module=2&id=15");
        assertEquals("二维码有误！", Device.toast());
        assertNull(Backend.last("clientconfirm"));
    }
}
