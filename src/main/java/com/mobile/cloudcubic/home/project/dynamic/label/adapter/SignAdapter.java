/*
 * Shows SignInfo items as rows whose checkbox only mirrors each item's isCheck flag, and turns a
 * tap anywhere on the row into a toggle. The caller's selectId and selectName lists are held by
 * reference and kept as parallel lists: each toggle adds or removes an item's id and name
 * together. After every toggle the adapter redraws, so getView repaints the checkbox from the
 * changed isCheck. The edit text in the shared row layout is hidden.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证管理
 **/

@SuppressLint("InflateParams")
public class SignAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private List<SignInfo> signInfoList;// 签证项
    private ArrayList<String> selectId;//选中项
    private ArrayList<String> selectName;//被选中标签名字
    private Context context;// 上下文
    private LayoutInflater layoutInflater;// 填充器

    /**
     * signInfoList 数据集
     * selectId 选中标识id
     * selectName 选中标识name
     */
    public SignAdapter(Context context, List<SignInfo> signInfoList, ArrayList<String> selectId, ArrayList<String> selectName) {
        // Both selection lists must be non-null before the first tap, since onClick uses them
        // without a check.
        this.context = context;
        this.signInfoList = signInfoList;
        this.selectId = selectId;
        this.selectName = selectName;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 签证管理数据刷新, 带视图复用机制
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SignHolder sHolder = null;
        if (convertView == null) {
            sHolder = new SignHolder();
            convertView = layoutInflater.inflate(R.layout.home_project_dynamic_edit_select_sign_item, null);
            sHolder.chName = (CheckBox) convertView.findViewById(R.id.check);
            sHolder.mItemView = convertView.findViewById(R.id.item_view);
            sHolder.mSignName = (TextView) convertView.findViewById(R.id.tv_sign_name);
            sHolder.editTv = (TextView) convertView.findViewById(R.id.tv_edit);
            // These settings are made only when a view is inflated; recycled views keep them, so
            // getView need not repeat them.
            sHolder.editTv.setVisibility(View.GONE);
            // The checkbox ignores its own clicks, so its state changes only through isCheck when
            // getView runs after a row tap.
            sHolder.chName.setClickable(false);
            sHolder.mItemView.setVisibility(View.VISIBLE);
            convertView.setTag(sHolder);
        } else {
            sHolder = (SignHolder) convertView.getTag();
        }
        sHolder.chName.setText(signInfoList.get(position).name);
        // Reading the state from the model rather than from the view keeps it correct when a row
        // is recycled for another position.
        sHolder.chName.setChecked(signInfoList.get(position).isCheck);
        if (signInfoList.get(position).isAllUsable == 0) {
            sHolder.mSignName.setVisibility(View.GONE);
        } else {
            sHolder.mSignName.setVisibility(View.VISIBLE);
        }
        sHolder.mSignName.setText(signInfoList.get(position).signName);
        // The position tag is read back in onClick; one listener, this adapter, serves every row.
        sHolder.mItemView.setTag(position);
        sHolder.mItemView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        switch (v.getId()){
            case R.id.item_view:
                //切换选中状态
                if(signInfoList.get(position).isCheck){//原来选中，现在取消
                    signInfoList.get(position).isCheck = false;
                    selectId.remove(signInfoList.get(position).id);
                    selectName.remove(signInfoList.get(position).name);
                }else{//原来取消，现在选择
                    signInfoList.get(position).isCheck = true;
                    // The caller's lists can already hold this id while isCheck is false; removing
                    // it first leaves a single copy after the add. Example: selectId [a, b],
                    // tapping unchecked b gives [a], then [a, b].
                    if (selectId.contains(signInfoList.get(position).id)) {
                        selectId.remove(signInfoList.get(position).id);
                        selectName.remove(signInfoList.get(position).name);
                    }
                    //添加新数据
                    selectId.add(signInfoList.get(position).id);
                    selectName.add(signInfoList.get(position).name);
                }
                // Redraws every row so each checkbox picks up its new isCheck value.
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        return signInfoList == null ? 0 : signInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 选中监听
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (Integer) buttonView.getTag();
        if(isChecked){//选中
            if (selectId.contains(signInfoList.get(position).id)) {
                selectId.remove(signInfoList.get(position).id);
                selectName.remove(signInfoList.get(position).name);
            }
            //添加新数据
            selectId.add(signInfoList.get(position).id);
            selectName.add(signInfoList.get(position).name);
        }else{//取消
            selectId.remove(signInfoList.get(position).id);
            selectName.remove(signInfoList.get(position).name);
        }
    }

    /* 缓存类 */
    private class SignHolder {
        CheckBox chName;
        TextView mSignName;
        TextView editTv;
        View mItemView;
    }
}
