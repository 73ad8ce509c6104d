/*
 * Opens CustomerStatementActivity by Intent with a title extra after signing in, then checks the
 * report's figures, the landscape table, the filter's request parameters and how a refusal is
 * shown. Replies are shaped with Backend.answer before open(), because the report is fetched as
 * the screen starts; the filter tests read the last clerkclientreport request. The chart test
 * draws the line chart onto a bitmap-backed Canvas whose drawCircle asserts where each point
 * falls.
 */
package com.mobile.cloudcubic.home.analysisreport.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.analysisreport.statement.activity.CustomerStatementActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.activity.LandscapeStatementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/** 客户综合统计报表 (CustomerStatementActivity, which nothing in the app opens): the figures, the wide table and the filter. */
@RunWith(RobolectricTestRunner.class)
public class CustomerStatementTest {
    private final Device device = new Device();

    private void open() {
        device.signIn();
        device.start(new Intent(RuntimeEnvironment.getApplication(), CustomerStatementActivity.class).putExtra("title", "客户报表"));
    }

    @Test
    public void theReportShowsItsFiguresAndIsFiltered() {
        open();
        device.find("客户总数");
        device.find("86.5");
        device.find("李业务");
        device.click("tv_land_scape");
        assertTrue(device.current() instanceof LandscapeStatementActivity);
        device.find("周业务");
        device.back();
        device.click("筛选");
        device.click("cb_year");
        device.click("设计师");
        device.click("tv_confirm");
        // Ticking cb_year and choosing 设计师 must reach the server as fliterdatetype 5 and
        // fliterType 2, the parameter names spelt as the request carries them.
        Backend.Request sent = Backend.last("clerkclientreport");
        assertEquals("5", sent.get("fliterdatetype"));
        assertEquals("2", sent.get("fliterType"));
    }

    @Test
    public void theFilterReopensOnTheChosenGroup() {
        open();
        device.click("筛选");
        device.click("设计师");
        device.click("tv_confirm");
        // The second confirm comes without touching the groups, so fliterType must still be 2 from
        // the first choice.
        device.click("筛选");
        device.click("tv_confirm");
        assertEquals("2", Backend.last("clerkclientreport").get("fliterType"));
    }

    @Test
    public void ratesBelowOnePercentArePlottedOnTheChartNotAtItsTop() throws IOException {
        String report = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data"),
                "newmobilehandle/companyreport.ashx/clerkclientreport.json")), StandardCharsets.UTF_8);
        // The regex swaps the whole-number digits of each rate for a single 0, so a rate of "45.6"
        // becomes "0.6" and every rate falls under one percent.
        Backend.answer("/newmobilehandle/companyReport.ashx?action=clerkclientreport", report.replaceAll("\"rate\": \"\\d+", "\"rate\": \"0"));
        open();
        device.click("签单/弃单");
        // The drawn chart is taken as the first child of line_chart_view's second child, so this
        // test depends on that layout nesting.
        View chart = ((ViewGroup) ((ViewGroup) device.find("line_chart_view")).getChildAt(1)).getChildAt(0);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {   // a rate's point: 0.9% is near the baseline
                // Canvas y grows downward, so a y past half the height puts the point in the lower
                // half, near a zero baseline rather than at the top.
                assertTrue("point at " + y + " of " + chart.getHeight(), y > chart.getHeight() / 2f);
            }
        });
    }

    @Test
    public void aRefusalShowsItsMessage() {
        Backend.answer("/newmobilehandle/companyReport.ashx?action=clerkclientreport", "{\"status\":500,\"msg\":\"暂无报表权限\"}");
        open();
        device.find("暂无报表权限");
    }

    @Test
    public void theWideTableWaitsForAReport() {
        Backend.answer("/newmobilehandle/companyReport.ashx?action=clerkclientreport", "{\"status\":500,\"msg\":\"暂无报表权限\"}");
        open();
        device.click("确定");
        device.click("tv_land_scape");
        // With no report loaded, tapping tv_land_scape leaves the user on this screen instead of
        // opening LandscapeStatementActivity.
        assertTrue(device.current() instanceof CustomerStatementActivity);
    }
}
