/*
 * Drives selection by package (套餐) from a site's 选材 tab, with the stage list replaced so one stage
 * is inside a package and one is not. The package stage's materials are confirmed, replaced
 * through two different pickers, and returned. The other stage's own materials are edited,
 * deleted, added and submitted. A final test narrows the package's region list between loads and
 * checks that the tabs follow. Each test checks the ids Backend records rather than what the
 * screen shows.
 */
package com.mobile.cloudcubic.home.material.owner.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMarkingActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMaterialReplacementActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.OwnerMaterialTreasureActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealConfirmDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealOtherDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 选材 by package (套餐), from a site's 选材 tab: a package's materials confirmed, replaced and returned; a stage's own materials kept. */
@RunWith(RobolectricTestRunner.class)
public class MealMarkingTest {
    private final Device device = new Device();

    private void openPackageSelection() {
        device.signIn();
        // Stage 61 has isPackageIn 0 and materialNum 2. Stage 62 has isPackageIn 1 and
        // noConfirmQuantity 1. These match the 已选材料数：2 and 材料确认数：1 labels the tests click.
        Backend.answer("/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsestagelist", "{\"status\":200,\"data\":{"
                + "\"isNewRegionType\":1,\"state\":0,\"totalAmount\":18600.0,\"totalRegion\":3.0,\"rows\":["
                + "{\"id\":61,\"name\":\"水电阶段\",\"status\":0,\"isPackageIn\":0,\"statusStr\":\"未提交\",\"materialNum\":\"2\"},"
                + "{\"id\":62,\"name\":\"木作阶段\",\"status\":0,\"isPackageIn\":1,\"statusStr\":\"未提交\",\"materialNum\":\"1\",\"noConfirmQuantity\":\"1\"}]}}");
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("选材");
    }

    @Test
    public void aPackagesMaterialsAreConfirmedReplacedAndReturned() {
        openPackageSelection();
        device.click("材料确认数：1");
        assertTrue(device.current() instanceof MealMarkingActivity);
        device.find("精装199套餐");
        // The package screen first loads the materials of its first region, id 81.
        assertEquals("81", Backend.last("getpackageregionmaterials").get("id"));

        device.swipe("gencenter_list", 0);
        device.click("确认");
        assertTrue(device.current() instanceof MealConfirmDetailActivity);
        device.click("tv_check");
        // Confirming sends the material line's id (9201) and its current quantity as a decimal
        // string, 120.0.
        Backend.Request confirmed = Backend.last("confirmregionmaterial");
        assertEquals("9201", confirmed.get("regionmaterilid"));
        assertEquals("120.0", confirmed.get("number"));

        device.swipe("gencenter_list", 0);
        device.click("更换");
        // 更换 on row 0 opens MealMaterialReplacementActivity, and confirming returns to the package
        // screen after changeregionmaterial is sent.
        assertTrue(device.current() instanceof MealMaterialReplacementActivity);
        device.click("岩板");
        device.click("tv_check");
        assertEquals("3009", Backend.last("changeregionmaterial").get("changegoodsid"));
        assertTrue(device.current() instanceof MealMarkingActivity);

        device.swipe("gencenter_list", 1);
        device.click("更换");
        // 更换 on row 1 opens a different picker, OwnerMaterialTreasureActivity, so the swipe row
        // decides which screen handles a replacement.
        assertTrue(device.current() instanceof OwnerMaterialTreasureActivity);
        device.click("实木地板");
        device.click("tv_check");
        assertEquals("9202", Backend.last("changeregionmaterial").get("regionmaterilid"));
        assertEquals("3007", Backend.last("changeregionmaterial").get("changegoodsid"));
        device.back();

        device.swipe("gencenter_list", 0);
        device.click("退料");
        device.click("确定");
        // Returning a material (退料) sends the line id and ends with a 退料成功 toast, not a dialog.
        assertEquals("9201", Backend.last("backregionmaterial").get("regionmaterilid"));
        assertEquals("退料成功", Device.toast());
    }

    @Test
    public void aStagesOwnMaterialsAreAddedEditedDeletedAndSubmitted() {
        openPackageSelection();
        device.click("已选材料数：2");
        device.click("石膏线");
        assertTrue(device.current() instanceof MealOtherDetailActivity);
        device.type("input_count_edit", "0");
        device.click("tv_check");
        // This screen's zero message differs from the region detail's, down to its full-width
        // exclamation mark.
        assertEquals("实际数量不能为0！", Device.toast());
        device.type("input_count_edit", "30");
        device.click("tv_check");
        assertEquals("30.0", Backend.last("updateregionmaterial").get("number"));
        assertTrue(device.current() instanceof MealMarkingActivity);

        device.click("大理石瓷砖");
        device.click("tv_delete");
        // The delete's key is spelled differently from the confirm and change requests, and the
        // test checks this spelling exactly.
        assertEquals("9201", Backend.last("deleteregionmaterial").get("regionmaterialid"));

        device.click("topayfor_created_tx");
        assertTrue(device.current() instanceof OwnerRecordActivity);
        device.click("实木地板");
        device.click("tv_check");
        // A material added from the record picker goes to region 81, the one open on the package
        // screen.
        assertEquals("81", Backend.last("addregionmaterial").get("chonseRegionId"));
        device.back();

        device.click("topayfor_submit_tx");
        // Submitting from this screen sends stage 61's id, the stage opened through its 已选材料数
        // label.
        assertEquals("61", Backend.last("submitstage").get("stageId"));
        assertEquals("提交成功", Device.toast());
    }

    @Test
    public void aRegionTakenOutOfThePackageLeavesNoPageBehind() {
        // The path is kept in a local because its reply is set twice, once before the package
        // screen first loads and once before it reloads.
        String regions = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregion";
        openPackageSelection();
        Backend.answer(regions, "{\"status\":200,\"data\":{\"packagename\":\"精装199套餐\",\"status\":0,\"rows\":["
                + "{\"id\":81,\"regionname\":\"客厅\"},{\"id\":82,\"regionname\":\"厨房\"},{\"id\":83,\"regionname\":\"主卧\"}]}}");
        device.click("材料确认数：1");
        // The second reply drops region 82, so after 添加 and confirm the screen reloads with two
        // regions.
        Backend.answer(regions, "{\"status\":200,\"data\":{\"packagename\":\"精装199套餐\",\"status\":0,\"rows\":["
                + "{\"id\":81,\"regionname\":\"客厅\"},{\"id\":83,\"regionname\":\"主卧\"}]}}");
        device.click("添加");
        device.click("query_area_material_view_bt");
        assertTrue(device.current() instanceof MealMarkingActivity);
        // Only two tabs remain after the reload, so the removed region's tab and page were
        // discarded, not kept.
        assertEquals(2, ((android.view.ViewGroup) device.find("home_toptab_linear")).getChildCount());
        device.click("主卧");
        // Tapping 主卧 still loads region 83's materials, so the remaining tabs map to the right ids
        // after the rebuild.
        assertEquals("83", Backend.last("getpackageregionmaterials").get("id"));
    }
}
