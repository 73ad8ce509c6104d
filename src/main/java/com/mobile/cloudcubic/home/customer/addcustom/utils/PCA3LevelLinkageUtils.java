/*
 * Shows a bottom-sheet dialog with three linked wheels for province, city and district, built from
 * region data parsed from an asset XML file. initProvinceDatas fills a province list, a map from
 * province to cities and a map from city to districts. The wheel callbacks use these to refill the
 * lower wheels and to track the current names. While any wheel scrolls, isScroll blocks the
 * confirm button and dims its text until 400 ms after scrolling ends. Names saved in preferences
 * preset the wheels by substring match. Confirm hands the three names to SelectPCAI and dismisses
 * the dialog.
 */
package com.mobile.cloudcubic.home.customer.addcustom.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.CityModel;
import com.mobile.cloudcubic.home.city.DistrictModel;
import com.mobile.cloudcubic.home.push.house.entity.ProvinceModel;
import com.mobile.cloudcubic.home.push.house.entity.XmlParserHandler;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * 3级联动地区筛选框
 */
public class PCA3LevelLinkageUtils {
    /**
     * The current names start null unless preferences supply them. They are what confirm reports.
     */
    private String mCurrentProviceName, mCurrentCityName;
    /**
     * Maps a province name to its city names, in the order parsed.
     */
    private Map<String, ArrayList<String>> mCitisDatasMap = new HashMap<String, ArrayList<String>>();
    /**
     * District and zip start as empty strings, unlike province and city.
     */
    private String mCurrentDistrictName = "", mCurrentZipCode = "";
    /**
     * key - 地区  values - 对应的地区列表
     */
    private Map<String, ArrayList<String>> mDistrictDatasMap = new HashMap<String, ArrayList<String>>();
    /**
     * 所有省
     */
    private ArrayList<String> mProvinceDatas = new ArrayList<String>();
    /**
     * key - 区域 values - 邮编
     */
    @SuppressWarnings("unused")
    private Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    /**
     * Callback that receives the chosen province, city and district names when the user confirms.
     */
    public interface SelectPCAI {
        /**
         * @param mCurrentProviceName 省
         * @param mCurrentCityName    市
         * @param mCurrentDistrictName 县
         */
        void selectPCA(String mCurrentProviceName, String mCurrentCityName, String mCurrentDistrictName);
    }
    /**
     * Public so callers can reach the dialog, for example to dismiss it.
     */
    public AlertDialog dialog;
    /**
     * True while a wheel is being dragged. Confirm is ignored until the delayed reset clears it.
     */
    private boolean isScroll;
    /**
     * Bound to the constructing thread's Looper. The object must be built on a thread that has
     * one, normally the main thread, because the posted runnables change views.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Parses the region data again, wires up the wheels, presets them from saved names, shows the
     * dialog and returns this. The context is cast to Activity for the preferences read, so it
     * must be an Activity.
     */
    public PCA3LevelLinkageUtils showDayDialog(Context context, final SelectPCAI selectPCAI) {
        dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle).create();
        // Must run before the wheels get their data, since every list below comes from these maps.
        initProvinceDatas(context);
        final View inflate = LayoutInflater.from(context).inflate(R.layout.home_bottom_day_dialog, null);
        WheelView wheelView_day = (WheelView) inflate.findViewById(R.id.wheelView_day);
        final WheelView wheelView_hour = (WheelView) inflate.findViewById(R.id.wheelView_hour);
        final WheelView wheelView_time = (WheelView) inflate.findViewById(R.id.wheelView_time);

        final TextView tv_confirm = (TextView) inflate.findViewById(R.id.tv_confirm);

        //数据记忆
        HashMap<String, String> hashs = SharePreferencesUtils.getBasePreferencesStrGroup((Activity) context, "province", "city", "area");
        // Each saved name replaces the current one only when it is non-empty.
        if (!TextUtils.isEmpty(hashs.get("province"))) {
            mCurrentProviceName = hashs.get("province");
        }
        if (!TextUtils.isEmpty(hashs.get("city"))) {
            mCurrentCityName = hashs.get("city");
        }
        if (!TextUtils.isEmpty(hashs.get("area"))) {
            mCurrentDistrictName = hashs.get("area");
        }

