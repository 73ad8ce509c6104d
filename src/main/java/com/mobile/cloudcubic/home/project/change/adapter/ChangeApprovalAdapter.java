/*
 * Renders the steps of an approval flow, one FlowItem per row, into a layout the caller supplies.
 * Each row shows a two-digit step number, the approver, the comment and the time, coloured by
 * whether the step is still being audited. Steps with isCurrentNode 0 show a grid of attachments;
 * tapping one opens the file list through FileLoaderUtil. Other steps get a photo picker with a
 * count badge and agree, reject and void buttons. These clicks go to the ApprovalOperation given
 * to setOperationListener, with the note text read from the row's EditText.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.adapter.DetailsImageAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 变更审批的详情的列表适配器
 */
public class ChangeApprovalAdapter extends BaseAdapter  implements  View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Read on every getView; the caller owns the list and must notify the adapter after changing
     * it.
     */
    private List<FlowItem> flowlist;
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * Row layout inflated for every step; it must contain every id that getView looks up.
     */
    private int resourceId;
    /**
     * Set through setOperationListener; the button and photo clicks call it.
     */
    private ApprovalOperation operationlistener;


    public ChangeApprovalAdapter(Activity mContext, List<FlowItem> flowlist,
                                 int resource) {
        this.flowlist = flowlist;
        this.mContext = mContext;
        this.resourceId = resource;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return flowlist.size();
    }

    @Override
    public Object getItem(int position) {
        return flowlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent. The ViewHolder tag lets recycled rows reuse the cached
            // views.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.line_view = convertView.findViewById(R.id.line_view);
            holder.line_view2 = convertView.findViewById(R.id.line_view2);
            holder.line_vertical = convertView.findViewById(R.id.line_vertical);
            holder.line_horizontal = convertView.findViewById(R.id.line_horizontal);
            holder.numberofsteps = (TextView) convertView.findViewById(R.id.numberofsteps_tx);
            holder.toexamine = (TextView) convertView.findViewById(R.id.toexamine_tx);
            holder.auditperson = (TextView) convertView.findViewById(R.id.auditperson_tx);
            holder.auditnotes = (TextView) convertView.findViewById(R.id.auditnotes_tx);
            holder.addtime = (TextView) convertView.findViewById(R.id.addtime_tx);
            holder.agree_btx = (TextView) convertView.findViewById(R.id.agree_btx);
            holder.reject_btx = (TextView) convertView.findViewById(R.id.reject_btx);
            holder.tovoid_btx = (TextView) convertView.findViewById(R.id.tovoid_btx);
            holder.state_tx = (TextView) convertView.findViewById(R.id.state_tx);
            holder.notes = (EditText) convertView.findViewById(R.id.auditnotes_edit);
            holder.mSelectView = (ImageView) convertView
                    .findViewById(R.id.pai_photo);
            holder.approvalGrid = (GridViewScroll)convertView.findViewById(R.id.approval_grid);//审批附件
            holder.comptisRela = (RelativeLayout)convertView.findViewById(R.id.comptis_rela);
            holder.compTx = (TextView)convertView.findViewById(R.id.comp_tx);
            holder.notesLinear = (LinearLayout)convertView.findViewById(R.id.notes_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Pads to two digits. Position 0 shows "01", position 8 shows "09", position 9 shows "10".
        int number = position + 1;
        if (number < 10) {
            holder.numberofsteps.setText("0" + number);
        } else {
            holder.numberofsteps.setText(number + "");
        }
        //审批人赋值
        holder.auditperson.setText(flowlist.get(position).userName);
        //审批想法赋值
        holder.auditnotes.setText(flowlist.get(position).ApprovalIdea);
        // A null or empty addtime hides the time. Visibility is set on every branch because
        // recycled rows keep the last state.
        if (flowlist.get(position).addtime==null) {
            holder.addtime.setVisibility(View.GONE);
        } else {
            if (flowlist.get(position).addtime.equals("")) {
                holder.addtime.setVisibility(View.GONE);
            } else {
                holder.addtime.setVisibility(View.VISIBLE);
                holder.addtime.setText(flowlist.get(position).addtime);
            }
        }
        //颜色
        ForegroundColorSpan bandSpan = new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.wuse39));
        // An empty comment hides the comment view; otherwise it is shown with its leading
        // characters coloured.
        if (flowlist.get(position).ApprovalIdea.equals("")) {
            holder.auditnotes.setVisibility(View.GONE);
        } else {
            holder.auditnotes.setVisibility(View.VISIBLE);
            if (flowlist.get(position).ApprovalIdea.equals("")) {
                holder.auditnotes.setText(flowlist.get(position).ApprovalIdea);
            } else {
                // Colours the first four characters with wuse39. The span end is capped at the
                // text length, so shorter text is coloured whole.
                SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(
                        flowlist.get(position).ApprovalIdea);
                mSpannableStringBuilder.setSpan(bandSpan, 0, Math.min(4, mSpannableStringBuilder.length()),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        /*设置spam段落*/
                holder.auditnotes.setText(mSpannableStringBuilder);
            }
        }
        /**设置颜色*/
        if (flowlist.get(position).isAudit == 1) {
            holder.auditperson.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.numberofsteps.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.line_view.setVisibility(View.GONE);
            holder.line_view2.setVisibility(View.VISIBLE);
            holder.toexamine.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.state_tx.setText("审批中");
            holder.state_tx.setTextColor(mContext.getResources().getColor(R.color.wuse39));
            holder.state_tx.setBackgroundResource(R.drawable.approvaldetails_btn_redbg);
            holder.state_tx.setVisibility(View.VISIBLE);
        } else {
            holder.state_tx.setVisibility(View.GONE);
            holder.state_tx.setText("已审批");
            holder.auditperson.setTextColor(mContext.getResources().getColor(
                    R.color.wuse40));
            holder.state_tx.setTextColor(mContext.getResources().getColor(
                    R.color.wuse401));
            holder.state_tx
                    .setBackgroundResource(R.drawable.approvaldetails_btn_graybg);
            holder.toexamine.setTextColor(mContext.getResources().getColor(R.color.wuse401));
            holder.numberofsteps.setTextColor(mContext.getResources().getColor(
                    R.color.wuse401));
            holder.line_view2.setVisibility(View.GONE);
            holder.line_view.setVisibility(View.VISIBLE);


        }
        // The last step draws no connectors. For example, with 3 steps, position 2 hides both
        // lines.
        if (position == flowlist.size() - 1) {
            holder.line_vertical.setVisibility(View.GONE);
            holder.line_horizontal.setVisibility(View.GONE);
        } else {
            holder.line_vertical.setVisibility(View.VISIBLE);
            holder.line_horizontal.setVisibility(View.VISIBLE);
        }
        // Each grid cell is 0.19 of the width from DynamicView.dynamicWidth, and the grid is three
        // times Utils.getUISize(mContext, 0.2) wide.
        if(flowlist.get(position).isCurrentNode == 0){//代办事项附件显示不一样界面
            holder.approvalGrid.setAdapter(new DetailsImageAdapter(mContext, flowlist.get(position).imagePath,
                    R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.19),
                    (int) (DynamicView.dynamicWidth(mContext) * 0.19),
                    R.drawable.loadin));//设置大小
            DynamicView.dynamicSizeLinear(Utils.getUISize(mContext, 0.2) * 3, ViewGroup.LayoutParams.WRAP_CONTENT, holder.approvalGrid);
            // The step index is stored on the grid so onItemClick knows whose imagePath to open.
            holder.approvalGrid.setTag(position);//记录所在步骤位置
            holder.approvalGrid.setVisibility(View.VISIBLE);
            holder.approvalGrid.setOnItemClickListener(this);
            holder.notesLinear.setVisibility(View.GONE);
            holder.toexamine.setText(flowlist.get(position).NodeName);


        }else{
            holder.approvalGrid.setVisibility(View.GONE);
                    /*点击添加照片事件*/
            holder.mSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    operationlistener.toimg(position);
                }
            });
            // The badge appears only when imgSum is nonzero and shows that count.
            if(flowlist.get(position).imgSum==0){//没有照片隐藏角标
                holder.comptisRela.setVisibility(View.GONE);
            }else{//有张数显示角标
                holder.comptisRela.setVisibility(View.VISIBLE);
                holder.compTx.setText(""+flowlist.get(position).imgSum);

            }
            holder.notesLinear.setVisibility(View.GONE);
            holder.toexamine.setText(flowlist.get(position).NodeName);
            // All three buttons carry this row's EditText as their tag, so onClick sends the note
            // typed in the same row.
            holder.agree_btx.setTag(holder.notes);
            holder.reject_btx.setTag(holder.notes);
            holder.tovoid_btx.setTag(holder.notes);

            holder.agree_btx.setOnClickListener(this);
            holder.reject_btx.setOnClickListener(this);
            holder.tovoid_btx.setOnClickListener(this);

        }

        return convertView;
    }

    /**
     * Caches one row's views; it is created once per inflated view and reused while that view is
     * recycled.
     */
    class ViewHolder {
        TextView numberofsteps;//审批步数
        TextView toexamine;//待审批
        TextView auditperson;//审批人
        TextView addtime;
        TextView agree_btx;//通过
        TextView reject_btx;//驳回
        TextView state_tx;//展示状态
        TextView tovoid_btx;
        TextView auditnotes;//审批建议
        EditText notes;//添加建议
        View line_view;
        View line_view2;
        View line_vertical;//竖线
        View line_horizontal;//横线
        GridViewScroll approvalGrid;
        ImageView mSelectView;//审批图片
        RelativeLayout comptisRela;//张数圆圈
        TextView compTx;//张数
        LinearLayout notesLinear;//审批想法

    }

    @Override
    public void onClick(View v) {
       // The tag is the EditText set in getView; the three approval buttons are the only views
       // given this listener.
       EditText mTextView = (EditText) v.getTag();
        switch (v.getId()) {
            case R.id.agree_btx://点击通过
                operationlistener.agree(mTextView.getText().toString());
                break;
            case R.id.reject_btx://点击驳回
                operationlistener.reject(mTextView.getText().toString());
                break;
            case R.id.tovoid_btx:
                operationlistener.tovoid(mTextView.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the step index set when the grid was bound.
        Integer currentIntem = (Integer) parent.getTag(); // 所在步骤位置

        List<FileProjectDynamic> fileProjects = new ArrayList<FileProjectDynamic>();
        // Each image path of that step becomes one FileProjectDynamic, in the same order, so the
        // tapped grid position matches its file.
        for(String path : flowlist.get(currentIntem).imagePath){ // 附件地址转为文件列表
            FileProjectDynamic mFileProjectDynamic = new FileProjectDynamic();
            mFileProjectDynamic.url = path;
            fileProjects.add(mFileProjectDynamic);
        }

        // Opens the file list at the tapped index, titled "审批附件".
        FileLoaderUtil.getInstance(mContext).mFindFile(fileProjects,position,"审批附件");

    }
    /*通过、驳回等操作*/
    public interface ApprovalOperation{
        void agree(String notes);
        void reject(String notes);
        void tovoid(String notes);
        void toimg(int position);
    }

    /**
     * Must be called before any approval button or photo picker is tapped, since those clicks call
     * this listener.
     */
    public void setOperationListener(ApprovalOperation listener){
        operationlistener= listener;

    }

}
