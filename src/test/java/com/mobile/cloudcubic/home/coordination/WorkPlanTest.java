/*
 * Tests the work-plan list that openPlans opens from the home menu: a plan's details, the
 * required-field check when adding, and editing a plan. Each form step types into fields by id,
 * and the add or edit request is checked afterwards.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mobile.cloudcubic.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 工作计划 from the home menu: the plans, a plan's details, adding and editing one. */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanTest {
    private final Device device = new Device();

    @Before
    public void openPlans() {
        device.signIn();
        device.click("工作计划");
    }

    @Test
    public void aPlansDetailsAndAddingOneWithItsRequiredFields() {
        device.click("拜访王先生");
        device.find("注意带上样板");
        // Opening a plan requests its detail with id 301.
        assertEquals("301", Backend.last("detail").get("id"));
        device.back();
        // nocontent_btn opens the empty add form.
        device.click("nocontent_btn");
        // Submitting with no title shows a dialog and sends no add request.
        device.click("submit_btn");
        device.find("标题不能为空！");
        assertNull(Backend.last("add"));
        device.click("确定");
        device.type("titlecontent_ed", "量房");
        // The date and times go into their own fields; the add sends the date as beginDate and the
        // note as content.
        device.type("date_time", "2026-12-16");
        device.type("start_time", "10:00");
        device.type("end_time", "12:00");
        device.type("identbeizhu_ed", "带激光尺");
        device.click("submit_btn");
        assertEquals("量房", Backend.last("add").get("title"));
        assertEquals("2026-12-16", Backend.last("add").get("beginDate"));
        assertEquals("带激光尺", Backend.last("add").get("content"));
        device.find("保存成功");
    }

    @Test
    public void editingAPlanSendsItsChangesUnderItsId() {
        device.click("编辑");
        // The form opens with the plan's title filled in, which is replaced below.
        device.find("拜访王先生");
        device.type("titlecontent_ed", "拜访王先生（改期）");
        device.click("submit_btn");
        // The edit goes under id 301, the same plan whose detail the other test opens.
        assertEquals("301", Backend.last("edit").get("id"));
        assertEquals("拜访王先生（改期）", Backend.last("edit").get("title"));
    }
}
