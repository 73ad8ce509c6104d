/*
 * Exercises the list screen opened from 我的客源 by reading the parameters of the bussionessclientlist
 * requests it sends. The first test follows tab switching from tabIndex 0 to 2, then a keyword
 * search that restarts at pageindex 1. It continues with a pull that loads page 2 from a canned
 * one-row reply and leaves the adapter with 5 rows, and ends with a row tap into
 * CustomerDetailsActivity. The other tests check that a keyword containing # is sent whole and
 * that the msg of a status 500 reply is shown.
 */
package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.customer.CustomerDetailsActivity;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The shared list screen as the home menu opens it for 我的客源: tabs, search, paging and a row. */
@RunWith(RobolectricTestRunner.class)
public class AllModularListTest {
    /**
     * Canned replies are registered under this path; its action also names the requests that the
     * assertions read.
     */
    private static final String LIST = "/mobileHandle/myproject/myprojectlist.ashx?action=bussionessclientlist";
    private final Device device = new Device();

    @Test
    public void tabsSearchPagesAndARowOpenTheCustomer() {
        device.signIn();
        device.click("我的客源");
        device.find("翠湖花园3栋1201");
        assertEquals("0", Backend.last("bussionessclientlist").get("tabIndex"));

        device.click("全部客户");
        assertEquals("2", Backend.last("bussionessclientlist").get("tabIndex"));

        SearchView search = (SearchView) device.find("search_view");
        // Typing into the edit text and firing IME_ACTION_SEARCH starts the search as the
        // keyboard's search key would; settle is called before the request is read.
        search.getEditText().setText("13900000002");
        search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle();
        assertEquals("13900000002", Backend.last("bussionessclientlist").get("keyword"));
        assertEquals("1", Backend.last("bussionessclientlist").get("pageindex"));

        // Registered before the pull, so the next page gets this single row with projectId 203.
        Backend.answer(LIST, "{\"status\":200,\"data\":{\"rows\":[{\"projectId\":203,\"projectname\":\"滨江一号9栋301\",\"clientname\":\"钱先生\"}]}}");
        device.pull("pullScrollview", false);
        assertEquals("2", Backend.last("bussionessclientlist").get("pageindex"));
        assertEquals(5, ((ListView) device.find("listView")).getAdapter().getCount());

        // 赵女士 comes from the earlier pages, not the canned row; its data bundle is expected to
        // carry id 202 and iscloud 1.
        device.click("赵女士");
        assertTrue(device.current() instanceof CustomerDetailsActivity);
        Bundle data = device.current().getIntent().getBundleExtra("data");
        assertEquals(202, data.getInt("id"));
        assertEquals(1, data.getInt("iscloud"));
    }

    @Test
    public void aSearchSendsTheWholeText() {
        device.signIn();
        device.click("我的客源");
        SearchView search = (SearchView) device.find("search_view");
        search.getEditText().setText("3#1201");
        search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle();
        assertEquals("3#1201", Backend.last("bussionessclientlist").get("keyword"));
    }

    @Test
    public void aRefusedListShowsItsMessage() {
        // The refusal is registered before signing in, so the very first list load gets it.
        Backend.answer(LIST, "{\"status\":500,\"msg\":\"无权查看客源\"}");
        device.signIn();
        device.click("我的客源");
        device.find("无权查看客源");
    }
}
