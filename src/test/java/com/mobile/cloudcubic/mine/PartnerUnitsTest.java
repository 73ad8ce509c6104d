/*
 * Walks the signed-in app from the me tab into the partner units list, then into one unit's detail
 * and its reviews, and checks both the screens and the requests recorded by Backend. Every test
 * gets a fresh Device, so each one repeats the sign-in and tab clicks. Two tests first replace one
 * Backend answer with a reply that lacks fields, to show those screens still open and fill in. The
 * reviews helper searches the recorded requests by path, because the reviews request has no action
 * that Backend.last could match.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The me tab's 相关单位: the partner units with their scores and telephone numbers; a unit's reviews and a new review. */
@RunWith(RobolectricTestRunner.class)
public class PartnerUnitsTest {
    private final Device device = new Device();

    @Test
    public void partnerUnitsShowTheirScoresAndNumbers() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("coherentunits_re");
        // Opening the list requests it with tabIndex 0, the first tab.
        assertEquals("0", Backend.last("relativeunit").get("tabIndex"));
        device.find("南山水电工程队");
        device.find("5分  好评95  评论12");
    }

    @Test
    public void aUnitsReviewsAreReadAndItIsRated() {
        device.signIn();
        device.click("tab_rb_d");
        device.click("coherentunits_re");
        device.click("南山水电工程队");
        device.click("xiangxi_rela");
        assertTrue(device.current() instanceof CompanyScoreActivity);
        assertEquals("1102", reviews().get("companyid"));
        device.find("瓷砖质量好，送货准时");
        device.find("安装师傅很专业");
        // Choosing this filter sends the reviews request again with tabIndex 2, so the helper
        // finds the newer request, not the first load.
        device.click("差评");
        assertEquals("2", reviews().get("tabIndex"));

        device.click("all_operation_btn");
        device.row("construction_rat", 3);
        device.row("design_rat", 2);
        device.find("3 分");
        device.type("depobeizhu_ed", "服务周到");
        device.click("update_stop");
        // The sent scores are one more than the row positions given: construction row 3 gives
        // contruct 4, and design row 2 gives design 3, which also matches the "3 分" shown above;
        // grade 5 comes from a row this test never touches.
        Backend.Request sent = Backend.last("add");
        assertEquals("1102", sent.get("companyid"));
        assertEquals("4", sent.get("contruct"));
        assertEquals("3", sent.get("design"));
        assertEquals("5", sent.get("grade"));
        assertEquals("服务周到", sent.get("remarks"));
        device.click("确定");
        assertTrue(device.current() instanceof CompanyScoreActivity);
    }

    @Test
    public void aUnitWithoutAWebsiteShowsItsDetails() {
        // A detail reply with only id, name and tel, with no website and no other fields, must
        // still show the phone number.
        Backend.answer("/mobileHandle/project/companydetail.ashx?action=listnew", "{\"status\":200,\"data\":{\"row\":{\"id\":1102,\"companyName\":\"南山水电工程队\",\"tel\":\"0755-80000003\"}}}");
        device.signIn();
        device.click("tab_rb_d");
        device.click("coherentunits_re");
        device.click("南山水电工程队");
        device.find("0755-80000003");
    }

    @Test
    public void aReviewWithoutPicturesIsListed() {
        // One review with no picture list at all.
        Backend.answer("/mobileHandle/project/companycomment.ashx", "{\"status\":200,\"data\":{\"rows\":[{\"id\":3103,\"remark\":\"工期略长\",\"username\":\"李先生\"}]}}");
        device.signIn();
        device.click("tab_rb_d");
        device.click("coherentunits_re");
        device.click("南山水电工程队");
        device.click("xiangxi_rela");
        device.find("工期略长");
    }

    /** The last request for the unit's reviews (a path with no action). */
    private static Backend.Request reviews() {
        Backend.Request found = null;
        // The loop overwrites on every match, so the last matching request wins; it returns null
        // when no request path ends with the reviews handler.
        for (Backend.Request r : Backend.requests()) if (r.path.endsWith("companycomment.ashx")) found = r;
        return found;
    }
}
