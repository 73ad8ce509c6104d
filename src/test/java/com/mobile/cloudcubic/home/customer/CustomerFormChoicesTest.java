/*
 * Exercises the pick-from-list fields of the 录入新客户 form and the dialogs behind them. These are
 * estate search and paging, adding an estate with its region chosen on three wheels, competitor
 * search, and the editor for the form's fields. The @Before method signs in and opens the form, so
 * every test starts on it. pick serves the single-choice dialogs, while turn drags a wheel with
 * made-up touch events and then lets time pass. Picked values are checked as quoted string ids
 * inside the objectproject JSON text sent with addv1.
 */
package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedEditingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import java.time.Duration;

/** 录入新客户's picked fields (estate, structure, competitor, activity, package), a new estate, and the form's own fields. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFormChoicesTest {
    private final Device device = new Device();

    @Before
    public void openTheForm() {
        device.signIn();
        device.click("录入新客户");
    }

    /**
     * Taps the field, then the choice, then 确定. The estate and competitor fields close in other
     * ways, so the first test taps those by hand.
     */
    private void pick(String field, String choice) {
        device.click(field);
        device.click(choice);
        device.click("确定");
    }

    @Test
    public void thePickedFieldsGoWithTheNewCustomer() {
        device.click("请选择楼盘");
        device.click("广东省深圳市福田区翠湖花园");
        pick("请选择房屋结构", "三室两厅");
        // The competitor list confirms through all_operation_btn followed by a 确定 prompt, unlike
        // the fields handled by pick.
        device.click("请选择竞争对手");
        device.click("东易日盛");
        device.click("all_operation_btn");
        device.click("确定");
        pick("请选择项目活动", "双十二家装节");
        pick("请选择套餐类别", "全包套餐");
        device.type("input_edit", "王五");
        device.click("customer_add_btn");
        String project = Backend.last("addv1").get("objectproject");
        // Each check passes the whole JSON text as the failure message. Ids must appear as quoted
        // strings, such as "buildID":"22" for the picked 翠湖花园.
        assertTrue(project, project.contains("\"buildID\":\"22\""));
        assertTrue(project, project.contains("\"roomStructure\":\"1\""));
        assertTrue(project, project.contains("\"competitor\":\"1\""));
        assertTrue(project, project.contains("\"projectActive\":\"1\""));
        assertTrue(project, project.contains("\"packageid\":\"1\""));
        device.find("录入成功");
    }

    @Test
    public void aCompetitorSearchSendsTheWholeText() {
        device.click("请选择竞争对手");
        // The ampersand in B&Q would split a form-encoded value if it were not escaped, so keyword
        // must arrive whole.
        device.type("搜索", "B&Q");
        device.enter("B&Q");
        assertEquals("B&Q", Backend.last("competitorDetail").get("keyword"));
    }

    @Test
    public void aNewEstateNeedsItsNameAndIsAdded() {
        device.click("请选择楼盘");
        device.click("add_address");
        // Confirming with an empty name must toast, and no addproperty may be recorded. The same
        // button succeeds once the name is typed.
        device.click("query_added_area_name_dialog");
        assertEquals("楼盘名称不能为空", Device.toast());
        assertNull(Backend.last("addproperty"));
        device.type("name_added_area_name_dialog", "星河丹堤");
        device.click("query_added_area_name_dialog");
        assertEquals("星河丹堤", Backend.last("addproperty").get("propertyName"));
        device.find("星河丹堤");
    }

    @Test
    public void theFormsFieldsAreSavedFromItsEditor() {
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof CustomerDefinedEditingActivity);
        device.find("房屋结构");
        device.click("submit_btn");
        // systemfieldrows and customfieldrows are JSON lists. After a submit with no changes, they
        // must contain system field ID 135 and custom field ID 51.
        String fields = Backend.last("updatesysemfieldstatus").get("systemfieldrows");
        assertTrue(fields, fields.contains("\"ID\":135"));
        assertTrue(Backend.last("updatesysemfieldstatus").get("customfieldrows").contains("\"ID\":51"));
    }

    @Test
    public void anEstateSearchPagesOnWithItsKeyword() {
        device.click("请选择楼盘");
        device.type("搜索楼盘名称", "翠湖");
        device.enter("翠湖");
        // The pull on pullScrollview must ask for page 2 and still carry the searched keyword.
        device.pull("pullScrollview", false);
        assertEquals("2", Backend.last("propertyname").get("pageIndex"));
        assertEquals("翠湖", Backend.last("propertyname").get("KeyWord"));
    }

    @Test
    public void aNewEstatesRegionIsPickedOnTheWheels() {
        device.click("请选择楼盘");
        device.click("add_address");
        device.click("check_pca_tx");
        turn("wheelView_day", 1);   // 北京市 → 上海市
        turn("wheelView_hour", 0);
        turn("wheelView_time", 1);
        device.click("tv_confirm");
        // The three wheel choices are shown joined by slashes, but city and county are sent as
        // separate fields.
        device.find("上海市/上海/徐汇区");
        device.type("name_added_area_name_dialog", "星河丹堤");
        device.click("query_added_area_name_dialog");
        assertEquals("上海", Backend.last("addproperty").get("city"));
        assertEquals("徐汇区", Backend.last("addproperty").get("county"));
    }

    /** A finger turns a wheel on by some rows and lets go; no rows picks the row it shows. The dialog's 确定 takes taps 400 ms after a wheel stops. */
    private void turn(String id, int rows) {
        // The wheel is found by id and must already be laid out, since its width and height give
        // the touch point.
        View wheel = device.find(id);
        long down = SystemClock.uptimeMillis();
        // One row is counted as 40 dp, converted to pixels with the display density. At density
        // 1.0, one row is 40 px; at 2.0 it is 80 px.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, row = 40 * wheel.getResources().getDisplayMetrics().density;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All events share the down time and are 10 ms apart. DOWN is at the centre, then MOVE
            // and UP are rows × row higher, so the drag ends above where it began. With rows 0,
            // all three events land at the centre, which is a plain tap.
            MotionEvent e = MotionEvent.obtain(down, down + 10 * i, actions[i], x, i == 0 ? y : y - rows * row, 0);
            wheel.dispatchTouchEvent(e);
            // Each event is recycled once it has been dispatched, returning it to MotionEvent's
            // pool.
            e.recycle();
        }
        // settle runs pending work first. Then idleFor moves the paused main looper's clock 400 ms
        // forward, running whatever was scheduled in that time.
        device.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
