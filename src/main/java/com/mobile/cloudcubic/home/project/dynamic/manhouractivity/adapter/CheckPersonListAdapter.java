/*
 * Shows a list of people as rows with a name, an avatar, a check box and a letter header taken
 * from each person's pinyin; rows with the same letter as the row above hide the header. Selection
 * lives in the isSelected map, which the caller supplies and the adapter changes in place, keyed
 * by list position. Clicking a row flips its entry, tells the registered OnCopyClickListener
 * whether the person was added or removed, and redraws. When type is anything other than 2, a
 * click also clears every other entry, so at most one person stays selected. The caller also
 * supplies letterIndexes and sections, which back the letter lookups used to jump through the
 * list.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.PlanCopyAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.CheckPersonBeans;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.List;

public class CheckPersonListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CheckPersonBeans> checkPersonBeansList;
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private Activity mContext;
    private LayoutInflater inflater;
    private HashMap<Integer, Boolean> isSelected;
    private PlanCopyAdapter gallery;
    /**
     * Value of type that allows several people to be checked at once; any other type keeps only
     * the last clicked row selected.
     */
    private int Add = 2;
    private static final int VIEW_TYPE_COUNT = 2;
    private String[] paths = null;
    private int type;
    public CheckPersonListAdapter(Activity context, List<CheckPersonBeans> checkPersonBeansList,
                                  HashMap<String, Integer> letterIndexes, String[] sections, HashMap<Integer, Boolean> isSelected,int type) {
        this.mContext = context;
        this.checkPersonBeansList = checkPersonBeansList;
        inflater = LayoutInflater.from(context);
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        this.isSelected = isSelected;
        this.type = type;
    }

    public void updateLocateState(String[] paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    // 根据当前的字母得到对应的位置
    public int getLetterPosition(String letterName) {
        // Letters with no entry in the caller's map give -1, so callers can tell a missing section
        // from position 0.
        Integer position = letterIndexes.get(letterName);
        if (position == null) {
            return -1;
        }
        return position;
    }

    // 根据当前的位置获取分类的首字母
    public String getLetterName(int position) {
        // Position must be a valid index into sections, or the array access throws.
        return sections[position];
    }

    @Override
    public int getCount() {
        return checkPersonBeansList == null ? 0 : checkPersonBeansList.size();
    }

    @Override
    public CheckPersonBeans getItem(int position) {
        return checkPersonBeansList == null ? null : checkPersonBeansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckPersonViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview, parent, false);
            holder = new CheckPersonViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            holder.planclick = (RelativeLayout) convertView.findViewById(R.id.planclick_rela);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
            holder.userplan = (ImageActi) convertView.findViewById(R.id.img_userplan);
            holder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
            convertView.setTag(holder);
        } else {
            holder = (CheckPersonViewHolder) convertView.getTag();
        }
            // Rows are filled again every time a view is reused, so each field and each visibility
            // state must be set here, including the header being set back to visible.
            holder.name.setText(checkPersonBeansList.get(position).userName);
            String letter = PinyinUtils.getCopyLetter(checkPersonBeansList.get(position).pinyin);
            String lastLetter = "";
            // The header letter is compared with the previous person's letter, so the list must
            // already be sorted by pinyin. For example, letters A, A, B show a header on rows 0
            // and 2 and hide it on row 1; row 0 is compared against an empty string.
            if (position >= 1) {
                CheckPersonBeans getLastAreaBean = checkPersonBeansList.get(position - 1);
                lastLetter = PinyinUtils.getCopyLetter(getLastAreaBean.pinyin);
            } else {
                lastLetter = "";
            }
            if (TextUtils.equals(letter, lastLetter)) { // 根据上一个区分名和当前的区分名的首字母进行比较，隐藏掉相同的首字母的布局
                // 隐藏Letter的View
                holder.letter.setVisibility(View.GONE);
            } else {
                // 显示Letter并且赋值
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(letter);
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(checkPersonBeansList.get(position).userAvatar, holder.userplan, R.drawable.userhead_portrait);
            // The row position goes into the click area's tag, so the shared onClick can find
            // which person was tapped.
            holder.planclick.setTag(position);
            // The map is expected to hold an entry for every position, since its Boolean is
            // unboxed straight into the check box.
            holder.check.setChecked(isSelected.get(position));
            holder.planclick.setOnClickListener(this);

        return convertView;
    }

    private OnCopyClickListener onCityClickListener;

    /**
     * Callback for selection changes, given the person's userId as a string; onCopyClick also
     * receives the whole bean.
     */
    public interface OnCopyClickListener {
        // 选中某一个人员
        public void onCopyClick(String id,CheckPersonBeans checkPersonBeans);
        public void onRemoveClick(String id);
    }

    public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }


    public static class CheckPersonViewHolder {
        TextView letter;
        RelativeLayout planclick;
        TextView name;
        ImageActi userplan;
        CheckBox check;
    }

    @Override
    public void onClick(View v) {
        // The Integer tag set in getView is the index of the tapped person in both the list and
        // the map.
        Integer ck = (Integer) v.getTag();
        if(isSelected.get(ck)){
            isSelected.put(ck, false);
            if (onCityClickListener != null) {
                // Unchecking reports only the id. Checking also passes the bean, so the listener
                // can keep the person's details.
                onCityClickListener.onRemoveClick(String.valueOf(checkPersonBeansList.get(ck).userId));
            }
        }else{
            isSelected.put(ck, true);
            if (onCityClickListener != null) {
                onCityClickListener.onCopyClick(String.valueOf(checkPersonBeansList.get(ck).userId),checkPersonBeansList.get(ck));
            }
        }
        // 非多选模式下只保留当前选中项
        if(type!=Add){
            for(int i = 0; i<checkPersonBeansList.size();i++){
                if(ck!=i){
                    isSelected.put(i, false);
                }
            }
        }
        // Redraws all rows so the check boxes match the changed map.
        notifyDataSetChanged();
    }

}
