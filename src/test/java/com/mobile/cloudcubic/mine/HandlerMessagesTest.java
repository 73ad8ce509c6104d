/*
 * Opens MyHanderActivity directly after signing in and checks the message list and a message's
 * detail through the messageinfo request. One test gives messageinfo a reply without a company to
 * see that the text is still shown. Another makes a messagelist reload fail and checks that the
 * earlier rows stay and still open their details.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * 我的合伙人 (MyHanderActivity): the me tab always hides its row (FragmentMine), so the test opens the
 * screen as that row's click would; a message opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerMessagesTest {
    private final Device device = new Device();

    @Test
    public void aHandlerMessageOpensItsDetails() {
        device.signIn();
        device.start(new Intent(RuntimeEnvironment.getApplication(), MyHanderActivity.class));
        device.find("赵六推荐的客户已签约");
        device.row("gencenter_list", 0);
        assertEquals("701", Backend.last("messageinfo").get("id"));
        device.find("王五通过您的邀请加入，推荐客户可得佣金");
        device.find("云立方装饰总公司");
    }

    @Test
    public void aMessageWithoutACompanyOpensWithItsText() {
        // The reply has only Title and Content and no company, yet the detail must still show the
        // content.
        Backend.answer("/mobileHandle/users/UsersInfo.ashx?action=messageinfo", "{\"status\":200,\"Title\":\"王五成为您的合伙人\",\"Content\":\"推荐客户可得佣金\"}");
        device.signIn();
        device.start(new Intent(RuntimeEnvironment.getApplication(), MyHanderActivity.class));
        device.row("gencenter_list", 0);
        device.find("推荐客户可得佣金");
    }

    @Test
    public void theMessagesShownStayWhenTheirReloadFails() {
        device.signIn();
        device.start(new Intent(RuntimeEnvironment.getApplication(), MyHanderActivity.class));
        Backend.answer("/mobileHandle/users/UsersInfo.ashx?action=messagelist", "{\"status\":500,\"msg\":\"消息加载失败\"}");
        // The reload fails with 500 after the first list has loaded. Once the error dialog is
        // dismissed, row 0 must still open message 701.
        device.pull("pullScrollview", true);
        device.find("消息加载失败");
        device.click("确定");
        device.find("赵六推荐的客户已签约");
        device.row("gencenter_list", 0);
        assertEquals("701", Backend.last("messageinfo").get("id"));
    }
}
