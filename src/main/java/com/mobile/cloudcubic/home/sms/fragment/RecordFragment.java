/*
 * Shows one tab of SMS send history as a paged list, fetched from the server 20 rows at a time
 * with pull-down refresh and pull-up paging. getData posts the tab id, SMS id and current page;
 * onSuccess replaces the list on page 1 or appends otherwise, and passes the draft, review and
 * submitted counts to any registered IDataChange listener. Tapping a row opens the detail screen
 * for that record.
 */
package com.mobile.cloudcubic.home.sms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.sms.activity.SingleStaticDetailActitvity;
import com.mobile.cloudcubic.home.sms.adapter.RecordResultAdapter;
import com.mobile.cloudcubic.home.sms.bean.SendRecord;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 历史草稿详情
 */
public class RecordFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
        , PullToRefreshBase.OnRefreshListener2<ScrollView> {
   /**
    * Tab id from the arguments; sent as tabarId and passed on as the type extra of the detail
    * screen.
    */
   private int id;
   private View v;
   private PullToRefreshScrollView pullScrollview;
   private ListView smsClassifyLv;
   private ArrayList<SendRecord> list = new ArrayList<>();
   private int pageIndex = 1;
   private String smsId;//短信id
   private IDataChange iDataChange;
   private RecordResultAdapter adapter;
   int draftCount, reviewCount, submitCount;
   private String urlHead = "/mobilehandle/users/sms_terrace.ashx?action=getsmshistory";

   @Override
   protected void executeLoad() {

   }

   @Nullable
   @Override
   protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // If there are no arguments the exception is swallowed, leaving id at 0 and smsId null.
      try {
         id = getArguments().getInt("id");
         smsId = getArguments().getString("smsId");
      } catch (Exception e) {
      }
      // The inflated view is cached and reused across view recreation, so the first fetch only
      // happens when it is first built.
      if (v == null) {
         v = inflater.inflate(R.layout.home_sms_template_edit_fragment, null);
         initView();
         getData();
      }
      return v;
   }

   //获取接口数据
   private void getData() {
      setLoadingDiaLog(true);
      HashMap<String, String> map = new HashMap<>();
      map.put("tabarId", "" + id);
      map.put("smsId", smsId);
      // Page size 20; 732 is the request id echoed back to onSuccess and onFailure.
      _Volley().volleyStringRequest_POST_PAGE(urlHead, pageIndex, 20, 732, map, this);
   }

   private void initView() {

      pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
      smsClassifyLv = (ListView) v.findViewById(R.id.lv_sms_classify);


      pullScrollview.setOnRefreshListener(this);
      ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
      ScrollConstants.setListViewEmpty(smsClassifyLv, getActivity());
      adapter = new RecordResultAdapter(getActivity(), list);
      smsClassifyLv.setAdapter(adapter);
      smsClassifyLv.setOnItemClickListener(this);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      if (v != null) {
         // Detaches the cached view from its old container so it can be added to a new one the
         // next time onCreate returns it.
         ViewGroup parent = (ViewGroup) v.getParent();
         parent.removeView(v);
      }
   }

   @Override
   public void onClick(View v) {
      v.getId();
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent(getActivity(), SingleStaticDetailActitvity.class);
      // The record's own id goes in as smsId; the tab id uses this.id because the id parameter
      // shadows the field.
      intent.putExtra("smsId", list.get(position).id);
      intent.putExtra("type", this.id);
      startActivity(intent);
   }

   @Override
   public void onSuccess(String object, int id) {
      setLoadingDiaLog(false);
      JSONObject jsonObject = Utils.jsonIsTrue(object);
      // A non-200 status shows the server message and leaves the list and page index untouched.
      if (jsonObject.getIntValue("status") != 200) {
         DialogBox.alert(getActivity(), jsonObject.getString("msg"));
         return;
      }
      // Page 1 replaces the list; later pages append to it.
      if (pageIndex == 1) {
         list.clear();
      }
      jsonObject = jsonObject.getJSONObject("data");
      draftCount = jsonObject.getIntValue("cgcount");
      reviewCount = jsonObject.getIntValue("shcount");
      submitCount = jsonObject.getIntValue("sbcount");
      // Counts are sent on every successful page, not just the first.
      if (iDataChange != null) {
         iDataChange.change(draftCount, reviewCount, submitCount);
      }
      JSONArray jsonArray = jsonObject.getJSONArray("rows");
      // An empty or missing rows array adds nothing; the adapter is told either way, so a page 1
      // without rows empties the list shown.
      if (jsonArray != null && jsonArray.size() > 0) {
         for (int i = 0; i < jsonArray.size(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            SendRecord record = new SendRecord();
            record.name = jsonObject.getString("getname");
            record.orderNumber = jsonObject.getString("mobile");
            record.time = jsonObject.getString("addtime");
            record.id = jsonObject.getIntValue("id");
            list.add(record);
         }
      }
      adapter.notifyDataSetChanged();
   }

   @Override
   public void onFailure(Object object, int id) {
      setLoadingDiaLog(false);
      // Undoes the increment from a failed pull-up: paging from 1 to 2 and failing returns to 1,
      // so the next pull-up asks for page 2 again.
      if (id == 732 && pageIndex > 1) {
         pageIndex--;
      }
      ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
   }

   @Override
   public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
      // The pull indicator is closed at once; progress is shown by the loading dialog instead.
      refreshView.onRefreshComplete();
      pageIndex = 1;
      getData();
   }

   @Override
   public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
      refreshView.onRefreshComplete();
      // pageIndex is raised before the request and lowered again if the request fails.
      pageIndex++;
      getData();
   }

   public void setiDataChange(IDataChange iDataChange) {
      this.iDataChange = iDataChange;
   }

   /**
    * Callback for a host that shows the three per-status totals from each response.
    */
   public interface IDataChange {
      void change(int draftCount, int reviewCount, int submitCount);
   }
}
