/*
 * Walks the two home boards and the analysis screens their pie charts open, checking the figures
 * shown, the activity each tap reaches and the parameters of the last request per action, such as
 * tabIndex, pageIndex, type and filedOrder. Failing or altered replies are installed with
 * Backend.answer, mostly before the screen that fetches them, though one test installs its failure
 * part way through so only a later request is refused. assertWhole checks that table cells are on
 * screen and that their text fits inside the padding, which relies on the native graphics mode
 * measuring real text.
 */
package com.mobile.cloudcubic.home.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/**
 * 客户分析 and 工地分析: the boards drawn from the stand-in's figures, their explanation, and the analysis screens.
 * Text is measured as on a device (native graphics, as the start runs), so a click's next frame lays the lists out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest {
    private final Device device = new Device();

    @Test
    public void customerTrendsShowTheFiguresByPeriodAndExplainThem() {
        device.signIn();
        device.click("客户分析");
        device.find("28");
        device.find("50.0%");
        device.find("弃单客户");
        // The board's first load asks for tabIndex 0; genright_btn then refetches with tabIndex 2,
        // read from the newest newclient request.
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
    public void theBoardsSlicesOpenTheAnalysesTheyBreakDownInto() {
        device.signIn();
        device.click("工地分析");
        device.click("total_piegraph");
        assertTrue(device.current() instanceof AcceptanceAnalysisActivity);
        device.click("图表");   // the screen opens on its table; the chart's ranking opens on 图表
        device.find("合格所占比排行");
        device.find("61.1%");
        // The acceptance screen loads its first page with pageIndex 1.
        assertEquals("1", Backend.last("acceptcount").get("pageIndex"));
        device.back();
        device.click("finished_piegraph");
        assertTrue(device.current() instanceof CompletionInspectionAnalysisActivity);
        device.click("图表");
        device.find("完工工地所占比排行");
        device.find("正常完工总数");
        device.back();
        device.back();
        device.click("客户分析");
        device.click("piegraph");
        assertTrue(device.current() instanceof SignCnDesignRankActivity);
        device.find("280000");
        device.click("图表");
        device.find("合同金额所占比排行");
        device.click("all_operation_btn1");
        // After all_operation_btn1, choosing 设计排行 refetches clerkrank with type 1.
        device.click("设计排行");
        assertEquals("1", Backend.last("clerkrank").get("type"));
        device.click("all_operation_btn");
        assertTrue(device.current() instanceof AnalysisDescriptionActivity);
    }

    @Test
    public void theAnalysesTablesShowEveryColumnWhole() {
        device.signIn();
        device.click("客户分析");
        device.click("piegraph");
        assertWhole("平均金额", "93333", "80000");   // 签单转换's last column
        device.back();
        device.back();
        device.click("工地分析");
        device.click("finished_piegraph");
        assertWhole("超期完工", "姓名", "孙工程");
    }

    /** Each text is seen whole: its cell not cut off by the table's edge, and the text within the cell's width. */
    private void assertWhole(String... texts) {
        for (String text : texts) {
            TextView cell = (TextView) device.find(text);
            assertTrue(text + " cut off", Device.onScreen(cell));
            // The room for text is the cell's width less its total left and right padding, which
            // also counts any compound drawables: a 200-pixel cell with 20 pixels on each side
            // leaves 160 for the measured text.
            assertTrue(text + " wider than its cell", cell.getPaint().measureText(text)
                    <= cell.getWidth() - cell.getTotalPaddingLeft() - cell.getTotalPaddingRight());
        }
    }

    @Test
    public void aPullDownAfterTheAcceptanceHeaderFailedShowsTheFigures() {
        // Only the header request fails; its message is dismissed, and a pull-down is then
        // simulated by calling the activity's own refresh callback.
        Backend.answer("/mobileHandle/boss/constructionplantanalyse.ashx?action=acceptthead", "{\"status\":500,\"msg\":\"表头加载失败\"}");
        device.signIn();
        device.click("工地分析");
        device.click("total_piegraph");
        device.find("表头加载失败");
        device.click("确定");
        ((AcceptanceAnalysisActivity) device.current()).onPullDownToRefresh(null);   // as a pull-down on the page
        // The refresh is settled before the checks, after which the count list must start again
        // from page 1 and show its 20个 figure.
        device.settle();
        assertEquals("1", Backend.last("acceptcount").get("pageIndex"));
        device.find("20个");
    }

    @Test
    public void aSortAfterAPullUpReloadsTheAcceptanceTableFromItsFirstPage() throws IOException {
        String counts = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data"),
                "mobilehandle/boss/constructionplantanalyse.ashx/acceptcount.json")), StandardCharsets.UTF_8);
        // pageCount is raised from 1 to 2 so that a pull-up has a next page to fetch.
        Backend.answer("/mobileHandle/boss/constructionplantanalyse.ashx?action=acceptcount", counts.replace("\"pageCount\": 1", "\"pageCount\": 2"));
        device.signIn();
        device.click("工地分析");
        device.click("total_piegraph");
        ((AcceptanceAnalysisActivity) device.current()).onPullUpToRefresh(null);   // as a pull-up on the page
        device.settle();
        assertEquals("2", Backend.last("acceptcount").get("pageIndex"));
        // Tapping 验收工地 asks for the order c1 desc, and that new order must restart at page 1
        // rather than carry on from page 2.
        device.click("验收工地");
        assertEquals("c1 desc", Backend.last("acceptcount").get("filedOrder"));
        assertEquals("1", Backend.last("acceptcount").get("pageIndex"));
    }

    @Test
    public void aFailedStepToTheNextMonthShowsNoneOfTheLastMonthsRows() {
        device.signIn();
        device.click("工地分析");
        device.click("total_piegraph");
        // The failing answer is set only after the screen has loaded, so the first page arrives
        // and only the request made by the back_view tap fails.
        Backend.answer("/mobileHandle/boss/constructionplantanalyse.ashx?action=acceptcount", "{\"status\":500,\"msg\":\"加载失败\"}");
        device.click("back_view");
        device.click("确定");
        // The whole screen's text is the failure message, and 孙工程, a name from the first load,
        // must not remain in it.
        assertFalse(device.screen(), device.screen().contains("孙工程"));
    }

    @Test
    public void aBoardReplyWithAnErrorShowsItsMessage() {
        Backend.answer("/mobileHandle/boss/clerkanalyse.ashx?action=newclient", "{\"status\":500,\"msg\":\"暂无查看权限\"}");
        device.signIn();
        device.click("客户分析");
        device.find("暂无查看权限");
    }
}
