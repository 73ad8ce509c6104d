/*
 * Drives the purchase-request (材料申购) screens and checks what Backend records. SG orders are
 * material requests and FW orders are service requests, and they use different delete and revoke
 * actions. Tests act on an order through its row menu, edit and remove its material lines, take
 * lines from a template, filter goods by brand, create a request from a template, and add, fill,
 * rename and delete templates. Replies are replaced where a test needs a server refusal or a
 * narrower goods list. Each replacement is set before the screen that loads it.
 */
package com.mobile.cloudcubic.home.material.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.AddMaterialTemplateActivity;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.DefaultPurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.EditAndDeleteMaterialActivity;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.MaterialTemplateActivity;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.TemplateMaterialDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 材料申购: a request deleted or revoked, its materials edited, a template's materials taken, the templates kept. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRequestTest {
    private final Device device = new Device();

    /**
     * Common path: sign in, open 材料申购 and the first project row, whose list holds SG-4001, SG-4002
     * and FW-4101.
     */
    private void openRequests() {
        device.signIn();
        device.click("材料申购");
        device.row("gencenter_list", 0);
    }

    @Test
    public void aRequestIsDeletedAndAnAuditedOneRevoked() {
        openRequests();
        // Clicking menu_item with an order number opens that row's menu, from which 删除 or 撤销 is
        // picked.
        device.click("menu_item", "SG-4001");
        device.click("删除");
        assertEquals("4001", Backend.last("delete").get("id"));
        device.find("删除成功");
        // 确定 closes the result dialog so the next row's menu can be reached.
        device.click("确定");
        device.click("menu_item", "SG-4002");
        device.click("撤销");
        assertEquals("4002", Backend.last("revoke").get("id"));
        device.find("撤销成功");
        device.click("确定");
        device.click("menu_item", "FW-4101");
        device.click("删除");
        // Deleting the FW order sends labourdelete, not delete, so the action follows the order's
        // kind.
        assertEquals("4101", Backend.last("labourdelete").get("id"));
    }

    @Test
    public void aRequestNotSubmittedIsNotRevokedAndARefusedDeleteShowsWhy() {
        openRequests();
        device.click("menu_item", "FW-4101");
        device.click("撤销");
        device.find("未提交材料不能撤销");
        // Revoking an unsubmitted order is refused on the device, and no labourrevoke request is
        // recorded.
        assertNull(Backend.last("labourrevoke"));
        device.click("确定");
        // A status 500 reply makes the delete fail, and its msg must be shown to the user as
        // given.
        Backend.answer("/newmobilehandle/newRequestOrder.ashx?action=delete", "{\"status\":500,\"msg\":\"申购单已有发货，不能删除\"}");
        device.click("menu_item", "FW-4101");
        device.click("menu_item", "SG-4001");
        device.click("删除");
        device.find("申购单已有发货，不能删除");
    }

    @Test
    public void aRequestsMaterialsAreEditedRemovedAndAdded() {
        openRequests();
        device.click("SG-4001");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof PurchaseMaterialDetailsActivity);
        device.find("马可波罗");
        device.type("number_material_details_et", "0");
        device.click("added_material_details_bt");
        assertEquals("材料数量不能为0", Device.toast());
        assertNull(Backend.last("edit"));
        device.type("number_material_details_et", "100");
        device.click("added_material_details_bt");
        // The edit sends the material line's own id, 4101, not the order's 4001, and the count as
        // 100.0.
        assertEquals("4101", Backend.last("edit").get("id"));
        assertEquals("100.0", Backend.last("edit").get("num"));
        assertTrue(device.current() instanceof PurchaseMaterialListActivity);

        device.swipe("gencenter_list", 1);
        device.click("删除");
        device.click("确定");
        // The removed line is row 1, id 4102. A second 确定 then closes the success dialog.
        assertEquals("4102", Backend.last("ordermateriallistdelete").get("id"));
        device.click("确定");

        device.click("all_operation_btn1");
        device.click("客厅铺砖模版");
        assertEquals("52", Backend.last("addgoodstemplate").get("templateId"));
        // Taking a template's materials sends both the template and the order they are added to.
        assertEquals("4001", Backend.last("addgoodstemplate").get("orderId"));
        device.click("确定");

        device.click("all_operation_btn");
        device.row("gencenter_list", 0);
        device.type("number_material_details_et", "10");
        device.click("added_material_details_bt");
        Backend.Request saved = Backend.last("save");
        assertEquals("4001", saved.get("orderId"));
        assertEquals("3001", saved.get("goodsId"));
        // The goods picked from row 0 of the picker are saved to order 4001 with the typed count
        // as 10.0.
        assertEquals("10.0", saved.get("num"));
    }

    @Test
    public void theGoodsPickersBrandFilterOpensUnderItsTabsAndFiltersTheGoods() {
        openRequests();
        device.click("SG-4001");
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AuxiliaryMaterialsActivity);
        device.click("全部品牌");
        // As in the category filter, the brand panel must open below the tab bar.
        assertTrue(Device.under(device.find("material_list_rela"), device.find("tabBtn_view")));
        device.row("material_brand_list", 2);
        // Row 2 of the brand list sends brandId 2, and the refreshed list must show that brand's
        // goods.
        assertEquals("2", Backend.last("materiallist").get("brandId"));
        device.find("立邦");
    }

    @Test
    public void aNewRequestTakesATemplatesMaterials() {
        openRequests();
        device.click("添加");   // the title bar's add image reads what it does
        device.click("材料申购");
        assertTrue(Device.onScreen(device.find("新增申购")));   // the empty list's panel leaves the title bar on screen
        assertTrue(Device.onScreen(device.find("添加材料")));
        device.click("模版");
        assertTrue(device.current() instanceof MaterialTemplateActivity);
        device.click("卫生间防水模版");
        assertTrue(device.current() instanceof NewPurchaseActivity);
        // Choosing a template returns to the new request, which loads that template's goods by
        // templateId 51.
        assertEquals("51", Backend.last("gettempgoodsbyanzhuo").get("templateId"));
        device.find("防水涂料");
        device.click("update_tijiao");
        // goodsjson is compared as an exact string, so field order, quoted values, the .0 on
        // counts and proposedId 0 all matter. Items follow the template's order, 3004 then 3005.
        assertEquals("[{\"goodsId\":\"3004\",\"goodsNum\":\"4.0\",\"proposedId\":\"0\",\"goodsRemark\":\"\"},"
                + "{\"goodsId\":\"3005\",\"goodsNum\":\"8.0\",\"proposedId\":\"0\",\"goodsRemark\":\"\"}]", Backend.last("newadd").get("goodsjson"));
    }

    @Test
    public void materialTemplatesAreAddedFilledRenamedAndDeleted() {
        openRequests();
        device.click("all_operation_btn");
        device.click("材料申购");
        // all_operation_btn1 opens the template list from the new-request screen, and
        // all_operation_btn there opens the template editor.
        device.click("all_operation_btn1");
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AddMaterialTemplateActivity);
        device.click("added_area_material");
        device.click("query_added_area_name_dialog");
        // A blank template name is refused before adddefaulttemplate is sent.
        assertEquals("材料模版名称不能为空", Device.toast());
        assertNull(Backend.last("adddefaulttemplate"));
        device.type("name_added_area_name_dialog", "厨房模版");
        device.click("query_added_area_name_dialog");
        assertEquals("厨房模版", Backend.last("adddefaulttemplate").get("templateName"));

        device.click("卫生间防水模版");
        assertTrue(device.current() instanceof DefaultPurchaseMaterialListActivity);
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof TemplateMaterialDetailsActivity);
        device.find("东方雨虹");
        device.type("number_material_details_et", "5");
        device.click("added_material_details_bt");
        // Editing a template's goods sends the template line's id, 5101.
        assertEquals("5101", Backend.last("edittemplategoods").get("id"));
        device.swipe("gencenter_list", 1);
        device.click("删除");
        device.click("确定");
        assertEquals("5102", Backend.last("defaulttemplatedelete").get("id"));
        device.click("确定");
        device.click("all_operation_btn");
        // Row 1 of the goods picker is 3002, which is saved into template 51.
        device.row("gencenter_list", 1);
        device.type("number_material_details_et", "2");
        device.click("added_material_details_bt");
        assertEquals("51", Backend.last("savetemplategoods").get("templateId"));
        assertEquals("3002", Backend.last("savetemplategoods").get("goodsId"));
        device.back();
        device.back();
        // Two backs leave the goods detail and the template's list, returning to the template
        // editor.
        assertTrue(device.current() instanceof AddMaterialTemplateActivity);
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof EditAndDeleteMaterialActivity);
        device.click("content_edit_and_delete_item", "客厅铺砖模版");
        device.click("delete_edit_and_delete_bt");
        device.click("确定");
        // The template delete and rename send the key TemplateId with a capital T, unlike the
        // add's templateName and the earlier templateId.
        assertEquals("52", Backend.last("deletedefaulttemplate").get("TemplateId"));
        device.click("button_edit_and_delete_item", "卫生间防水模版");
        device.type("name_added_area_name_dialog", "卫生间及阳台防水模版");
        device.click("query_added_area_name_dialog");
        assertEquals("51", Backend.last("amenddefaulttemplate").get("TemplateId"));
        assertEquals("卫生间及阳台防水模版", Backend.last("amenddefaulttemplate").get("templateName"));
    }

    @Test
    public void goodsTickedBeforeASearchAreAddedWithThoseTickedAfterIt() {
        openRequests();
        device.click("SG-4001");
        device.click("all_operation_btn");
        // The first tick is made on the full list, where 大理石瓷砖 is goods 3001.
        device.touch("check_material", "大理石瓷砖");
        // The search reply holds only 乳胶漆 (3002, proposedId 12), so the earlier tick is no longer
        // in the list on screen.
        Backend.answer("/newmobilehandle/newRequestOrder.ashx?action=materiallist", "{\"status\":200,\"data\":{\"rows\":["
                + "{\"id\":3002,\"j_property\":1,\"proposedId\":12,\"name\":\"乳胶漆\",\"spec\":\"5L\"}]}}");
        device.type("搜索材料名称或型号", "漆");
        // Typing fills the search box, and enter runs the search that loads the replaced reply.
        device.enter("漆");
        device.touch("check_material", "乳胶漆");
        device.click("mintent_show");
        // Each goods item is sent as id|proposedId, joined by commas. The tick from before the
        // search (3001|11) is kept with the one after it (3002|12).
        assertEquals("3001|11,3002|12", Backend.last("addmaterial").get("goodsIdStr"));
    }
}
