/*
 * Covers the work orders reached from the me tab: the list and its status filter, one order's
 * detail with its replies, closing an order, opening an order from a notice, and creating one.
 * openWorkOrders brings each test to the list and checks the list request. Creating an order goes
 * category, then subcategory, then related orders, then the form, and the category_id chosen along
 * the way is carried into addworkorder. Refusals are checked by the toast, by the screen staying
 * put, and by assertNull on the request.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.mine.workorder.activity.CreateOrderActivity;
import com.mobile.cloudcubic.mine.workorder.activity.CustomerWorkOrderActivity;
import com.mobile.cloudcubic.mine.workorder.activity.OrderDetailActivity;
import com.mobile.cloudcubic.mine.workorder.activity.SelectClassifyActivity;
import com.mobile.cloudcubic.utils.UtilsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** My work orders from the me tab: the list, one order's details, closing it, making one. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {
    private final Device device = new Device();

    /**
     * On the first visit an introduction screen opens over the list, and back closes it; the list
     * request carries the signed-in mobile.
     */
    private void openWorkOrders() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("my_list_re");
        device.back(); // the first visit's introduction
        assertTrue(device.current() instanceof CustomerWorkOrderActivity);
        assertEquals("13800000000", Backend.last("worklist").get("txmobile"));
    }

    @Test
    public void anOrderOpensWithItsRepliesAndIsClosed() {
        openWorkOrders();
        device.click("状态");
        // The status dropdown must open below the tab bar: Device.under compares line_all with
        // tabBtn_view.
        assertTrue(Device.under(device.find("line_all"), device.find("tabBtn_view")));
        device.row("type_list", 1);
        // The second row of the status list asks for status 1.
        assertEquals("1", Backend.last("worklist").get("status"));
        device.find("审批消息收不到");
        device.row("lv_question", 0);
        assertTrue(device.current() instanceof OrderDetailActivity);
        device.find("使用问题/客户端无法上传图片");
        device.find("请更新到最新版本后再试");
        device.click("结单");
        device.click("tv_check");
        // Closing sends the id of the order opened from the first row, 31.
        assertEquals("31", Backend.last("overworkorder").get("id"));
    }

    @Test
    public void anOpenOrderShowsTheOrderThatANoticeOpens() {
        openWorkOrders();
        device.row("lv_question", 0);
        assertEquals("31", Backend.last("getworkorderinfo").get("id"));
        // Calls the app's router the way a tapped notice does, while order 31's detail is open;
        // settle lets the new screen start, and the next request must ask for 32 instead of
        // staying on 31.
        UtilsManager.getIntentDetails(device.current(), "10037", 0, "id=32", "");   // the notice of order 32 tapped
        device.settle();
        assertTrue(device.current() instanceof OrderDetailActivity);
        assertEquals("32", Backend.last("getworkorderinfo").get("id"));
    }

    @Test
    public void aNewOrderSendsTheChosenCategoryAndText() {
        openWorkOrders();
        device.click("tv_submit");
        device.click("使用问题");
        device.click("上传失败");
        // The subcategory sends category 11 to fetch related orders, shown before the form opens.
        assertEquals("11", Backend.last("relatedorder").get("category_id"));
        device.find("上传图片提示失败");
        device.click("tv_create");
        device.type("et_issue", "上传图片失败");
        device.click("tv_submit");
        assertEquals("11", Backend.last("addworkorder").get("category_id"));
        assertEquals("上传图片失败", Backend.last("addworkorder").get("content"));
        assertEquals("工单已提交", Device.toast());
        assertTrue(device.current() instanceof CustomerWorkOrderActivity);
    }

    @Test
    public void aFirstCategoryWithoutSubcategoriesOpensOnceAndOnlyWhenTapped() {
        // A single first-level category whose children list is empty.
        Backend.answer("/newmobilehandle/workorder.ashx?action=workordercategorylist",
                "{\"status\":200,\"rows\":[{\"id\":2,\"title\":\"功能建议\",\"childrenrows\":[]}]}");
        openWorkOrders();
        device.click("tv_submit");
        assertTrue(device.current() instanceof SelectClassifyActivity);
        device.click("功能建议");
        // With no subcategories, tapping it goes straight to related orders with its own id; back
        // returns to the chooser, so it was opened only once.
        assertEquals("2", Backend.last("relatedorder").get("category_id"));
        device.back();
        assertTrue(device.current() instanceof SelectClassifyActivity);
    }

    @Test
    public void anEmptyDescriptionIsRefused() {
        openWorkOrders();
        device.click("tv_submit");
        device.click("使用问题");
        device.click("上传失败");
        device.click("tv_create");
        device.click("tv_submit");
        // An empty description is refused with a toast, the form stays open, and no addworkorder
        // is sent.
        assertEquals("问题描述不能为空！", Device.toast());
        assertTrue(device.current() instanceof CreateOrderActivity);
        assertNull(Backend.last("addworkorder"));
    }
}
