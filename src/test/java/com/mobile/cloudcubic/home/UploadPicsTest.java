/*
 * Follows photos attached to site forms through the prompt shown on mobile data. Requests to
 * UploadHandler.ashx are counted as uploads, and the per-user cache is read through
 * UploadPicsUtils.load. The helpers fill in and submit forms from the home tab
 * (delayWithTwoPhotos, followUpWithTwoPhotos), fill in a change order without submitting it
 * (changeOrder), or finish a form that is already open (offline), while toMain backs out to
 * MainActivity. The tests cover an immediate upload and its path in the form, offline batches with
 * their urlPath, project and title, and the Wi-Fi offer that uploads a batch and then sends its
 * path to the form. They also check that the offline choice does not carry over to a later form
 * and that on Wi-Fi a form uploads without asking.
 */
package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/**
 * Photos on mobile data (the host starts on it): a form with photos asks 流量提醒. 继续上传 uploads them at once; 离线上传
 * sends the form without them and keeps them in the user's cache, which the main screen offers to upload once the
 * phone joins a Wi-Fi network (缓存图片上传); on Wi-Fi a form uploads without asking.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPicsTest {
    /**
     * Forms that upload at once and batches uploaded later must both send exactly this image path.
     */
    private static final String PATH = "/upload/material/7001-1.jpg";   // the stand-in's upload reply
    private final Device device = new Device();

    /** A site's delay request with two photos from the gallery, submitted: the 流量提醒 choice shows. */
    private void delayWithTwoPhotos() {
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("延期");
        device.click("bottom_linear");
        device.click("extension_cause_type_linear");
        device.click("业主原因");
        device.click("determine_btn");
        device.click("extension_Reason_for_delay_linear");
        device.click("content_project_node_item", "瓷砖厂家延期发货");
        device.click("query_area_material_view_bt");
        twoPhotos();
        device.click("提交");
    }

    /** A site's follow-up (施工进度, a dynamic's 评论) with two photos from the gallery, submitted. */
    private void followUpWithTwoPhotos() {
        device.click("施工进度");
        device.click("menu_item");
        device.click("评论");
        device.type("remark_added_follow_up", "水电打压测试合格");
        twoPhotos();
        device.click("all_operation_btn");
    }

    /**
     * Picks two gallery photos through the pai_photo menu; the cache tests rely on a count of two,
     * and one of them expects picsImgStr to end with photo-red.png.
     */
    private void twoPhotos() {
        device.click("pai_photo");
        device.click("从相册选择");
        device.click("photo-red.png");
        device.click("photo-blue.png");
        device.click("完成");
    }

    /**
     * Reads the cached batches for the signed-in user's name. After an immediate upload the tests
     * expect null, and after the cache has been emptied they expect an empty list, so the two
     * cases are asserted differently.
     */
    private List<PicsFile> cache() {
        return UploadPicsUtils.load(device.current(), Utils.getUsername(device.current()));
    }

    /**
     * Counts requests to the upload handler path whatever their action; the tests expect two
     * photos submitted together to count as one.
     */
    private static int uploads() {
        int n = 0;
        for (Backend.Request r : Backend.requests()) if (r.path.equals("/mobileHandle/common/UploadHandler.ashx")) n++;
        return n;
    }

    @Test
    public void continuingUploadsThePhotosAndTheDelayCarriesTheirPath() {
        device.signIn();
        delayWithTwoPhotos();
        device.find("当前是移动网络，建议使用离线上传，之后在WiFi环境下，到设置-离线图片上传中继续上传图片！");
        device.click("继续上传");
        // Both photos are expected to go in a single upload request before the delay form is sent
        // with their path.
        assertEquals(1, uploads());
        assertEquals(PATH, Backend.last("adddelay").get("imagePath"));
        device.find("延期申请已提交");
        // Continuing must leave nothing kept for this user, which load reports as null.
        assertNull(cache());
    }

    @Test
    public void offlineSendsTheFollowUpWithoutItsPhotosAndKeepsThemInTheCache() {
        device.signIn();
        followUpWithTwoPhotos();
        device.click("离线上传");
        // Going offline sends nothing to the upload handler, and the follow-up is sent with an
        // empty photoList.
        assertEquals(0, uploads());
        assertEquals("", Backend.last("addmark").get("photoList"));
        assertEquals("提交成功", Device.toast());
        PicsFile batch = cache().get(0);
        // The batch keeps the image URL for the record just created, here markId 35, which is the
        // form a later upload attaches the photos to.
        assertEquals("/mobileHandle/myproject/newconstructionschedule.ashx?action=addmarkimage&markId=35", batch.urlPath);
        assertEquals("阳光花园3栋501", batch.projectNameStr);
        assertEquals("新增跟进", batch.nameStr);
        assertEquals(2, batch.filePath.size());
        assertTrue(batch.picsImgStr.endsWith("photo-red.png"));
    }

    /** Two photos ticked, the form submitted with SUBMIT and sent offline; its 确定 closes it. */
    private void offline(String submit) {
        twoPhotos();
        device.click(submit);
        device.click("离线上传");
        device.click("确定");
    }

    /**
     * Presses back at most five times and stops as soon as MainActivity is current; a deeper
     * screen stack ends the loop without reaching it.
     */
    private void toMain() {
        for (int i = 0; i < 5 && !(device.current() instanceof MainActivity); i++) device.back();
    }

    @Test
    public void offlineKeepsTheChangeRectificationAssessmentAndDesignFormsPhotosUnderTheirTitles() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("变更");
        device.click("projectadd1");
        device.click("增项变更");
        device.type("name_edit", "厨房加装插座");
        device.type("amount_edit", "450");
        // offline also taps 确定 on the form's confirmation, so the next form is opened from the
        // site screen.
        offline("submit_btn");
        device.click("整改");
        device.click("projectadd1");
        device.type("必填(最多15个字哦)", "卫生间墙面空鼓");
        device.click("责任人");
        device.click("王工长");
        device.type("请输入工种(必填)", "泥工");
        device.click("开始时间");
        device.click("OK");
        device.click("结束时间");
        device.click("OK");
        device.click("检查人");
        device.click("李监理");
        offline("提交");
        device.click("卫生间防水重做(王工长)");
        device.click("follow_linear");
        device.type("请输入内容", "已约业主验收");
        offline("submit_btn");
        toMain();
        device.click("施工进度");
        device.click("progress_describe_rl");
        device.click("evaluation_linear");
        device.click("水电施工规范");
        device.type("请输入内容", "线管固定良好");
        offline("submit_btn");
        toMain();
        device.click("设计阶段");
        device.row("gencenter_list", 0);
        device.click("进度");
        device.click("平面方案");
        device.click("design_communication_edit_view");
        device.type("remark_added_follow_up", "北欧风格");
        offline("提交");

        assertEquals(0, uploads());
        // Batches are expected in the order the forms were submitted: change, rectification, its
        // follow-up, assessment and design. The design form belongs to a different project.
        String[][] kept = {
                {"/newmobilehandle/projectChange.ashx?action=addimage&id=23", "阳光花园3栋501", "增项变更"},
                {"/newmobilehandle/ProjectRemould.ashx?action=addimage&id=402", "阳光花园3栋501", "新增整改"},
                {"/newmobilehandle/ProjectRemould.ashx?action=addtrackimage&trackId=452", "阳光花园3栋501", "整改跟进"},
                {"/mobileHandle/myproject/newconstructionschedule.ashx?action=assessappraiseimage&id=401", "阳光花园3栋501", "考核评估"},
                {"/mobileHandle/designphase/designSchemeHandle.ashx?action=addmarkimage&markId=1271", "紫荆花园4栋502", "设计理念"}};
        List<PicsFile> cache = cache();
        // The size is compared first, so an extra or missing batch fails here rather than at an
        // index.
        assertEquals(kept.length, cache.size());
        for (int i = 0; i < kept.length; i++) {
            assertEquals(kept[i][0], cache.get(i).urlPath);
            assertEquals(kept[i][1], cache.get(i).projectNameStr);
            assertEquals(kept[i][2], cache.get(i).nameStr);
            assertEquals(2, cache.get(i).filePath.size());
        }
    }

    @Test
    public void onWifiTheMainScreenOffersTheCachedPhotosWhichGoToTheirForm() {
        device.signIn();
        delayWithTwoPhotos();
        device.click("离线上传");
        device.click("确定");
        toMain();
        // Switching to Wi-Fi on the main screen with a non-empty cache is expected to raise the
        // offer dialog.
        device.wifi();
        device.find("当前处于WIFI网络环境下，请前往缓存图片页上传未上传的项目图片？");
        device.click("确定");
        assertTrue(device.current() instanceof UploadPicsActivity);
        device.find("阳光花园3栋501");
        device.find("延期申请");
        // size_tx begins with the batch's photo count, 2张 for the two gallery photos.
        assertTrue(((TextView) device.find("size_tx")).getText().toString().startsWith("2张"));
        device.click("上传");
        // The snapshot is taken after 上传: the last two requests must be the upload, then
        // adddelayimage carrying its path for delayId 63.
        List<Backend.Request> sent = Backend.requests();
        assertEquals(1, uploads());
        assertEquals("/mobileHandle/common/UploadHandler.ashx", sent.get(sent.size() - 2).path);   // the photos, then their path
        assertEquals("adddelayimage", sent.get(sent.size() - 1).action);
        assertEquals(PATH, sent.get(sent.size() - 1).get("photoList"));
        assertEquals("63", sent.get(sent.size() - 1).get("delayId"));
        device.find("缓存图片已上传完成!");
        // Once the batch is uploaded the cache is an empty list, not null.
        assertEquals(0, cache().size());

        device.click("确定");
        device.back();
        device.wifi();   // nothing left to offer
        assertNull(device.dialog());
    }

    /** A site's change order 增项变更 NAME, filled in, left to be submitted. */
    private void changeOrder(String name) {
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("变更");
        device.click("projectadd1");
        device.click("增项变更");
        device.type("name_edit", name);
        device.type("amount_edit", "450");
    }

    @Test
    public void theOfflineChoiceHoldsOnlyForItsOwnForm() {
        device.signIn();
        followUpWithTwoPhotos();
        // The follow-up goes offline without its 确定 being tapped, and the next form must still not
        // take the offline choice.
        device.click("离线上传");
        toMain();
        changeOrder("厨房加装插座");   // no photos
        device.click("submit_btn");
        device.find("变更已添加");
        // A form without photos must not end in 缓存失败.
        assertNotEquals("缓存失败", Device.toast());
        device.click("确定");
        toMain();
        device.wifi();
        device.click("确定");
        device.click("上传");   // the follow-up's photos
        device.click("确定");
        toMain();
        changeOrder("卫生间加装插座");
        device.click("pai_photo");
        device.click("从相册选择");
        device.click("photo-blue.png");
        device.click("完成");
        device.click("submit_btn");
        // There are two uploads in all: the follow-up's cached batch, then the change order's
        // single photo, sent at once because the device is on Wi-Fi.
        assertEquals(2, uploads());
        assertEquals(PATH, Backend.last("add").get("imagePathStr"));
        device.click("确定");
        toMain();
        device.wifi();
        assertNull(device.dialog());   // the change order's photo was not kept for a second upload
        assertEquals(0, cache().size());
    }

    @Test
    public void onWifiAFormUploadsItsPhotosWithoutAsking() {
        device.signIn();
        device.wifi();
        assertNull(device.dialog());   // an empty cache: nothing offered
        followUpWithTwoPhotos();
        // On Wi-Fi, submitting uploads the photos at once, with no 离线上传 choice made.
        assertEquals(1, uploads());
        assertEquals(PATH, Backend.last("addmark").get("photoList"));
        assertEquals("提交成功", Device.toast());
        assertNull(cache());
    }
}
