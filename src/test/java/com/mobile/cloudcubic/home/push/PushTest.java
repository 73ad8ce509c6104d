package com.mobile.cloudcubic.home.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.home.push.decoration.DecoCompanyActivity;
import com.mobile.cloudcubic.home.push.house.HousingReDetilsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The push jobs from the home menu: 房圈, 龙虎榜, 业务链 and 装修公司, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Device device = new Device();

    @Before
    public void signIn() {
        device.signIn();
    }

    @Test
    public void housingPostsTheirDetailsAndPostingOne() {
        device.click("房圈");
        device.click("阳光花园三房急售");
        assertTrue(device.current() instanceof HousingReDetilsActivity);
        assertEquals("71", Backend.last("detail").get("id"));
        device.find("还在卖吗？");
        device.back();
        device.click("mintent_showwo");
        device.click("nocontent_btn");
        device.click("出售新房");
        device.type("input_titlename", "江景新房");
        device.click("submit_btn");
        device.find("请输入房源概况！");
        assertNull(Backend.last("add"));
        device.back();
        device.type("adddepobeizhu_ed", "首付三成");
        device.type("input_price", "180");
        device.click("submit_btn");
        Backend.Request sent = Backend.last("add");
        assertEquals("0", sent.get("type"));
        assertEquals("江景新房", sent.get("title"));
        assertEquals("首付三成", sent.get("content"));
        assertEquals("深圳", sent.get("city"));
        device.find("发布成功");
    }

    @Test
    public void rankingsAndTheTopOnesDetails() {
        device.click("龙虎榜");
        device.find("12个");
        device.click("销冠老李");
        assertEquals("10020", Backend.last("getclientrankinfo").get("wlusername"));
        device.find("男  32岁  深圳");
    }

    @Test
    public void businessChainShowsSubordinatesAndSuperior() {
        device.click("业务链");
        device.click("我的下级");
        device.find("总金额： 350 (元)");
        device.find("下线小刘");
        device.back();
        device.click("我的上级");
        device.find("上线老赵");
    }

    @Test
    public void aChainWithoutSubordinatesSaysSo() {
        Backend.answer("/mobilehandle/project/bussionesschain.ashx", "{\"status\":200,\"parentstatus\":1,\"childrenstatus\":0}");
        device.click("业务链");
        device.click("我的下级");
        device.find("已经没有下级！");
        assertTrue(device.current() instanceof ServiceChainActivity);
    }

    @Test
    public void withoutALocationTheDirectoryFallsBackToShenzhen() {
        device.click("装修公司");
        assertTrue(device.current() instanceof DecoCompanyActivity);
        device.find("当前定位城市：深圳");
        device.find("无法获取位置信息,未获取到权限");
    }
}
