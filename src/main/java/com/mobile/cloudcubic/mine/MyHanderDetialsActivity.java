/*
 * Shows one message. Its id and title come from the "data" bundle extra, and a GET to messageinfo
 * with that id fetches the body. Bind reads "Title", "Content" and "CompanyName" from the top
 * level of the reply and renders the first two through Utils.isContentHtml.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 消息详情
 *
 */
public class MyHanderDetialsActivity  extends BaseActivity{
    private TextView content_tx;// 标题
    private TextView contentname_tx, contentgongs_tx;
    private String title;
	private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must supply a "data" bundle. A missing "id" reads as 0 through Bundle.getInt.
        Bundle bundle = this.getIntent().getBundleExtra("data");
        title = bundle.getString("title");
		id=bundle.getInt("id");
        content_tx = (TextView) findViewById(R.id.content_tx);
        contentname_tx = (TextView) findViewById(R.id.contentname_tx);
        contentgongs_tx = (TextView) findViewById(R.id.contentgongs_tx);

		// The title comes from the caller because setTitleString returns null.
		setTitleContent(title);
        setLoadingDiaLog(true);
		// The message id is appended directly to the query string.
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=messageinfo&id=" + id, 355, this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhanderdetalis_main);
    }

    /**
     * 返回
     */
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    public void onSuccess(String jsonString, int id) {
        setLoadingDiaLog(false);
        // The request id is not checked, since this screen sends only one request.
        Bind(jsonString);
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    public void Bind(String json) {
        JSONObject jsonObject=Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") == 200) {
              // Unlike the list reply, these fields sit at the top level of the reply, not under
              // "data".
              String CompanyName=jsonObject.getString("CompanyName");
            jsonObject.getString("createTime");
            content_tx.setText(Utils.isContentHtml(jsonObject.getString("Title")));// 标题
			contentname_tx.setText(Utils.isContentHtml(jsonObject.getString("Content")));
            // A null or empty CompanyName hides the company line, but the text is
            // still set.
            if(CompanyName == null || CompanyName.equals("")){
                contentgongs_tx.setVisibility(View.GONE);
            }
			contentgongs_tx.setText(""+CompanyName);
        }else{
            // A non-200 reply shows the server's "msg" and leaves the text views unfilled.
            DialogBox.alert(this, jsonObject.getString("msg"));
        }



    }

}
