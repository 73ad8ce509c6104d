/*
 * Checks the outreach clerk screen reached from the 外联推荐 source on a reported customer's page.
 * openTheClerk signs in, opens 客户报备 and its first row, then taps 外联推荐. The clerk is loaded by
 * clientSourceDetail with projectid 201. Replies set with Backend.answer before openTheClerk cover
 * a refusal and a clerk with no introduction.
 */
package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.AllModularListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A reported customer's source 外联推荐 opens the outreach clerk who brought it, and the clerk's earlier recommendations. */
@RunWith(RobolectricTestRunner.class)
public class OutreachClerkTest {
    private final Device device = new Device();

    private void openTheClerk() {
        device.signIn();
        device.click("客户报备");
        device.row("gencenter_list", 0);
        device.click("外联推荐");
    }

    @Test
    public void theClerkAndTheirRecommendationsAreShown() {
        openTheClerk();
        assertTrue(device.current() instanceof OutreachClerkActivity);
        // The clerk is asked for by the customer's projectid 201.
        assertEquals("201", Backend.last("clientSourceDetail").get("projectid"));
        device.find("陈外联");
        device.find("物业经理，常推荐业主");
        // cisum_linear opens the shared AllModularListActivity, which must ask historyPush for
        // source 外联推荐 and list the earlier recommendations.
        device.click("cisum_linear");
        assertTrue(device.current() instanceof AllModularListActivity);
        assertEquals("外联推荐", Backend.last("historyPush").get("source"));
        device.find("万科城8栋0502");
        device.find("刘女士");
    }

    @Test
    public void aRefusalShowsItsMessage() {
        // A status 500 reply's msg must be found as text on the screen.
        Backend.answer("/mobileHandle/client/myclientdetail.ashx?action=clientSourceDetail", "{\"status\":500,\"msg\":\"无权查看外联人员\"}");
        openTheClerk();
        device.find("无权查看外联人员");
    }

    @Test
    public void aClerkWithoutAnIntroductionIsShownWithoutTheRemarkRow() {
        // This reply has no remark field at all. The name must still show while beizhu_linear
        // stays hidden.
        Backend.answer("/mobileHandle/client/myclientdetail.ashx?action=clientSourceDetail",
                "{\"status\":200,\"data\":{\"source\":\"外联推荐\",\"RealName\":\"陈外联\",\"Avatars\":\"\",\"username\":\"13700001111\",\"pushCount\":2}}");
        openTheClerk();
        device.find("陈外联");
        assertFalse(device.find("beizhu_linear").isShown());
    }
}
