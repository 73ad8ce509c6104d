/*
 * Renders the steps of an approval flow as a numbered timeline and passes the user's actions on it
 * to an ApprovalOperation listener. getView binds each FlowItem in one of two ways. A step whose
 * isCurrentNode is 0 is read-only and shows its signature and an image grid. Any other step
 * becomes an editable section with a notes box and agree, reject, void and transfer buttons.
 * Clicks return through onClick, which tells position-tagged views apart from buttons tagged with
 * the row's notes EditText, and through onItemClick for grid images. The fields isAutio and
 * isReject are written in getView and read later, so they depend on which rows were bound most
 * recently.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class ApprovalDetailsAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity mContext;
    private LayoutInflater inflater;
    private List<FlowItem> flowlist;
    private int resourceId;
    /**
     * Set to 1 or 0 from isChonseNode each time an editable row is bound. onClick reads it to
     * choose between rejectSetup and reject.
     */
    private int isReject;
    /**
     * Written only while binding the second-to-last row. The last row's icon reads it when that
     * row's idea is empty.
     */
    private boolean isAutio;
    /**
     * Must be set before any click reaches this adapter. Every handler calls it without a null
     * check, so a click before setOperationListener throws NullPointerException.
     */
    private ApprovalOperation operationlistener;

    public void setOperationListener(ApprovalOperation operationlistener) {
        this.operationlistener = operationlistener;
    }

    public ApprovalDetailsAdapter(Activity pContext,
                                  List<FlowItem> pFlowList, int pResource) {
        flowlist = pFlowList;
        mContext = pContext;
        resourceId = pResource;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);




    }

    public int getCount() {
        return flowlist.size();
    }

    public Object getItem(int position) {
        return flowlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates a row and looks up each child view only once. Recycled rows take their holder
        // back from the tag.
        if (convertView == null) {
            LayoutInflater mLayoutInflater = inflater;
            convertView = mLayoutInflater.inflate(resourceId, null);
            holder = new ViewHolder();
            //查看详情-竖线，底
            holder.line_view = convertView.findViewById(R.id.line_view);
            holder.line_view2 = convertView.findViewById(R.id.line_view2);
            holder.line_vertical = convertView.findViewById(R.id.line_vertical);
            holder.line_horizontal = convertView.findViewById(R.id.line_horizontal);
            holder.numberofsteps = (TextView) convertView.findViewById(R.id.numberofsteps_tx);
            holder.toexamine = (TextView) convertView.findViewById(R.id.toexamine_tx);
            holder.auditperson = (TextView) convertView.findViewById(R.id.auditperson_tx);
            holder.auditnotes = (TextView) convertView.findViewById(R.id.auditnotes_tx);
            holder.addtime = (TextView) convertView.findViewById(R.id.addtime_tx);
            holder.pasttime = (TextView) convertView.findViewById(R.id.pasttime_tx);
            holder.agree_btx = (TextView) convertView.findViewById(R.id.agree_btx);
            holder.reject_btx = (TextView) convertView.findViewById(R.id.reject_btx);
            holder.tovoid_btx = (TextView) convertView.findViewById(R.id.tovoid_btx);
            holder.transfer_btx = (TextView) convertView.findViewById(R.id.transfer_btx);
            holder.state_tx = (TextView) convertView.findViewById(R.id.state_tx);
            holder.mDeleteSignView = convertView.findViewById(R.id.delete_sign_view);
            holder.mSignImg = (ImageView) convertView.findViewById(R.id.sign_img);
            holder.notes = (EditText) convertView.findViewById(R.id.auditnotes_edit);
            holder.mSelectView = (ImageView) convertView.findViewById(R.id.pai_photo);
            holder.approvalGrid = (GridViewScroll) convertView.findViewById(R.id.approval_grid);
            holder.comptisRela = (RelativeLayout) convertView.findViewById(R.id.comptis_rela);
            holder.compTx = (TextView) convertView.findViewById(R.id.comp_tx);
            holder.choiseNoticeTx = (TextView) convertView.findViewById(R.id.choise_notice_tx);
            holder.notesLinear = (LinearLayout) convertView.findViewById(R.id.notes_linear);
            holder.changeApproverLinear = (LinearLayout) convertView.findViewById(R.id.change_the_next_step_approver);
            holder.choiseApproverTx = (TextView) convertView.findViewById(R.id.choise_approver_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Pads the one-based step number to two digits: position 0 shows "01", position 8 shows
        // "09", and position 9 shows "10".
        if (position + 1 < 10) {
            holder.numberofsteps.setText("0" + (position + 1));
        } else {
            holder.numberofsteps.setText((position + 1) + "");
        }

        holder.auditperson.setText(flowlist.get(position).userName);
        holder.auditnotes.setText(flowlist.get(position).ApprovalIdea);

        // Both null and "" hide the add time, so a hidden view never shows stale text.
        if(flowlist.get(position).addtime==null){
            holder.addtime.setVisibility(View.GONE);
        }else if (flowlist.get(position).addtime.equals("")) {
            holder.addtime.setVisibility(View.GONE);
        } else {
            holder.addtime.setVisibility(View.VISIBLE);
            holder.addtime.setText(flowlist.get(position).addtime);
        }

        if (TextUtils.isEmpty(flowlist.get(position).waitDateStr)) {
            holder.pasttime.setVisibility(View.GONE);
        } else {
            holder.pasttime.setVisibility(View.VISIBLE);
            if (flowlist.get(position).isAudit == 1) {
                holder.pasttime.setText("耗时" + flowlist.get(position).waitDateStr);

            } else {
                holder.pasttime.setText("耗时" + flowlist.get(position).waitDateStr);
            }
        }
        // Records whether the second-to-last step's idea contains "通过". For a list of 5 rows this
        // is checked at position 3 and used at position 4.
        if(position==flowlist.size()-2&&!TextUtils.isEmpty(flowlist.get(position).ApprovalIdea)){
            if(flowlist.get(position).ApprovalIdea.contains("通过")){
                isAutio=true;
            }else {
                isAutio=false;
            }
        }

        ForegroundColorSpan colorGreen = new ForegroundColorSpan(mContext
                .getResources().getColor(R.color.wuse39));
        // With no idea, the first row gets the blue round marker. The last row gets blue only if
        // isAutio was set, and every other row gets the timeline icon.
        if (TextUtils.isEmpty(flowlist.get(position).ApprovalIdea)) {
            holder.auditnotes.setVisibility(View.GONE);
            if (flowlist.size() - 1 == position) {
                if(isAutio){
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_blue);
                }else {
                    holder.line_view.setBackgroundResource(R.drawable.icon_other_timeline);
                }
            } else {
                if (position == 0) {
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_blue);
                } else {
                    holder.line_view.setBackgroundResource(R.drawable.icon_other_timeline);
                }
            }
        } else {
            holder.auditnotes.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(flowlist.get(position).ApprovalIdea)){
                holder.auditnotes.setText(flowlist.get(position).ApprovalIdea);

            }else {
                // A non-empty idea is shown with a coloured prefix. Its marker is blue when the
                // text contains "通过" and red otherwise.
                SpannableStringBuilder style = new SpannableStringBuilder(flowlist.get(position).ApprovalIdea);
                // Colours the first four characters, or the whole idea when it is shorter.
                style.setSpan(colorGreen, 0, Math.min(4, style.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.auditnotes.setText(style);
                if (flowlist.get(position).ApprovalIdea.contains("通过")) {
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_blue);
                } else {
                    holder.line_view.setBackgroundResource(R.mipmap.approval_round_red);
                }
            }
        }

        // isAudit 1 marks a step still in progress. It swaps line_view for line_view2 and shows
        // the state label. Any other value hides the label but still sets its text, colour and
        // background.
        if (flowlist.get(position).isAudit == 1) {
            holder.auditperson.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.numberofsteps.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.line_view.setVisibility(View.GONE);
            holder.line_view2.setVisibility(View.VISIBLE);
            holder.toexamine.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            holder.state_tx.setText("审批中");
            holder.state_tx.setTextColor(mContext.getResources().getColor(R.color.wuse39));
            holder.state_tx.setVisibility(View.VISIBLE);
        } else {
            holder.state_tx.setVisibility(View.GONE);
            holder.state_tx.setText("已审批");
            holder.auditperson.setTextColor(mContext.getResources().getColor(R.color.wuse40));
            holder.state_tx.setTextColor(mContext.getResources().getColor(R.color.wuse401));
            holder.state_tx.setBackgroundResource(R.drawable.approvaldetails_btn_graybg);

            holder.toexamine.setTextColor(mContext.getResources().getColor(R.color.wuse401));
            holder.numberofsteps.setTextColor(mContext.getResources().getColor(R.color.wuse401));
            holder.line_view2.setVisibility(View.GONE);
            holder.line_view.setVisibility(View.VISIBLE);
        }
        // The sign image and delete view carry the row position as their tag. onClick casts that
        // tag back to int to tell the listener which step was touched.
        holder.mSignImg.setTag(position);
        holder.mSignImg.setOnClickListener(this);
        holder.mDeleteSignView.setTag(position);
        holder.mDeleteSignView.setOnClickListener(this);

        // The last step has nothing below it, so both connector lines are hidden there.
        if (flowlist.size() - 1 == position) {
            holder.line_vertical.setVisibility(View.GONE);
            holder.line_horizontal.setVisibility(View.GONE);
        } else {
            holder.line_vertical.setVisibility(View.VISIBLE);
            holder.line_horizontal.setVisibility(View.VISIBLE);
        }

        // Read-only branch: no delete button and no notes section. The sign image is shown only
        // when signImg is non-empty, and the image grid lists the step's imagePath.
        if (flowlist.get(position).isCurrentNode == 0) {
            holder.mDeleteSignView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(flowlist.get(position).signImg)) {
                holder.mSignImg.setVisibility(View.GONE);
            } else {
                holder.mSignImg.setVisibility(View.VISIBLE);
                // Removes "_thum" from the path before loading, using the transparent drawable as
                // the loading placeholder.
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                        TextUtils.isEmpty(flowlist.get(position).signImg) ? "" : flowlist.get(position).signImg.replace("_thum", ""),
                        holder.mSignImg,
                        R.drawable.transparent);
                holder.mSignImg.setBackgroundResource(R.drawable.transparent);
            }

            // Each grid cell is 0.19 of the width from DynamicView.dynamicWidth, and the grid
            // itself is sized to three times Utils.getUISize(mContext, 0.2).
            holder.approvalGrid.setAdapter(new DetailsImageAdapter(mContext, flowlist.get(position).imagePath, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.19), (int) (DynamicView.dynamicWidth(mContext) * 0.19), R.drawable.loadin));
            DynamicView.dynamicSizeLinear(Utils.getUISize(mContext, 0.2) * 3, ViewGroup.LayoutParams.WRAP_CONTENT, holder.approvalGrid);
            // The grid's tag is the row position. onItemClick reads it to find whose images to
            // open.
            holder.approvalGrid.setTag(position);
            holder.approvalGrid.setVisibility(View.VISIBLE);
            holder.approvalGrid.setOnItemClickListener(this);
            holder.notesLinear.setVisibility(View.GONE);
            holder.toexamine.setText(flowlist.get(position).NodeName);
        } else {
            // Editable branch: the delete button appears only when a signature exists. The sign
            // image always shows, with an add icon until a signature is present.
            if (TextUtils.isEmpty(flowlist.get(position).signImg)) {
                holder.mDeleteSignView.setVisibility(View.GONE);

            } else {
                holder.mDeleteSignView.setVisibility(View.VISIBLE);
            }
            holder.mSignImg.setVisibility(View.VISIBLE);

            if(TextUtils.isEmpty(flowlist.get(position).signImg)){
                holder.mSignImg.setImageBitmap(Utils.readBitMap(mContext, R.mipmap.icon_process_add_n));
            }else {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                        TextUtils.isEmpty(flowlist.get(position).signImg) ? "" : flowlist.get(position).signImg.replace("_thum", ""),
                        holder.mSignImg,
                        R.drawable.transparent);
            }
            holder.mSignImg.setBackgroundResource(R.drawable.approvaldetails_btn_bulebg);
            holder.approvalGrid.setVisibility(View.GONE);
            // Captures the final position, so toimg receives the index of the row that was bound
            // here.
            holder.mSelectView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    operationlistener.toimg(position);
                }
            });

            // The count badge appears only when imgSum is non-zero.
            if (flowlist.get(position).imgSum == 0) {
                holder.comptisRela.setVisibility(View.GONE);
            } else {
                holder.comptisRela.setVisibility(View.VISIBLE);
                holder.compTx.setText(flowlist.get(position).imgSum + "");
            }

            holder.notesLinear.setVisibility(View.VISIBLE);

            holder.choiseNoticeTx.setTag(position);
            holder.choiseNoticeTx.setOnClickListener(this);
            // A null notice string leaves whatever text the view already holds, which on a
            // recycled row may belong to an earlier item.
            if (flowlist.get(position).noteNoticeStr != null) {
                holder.choiseNoticeTx.setText(flowlist.get(position).noteNoticeStr);
            }
            // The approver chooser appears only when isApprover is non-zero. Only in that case
            // does it get its position tag and click listener.
            if (flowlist.get(position).isApprover == 0) {
                holder.changeApproverLinear.setVisibility(View.GONE);

            } else {
                holder.changeApproverLinear.setVisibility(View.VISIBLE);
                holder.choiseApproverTx.setTag(position);
                holder.choiseApproverTx.setOnClickListener(this);
                if (flowlist.get(position).noteApproverStr != null) {
                    holder.choiseApproverTx.setText(flowlist.get(position).noteApproverStr);
                }
            }
            holder.toexamine.setText(flowlist.get(position).NodeName);
            // These buttons are tagged with the row's notes EditText rather than a position.
            // onClick reads the notes text at the moment of the tap.
            holder.agree_btx.setTag(holder.notes);
            holder.agree_btx.setOnClickListener(ApprovalDetailsAdapter.this);


            // When isTransferToPerson is 1, reject and void are hidden and no listeners are
            // attached to them here.
            if (flowlist.get(position).isTransferToPerson == 1) {
                holder.reject_btx.setVisibility(View.GONE);
                holder.tovoid_btx.setVisibility(View.GONE);
            } else {
                holder.reject_btx.setVisibility(View.VISIBLE);
                holder.tovoid_btx.setVisibility(View.VISIBLE);
                holder.reject_btx.setTag(holder.notes);
                holder.tovoid_btx.setTag(holder.notes);
                holder.reject_btx.setOnClickListener(ApprovalDetailsAdapter.this);
                holder.tovoid_btx.setOnClickListener(ApprovalDetailsAdapter.this);
            }
            if (flowlist.get(position).isChonseNode == 1) {
                isReject = 1;
            } else {
                isReject = 0;
            }

            // The transfer button appears only when workFlowSetup is 1.
            if (flowlist.get(position).workFlowSetup == 1) {
                holder.transfer_btx.setVisibility(View.VISIBLE);
                holder.transfer_btx.setTag(holder.notes);
                holder.transfer_btx.setOnClickListener(this);
            } else {
                holder.transfer_btx.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The id checks must come before the EditText cast. The four views checked first carry
        // Integer tags, and casting those tags to EditText would throw ClassCastException.
        if (v.getId() == R.id.choise_notice_tx) {
            operationlistener.choiseNoticeUser((int) v.getTag());
        } else if (v.getId() == R.id.choise_approver_tx) {
            operationlistener.choiseApproverUser((int) v.getTag());
        } else if (v.getId() == R.id.sign_img) {
            operationlistener.clickSignImg((int) v.getTag());
        } else if (v.getId() == R.id.delete_sign_view) {
            operationlistener.deleteSignImg((int) v.getTag());
        } else {
            EditText mNotes = (EditText) v.getTag();
            switch (v.getId()) {
                case R.id.agree_btx:
                    operationlistener.agree(mNotes.getText().toString());
                    break;
                case R.id.reject_btx:
                    // The choice between rejectSetup and reject uses isReject as last set in
                    // getView, not a value stored with the tapped row.
                    if (isReject == 1) {
                        operationlistener.rejectSetup(mNotes.getText().toString());
                    } else {
                        operationlistener.reject(mNotes.getText().toString());
                    }
                    break;
                case R.id.tovoid_btx:
                    operationlistener.tovoid(mNotes.getText().toString());
                    break;
                case R.id.transfer_btx:
                    operationlistener.transfer(mNotes.getText().toString());
                    break;
            }
        }
    }

    class ViewHolder {
        //查看详情-竖线，底
        View line_view;
        View line_view2;
        View line_vertical;
        View line_horizontal;
        TextView numberofsteps;
        TextView toexamine;
        TextView auditperson;
        TextView auditnotes;
        TextView addtime;
        TextView pasttime;
        TextView agree_btx;
        TextView reject_btx;
        TextView tovoid_btx;
        TextView transfer_btx;
        TextView state_tx;
        View mDeleteSignView;
        ImageView mSignImg;
        EditText notes;
        ImageView mSelectView;
        GridViewScroll approvalGrid;
        RelativeLayout comptisRela;
        TextView compTx;
        TextView choiseNoticeTx;
        LinearLayout notesLinear;
        LinearLayout changeApproverLinear;
        TextView choiseApproverTx;

    }

    /**
     * Callbacks with an int parameter receive the row position. Callbacks with a String receive
     * the notes text from the row whose button was tapped.
     */
    public interface ApprovalOperation {
        void choiseNoticeUser(int pos);

        void choiseApproverUser(int pos);

        void deleteSignImg(int pos);

        void clickSignImg(int pos);

        void agree(String notes);

        void reject(String notes);

        void rejectSetup(String notes);

        void tovoid(String notes);

        void transfer(String notes);

        void toimg(int pos);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The grid's tag holds the flow row index, while position is the tapped image within that
        // row.
        int tag = (int) parent.getTag();

        // Wraps each path of that row's imagePath in a FileProjectDynamic. The whole list and the
        // tapped index go to mFindFile, which receives the title "审批详情".
        ArrayList<FileProjectDynamic> pathlist = new ArrayList<FileProjectDynamic>();
        for (String path : flowlist.get(tag).imagePath) {
            FileProjectDynamic fileDynamic = new FileProjectDynamic();
            fileDynamic.url = path;
            pathlist.add(fileDynamic);
        }
        FileLoaderUtil.getInstance(mContext).mFindFile(pathlist, position, "审批详情");
    }
}
