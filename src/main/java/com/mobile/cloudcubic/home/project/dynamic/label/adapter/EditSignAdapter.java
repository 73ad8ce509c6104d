/*
 * Binds a list of SignInfo items to checkbox rows and keeps a caller-owned list of selected ids in
 * step with them. The selectId list passed in is held by reference, so every check, uncheck and
 * selectAll call changes the caller's list directly. getView sets each checkbox from that list,
 * and onCheckedChanged writes user changes back to it using the row position stored as the
 * checkbox tag. Taps on a row's edit text go to an optional EditSignListener.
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
 * 编辑标签
 **/
@SuppressLint("InflateParams")
public class EditSignAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private List<SignInfo> signInfoList;// 签证项
    private ArrayList<String> selectId; //被选中选项
    private Context context;// 上下文
    private LayoutInflater layoutInflater;// 填充器
    /**
     * Starts false, so the first selectAll call selects everything and the second clears it; the
     * flag does not look at what selectId actually holds.
     */
    private boolean selectStatus; //全选状态, 每次调用 selectAll 时切换

    /**
     * signInfoList 数据集
     * selectId 被选择标志
     */
    public EditSignAdapter(Context context, List<SignInfo> signInfoList, ArrayList<String> selectId) {
        this.context = context;
        this.signInfoList = signInfoList;
        this.selectId = selectId;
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
            sHolder.lineView = convertView.findViewById(R.id.line_view);
            sHolder.check = (CheckBox) convertView.findViewById(R.id.check);
            sHolder.mSignName = (TextView) convertView.findViewById(R.id.tv_sign_name);
            sHolder.editSignTv = (TextView) convertView.findViewById(R.id.tv_edit);
            convertView.setTag(sHolder);
        } else {
            sHolder = (SignHolder) convertView.getTag();
        }
        // The checked state shows whether selectId holds the item; the old listener is detached
        // first.
        sHolder.check.setOnCheckedChangeListener(null);
        // With no listener attached, setChecked here cannot run onCheckedChanged, so a recycled
        // row cannot write its previous position's id into selectId.
        sHolder.check.setChecked(selectId.contains(signInfoList.get(position).id));
        sHolder.check.setText(signInfoList.get(position).name);
        // An isAllUsable of 0 hides the sign-name text and any other value shows it; the text is
        // set in both cases so a recycled row never keeps a stale name.
        if (signInfoList.get(position).isAllUsable == 0) {
            sHolder.mSignName.setVisibility(View.GONE);
        } else {
            sHolder.mSignName.setVisibility(View.VISIBLE);
        }
        sHolder.mSignName.setText(signInfoList.get(position).signName);
        // A new listener is made on each bind so it captures this call's position; with no
        // EditSignListener registered the tap does nothing.
        sHolder.editSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.editSign(position, signInfoList.get(position).name);
                }
            }
        });
        // The tag is set before the listener is reattached, so onCheckedChanged reads this row's
        // position rather than the one the recycled view last showed.
        sHolder.check.setTag(position);
        sHolder.check.setOnCheckedChangeListener(this);
        return convertView;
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

    /* 缓存类 */
    private class SignHolder {
        CheckBox check;
        View lineView;
        TextView mSignName;
        TextView editSignTv;
    }


    //全选
    public void selectAll() {
        // Flips the flag and applies it to every item's id in selectId, then redraws.
        selectStatus = ! selectStatus;
        if (signInfoList != null) {
            for (SignInfo info : signInfoList) {
                // Example: with items a, b, c and selectId holding b, a call that turns the flag
                // on adds a and c; the next call removes all three. The contains check keeps ids
                // from being added twice.
                if (!selectStatus) {
                    selectId.remove(info.id);
                } else if (!selectId.contains(info.id)) {
                    selectId.add(info.id);
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface EditSignListener {
        void editSign(int position, String selectSignName);
    }

    /**
     * Null until setEditSignListener is called; edit taps are ignored while it is null.
     */
    private EditSignListener listener;

    public void setEditSignListener(EditSignListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a row adds its id only once; unchecking removes it.
        if(isChecked) {
            // The tag is the Integer position set in getView; removal below is by value and takes
            // out the first equal id.
            if (!selectId.contains(signInfoList.get((Integer) buttonView.getTag()).id)) {
                selectId.add(signInfoList.get((Integer) buttonView.getTag()).id);
            }
        } else {
            selectId.remove(signInfoList.get((Integer) buttonView.getTag()).id);
        }
    }
}
