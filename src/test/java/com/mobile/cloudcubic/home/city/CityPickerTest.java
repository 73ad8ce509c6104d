package com.mobile.cloudcubic.home.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
        ShadowLooper.idleMainLooper();
        assertEquals(1, cities.getAdapter().getCount());
        assertEquals("深圳", cities.getAdapter().getItem(0));

        shadowOf(cities).performItemClick(0);
        assertEquals(20023, shadowOf(picker).getResultCode());
        assertEquals("深圳", shadowOf(picker).getResultIntent().getStringExtra("city"));
    }
}
