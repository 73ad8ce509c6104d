/*
 * Lets the user score an item on a five-star scale, write remarks, attach up to five photos and
 * post the comment to the server. onCreate reads the ids from the "data" bundle, wires the star
 * grid and photo picker, and sends two GET requests: one for the first five common phrases, one
 * for the phrase categories. Every server reply comes back through onSuccess or onFailure, and the
 * integer tag passed with each request decides which branch handles it. Submitting takes two
 * steps: pictures upload under tag 20840, and that reply becomes photoUrl in setloadpath, which
 * posts the comment under tag 20872. The typetrue flag blocks a second submit while one is
 * running.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.dynamic.activity.MoreCommonWordsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own listener: onClick serves the submit button and the more-phrases text,
 * and onItemClick serves the phrase list. The star grid uses a separate anonymous listener.
 */
@SuppressLint("HandlerLeak")
public class ImeCommentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button update_stop;//按钮
    private GridView construction;//施工质量分数
    private TextView fen_num_tx;//施工质量分数数据
    private EditText depobeizhu_ed;//备注

    private int id;//点评id 也就是单据id
    private int projectId;//项目id

    private ImageSelectView mSelectView;//图片选择
    private ArrayList<FollowUpWords> mWordlist = new ArrayList<>();//常用语列表
    private FollowUpWordAdapter mAdapter;
    private ListViewScroll mList;//列表
    private TextView screenTx;//更多常用语
    /**
     * Starts at 5, so the grid shows all stars selected before any tap. setloadpath sends it as a
     * string.
     */
    private int score = 5;//默认5分
    private ArrayList<FollowUpWordsType> typelist = new ArrayList<>();//分类列表
    /**
     * True means idle. A submit sets it false, and a failure or a non-200 comment reply sets it
     * back to true. After a successful comment it stays false.
     */
    private boolean typetrue = true;//防止重复点击


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
        // posted strings.
        EventBus.getDefault().register(this);

        // The launching intent must carry a "data" bundle. If it is absent, bundle is null and the
        // next line throws.
        Bundle bundle = getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        projectId = bundle.getInt("priid");

        setOperationContent("提交");//设置二次提示
        update_stop = (Button) findViewById(R.id.update_stop);//上传完成
        construction = (GridView) findViewById(R.id.construction_rat);//施工质量
        fen_num_tx = (TextView) findViewById(R.id.fen_num_tx);//施工质量数据
        depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);//备注
        update_stop.setOnClickListener(this);

        //初始化图片控件功能
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(5);//总共多少张
        mSelectView.setWaterMark(1);//开启水印
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The selection already made is passed as the initial list, so the returned list
                // replaces the old one rather than adding to it.
                Intent intent = new Intent(ImeCommentActivity.this, WaterMarkImagesSelectorActivity.class);
                // 最多选择5张图片
                intent.putExtra("selector_max_image_number", 5);
                // 图片最小100kb
                intent.putExtra("selector_min_image_size", 100000);
                // 显示拍照入口
                intent.putExtra("selector_show_camera", true);
                // 输入当前已选择的图片数据
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Tag 732 also marks the category GET, but activity results and network replies
                // arrive through different callbacks, so the two never meet.
                startActivityForResult(intent, 732);
            }
        });

        // israting(score) gives five drawable ids, one per grid cell.
        construction.setAdapter(new RathingAdapter(this, israting(score), R.layout.all_rathingbig_item));
        construction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Grid positions 0 to 4 map to scores 1 to 5. Tapping the third star gives score
                // 3, and israting(3) selects the first three icons.
                score = position + 1;
                fen_num_tx.setText(score + " 分");
                // A new adapter is built on every tap instead of updating the old one.
                construction.setAdapter(new RathingAdapter(ImeCommentActivity.this, israting(score), R.layout.all_rathingbig_item));
            }
        });

        initView();

        // One loading dialog covers both requests, and whichever reply arrives first hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5", 355, this);
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype", 732, this);
    }

    private void initView() {
        screenTx = (TextView) findViewById(R.id.screen_tx);
        mList = (ListViewScroll) findViewById(R.id.the_words_list);
        mAdapter = new FollowUpWordAdapter(this, mWordlist);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        screenTx.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The phrase is appended to the existing remarks, not swapped in. setText moves the
        // cursor, so the next two lines place it after the appended text.
        depobeizhu_ed.setText(depobeizhu_ed.getText().toString() + mWordlist.get(position).remark);
        Editable text = depobeizhu_ed.getText();
        Selection.setSelection(text, text.length());
    }

    public void onEventMainThread(String string) {
        // Only the "Follow" event reloads the first page of five phrases. Any other string is
        // ignored.
        if (string.equals("Follow")) {
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5", 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_imecomment_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The title-bar submit runs a network check first. A result of 1 uploads the pictures; 2
        // skips the upload and posts with an empty photoUrl. Any other value sends nothing from
        // here.
        if (typetrue) {
            typetrue = false;
            if (mSelectView.getResults().size() > 0)
                setOperationContent("上传图片中");//设置二次提示
            else
                setOperationContent("数据提交中");//设置二次提示
            setLoadingDiaLog(true);//提交

            int isWater = UploadPicsUtils.getIsWifi(this, mSelectView.getResults()); //进行网络判断
            if (isWater == 1) {
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);//开始上传图片
            } else if (isWater == 2) {
                setloadpath("");
            }
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        if (flag == 20840) {
            // The raw upload reply is used as the photoUrl field of the comment post.
            setloadpath(result);
        } else if (flag == 20872) {//我点评
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Removes any open score list before a new one is opened from the result dialog.
                SysApplication.getInstance().removeActivity(ScoreListActivity.class);

                // A single Intent is sent twice. The second send only changes the action, and the
                // extra set the first time is still on it.
                Intent broadcast = new Intent();//刷新列表
                broadcast.setAction("refreshProjectDynamic");
                broadcast.putExtra("isRefresh", true);
                sendBroadcast(broadcast);

                broadcast.setAction("refreshDynamic");
                broadcast.putExtra("isRefresh", true);
                sendBroadcast(broadcast);
                EventBus.getDefault().post("ScoreRefresh");

                // Passes the chosen pictures along with addUrl and projectName from the reply.
                UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), json.getString("addUrl"),
                        json.getString("projectName"), "我来点评");

                Intent intent = new Intent(ImeCommentActivity.this, ScoreListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                bundle.putInt("priid", projectId);
                intent.putExtra("data", bundle);
                DialogBox.alertIntent(this, json.getString("msg"), intent);
            } else {
                // A rejected comment re-enables submit so the user can retry.
                typetrue = true;
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (flag == 355) {//常用语
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Clearing first means a reload from the "Follow" event replaces the list rather
                // than growing it.
                mWordlist.clear();
                // "data" holds a JSON string, and its "rows" field is parsed again as an array.
                JSONArray array = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = JSON.parseObject(array.get(i).toString());
                        // Entries that parse to null are skipped, not added as blanks.
                        if (object != null) {
                            FollowUpWords words = new FollowUpWords();
                            words.id = object.getIntValue("id");
                            words.remark = object.getString("remark");
                            words.isDel = object.getIntValue("isDel");
                            mWordlist.add(words);
                        }
                    }
                }
                // Runs even when no rows came back, so the list view still shows the cleared data.
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (flag == 732) {//常用语类型
            setLoadingDiaLog(false);
            // Status: 状态 Message：消息
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // typelist feeds the action sheet in onClick. Until this reply arrives, the sheet
                // has no items.
                typelist.clear();
                JSONArray array = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = JSON.parseObject(array.get(i).toString());
                        if (object != null) {
                            FollowUpWordsType type = new FollowUpWordsType();
                            type.id = object.getIntValue("id");
                            type.name = object.getString("name");
                            typelist.add(type);
                        }
                    }

                }
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Every failure re-enables submit and hides the dialog, including failures of the two
        // phrase GETs.
        typetrue = true;
        setLoadingDiaLog(false);
        if (flag == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else
            Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_stop:
                if (typetrue) {
                    typetrue = false;
                    if (mSelectView.getResults().size() > 0)
                        setOperationContent("上传图片中");//设置二次提示
                    else
                        setOperationContent("数据提交中");//设置二次提示
                    setLoadingDiaLog(true);//提交
                    // The button path uploads without the network check that onIntentClick runs.
                    // With no pictures, an empty list is passed.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            case R.id.screen_tx://更多常用语
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                for (int i = 0; i < typelist.size(); i++) {
                    // A final copy of i, so each sheet item's listener opens its own category.
                    final int position = i;
                    dialog.addSheetItem(typelist.get(i).name, ActionSheetDialog.SheetItemColor.Grad
                            , new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(ImeCommentActivity.this, MoreCommonWordsActivity.class);
                                    intent.putExtra("typeId", typelist.get(position).id);
                                    // onActivityResult appends the phrase only when this request
                                    // returns result code 293 with a "name" extra.
                                    startActivityForResult(intent, 291);
                                }
                            });
                }
                dialog.show();
                break;
        }
    }

    /**
     * Returns five drawable ids, with the first isint selected. A value of 5 or more selects all
     * five; 0 or less selects none.
     */
    private int[] israting(int isint) {
        int[] bitmap = new int[5];
        for (int i = 0; i < 5; i++) {
            if (i < isint)
                bitmap[i] = R.drawable.icon_comment_sel;
            else
                bitmap[i] = R.drawable.icon_comment_nor;
        }
        return bitmap;
    }

    /**
     * 拼接图片路径，请求后台
     */
    public void setloadpath(String photoUrl) {
        // The message switches to data-submitting only after an upload; with no pictures it was
        // already set that way before the request.
        if (mSelectView.getResults().size() > 0)
            setOperationContent("数据提交中");//设置二次提示
        String remarks = depobeizhu_ed.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("remarks", remarks);
        map.put("score", score + "");
        map.put("photoUrl", photoUrl);
        // id and projectId go in the query string. Remarks, score and photoUrl go as POST form
        // fields.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/myprojectcommentadd.ashx?id=" + id + "&projectId=" + projectId + "&phoneType=ios", 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            // A cancelled selection returns no RESULT_OK, so the earlier pictures stay.
            if (resultCode == RESULT_OK) {
                ArrayList<String> strings = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(strings);
            }
        } else if (requestCode == 291 && resultCode == 293) {
            // Same append-then-move-cursor steps as onItemClick, for a phrase picked in the
            // more-phrases screen.
            depobeizhu_ed.setText(depobeizhu_ed.getText().toString() + data.getStringExtra("name"));
            Editable text = depobeizhu_ed.getText();
            Selection.setSelection(text, text.length());
        }
    }

    @Override
    protected String setTitleString() {
        // Used as the screen title. The same text is also passed as the last argument to
        // setImageTerm.
        return "我来点评";
    }
}
