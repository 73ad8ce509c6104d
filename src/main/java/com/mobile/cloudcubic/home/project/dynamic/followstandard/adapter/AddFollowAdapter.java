/*
 * An editable list where each row stands for one standard and is filled in by the user. A row
 * shows the standard's reference pictures and remark, a three-way check choice, an image picker of
 * up to 9 pictures, and two text fields. All edits are written straight into the FollowDetailInfo
 * objects of the list passed to the constructor, and getList hands that same list back. A tap on
 * the picker's camera button stores the row in currentPosition. It then offers either a continuous
 * camera or a gallery picker, both started for result with request code 732 through the hosting
 * AddFollowActivity. A bind with a payload only reloads the picker's pictures from addPicList.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraActivity;
import com.mobile.cloudcubic.home.entity.ManyCamera;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddFollowAdapter extends RecyclerView.Adapter<AddFollowAdapter.AddFollowHolder> {

    private Context context;
    private List<FollowDetailInfo> followDetailInfoList;
    /**
     * Row whose camera button was tapped last; it starts at 0 until the first tap and is read back
     * through getCurrentPosition.
     */
    private int currentPosition;

    /**
     * The list reference itself is kept, so changes the adapter makes to its items are visible to
     * whoever passed the list in.
     */
    public AddFollowAdapter(Context context, List<FollowDetailInfo> followDetailInfoList) {
        this.followDetailInfoList = followDetailInfoList;
        this.context = context;
    }

    @Override
    public AddFollowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item root's layout_ attributes from XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_add_flollow_item, null);
        return new AddFollowHolder(view);
    }

    @Override
    public void onBindViewHolder(AddFollowHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.imageSelectView.setResults(followDetailInfoList.get(position).addPicList);
        }
    }

    @Override
    public void onBindViewHolder(final AddFollowHolder holder, final int position) {
        final FollowDetailInfo followDetailInfo = followDetailInfoList.get(position);
        // A new layout manager and a small-layout FollowPictureAdapter are created on every full
        // bind to show this row's reference pictures.
        holder.recyvPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyvPic.setAdapter(new FollowPictureAdapter(context, followDetailInfoList.get(position).picList, true));
        // The label "标准：" is 3 characters long, so the first span (0 to 3) colours the label and
        // the second colours the remark. For example, remark "ABC" gives length 6 and a second
        // span from 3 to 6.
        String contentStr = "标准：" + followDetailInfoList.get(position).remark;
        SpannableStringBuilder style = new SpannableStringBuilder(contentStr);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#004386")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#3e3a39")), 3, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.standardTv.setMovementMethod(LinkMovementMethod.getInstance());
        holder.standardTv.setText(style);
        // checkStatus maps 0 to not checked, 1 to checked and 2 to not applicable. Any other value
        // clears the group, so a recycled holder does not keep the previous row's selection.
        holder.checkRg.setOnCheckedChangeListener(null);
        switch (followDetailInfoList.get(position).checkStatus) {
            case 0:
                holder.checkNotRb.setChecked(true);
                break;
            case 1:
                holder.checkRb.setChecked(true);
                break;
            case 2:
                holder.withoutRb.setChecked(true);
                break;
            default:
                holder.checkRg.clearCheck();
                break;
        }
        // The listener captures this bind's item and position and maps the three button ids back
        // to status 1, 0 and 2. Any other id leaves checkStatus unchanged.
        holder.checkRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_check:
                        followDetailInfo.checkStatus = 1;
                        break;
                    case R.id.rb_check_not:
                        followDetailInfo.checkStatus = 0;
                        break;
                    case R.id.rb_check_without:
                        followDetailInfo.checkStatus = 2;
                        break;
                }
                // The item was already changed in place, and this stores the same object again at
                // the position captured at bind time.
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
        holder.imageSelectView.clearMargin();
        // The picker shows a grid of 9, matching the 9-picture limit passed to both pickers below.
        holder.imageSelectView.setGridNum(9);
        holder.imageSelectView.clearStyle(R.color.trans);
        holder.imageSelectView.setResults(followDetailInfoList.get(position).addPicList);
        holder.imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The row is recorded before the dialog opens so that getCurrentPosition names the
                // row that started this pick.
                currentPosition = position;
                // The title shows how many pictures the row already has, e.g. "[3/9]" with three
                // selected.
                new ActionSheetDialog(context).builder().setTitle("选择照片来源[" + holder.imageSelectView.getResults().size() + "/9]").setCancelable(true).setCanceledOnTouchOutside(true).
                        addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, ContinuityCameraActivity.class);
                                intent.putExtra("selector_max_image_number", 9);
                                intent.putExtra("selector_min_image_size", 100000);
                                intent.putExtra("selector_show_camera", true);
                                intent.putStringArrayListExtra("selector_initial_selected_list", holder.imageSelectView.getResults());
                                // One ManyCamera is built per row, taking its title from remark
                                // and its pictures from addPicList. The camera screen thus
                                // receives every row, together with the index of the current one
                                // under "position".
                                List<ManyCamera> manyCameralist = new ArrayList<>();
                                for (int i = 0; i < followDetailInfoList.size(); i++) {
                                    ManyCamera manyCamera = new ManyCamera();
                                    manyCamera.title = followDetailInfoList.get(i).remark;
                                    manyCamera.pic = followDetailInfoList.get(i).addPicList;
                                    manyCameralist.add(manyCamera);
                                }
                                intent.putExtra("many", (Serializable) manyCameralist);
                                intent.putExtra("position", currentPosition);
                                intent.putExtra("isWaterMark", 1);
                                ((AddFollowActivity) context).startActivityForResult(intent, 732);
                            }
                        }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(context, ImagesSelectorActivity.class);
                        // max number of images to be selected
                        intent.putExtra("selector_max_image_number", 9);
                        // min size of image which will be shown
                        intent.putExtra("selector_min_image_size", 100000);
                        // show camera or not
                        intent.putExtra("selector_show_camera", true);
                        // The row's current pictures are passed as the initial selection, so the
                        // gallery opens with them already chosen.
                        intent.putStringArrayListExtra("selector_initial_selected_list", holder.imageSelectView.getResults());
                        ((AddFollowActivity) context).startActivityForResult(intent, 732);
                    }
                }).show();
            }
        });
        // Every change to the picker's list is stored in the item, so a later payload bind or
        // camera launch sees the new pictures.
        holder.imageSelectView.setonPicListChange(new ImageSelectViewResult.onPicListChange() {
            @Override
            public void change(ArrayList<String> list) {
                // The list object handed over by the picker is stored directly, not copied.
                followDetailInfo.addPicList = list;
                followDetailInfoList.set(position, followDetailInfo);
            }
        });
        // Each full bind removes the holder's previous watchers and shows this row's text before
        // adding new watchers, so typing only updates the row that was bound last.
        if (holder.explainWatcher != null) {
            holder.explainEt.removeTextChangedListener(holder.explainWatcher);
        }
        if (holder.realityWatcher != null) {
            holder.realityEt.removeTextChangedListener(holder.realityWatcher);
        }
        // The text is set after the old watchers are removed, so filling the field does not fire
        // them into the previous row's item.
        holder.explainEt.setText(followDetailInfo.explainStr);
        holder.realityEt.setText(followDetailInfo.reality);
        holder.explainWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field's current text is stored, and an empty field stores "".
                if (s.length() > 0) {
                    followDetailInfo.explainStr = s.toString();
                } else {
                    followDetailInfo.explainStr = "";
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        };
        holder.explainEt.addTextChangedListener(holder.explainWatcher);
        holder.realityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same handling as the explanation watcher, for the reality field.
                if (s.length() > 0) {
                    followDetailInfo.reality = s.toString();
                } else {
                    followDetailInfo.reality = "";
                }
                followDetailInfoList.set(position, followDetailInfo);
            }
        };
        holder.realityEt.addTextChangedListener(holder.realityWatcher);
    }

    /**
     * Returns the list given to the constructor, carrying every edit made through the rows.
     */
    public List<FollowDetailInfo> getList() {
        return followDetailInfoList;
    }

    @Override
    public int getItemCount() {
        return followDetailInfoList.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The holder keeps its two TextWatchers so the next full bind can detach them before attaching
     * new ones.
     */
    public class AddFollowHolder extends RecyclerView.ViewHolder {
        TextView standardTv;
        RecyclerView recyvPic;
        RadioGroup checkRg;
        RadioButton checkRb, checkNotRb, withoutRb;
        ImageSelectViewResult imageSelectView;
        EditText explainEt, realityEt;
        TextWatcher explainWatcher, realityWatcher;

        public AddFollowHolder(View itemView) {
            super(itemView);
            recyvPic = (RecyclerView) itemView.findViewById(R.id.recyv_picture);
            imageSelectView = (ImageSelectViewResult) itemView.findViewById(R.id.image_selelt);
            standardTv = (TextView) itemView.findViewById(R.id.tv_standard);
            checkRb = (RadioButton) itemView.findViewById(R.id.rb_check);
            checkNotRb = (RadioButton) itemView.findViewById(R.id.rb_check_not);
            withoutRb = (RadioButton) itemView.findViewById(R.id.rb_check_without);
            checkRg = (RadioGroup) itemView.findViewById(R.id.rgroup_check);
            explainEt = (EditText) itemView.findViewById(R.id.et_explain);
            realityEt = (EditText) itemView.findViewById(R.id.et_reality);
        }
    }
}
