/*
 * Adapts a list of Plan contacts into rows with a letter header, avatar, name, post label and call
 * button. Each row's letter comes from the contact's pinyin and is shown only when it differs from
 * the previous row's letter, so the contacts read as alphabetical groups. The caller supplies
 * letterIndexes and sections so that an index bar can jump to the first row for a letter. The call
 * button stores its row position as a tag, and the shared click listener opens a confirm dialog
 * that starts a call.
 */
package com.mobile.cloudcubic.home.mail.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.List;

/**
 * 个人通讯录适配器
 */
public class AddressBookAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Every element must be a Plan, since getView casts without checking.
     */
    private List<Object> mList;
    private Context context;
    private String[] sections;
    /**
     * Maps a letter to the first list position that uses it; built by the caller to match mList.
     */
    private HashMap<String, Integer> letterIndexes;
    private static final int VIEW_TYPE_COUNT = 2;
    private LayoutInflater mInflater;

    public AddressBookAdapter(Context context, List<Object> mList,
                              HashMap<String, Integer> letterIndexes, String[] sections) {
        super();
        this.context = context;
        this.mList = mList;
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // saves the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_mail_mailbook_item, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_listview_letter);
            holder.headIv = (ImageActi) convertView.findViewById(R.id.id_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.id_name);
            holder.postTv = (TextView) convertView.findViewById(R.id.id_post);
            holder.tellTv = convertView.findViewById(R.id.id_tell);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Plan plan = (Plan) mList.get(position);
        String letter = PinyinUtils.getCopyLetter(plan.getPinyin());
        // Row 0 always shows its letter; it has a view type of its own, so it is only ever
        // recycled with other type-0 views.
        if (position < 1) {
            holder.letter.setText(letter);
        } else if (TextUtils.equals(letter, PinyinUtils.getCopyLetter(((Plan) mList.get(position - 1)).getPinyin()))) {
            holder.letter.setVisibility(View.GONE);
        } else {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(plan.getAvtars(), holder.headIv);
        holder.nameTv.setText(plan.getName());
        holder.postTv.setText("职位" + plan.getId());
        // The position is stored on the button because one listener serves every row.
        holder.tellTv.setTag(position);
        holder.tellTv.setOnClickListener(this);
        return convertView;
    }

    /**
     * 获取列表的首字母首次出现的位置
     */
    public int getLetterPosition(String str) {
        Integer integer = letterIndexes.get(str);
        // Returns -1 when no row starts with that letter, so callers must check before scrolling.
        return integer == null ? -1 : integer;
    }

    public String getLetterName(int position) {
        // position must be a valid index into sections; there is no bounds check.
        return sections[position];
    }

    @Override
    public void onClick(View v) {
        final int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.id_tell://打电话
                new AlertDialog(context).builder().setTitle("13000000000")
                        .setPositiveButton("呼叫", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // ACTION_CALL dials straight away and needs the CALL_PHONE
                                // permission; the cancel button just closes the dialog.
                                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:13000000000")));
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep the first row's views in a recycling pool apart from the other rows.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {// 返回视图的个数
        return VIEW_TYPE_COUNT;
    }

    class ViewHolder {
        private TextView letter, nameTv, postTv;
        private ImageActi headIv;
        private View tellTv;
    }

}
