/*
 * Shows a project's sign-for (delivery) records in a pull-to-refresh list that loads one page at a
 * time. A full reload, an EventBus "SignHarvest" string, a pull-down and executeLoad all request
 * page 1 with request code 732, while a pull-up requests the next page. Each successful reply
 * clears orderinfos when page 1 was asked for, or appends to it otherwise, and then tells the
 * adapter to redraw. The fragment and its adapter share the same orderinfos list. A tap opens one
 * of two detail screens, chosen by the row's type.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.DistributionDetailActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 签收列表
 */

public class SignHarvestFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener ,View.OnClickListener{

    private static final String TAG = "OrderFormFragment";
    private ListViewScroll listView;
    /**
     * 1-based number of the page last requested; every full reload sets it back to 1 and each
     * pull-up raises it by one before the request goes out.
     */
    private int pageIndex=1;
    private OrderFormAdatper orderFormAdatper;
    private PullToRefreshScrollView mScrollView;
    /**
     * Request path with the project id appended; it is built once in onCreate, after id is read,
     * and the paging request call receives it together with pageIndex and Config.pageSize.
     */
    private String URLHEAD="";
    /**
     * The same list instance is handed to the adapter, so clearing or adding here followed by
     * notifyDataSetChanged is all that is needed to change the rows shown.
     */
    private List<OrderInfo> orderinfos;//订单数数据
    /**
     * Project id taken from the arguments bundle under "id"; it stays 0 if the fragment has no
     * arguments.
     */
    private  int id;
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_fragment_order_form, container, false);
        Bundle bundle = getArguments();
        if(bundle!= null){
            // id must be set before the URL is built below, or the request would carry pId=0.
            id = bundle.getInt("id");
        }
        // Registered here and unregistered in onDestroy, so posted strings reach onEventMainThread
        // only while the fragment is alive.
        EventBus.getDefault().register(this);
        URLHEAD="/mobilehandle/materialapply/goodsdistribution.ashx?action=newlist&pId="+id;
        listView = view.findViewById(R.id.lv_order_form);
        ScrollConstants.setListViewEmpty(listView, getActivity());

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.plsv_order);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        // The list must exist before the adapter is created, because the adapter keeps this
        // reference for getCount and getView.
        orderinfos=new ArrayList<>();
        orderFormAdatper = new OrderFormAdatper(orderinfos);
        listView.setAdapter( orderFormAdatper);
        listView.setOnItemClickListener ( this);
        return view;
    }

    /**
     * EventBus hands every posted String to this method on the main thread; only "SignHarvest"
     * acts, reloading page 1 with a loading dialog, the same as a pull-down.
     */
    public void onEventMainThread(String s){
        if(s.equals("SignHarvest")){
            setLoadingDiaLog(true);
            pageIndex = 1;
            _Volley().volleyStringRequest_GET_PAGE ( URLHEAD , pageIndex , Config.pageSize , 732 , this );
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jb = Utils.jsonIsTrue(result);
        if(jb.getIntValue("status") != 200){
            DialogBox.alert(getActivity(),jb.getString("msg"));
            return;
        }
        // A reply tagged 357 is not list data: it triggers a fresh load of page 1 and shows the
        // server's message as a toast.
        if(requestCode == 357){
            pageIndex = 1;
            _Volley().volleyStringRequest_GET_PAGE ( URLHEAD , pageIndex , Config.pageSize , 732 , this );
            ToastUtils.showShortCenterToast( getActivity(),jb.getString("msg"));
            return;
        }
        //加载第一页时清空旧数据
        if(pageIndex == 1){
            orderinfos.clear();
        }
        // Rows come from data.items. For example, after page 1 holds 10 rows, a successful page 2
        // reply with 10 items leaves 20 rows, because the clear above runs only for page 1.
        JSONObject jo = jb.getJSONObject("data");
        JSONArray ja = jo.getJSONArray("items");
        if (null != ja) {
            for (int i = 0; i < ja.size(); i++) {
                // Each element is re-parsed from its string form, and null results are skipped, so
                // a reply with a null entry yields one row fewer.
                JSONObject json = JSON.parseObject(ja.get(i).toString());
                OrderInfo orderInfo;
                if (null != json) {
                    orderInfo = new OrderInfo();
                    orderInfo.id = json.getIntValue("id");
                    orderInfo.billNo = json.getString("billNo");
                    orderInfo.title = json.getString("title");
                    orderInfo.name = json.getString("name");
                    orderInfo.status = json.getString("status");
                    orderInfo.newStatuStr = json.getString("newStatuStr");
                    orderInfo.date = json.getString("date");
                    orderInfo.confirmCount = json.getString("confirmCount");
                    orderInfo.notConfirmCount = json.getString("notConfirmCount");
                    // JSON "type" is stored as isType; 0 selects the distribution detail screen on
                    // tap and the first tag icon with supplier and title lines in getView.
                    orderInfo.isType = json.getIntValue("type");
                    orderInfo.isConfirm = json.getIntValue("isConfirm");
                    orderInfo.newStatu = json.getIntValue("newStatu");
                    orderinfos.add(orderInfo);
                }

            }
        }
        orderFormAdatper.notifyDataSetChanged();
    }
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only list requests undo the page step. For example, a pull-up that asked for page 3 and
        // failed sets pageIndex back to 2, so the next pull-up asks for page 3 again; page 1 is
        // never lowered.
        if (requestCode == 732 && pageIndex > 1)
            pageIndex -= 1;
        ToastUtils.showShortToast(getActivity(),Config.RequestFailure);
    }
    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        pageIndex=1;
        _Volley().volleyStringRequest_GET_PAGE ( URLHEAD,pageIndex, Config.pageSize, 732,this );
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // position indexes orderinfos directly. For isType 0, the detail screen gets projectId
        // plus the row id as ints; any other type goes to the bill-of-material screen with
        // everything packed in a Bundle under "data".
        if(orderinfos.get ( position ).isType==0){
            Intent intent = new Intent ( getActivity (), DistributionDetailActivity.class );
            intent.putExtra("projectId",id);
            intent.putExtra("id",orderinfos.get ( position ).id);
            startActivity(intent);
        }else{
            Intent intent = new Intent(getContext(), BillOfMaterialActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("title","配送详情");
            // The row id is passed as a string under "djId", while the project id goes as an int
            // under "id".
            bundle.putString("djId",orderinfos.get(position).id+"");
            bundle.putInt("id",id);
            bundle.putInt("num",4);
            intent.putExtra("data",bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex=1;
        _Volley().volleyStringRequest_GET_PAGE ( URLHEAD,pageIndex, Config.pageSize, 732,this );
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Each pull-up asks for one more page; the counter is lowered back in onFailure if the
        // request fails.
        pageIndex=pageIndex+1;
        _Volley().volleyStringRequest_GET_PAGE ( URLHEAD,pageIndex, Config.pageSize, 732,this );

    }


    /**
     * One row of the list as read from a JSON item. The counts stay strings, and getView parses
     * notConfirmCount itself.
     */
    private class OrderInfo {
        public int id;
        public String billNo;
        public String  title;
        public  String name;
        public String status;
        public String newStatuStr;
        public String date;
        public String confirmCount;
        public String notConfirmCount;
        public int isType;
        public int isConfirm;//是否确认
        public int newStatu;

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_check:
                Log.e(TAG, "onClick: check");
                break;
            case R.id.tv_order_follow:
                Log.e(TAG, "onClick: follow");
                break;

        }
    }
    @Override
    public void onDestroy() {
        // Unregistering pairs with the register call in onCreate, so the destroyed fragment no
        // longer receives "SignHarvest" events.
        super.onDestroy();
        EventBus.getDefault ().unregister(this);
    }


    /**
     * 订单适配器
     */
    private class OrderFormAdatper extends BaseAdapter {
        /**
         * Keeps the caller's list reference rather than a copy, so changes the fragment makes
         * appear after notifyDataSetChanged.
         */
        public OrderFormAdatper(List<SignHarvestFragment.OrderInfo> objects) {
            super();
            this.orderinfos=objects;
        }

        List<SignHarvestFragment.OrderInfo> orderinfos;
        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return orderinfos == null ? 0 : orderinfos.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            OrderViewHolder viewHolder;
            // A row layout is inflated only when no recycled view is offered; the holder stored as
            // its tag saves the findViewById lookups on reuse.
            if (convertView == null) {
                viewHolder = new OrderViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_dynamic_signharvest_fragment, null);
                viewHolder.signharvest_view = convertView.findViewById(R.id.signharvest_view);
                viewHolder.tv_order_number = convertView.findViewById(R.id.tv_order_number);
                viewHolder.tv_order_status = convertView.findViewById(R.id.tv_order_status);
                viewHolder.tv_order_count = convertView.findViewById(R.id.tv_order_count);
                viewHolder.tv_order_people = convertView.findViewById(R.id.tv_order_people);
                viewHolder.tv_order_supplier=convertView.findViewById(R.id.tv_order_supplier);
                viewHolder.tv_next_date=convertView.findViewById(R.id.tv_next_date);
                viewHolder.tv_not_order_count=convertView.findViewById(R.id.tv_not_order_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OrderViewHolder) convertView.getTag();
            }
            viewHolder. tv_order_number.setText ( orderinfos.get ( i ).billNo );

            viewHolder. tv_order_status.setText ( orderinfos.get ( i ).newStatuStr);
            // newStatu 1 colours the status text with wuse40; every other value uses wuse39.
            if(orderinfos.get ( i ).newStatu==1){
                viewHolder. tv_order_status.setTextColor ( getActivity ().getResources ().getColor ( R.color.wuse40) );
            }else if(orderinfos.get ( i ).newStatu==2){
                viewHolder. tv_order_status.setTextColor ( getActivity ().getResources ().getColor ( R.color.wuse39) );
            }else{
                viewHolder. tv_order_status.setTextColor ( getActivity ().getResources ().getColor ( R.color.wuse39) );
            }
            viewHolder. tv_order_count.setText ( "已确认数："+orderinfos.get ( i ).confirmCount );
            viewHolder. tv_order_people.setText ( "标题："+orderinfos.get ( i ).title );
            // Type 0 rows show the title and supplier lines and start with the unconfirmed count
            // hidden; other types hide title and supplier.
            if(orderinfos.get ( i ).isType==0){
                viewHolder. signharvest_view.setBackgroundResource(R.mipmap.icon_sign_materials_list_tag1);
                viewHolder. tv_order_people.setVisibility ( View.VISIBLE );
                viewHolder.tv_order_supplier.setVisibility ( View.VISIBLE );
                viewHolder.tv_not_order_count.setVisibility ( View.GONE );

            }else{
                viewHolder. signharvest_view.setBackgroundResource(R.mipmap.icon_sign_materials_list_tag);
                viewHolder. tv_order_people.setVisibility ( View.GONE );
                viewHolder.tv_order_supplier.setVisibility ( View.GONE );

            }
            // A non-empty notConfirmCount must parse as a number. For example, "2" shows the
            // unconfirmed count and "0" hides it, overriding the visibility set above; an empty
            // value leaves visibility as it was.
            if(!TextUtils.isEmpty ( orderinfos.get(i).notConfirmCount )){
                double  doubleA= Double.valueOf(orderinfos.get(i).notConfirmCount);
                if(doubleA>0){
                    viewHolder.tv_not_order_count.setVisibility ( View.VISIBLE );
                }else{
                    viewHolder.tv_not_order_count.setVisibility ( View.GONE );
                }

            }
            // The raw unconfirmed count string is set as text whether or not the view is visible.
            viewHolder.tv_not_order_count.setText(orderinfos.get(i).notConfirmCount);
            viewHolder.tv_order_supplier.setText ( "供应商："+orderinfos.get ( i ).name );
            viewHolder.tv_next_date.setText ( "下单时间："+orderinfos.get ( i ).date);
            return convertView;
        }

        /**
         * Caches the row's views so that getView only sets text, colour, background and visibility
         * on recycled rows.
         */
        class OrderViewHolder {
            TextView tv_order_number; //订单号
            TextView tv_order_status; //状态
            TextView tv_order_supplier; //供应商 名字
            TextView tv_not_order_count;//未确认数
            TextView tv_order_count; //已确认数
            TextView tv_order_people; //标题
            TextView tv_next_date;
            View  signharvest_view;

        }

    }
    /**
     * 实例化页面
     * @param id 项目id
     * @return
     */
    public static SignHarvestFragment newInstance (int id) {
        Bundle args = new Bundle();
        args.putInt( "id" , id);
        SignHarvestFragment fragment = new SignHarvestFragment();
        fragment.setArguments( args );
        return fragment;
    }

}
