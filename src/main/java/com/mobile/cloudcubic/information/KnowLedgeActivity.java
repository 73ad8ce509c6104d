/*
 * Shows one question and its answers, loaded from the server for the id passed in the launching
 * intent, and lets a logged-in user post a reply, like an answer, accept a best answer and collect
 * the question. onResume and pull-down call initData, which sends the detail request tagged 355.
 * onSuccess routes every response by its tag, and a successful 355 goes to Bind, which fills the
 * header views, the collect URL, the ownership flag num and the know list, then builds a new
 * KnowAdapter. Row clicks and the submit button send their own tagged requests, and several
 * successful ones call initData again so the screen is rebuilt from fresh data. The sumbittype
 * flag is cleared when a reply POST starts and set again by either callback, so at most one reply
 * request is pending.
 */
package com.mobile.cloudcubic.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowLedgeActivity extends BaseActivity implements View.OnClickListener{
    private TextView know_detitle_tx,name_title_tx,shijian_text,know_shijian_tx,know_chakan_tx,know_jne_tx,know_hd_tx;
    private Button submit_bt;//提交
    private EditText gendantitle_ed;//跟单标题
    /**
     * Answers parsed by Bind. initData replaces the list and Bind clears and refills it, and each
     * Bind hands it to a new KnowAdapter.
     */
    private List<Knowle> know;
    private ListViewScroll gencenter_list;
    private LinearLayout ping_lineai;
    private RelativeLayout xuans_fen_rela;
    private ImageView phonepics_img;//相册
    /**
     * id is the question id read from the bundle and used in the detail URL, the reply POST, the
     * collect URL and as the adapter's uid. num is written by Bind: 1 when the question's createby
     * equals loginuserid, otherwise 0.
     */
    private int id,num/*是否显示采纳*/;//前一个页面传递过来的id值
    private PullToRefreshScrollView mScrollView;
    /**
     * url is fixed in onCreate from id; collect is assigned only in Bind, with a different query
     * depending on the server's iscollect value.
     */
    private String url,title,collect;//收藏url
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);// 加入list集合方便销毁
        // The launching intent must carry a Bundle under "data" with "title" and "id"; getInt
        // gives 0 when "id" is absent.
        Bundle bundle=getIntent().getBundleExtra("data");
        title=bundle.getString("title");
        id=bundle.getInt("id");
        submit_bt=(Button) findViewById(R.id.submit_bt);
        know_detitle_tx=(TextView) findViewById(R.id.know_detitle_tx);
        name_title_tx=(TextView) findViewById(R.id.name_title_tx);
        shijian_text=(TextView) findViewById(R.id.shijian_text);
        know_shijian_tx=(TextView) findViewById(R.id.know_shijian_tx);
        know_chakan_tx=(TextView) findViewById(R.id.know_chakan_tx);
        know_jne_tx=(TextView) findViewById(R.id.know_jne_tx);
        know_hd_tx=(TextView) findViewById(R.id.know_hd_tx);
        gendantitle_ed=(EditText) findViewById(R.id.gendantitle_ed);
        gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
        ping_lineai=(LinearLayout) findViewById(R.id.ping_lineai);
        xuans_fen_rela=(RelativeLayout) findViewById(R.id.xuans_fen_rela);
        phonepics_img=(ImageView) findViewById(R.id.phonepics_img);
        mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setListViewEmpty(gencenter_list, KnowLedgeActivity.this);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation because the answers are not paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);//滚动刷新
        know = new ArrayList<Knowle>();
        setTitleContent(title);
        setOperationImage(R.mipmap.icon_all_collection_nor);
        submit_bt.setOnClickListener(this);
        url="/mobileHandle/users/QAhandler.ashx?action=questioninfo&byApp=Android&id="+id;
        // Pull-down reuses initData, so it also resets the list and shows the loading dialog.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
               initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();

            }
        });
        gendantitle_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Measuring with UNSPECIFIED specs gives the editor's natural height for its
                // current text, independent of its present layout size.
                gendantitle_ed.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gendantitle_ed.getLayoutParams(); //取控件当前的布局参数
                int height = gendantitle_ed.getMeasuredHeight();//测量高度超过200就设置为240
                // Caps the box: a natural height of 260 px becomes a fixed 240 px so the editor
                // stops growing, while 150 px goes back to WRAP_CONTENT and the box shrinks with
                // the text.
                if(height>200){
                    linearParams.height = 240;//控件的高强制设成240
                    gendantitle_ed.setLayoutParams(linearParams);
                }else {
                    linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    gendantitle_ed.setLayoutParams(linearParams);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        gendantitle_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action id for an Enter key press without an editor action, so
                // the keyboard is toggled hidden in that case.
                if (actionId == EditorInfo.IME_NULL) {
                    //  隐藏软键盘的方法
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The action counts as handled only when it came from a real Enter key event;
                // soft-keyboard actions with a null event return false.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }
    @Override
    protected void onResume() {
       // initData runs on every resume, including the first one after onCreate and the return from
       // the login screen, so ownership, collect state and answers are reloaded each time.
       super.onResume();
        initData();
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The views looked up in onCreate come from this layout.
        setContentView(R.layout.mation_knowledge_detailed_item);
    }
 @Override
protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // A logged-out user gets Utils.loginError set to 5 and the login screen; a logged-in user
        // sends a GET to the collect URL chosen by the last Bind.
        if(Utils.isUser(KnowLedgeActivity.this)){
            setLoadingContent("添加收藏中");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(collect, COLLECTSUBMIT_CODE,this);
        }else{
            Utils.loginError=5;
            Intent intent=new Intent(KnowLedgeActivity.this,DecorateLoginActivity.class);
            startActivity(intent);
        }

    }
    /**
     * Hex tags 0x124 (292) and 0x123 (291) stay distinct from the literal tags 355, 357 and 20872
     * used for the other requests, and onSuccess and onFailure branch on them.
     */
    private final int  COLLECTSUBMIT_CODE=0x124;//收藏
    private final int COMMENTSUBMIT_CODE=0x123;//提交评论
    @Override
    public void onSuccess(String result, int tag) {
        // Every response closes the loading dialog and ends the pull-to-refresh before branching
        // on the tag.
        setLoadingDiaLog(false);
        JSONObject object;
        String msg;
        mScrollView.onRefreshComplete();
        // Accept-best response: the screen reloads only when the message equals the exact success
        // text, and any other status-200 message is just shown.
        if(tag== 20872){
             object=Utils.jsonIsTrue(result);
            if(object.getIntValue("status")==200){//判断成功
                msg=object.getString("msg");
                DialogBox.alert(KnowLedgeActivity.this, msg);
                if(msg.equals("采纳成功！")) {
                   initData();
                }
            }else{
                DialogBox.alert(KnowLedgeActivity.this, object.getString("msg"));
            }
        }else if(tag== 357){
            object=Utils.jsonIsTrue(result);
            if(object.getIntValue("status")==200){//判断成功
                msg=object.getString("msg");
                DialogBox.alert(KnowLedgeActivity.this, msg);
                if(msg.equals("感谢支持，您已经点过赞了！")) {

                }else{
                    initData();
                }
            }else{
                DialogBox.alert(KnowLedgeActivity.this, object.getString("msg"));
            }
        }else if(tag==COLLECTSUBMIT_CODE){
            DialogBox.alert(KnowLedgeActivity.this, Utils.jsonIsTrue(result).getString("msg"));
            initData();
        }else if(tag==COMMENTSUBMIT_CODE){
           // The flag is released first so another reply can be sent whether this one succeeded or
           // not; on status 200 the editor is cleared and the data reloaded, and the message is
           // shown in both cases.
           sumbittype=true;
            object=Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                gendantitle_ed.setText("");
                initData();
            }
             DialogBox.alert(KnowLedgeActivity.this, object.getString("msg"));
        }else if(tag== 355){
            object=Utils.jsonIsTrue(result);
            if(object.getIntValue("status")==200){//判断成功
                Bind(result);
            }else{
                DialogBox.alert(KnowLedgeActivity.this, object.getString("msg"));
            }
        }
    }
    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(tag==COMMENTSUBMIT_CODE){
            sumbittype=true;
            ToastUtils.showShortToast(KnowLedgeActivity.this, "评论失败，请重试！");
        }else{
            ToastUtils.showShortToast(KnowLedgeActivity.this, Config.RequestFailure);
        }
    }

    @Override
    protected String setTitleString() {
        // The title text comes from setTitleContent in onCreate instead.
        return null;
    }
    private void initData(){
        know= new ArrayList<Knowle>();
        setLoadingContent("数据加载中");
        setLoadingDiaLog(true);
        // The request is asynchronous, so onRefreshComplete here ends the pull animation at once;
        // onSuccess and onFailure call it again when the response arrives.
        _Volley().volleyRequest_GET(url, 355, this);
        mScrollView.onRefreshComplete();
    }
    @Override
    public void onClick(View v) {
      switch (v.getId()){
          case R.id.submit_bt://提交
              // For a logged-in user the break inside this block skips the login redirect below;
              // only logged-out users fall through to it.
              if(Utils.isUser(KnowLedgeActivity.this)){
                  String commenttext=gendantitle_ed.getText().toString();
                  // Only an exactly empty string is rejected, so text made of spaces is still
                  // posted.
                  if(commenttext.equals("")){
                      DialogBox.alert(KnowLedgeActivity.this, "提交内容不能为空");
                      return;
                  }else{
                      Map<String,String> map=new HashMap<String,String>();
                      map.put("content",commenttext);
                      // While a reply is pending sumbittype is false, so extra taps neither build
                      // a second POST nor show the dialog.
                      if (sumbittype) {
                          sumbittype = false;
                          setLoadingContent("提交评论中");
                          setLoadingDiaLog(true);
                          _Volley().volleyStringRequest_POST("/mobileHandle/users/QAhandler.ashx?action=addreplybyios&id="+id, COMMENTSUBMIT_CODE,  map, this);
                      }
                  }
                  // The keyboard is hidden after any attempt that reaches here, including when a
                  // pending reply blocked the send.
                  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                  break;
              }
              Utils.loginError=5;
              Intent intent=new Intent(KnowLedgeActivity.this,DecorateLoginActivity.class);
              startActivity(intent);
              break;
      }
    }
    /**
     * Renders one row per Knowle; num copies the activity's ownership flag and uid receives the
     * question id, both fixed for the adapter's lifetime.
     */
    private class KnowAdapter extends BaseAdapter{
        private List<Knowle> rows;
        private int resourceId;
        private LayoutInflater inflater;
        private Context mContext;
        private int num,uid;
        public KnowAdapter(Context context,List<Knowle> rows,int resourceId,int num,int uid) {
            this.mContext=context;
            this.rows=rows;
            this.num=num;
            this.uid=uid;
            this.resourceId=resourceId;
            inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final Knowle row=(Knowle) getItem(position);
            // View-holder pattern: a new row view is inflated and its children looked up once,
            // then reused from the tag when the list recycles the view.
            if(convertView==null){
                convertView=inflater.inflate(resourceId, null);
                holder=new ViewHolder();
                holder.titpics_img=(CircleImageView) convertView.findViewById(R.id.titpics_img);
                holder.name_text=(TextView) convertView.findViewById(R.id.name_text);
                holder.know_time_tx=(TextView) convertView.findViewById(R.id.know_time_tx);
                holder.name_title_tx=(TextView) convertView.findViewById(R.id.name_title_tx);
                holder.txt_kowninfo_praise=(TextView) convertView.findViewById(R.id.txt_kowninfo_praise);
                holder.caina_tx=(TextView) convertView.findViewById(R.id.caina_tx);
                holder.dian_zan=(RelativeLayout) convertView.findViewById(R.id.dian_zan);
                holder.cai_na=(RelativeLayout) convertView.findViewById(R.id.cai_na);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
            // Options are rebuilt on every getView call; the launcher icon shows while loading and
            // on failure, and RGB_565 uses two bytes per pixel instead of four.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(Utils.getImageFileUrl(row.getAvatars()), holder.titpics_img, options);
            holder.name_text.setText(row.getRealname());
            holder.know_time_tx.setText(row.getAddtime());
            // The answer text arrives HTML-escaped: the entities are undone before Html.fromHtml
            // so that tags render. "amp;" is stripped so "&amp;x" becomes "&x" for the parser.
            holder.name_title_tx.setText(Html.fromHtml(((row.getAnswercontent().replace("&lt;", "<")).replace("&gt;", ">")).replace("amp;","")));
            // goodcount is a String, so setText shows it as text rather than treating it as a
            // resource id.
            holder.txt_kowninfo_praise.setText(row.getGoodcount());
            // The listener captures this row, so the like request carries its answer id; the reply
            // arrives under tag 357.
            holder.dian_zan.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       setLoadingContent("添加点赞中");
                                                       setLoadingDiaLog(true);
                                                       _Volley().volleyRequest_GET("/mobileHandle/users/QAhandler.ashx?action=thumbUp&answerid=" + row.getId(), 357, KnowLedgeActivity.this);
                                                   }
                                               }
            );
