/*
 * Shows project managers from a DepartmentMember list in a ListView. Each row has a letter header
 * on the first row of each letter, an avatar, the name, and a post label read from custom
 * settings. A call button appears only when the member has a mobile number. Tapping it reads the
 * row position from the button's tag and dials that number through DialPhoneConstants.
 * getLetterPosition maps a letter to a row through a letterIndexes map that the caller builds.
 */
package com.mobile.cloudcubic.free.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.List;

/*
 * 项目经理列表适配器
 */
public class ProjectManagerAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Maps a letter to a row index. The caller fills it, and it must match the order of mList.
     */
    private HashMap<String, Integer> letterIndexes;
    private List<DepartmentMember> mList;
    private LayoutInflater mInflater;

    public ProjectManagerAdapter(Context context, List<DepartmentMember> mList, HashMap<String, Integer> letterIndexes) {
        this.context = context;
        this.mList = mList;
        this.letterIndexes = letterIndexes;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row reports view type 0 and all other rows type 1; getView inflates the same
        // layout for both.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.free_staff_projectmanager_item, viewGroup, false);
            holder = new ViewHolder();
            holder.letter = (TextView) view.findViewById(R.id.tv_item_listview_letter);
            holder.headIv = (ImageActi) view.findViewById(R.id.id_head);
            holder.nameTv = (TextView) view.findViewById(R.id.id_name);
            holder.postTv = (TextView) view.findViewById(R.id.id_post);
            holder.tellTv = view.findViewById(R.id.id_tell);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each row's letter from getCopyLetter is compared with the previous row's. If rows 0 to 2
        // give "L", "L", "W", the header shows on rows 0 and 2 and is hidden on row 1.
        String letter = PinyinUtils.getCopyLetter(mList.get(i).pinyin);
        String lastLetter = null;
        if (i >= 1) {
            lastLetter = PinyinUtils.getCopyLetter(mList.get(i - 1).pinyin);
        } else {
            // Row 0 compares against an empty string, so its header shows unless its own letter is
            // empty.
            lastLetter = "";
        }
        if (TextUtils.equals(letter, lastLetter)) {
            //隐藏首字母
            holder.letter.setVisibility(View.GONE);
        } else {
            //显示首字母
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(i).img, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(mList.get(i).name);
        // Every row gets the same post text from Utils.getCustomName. The context is cast to
        // Activity, so this adapter must be built with an Activity.
        holder.postTv.setText(Utils.getCustomName((Activity) context, "custom_params_exStr"));
        if (mList.get(i) == null) {
            holder.tellTv.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(mList.get(i).mobile)) {
                holder.tellTv.setVisibility(View.GONE);
            } else {
                holder.tellTv.setVisibility(View.VISIBLE);
                // The position tag and listener are set again on each bind so a recycled call
                // button dials the current row.
                holder.tellTv.setTag(i);
                holder.tellTv.setOnClickListener(this);
                holder.tellTv.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.drawable.icon_call)));
            }
        }
        return view;
    }

    /**
     * 根据首字母选取一个返回
     */
    public int getLetterPosition(String character) {
        // A letter missing from the map gives -1.
        Integer integer = letterIndexes.get(character);
        if (integer == null) {
            return -1;
        } else {
            return integer.intValue();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tell:
                // The tag was set as an Integer in getView and is unboxed here to find the
                // member's mobile number.
                DialPhoneConstants.getInstance().setDial(context, mList.get((int) v.getTag()).mobile);
                break;
        }
    }

    class ViewHolder {
        private TextView letter;
        private ImageActi headIv;
        private TextView nameTv;
        private TextView postTv;
        private View tellTv;
    }
}
