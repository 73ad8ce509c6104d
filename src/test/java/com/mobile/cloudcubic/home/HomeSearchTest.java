/*
 * Tests the search screen opened from searchtoser_tx1 on the home tab; the search helper types a
 * keyword into home_search_edit and presses enter there. The checks read the keyword of the
 * indexsearch request, find grouped result text and open a customer result. They also check that
 * each 查看更多 link passes the keyword on. The last test covers an empty rows reply and a status 500
 * reply.
 */
package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Search from the home tab's search bar: the keyword is sent, the results shown, a result opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {
    private final Device device = new Device();

    /**
     * Every search goes through here, so each test sends its keyword the same way, by the enter
     * key on the edit field.
     */
    private void search(String keyword) {
        device.type("home_search_edit", keyword);
        device.enter("home_search_edit");
    }

    @Test
    public void aResultOpensItsProjectAndMoreOpensTheGroupsList() {
        device.signIn();
        device.click("searchtoser_tx1");
        assertTrue(device.current() instanceof HomeNewSearchActivity);
        search("13900000001");
        assertEquals("13900000001", Backend.last("indexsearch").get("keyword"));
        device.find("付款申请");
        device.find("翠湖花园材料款付款申请");
        device.find("客户：赵女士");

        device.click("海景苑5栋802");
        assertTrue(device.current() instanceof CustomerDefineDetailsActivity);
        assertEquals(202, device.current().getIntent().getIntExtra("id", 0));
        assertEquals(2, device.current().getIntent().getIntExtra("custType", 0));
        // The detail screen is finished and settled, so the next click lands on the search results
        // again.
        device.current().finish();
        device.settle();

        device.click("查看更多客户");
        // 查看更多客户 must hand on the same keyword as the searchStr extra.
        assertEquals("13900000001", device.current().getIntent().getStringExtra("searchStr"));
    }

    @Test
    public void moreApprovalsOpenTheApprovalListWithTheKey() {
        device.signIn();
        device.click("searchtoser_tx1");
        search("邵");
        device.click("查看更多审批");
        assertTrue(device.screen(), device.current() instanceof ApprovalActivity);
        Backend.Request list = Backend.last("myworklist");
        assertEquals("邵", list.get("keyWord"));
        // The approval list is expected to open at tab 0, with the keyword sent as keyWord.
        assertEquals("0", list.get("tabIndex"));
        device.find("张三_请假申请");
    }

    @Test
    public void noResultsShowTheEmptyPanelAndARefusalItsMessage() {
        device.signIn();
        device.click("searchtoser_tx1");
        // An empty rows array drives the no-results panel, and the result list is expected to be
        // hidden.
        Backend.answer("/mobileHandle/ccuser/indexsearch.ashx?action=indexsearch", "{\"status\":200,\"data\":{\"rows\":[]}}");
        search("x");
        assertEquals(View.VISIBLE, device.find("no_search_rela").getVisibility());
        assertEquals(View.GONE, device.find("home_search_list").getVisibility());

        // Registered on the same path after the empty reply, so the next search is expected to get
        // this refusal instead.
        Backend.answer("/mobileHandle/ccuser/indexsearch.ashx?action=indexsearch", "{\"status\":500,\"msg\":\"搜索服务暂不可用\"}");
        search("y");
        device.find("搜索服务暂不可用");
    }
}
