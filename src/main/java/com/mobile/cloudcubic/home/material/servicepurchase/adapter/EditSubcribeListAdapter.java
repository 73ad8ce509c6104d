/*
 * Adapter for an editable list of machine rows, each showing machine details, a worker line and a
 * quantity stepper with an editable count field. Taps on minus and plus change the row's
 * MachineInfo count in place in the shared list, redraw, and report through the SubcribeCount
 * callback; taps on the worker line and the row body are only forwarded. Focus changes on the
 * count field use a keyboard check built from window and display measurements to decide whether to
 * clear, select or restore the text and which edit state to report. Typed text is reported per
 * keystroke through a watcher that reads the row position from the field's tag at each event.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;

import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("InflateParams")
public class EditSubcribeListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {
    private Context mContext;
    /**
     * The caller's list, held by reference: count changes made in onClick land in the same
     * MachineInfo objects the caller holds, and every row lookup is by position into it.
     */
    private List<MachineInfo> mList;
    private LayoutInflater mInflater;
    /**
     * Null until setPurchaseCountListener is called; each callback site checks for null, so
     * without a listener the stepper still changes counts but nothing is reported.
     */
    private SubcribeCount icallBack=null;
    /**
     * The context is later cast to Activity for sizing and window measurement, so it must be an
     * Activity or those casts throw ClassCastException.
     */
    public EditSubcribeListAdapter(Context context, List<MachineInfo> subscribenumberbeans) {
        this.mContext = context;
        this.mList = subscribenumberbeans;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds one row; row views are reused, so every view that carries a position tag is re-tagged
     * on each call, not only when first inflated.
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_servicepurchase_editsubribelist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mMaterialsListItemRelative = convertView.findViewById(R.id.materials_list_item_relative);
            viewHolder.mDutyPersonLinear = (LinearLayout) convertView.findViewById(R.id.duty_person_linear);
            viewHolder.dutyPerson = (TextView) convertView.findViewById(R.id.duty_person);
            viewHolder.machineNameTv = (TextView) convertView.findViewById(R.id.tv_machine_name);
            viewHolder.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_machine_classify);
            viewHolder.machineModelTv = (TextView) convertView.findViewById(R.id.tv_people_classify);
            viewHolder.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);
            viewHolder.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);
            viewHolder.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);

            viewHolder.reduce = (TextView) convertView.findViewById(R.id.material_count_reduce);
            viewHolder.number = (EditText) convertView.findViewById(R.id.material_number);
            viewHolder.add = (TextView) convertView.findViewById(R.id.material_count_add);

            viewHolder.number.setTag(position);
            convertView.setTag(viewHolder);

            // The watcher and focus listener are attached only when the view is inflated;
            // attaching them in the bind path would stack another watcher on the same field at
            // each reuse.
            viewHolder.number.addTextChangedListener(new AttTextWatcher(viewHolder));
            viewHolder.number.setOnFocusChangeListener(this);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row now shows a different position, so the count field's tag must be
            // updated or the watcher and focus handler would act on the previous row.
            viewHolder.number.setTag(position);
        }

        viewHolder.machineNameTv.setText(mList.get(position).machineName);
        viewHolder.machineClassifyTv.setText("类别：" + mList.get(position).machineClassify);
        viewHolder.machineModelTv.setText("类型：" + mList.get(position).machineModel);
        viewHolder.machineNumberTv.setText("编号：" + mList.get(position).machineNumber);
        viewHolder.machinePriceTv.setText(mList.get(position).machinePrice);
        viewHolder.machineReferencePriceTv.setText("参考价：" + mList.get(position).machineReferencePrice);
        // setText here fires the attached TextWatcher, so binding a row also sends input and end
        // callbacks carrying the stored count.
        viewHolder.number.setText(mList.get(position).count + "");

        viewHolder.reduce.setTag(position);
        viewHolder.reduce.setOnClickListener(this);

        viewHolder.add.setTag(position);
        viewHolder.add.setOnClickListener(this);

        // The worker line's width comes from Utils.getUISize with factor 0.5 and its height wraps
        // content; the line is made visible on every bind.
        DynamicView.dynamicSizeRela(Utils.getUISize((Activity) mContext, 0.5), ViewGroup.LayoutParams.WRAP_CONTENT, viewHolder.mDutyPersonLinear);
        viewHolder.mDutyPersonLinear.setVisibility(View.VISIBLE);

        // An empty or null workName still leaves the label prefix, so the row keeps its clickable
        // worker line.
        if(TextUtils.isEmpty(mList.get(position).workName)){
            viewHolder.dutyPerson.setText("工人：");
        }else{
            viewHolder.dutyPerson.setText("工人：" + mList.get(position).workName);
        }

        viewHolder.mDutyPersonLinear.setTag(position);
        viewHolder.mDutyPersonLinear.setOnClickListener(this);

        // The row body gets its width from factor 0.65 and a fixed 78dp height, and its clicks go
        // to itemIntent.
        DynamicView.dynamicSizeRela(Utils.getUISize((Activity) mContext, 0.65), Utils.dip2px(mContext,78), viewHolder.mMaterialsListItemRelative);
        viewHolder.mMaterialsListItemRelative.setTag(position);
        viewHolder.mMaterialsListItemRelative.setOnClickListener(this);
        return convertView;
    }

    class ViewHolder {
        public View mMaterialsListItemRelative;
        public TextView reduce;
        public EditText number;
        public TextView add;
        public TextView dutyPerson;
        public LinearLayout mDutyPersonLinear;


        public TextView machineNameTv,machineClassifyTv,machineModelTv,machineNumberTv,
                machinePriceTv,machineReferencePriceTv;
    }

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setPurchaseCountListener(SubcribeCount icallBack) {
        this.icallBack = icallBack;
    }

    /**
     * Each clickable view in a row carries its row index as an Integer tag set in getView, so the
     * position is read before dispatching on the view id.
     */
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        MachineInfo info = mList.get(position);
        switch (view.getId()) {
            case R.id.material_count_add:
                // Counts step over zero: from -1, adding 2 gives 1, so pressing plus from -1 never
                // lands on 0. From 4, adding 1 gives 5.
                if (info.count == -1) {
                    info.count = DoubleArithUtil.add(info.count, 2);
                    mList.set(position, info);
                    // notifyDataSetChanged runs before the listener, so the listener reads the
                    // already updated count from the list.
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.operation(position);
                } else {
                    info.count = DoubleArithUtil.add(info.count, 1);
                    mList.set(position, info);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.operation(position);
                }
                break;

            case R.id.material_count_reduce:
                // The mirror rule for minus: a count of 1 drops by 2 to -1 instead of reaching 0.
                // Other values drop by 1, e.g. 0.5 becomes -0.5 through the middle branch and 3
                // becomes 2 through the last.
                if (info.count == 1) {
                    info.count = DoubleArithUtil.sub(info.count, 2);
                    mList.set(position, info);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.subtract(position);
                } else if (DoubleArithUtil.sub(info.count, 1) < 0.1) {
                    info.count = DoubleArithUtil.sub(info.count, 1);
                    mList.set(position, info);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.subtract(position);
                } else {
                    info.count = DoubleArithUtil.sub(info.count, 1);
                    mList.set(position, info);
                    notifyDataSetChanged();
                    if (icallBack != null)
                        icallBack.subtract(position);
                }

                break;
            // Worker and row-body taps change no data; they only hand the position to the
            // listener.
            case R.id.duty_person_linear:
                if (icallBack != null) {
                    icallBack.checkWork(position);
                }
                break;
            case R.id.materials_list_item_relative:
                if (icallBack != null) {
                    icallBack.itemIntent(position);
                }
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With an empty list nothing is done and no state is reported.
        if (v.getId() == R.id.material_number && mList.size() != 0) {
            EditText editText = (EditText) v;
            String content = editText.getText().toString();
            int position = (Integer) editText.getTag();
            if (mList.size() <= position) {
                if (icallBack != null)
                    icallBack.edit(3);
                return;
            }
            // On losing focus the field is reset to the stored count, dropping any text that was
            // not applied; if resetting throws, state 2 is still reported.
            if (!hasFocus) {
                try {
                    editText.setText(mList.get(position).count + "");
                    if (icallBack != null)
                        icallBack.edit(2);
                } catch (Exception e) {
                    if (icallBack != null)
                        icallBack.edit(2);
                }
            } else {
                if (isSoftShowing()) {
                    try {
                        // Content at or below 1 is cleared so the user types a fresh number; a
                        // larger value is re-shown from the list and fully selected so typing
                        // replaces it. Empty or non-numeric text makes Double.valueOf throw, which
                        // is swallowed and leaves the text as is; state 1 is still reported.
                        if (Double.valueOf(content) <= 1) {
                            editText.setText("");
                        } else {
                            editText.setText(mList.get(position).count + "");
                            editText.setSelectAllOnFocus(true);
                            editText.selectAll();
                        }

                    } catch (Exception e) {

                    }

                    if (icallBack != null)
                        icallBack.edit(1);
                } else {
                    // Focus that arrives while the keyboard check is false just restores the
                    // stored count.
                    editText.setText(mList.get(position).count + "");
                    if (icallBack != null)
                        icallBack.edit(2);
                }
            }
        }
    }

    /**
     * Real display height in pixels, written as a side effect of hasNavigationBar and read by
     * checkDeviceHasNavigationBar; it stays 0 until hasNavigationBar has run.
     */
    private int creenRealHeight;

    /**
     * Treats the keyboard as shown when the decor view extends below the visible window frame.
     * Example without a navigation bar: decor height 1920 and visible bottom 1200 give a 720
     * difference, so true; equal values give 0, so false.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的真实高度
        int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();

        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int heightDifference = 0;
        // The && evaluates hasNavigationBar first, which sets creenRealHeight before
        // checkDeviceHasNavigationBar reads it; swapping the operands would make the second check
        // read a stale or zero height.
        if (hasNavigationBar(((Activity) mContext)) && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
            //获取底部导航栏的高度
            int height = getBottomStatusHeight(mContext);
            // With a bar, its height is taken off the gap first, so a gap made only of the bar is
            // not read as a keyboard: gap 126 with bar 126 gives 0, so false; only a positive
            // remainder counts.
            heightDifference = screenHeight - rect.bottom - height;
            return heightDifference > 0;
        } else {
            // Without a bar, any nonzero gap, negative included, counts as showing.
            heightDifference = screenHeight - rect.bottom;
        }

        boolean flag = false;
        if (heightDifference != 0) {
            /************Keyboard is showing************/
            flag = true;
        }

        return flag;
    }

    /**
     * 是否有底部虚拟导航
     *
     * @param activity
     * @return
     */
    public boolean hasNavigationBar(Activity activity) {
        // Besides its result, this stores the real display height in creenRealHeight.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics is called directly from API 17 up and looked up by reflection below that;
        // if reflection fails the metrics fall back to setToDefaults, so creenRealHeight may then
        // not be the real height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
        } else {
            //调用getRealMetrics方法 通过反射获取
            try {
                Class c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }

        //注意此处如果要获取手机实际的宽度高度应该用realDisplayMetrics，否者获取的是Activity可操作区域的宽度高度。
        creenRealHeight = realDisplayMetrics.heightPixels;
        int screenRealWidth = realDisplayMetrics.widthPixels;

        //获取手机屏幕对角线的长度
        double screendiagonal = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow((double) screenHeight, 2));

        Resources resources = activity.getResources();
        // The platform's config_showNavigationBar boolean resource gives the default answer; an id
        // of 0 means the resource was not found, read as no bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNaviBar = id > 0 && resources.getBoolean(id);
        boolean flag2 = false;
        try {
            // The system property qemu.hw.mainkeys overrides the resource: "1" forces no bar, "0"
            // forces a bar, any other value keeps the resource answer. If the reflective lookup
            // throws, the method returns false whatever the resource said.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNaviBar = false;
            } else if ("0".equals(navBarOverride)) {
                flag2 = true;
            }
        } catch (Exception e) {
            return false;
        }
        return flag2 ? flag2 : hasNaviBar;
    }

    /**
     * 判断当前屏幕上是否有下方虚拟导航键
     *
     * @param windowManager
     * @return
     */
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        // Returns true when creenRealHeight, set by an earlier hasNavigationBar call, exceeds the
        // default display's width in pixels.
        boolean hasNavigationBar = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        int heightDifference = creenRealHeight - widthPixels;
        if (heightDifference > 0) {
            hasNavigationBar = true;
        }
        return hasNavigationBar;
    }

    /**
     * 获取当前屏幕底部的高度
     *
     * @param activity
     * @return
     */
    public int getBottomStatusHeight(Context activity) {
        // Bar height is real display height minus the app-usable height; e.g. 1920 real and 1794
        // usable give 126. If the real height lookup fails it yields 0 and the result turns
        // negative.
        int totalHeight = getRealScreenHeight(activity);
        int contentHeight = getScreenHeight(activity);
        return totalHeight - contentHeight;
    }

    /**
     * 获得屏幕高度
     *
     * @param context
     * @return
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获得屏幕真实高度
     *
     * @param context
     * @return
     */
    public int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int dpi = 0;
        // getRealMetrics is reached by reflection here at every API level; on failure the method
        // returns 0.
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * Holds the row's ViewHolder rather than a fixed position, because the field and its watcher
     * are reused across rows; the current position is read from the field's tag at each event.
     */
    private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (icallBack != null)
                icallBack.input((Integer) holder.number.getTag(), s.toString());
        }

        /**
         * beforeTextChanged sends the old text and onTextChanged the new text, both through input,
         * so the listener gets two input calls per edit; afterTextChanged sends the final text
         * through end.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (icallBack != null)
                icallBack.input((Integer) holder.number.getTag(), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null)
                icallBack.end((Integer) holder.number.getTag(), s.toString());
        }
    }

    /**
     * Callbacks the host screen implements to react to stepper taps, edit state changes, worker
     * and row taps, and typed text; each position is an index into the adapter's list.
     */
    public interface SubcribeCount {

        void operation(int position);

        void subtract(int position);

        void edit(int state);

        void checkWork(int position);

        void itemIntent(int position);

        void input(int postion,String s);

        void end(int position, String s);

        void delete(int position);
    }
}
