package com.mobile.cloudcubic.home.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** 客户分析 and 工地分析: the boards drawn from the stand-in's figures, and their explanation. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private final Device device = new Device();

    @Test
    public void customerTrendsShowTheFiguresByPeriodAndExplainThem() {
        device.signIn();
        device.click("客户分析");
        device.find("28");
        device.find("50.0%");
        device.find("弃单客户");
        assertEquals("0", Backend.last("newclient").get("tabIndex"));
        device.click("genright_btn");
        assertEquals("2", Backend.last("newclient").get("tabIndex"));
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AnalysisDescriptionActivity);
    }

    @Test
    public void siteStatisticsShowTheSitesByState() {
        device.signIn();
        device.click("工地分析");
        device.find("完工工地");
        device.find("92.5%");
        device.find("超期完工");
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AnalysisDescriptionActivity);
    }

    @Test
    public void aBoardReplyWithAnErrorShowsItsMessage() {
        Backend.answer("/mobileHandle/boss/clerkanalyse.ashx?action=newclient", "{\"status\":500,\"msg\":\"暂无查看权限\"}");
        device.signIn();
        device.click("客户分析");
        device.find("暂无查看权限");
    }
}
