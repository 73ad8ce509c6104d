/*
 * Shows a paged list of SMS templates for one template type and category, loaded lazily the first
 * time the fragment becomes visible and refreshed by pull gestures. It also listens on EventBus:
 * SmsSelect events whose page matches this instance switch edit mode, select or clear all, or
 * reload, and SmsType events with id 732 change the category and reload. Each successful load
 * posts a TemplateCount with the company and personal template totals for other screens.
 */
package com.mobile.cloudcubic.home.sms.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.adapter.TemplateItemAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;
import com.mobile.cloudcubic.home.sms.bean.SmsSelect;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.home.sms.bean.TemplateCount;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 短信管理，编辑模板
 */
public class TemplateEditFragment extends LazyFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
   private View v;
   private PullToRefreshScrollView pullScrollview;
   private ListView smsClassifyLv;
   private ArrayList<SmsContentBean> list = new ArrayList<>();
   private int pageIndex = 1;
   private int page;//管理页面，一个进入这里，其他页面也是用这一个，区分页面来响应页面的不同操作。0是短信模板，
   private TemplateItemAdapter adapter;
   private boolean isEditStatus;// 是否编辑状态
   private int typeId;//模板类型
   /**
    * Empty until a category event arrives, so the first request sends an empty catagoryid.
    */
   private String catagoryid = "";

   @Nullable
   @Override
   protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // Missing arguments are swallowed, leaving page and typeId at 0.
      try {
         page = getArguments().getInt("page");
         typeId = getArguments().getInt("typeId");
      } catch (Exception e) {
      }
      // The view is inflated once and reused; no request is made here, since the first load comes
      // from loadData once LazyFragment sees the fragment visible.
      if (v == null) {
         v = inflater.inflate(R.layout.home_sms_template_edit_fragment, null);
         initView();
      }
      // Registration happens on every view creation, matched by unregister in both onDestroyView
      // and onDestroy.
      EventBus.getDefault().register(this);
      return v;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
   }

   boolean isVisible;

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      // The super call must stay: it records visibility in LazyFragment and may start the first
      // load.
      super.setUserVisibleHint(isVisibleToUser);
      this.isVisible = isVisibleToUser;
   }

   @Override
   protected void loadData() {
      getData();
   }

   //获取接口数据
   private void getData() {
      setLoadingDiaLog(true);
      // GET with typeId and catagoryid in the query string; page size 20 and request id 732, which
      // onFailure checks.
      _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/users/sms_terrace.ashx?action=gettemplate&typeId=" + typeId + "&catagoryid=" + catagoryid, pageIndex, 20, 732, this);
   }

   private void initView() {
      pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
      smsClassifyLv = (ListView) v.findViewById(R.id.lv_sms_classify);

      pullScrollview.setOnRefreshListener(this);
      ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
      ScrollConstants.setListViewEmpty(smsClassifyLv, getActivity());
      adapter = new TemplateItemAdapter(getActivity(), list, page);
      smsClassifyLv.setAdapter(adapter);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      if (v != null) {
         ViewGroup parent = (ViewGroup) v.getParent();
         parent.removeView(v);
      }
      EventBus.getDefault().unregister(this);
   }

   public void onEventMainThread(SmsSelect select) {
      // Several instances can be alive at once, so only events for this instance's page are
      // handled; other type codes are ignored.
      if (select.page == page) {
         switch (select.tpye) {
            case 0://删除
               // Edit status also decides the isSelect value given to rows loaded later, so pages
               // fetched while editing match the ones on screen.
               isEditStatus = true;
               for (int i = 0; i < list.size(); i++) {
                  SmsContentBean bean = list.get(i);
                  bean.isSelect = true;
                  list.set(i, bean);
                  adapter.notifyDataSetChanged();
               }
               break;
            case 1://取消
               isEditStatus = false;
               for (int i = 0; i < list.size(); i++) {
                  SmsContentBean bean = list.get(i);
                  bean.isSelect = false;
                  list.set(i, bean);
                  adapter.notifyDataSetChanged();
               }
               break;
            case 2:
               // Cases 2 and 3 leave per-row marking to the adapter and do not change
               // isEditStatus.
               adapter.selectAll(true);
               break;
            case 3:
               adapter.selectAll(false);
               break;
            case 5:
               // Reloads from the first page, which clears the list on success.
               pageIndex = 1;
               getData();
               break;
         }
      }

   }

   public void onEventMainThread(SmsType bean) {//短信分类选择
      if (bean.id == 732) {
         // Only the id is stored; the request adds the catagoryid key before it.
         catagoryid = bean.stringId;
         pageIndex = 1;
         getData();
      }
   }

   @Override
   public void onSuccess(String object, int id) {
      setLoadingDiaLog(false);
      JSONObject jsonObject = Utils.jsonIsTrue(object);
      if (jsonObject.getIntValue("status") != 200) {
         DialogBox.alert(getActivity(), jsonObject.getString("msg"));
         return;
      }
      // Page 1 replaces the list; later pages append.
      if (pageIndex == 1) {
         list.clear();
      }
      jsonObject = jsonObject.getJSONObject("data");
      JSONArray jsonArray = jsonObject.getJSONArray("rows");
      for (int i = 0; i < jsonArray.size(); i++) {
         JSONObject item = jsonArray.getJSONObject(i);
         SmsContentBean contentBean = new SmsContentBean();
         contentBean.isSelect = this.isEditStatus;
         contentBean.beanId = item.getString("id");
         contentBean.title = item.getString("title");
         contentBean.content = item.getString("content");
         contentBean.name = item.getString("name");
         contentBean.subcontent = item.getString("subcontent");
         contentBean.textLength = item.getString("fontcount");
         contentBean.time = item.getString("createtime");
         list.add(contentBean);
      }
      // Totals are posted after every successful page, including appended ones.
      TemplateCount count = new TemplateCount();
      count.companycount = jsonObject.getIntValue("companycount");
      count.mytempcount = jsonObject.getIntValue("mytempcount");
      EventBus.getDefault().post(count);
      adapter.notifyDataSetChanged();
   }

   @Override
   public void onFailure(Object object, int id) {
      setLoadingDiaLog(false);
      // Rolls back a failed pull-up so the same page is requested next time, e.g. page 3 failing
      // returns the index to 2.
      if (id == 732 && pageIndex > 1) {
         pageIndex--;
      }
      ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
   }

   @Override
   public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
      // The pull indicator closes immediately; the loading dialog covers the request.
      refreshView.onRefreshComplete();
      pageIndex = 1;
      getData();
   }

   @Override
   public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
      refreshView.onRefreshComplete();
      pageIndex++;
      getData();
   }

}