if(num==0){//0表示不是提问者本人，只显示采纳状态；1表示本人，可进行采纳操作
    // For other viewers the accept area is hidden unless the answer has isbestanswer other than
    // "0", in which case it only shows the accepted label.
    if(row.getIsbestanswer().equals("0")){
        holder.cai_na.setVisibility(View.GONE);
    }else{
        holder.caina_tx.setText("已被采纳为最佳答案");
        holder.cai_na.setVisibility(View.VISIBLE);

    }
}else{//=1采纳可进行操作
    if (row.getIsbestanswer().equals("0")){
        holder.caina_tx.setText("采纳为最佳答案");
        holder.cai_na.setVisibility(View.VISIBLE);
        // This listener is set only on rows not yet accepted. Because rows are recycled, accepted
        // rows clear it below so a reused view cannot send the accept request.
        holder.cai_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingContent("添加采纳中");
                setLoadingDiaLog(true);
                // The request carries the answer author's userid, the answer id and uid, which is
                // the question id; its reply is handled under tag 20872.
                _Volley().volleyRequest_GET("/mobileHandle/users/QAhandler.ashx?action=acceptBest&userid=" + row.getUserid() + "&answerid=" + row.getId() + "&id=" + uid, 20872, KnowLedgeActivity.this);
            }
        });
    }else{
        holder.caina_tx.setText("已被采纳为最佳答案");
        holder.cai_na.setVisibility(View.VISIBLE);
        holder.cai_na.setOnClickListener(null);
    }
}


            return convertView;
        }
        class ViewHolder{//缓存类
            CircleImageView titpics_img;
            TextView name_text,name_title_tx,txt_kowninfo_praise,know_time_tx,caina_tx;
            RelativeLayout cai_na,dian_zan;
        }

    }
    /**
     * One answer as read from the replylist array; every field except id is kept as the raw string
     * from the JSON.
     */
    private class Knowle{
        private int id;
        private String answercontent,isbestanswer,addtime,goodcount,userid,realname,avatars;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getAnswercontent() { return answercontent; }
        public void setAnswercontent(String answercontent) { this.answercontent = answercontent; }
        public String getIsbestanswer() { return isbestanswer; }
        public void setIsbestanswer(String isbestanswer) { this.isbestanswer = isbestanswer; }
        public String getAddtime() { return addtime; }
        public void setAddtime(String addtime) { this.addtime = addtime; }
        public String getGoodcount() { return goodcount; }
        public void setGoodcount(String goodcount) { this.goodcount = goodcount; }
        public String getUserid() { return userid; }
        public void setUserid(String userid) { this.userid = userid; }
        public String getRealname() { return realname; }
        public void setRealname(String realname) { this.realname = realname; }
        public String getAvatars() { return avatars; }
        public void setAvatars(String avatars) { this.avatars = avatars; }

        public Knowle(int id, String answercontent, String isbestanswer, String addtime,String goodcount,String userid,String realname,String avatars) {
            this.id = id;
            this.answercontent = answercontent;
            this.isbestanswer = isbestanswer;
            this.addtime = addtime;
            this.goodcount = goodcount;
            this.userid = userid;
            this.realname = realname;
            this.avatars = avatars;
        }
    }
    /**
     * For each entry in the "question" array, fills the header views, collect URL and num, then
     * appends that entry's replies to know and installs a new adapter, so entries after the first
     * overwrite the header and add to the same list.
     */
    public void Bind(String result){//知识库块数据
        if(know!=null){
            know.clear();
        }
       JSONObject object= JSON.parseObject(result);
        if(object.getIntValue("status")==200){
            JSONArray array=JSON.parseArray(object.getString("question"));
            if(array!=null&&array.size()>0){
                for(int i=0;i<array.size();i++){
                    JSONObject object2=JSON.parseObject(array.get(i).toString());
                    if(object2!=null){
                        object2.getIntValue("id");
                        String questiontitle=object2.getString("questiontitle");
                        object2.getString("questionpic");
                        String fromnow=object2.getString("fromnow");
                        String checkcount=object2.getString("checkcount");
                        String replycount=object2.getString("replycount");
                        String point=object2.getString("point");
                        String state=object2.getString("state");
                        String iscollect=object2.getString("iscollect");
                        String createby=object2.getString("createby");
                        String loginuserid=object2.getString("loginuserid");
                        String img_src=object2.getString("img_src");
                        String nickname=object2.getString("nickname");
                        String questioncontent=object2.getString("questioncontent");
                        // iscollect "0" shows the unselected icon and a collect URL with type=add;
                        // any other value shows the selected icon and a URL without type. With id
                        // 42, the first gives ...action=answer&type=add&id=42.
                        if(iscollect.equals("0")){//收藏图标
                            setOperationImage(R.mipmap.icon_all_collection_nor);
                           collect="/mobileHandle/users/collect.ashx?action=answer&type=add&id="+id;
                        }else{
                            setOperationImage(R.mipmap.icon_all_collection_sel);
                            collect="/mobileHandle/users/collect.ashx?action=answer&id="+id;
                        }
                        know_detitle_tx.setText(""+questiontitle);
                        // Question content only has &lt; and &gt; undone before HTML parsing,
                        // unlike the answer text, which also has "amp;" stripped.
                        name_title_tx.setText(""+Html.fromHtml((questioncontent.replace("&lt;","<")).replace("&gt;", ">")));
                        shijian_text.setText(""+nickname);
                        know_shijian_tx.setText(""+fromnow);
                        know_chakan_tx.setText(""+checkcount);
                        know_jne_tx.setText(""+point);
                        // A point value of "0" hides the reward block, and any other string shows
                        // it.
                        if(point.equals("0")){
                            xuans_fen_rela.setVisibility(View.GONE);
                        }else{
                            xuans_fen_rela.setVisibility(View.VISIBLE);
                        }
                        know_hd_tx.setText(""+replycount+"条回答");
                        // A state of "0" shows ping_lineai, and any other value hides it.
                        if(state.equals("0")){//状态
                            ping_lineai.setVisibility(View.VISIBLE);
                        }else{
                            ping_lineai.setVisibility(View.GONE);
                        }
                        // An empty img_src hides the picture; otherwise it is loaded through
                        // ImagerLoaderUtil.
                        if(img_src.equals("")){
                           phonepics_img.setVisibility(View.GONE);
                        }else{
                            phonepics_img.setVisibility(View.VISIBLE);
                            ImagerLoaderUtil.getInstance(KnowLedgeActivity.this).displayMyImage(img_src, phonepics_img);
                        }
                        // Compares the two ids as strings; the resulting num decides in the
                        // adapter whether unaccepted answers get an accept button.
                        if(createby.equals(loginuserid)){//判断是不是本人
                            num=1;
                        }else{
                            num=0;
                        }
                        JSONArray array1=JSON.parseArray(object2.getString("replylist"));
                        if(array1!=null&&array1.size()>0){
                            for(int j=0;j<array1.size();j++){
                               JSONObject object3=JSON.parseObject(array1.get(j).toString());
                                if(object3!=null){
                                    know.add(new Knowle(object3.getIntValue("id"),object3.getString("answercontent"),object3.getString("isbestanswer"),object3.getString("addtime"),object3.getString("goodcount"),object3.getString("userid"),object3.getString("realname"),object3.getString("avatars")));
                                }
                            }
                        }
                        // Overwrites the count set from replycount with the number of replies
                        // actually parsed, e.g. 3 parsed rows give "3条回答".
                        know_hd_tx.setText(""+know.size()+"条回答");
                        // A fresh adapter is attached on every bind, so the rows always reflect
                        // the latest num and list.
                        gencenter_list.setAdapter(new KnowAdapter(KnowLedgeActivity.this,know,R.layout.mation_knowle_deta_item,num,id));
                    }
                }
            }
        }else{
            DialogBox.alert(KnowLedgeActivity.this, object.getString("msg"));
        }
    }
    /**
     * Starts true so the first reply can be sent; it is a boxed Boolean read and written only on
     * the main thread by onClick and the callbacks.
     */
    private Boolean sumbittype=true;
}
