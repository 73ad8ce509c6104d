/*
 * Drives selection by region (选材) from a site's tab and checks the requests Backend records. Tests
 * reach a stage row, open its regions, then edit, add and remove a region's materials, or add,
 * rename, delete and choose regions and stages before submitting. The chosen-region and
 * chosen-stage requests send ids as one string wrapped in commas, while deletes send a plain comma
 * list. A zero quantity or a blank name is rejected on the device, shown by assertNull on the
 * matching action.
 */
package com.mobile.cloudcubic.home.material.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 选材 by regions, from a site's 选材 tab: stages chosen and kept, a stage's regions, a region's materials. */
@RunWith(RobolectricTestRunner.class)
public class OwnerSelectionTest {
    private final Device device = new Device();

    /**
     * Common path for every test: sign in, open 我的工地, pick one site and switch to its 选材 tab,
     * where the stage rows appear.
     */
    private void openSelection() {
        device.signIn();
        device.click("我的工地");
        device.click("阳光花园3栋501");
        device.click("选材");
    }

    @Test
    public void aRegionsMaterialIsEditedAddedAndRemoved() {
        openSelection();
        // The stage row is found by its label, which shows that stage's material count.
        device.click("材料数量：2");
        assertTrue(device.current() instanceof OwnerSelectionActivity);
        // Opening the stage loads its chosen regions with stageId 61, the stage whose row was
        // clicked.
        assertEquals("61", Backend.last("chonsedRegionList").get("stageId"));
        device.click("客厅");
        assertTrue(device.current() instanceof OwnerMaterialListActivity);
        device.click("大理石瓷砖");
        assertTrue(device.current() instanceof MaterialDetailsActivity);
        device.type("number_material_details_et", "0");
        device.click("added_material_details_bt");
        assertEquals("材料数量不能为0", Device.toast());
        // The zero check runs before any save, so no updateregionmaterial request exists yet.
        assertNull(Backend.last("updateregionmaterial"));
        device.type("number_material_details_et", "100");
        device.click("added_material_details_bt");
        Backend.Request saved = Backend.last("updateregionmaterial");
        assertEquals("71", saved.get("chonseRegionId"));
        // The count goes out as a decimal string: 100 is sent as 100.0.
        assertEquals("100.0", saved.get("number"));
        // 8500.0 for 100 units works out to 85 per unit. The total is sent along with the count,
        // not only computed on the server.
        assertEquals("8500.0", saved.get("totalAmount"));

        device.click("all_operation_btn1");
        assertTrue(device.current() instanceof OwnerRecordActivity);
        device.click("全部分类");
        // The category panel must open below the tab bar, not over it.
        assertTrue(Device.under(device.find("material_list_rela"), device.find("tabBtn_view")));
        device.click("地板");
        assertEquals("23", Backend.last("materialList").get("categoryId"));
        device.click("实木地板");
        device.click("added_material_details_bt");
        // A material added from the picker goes to the same region (71) as the one edited above.
        assertEquals("71", Backend.last("addregionmaterial").get("chonseRegionId"));
        device.back();

        // Row 1 is the second material in the region list, and its goodsId 3006 is what the delete
        // sends.
        device.swipe("gencenter_list", 1);
        device.click("删除");
        device.click("确定");
        assertEquals("3006", Backend.last("deleteregionmaterial").get("goodsId"));
    }

    @Test
    public void aStagesRegionsAreChosenAddedRenamedDeletedAndSubmitted() {
        openSelection();
        device.click("材料数量：2");
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AreaMaterialActivity);
        device.click("added_area_material");
        // A blank region name is refused with a toast before addregion is sent.
        device.click("query_added_area_name_dialog");
        assertEquals("区域材料名称不能为空", Device.toast());
        assertNull(Backend.last("addregion"));
        device.type("name_added_area_name_dialog", "阳台");
        device.click("query_added_area_name_dialog");
        assertEquals("阳台", Backend.last("addregion").get("name"));

