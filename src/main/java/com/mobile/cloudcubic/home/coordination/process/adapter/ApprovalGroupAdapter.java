/*
 * Fills one list row per ProcessGroupType with a title, an optional delete button and a vertical
 * stack of form controls built from that group's Process entries. getView empties the row's
 * container and calls processView once per Process. processView picks an ApprovalGroupUtils
 * builder by the Process type and appends a divider after each control. Delete taps and loss of
 * focus on type-9 money inputs go to the ApprovalGroupIn listener set with setApprovalLisnter, and
 * are ignored while no listener is set. getListID flattens every group's Process entries into
 * IdType records, so the caller can find each control by its ids.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ApprovalGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 创建审批 组 布局显示
 */
public class ApprovalGroupAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {

    private Activity mContext;
    private LayoutInflater inflater;
    private ArrayList<ProcessGroupType> mList;
    /**
     * Stays 0 unless the three-argument constructor passes another value; 0 gives numbered titles
     * with delete buttons, any other value gives plain titles and no delete.
     */
    private int typeDetails;//代表进入审批是新建审批

    /**
     * Leaves typeDetails at 0. The caller's list is kept as is, not copied, so getView and
     * getListID always read its current contents.
     */
    public ApprovalGroupAdapter(Activity context, ArrayList<ProcessGroupType> list) {
        mContext = context;
        mList = list;
        inflater = (LayoutInflater) context.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Any nonzero type switches getView to the plain-title mode without delete buttons.
     */
    public ApprovalGroupAdapter(Activity context, ArrayList<ProcessGroupType> list, int type) {
        mContext = context;
        mList = list;
        typeDetails = type;
        inflater = (LayoutInflater) context.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One row per group; the row's controls come from that group's mProcess list.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflates the row layout only when there is no recycled view, and caches its three views
        // in the tag so later binds skip findViewById.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_coordination_process_approvalprocess_group_child_item, null);
            mHolder.mAddContentHintTx = (TextView) convertView.findViewById(R.id.content_hint_tx);
            mHolder.mDeleteTx = (TextView) convertView.findViewById(R.id.delete_tx);
            mHolder.mApprovalProcessLinear = (LinearLayout) convertView.findViewById(R.id.approvalprocess_linear);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // In mode 0 the title gets a 1-based index, e.g. a group named "明细" at position 0 shows
        // "明细(1)". The delete button is hidden while only one group exists, so the last group
        // cannot be removed from this row.
        if (typeDetails == 0) {
            mHolder.mAddContentHintTx.setText(mList.get(position).groupName + "(" + (position + 1) + ")");
            if (mList.size() == 1) {
                mHolder.mDeleteTx.setVisibility(View.GONE);
            } else {
                mHolder.mDeleteTx.setVisibility(View.VISIBLE);
                // The position tag is set again on every bind because a recycled row may still
                // carry another row's position; onClick reads this tag to know which group to
                // delete.
                mHolder.mDeleteTx.setTag(position);
                mHolder.mDeleteTx.setOnClickListener(this);
            }
        }else{
            mHolder.mAddContentHintTx.setText(mList.get(position).groupName);
            mHolder.mDeleteTx.setVisibility(View.GONE);

        }
        // A recycled view still holds the previous row's controls, so without this clear the
        // controls of different groups would pile up in one row.
        mHolder.mApprovalProcessLinear.removeAllViews();
        // Adds one control plus one divider per Process, in list order.
        for (int fixed = 0; fixed < mList.get(position).mProcess.size(); fixed++) {
            Process item = mList.get(position).mProcess.get(fixed);
            processView(item, mHolder.mApprovalProcessLinear, item.id, item.type, item.labelId, item.controlId, item.name, item.typeStr, item.contentStr,item.checkNull);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mAddContentHintTx;
        TextView mDeleteTx;
        LinearLayout mApprovalProcessLinear;
    }

    private ApprovalGroupIn mApprovalLisnter;

    /**
     * Only the delete button is handled. Its tag is the Integer group position stored in getView,
     * and it is passed on to the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_tx:
                if (mApprovalLisnter != null)
                    mApprovalLisnter.delete((Integer) v.getTag());
                break;
        }
    }

    /**
     * This listener is attached only to the money EditTexts built in processView, whose tag is
     * their Process. A money check runs when such a field loses focus; gaining focus does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(mList.size()!=0){
            Process item = (Process) v.getTag();
            if (item.type == 9){
                if (!hasFocus){
                    if(mApprovalLisnter != null)
                        mApprovalLisnter.onMoneyCheck();
                }
            }
        }
    }

    private List<IdType> listID = new ArrayList<IdType>();

    /**
     * Clears and refills the one shared list from all groups, group by group and then Process by
     * Process. For example, groups with 3 and 2 Processes give 5 entries. The same list object is
     * returned every time, so a later getView or getListID call changes what an earlier caller
     * holds.
     */
    public List<IdType> getListID() {
        listID.clear();
        for (int group = 0; group < mList.size(); group++) {
            for (int fixed = 0; fixed < mList.get(group).mProcess.size(); fixed++) {
                Process item = mList.get(group).mProcess.get(fixed);
                listID.add(new IdType(item.id, item.labelId, item.type, item.controlId, item.checkNull));
            }
        }
        return listID;
    }

    public void setApprovalLisnter(ApprovalGroupIn lisnter) {
        mApprovalLisnter = lisnter;
    }

    /***
     * 根据类型显示不同控件
     */
    private void processView(Process item,LinearLayout mLinear, int id, int type, int labelId, int controlId, String name, String typeStr, String contentStr,int checkNull) {
        // Every call appends to listID and nothing here clears it, so each getView call adds
        // entries again for the same controls. getListID rebuilds the list from the current
        // groups, so callers see each control once.
        listID.add(new IdType(id,labelId,type,controlId,checkNull));//保存ID
        // Type 0 is a plain group, 1 a single-line input, 2 a multi-line input with 5 lines, 7 a
        // location row, and 9 a money input. Types 3 to 6, 8 and 11 are choice rows, 8 with a time
        // icon and the rest with a choose icon. Any other type adds no view, but its IdType entry
        // is still recorded above.
        switch (type) {
            case 0:
                mLinear.addView(ApprovalGroupUtils.getGroup(mContext, labelId, controlId, null, name, typeStr, contentStr));
                mLinear.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 1:
                mLinear.addView(ApprovalGroupUtils.getSingleInputGroup(mContext, labelId, controlId, name, typeStr, 1, contentStr));
                mLinear.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 2:
                mLinear.addView(ApprovalGroupUtils.getMultipleLineInputGroup(mContext, labelId, controlId, name, typeStr, 5, contentStr));
                mLinear.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 3:
                RelativeLayout chooseRelative3 =  ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, typeStr, contentStr);
                // Choice rows keep their Process as the view tag, so code holding the row can get
                // back the item it was built from.
                chooseRelative3.setTag(item);
                mLinear.addView(chooseRelative3);
                mLinear.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 4:
                RelativeLayout chooseRelative4 = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, typeStr, contentStr);
                chooseRelative4.setTag(item);
                mLinear.addView(chooseRelative4);
                mLinear.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 5:
            case 11:
                RelativeLayout chooseRelative1 = ApprovalGroupUtils.getChoiceGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 20, 20, R.drawable.icon_appoval_choose), name, typeStr, contentStr);
                chooseRelative1.setTag(item);
                mLinear.addView(chooseRelative1);
                mLinear.addView(ViewUtils.getLinesView(mContext, 15));
                break;
            case 6:
                RelativeLayout chooseRelative6 = ApprovalGroupUtils.getChoiceGroup(mContext,labelId,controlId,ViewUtils.getDrawView(mContext,100564654,20,20,R.drawable.icon_appoval_choose),name,typeStr,contentStr);
                chooseRelative6.setTag(item);
                mLinear.addView(chooseRelative6);
                mLinear.addView(ViewUtils.getLinesView(mContext,15));
                break;
            case 7:
                mLinear.addView(ApprovalGroupUtils.getPositionGroup(mContext,labelId,controlId,ViewUtils.getDrawView(mContext,100564654,20,20,R.drawable.icon_appoval_location),name,typeStr,contentStr));
                mLinear.addView(ViewUtils.getLinesView(mContext,15));
                break;
            case 8:
                RelativeLayout chooseRelative8 =  ApprovalGroupUtils.getChoiceGroup(mContext,labelId,controlId,ViewUtils.getDrawView(mContext,100564654,20,20,R.drawable.icon_appoval_time),name,typeStr,contentStr);
                chooseRelative8.setTag(item);
                mLinear.addView(chooseRelative8);
                mLinear.addView(ViewUtils.getLinesView(mContext,15));
                break;
            case 9:
                RelativeLayout belativeLayout = ApprovalGroupUtils.getMoneySingleInputGroup(mContext, labelId, controlId, name, typeStr, 1, contentStr);
                mLinear.addView(belativeLayout);
                mLinear.addView(ViewUtils.getLinesView(mContext, 15));
                // Looks up the money field by the Process controlId inside the built layout; if no
                // such view is found, the field gets no focus hook and no money check.
                EditText editText = (EditText) belativeLayout.findViewById(item.controlId);
                if (editText != null) {
                    editText.setOnFocusChangeListener(this);
                    editText.setTag(item);
                }
                break;
            default:
                break;
        }
    }
}
