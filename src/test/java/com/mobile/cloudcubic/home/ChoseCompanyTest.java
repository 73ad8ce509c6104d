/*
 * Covers switching company by tapping home_address_tx on the home tab. Both tests share the two
 * companies in ROWS as the canned company list. The first test picks the branch and checks that
 * the chonsecompany request carries its id 2 and code YLF002. It then checks that MainActivity's
 * header shows the branch's name. The second test makes the account a group with an empty company
 * code and refuses the switch. It checks the forced prompt at sign-in, the message on backing out,
 * and that a refused switch leaves the list open.
 */
package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Switching company from the home tab's header: the choice is sent and the home tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChoseCompanyTest {
    private static final String LIST = "/mobileHandle/company/company.ashx?action=chonsecompanylist";
    /**
     * Two companies, with ids 1 and 2; the tests pick id 2 and expect its id and code in the
     * switch request.
     */
    private static final String ROWS = "\"rows\":[{\"id\":1,\"companyName\":\"云立方装饰总公司\",\"companyCode\":\"YLF001\"},"
            + "{\"id\":2,\"companyName\":\"云立方装饰城南分公司\",\"companyCode\":\"YLF002\"}]";
    private final Device device = new Device();

    @Test
    public void theChosenCompanyIsSentAndShownOnTheHomeTab() {
        device.signIn();
        device.click("home_address_tx");
        assertTrue(device.current() instanceof ChoseCompanyActivity);
        // Registered only after the list screen is already current; choseChilCompanyName matches
        // the branch that is then picked.
        Backend.answer(LIST, "{\"status\":200,\"data\":{\"isGroup\":0,\"companyCode\":\"YLF002\",\"choseChilCompanyName\":\"云立方装饰城南分公司\"," + ROWS + "}}");
        device.click("云立方装饰城南分公司");
        assertEquals("2", Backend.last("chonsecompany").get("branchOfficeInfo"));
        assertEquals("YLF002", Backend.last("chonsecompany").get("companycode"));
        assertTrue(device.current() instanceof MainActivity);
        assertEquals("云立方装饰城南分公司", ((android.widget.TextView) device.find("home_address_tx")).getText().toString());
    }

    @Test
    public void aRefusedSwitchKeepsTheListAndAGroupAccountMustChooseFirst() {
        // isGroup 1 with an empty companyCode is the case this test expects to raise the 知道了
        // prompt right after signing in.
        Backend.answer(LIST, "{\"status\":200,\"data\":{\"isGroup\":1,\"companyCode\":\"\"," + ROWS + "}}");
        Backend.answer("/mobileHandle/company/company.ashx?action=chonsecompany", "{\"status\":500,\"msg\":\"无权切换到该公司\"}");
        device.signIn();
        device.find("第一次登录集团版请先选择该帐号支持的分公司，否则您无法查看所需要数据。");
        device.click("知道了");
        assertTrue(device.current() instanceof ChoseCompanyActivity);
        // Backing out without a choice is expected to show 请选择一个公司; the second back dismisses that
        // message and leaves the list in place for the pick.
        device.back();
        device.find("请选择一个公司");
        device.back();

        device.click("云立方装饰城南分公司");
        device.find("无权切换到该公司");
        assertTrue(device.current() instanceof ChoseCompanyActivity);
    }
}
