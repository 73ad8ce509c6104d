/*
 * Shows a project's material list in one of two modes, picked by the "num" argument: zero lists
 * booking orders, and any other value lists delivery documents and hides the add button. Every
 * load is a _Volley GET whose request code (357 for bookings, 355 for deliveries, 18 for delete,
 * 19 for revoke) tells onSuccess how to parse the reply. onSuccess refills the material list that
 * the adapter shares and then notifies the adapter. Reloads come from executeLoad, pull-down,
 * EventBus ScreenBean filter events, a "MaterialSubscribeFragment" broadcast with isRefresh true,
 * and a successful delete or revoke. A booking load also rebuilds the static entitys filter
 * groups, which pull-down posts on EventBus.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.AddPurchaseActivity;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostDetailActivity;
import com.mobile.cloudcubic.home.material.laborcost.bean.ScreenBean;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.MaterialSubscribe;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**物料预定*/
public class MaterialSubscribeFragment extends SingleBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, MaterialSubscribe.OnItemDeleteListenner {

    /**
     * Add button; init hides it when type is nonzero, so only booking tabs can open
     * AddPurchaseActivity.
     */
    private View addView;
    /**
     * Backing list handed to the adapter. onSuccess clears and refills it, and onItemClick indexes
     * it by list position.
     */
    private List<Material.MaterialBean> material;
    private MaterialSubscribe adapter;
    private MyBroadCast broadCast;

    private int projectId;
    /**
     * Copied from the "num" argument in init. Zero means booking mode; any other value means
     * delivery mode. It picks the endpoint, the parsing branch and the click targets.
     */
    private int type;
    private ListViewScroll mListView;
    private PullToRefreshScrollView mScrollView;

    public MaterialSubscribeFragment(){}

    /**
     * The arguments are read back in init, where num becomes type; for example, newInstance(12, 1)
     * gives a delivery tab for project 12.
     */
    public static MaterialSubscribeFragment newInstance(int projectId, int num){
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        args.putInt("num", num);
        MaterialSubscribeFragment fragment = new MaterialSubscribeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //筛选广播
    public static ArrayList<AllCustomerEntity> entitys = new ArrayList<>();
    /**
     * Called by EventBus for a posted ScreenBean while registered. On a booking tab it reloads the list
     * with the three filter statuses appended, using request code 357 so onSuccess parses it the
     * same way as an unfiltered load.
     */
    public void onEventMainThread(ScreenBean entity){
        if(type != 0){ return; }
        setLoadingDiaLog(true);
        // The three status values are appended as given, and projectId is the one stored by init.
        String url= "/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId="+projectId+"&isnew=1&sgclstatus="+entity.sgclstatus+
                "&grgfstatus="+entity.grgfstatus+"&sgstatus="+entity.sgstatus;
        // The request always goes to the booking endpoint, so a delivery tab (nonzero type)
        // ignores filter events above.
        _Volley().volleyRequest_GET(url, 357, this);
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroyView, so each view
     * lifetime registers exactly once.
     */
    @Override protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_material_subscribe_fragment, container, false);

        //筛选广播注册
        EventBus.getDefault().register(this);

        init(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this); //解除注册
    }

    private void init(View view){
        // All views must be bound before the refresh listener and adapter are set up below.
        addView = view.findViewById(R.id.added_material_subscribe);
        mListView = (ListViewScroll) view.findViewById(R.id.list_material_subscribe);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_material_subscribe);
        // Gives the list its empty-state view for when material has no items.
        ScrollConstants.setListViewEmpty(mListView,getActivity());

        material = new ArrayList<>();
        if (broadCast != null) { getContext().unregisterReceiver(broadCast); }
        broadCast = new MyBroadCast();
        // Registered on the context, with the matching unregister in onDestroy, not onDestroyView.
        // Each fresh view inflation first unregisters the previous receiver before overwriting the
        // field, so only one stays registered.
        getContext().registerReceiver(broadCast, new IntentFilter("MaterialSubscribeFragment"));