        device.click("all_operation_btn");
        assertTrue(device.current() instanceof EditAndDeleteActivity);
        // Tapping an item's content toggles its selection. The delete button then removes every
        // selected region, here only 厨房 (73).
        device.click("content_edit_and_delete_item", "厨房");
        device.click("delete_edit_and_delete_bt");
        device.click("确定");
        assertEquals("73", Backend.last("deleRegion").get("regionIdStr"));
        // Tapping an item's button opens the rename dialog for that region, which sends 主卧's id 72
        // under a different key from the delete.
        device.click("button_edit_and_delete_item", "主卧");
        device.type("name_added_area_name_dialog", "主卧室");
        device.click("query_added_area_name_dialog");
        assertEquals("72", Backend.last("editRegion").get("regionId"));
        device.back();

        device.click("厨房");
        device.click("query_area_material_view_bt");
        // After 厨房 is ticked, the whole chosen set goes out with each id wrapped in commas: 71, 72
        // and 73 become ",71,72,73,".
        assertEquals(",71,72,73,", Backend.last("chonseRegion").get("regionIdStr"));
        assertTrue(device.current() instanceof OwnerSelectionActivity);
        device.swipe("gencenter_list", 1);
        device.click("删除");
        device.click("确定");
        // This delete removes a chosen region from the stage, a different action from deleRegion
        // above. It sends the region's id as chonseId.
        assertEquals("72", Backend.last("deleteregion").get("chonseId"));
        // A second 确定 closes the result dialog before the submit button is reached.
        device.click("确定");
        device.click("submit_btn");
        assertEquals("1", Backend.last("submitstage").get("status"));
    }

    @Test
    public void selectionStagesAreChosenAddedRenamedAndSubmitted() {
        openSelection();
        device.click("add_btn");
        assertTrue(device.current() instanceof CreatedStageSelectionActivity);
        device.click("added_area_material");
        device.type("name_added_area_name_dialog", "软装阶段");
        device.click("query_added_area_name_dialog");
        // Stages use the same add-name dialog views as regions, but send addstage.
        assertEquals("软装阶段", Backend.last("addstage").get("name"));
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof EditStageSelectionAndDeleteActivity);
        device.click("content_edit_and_delete_item", "木作阶段");
        device.click("delete_edit_and_delete_bt");
        device.click("确定");
        // Deleting 木作阶段 sends its id 62 as commonIdStr. Renaming 油漆阶段 sends 63 as configId.
        assertEquals("62", Backend.last("delestage").get("commonIdStr"));
        device.click("button_edit_and_delete_item", "油漆阶段");
        device.type("name_added_area_name_dialog", "油漆涂料阶段");
        device.click("query_added_area_name_dialog");
        assertEquals("63", Backend.last("editstage").get("configId"));
        device.back();
        device.click("油漆阶段");
        device.click("query_area_material_view_bt");
        // Stage choices use the same comma-wrapped format as regions: 61, 62 and 63 give
        // ",61,62,63,".
        assertEquals(",61,62,63,", Backend.last("chonsestage").get("commonIdStr"));

        device.click("提交");
        // 提交 here submits all stages together, unlike the per-stage submitstage.
        assertEquals("1", Backend.last("submitstagetotal").get("status"));
    }

    @Test
    public void selectAllLeavesTheSystemRegionsOutOfADelete() {
        openSelection();
        device.click("材料数量：2");
        device.click("all_operation_btn");
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof EditAndDeleteActivity);
        device.click("全选");
        device.click("delete_edit_and_delete_bt");
        device.click("确定");
        // 全选 selects every region the screen allows. Region 71 is left out, so only 72 and 73 go
        // out, joined without the surrounding commas.
        assertEquals("72,73", Backend.last("deleRegion").get("regionIdStr"));
    }

    @Test
    public void aMaterialsDetailsShowItsSpecAndKeepAQuantityLeftUntyped() {
        openSelection();
        device.click("材料数量：2");
        device.click("客厅");
        device.click("大理石瓷砖");
        // The spec and barcode fields are read straight from the detail views, filled from the
        // material's data.
        assertEquals("800x800", ((android.widget.TextView) device.find("spec_material_details")).getText().toString());
        assertEquals("MK-800", ((android.widget.TextView) device.find("barcode_material_details")).getText().toString());
        device.find("remark_material_details").requestFocus();
        // Focus moves into the quantity field and out again without typing. The loaded quantity
        // must survive this and be sent as 120.0.
        device.find("number_material_details_et").requestFocus();
        device.find("remark_material_details").requestFocus();
        device.click("added_material_details_bt");
        assertEquals("120.0", Backend.last("updateregionmaterial").get("number"));
    }
}
