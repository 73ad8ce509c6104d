/*
 * Covers the points, prizes, wallet and bank-card screens reached from the me tab, checking what
 * each screen shows and the exact fields and HTTP method of each request sent. openPrizes is the
 * common start for most tests. The digits helper taps the pay pad one key at a time, and drawn
 * renders the current screen to catch drawing failures. Tests that need other data replace a
 * single Backend answer before the flow starts. Checks for refused input pair the on-screen
 * message with assertNull on the request, showing the refusal happens on the device.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** Points and prizes, bank cards and cash from the me tab's 积分 entry. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndCashTest {
    private final Device device = new Device();

    /**
     * Signs in, opens the me tab's points entry, and checks that the balance 350 is shown, so
     * later clicks act on a loaded points screen.
     */
    private void openPrizes() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("jifen_find_rela");
        device.find("350");
    }

    @Test
    public void aWonPrizeIsClaimedWithTheCodeAndAddress() {
        openPrizes();
        device.click("gencenter_btn");
        device.find("860");
        device.row("gencenter_list", 0);
        device.find("500ml");
        device.click("exchange_btn");
        device.click("submit_btn");
        // With the code left empty, submitting shows a dialog instead of sending; it must be
        // closed with 确定 before the next click can reach the form.
        device.find("验证码不能为空！");
        device.click("确定");
        device.click("code_btn");
        device.click("确定");
        device.type("numphone", "123456");
        device.type("name_shou_text", "张三");
        device.type("phone_shou_text", "13800000000");
        device.type("details_address", "深圳南山");
        device.click("submit_btn");
        // Prize 71 is the one in the first row of the prize list opened above.
        assertEquals("71", Backend.last("apply").get("prizesid"));
        assertEquals("深圳南山", Backend.last("apply").get("applyuseraddress"));
        device.find("领取申请已提交");
    }

    @Test
    public void pointsShowTheMallTheRecordsAndADetail() {
        openPrizes();
        device.click("gencenter_btn");
        device.click("cash_btn");
        device.find("电动牙刷");
        device.click("duij_text");
        device.find("雨伞");
        device.back();
        device.click("fndxii_text");
        device.row("gencenter_list", 0);
        // The first record row opens its detail, requested with detailId 81.
        assertEquals("81", Backend.last("szdetail").get("detailId"));
        device.find("推荐客户签约");
    }

    @Test
    public void cashIsWithdrawnToTheLastCardWithThePayPassword() {
        openPrizes();
        device.click("cash_btn");
        device.find("建设银行");
        device.click("update_tixian");
        // The withdraw screen preselects the last bank card and shows it by its tail digits.
        device.find("尾号6789 快捷");
        device.type("amountofmoney_edit", "150");
        // 150 is refused because it is not a multiple of 100.
        device.click("nextstep_btn");
        device.find("金额需要大于100或者是100的倍数");
        device.click("确定");
        // 500 passes the amount rule but is more than the balance; the assertNull below shows
        // neither refused amount sent addtx.
        device.type("amountofmoney_edit", "500");
        device.click("nextstep_btn");
        device.find("云币不足");
        device.click("确定");
        assertNull(Backend.last("addtx"));
        device.type("amountofmoney_edit", "200");
        device.click("nextstep_btn");
        // "123456".split("") gives one string per digit, and each is clicked as a pay-pad key; the
        // checks that follow expect addtx to go out after the sixth key with no further confirm
        // click.
        for (String key : "123456".split("")) device.click(key);
        assertEquals("5", Backend.last("addtx").get("bankid"));
        assertEquals("200", Backend.last("addtx").get("money"));
        assertEquals("123456", Backend.last("addtx").get("txpassword"));
        assertEquals("POST", Backend.last("addtx").method);   // the pay password in the body, not the URL
        device.find("提现申请已提交");
    }

    @Test
    public void aForgottenPayPasswordIsResetWithTheTextedCode() {
        openPrizes();
        device.click("cash_btn");
        device.click("update_tixian");
        device.type("amountofmoney_edit", "200");
        device.click("nextstep_btn");
        device.click("忘记密码？");
        assertTrue(device.current() instanceof ForgetPasswordActivity);
        // Opening the forgotten-password screen sends the find request at once, before anything is
        // typed.
        assertNotNull(Backend.last("find"));
        device.find("13800000000，请按提示操作");
        device.click("submit_btn");
        device.find("验证码不能为空！");
        device.click("确定");
        // The empty code is rejected on the device, so no checkSmsCode request exists yet.
        assertNull(Backend.last("checkSmsCode"));

        device.type("codenum_tx", "4321");
        device.click("submit_btn");
        assertEquals("4321", Backend.last("checkSmsCode").get("smsCode"));
        assertEquals("13800000000", Backend.last("checkSmsCode").get("mobile"));
        device.click("确定");
        assertTrue(device.current() instanceof SetUpPwdActivity);
    }

    @Test
    public void noSecondCodeIsSentWhileTheFirstOnesCountdownRuns() {
        openPrizes();
        device.click("cash_btn");
        device.click("update_tixian");
        device.type("amountofmoney_edit", "200");
        device.click("nextstep_btn");
        device.click("忘记密码？");
        // The countdown starts at 180 as soon as the screen opens, so a code counts as already
        // sent.
        device.find("获取验证码(180)");
        // This call is made only to mark a starting point; the next call then holds just the
        // requests made by the code_btn click.
        device.newRequests();
        device.click("code_btn");
        assertTrue(device.newRequests().isEmpty());
    }

    @Test
    public void aCardIsAddedOnlyWhenItsNumberChecksOut() {
        openPrizes();
        device.click("cash_btn");
        device.click("添加银行卡");
        device.find("张三");
        // A 19-digit number that fails the card check gets an error dialog and no addbank request;
        // 4000000000000002 below passes.
        device.type("bankahao_ed", "6222020200112233445");
        device.type("quebankahao_ed", "6222020200112233445");
        device.click("update_tijiao");
        device.find("银行卡校验失败！请输入正确的银行卡卡号！");
        device.click("确定");
        assertNull(Backend.last("addbank"));
        device.type("bankahao_ed", "4000000000000002");
        device.type("quebankahao_ed", "4000000000000002");
        device.type("bankakai_ed", "ICBC");
        device.click("update_tijiao");
        assertEquals("4000000000000002", Backend.last("addbank").get("BankCardID"));
        device.find("银行卡添加成功");
    }

    @Test
    public void theCashPasswordIsChangedAfterTheOldOneChecksAndTwoEqualEntries() {
        openPrizes();
        device.click("cash_btn");
        device.click("all_operation_btn");
        device.click("密码管理");
        // The old password is checked first, and sent as a POST body like the new one.
        digits("123456");
        assertEquals("123456", Backend.last("checkAdvancePassword").get("oldPwd"));
        assertEquals("POST", Backend.last("checkAdvancePassword").method);
        device.find("请输入新的提现密码");
        digits("654321");
        // A second entry that differs from the first is caught on the device, before
        // setAdvancePassword is sent.
        digits("111111");
        device.find("两次输入密码不一致，请重新输入");
        assertNull(Backend.last("setAdvancePassword"));
        device.click("确定");
        digits("654321");
        digits("654321");
        assertEquals("654321", Backend.last("setAdvancePassword").get("txpassword"));
        assertEquals("654321", Backend.last("setAdvancePassword").get("restxpassword"));
        assertEquals("POST", Backend.last("setAdvancePassword").method);
        device.find("提现密码设置成功");
    }

    @Test
    public void aFirstCashPasswordIsSetAsTypedInThePostBody() {
        // An exists answer with passWord 0 makes update_tixian lead straight to setting a first
        // password, with no amount screen in between.
        Backend.answer("/mobileHandle/financial/myyunbi.ashx?action=exists", "{\"status\":200,\"passWord\":0,\"bankCard\":1}");
        openPrizes();
        device.click("cash_btn");
        device.click("update_tixian");
        digits("012345");
        digits("012345");
        Backend.Request set = Backend.last("setAdvancePassword");
        assertEquals("012345", set.get("txpassword"));   // as typed, its leading 0 kept
        assertEquals("012345", set.get("restxpassword"));
        assertEquals("POST", set.method);
        device.find("提现密码设置成功");
    }

    @Test
    public void aPrizeWithoutPicturesShowsItsDetails() {
        // Prize info with attribute rows but no picture list.
        Backend.answer("/mobileHandle/users/exchange.ashx?action=getprizesinfo",
                "{\"status\":200,\"data\":{\"prizesname\":\"保温杯\",\"rows\":[{\"attributename\":\"容量\",\"attributevalue\":\"500ml\"}]}}");
        openPrizes();
        device.click("gencenter_btn");
        device.row("gencenter_list", 0);
        device.find("500ml");
    }

    @Test
    public void aPointsPrizeOpenedByItsPictureIsCountedAgainstThePoints() {
        // One prize at 100 points a unit, with 860 points held.
        Backend.answer("/mobileHandle/users/exchange.ashx?action=getexchangeinfo", "{\"status\":200,\"data\":{\"garade\":\"860\",\"flow\":\"120\","
                + "\"rows\":[{\"prizesid\":91,\"prizesname\":\"电动牙刷\",\"money\":\"100\",\"type\":\"积分\",\"exchangestate\":\"可兑换\"}]}}");
        device.signIn();
        device.click("tab_rb_d");
        device.click("jiapin_find_rela");
        device.click("img_sudo_item");
        device.click("exchange_btn");
        // Plus raises the count from 1 to 2, so the total shown is 2 × 100 = 200 points.
        device.click("plus_btn");
        device.find("200积分");
    }

    @Test
    public void aWalletRecordOfMillionsKeepsItsCents() {
        // A record in the millions with cents; the finds require both amounts to be shown with all
        // digits and both decimals.
        Backend.answer("/mobileHandle/financial/myyunbi.ashx?action=szdetail",
                "{\"status\":200,\"data\":{\"items\":[{\"money\":\"1234567.89\",\"balance\":\"2345678.91\"}]}}");
        openPrizes();
        device.click("cash_btn");
        device.click("fndxi_text");
        device.row("gencenter_list", 0);
        device.find("1234567.89");
        device.find("2345678.91");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // drawn as the phone draws: a recycled bitmap throws
    public void leavingTheHomeBankDrawsTheMeTabAgain() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("jiapin_find_rela");
        // Here the home bank is opened from jiapin_find_rela, not from the points screen.
        assertTrue(device.current() instanceof JiiBankaActivity);
        device.find("电动牙刷");
        drawn();
        device.back();   // closing, it recycles its image's bitmap
        device.find("我的");
        // After the bitmap is recycled, drawing the me tab would throw in native graphics mode if
        // anything there still used it.
        drawn();
    }

    /** Draws the current screen. */
    private void drawn() {
        // Draws the whole decor view into a new bitmap of its current size; createBitmap throws on
        // a zero width or height, so the screen must already be laid out.
        View screen = device.current().getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the pay pad's keys. */
    private void digits(String keys) {
        // Each character is clicked through its own key text, in the order given.
        for (char c : keys.toCharArray()) device.click(String.valueOf(c));
    }
}