        // Both pull directions are enabled, but only pull-down reloads; pull-up has no paging and
        // just ends the refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down shows the dialog and posts the current filter groups to reset
                // secondary filters. It then reloads the list without filters, and onSuccess or
                // onFailure hides the dialog.
                setLoadingDiaLog(true);
                //二次筛选重置
                EventBus.getDefault().post(entitys);
                getData(); }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }

        });

        // Assumes arguments were set, as newInstance does; with a missing key the default of 0
        // selects booking mode.
        Bundle bundle = getArguments();
        projectId = bundle.getInt("projectId", 0);
        type = bundle.getInt("num", 0);
        if(type != 0){ addView.setVisibility(View.GONE); }

        // The adapter is built over the material list, so later clear and add calls on that list
        // show up after notifyDataSetChanged.
        adapter = new MaterialSubscribe(getContext(), material);
        mListView.setAdapter(adapter);
        adapter.setOnItemDeleteListenner(this);

        mListView.setOnItemClickListener(this);
        addView.setOnClickListener(this);
    }

    /**
     * Shows the loading dialog before the first load; the response handlers hide it.
     */
    @Override protected void executeLoad() {
        setLoadingDiaLog(true);
        getData(); }

    /**
     * Does not show the dialog itself, so reloads from delete, revoke or the broadcast run
     * quietly. For example, projectId 12 with type 0 requests action=newlist&projectId=12&isnew=1
     * under code 357; with type 1 it requests pId=12 under code 355.
     */
    protected void getData() {
        if(type == 0){
            String url = "/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId="+projectId+"&isnew=1";
            _Volley().volleyRequest_GET(url, 357, this);
        }else{
            String url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=list&n=1&pId="+projectId;
            _Volley().volleyRequest_GET(url, 355, this);
        }
    }

    /**
     * The add button is the only view given this listener. The project id travels as "id" inside a
     * bundle stored under "data".
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.added_material_subscribe://去添加物料预定
                Intent intent = new Intent(getContext(), AddPurchaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", projectId);
                intent.putExtra("data", bundle);
                getContext().startActivity(intent);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply, whatever its code or status, first hides the dialog and ends the refresh.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and returns before the list is touched.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(getContext(), object.getString("msg"));
            mScrollView.onRefreshComplete();
            return;
        }
        // Clearing here also runs for delete and revoke replies, so the list stays empty until the
        // getData call in those branches returns.
        material.clear();
        adapter.notifyDataSetChanged();
        switch (requestCode) {
            case 357:
                // The booking reply holds a "row" array of orders and a "fliterModule" array of
                // filter groups under "data".
                JSONObject dataObject = JSON.parseObject(object.getString("data"));
                JSONArray array = JSON.parseArray(dataObject.getString("row"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject item = JSON.parseObject(array.get(i).toString());
                        if (item != null) {
                            String code = item.getString("billNo");
                            String id = item.getString("id");
                            String status = item.getString("statusStr");
                            String time = item.getString("createTime");
                            // The requested quantity goes into the bean's int slot, which the
                            // constructor takes after the time.
                            int price = item.getIntValue("requestNumber");

                            // For worker-cost orders (type 2), the creator's name is appended to
                            // the time text, giving "createTime  创建人:createusername".
                            int materialtype = item.getIntValue("type");
                            if(materialtype == 2){
                                time = time + "  创建人:"+item.getString("createusername");
                            }
                            // The id string and the tab type also go through the constructor; the
                            // fields set below overwrite or add the values that clicks and deletes
                            // read.
                            Material.MaterialBean bean = new Material.MaterialBean(id, status, time, price, code, item.getIntValue("sendCount"), type);
                            //添加订购类型和id字段
                            bean.materialtype = item.getIntValue("type");
                            // The same "id" value, read as an int, is the key sent by item clicks,
                            // delete and revoke.
                            bean.id = item.getIntValue("id");//ID主要用于跳转的ID key
                            bean.state = item.getIntValue("status");
                            bean.fontColor = item.getString("clor");
                            bean.statusType = item.getIntValue("statusType");//statusType==0可以删除
                            material.add(bean);
                        }
                    }
                }
                //筛选组装

                entitys.clear();
                // Each filter group becomes an AllCustomerEntity with number 3. Each of its child
                // rows becomes a ChangeScreen holding the row's id and "str" text, with state 0.
                JSONArray jsonArray = dataObject.getJSONArray("fliterModule");
                if(jsonArray!=null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object2 = jsonArray.getJSONObject(i);
                        AllCustomerEntity entity = new AllCustomerEntity();
                        entity.name = object2.getString("name");
                        entity.mScreenList = new ArrayList<>();
                        entity.number = 3;
                        JSONArray chilModuleRows = object2.getJSONArray("chilModuleRows");
                        if(chilModuleRows!=null) {
                            for (int i1 = 0; i1 < chilModuleRows.size(); i1++) {
                                JSONObject object3 = chilModuleRows.getJSONObject(i1);
                                //组装二级筛选
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = object3.getIntValue("id");
                                screen.name = object3.getString("str");
                                screen.state = 0;
                                entity.mScreenList.add(screen);
                            }
                        }
                        entitys.add(entity);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 355:
                String company = object.getString("companyname");//暂时没什么用
                // The delivery reply keeps its rows under data.items.
                JSONArray array1 = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("items"));
                if (array1 != null && array1.size() > 0) {
                    for (int i = 0; i < array1.size(); i++) {
                        JSONObject item = JSON.parseObject(array1.get(i).toString());
                        if (item != null) {
                            String code = item.getString("number");
                            String id = item.getString("num");
                            String djId = item.getString("djId");
                            String status = item.getString("status");
                            String time = item.getString("date");
                            // This constructor also takes the split date parts and djId; djId is
                            // what a delivery-item click sends to the detail page.
                            Material.MaterialBean bean = new Material.MaterialBean(code, id, item.getString("dateyear"),
                                    item.getString("datemd"), item.getString("datehm"), djId, status, time, item.getIntValue("totalQty"), type);
                            material.add(bean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            // A successful delete or revoke shows the server message and reloads through the same
            // getData path as the first load.
            case 18://删除
                DialogBox.alert(getContext(), object.getString("msg"));
                //删除成功刷新数据
                getData();
                break;
            case 19://撤销
                DialogBox.alert(getContext(), object.getString("msg"));
                //撤销成功刷新数据
                getData();
                break;
        }
    }

    @Override public void onFailure(Object error, int requestCode) {
        // Any failed request, whatever its code, hides the dialog, ends the refresh and shows a
        // toast; the list is left as it was.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        Bundle bundle = null;
        // Delivery tabs open the document detail page, keyed by djId plus the project id.
        if(type != 0){ //物料配送
            Material.MaterialBean bean = material.get(position);
            intent = new Intent(getContext(), BillOfMaterialActivity.class);
            bundle = new Bundle();
            bundle.putString("title", "配送详情");
            bundle.putString("djId", bean.djId);
            bundle.putInt("id", projectId);
            //4,表示当前物料配送-单据详情页
            bundle.putInt("num", 4);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }else{
            // Booking items go by materialtype: 0 opens the editable purchase list, 2 opens the
            // worker-cost detail, and any other value opens the subscribe list. Each one gets
            // projectId, the int id and the status.
            if(material.get(position).materialtype == 0){// 点击去编辑
                Material.MaterialBean bean = material.get(position);
                intent = new Intent(getActivity(), PurchaseMaterialListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", bean.id);
                intent.putExtra("state", bean.state);
                startActivity(intent);
            }else if(material.get(position).materialtype == 2){ //所有费用订购的详情都跳转到一个页面
                Material.MaterialBean bean = material.get(position);
                intent = new Intent(getActivity(), WorkerCostDetailActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("id", bean.id);//订单id
                intent.putExtra("state", bean.state);//状态
                startActivity(intent);
            }else{ //预订列表
                Material.MaterialBean bean = material.get(position);
                intent = new Intent(getActivity(), SubcribeListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", bean.id);
                intent.putExtra("state", bean.state);
                startActivity(intent);
            }
        }
    }

    //删除
    @Override public void onItemDelete(View view, Material.MaterialBean bean) {
        // The dialog is shown first, so the branch that sends nothing hides it again. Every
        // request here uses code 18; for example, materialtype 2 with statusType 1 only shows a
        // toast and sends no request.
        setLoadingDiaLog(true);
        if(bean.materialtype == 0){//删除
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=delete&id=" + bean.id, 18, this);
        }else if(bean.materialtype == 2){
            if(bean.statusType==0){//statusType为0可以删除
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=deleteworkercostorder&id=" + bean.id, 18, this);
            }else {//已提交内容不能删除
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(getActivity(), "已提交内容不能删除");
            }
        }else {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourdelete&id=" + bean.id, 18, this);
        }
    }

    //撤销
    @Override public void onItemRevoke(View view, Material.MaterialBean bean) {
        // Revoke requests use code 19, so onSuccess alerts and reloads. Worker-cost orders (type
        // 2) only show a toast.
        setLoadingDiaLog(true);
        if(bean.materialtype == 0){ //物料预定
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=revoke&id=" + bean.id, 19, this);
        } else if(bean.materialtype == 2){
            setLoadingDiaLog(false);
            ToastUtils.showShortToast(getActivity(), "不可撤销");
        }else { //撤销
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourrevoke&id=" + bean.id, 19, this);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that init registered on the context.
        getContext().unregisterReceiver(broadCast);
        mListView.destroyDrawingCache();
    }

    /**
     * Being an inner class, it reloads the fragment's own list through getData, without the
     * loading dialog.
     */
    class MyBroadCast extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The reload happens only when the extras carry isRefresh true.
            boolean is = bundle.getBoolean("isRefresh",false);
            if(is){
                getData();
            }
        }
    }

}
