/*
 * Lets the user pick a city from a hot-city grid or from the city-database list, which a search
 * box filters as the user types. The chosen name is then handed back according to the caller's num
 * mode. onCreate copies the database file before any query, then fills the names list that backs
 * the list adapter. Every text change refills that same list from either all cities or a search.
 * Taps on the grid and on the list both end in pick, which stores or returns the name and finishes
 * the activity.
 */
package com.mobile.cloudcubic.home.city;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.adapter.HotCityGridAdapter;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 城市选择：热门城市、城市库列表与模糊搜索。
 * 调用方在 "data" 中以 num 区分：1 首页（存 citys 并通知 "city"），2 装修公司（存 cityarea，返回时刷新），
 * 3 发布房源（以结果码 20023 返回 city 与 cityarea）。
 */
public class CityPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private int num;
    private DBManager dbManager;
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> cityAdapter;
    private HotCityGridAdapter hotAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        // A missing "data" bundle and a missing num key both fall back to mode 1.
        num = bundle == null ? 1 : bundle.getInt("num", 1);
        dbManager = new DBManager(this);
        // Called before the first city query in this method reads the database.
        dbManager.copyDBFile();
        GridView hotGrid = (GridView) findViewById(R.id.hot_city_grid);
        hotAdapter = new HotCityGridAdapter(this);
        hotGrid.setAdapter(hotAdapter);
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(hotAdapter.getItem(position));
            }
        });
        ListView cityList = (ListView) findViewById(R.id.city_list);
        // The adapter holds the names list itself, so showCities must change that list in place
        // and notify, not replace it.
        cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(this);
        showCities(dbManager.getAllCities());
        ((EditText) findViewById(R.id.search_city_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box restores the full list, and any other text goes to searchCity as
                // typed; typing "sh" and then deleting both letters shows every city again.
                showCities(s.length() == 0 ? dbManager.getAllCities() : dbManager.searchCity(s.toString()));
            }
        });
    }

    /**
     * Clears and refills the shared names list with one name per City, in the given order, then
     * tells the adapter to redraw. Because of this, a row position in the list is also an index
     * into names for onItemClick.
     */
    private void showCities(List<City> cities) {
        names.clear();
        for (City city : cities) {
            names.add(city.getName());
        }
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Valid because names holds exactly the rows currently shown.
        pick(names.get(position));
    }

    /**
     * 把选中的城市交给调用方
     */
    private void pick(String city) {
        // Every mode opens the editor, but only modes 1 and 2 write to it.
        SharedPreferences.Editor editor = getSharedPreferences("cloudcity", Context.MODE_PRIVATE).edit();
        if (num == 1) {
            // commit writes synchronously, so the stored name is in place before the "city" event
            // reaches listeners.
            editor.putString("citys", city).commit();
            EventBus.getDefault().post("city");
        } else if (num == 2) {
            editor.putString("cityarea", city).commit();
            // Mode 2 signals through a static flag in Utils rather than through an event.
            Utils.DECO_COMPANY = 1;
        } else {
            // A city has no separate county here, so the same name goes back twice.
            Intent intent = new Intent();
            intent.putExtra("city", city);
            intent.putExtra("cityarea", city);
            // Every num other than 1 or 2 takes this branch, not just 3.
            setResult(20023, intent);
        }
        // Each mode finishes the screen after handing the name over.
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_city_picker_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "选择城市";
    }
}
