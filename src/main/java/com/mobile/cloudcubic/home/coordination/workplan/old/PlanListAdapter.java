/*
 * Backs a letter-indexed picker of people for copying a plan, with a select-all header in row 0.
 * The constructor inserts a placeholder Plan at index 0 of the caller's list, so each person's
 * list index equals their row position. isSelected is keyed by those same positions. Row clicks
 * and the header's select-all toggle update isSelected and report each change by id to an
 * OnCopyClickListener. The avatars of chosen people reach the header through updateLocateState,
 * which fills paths so the header grid is rebuilt on the next redraw.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlanListAdapter extends BaseAdapter implements View.OnClickListener{
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * Shared with the caller. Index 0 is the placeholder header entry added by the constructor.
     */
    private List<Plan> mCities;//人员对象集合
    /**
     * Maps an index letter to a row position; getLetterPosition reads it.
     */
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private OnCopyClickListener onCityClickListener;
    private static final int VIEW_TYPE_COUNT = 2;
    private PlanCopyAdapter gallery;
    /**
     * Selection state per row position, passed in by the caller. getView unboxes the entry for
     * each person row it shows, so the map must hold a value for every position from 1 up, or the
     * unboxing throws.
     */
    private HashMap<Integer, Boolean> isSelected;
    /**
     * State of the header's select-all box. It is cleared when a single row is deselected while a
     * listener is set.
     */
    private boolean isChecked;
    /**
     * Avatar strings of the chosen people; the header grid gets one column per entry.
     */
    private List<String> paths =new ArrayList<>();

    /**
     * Replaces paths with the given array, which must not be null, and redraws so the header shows
     * the new set of avatars.
     */
    public void updateLocateState(String[] inname) {
        paths.clear();
        for (String str : inname) {
            paths.add(str);
        }
        notifyDataSetChanged();
    }


    /**
     * 构造器
     */
    public PlanListAdapter(Activity mContext, List<Plan> cities, HashMap<String, Integer> contentList, String[] sectionList, HashMap<Integer, Boolean> hashMap) {

        this.mContext = mContext;
        this.mCities = cities;
        inflater = LayoutInflater.from(this.mContext);
        //手动添加顶部全选栏的占位项
        (mCities == null ? new ArrayList<Plan>() : mCities).add(0, new Plan(0, "", 0, "↑", "0"));
        this.letterIndexes = contentList;
        this.sections = sectionList;
        this.isSelected = hashMap;
    }


    /**
     * 获取字母索引的位置
     */
    public int getLetterPosition(String letter) {
        Integer pos = letterIndexes.get(letter);
        // Returns -1 when the letter has no entry.
        return pos == null ? -1 : pos;
    }

    /**
     * 获取索引上的字母
     */
    public String getLetterName(int position) {
        // There is no bounds check, so a position outside sections throws.
        return sections[position];
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public Plan getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //listView拆分成两个layoutid,一个索引
    @Override
    public int getItemViewType(int position) {
        // Row 0 is the header (type 0), and every later row is a person (type 1).
        return position >= 1 ? 1 : position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0://当前ListView中第0个为全选及已选人员头像栏
                // The header is inflated anew on every call instead of reusing convertView, so its
                // checkbox, count and avatar grid always reflect the current state.
                convertView = inflater.inflate(R.layout.home_coordination_workplan_view_plan_copy, parent, false);
                GridView mgridview = (GridView) convertView.findViewById(R.id.plan_grid_view);
                ImageActi mimgplan = (ImageActi) convertView.findViewById(R.id.img_plan);
                LinearLayout leftll = (LinearLayout) convertView.findViewById(R.id.line_all_select);
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
                checkBox.setChecked(isChecked);
                TextView alltext = (TextView) convertView.findViewById(R.id.tv_all_count);
                // Leaves out the placeholder: five people plus the placeholder give a size of 6,
                // which shows "(5)人".
                alltext.setText("(" + (mCities.size()-1 ) + ")" + "人");
                leftll.setOnClickListener(this);
                // The checkbox is stored in the clickable area's tag so onClick can read its
                // state.
                leftll.setTag(checkBox);
                if (paths!=null){
                    if (paths.size()>0){
                        mimgplan.setVisibility(View.GONE);
                    }else{
                        mimgplan.setVisibility(View.VISIBLE);
                    }
                    mgridview.setNumColumns(paths.size());
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mgridview.getLayoutParams();
                    // The grid's width scales with the number of avatars. If
                    // DynamicView.dynamicWidth returns 1080, each column is (int)(1080 * 0.119) =
                    // 128 px, so three avatars give 384 px, and the height is (int)(1080 * 0.118)
                    // = 127 px.
                    params.width = paths.size() * (int) (DynamicView.dynamicWidth(mContext) * 0.119);
                    params.height = (int) (DynamicView.dynamicWidth(mContext) * 0.118);
                    mgridview.setLayoutParams(params);

                    LinearLayout.LayoutParams mparams = (LinearLayout.LayoutParams) mimgplan.getLayoutParams();
                    mparams.width = (int) (DynamicView.dynamicWidth(mContext) * 0.113);
                    mparams.height = (int) (DynamicView.dynamicWidth(mContext) * 0.113);
                    mimgplan.setLayoutParams(mparams);
                    // A new grid adapter over paths is built on each header redraw. Its cells are
                    // sized at 0.113 of the dynamic width, with userhead_portrait as the default
                    // image.
                    gallery = new PlanCopyAdapter(mContext, paths,
                            R.layout.home_push_subord_cardbusiness_item
                            , (int) (DynamicView.dynamicWidth(mContext) * 0.113), (int) (DynamicView.dynamicWidth(mContext) * 0.113), R.drawable.userhead_portrait);
                    mgridview.setAdapter(gallery);//选中的人员头像
                }
                break;
            case 1://当前ListView中第1个开始为对应的数据
                ViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview, parent, false);
                    holder = new ViewHolder();
                    holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.planclick = (RelativeLayout) convertView.findViewById(R.id.planclick_rela);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    holder.userplan = (ImageActi) convertView.findViewById(R.id.img_userplan);
                    holder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (position >= 1) {
                    holder.name.setText(mCities.get(position).getName());
                    //获取当前人员的拼音首字母
                    String currentLetter = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());
                    //获取上一个人员的拼音首字母
                    String previousLetter = null;
                    if (position >= 1) {
                        previousLetter = PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin());
                    } else {
                        previousLetter = "";
                    }
                    if (TextUtils.equals(currentLetter, previousLetter)) {
                        holder.letter.setVisibility(View.GONE);
                    } else {//如果当前字母和前一个字母不同，说明是新的首字母
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(currentLetter);
                    }
                    if (!TextUtils.isEmpty(mCities.get(position).getAvtars())) {
                        // The tag holds the avatar last loaded into this recycled image view, so
                        // an unchanged avatar is not loaded again. An empty avatar resets the
                        // image and clears the tag, so a later avatar shown in this view loads
                        // again.
                        if (!mCities.get(position).getAvtars().equals(holder.userplan.getTag())) {
                            ImagerLoaderUtil.getInstance(mContext).displayMyImage(mCities.get(position).getAvtars(),
                                    holder.userplan, R.drawable.userhead_portrait);
                            holder.userplan.setTag(mCities.get(position).getAvtars());
                        }
                    } else {
                        holder.userplan.setImageResource(R.drawable.userhead_portrait);
                        holder.userplan.setTag(null);
                    }
                    holder.check.setChecked(isSelected.get(position));
                    // The row position is stored in the click target's tag, and onClick reads it
                    // back.
                    holder.planclick.setTag(position);
                    holder.planclick.setOnClickListener(this);
                }
                break;
        }
        return convertView;
    }


    public void setOnCityClickListener(OnCopyClickListener listener) {
        onCityClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.planclick_rela:
                Integer pos = (Integer) view.getTag();
                // If the row is unselected and a listener is set, the row becomes selected, is
                // reported through onCopyClick and is redrawn, and the method returns early. In
                // every other case the row ends up unselected; if a listener is set, it is
                // reported through onRemoveClick and the select-all state is cleared.
                if (!isSelected.get(pos)) {
                    isSelected.put(pos, true);
                    if (onCityClickListener != null) {
                        onCityClickListener.onCopyClick(String.valueOf(mCities.get(pos).getId()), mCities.get(pos));
                        notifyDataSetChanged();
                        return;
                    }
                }
                isSelected.put(pos, false);
                if (onCityClickListener != null) {
                    onCityClickListener.onRemoveClick(String.valueOf(mCities.get(pos).getId()));
                    isChecked=false;
                }
                break;
            case R.id.line_all_select:
                CheckBox box = (CheckBox) view.getTag();
                // The new state is the opposite of what the header box shows.
                isChecked=!box.isChecked();
                if (!isChecked) {
                    // Clearing runs over every index, the placeholder at 0 included, so
                    // onRemoveClick is also called with the placeholder's id "0".
                    for (int i = 0; i < mCities.size(); i++) {
                        isSelected.put(i, false);
                        if (onCityClickListener != null) {
                            onCityClickListener.onRemoveClick(String.valueOf(mCities.get(i).getId()));
                        }
                    }
                } else {
                    for (int i = 0; i < mCities.size(); i++) {
                        isSelected.put(i, true);
                        if (onCityClickListener != null) {
                            // Every index, the placeholder included, is marked selected.
                            // onCopyClick is skipped for an entry whose pinyin is exactly "↑",
                            // which keeps the placeholder out of the listener's selection.
                            if (TextUtils.isEmpty(mCities.get(i).getPinyin()) || !mCities.get(i).getPinyin().equals("↑")) {
                                onCityClickListener.onCopyClick(String.valueOf(mCities.get(i).getId()), mCities.get(i));
                            }
                        }
                    }
                }
                break;
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView letter;
        RelativeLayout planclick;
        TextView name;
        CheckBox check;
        ImageActi userplan;
    }

    /**
     * Receives selection changes as the person's id in string form; onCopyClick also receives the
     * Plan.
     */
    public interface OnCopyClickListener {
        public void onCopyClick(String id, Plan copy);

        public void onRemoveClick(String id);
    }

}