        wheelView_day.setCyclic(false);
        // The province wheel gets every province. The city and district wheels start from the
        // saved province and city.
        wheelView_day.setData(mProvinceDatas);
        wheelView_day.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Clears isScroll and restores the full-color confirm text 400 ms after scrolling
                // stops. Until then, taps on confirm do nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScroll = false;
                        tv_confirm.setTextColor(Color.parseColor("#14a4f4"));
                    }
                }, 400);

                try {
                    // An unknown province gives an empty city list instead of null.
                    wheelView_hour.refreshData(mCitisDatasMap.get(mProvinceDatas.get(id)) == null ? new ArrayList<String>() : mCitisDatasMap.get(mProvinceDatas.get(id)));
                    wheelView_hour.setDefault(0);
                    // Districts come from the first city of the new province. If that province has
                    // no city list, the exception skips the province update on the next line, and
                    // the name set by selecting stays in place.
                    wheelView_time.refreshData(mDistrictDatasMap.get(mCitisDatasMap.get(mProvinceDatas.get(id)).get(0)) == null ? new ArrayList<String>() : mDistrictDatasMap.get(mCitisDatasMap.get(mProvinceDatas.get(id)).get(0)));
                    wheelView_time.setDefault(0);
                    mCurrentProviceName = mProvinceDatas.get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void selecting(int id, String text) {
                isScroll = true;
                // The same blue with a lower alpha, which marks confirm as disabled while
                // scrolling.
                tv_confirm.setTextColor(Color.parseColor("#5014a4f4"));
                try {
                    mCurrentProviceName = mProvinceDatas.get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wheelView_hour.setCyclic(false);
        wheelView_hour.setData(mCitisDatasMap.get(mCurrentProviceName));
        wheelView_hour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScroll = false;
                        tv_confirm.setTextColor(Color.parseColor("#14a4f4"));
                    }
                }, 400);

                try {
                    // Cities are looked up through mCurrentProviceName, so this relies on the
                    // province wheel having set it first.
                    wheelView_time.refreshData(mDistrictDatasMap.get(mCitisDatasMap.get(mCurrentProviceName).get(id)) == null ? new ArrayList<String>() : mDistrictDatasMap.get(mCitisDatasMap.get(mCurrentProviceName).get(id)));
                    wheelView_time.setDefault(0);
                    mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void selecting(int id, String text) {
                isScroll = true;
                tv_confirm.setTextColor(Color.parseColor("#5014a4f4"));
                try {
                    mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wheelView_time.setCyclic(false);
        wheelView_time.setData(mDistrictDatasMap.get(mCurrentCityName));
        wheelView_time.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScroll = false;
                        tv_confirm.setTextColor(Color.parseColor("#14a4f4"));
                    }
                }, 400);

                try {
                    // Indexing by the current city means the district list must match what the
                    // district wheel shows.
                    mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void selecting(int id, String text) {
                isScroll = true;
                tv_confirm.setTextColor(Color.parseColor("#5014a4f4"));
                try {
                    mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //按顺序赋值
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap during scrolling, or in the 400 ms after it, is dropped, so a name still
                // changing is never reported.
                if(!isScroll){
                    selectPCAI.selectPCA(mCurrentProviceName,mCurrentCityName,mCurrentDistrictName);
                    dialog.dismiss();
                }
            }
        });

        // Preset matching uses contains, so a saved name that is part of a longer listed name
        // still matches. The first province that matches wins. There are three exits: province,
        // city and district all preset; province only; or none.
        for(int j=0;j<mProvinceDatas.size();j++){
            if(!TextUtils.isEmpty(mCurrentProviceName)&&mProvinceDatas.get(j).contains(mCurrentProviceName)){
                wheelView_day.setDefault(j);

                // Cities are looked up by the province found at index j.
                for(int k=0;k<mCitisDatasMap.get(mProvinceDatas.get(j)).size();k++){
                    // A city match presets the city wheel. The district search that follows stops
                    // at the first district that contains the saved name.
                    if(!TextUtils.isEmpty(mCurrentCityName)&&mCitisDatasMap.get(mProvinceDatas.get(j)).get(k).contains(mCurrentCityName)){
                        wheelView_hour.setDefault(k);

                        ArrayList<String> districts = mDistrictDatasMap.get(mCitisDatasMap.get(mProvinceDatas.get(j)).get(k));
                        for(int i=0;districts!=null&&i<districts.size();i++){
                            if(!TextUtils.isEmpty(mCurrentDistrictName)&&districts.get(i).contains(mCurrentDistrictName)){
                                wheelView_time.setDefault(i);
                                break;
                            }
                        }

                        // The same delayed reset the wheel callbacks schedule, so confirm is
                        // enabled once the preset settles.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isScroll = false;
                                tv_confirm.setTextColor(Color.parseColor("#14a4f4"));
                            }
                        }, 400);

                        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
                        dialog.show();
                        // setContentView runs after show, so the custom layout replaces the
                        // content the AlertDialog sets up on first show.
                        dialog.setContentView(inflate);
                        Window window = dialog.getWindow(); //得到dialog的窗体
                        // Pins the window to the bottom and stretches it to full width, so it
                        // appears as a bottom sheet.
                        window.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        return this;
                    }
                }

                // Reached when the province matched but no city did. Only the province wheel is
                // preset.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScroll = false;
                        tv_confirm.setTextColor(Color.parseColor("#14a4f4"));
                    }
                }, 400);

                dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
                dialog.show();
                dialog.setContentView(inflate);
                Window window = dialog.getWindow(); //得到dialog的窗体
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                return this;
            }
        }

        // When no province matches, the dialog is shown without presets.
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        // Shows the dialog with the same bottom, full-width window setup as the preset paths.
        dialog.show();
        dialog.setContentView(inflate);
        Window window = dialog.getWindow(); //得到dialog的窗体
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return this;
    }
    /**
     * Reads the region tree with a SAX parser into the three lookup structures. Any exception is
     * printed and leaves the data as it was.
     */
    private void initProvinceDatas(Context mContext) {
        // The regions come from assets/province_base.xml, as for the other region pickers.
        try {
            InputStream input = mContext.getAssets().open("province_base.xml");
            XmlParserHandler handler = new XmlParserHandler();
            SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
            input.close();
            // Cleared only after parsing succeeds, so a failed parse keeps the previous list. The
            // maps are not cleared; a repeat parse overwrites their entries under the same keys.
            mProvinceDatas.clear();
            for (ProvinceModel province : handler.getDataList()) {
                ArrayList<String> cities = new ArrayList<String>();
                for (CityModel city : province.getCityList()) {
                    ArrayList<String> districts = new ArrayList<String>();
                    for (DistrictModel district : city.getDistrictList()) {
                        districts.add(district.getName());
                        // Zip codes are stored by district name, so districts with the same name
                        // share the last parsed code.
                        mZipcodeDatasMap.put(district.getName(), district.getZipcode());
                    }
                    cities.add(city.getName());
                    mDistrictDatasMap.put(city.getName(), districts);
                }
                mProvinceDatas.add(province.getName());
                mCitisDatasMap.put(province.getName(), cities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
