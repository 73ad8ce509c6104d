/*
 * Covers the city picker on its own and from the home header. The first test builds
 * CityPickerActivity with Robolectric, types a pinyin prefix, and reads the filtered adapter and
 * the activity's result. The others tap home_address_tx on a signed-in Device, search, pick a row
 * and check the header text back on MainActivity, and the last also records the thread of every
 * change to that text.
 */
package com.mobile.cloudcubic.home.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/** Choosing a city: the list comes from the shipped city database, a search narrows it, a tap answers it. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {
    @Test
    public void searchedCityIsAnsweredToTheCaller() {
        Bundle data = new Bundle();
        data.putInt("num", 3);
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class,
                new Intent().putExtra("data", data)).setup().get();
        ListView cities = (ListView) picker.findViewById(R.id.city_list);

        ((EditText) picker.findViewById(R.id.search_city_edit)).setText("shenz");
        // The filter's result reaches the list through the main looper, so the looper is idled
        // before the adapter is counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, cities.getAdapter().getCount());
        assertEquals("深圳", cities.getAdapter().getItem(0));

        // A single row tap answers the caller, with no confirm step before the result code and
        // city extra are read.
        shadowOf(cities).performItemClick(0);
        assertEquals(20023, shadowOf(picker).getResultCode());
        assertEquals("深圳", shadowOf(picker).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void theHomeHeaderOfACompanyWithoutBranchesShowsThePickedCity() {
        // An isGroup of 0 with a single company row sets up the company without branches that this
        // test names.
        Backend.answer("/mobileHandle/company/company.ashx?action=chonsecompanylist",
                "{\"status\":200,\"data\":{\"isGroup\":0,\"companyCode\":\"\",\"rows\":[{\"id\":1,\"companyName\":\"云立方装饰总公司\",\"companyCode\":\"YLF001\"}]}}");
        Device device = new Device();
        device.signIn();
        device.click("home_address_tx");
        assertEquals(CityPickerActivity.class, device.current().getClass());
        device.type("search_city_edit", "shenz");
        device.row("city_list", 0);
        // After the row tap the picker has closed and MainActivity is on top again, with the new
        // city in its header.
        assertEquals(MainActivity.class, device.current().getClass());
        assertEquals("深圳", ((android.widget.TextView) device.find("home_address_tx")).getText().toString());
    }

    @Test
    public void theHomeHeaderTakesThePickedCityOnTheMainThread() {
        Backend.answer("/mobileHandle/company/company.ashx?action=chonsecompanylist",
                "{\"status\":200,\"data\":{\"isGroup\":0,\"companyCode\":\"\",\"rows\":[{\"id\":1,\"companyName\":\"云立方装饰总公司\",\"companyCode\":\"YLF001\"}]}}");
        Device device = new Device();
        device.signIn();
        // Each afterTextChanged call adds the thread it ran on, so both the number of header
        // updates and their thread can be checked.
        final List<Thread> setOn = new ArrayList<>();
        ((android.widget.TextView) device.find("home_address_tx")).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setOn.add(Thread.currentThread());   // a view is changed only on the main thread, as Android requires
            }
        });
        device.click("home_address_tx");
        device.type("search_city_edit", "hangz");
        device.row("city_list", 0);
        assertEquals("杭州", ((android.widget.TextView) device.find("home_address_tx")).getText().toString());
        // One entry means the header was set exactly once, and that thread must be the main
        // looper's.
        assertEquals(1, setOn.size());
        assertSame(Looper.getMainLooper().getThread(), setOn.get(0));
    }
}
