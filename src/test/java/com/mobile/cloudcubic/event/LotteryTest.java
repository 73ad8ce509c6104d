/*
 * Drives the news header's event screens on a simulated device against a scripted backend. Each
 * test signs in, starts one screen and then clicks by visible text or view id. It checks the
 * screen that is current, the text found, and the fields of the last request sent. Backend.last
 * returns the most recent request for an action, or null when none was sent, so a refused input is
 * checked by its absence. Backend.answer swaps the reply for one path and is called before the
 * screen that asks for it starts. JUnit builds a new test object for each method, so every test
 * gets its own device.
 */
package com.mobile.cloudcubic.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.entity.EventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The news header's events, opened as its icons open them (the header belongs to the news tab that the
 * host's backend setting replaces): the daily red packet, its records and rules; the lottery and my prizes;
 * an event's content (HiongNeiRonActivity, opened as its missing list would, with the event), liked, commented, joined.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    private final Device device = new Device();

    /**
     * Signs in first because the start intent is built from whatever screen signIn leaves current;
     * the event screens are started directly rather than reached by tapping.
     */
    private void open(Class<?> screen) {
        device.signIn();
        device.start(new Intent(device.current(), screen));
    }

    @Test
    public void aRedPacketIsGrabbedAndItsRecordsAndRulesShown() {
        open(RedActivity.class);
        // The grab sends the rush request, and its reply's amount, 8.88, is shown until 知道了
        // dismisses it so the records entry can be clicked.
        device.click("立即抢红包");
        assertNotNull(Backend.last("rush"));
        device.find("8.88");
        device.click("知道了");

        device.click("中奖记录");
        assertTrue(device.current() instanceof RecordActivity);
        device.find("抢到红包6.66元");
        // Back returns to the red packet screen, whose title button opens the rules; the rules'
        // detail request carries the event id 18 under the key activeId.
        device.back();
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof RuleActivity);
        assertEquals("18", Backend.last("detail").get("activeId"));
        device.find("每天12:00和18:00各开抢一轮，每人每轮可抢一次。");
    }

    @Test
    public void withoutTheServersTimeTheRedPacketDoesNotClaimItsRoundHasStarted() {
        open(RedActivity.class);   // the time server's name does not resolve here, as on a failed network
        assertEquals("", ((TextView) device.find("time_red")).getText().toString());
    }

    @Test
    public void aLotteryIsDrawnAndThePrizesShown() {
        open(LuckDrawActivity.class);
        // The remaining count, 3, comes from the count request made as the screen opens.
        device.find("剩余抽奖次数：3");
        device.click("立即抽奖");
        // The draw request names the lottery as activeid 23, lower case, unlike the activeId key
        // of the detail request.
        assertEquals("23", Backend.last("lottery").get("activeid"));
        device.find("恭喜您抽中10积分");
        device.click("确定");
        // Once the result is confirmed, the title button leads to the prize list, where the won 10
        // points appear.
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof PrizeActivity);
        device.find("抽中10积分");
    }

    @Test
    public void aRefusedLotteryCountShowsTheServersMessage() {
        device.signIn();
        Backend.answer("/mobileHandle/active/active.ashx?action=GetLotteryCount", "{\"status\":500,\"msg\":\"活动已结束\"}");
        // The refusal is set before the start because the count is requested as the screen opens;
        // a later answer would come too late.
        device.start(new Intent(device.current(), LuckDrawActivity.class));
        device.find("活动已结束");
    }

    @Test
    public void anEventWithoutDetailsStillShowsItsComments() {
        device.signIn();
        // A status 200 detail reply with no data: the screen must stay the event screen and still
        // list the comment, so the comments do not depend on the detail data.
        Backend.answer("/mobileHandle/active/active.ashx?action=detail", "{\"status\":200,\"msg\":\"成功\"}");
        EventModel event = new EventModel();
        event.setid(18);
        // The event is passed as the ActivityModel extra with only its id set to 18, the same id
        // the next test checks in the detail request.
        device.start(new Intent(device.current(), HiongNeiRonActivity.class).putExtra("ActivityModel", event));
        assertTrue(device.current() instanceof HiongNeiRonActivity);
        device.find("吊顶颜色很好看");
    }

    @Test
    public void anEventsContentIsLikedCommentedAndJoined() {
        device.signIn();
        EventModel event = new EventModel();
        event.setid(18);
        device.start(new Intent(device.current(), HiongNeiRonActivity.class).putExtra("ActivityModel", event));
        assertEquals("18", Backend.last("detail").get("activeId"));
        device.find("活动对象：全体注册用户");
        device.find("每天两轮红包，先到先得");
        device.find("吊顶颜色很好看");

        // Tapping the like area sends acxq with activeid 18, and the confirmation is dismissed
        // with back.
        device.click("lehappy_rela");
        assertEquals("18", Backend.last("acxq").get("activeid"));
        device.find("点赞成功");
        device.back();

        device.click("submit_bt");
        // An empty comment is refused on the device: the message shows and no add request is
        // recorded.
        device.find("评论内容不能为空！");
        assertNull(Backend.last("add"));
        device.back();
        device.type("rijtitle_ed", "红包活动很好");
        device.click("submit_bt");
        assertEquals("红包活动很好", Backend.last("add").get("content"));
        device.find("评论成功");
        device.back();

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // QQ's package name is registered with the shadow package manager so that choosing the QQ
        // target reaches the QQ SDK, whose reply the toast reports.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        device.click("shareneide_rela");
        device.touch("tx_sudo_item3", "QQ好友");   // the share sheet's word, on its target
        assertEquals("分享错误", Device.toast());   // the QQ SDK's answer (no QQ here)
        device.click("取消");

        device.click("btn_join");
        // The join button leads to the red packet screen.
        assertTrue(device.current() instanceof RedActivity);
    }
}
