/*
 * Shows an editable purchase list of materials, one row per entry, with an image, name, spec,
 * barcode, price, and a quantity field between minus and plus buttons. Button taps change the
 * entry's count in the shared list, refresh the list and report the index through PurchaseCount.
 * Typing, focus changes and row taps are reported through the same callback. Each row stores its
 * position in view tags, which the click, focus and text listeners read back to find the entry.
 * Focus handling checks whether the soft keyboard is up, using window and display measurements, to
 * decide whether to clear, select or restore the quantity text.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 编辑拍单
 */
@SuppressLint("InflateParams")
public class EditPurchaseMaterialListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Callbacks to the hosting screen. Every call site checks for a null listener, so nothing is
     * reported until setPurchaseCountListener is called.
     */
    public interface PurchaseCount {
        /**
         * 加减数量
         * @param index 数组下标
         */
        void operation(int index);

        /**
         * 减少数量
         * @param index 数组下标
         */
        void subtract(int index);

        /**
         * 设置光标
         * @param state 1获取焦点  2失去焦点  3未知异常
         */
        void edit(int state);

        /**
         * 输入值
         * @param str 输入的值
         */
        void input(int index, String str);

        /**
         * 结束
         * @param str 输入的值
         */
        void end(int index, String str);

        /**
         * 点击进入查看详情
         * @param index 数组下标
         */
        void itemIntent(int index);

        /**
         * 删除清单内的材料
         * @param position
         */
        void delete(int position);
    }

    /**
     * Held by reference: button taps write new counts into these same entries in place, so the
     * caller's list sees them directly.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private PurchaseCount icallBack = null;
    /**
     * Full display height in pixels. It is written only by hasNavigationBar and read by
     * checkDeviceHasNavigationBar, and it stays 0 until hasNavigationBar has run once.
     */
    private int creenRealHeight;//屏幕真实高度

    public EditPurchaseMaterialListAdapter(Context mContext, List<Material.AuxiliaryPurchaseMaterialList> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The count follows the shared list, so whoever changes that list must call
        // notifyDataSetChanged.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageActi img;
        public TextView title;
        public TextView manumber;
        public TextView specifications;
        public TextView model;
        public TextView price;
        public TextView reduce;
        public EditText number;
        public TextView add;
        public View mMaterialsListItemRelative;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_purchase_editmateriallist_item, null);
            holder = new ViewHolder();
            holder.mMaterialsListItemRelative = convertView.findViewById(R.id.materials_list_item_relative);
            holder.img = (ImageActi) convertView.findViewById(R.id.img_material_list_item);
            holder.title = (TextView) convertView.findViewById(R.id.material_title);
            holder.manumber = (TextView) convertView.findViewById(R.id.material_j_number);
            holder.specifications = (TextView) convertView.findViewById(R.id.material_Specifications);
            holder.model = (TextView) convertView.findViewById(R.id.material_model);
            holder.price = (TextView) convertView.findViewById(R.id.material_price);
            holder.reduce = (TextView) convertView.findViewById(R.id.material_count_reduce);
            holder.number = (EditText) convertView.findViewById(R.id.material_number);
            holder.add = (TextView) convertView.findViewById(R.id.material_count_add);
            convertView.setTag(holder);
            // Listeners are attached once per inflated row, not on every bind. Because the row is
            // recycled, they find the current entry through the number field's tag rather than a
            // captured position.
            holder.number.addTextChangedListener(new AttTextWatcher(holder));
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This tag must be set before the setText below, because setText fires AttTextWatcher,
        // which reads it. In the other order, the text callbacks would report the row's previous
        // position.
        holder.number.setTag(position);
        // A null image path is treated as empty. The image is reloaded only when the path differs
        // from the one last stored on the ImageView, so a recycled row showing the same picture is
        // not reloaded. A row with no path whose ImageView has no tag compares "" to "" and skips
        // the loader.
        String tags = mList.get(position).imgPath == null ? "" : mList.get(position).imgPath;
        Object ower_cyd = holder.img.getTag() == null ? "" : holder.img.getTag();
        if (!tags.equals(ower_cyd)) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgPath, holder.img, R.mipmap.icon_material_img);
            holder.img.setTag(mList.get(position).imgPath);
        }
        holder.title.setText(mList.get(position).name);
        holder.manumber.setVisibility(View.GONE);
        holder.specifications.setText("规格：" + mList.get(position).spec);
        holder.model.setText("型号：" + mList.get(position).barCode);
        holder.price.setText("￥" + mList.get(position).j_salePrice);
        // This also fires AttTextWatcher, so every bind reports the displayed count through input
        // and end.
        holder.number.setText(mList.get(position).count + "");
        holder.reduce.setTag(position);
        holder.reduce.setOnClickListener(this);
        holder.add.setTag(position);
        holder.add.setOnClickListener(this);
        // mContext must be an Activity. The cast throws ClassCastException for any other Context,
        // here and in the keyboard checks.
        DynamicView.dynamicSizeRela(Utils.getUISize((Activity) mContext, 0.65), Utils.dip2px(mContext, 78), holder.mMaterialsListItemRelative);
        holder.mMaterialsListItemRelative.setTag(position);
        holder.mMaterialsListItemRelative.setOnClickListener(this);
        return convertView;
    }

    /**
     * Forwards every edit of a row's quantity field to the listener, tagged with that row's
     * current position. It does not write the text into the list; parsing and storing the value
     * are left to the listener.
     */
    private class AttTextWatcher implements TextWatcher {

        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Reports the final text once the edit is applied, including text set by this adapter
         * itself.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                icallBack.end((int) holder.number.getTag(), s.toString());
            }
        }

        /**
         * Reports the text as it was before the change. onTextChanged then reports it after the
         * change, so input is called twice per edit.
         */
        @Override
        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
            if (icallBack != null) {
                icallBack.input((int) holder.number.getTag(), s.toString());
            }
        }

        @Override
        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
            if (icallBack != null) {
                icallBack.input((int) holder.number.getTag(), s.toString());
            }
        }
    }

    /**
     * 设置数量加减接口回调
     */
    public void setPurchaseCountListener(PurchaseCount icallBack) {
        this.icallBack = icallBack;
    }

    @Override
    public void onClick(View v) {
        // Every view routed here carries its row position as an Integer tag, set in getView.
        int index = (Integer) v.getTag();
        Material.AuxiliaryPurchaseMaterialList contacts = mList.get(index);
        switch (v.getId()) {
            case R.id.material_count_add:
                // The buttons step the count past zero. Here -1 plus 2 gives 1, and in the reduce
                // case 1 minus 2 gives -1. After the list is refreshed, operation tells the
                // listener which index changed.
                if (contacts.count == -1) {
                    contacts.count = DoubleArithUtil.add(contacts.count, 2);
                    mList.set(index, contacts);
                    notifyDataSetChanged();
                    if (icallBack != null) {
                        icallBack.operation(index);
                    }
                    return;
                }
                // Any other count, including a fractional one, steps up by one through
                // DoubleArithUtil; for example, 2.5 becomes 3.5.
                contacts.count = DoubleArithUtil.add(contacts.count, 1.0);
                mList.set(index, contacts);
                notifyDataSetChanged();
                if (icallBack != null) {
                    icallBack.operation(index);
                }
                break;
            case R.id.material_count_reduce:
                // Mirror of the -1 case above: a count of 1 goes straight to -1, and subtract
                // reports the index.
                if (contacts.count == 1) {
                    contacts.count = DoubleArithUtil.sub(contacts.count, 2);
                    mList.set(index, contacts);
                    notifyDataSetChanged();
                    if (icallBack != null) {
                        icallBack.subtract(index);
                    }
                    return;
                }
                // When the decrement falls under 0.1, for example 0.5 becoming -0.5, the count is
                // still decremented and subtract is reported; no lower bound is applied.
                if (DoubleArithUtil.sub(contacts.count, 1) < 0.1) {
                    contacts.count = DoubleArithUtil.sub(contacts.count, 1);
                    mList.set(index, contacts);
                    notifyDataSetChanged();
                    if (icallBack != null) {
                        icallBack.subtract(index);
                    }
                    return;
                }
                contacts.count = DoubleArithUtil.sub(contacts.count, 1);
                mList.set(index, contacts);
                notifyDataSetChanged();
                if (icallBack != null) {
                    icallBack.subtract(index);
                }
                break;
            //进入详细页面
            case R.id.materials_list_item_relative:
                if (icallBack != null) {
                    icallBack.itemIntent(index);
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.material_number) {//验证管理物品输入数量
            // There is nothing to check against an empty list.
            if (mList.size() == 0) return;
            EditText menu_edit_txt = (EditText) v;
            String str = menu_edit_txt.getText().toString();
            int index = (int) menu_edit_txt.getTag();
            // A tag at or beyond the list size, for example after the list shrank since the row
            // was bound, is reported as edit(3) and leaves the text unchanged.
            if (mList.size() <= index) {
                if (icallBack != null) {
                    icallBack.edit(3);
                }
                return;
            }
            if (hasFocus) {//获取焦点
                // With the keyboard up, a count of 1 or less is cleared so the user types a fresh
                // value. A larger count is rewritten and fully selected, so typing replaces it.
                // Text that does not parse as a number is left as is, but edit(1) is still sent.
                if (isSoftShowing()) {
                    try {
                        double count = Double.valueOf(str);
                        if (count <= 1) {
                            menu_edit_txt.setText("");
                        } else {
                            menu_edit_txt.setText(mList.get(index).count + "");
                            menu_edit_txt.setSelectAllOnFocus(true);
                            menu_edit_txt.selectAll();
                        }
                    } catch (Exception e) {

                    }
                    if (icallBack != null) {
                        icallBack.edit(1);
                    }
                } else {
                    // Focus without a visible keyboard restores the stored count and reports
                    // edit(2), the same as losing focus.
                    menu_edit_txt.setText(mList.get(index).count + "");
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                }
            } else {//失去焦点
                try {
                    // Losing focus discards unsaved typing: the field shows the count held in the
                    // list, and this setText in turn fires AttTextWatcher with that value. edit(2)
                    // is sent whether or not this throws.
                    menu_edit_txt.setText(mList.get(index).count + "");
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                } catch (Exception e) {
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                }
            }
        }
    }

    /**
     * 判断键盘是否弹起
     *
     * @return
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // The decor view height minus the bottom of the visible frame is the space hidden at the
        // bottom; with a navigation bar, the bar's height is removed first. For example, with
        // decor 2340, visible bottom 2214 and a 126 px bar, 2340 - 2214 - 126 = 0, so there is no
        // keyboard; with the keyboard up and bottom 1300, the result is 914 > 0. hasNavigationBar
        // must run first in this && because it sets creenRealHeight, which
        // checkDeviceHasNavigationBar reads.
        if (hasNavigationBar((Activity) mContext) && checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {//判断是否包含底部虚拟键盘
            return screenHeight - rect.bottom - getBottomStatusHeight(mContext) > 0;
        }
        // When no bar is detected, any difference at all counts as a keyboard.
        return screenHeight - rect.bottom != 0;
    }

    /**
     * 判断底部是否存在虚拟按键
     *
     * @param activity
     * @return
     */
    public boolean hasNavigationBar(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int mScreenWidth = metrics.widthPixels;
        int mScreenHeight = metrics.heightPixels;
        float density = metrics.density;

        DisplayMetrics mRealSizeMetrics = new DisplayMetrics();
        // getRealMetrics is called directly from API 17 on. Older systems try it by reflection and
        // fall back to default metrics if that fails.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(mRealSizeMetrics);
        } else {
            try {
                Method mGetRawH = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
                mGetRawH.invoke(display, mRealSizeMetrics);
            } catch (Exception e) {
                mRealSizeMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        // Stored for checkDeviceHasNavigationBar, which reads this field instead of measuring the
        // real display itself.
        creenRealHeight = mRealSizeMetrics.heightPixels;
        int mRealWidth = mRealSizeMetrics.widthPixels;

        double mDiagonalReal = Math.sqrt((Math.pow(mScreenWidth, 2) + Math.pow(mScreenHeight, 2)));
        Resources resources = activity.getResources();
        // The platform's config_showNavigationBar boolean is the default answer. It stays false
        // when the resource is not found.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean boolSave = false;
        if (resourceId > 0) {
            boolSave = resources.getBoolean(resourceId);
        }

        String barOverride = null;
        try {
            // The hidden SystemProperties class is read by reflection. Any failure there makes the
            // whole check return false, even when config_showNavigationBar was true.
            @SuppressLint("PrivateApi") Class<?> specClass = Class.forName("android.os.SystemProperties");
            Method methodGet = specClass.getMethod("get", String.class);
            barOverride = (String) methodGet.invoke(specClass, "qemu.hw.mainkeys");
        } catch (Exception e) {
            return false;
        }
        // An override value of "1" forces no bar and "0" forces a bar. Any other value, including
        // null, falls back to the config resource.
        if ("1".equals(barOverride)) {
            return false;

        } else if ("0".equals(barOverride)) {
            return true;

        } else {
            return boolSave;
        }
    }

    /**
     * 判断底部是否存在虚拟按键
     *
     * @param wm
     * @return
     */
    public boolean checkDeviceHasNavigationBar(WindowManager wm) {
        // Reads creenRealHeight, so it gives a meaningful result only after hasNavigationBar has
        // run. Before that the field is 0 and this returns false.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int mScreenWidth = metrics.widthPixels;
        int mScreenHeight = metrics.heightPixels;
        return creenRealHeight - mScreenWidth > 0;
    }

    /**
     * 获取底部虚拟按键高度
     *
     * @param context
     * @return
     */
    public int getBottomStatusHeight(Context context) {
        // The real height minus the usable height gives the inset taken by the navigation bar,
        // e.g. 1920 - 1794 = 126 px; it is negative if reflection fails and getRealScreenHeight returns 0.
        int totalHeight = getRealScreenHeight(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    /**
     * 获取屏幕的高度
     *
     * @param context
     * @return
     */
    public int getRealScreenHeight(Context context) {
        // Reads the full display height, including system bars, through a reflective
        // getRealMetrics call. On any failure the stack trace is printed and 0 is returned.
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        @SuppressWarnings("rawtypes") Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked") Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * 获取屏幕的高度
     *
     * @param context
     * @return
     */
    public int getScreenHeight(Context context) {
        // getMetrics reports the app's usable display height, which can be smaller than the value
        // from getRealScreenHeight; getBottomStatusHeight uses their difference.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

}
