package com.mobile.cloudcubic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.mine.SettingActivity;
import com.mobile.cloudcubic.mine.UpdatePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The organization and me tabs of the main screen: their rows, from the stand-in, open their screens. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private final Device device = new Device();

    /** Back to the tabs (the screens opened are other parts': they are closed, not used). */
    private void close() {
        while (!(device.current() instanceof MainActivity)) {
            if (device.dialog() != null) device.dialog().dismiss();
            device.current().finish();
            device.settle();
        }
    }

    @Test
    public void organizationAndMeRowsOpenTheirScreens() {
        device.signIn();
        device.click("组织");
        device.find("云立方装饰总公司");
        device.find("6个部门");
        device.click("部门管理");
        assertTrue(device.current() instanceof DepartmentManagementActivity);
        close();

        device.click("我的");
        device.find("张三");
        device.click("修改密码");
        assertTrue(device.current() instanceof UpdatePwdActivity);
        assertEquals(Device.MOBILE, device.current().getIntent().getBundleExtra("data").getString("username"));
        close();
        device.click("设置");
        assertTrue(device.current() instanceof SettingActivity);
    }
}
