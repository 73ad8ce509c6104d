/*
 * Shows one project's orders as a list that refreshes by pulling down and loads further pages by
 * pulling up, and opens detail, confirmation and tracking screens for a chosen order. The project
 * id comes from the fragment arguments and is built into the request path. Every list load uses
 * request code 732, and onSuccess and onFailure use that code and pageIndex to decide whether to
 * replace the list, append to it, or step the page back. A String "OrderDetails" event posted on
 * the EventBus reloads the first page. The fragment and its adapter share the same orderinfos
 * list, so parsed rows appear after notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.MaterilsSignForConfirmActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogAddActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目 ---- 动态 ---- 材料管理 ---- 订单
 */

public class OrderFormFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener,View.OnClickListener {
    private final static String TAG = "OrderFormFragment";
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    /**
     * Same list instance the adapter holds; it is cleared only when page 1 arrives and appended to
     * for later pages.
     */
    private List<OrderInfo> orderinfos;
    private int id;
    /**
     * Page that was last requested, starting at 1. Every load path other than pull-up resets it to
     * 1 before sending.
     */
    private int pageIndex = 1;
    private OrderFormAdatper orderFormAdatper;
    /**
     * Built in onCreate once the id is known, so any request sent before onCreate would use the
     * empty path.
     */
    private String URLHEAD = "";

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_fragment_order_form,container,false);
        Bundle bundle = getArguments();
        if(bundle !=null){
            // Without arguments id stays 0 and the path ends in projectid=0.
            id = bundle.getInt("id");
        }
        // Paired with the unregister in onDestroy; registering lets the bus deliver String events
        // to onEventMainThread.
        EventBus.getDefault().register(this);
        URLHEAD = "/newmobilehandle/projectdynamic.ashx?action=goodorder&projectid="+id;
        initControl(view);
        return view;
    }

    /**
     * By the EventBus naming convention this receives posted String events on the main thread. Any
     * action other than "OrderDetails" is ignored, and a null action would throw on equals.
     */
    public void onEventMainThread(String action){
        if(action.equals("OrderDetails")){
            setLoadingDiaLog(true);
            pageIndex = 1;
            _Volley().volleyStringRequest_GET_PAGE(URLHEAD,pageIndex, Config.pageSize,732,this);
        }
    }

    private void initControl(View view) {
        listView = (ListViewScroll) view.findViewById(R.id.lv_order_form);
        ScrollConstants.setListViewEmpty(listView,getActivity());
        mScrollView = (PullToRefreshScrollView)view.findViewById(R.id.plsv_order);
        // BOTH enables pull-down for reload and pull-up for the next page, which are routed to the
        // two refresh callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        orderinfos = new ArrayList<>();
        orderFormAdatper = new OrderFormAdatper(orderinfos);
        listView.setAdapter(orderFormAdatper);
        listView.setOnItemClickListener(this);
    }

    /**
     * Reached for both list loads (732) and code 357. Any status other than 200 shows the server
     * msg in an alert and leaves the list and pageIndex unchanged.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject dataObject = Utils.jsonIsTrue(result);
        if (dataObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), dataObject.getString("msg"));
        } else {
            // For code 357, a success reloads page 1 with code 732, so the list reflects the
            // change, and shows the server msg as a toast.
            if(requestCode == 357) {
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
                ToastUtils.showShortCenterToast(getActivity(), dataObject.getString("msg"));
            }else {
                // Page 1 replaces the list, while later pages append. For example, after loading
                // page 2 with 10 rows each, the list holds 20 entries.
                if (pageIndex == 1) {
                    orderinfos.clear();
                }
                // A missing "data" object would throw here. A missing "rows" array yields null,
                // and the list is then only cleared (on page 1) and redrawn.
                JSONArray array = dataObject.getJSONObject("data").getJSONArray("rows");
                {
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            // Each element is turned back into text and parsed again as its own
                            // JSONObject, and null results are skipped.
                            JSONObject object = JSON.parseObject(array.get(i).toString());
                            if (object != null) {
                                OrderInfo orderInfo = new OrderInfo();
                                orderInfo.id = object.getIntValue("id");
                                orderInfo.billNo = object.getString("billNo");
                                orderInfo.personnelName = object.getString("personnelName");
                                orderInfo.supplierName = object.getString("supplierName");
                                orderInfo.totalQty = object.getFloatValue("totalQty");
                                // postQty is read as an int while totalQty keeps fractions as a
                                // float.
                                orderInfo.postQty = object.getIntValue("postQty");
                                orderInfo.trackingTime = object.getString("trackingTime");
                                orderInfo.isAllOK = object.getIntValue("isAllOK");
                                orderInfo.isAllOKStr = object.getString("isAllOKStr");
                                orderinfos.add(orderInfo);
                            }
                        }
                    }
                    // Runs even when no rows were added, so a cleared first page is redrawn as
                    // empty.
                    orderFormAdatper.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Both stops the loading dialog and ends the pull animation so the scroll view can be pulled
     * again.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed first page leaves pageIndex at 1. Failures with other request codes never
        // change the page.
        if (requestCode == 732 && pageIndex > 1)
            pageIndex -= 1;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Hook from SingleBaseFragment, and it always starts over from page 1.
     */
    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD,pageIndex, Config.pageSize,732,this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //订单详情
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("projectId",this.id);
        // postQty is put as an int extra here, unlike showSelectDialog, which puts it as a float.
        intent.putExtra("numberCount",orderinfos.get(position).postQty);
        intent.putExtra("id",orderinfos.get(position).id);
        startActivity(intent);
    }

    /**
     * Same request as executeLoad. The list is cleared only when this response succeeds, so on
     * failure the old rows stay visible.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD,pageIndex, Config.pageSize,732,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page advances before the response comes back. A failed request steps it back in
        // onFailure, so the next pull-up asks for the same page.
        pageIndex = pageIndex+1;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD,pageIndex, Config.pageSize,732,this);
    }

    /**
     * The two cases only write a log line, and view ids other than these two do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_order_check:
                Log.e(TAG, "onClick: check");
                break;
            case R.id.tv_order_follow:
                Log.e(TAG, "onClick: follow");
                break;
        }
    }

    /**
     * 弹出选择项
     */
    private void showSelectDialog(int position, int isAllOk) {
        // Builds a cancelable action sheet for the row at position. Each item reads orderinfos at
        // tap time, so it uses whatever entry holds that position then.
        ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // When isAllOk is 2 the sheet shows only the two tracking items. Any other value also adds
        // the whole-order confirmation item first.
        if (isAllOk != 2) {
            dialog.addSheetItem("整单确认", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Adding 0.0f turns the int postQty into a float extra, for example 5
                            // becomes 5.0f, so this extra carries a different type from the one in
                            // onItemClick.
                            startActivity(new Intent(getActivity(), MaterilsSignForConfirmActivity.class)
                                    .putExtra("projectId", id)
                                    .putExtra("numberCount", orderinfos.get(position).postQty + 0.0f)
                                    .putExtra("orderId", orderinfos.get(position).id)
                            );

                        }
                    });
        }
        dialog.addSheetItem("订单跟踪", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), OrderTrackingLogActivity.class);
                        // Under the "projectId" key this passes the order's id, not the fragment's
                        // project id, together with logType 1.
                        intent.putExtra("projectId",orderinfos.get(position).id);
                        intent.putExtra("logType",1);
                        startActivity(intent);
                    }
                });

        // Sends the same two extras as the tracking item, so both screens receive logType 1 and
        // the order id under "projectId".
        dialog.addSheetItem("新增跟单", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), OrderTrackingLogAddActivity.class);
                        intent.putExtra("logType",1);
                        intent.putExtra("projectId",orderinfos.get(position).id);
                        startActivity(intent);
                    }
                });

        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration from onCreate so the bus no longer delivers events to or holds
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The id stored under "id" is what onCreate reads back to build the request path.
     */
    public static OrderFormFragment newInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        OrderFormFragment fragment = new OrderFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Its orderinfos field hides the outer field but points to the same list passed in from
     * initControl.
     */
    private class OrderFormAdatper extends BaseAdapter{
        List<OrderInfo> orderinfos;

        public OrderFormAdatper(List<OrderInfo> orderinfos){
            this.orderinfos = orderinfos;
        }
        @Override
        public int getCount() {
            // The null check only guards a null list; the list passed in from initControl is never
            // null.
            return orderinfos ==null ?0:orderinfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses the view-holder pattern: views are found once per inflated row and kept in the tag,
         * then reused rows are only rebound.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OrderViewHolder orderViewHolder;
            if(convertView==null){
                orderViewHolder = new OrderViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_dynamic_fragment_order_form_item,null);
                orderViewHolder.tv_order_number = (TextView)convertView.findViewById(R.id.tv_order_number);
                orderViewHolder.tv_order_status = (TextView)convertView.findViewById(R.id.tv_order_status);
                orderViewHolder.tv_order_count = (TextView)convertView.findViewById(R.id.tv_order_count);
                orderViewHolder.tv_order_people = (TextView)convertView.findViewById(R.id.tv_order_people);
                orderViewHolder.tv_order_supplier = (TextView)convertView.findViewById(R.id.tv_order_supplier);
                orderViewHolder.tv_next_date = (TextView)convertView.findViewById(R.id.tv_next_date);
                orderViewHolder.btn_more = (Button) convertView.findViewById(R.id.btn_more);
                convertView.setTag(orderViewHolder);
            }else{
                orderViewHolder = (OrderViewHolder)convertView.getTag();
            }
            orderViewHolder.tv_order_number.setText(orderinfos.get(position).billNo);
            orderViewHolder.tv_order_status.setText(orderinfos.get(position).isAllOKStr);
            // totalQty is a float, so a quantity of 3 shows as "3.0".
            orderViewHolder.tv_order_count.setText("订单数量："+orderinfos.get(position).totalQty);
            orderViewHolder.tv_order_people.setText("下单人："+orderinfos.get(position).personnelName);
            orderViewHolder.tv_order_supplier.setText("供应商："+orderinfos.get(position).supplierName);
            orderViewHolder.tv_next_date.setText("下次跟单日期："+orderinfos.get(position).trackingTime);
            // The listener is replaced on every bind so a reused row's button uses its current
            // position, not the one it was first created for.
            orderViewHolder.btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDialog(position, orderinfos.get(position).isAllOK);
                }
            });
            return convertView;
        }

        class OrderViewHolder {
            TextView tv_order_number;
            TextView tv_order_status;
            TextView tv_order_count;
            TextView tv_order_people;
            TextView tv_order_supplier;
            TextView tv_next_date;
            Button btn_more;
        }

    }


    /**
     * Holds one parsed row. isAllOK is the code tested in showSelectDialog, and isAllOKStr is the
     * text shown in the status view.
     */
    private class OrderInfo{
        public int id;
        public String billNo;
        public String personnelName;
        public String supplierName;
        public float totalQty;
        /**
         * Passed to the detail and confirmation screens as "numberCount".
         */
        public int postQty;
        public String trackingTime;
        public int isAllOK;
        public String isAllOKStr;
    }

}
