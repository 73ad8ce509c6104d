package com.mobile.cloudcubic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.home.AllApplicationActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.city.CityPickerActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The home tab's grid from the stand-in: each kind of entry opens its screen, an unknown one says so. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Device device = new Device();

    @Test
    public void eachKindOfEntryOpensItsScreen() {
        device.signIn();
        device.find("公司通知：2026-12-01 起执行新的工地巡检标准");
        device.click("所有客户");
        assertTrue(device.current() instanceof ClientArchivesActuivity);
        home();
        device.click("录入新客户");
        assertTrue(device.current() instanceof CustomerDefinedAddActivity);
        home();
        device.click("我的客源");
        assertTrue(device.current() instanceof AllModularListActivity);
        device.find("近一月客户");
        home();
        device.click("全部");
        assertTrue(device.current() instanceof AllApplicationActivity);
        home();
        device.click("利润分析");
        assertTrue(device.current() instanceof MainActivity);
        device.find("该模块已被移除或已替换，请到全部应用中重新管理!");
    }

    /** Back to the home tab (the screens opened are other parts': they are closed, not used). */
    private void home() {
        while (!(device.current() instanceof MainActivity)) {
            device.current().finish();
            device.settle();
        }
    }

    @Test
    public void aFailedMenuLoadShowsItsMessageAndTheDefaultEntries() {
        Backend.answer("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", "{\"status\":500,\"msg\":\"服务器忙\"}");
        device.signIn();
        device.find("服务器忙");
        device.back();
        device.find("欢迎使用云立方装修管理");
        assertNotNull(Backend.last("defaultmodule"));
    }

    /** A company with no branches is located by the phone; the map service can't be had here, and its code is shown. */
    @Test
    public void aFailedReverseGeocodeShowsItsCode() {
        Backend.answer("/mobileHandle/company/company.ashx?action=chonsecompanylist", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"rows\":[]}}");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        device.signIn();
        for (int i = 0; i < 10 && Device.toast() == null; i++) {
            device.settle();   // the map service's answer comes on its own thread
        }
        assertTrue(device.current() instanceof MainActivity);
        assertTrue(String.valueOf(Device.toast()), String.valueOf(Device.toast()).matches("\\d+"));
    }

    /** A company that is no group and has no code yet is offered the city picker, as with an empty code. */
    @Test
    public void aCompanyListWithoutACodeIsTaken() {
        Backend.answer("/mobileHandle/company/company.ashx?action=chonsecompanylist", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"isGroup\":0,\"rows\":[{\"id\":1,\"companyName\":\"云立方装饰总公司\"}]}}");
        device.signIn();
        device.click("home_address_tx");
        assertTrue(device.current() instanceof CityPickerActivity);
    }

    /** The map SDK's fix on a phone that keeps its device id back is taken: its city is stored, no crash. */
    @Test
    public void aMapFixOnAPhoneThatKeepsItsDeviceIdBackIsTaken() throws Exception {
        device.signIn();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        AMapLocation fix = new AMapLocation("gps");
        fix.setProvince("广东省");
        fix.setCity("深圳市");
        fix.setDistrict("福田区");
        AMapLocationListener sdk = null;
        for (int i = 1; sdk == null; i++) {   // the listener that the home tab hands the map SDK
            Class<?> c = Class.forName(FragmentHome.class.getName() + "$" + i);
            if (AMapLocationListener.class.isAssignableFrom(c)) {
                Constructor<?> made = c.getDeclaredConstructors()[0];
                made.setAccessible(true);
                sdk = (AMapLocationListener) made.newInstance(((MainActivity) device.current()).fragments.get(0));
            }
        }
        sdk.onLocationChanged(fix);
        assertEquals("深圳市", SharePreferencesUtils.getBasePreferencesStr(device.current(), "city"));
    }
}
