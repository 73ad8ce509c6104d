/*
 * Walks the 办件投递 news screens through Device and checks the requests Backend recorded for each
 * action. aNewsItem opens item 901 from the list by its icon label and is the starting point of
 * three tests. The fourth test answers the older detail action and starts its screen directly.
 * Tests that need other rights or states replace the detailv1 reply through DETAIL before the
 * screen asks for it, because the flags in that reply decide which buttons appear.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.free.information.NewsDetailsActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.information.news.activity.EditAnnounceActivity;
import com.mobile.cloudcubic.free.information.news.activity.FindNewsSelectPeopleActivity;
import com.mobile.cloudcubic.free.information.news.activity.ReadConditionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The organization tab's 办件投递 (company news): a news item read, its readers, audited; edited with its visible range, deleted; a draft submitted, an audited one unaudited. */
@RunWith(RobolectricTestRunner.class)
public class NewsBulletinTest {
    /**
     * Path of the newer detail request; answering it replaces the status and rights flags the
     * details screen receives.
     */
    private static final String DETAIL = "/newmobilehandle/NewsInfos.ashx?action=detailv1";
    private final Device device = new Device();

    private void aNewsItem() {
        device.signIn();
        device.click("组织");
        device.click("办件投递");
        device.click("年终总结大会通知 icon");
        // Checked here so that every test that uses this helper starts knowing the detail was
        // asked for item 901.
        assertEquals("901", Backend.last("detailv1").get("id"));
    }

    @Test
    public void aNewsItemIsReadItsReadersListedAndItIsAudited() {
        aNewsItem();
        device.find("12人已读");
        device.find("会议议程.docx");
        // Tapping the read count opens the readers list, which asks readylist for the same item.
        device.click("tv_read_count");
        assertTrue(device.current() instanceof ReadConditionActivity);
        assertEquals("901", Backend.last("readylist").get("id"));
        device.find("王五");
        device.back();
        device.click("审核");
        device.click("通过");
        assertEquals("901", Backend.last("audit").get("id"));
        assertEquals("审核通过", Device.toast());
        // A successful audit closes the details screen and returns to the news list.
        assertTrue(device.current() instanceof InformationDeliveryActivity);
    }

    @Test
    public void aNewsItemIsEditedWithItsVisibleRangeAndDeleted() {
        aNewsItem();
        device.click("tv_edit");
        assertTrue(device.current() instanceof EditAnnounceActivity);
        device.find("12月30日下午两点在总公司会议室召开年终总结大会，请各部门准时参加。");
        device.click("clickvisiblerange_rela");
        assertTrue(device.current() instanceof FindNewsSelectPeopleActivity);
        assertEquals("901", Backend.last("authoruserlist").get("newsid"));
        device.find("工程部");
        device.touch("cb_check", "王五");   // a person's tick box, as a finger taps it
        device.click("tv_check");

        // An empty title must stop the save before any editv1 request; assertNull proves nothing
        // was sent.
        device.type("et_title", "");
        device.click("tv_save");
        assertEquals("标题不能为空！", Device.toast());
        assertNull(Backend.last("editv1"));
        device.type("et_title", "年终总结大会改期通知");
        device.click("tv_save");
        Backend.Request sent = Backend.last("editv1");
        assertEquals("901", sent.get("id"));
        assertEquals("年终总结大会改期通知", sent.get("title"));
        // departmentidstr and useridstr carry the visible range chosen on the people screen.
        assertEquals("11", sent.get("departmentidstr"));
        assertEquals("10002", sent.get("useridstr"));
        assertEquals("1", sent.get("submitId"));
        device.find("新闻已保存");
        device.click("确定");

        device.click("年终总结大会通知 icon");
        device.click("tv_edit");
        device.click("删除");
        device.click("确定");
        assertEquals("901", Backend.last("delete").get("id"));
        assertEquals("新闻已删除", Device.toast());
    }

    @Test
    public void aDraftIsSubmittedAndAnAuditedItemUnaudited() {
        // status 0 with isEdit 1 and isAudit 0 gives a draft that the user may submit.
        Backend.answer(DETAIL, "{\"status\":200,\"data\":{\"title\":\"新工艺培训\",\"userName\":\"李四\",\"count\":\"0\",\"status\":0,\"isEdit\":1,\"isAudit\":0}}");
        aNewsItem();
        device.click("提交");
        assertEquals("901", Backend.last("submit").get("id"));
        assertEquals("已提交审核", Device.toast());

        // Replaced before reopening, this reply has status 2 and isAudit 1, the case where 反审核 is
        // offered.
        Backend.answer(DETAIL, "{\"status\":200,\"data\":{\"title\":\"新工艺培训\",\"userName\":\"李四\",\"count\":\"3\",\"status\":2,\"isEdit\":0,\"isAudit\":1}}");
        device.click("年终总结大会通知 icon");
        device.click("反审核");
        // The first 反审核 press is the button, and this second press confirms it in the dialog.
        device.click("反审核");
        assertEquals("901", Backend.last("unaudit").get("id"));
        assertEquals("已反审核", Device.toast());
    }

    @Test
    public void anOlderNewsItemClosesOnBackAndTheAppGoesOn() {
        // Answers the older detail action, which the NewsDetailsActivity started below asks for
        // using the newsId extra.
        Backend.answer("/newmobilehandle/NewsInfos.ashx?action=detail", "{\"status\":200,\"data\":{\"title\":\"年终总结大会通知\",\"isFree\":1,\"status\":1}}");
        device.signIn();
        device.start(new Intent(device.current(), NewsDetailsActivity.class).putExtra("newsId", 901));
        assertEquals("901", Backend.last("detail").get("id"));
        device.back();
        // Back must close only the news screen, leaving the signed-in main screen underneath.
        assertTrue(device.current() instanceof MainActivity);
    }
}
