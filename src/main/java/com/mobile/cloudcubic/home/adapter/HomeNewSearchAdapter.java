/*
 * Binds a mixed list of HomeSearch results to three row layouts, chosen per item by its itemtype
 * field. Value 0 gives an avatar row with name, content and time. Value 1 gives a customer-style
 * row with role names, labels, a record counter and a store badge. Value 2 gives a project row
 * with roles, labels, schedule text and a status colour. Each layout caches its views in its own
 * holder class, stored as the row tag, so a recycled row skips findViewById. Any row can show a
 * section title and a "see more" bar, and tapping that bar sends the item's type and the query
 * from setSearchContent to HomeNewSearchIntentEntity.goToIntent.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.HomeSearch;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

/*全新首页搜索适配器*/
public class HomeNewSearchAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Built from the activity in the constructor and used for all three row layouts, each inflated
     * with a null parent.
     */
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * The caller's list is kept by reference, so changes made to it appear once
     * notifyDataSetChanged is called.
     */
    private List<HomeSearch> mList;
    /**
     * Query text forwarded on each "see more" tap; it stays null until setSearchContent is called.
     */
    private String searchStr;

    public HomeNewSearchAdapter(Activity context, List<HomeSearch> list) {
        this.mList = list;
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycling pool per view type, so this count must cover every itemtype
        // value and getItemViewType must return 0, 1 or 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position){
        // The item's own itemtype picks the layout; a value outside 0–2 matches no case in
        // getView, which then returns convertView as it came in.
        return mList.get(position).itemtype;
    }

    @Override
    public View getView( int position,  View convertView,  ViewGroup parent){
        // row starts as the recycled view and is replaced only when a case inflates a new layout.
        View row = convertView;
        final int TYPE_1 = 0;       //审批
        final int TYPE_2 = 1;       //商机、客户、合同、待办、提醒、费用、员工
        final int TYPE_3 = 2;       //项目
        int type = getItemViewType(position);
        switch (type){
            case TYPE_1:
                ViewHolder viewHolder;
                // ListView only hands back a convertView of the same view type, so the tag on a
                // recycled row is always this case's holder class and the cast below holds.
                if(convertView == null){
                    row = inflater.inflate(R.layout.home_home_newsearch_item1, null);
                    viewHolder = new ViewHolder();
                    viewHolder.mMouldTitleTx = (TextView) row.findViewById(R.id.mould_title_tx);
                    viewHolder.mFindMouldLinear = (LinearLayout) row.findViewById(R.id.find_mould_linear);
                    viewHolder.mFindMouldTx = (TextView) row.findViewById(R.id.find_mould_tx);
                    viewHolder.approvalCircle = (CircleImageView)row.findViewById(R.id.home_search_circle);
                    viewHolder.approvalName = (TextView)row.findViewById(R.id.home_search_name);
                    viewHolder.approvalTime = (TextView)row.findViewById(R.id.home_search_time);
                    viewHolder.approvalContent = (TextView)row.findViewById(R.id.home_search_content);
                    row.setTag(viewHolder);
                }else{
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Loads the item's icon into the round avatar, showing the launcher icon as the
                // placeholder.
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).icon, viewHolder.approvalCircle, R.drawable.ic_launcher);
                // An empty or null mouldtype hides the section title, so only items that carry a
                // title show the header.
                if (TextUtils.isEmpty(mList.get(position).mouldtype)) {
                    viewHolder.mMouldTitleTx.setVisibility(View.GONE);
                } else {
                    viewHolder.mMouldTitleTx.setVisibility(View.VISIBLE);
                    viewHolder.mMouldTitleTx.setText(mList.get(position).mouldtype);
                }
                // The position is re-tagged on every bind so that onClick reads the item now shown
                // in this row, not the one the view was first made for.
                viewHolder.mFindMouldLinear.setTag(position);
                viewHolder.mFindMouldLinear.setOnClickListener(this);
                // A showmore of 0 hides the "see more" bar; any other value shows it with "查看更多"
                // followed by mouldtypeStr.
                if(mList.get(position).showmore == 0){
                    viewHolder.mFindMouldLinear.setVisibility(View.GONE);
                } else {
                    viewHolder.mFindMouldLinear.setVisibility(View.VISIBLE);
                    viewHolder.mFindMouldTx.setText("查看更多"+mList.get(position).mouldtypeStr);
                }
                // In this layout projectTypeStr fills the name slot and projectName fills the
                // content slot.
                viewHolder.approvalName.setText(mList.get(position).projectTypeStr);
                viewHolder.approvalContent.setText(mList.get(position).projectName);
                viewHolder.approvalTime.setText(mList.get(position).time);
                break;
            case TYPE_2:
                ViewHolderType1 viewHolderType1;
                if(convertView == null){
                    row = inflater.inflate(R.layout.home_home_newsearch_item2, null);
                    viewHolderType1 = new ViewHolderType1();
                    viewHolderType1.mMouldTitleTx = (TextView) row.findViewById(R.id.mould_title_tx);
                    viewHolderType1.mFindMouldLinear = (LinearLayout) row.findViewById(R.id.find_mould_linear);
                    viewHolderType1.mFindMouldTx = (TextView) row.findViewById(R.id.find_mould_tx);
                    viewHolderType1.projectName = (TextView)row.findViewById(R.id.projectName_tx);
                    viewHolderType1.custName = (TextView)row.findViewById(R.id.custName_tx);
                    viewHolderType1.custTime = (TextView)row.findViewById(R.id.custtime_tx);
                    viewHolderType1.business = (TextView)row.findViewById(R.id.business_tx);
                    viewHolderType1.design = (TextView)row.findViewById(R.id.design_tx);
                    viewHolderType1.service = (TextView)row.findViewById(R.id.service_tx);
                    viewHolderType1.gc = (TextView)row.findViewById(R.id.gc_tx);
                    viewHolderType1.jl = (TextView)row.findViewById(R.id.jl_tx);
                    viewHolderType1.ex = (TextView)row.findViewById(R.id.ex_tx);
                    viewHolderType1.positionLinear = (LinearLayout)row.findViewById(R.id.position_linear);
                    viewHolderType1.roleLinear = (LinearLayout)row.findViewById(R.id.role_linear);
                    viewHolderType1.lableLinear = (FlowLayout)row.findViewById(R.id.lable_linear);
                    viewHolderType1.dataRecordTx = (TextView)row.findViewById(R.id.dataRecord_tx);
                    viewHolderType1.mStoreView = row.findViewById(R.id.store_view);
                    row.setTag(viewHolderType1);
                }else{
                    viewHolderType1 = (ViewHolderType1)convertView.getTag();
                }
                final HomeSearch homeSearch = mList.get(position);
                viewHolderType1.projectName.setText(mList.get(position).projectName);
                viewHolderType1.custName.setText("客户："+mList.get(position).customerName);
                viewHolderType1.custTime.setText(mList.get(position).time);
                if (TextUtils.isEmpty(mList.get(position).mouldtype)) {
                    viewHolderType1.mMouldTitleTx.setVisibility(View.GONE);
                } else {
                    viewHolderType1.mMouldTitleTx.setVisibility(View.VISIBLE);
                    viewHolderType1.mMouldTitleTx.setText(mList.get(position).mouldtype);
                }
                viewHolderType1.mFindMouldLinear.setTag(position);
                viewHolderType1.mFindMouldLinear.setOnClickListener(this);
                if(mList.get(position).showmore == 0){
                    viewHolderType1.mFindMouldLinear.setVisibility(View.GONE);
                } else {
                    viewHolderType1.mFindMouldLinear.setVisibility(View.VISIBLE);
                    viewHolderType1.mFindMouldTx.setText("查看更多"+mList.get(position).mouldtypeStr);
                }
                // custTypeInt must be non-null here. For "1" the label and role rows are hidden,
                // and design and service are hidden so createName alone appears in the business
                // slot; the whole position row is hidden when createName is empty.
                if(homeSearch.custTypeInt.equals("1")){     //商机
                    viewHolderType1.lableLinear.setVisibility(View.GONE);
                    viewHolderType1.roleLinear.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(mList.get(position).createName)){
                        viewHolderType1.positionLinear.setVisibility(View.GONE);
                    } else {
                        viewHolderType1.positionLinear.setVisibility(View.VISIBLE);
                        viewHolderType1.design.setVisibility(View.GONE);
                        viewHolderType1.service.setVisibility(View.GONE);
                        isTextContent("", mList.get(position).createName, viewHolderType1.business);
                    }
                } else {
                    // design and service are made visible again because a recycled row may still
                    // have them hidden from the "1" branch above.
                    viewHolderType1.design.setVisibility(View.VISIBLE);
                    viewHolderType1.service.setVisibility(View.VISIBLE);
                    // The position row is hidden only when business, design and service are all
                    // empty or null; otherwise isTextContent sets or hides each slot on its own.
                    if(TextUtils.isEmpty(mList.get(position).business)
                            && TextUtils.isEmpty(mList.get(position).design)
                            && TextUtils.isEmpty(mList.get(position).service)){
                        viewHolderType1.positionLinear.setVisibility(View.GONE);
                    } else {
                        viewHolderType1.positionLinear.setVisibility(View.VISIBLE);
                        isTextContent("", mList.get(position).business, viewHolderType1.business);
                        isTextContent("", mList.get(position).design, viewHolderType1.design);
                        isTextContent("", mList.get(position).service, viewHolderType1.service);
                    }
                    // Same rule for the role row: hidden only when gcName, jlName and exName are
                    // all empty, else each name is set or hidden individually.
                    if(TextUtils.isEmpty(mList.get(position).gcName)
                            && TextUtils.isEmpty(mList.get(position).jlName)
                            && TextUtils.isEmpty(mList.get(position).exName)){
                        viewHolderType1.roleLinear.setVisibility(View.GONE);
                    } else {
                        viewHolderType1.roleLinear.setVisibility(View.VISIBLE);
                        isTextContent("", mList.get(position).gcName, viewHolderType1.gc);
                        isTextContent("", mList.get(position).jlName, viewHolderType1.jl);
                        isTextContent("", mList.get(position).exName, viewHolderType1.ex);
                    }
                    // lables must be non-null; an empty list hides the label flow, otherwise the
                    // flow is refilled with this item's labels.
                    if(mList.get(position).lables.size() == 0){
                        viewHolderType1.lableLinear.setVisibility(View.GONE);
                    } else {
                        viewHolderType1.lableLinear.setVisibility(View.VISIBLE);
                        viewHolderType1.lableLinear.setLables(mList.get(position).lables);
                    }
                }
                // One-based counter against custSum, for example position 0 with custSum 12 shows
                // "1/12".
                viewHolderType1.dataRecordTx.setText((position+1)+"/"+mList.get(position).custSum);
                // When treasureId is 0 or less the badge is cleared and hidden, so a recycled row
                // does not keep a store badge from an earlier item.
                if(mList.get(position).treasureId > 0){  //收藏
                    // isExpired of 1 is checked first, so an item with both isExpired and isReach
                    // set to 1 gets the icon_customer_store_not_expired badge.
                    if(mList.get(position).isExpired == 1){
                        viewHolderType1.mStoreView.setVisibility(View.VISIBLE);
                        viewHolderType1.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_customer_store_not_expired)));
                    } else if(mList.get(position).isReach == 1){
                        viewHolderType1.mStoreView.setVisibility(View.VISIBLE);
                        viewHolderType1.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_customer_store)));
                    } else {
                        // Neither flag is 1, so the badge is cleared and hidden just as in the
                        // no-treasureId case below.
                        viewHolderType1.mStoreView.setBackgroundResource(0);
                        viewHolderType1.mStoreView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolderType1.mStoreView.setBackgroundResource(0);
                    viewHolderType1.mStoreView.setVisibility(View.GONE);
                }
                break;
            case TYPE_3:
                ViewHolderType2 viewHolderType2;
                if(convertView == null){
                    row = inflater.inflate(R.layout.home_home_newsearch_item3, null);
                    viewHolderType2 = new ViewHolderType2();
                    viewHolderType2.mMouldTitleTx = (TextView) row.findViewById(R.id.mould_title_tx);
                    viewHolderType2.mFindMouldLinear = (LinearLayout) row.findViewById(R.id.find_mould_linear);
                    viewHolderType2.mFindMouldTx = (TextView) row.findViewById(R.id.find_mould_tx);
                    viewHolderType2.projectName = (TextView)row.findViewById(R.id.projectName_tx);
                    viewHolderType2.custName = (TextView)row.findViewById(R.id.custName_tx);
                    viewHolderType2.gc = (TextView)row.findViewById(R.id.gc_tx);
                    viewHolderType2.jl = (TextView)row.findViewById(R.id.jl_tx);
                    viewHolderType2.business = (TextView)row.findViewById(R.id.business_tx);
                    viewHolderType2.design = (TextView)row.findViewById(R.id.design_tx);
                    viewHolderType2.service = (TextView)row.findViewById(R.id.service_tx);
                    viewHolderType2.positionLinear = (LinearLayout)row.findViewById(R.id.position_linear);
                    viewHolderType2.lableLinear = (FlowLayout)row.findViewById(R.id.lable_linear);
                    viewHolderType2.progressDay = (TextView)row.findViewById(R.id.progress_day);
                    viewHolderType2.blanceTimeStatus = (TextView)row.findViewById(R.id.blanceTime_status);
                    viewHolderType2.dataRecordTx = (TextView)row.findViewById(R.id.dataRecord_tx);
                    viewHolderType2.mNodeTypeTx = (TextView)row.findViewById(R.id.node_type_tx);
                    row.setTag(viewHolderType2);
                }else{
                    viewHolderType2 = (ViewHolderType2) convertView.getTag();
                }
                viewHolderType2.projectName.setText(mList.get(position).projectName);
                if (TextUtils.isEmpty(mList.get(position).mouldtype)) {
                    viewHolderType2.mMouldTitleTx.setVisibility(View.GONE);
                } else {
                    viewHolderType2.mMouldTitleTx.setVisibility(View.VISIBLE);
                    viewHolderType2.mMouldTitleTx.setText(mList.get(position).mouldtype);
                }
                viewHolderType2.mFindMouldLinear.setTag(position);
                viewHolderType2.mFindMouldLinear.setOnClickListener(this);
                if(mList.get(position).showmore == 0){
                    viewHolderType2.mFindMouldLinear.setVisibility(View.GONE);
                } else {
                    viewHolderType2.mFindMouldLinear.setVisibility(View.VISIBLE);
                    viewHolderType2.mFindMouldTx.setText("查看更多"+mList.get(position).mouldtypeStr);
                }
                viewHolderType2.custName.setText("客户:"+mList.get(position).customerName);
                if(TextUtils.isEmpty(mList.get(position).business)
                        && TextUtils.isEmpty(mList.get(position).design)
                        && TextUtils.isEmpty(mList.get(position).service)){
                    viewHolderType2.positionLinear.setVisibility(View.GONE);
                } else {
                    viewHolderType2.positionLinear.setVisibility(View.VISIBLE);
                    isTextContent("", mList.get(position).business, viewHolderType2.business);
                    isTextContent("", mList.get(position).design, viewHolderType2.design);
                    isTextContent("", mList.get(position).service, viewHolderType2.service);
                }
                // gc and jl are set or hidden one by one, with no enclosing role row to hide as
                // the itemtype 1 layout has.
                isTextContent("", mList.get(position).gcName, viewHolderType2.gc);
                isTextContent("", mList.get(position).jlName, viewHolderType2.jl);
                if(mList.get(position).lables.size() == 0){
                    viewHolderType2.lableLinear.setVisibility(View.GONE);
                } else {
                    viewHolderType2.lableLinear.setVisibility(View.VISIBLE);
                    viewHolderType2.lableLinear.setLables(mList.get(position).lables);
                }
                // The trailing slash makes progressDay read as the first half of a pair with the
                // blanceTime text shown next to it.
                viewHolderType2.progressDay.setText(mList.get(position).dayOrTime + "/");
                //状态颜色显示
                viewHolderType2.blanceTimeStatus.setText(mList.get(position).blanceTime);
                // custType holds a hex colour without the leading '#', for example "FF6600"
                // becomes "#FF6600"; Color.parseColor throws IllegalArgumentException on text it
                // cannot parse. When custType is null the colour is not set, so the one from an
                // earlier bind of this view remains.
                if(mList.get(position).custType != null) {
                    viewHolderType2.blanceTimeStatus.setTextColor(Color.parseColor("#"+mList.get(position).custType));
                }
                // type 7 shows the design-period label; 6 and every other value show the
                // construction-period label.
                if(mList.get(position).type == 6){
                    viewHolderType2.mNodeTypeTx.setText("施工工期");
                } else if(mList.get(position).type == 7){
                    viewHolderType2.mNodeTypeTx.setText("设计工期");
                } else {
                    viewHolderType2.mNodeTypeTx.setText("施工工期");
                }
                break;
        }
        return row;
    }

    /*商机、客户、合同、待办、提醒、费用、员工*/
    private class ViewHolderType1{
        TextView mMouldTitleTx,mFindMouldTx,projectName,custName,custTime,business,gc,jl,ex,service,design,dataRecordTx;
        LinearLayout mFindMouldLinear, positionLinear, roleLinear;
        FlowLayout lableLinear;
        View mStoreView;
    }

    /**
     * Holder for the itemtype 2 layout, which adds schedule and node-type texts but has no role
     * row, ex slot or badge.
     */
    private class ViewHolderType2{
        TextView mMouldTitleTx,mFindMouldTx,projectName,progressDay,business,gc,jl,blanceTimeStatus,service,design,custName,dataRecordTx,mNodeTypeTx;
        LinearLayout mFindMouldLinear, positionLinear;
        FlowLayout lableLinear;
    }

    /**
     * Holder for the itemtype 0 layout: avatar, name, time and content plus the shared title and
     * "see more" views.
     */
    private class ViewHolder{
        TextView mMouldTitleTx,mFindMouldTx,approvalName,approvalTime,approvalContent;
        LinearLayout mFindMouldLinear;
        CircleImageView approvalCircle;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.find_mould_linear:
                // The tag is the Integer position stored in getView and is unboxed here.
                int position = (int) v.getTag();
                // Sends the tapped item's type field, not its itemtype, together with searchStr as
                // it is at tap time.
                HomeNewSearchIntentEntity.goToIntent(mContext, mList.get(position).type, searchStr);
                break;
        }
    }

    /**
     * 设置搜索内容
     * @param search
     */
    public void setSearchContent(String search){
        // Call this whenever the query changes, since onClick reads searchStr only when a "see
        // more" bar is tapped.
        searchStr = search;
    }

    /**
     * 判断字符串不为null并赋值
     * @param desc
     * @param content
     * @param txtview
     */
    private void isTextContent(String desc, String content, TextView txtview) {
        // null hides the view but leaves its previous text; an empty string clears the text and
        // hides it; anything else is shown.
        if (content == null) {
            txtview.setVisibility(View.GONE);
        } else if(content.equals("")){
            txtview.setText("");
            txtview.setVisibility(View.GONE);
        } else {
            txtview.setText(content);
            txtview.setVisibility(View.VISIBLE);
        }
    }
}
