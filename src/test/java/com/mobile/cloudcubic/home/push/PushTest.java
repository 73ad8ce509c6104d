/*
 * Exercises the push features on the home menu: housing listings, the rankings, the business chain
 * and the decoration-company directory. A signed-in device is driven through them, and the tests
 * check screens, toasts and the parameters of outgoing requests. The @Before method signs in, so
 * every test begins signed in. Several tests set a reply with Backend.answer before the screen
 * that asks for it opens, to reach refusal and missing-field branches. The open helper starts
 * company screens directly with an int in their bundle. The map tests check only that a centre
 * coordinate is sent and that its reply does not show the unreadable-reply toast.
 */
package com.mobile.cloudcubic.home.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;


import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.push.decoration.CaseDetailsActivity;
import com.mobile.cloudcubic.home.push.decoration.CommissionNoteActivity;
import com.mobile.cloudcubic.home.push.decoration.DecoCompanyActivity;
import com.mobile.cloudcubic.home.push.decoration.DesignTeamActivity;
import com.mobile.cloudcubic.home.push.decoration.DesignerInformationActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.home.push.decoration.MarkerActivity;
import com.mobile.cloudcubic.home.push.house.AddAvailabilityActivity;
import com.mobile.cloudcubic.home.push.house.HousingReDetilsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** The push jobs from the home menu: 房圈, 龙虎榜, 业务链 and 装修公司, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        device.signIn();
    }

    /**
     * Walks one listing's details and share panel, then posts a new sale listing, first with the
     * summary empty so that validation must block the request.
     */
    @Test
    public void housingPostsTheirDetailsAndPostingOne() {
        device.click("房圈");
        device.click("阳光花园三房急售");
        assertTrue(device.current() instanceof HousingReDetilsActivity);
        // Opening the listing asks for its detail with the listing's id, 71.
        assertEquals("71", Backend.last("detail").get("id"));
        device.find("还在卖吗？");
        device.click("all_operation_btn");   // the share panel, under the title bar
        View share = device.find("share_rela");
        // The view to compare against is found structurally, two parents up and then child 0, so a
        // change in how the layout is nested changes which view this checks.
        assertTrue(Device.under(share, ((ViewGroup) share.getParent().getParent()).getChildAt(0)));
        for (String target : new String[] {"微信好友", "微信朋友圈", "QQ好友", "QQ空间"}) device.find(target);
        // The count is taken before the taps so that exactly two new toasts can be required, one
        // for each QQ target.
        int toasts = ShadowToast.shownToastCount();
        device.click("img_sudo_item3");   // QQ好友, then QQ空间: each shows the QQ SDK's answer
        device.click("img_sudo_item4");
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("分享错误", Device.toast());
        device.click("取消");
        assertFalse(share.isShown());
        device.back();
        device.click("mintent_showwo");
        device.click("all_operation_btn");   // the add icon: the empty list's 添加房源 shows only without listings
        device.click("出售新房");
        device.type("input_titlename", "江景新房");
        device.click("submit_btn");
        // With the summary empty, a prompt appears and no add request goes out.
        device.find("请输入房源概况！");
        assertNull(Backend.last("add"));
        // Back dismisses the prompt and keeps the form; the title typed before it is still sent
        // below.
        device.back();
        device.type("adddepobeizhu_ed", "首付三成");
        device.type("input_price", "180");
        device.click("submit_btn");
        Backend.Request sent = Backend.last("add");
        // For 出售新房 this form sends type 0; the city is never typed in this test, yet the request
        // must carry 深圳.
        assertEquals("0", sent.get("type"));
        assertEquals("江景新房", sent.get("title"));
        assertEquals("首付三成", sent.get("content"));
        assertEquals("深圳", sent.get("city"));
        device.find("发布成功");
    }

    /**
     * An empty reply is stopped with a prompt before any comment_add request goes out; once 确定
     * closes the prompt, the typed reply is sent with the listing's id.
     */
    @Test
    public void aListingIsRepliedToAndAnEmptyReplySendsNothing() {
        device.click("房圈");
        device.click("reply_rela", "阳光花园三房急售");   // 评论
        device.click("submit_btn");
        device.find("回复不能为空！");
        assertNull(Backend.last("comment_add"));
        device.click("确定");
        device.type("identbeizhu_ed", "还能再便宜些吗？");
        device.click("submit_btn");
        Backend.Request reply = Backend.last("comment_add");
        assertEquals("71", reply.get("id"));
        assertEquals("还能再便宜些吗？", reply.get("replyContent"));
        device.find("回复成功");
    }

    /**
     * The detail reply is switched to a refusal only after the listing has opened, so the first
     * load succeeds and only the pull-down refresh gets the 500 answer.
     */
    @Test
    public void aRefusedListingRefreshShowsNoReplyItDropped() {
        device.click("房圈");
        device.click("阳光花园三房急售");
        Backend.answer("/mobileHandle/houseresource/houseresuorce.ashx?action=detail", "{\"status\":500,\"msg\":\"房源已下架\"}");
        device.pull("还在卖吗？", true);
        device.find("房源已下架");
        ListView replies = (ListView) device.find("gencenter_list");
        // Equal counts mean that no reply rows from the earlier load are still drawn after the
        // refused refresh.
        assertEquals(replies.getAdapter().getCount(), replies.getChildCount());   // the list shows what its adapter holds
    }

    /**
     * The reply has no phone number and empty label, reply and image arrays, which reaches the
     * no-number prompt and a share that has no listing picture of its own.
     */
    @Test
    public void aListingWithoutAPhoneNumberOrPictureSaysSoAndStillShares() {
        Backend.answer("/mobileHandle/houseresource/houseresuorce.ashx?action=detail", "{\"status\":200,\"data\":{\"title\":\"阳光花园三房急售\",\"content\":\"南北通透\","
                + "\"lableRow\":[],\"replyRows\":[],\"imageRow\":[]}}");
        device.click("房圈");
        device.click("阳光花园三房急售");
        device.click("housephone_linear");
        device.find("暂无号码！");
        device.click("确定");
        device.click("all_operation_btn");
        device.click("img_sudo_item3");   // QQ好友, with the logo
        assertEquals("分享错误", Device.toast());
    }

    @Test
    public void aListingSharedToWeChatFetchesItsPictureOffTheMainThread() {
        final List<Thread> fetchedOn = new ArrayList<>();
        // The default selector is kept so that every lookup is delegated to it and so that the
        // finally block can restore it; a custom selector left in place would carry over into
        // later tests in the same JVM.
        final ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {   // asked on the thread that opens each connection
            @Override
            public List<Proxy> select(URI uri) {
                if ("static.example".equals(uri.getHost())) fetchedOn.add(Thread.currentThread());   // the share's logo: the listing has no picture
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
        try {
            device.click("房圈");
            device.click("阳光花园三房急售");
            device.click("all_operation_btn");
            device.click("img_sudo_item1");   // 微信好友
        } finally {
            ProxySelector.setDefault(system);
        }
        // Both checks are needed: the first proves that a fetch to that host happened, so the
        // second cannot pass with an empty list.
        assertFalse(fetchedOn.isEmpty());
        // Under Robolectric, the main looper's thread is the UI thread, so the picture must have
        // been fetched on some other thread.
        assertFalse(fetchedOn.contains(Looper.getMainLooper().getThread()));
    }

    /**
     * Opening a ranked person sends their wlusername, 10020; the detail line joins gender, age and
     * city with two spaces between them.
     */
    @Test
    public void rankingsAndTheTopOnesDetails() {
        device.click("龙虎榜");
        device.find("12个");
        device.click("销冠老李");
        assertEquals("10020", Backend.last("getclientrankinfo").get("wlusername"));
        device.find("男  32岁  深圳");
    }

    @Test
    public void businessChainShowsSubordinatesAndSuperior() {
        device.click("业务链");
        device.click("我的下级");
        // The subordinates screen shows the total with a space after the colon and the unit in
        // brackets.
        device.find("总金额： 350 (元)");
        device.find("下线小刘");
        device.back();
        device.click("我的上级");
        device.find("上线老赵");
    }

    /**
     * With childrenstatus 0, tapping 我的下级 shows a prompt and the screen stays on
     * ServiceChainActivity instead of opening a list.
     */
    @Test
    public void aChainWithoutSubordinatesSaysSo() {
        Backend.answer("/mobilehandle/project/bussionesschain.ashx", "{\"status\":200,\"parentstatus\":1,\"childrenstatus\":0}");
        device.click("业务链");
        device.click("我的下级");
        device.find("已经没有下级！");
        assertTrue(device.current() instanceof ServiceChainActivity);
    }

    /**
     * Without a location fix the directory shows a prompt and then offers 深圳 as the current city
     * with its districts.
     */
    @Test
    public void withoutALocationTheDirectoryFallsBackToShenzhenAndItsDistricts() {
        device.click("装修公司");
        assertTrue(device.current() instanceof DecoCompanyActivity);
        device.find("无法获取位置信息,未获取到权限");
        device.click("确定");
        device.click("leftclickdeco_rela");   // the area picker
        // The area panel must open below the picker bar it drops from.
        assertTrue(Device.under(device.find("povide_linear"), device.find("leftclickdeco_rela")));
        device.find("当前定位城市：深圳");
        device.click("南山区");
        // Picking a district reloads the list with dist; after a city switch, the next list
        // request carries both the new city and its district.
        assertEquals("南山区", Backend.last("list").get("dist"));
        device.click("leftclickdeco_rela");
        device.click("切换城市");
        device.click("广州");
        device.click("天河区");
        Backend.Request sent = Backend.last("list");
        assertEquals("广州", sent.get("city"));
        assertEquals("天河区", sent.get("dist"));
    }

    /**
     * Runs each row action on the owner's list in turn: 置顶 on 71, 撤回 after its confirmation, 发布 on
     * the unreleased 73 through the same copy_rela view, and finally delete, after which the list
     * is asked for again.
     */
    @Test
    public void myListingsArePinnedWithdrawnReleasedAndDeleted() {
        device.click("房圈");
        device.click("mintent_showwo");
        device.click("copy_rela", "阳光花园三房急售");   // 置顶
        assertEquals("71", Backend.last("top").get("id"));
        device.find("置顶成功");
        device.click("确定");
        device.click("antitrial_rela", "阳光花园三房急售");
        device.find("您确定要撤回该房源信息？");
        device.click("确定");
        assertEquals("71", Backend.last("anti").get("id"));
        // This 确定 closes the dialog shown after the withdraw request has been sent.
        device.click("确定");
        device.click("copy_rela", "海景公寓整租");   // 发布, as it is not released yet
        assertEquals("73", Backend.last("release").get("id"));
        device.click("确定");
        device.click("delete_rela", "海景公寓整租");
        device.click("确定");
        assertEquals("73", Backend.last("delete").get("id"));
        device.find("删除成功");
        assertEquals("0", Backend.last("myList").get("relase_type"));   // the list is asked again
    }

    /**
     * Edits listing 73 through every picker. Labels are sent comma-joined, and each other detail
     * is sent as a letter, a bar and the choice, so 简装, 朝南 and 高楼层 become Z|简装,T|朝南,F|高楼层.
     */
    @Test
    public void aListingIsEditedWithItsLabelsDetailsAndSubwayStation() {
        device.click("房圈");
        device.click("mintent_showwo");
        device.click("editor_rela", "海景公寓整租");
        assertEquals("73", Backend.last("detail").get("id"));
        device.click("chice_lable");
        device.click("近地铁");
        device.click("学区房");
        device.click("submit_btn");
        device.click("choic_other");
        device.click("简装");
        device.click("朝南");
        device.click("高楼层");
        device.click("submit_btn");
        device.click("chice_metro");
        device.click("2号线");
        // Picking a metro line asks for that line's stations with lineNum 2 before a station can
        // be chosen.
        assertEquals("2", Backend.last("subwayline").get("lineNum"));
        device.click("科学馆站");
        // Clearing the title blocks the edit request and shows a prompt.
        device.type("input_titlename", "");
        device.click("submit_btn");
        device.find("请输入标题！");
        assertNull(Backend.last("edit"));
        device.click("确定");
        device.type("input_titlename", "海景公寓两房出租");
        device.type("input_monthly", "5200");
        device.click("submit_btn");
        Backend.Request sent = Backend.last("edit");
        assertEquals("73", sent.get("id"));
        assertEquals("2", sent.get("type"));   // 租房
        assertEquals("海景公寓两房出租", sent.get("title"));
        assertEquals("近地铁,学区房", sent.get("lable"));
        assertEquals("Z|简装,T|朝南,F|高楼层", sent.get("other"));
        assertEquals("科学馆站", sent.get("subway"));
        // The monthly rent typed into input_monthly is sent as salePrice.
        assertEquals("5200", sent.get("salePrice"));
        device.find("修改成功");
    }

    /**
     * Back from the other-details picker must return to the listing form instead of closing the
     * form as well.
     */
    @Test
    public void aPickerLeftWithBackKeepsTheListingForm() {
        device.click("房圈");
        device.click("mintent_showwo");
        device.click("editor_rela", "海景公寓整租");
        device.click("choic_other");
        device.back();
        assertTrue(device.current() instanceof AddAvailabilityActivity);
    }

    /**
     * The top action alone is refused here; the myList check below shows that the refusal triggers
     * no reload.
     */
    @Test
    public void aRefusedListingActionSaysSoAndAsksNothingMore() {
        Backend.answer("/mobileHandle/houseresource/houseresuorce.ashx?action=top", "{\"status\":500,\"msg\":\"今日置顶次数已用完\"}");
        device.click("房圈");
        device.click("mintent_showwo");
        device.click("copy_rela", "阳光花园三房急售");
        device.find("程序异常，请联系客服!");   // the screen's word for any refusal, before it reads the reply's
        assertEquals("20", Backend.last("myList").get("pageSize"));   // the first load's: the list is not asked again
    }

    @Test
    public void redEnvelopesFromMySuperior() {
        device.click("业务链");
        device.click("topji_cust");
        device.click("myred_cust");
        // The red-envelope detail asks with type GiveMe and userid 51.
        Backend.Request sent = Backend.last("redpackdetail");
        assertEquals("GiveMe", sent.get("type"));
        assertEquals("51", sent.get("userid"));
        device.find("880.00");
        device.find("御景湾3栋901");
        device.find("阳光城11栋305");
    }

    @Test
    public void theChainsRulesPageIsTheOneTheServerNames() {
        device.click("业务链");
        device.click("blueji_cust");
        // The whole URL is compared, host included, so the page must be the one named in the
        // server's reply.
        assertEquals("http://m.rules-host.example/images/wltcrole.png", shadowOf((WebView) device.find("webView_web")).getLastLoadedUrl());
    }

    /**
     * Each profile section opens with the company's id 91, except the review list, which sends the
     * company code MJ091.
     */
    @Test
    public void aCompanysReviewsCommissionProfileAndRegistration() {
        device.click("装修公司");
        device.click("确定");
        device.click("深圳美居装饰");
        device.find("黄业主");
        device.click("profilestar_rela");   // 点评列表
        assertEquals("MJ091", Backend.last("commentList").get("companyCode"));
        device.find("共2人");
        device.find("设计不错，售后稍慢");
        device.back();
        device.click("profilecomm_rela");   // 佣金
        assertEquals("91", Backend.last("tcList").get("id"));
        device.find("10万-50万");
        device.back();
        device.click("profilecommpro_rela");   // 公司简介
        assertEquals("91", Backend.last("intro").get("id"));
        device.find("量房-设计-报价-签约-施工-验收");
        device.back();
        device.click("profileiacri_rela");   // 荣誉
        assertEquals("91", Backend.last("regInfo").get("id"));
        device.find("440301000000091");
    }

    /**
     * Opens two designers in turn. The second designer's case opens with id 1 and is collected,
     * then the company's case list opens case 2.
     */
    @Test
    public void aDesignersCasesAndCollectingOne() {
        device.click("装修公司");
        device.click("确定");
        device.click("深圳美居装饰");
        device.click("profiledeteam_rela");
        assertEquals("MJ091", Backend.last("designerList").get("companyCode"));
        device.click("郑设计");
        assertEquals("2", Backend.last("designerDetail").get("id"));
        device.back();
        device.click("周设计");
        device.find("从业八年，擅长现代简约与新中式");
        device.click("design_linear");
        assertEquals("1", Backend.last("caseDetail").get("id"));
        device.find("楼盘名称：阳光花园");
        device.click("all_operation_btn");
        assertEquals("1", Backend.last("collect").get("id"));
        device.find("收藏成功");
        device.click("确定");
        device.back();
        device.click("see_find");
        assertEquals("MJ091", Backend.last("caseList").get("companyCode"));
        device.click("新中式四居");
        assertEquals("2", Backend.last("caseDetail").get("id"));
    }

    @Test
    public void myCollectedCases() {
        device.click("我的");
        device.click("collect_re");
        device.click("case_linear");
        // Only the presence of a designCaseList request is checked, not its parameters.
        assertTrue(Backend.last("designCaseList") != null);
        device.click("新中式四居");
        assertTrue(device.current() instanceof CaseDetailsActivity);
        assertEquals("2", Backend.last("caseDetail").get("id"));
    }

    /**
     * A tier from 15000 to 20500 yuan must show as 1.5万-2.05万: each bound divided by 10000, so
     * 15000 becomes 1.5 and 20500 becomes 2.05.
     */
    @Test
    public void commissionTiersUnderTenThousandYuanShowTheirAmounts() {
        Backend.answer("/mobileHandle/company/company.ashx?action=tcList", "{\"status\":200,\"data\":{\"designTc\":\"2%\",\"rows\":[{\"beginprice\":\"15000\",\"endprice\":\"20500\",\"tctype\":\"3%\"}]}}");
        open(CommissionNoteActivity.class, "id", 91);
        device.find("1.5万-2.05万");
    }

    /**
     * The designer row has no signature field; the list must still show the name.
     */
    @Test
    public void aDesignerWithoutASignatureIsListed() {
        Backend.answer("/mobileHandle/company/company.ashx?action=designerList", "{\"status\":200,\"data\":{\"rows\":[{\"id\":2,\"name\":\"郑设计\",\"position\":\"设计师\",\"region\":\"南山区\"}]}}");
        Bundle data = new Bundle();
        data.putString("companyCode", "MJ091");
        device.start(new Intent(device.current(), DesignTeamActivity.class).putExtra("data", data));
        device.find("郑设计");
    }

    /**
     * The reply has no introduction and its case row has no photos; the case title must still
     * appear.
     */
    @Test
    public void aDesignerWithoutAnIntroductionOrCasePhotosIsShown() {
        Backend.answer("/mobileHandle/company/company.ashx?action=designerDetail", "{\"status\":200,\"data\":{\"name\":\"周设计\",\"position\":\"主任设计师\",\"signature\":\"好设计源于生活\",\"region\":\"福田区\","
                + "\"rows\":[{\"id\":1,\"title\":\"现代简约三居\",\"hoursetype\":\"三室两厅\",\"styleName\":\"现代\"}]}}");
        open(DesignerInformationActivity.class, "id", 1);
        device.find("现代简约三居");
    }

    /** Opens a screen as the company's pages do, with its "data" bundle holding one number. */
    private void open(Class<?> screen, String key, int value) {
        Bundle data = new Bundle();
        // The value goes in with putInt, so the screen has to read the id from the bundle as an
        // int.
        data.putInt(key, value);
        device.start(new Intent(device.current(), screen).putExtra("data", data));
    }

    /** The map SDK draws the markers (their windows open the details); under the host its view stays at its default centre. */
    @Test
    public void theCompaniesMapAsksForThoseAroundItsCentre() {
        device.click("装修公司");
        device.click("确定");
        device.click("amap_loc");
        assertTrue(device.current() instanceof MarkerActivity);
        // Only the presence of x in the request is checked, because the map view's centre stays at
        // its default.
        assertNotNull(Backend.last("companyCoordinate").get("x"));
        assertNotEquals("连接失败，请联系客服!", Device.toast());   // what a reply it can't read shows
    }

    @Test
    public void theCompaniesMapIsLocatedAgainBeforeItsFirstFix() {
        device.click("装修公司");
        device.click("确定");
        device.click("amap_loc");
        // position_loc is tapped before any location fix arrives; the map screen must stay open.
        device.click("position_loc");
        assertTrue(device.current() instanceof MarkerActivity);
    }

    @Test
    public void theSitesMapAsksForThoseAroundItsCentre() {
        device.click("我的工地");
        device.click("amap_locentri");
        assertTrue(device.current() instanceof InstalledMapActivity);
        // The sites map must send a y coordinate with its maplist request.
        assertNotNull(Backend.last("maplist").get("y"));
        assertNotEquals("连接失败，请联系客服!", Device.toast());
    }
}
