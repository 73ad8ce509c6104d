/*
 * Shows one tab of posters as a three-column grid inside a pull-to-refresh scroll view, and acts
 * on taps. The arguments "isself" and "isSwicth" choose the list (1 for the user's own posters, 2
 * for the system posters) and whether a chosen poster is sent back to the caller or opened in
 * MyPosterActivity. Pages come from the list request (flag 355) and fill the shared list that the
 * adapter reads. On the system tab a tap opens an exchange dialog whose button sends the buy
 * request. On success a second dialog opens, and a "posterList" event makes each registered
 * fragment reload page 1.
 */
package com.mobile.cloudcubic.mine.poster;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.mine.adapter.SelectPosterRecyclerAdapter;
import com.mobile.cloudcubic.mine.entity.PosterDataEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:相册
 */

public class PosterFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener, SelectPosterRecyclerAdapter.PosterOnClick {

    private PullToRefreshScrollView mScrollView;
    private RecyclerView posterRecyv;
    private View contentV;//根布局
    /**
     * Latest value passed to setUserVisibleHint, kept so that initView can start the first load if
     * the tab became visible before the view existed.
     */
    private boolean isVisible;
    private SelectPosterRecyclerAdapter adapter;
    private List<PosterDataEntity> list = new ArrayList<>();
    /**
     * Page number sent with the list request, starting at 1; a response received while it is 1
     * replaces the list instead of appending to it.
     */
    private int page_index = 1;
    private int isself;//是否是我的相册(1:我的相册2:系统相册
    /**
     * Set once the first load has started, so setUserVisibleHint and initView together trigger
     * that load at most once.
     */
    private boolean dataisLoad;
    /**
     * Index of the last tapped item; the success dialog's button reads it later to build its
     * intent.
     */
    private int position;
    /**
     * Poster id taken from the tapped item and sent by the buy request in onClick.
     */
    private int posterId;
    private int isSwicth ;
    /**
     * The current exchange dialog, kept as a field so that onSuccess can dismiss it when the
     * purchase succeeds.
     */
    private Dialog dialog;
    private LinearLayout diabg;


    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try{
            isself = getArguments().getInt("isself");
            isSwicth = getArguments().getInt("isSwicth");
            // When the fragment's view is recreated, the cached root is detached from its old
            // parent so it can be returned again, because Android refuses to add a view that
            // already has a parent. initView and the EventBus registration run only on the first
            // inflation, so each instance registers once.
            if (contentV != null) {
                ViewGroup viewGroup = (ViewGroup) contentV.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(contentV);
                }
            } else {
                contentV = inflater.inflate(R.layout.mine_poster_poster_fragment, null);
                initView(contentV);
                EventBus.getDefault().register(this);  //EventBus注册
            }
            return contentV;
        }catch (Exception e){
            // Any exception here, such as missing arguments, yields a null view.
            return null;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreate.
        EventBus.getDefault().unregister(this);//EventBus注销
    }

    public void onEventMainThread(String event) {
        // Every registered PosterFragment receives this event, so both tabs reload page 1 without
        // the loading dialog. Because page_index is reset, onSuccess clears the list before
        // refilling it.
        if (event.equals("posterList")) {
            page_index = 1;
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/poster.ashx?action=list&isself=" + isself, page_index, Config.pageSize, 355, this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        // Handles a tab that becomes visible after its view exists. The opposite order is handled
        // at the end of initView.
        if (this.isVisible && contentV != null && !dataisLoad) {
            getData();
            dataisLoad = true;
        }

    }

    /**
     * 初始化组件
     */
    private void initView(final View view) {
        mScrollView = view.findViewById(R.id.pullScrollview);
        posterRecyv = view.findViewById(R.id.recyv_color);
        // Vertical scrolling is turned off in the grid so the outer pull-to-refresh scroll view
        // handles all scrolling and the refresh gestures.
        posterRecyv.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The adapter reads the same list instance that onSuccess fills in place and then
        // notifies, so the field must never be reassigned.
        adapter = new SelectPosterRecyclerAdapter(getContext(), list,isself);
        adapter.setOnClick(this);
        posterRecyv.setAdapter(adapter);
        //下拉刷新和上一页刷新  参数(刷新的视图名称,刷新模式,是否只限有网时刷新)
        ScrollConstants.setScrollInit(mScrollView,  PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        //回收时处理
        posterRecyv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                try {
                    SelectPosterRecyclerAdapter.ViewHolder viewHolder = (SelectPosterRecyclerAdapter.ViewHolder) holder;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //判断是否是第一次进入这个页面,如果是那么就加载
        if (isVisible && !dataisLoad) {
            getData();
            dataisLoad = true;
        }
    }

    @Override
    protected void executeLoad() {

    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/poster.ashx?action=list&isself=" + isself, page_index, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Flag 355 is the paged list request. Any other flag here comes from the buy request sent
        // in onClick.
        JSONObject obteJson = Utils.jsonIsTrue(result);
        if (flag == 355) {
            // The list is cleared before the status is checked, so a rejected page-1 response
            // leaves the grid empty and shows the server message.
            if (page_index == 1){
                list.clear();
                adapter.notifyDataSetChanged();
            }
            if (obteJson.getIntValue("status") == 200) {
                JSONObject jsonobject = JSON.parseObject(obteJson.getString("data"));
                JSONArray array = JSON.parseArray(jsonobject.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject objects = JSON.parseObject(array.get(i).toString());
                        if (objects != null) {
                            PosterDataEntity entity = new PosterDataEntity();
                            entity.id = objects.getIntValue("id");
                            entity.name = objects.getString("name");
                            entity.zoomPath = objects.getString("umbpath");
                            entity.path = objects.getString("path");
                            entity.integral = objects.getString("jifen");
                            // The user's balance is read from the data object, not from the row,
                            // so every entity on a page carries the same value.
                            entity.myexchange = jsonobject.getString("userJiFen");
                            list.add(entity);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(getActivity(), obteJson.getString("msg"));
            }
        } else {
           // A successful purchase closes the exchange dialog and opens the success dialog.
           if (obteJson.getIntValue("status")==200){
               //兑换成功
               dialog.dismiss();
               mSuccessBuilder();

           }else{
               DialogBox.alert(getActivity(), obteJson.getString("msg"));
           }
        }
    }

    @Override
    public void onFailure(Object object, int flag) {
        // Runs for both requests, so the refresh spinner and the loading dialog are always
        // cleared.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), object);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resetting to page 1 makes onSuccess replace the list rather than append to it.
        page_index = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Asks for the next page; its rows are appended after the current ones.
        page_index++;
        getData();
    }

    @Override
    public void click(int position) {
        this.position = position;
        // On the system tab a tap starts an exchange. On the user's own tab it picks the poster
        // instead.
        if (isself == 2){
            posterId = list.get(position).id;
            builder(list.get(position).integral,list.get(position).zoomPath,list.get(position).name,list.get(position).myexchange);
        }else{
            // With isSwicth 1 the poster id and path go back to the caller as result 291 and the
            // host activity closes; the intent only carries the extras. Otherwise MyPosterActivity
            // is started with the same extras.
            if (isSwicth == 1){
                Intent intent = new Intent(getContext(), MyPosterActivity.class);
                intent.putExtra("posterId", list.get(position).id);
                intent.putExtra("path", list.get(position).path);
                getActivity().setResult(291, intent);
                getActivity().finish();
            }else{
                Intent intent = new Intent(getContext(), MyPosterActivity.class);
                intent.putExtra("posterId", list.get(position).id);
                intent.putExtra("path", list.get(position).path);
                startActivity(intent);
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This listener is attached only when the balance covers the price, so the request
            // always uses the posterId stored by the last system-tab tap.
            case R.id.immediately_topay_linear://立即兑换
                setLoadingDiaLog(true);
                //兑换相册
                _Volley().volleyRequest_GET("/newmobilehandle/poster.ashx?action=buyposter&posterid="+posterId, 20872, this);
                break;
        }
    }

    /**选择兑换框**/
    private void builder(String price,String imgPath,String title ,String myIntegral) {
        try {
            View diaView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_poster_exchange_activity, null);
            if (diaView != null) {
                diabg = diaView.findViewById(R.id.lLayout_diabg);
                View view_dimss = diaView.findViewById(R.id.topay_dimss_view);

                TextView priceTx = diaView.findViewById(R.id.topay_price_tx);
                priceTx.setText(price);

                ImageView posterImageView = diaView.findViewById(R.id.poster_img);
                ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(imgPath,posterImageView,R.drawable.ic_launcher);

                TextView titleTx = diaView.findViewById(R.id.title_tx);
                titleTx.setText(title);

                LinearLayout ll_next = diaView.findViewById(R.id.immediately_topay_linear);//兑换布局
                TextView textView = diaView.findViewById(R.id.immediately_topay_btn); //兑换字样
                TextView myIntegralTx = diaView.findViewById(R.id.myexchange_tx);
                // Parses both strings as integers. For example, balance "120" and price "100"
                // gives 20 ≥ 0, so the button is enabled; "80" against "100" gives -20, so the
                // button shows the shortage label and gets no listener. Non-numeric text throws,
                // the exception is caught, and the layout's default label is kept without a
                // listener.
                try{
                    //比较
                    if (Integer.valueOf(myIntegral) - Integer.valueOf(price) >= 0){
                        textView.setText("立即兑换");
                        ll_next.setOnClickListener(this);
                        ll_next.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
                    } else {
                        textView.setText("积分不足");
                        ll_next.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse40));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }


                // The balance string is shown as received, whether or not it parsed.
                myIntegralTx.setText("我的积分:" + myIntegral);

                view_dimss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // A new dialog is built on every tap and replaces the field, so only the latest
                // one can be dismissed by onSuccess.
                dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
                dialog.setContentView(diaView);
                dialog.setCancelable(true);
                // Outside touches are ignored; the close view or the back key dismisses the
                // dialog.
                dialog.setCanceledOnTouchOutside(false);
                // Width is 88% of the dynamic width and height is the full dynamic width. For
                // example, 1080 gives (int) 950.4 = 950 wide and 1080 high.
                diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(getActivity()) * 0.88), DynamicView.dynamicWidth(getActivity())));
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**兑换相册的成功框=**/
    private void mSuccessBuilder() {
        try {
            View diaView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_topay_success_activity, null);
            if (diaView != null) {
                LinearLayout layout_diabg = diaView.findViewById(R.id.lLayout_topay_diabg);
                View view_dimss = diaView.findViewById(R.id.topay_success_dimss_view);
                TextView tVname = diaView.findViewById(R.id.title_name_tx);
                tVname.setText("兑换成功");//标题显示
                ImageView vip_been = diaView.findViewById(R.id.topay_success_img);
                vip_been.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.card_package_bg_buysuccess));
                // Sizes the success image from fractions 0.75 and 0.5 passed to Utils.getUISize.
                DynamicView.dynamicSizeLinear(Utils.getUISize(getActivity(), 0.75), Utils.getUISize(getActivity(), 0.5), vip_been);
                Button btn_next = diaView.findViewById(R.id.immediately_topay_success_btn);//立即使用按键

                // Kept local and final so that the listeners below can dismiss this dialog.
                final Dialog dialog2 = new Dialog(getActivity(), R.style.AlertDialogStyle);
                dialog2.setContentView(diaView);
                dialog2.setCancelable(true);
                dialog2.setCanceledOnTouchOutside(false);
                // For a dynamic width of 1080 the result is 950 wide and (int) 972.0 = 972 high.
                layout_diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(getActivity()) * 0.88), (int) (DynamicView.dynamicWidth(getActivity()) * 0.9)));
                //X像关闭弹框按键
                view_dimss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the dialog posts "posterList" so the registered fragments reload
                        // page 1 after the purchase.
                        EventBus.getDefault().post("posterList");
                        dialog2.dismiss();
                    }
                });

                //立即使用按键
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position saved by click to pick the poster, with the same two
                        // branches as click. With isSwicth 1 the host activity is finished before
                        // the event is posted.
                        if (isSwicth == 1){
                            Intent intent = new Intent(getContext(), MyPosterActivity.class);
                            intent.putExtra("posterId", list.get(position).id);
                            intent.putExtra("path", list.get(position).path);
                            getActivity().setResult(291, intent);
                            getActivity().finish();
                            EventBus.getDefault().post("posterList");
                        }else{
                            Intent intent = new Intent(getContext(), MyPosterActivity.class);
                            intent.putExtra("posterId", list.get(position).id);
                            intent.putExtra("path", list.get(position).path);
                            startActivity(intent);
                            dialog2.dismiss();
                            EventBus.getDefault().post("posterList");
                        }
                    }
                });

                dialog2.show();
            }
        } catch (Exception e) {
        }
    }

}
