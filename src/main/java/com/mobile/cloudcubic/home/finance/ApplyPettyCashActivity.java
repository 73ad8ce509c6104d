/*
 * Form for filing a new application against an item identified by id. onCreate loads the company
 * and project names into the header. The submit button sends the title, amount and remarks as
 * URL-encoded query parameters. Both replies arrive in onSuccess: code 355 fills the header
 * through Bind, and any other code is handled as the submit reply.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 *
 * 申请备用金
 */
public class ApplyPettyCashActivity extends BaseActivity implements View.OnClickListener {

    private EditText netitle_ed, moeny_edit, beizhu_edit;
    private Button update_tijiao;
    private TextView name_title_tx, title_fang_tx;
    /**
     * Taken from the "data" bundle and used as pId, both for loading the details and for the
     * submission. It is also passed on to the list screen after a successful submit.
     */
    private int id;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        Bundle bundle = getIntent().getBundleExtra("data");

        id = bundle.getInt("id");

        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);

        name_title_tx = (TextView) findViewById(R.id.name_title_tx);

        netitle_ed = (EditText) findViewById(R.id.netitle_ed);

        moeny_edit = (EditText) findViewById(R.id.moeny_edit);

        beizhu_edit = (EditText) findViewById(R.id.beizhu_edit);

        update_tijiao = (Button) findViewById(R.id.update_tijiao);

        update_tijiao.setOnClickListener(this);

        // pDetail loads the parent item's company and project, not an existing application.
        url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=pDetail&pId=" + id;

        setLoadingDiaLog(true);

        _Volley().volleyRequest_GET(url, 355, this);

    }

    @Override
    public void onSuccess(String response, int requestCode) {

        setLoadingDiaLog(false);

        if (requestCode == 355) {

            JSONObject object = Utils.jsonIsTrue(response);

            if (object.getIntValue("status") == 200) {

                Bind(response);

            } else {

                DialogBox.alert(this, object.getString("msg"));

            }

        } else {

            // Every code other than 355 lands here; the only other request sent is 20872 from the
            // submit button.
            JSONObject object = Utils.jsonIsTrue(response);

            if (object.getIntValue("status") != 200) {
                DialogBox.alert(this, object.getString("msg"));
                return;
            }

            SysApplication.getInstance().removeActivity(PettyCashActivity.class);

            // The list screen receives the same id under the "data" bundle key that this screen
            // reads in onCreate.
            Intent intent = new Intent(this, PettyCashActivity.class);

            Bundle bundle = new Bundle();

            bundle.putInt("id", id);

            intent.putExtra("data", bundle);

            // The list is reopened with the server message only after a successful submit; a
            // failed submit stays on the form.
            DialogBox.alertIntent(this, object.getString("msg"), intent);

        }

    }

    @Override
    public void onFailure(Object error, int requestCode) {

        setLoadingDiaLog(false);

        Config.setRequestFailure(this, error);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        setContentView(R.layout.home_finance_applypettycash_main);

    }

    @Override
    protected String setTitleString() {
        return "申请备用金";
    }

    @Override
    protected void onBackClick(View v) {

        finish();

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.update_tijiao:

                // No input checks run before sending. Empty fields go out as empty parameters, and
                // the server's status decides the outcome.
                setLoadingDiaLog(true);

                _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=addr&applyPrice=" + Uri.encode(moeny_edit.getText().toString()) + "&pId=" + id + "&remarks=" + Uri.encode(beizhu_edit.getText().toString()) + "&title=" + Uri.encode(netitle_ed.getText().toString()), 20872, this);

                break;

        }

    }


    /**
     * 显示公司与项目信息
     */
    private void Bind(String data) {

        // The raw response is parsed again and its status checked, even though onSuccess has
        // already checked it.
        JSONObject jObject = JSON.parseObject(data);

        if (jObject.getIntValue("status") == 200) {

            JSONObject value = JSON.parseObject(jObject.getString("data"));

            String cname = value.getString("cname");

            String contactMobile = value.getString("contactMobile");

            int ID = value.getIntValue("ID");

            String ImagePath = value.getString("ImagePath");

            String projectAddress = value.getString("projectAddress");

            String companyname = value.getString("companyname");

            String projectname = value.getString("projectName");

            String floorCode = value.getString("floorCode");

            String roomCode = value.getString("roomCode");

            // Company and project come from separate fields. Concatenating null pieces yields the
            // text "null" instead of an exception.
            title_fang_tx.setText("" + companyname);

            // Parts are joined with no separator; for example, "B", "2" and "205" show as "B2205".
            name_title_tx.setText(projectname + floorCode + roomCode);

        } else {

            DialogBox.alert(this, jObject.getString("msg"));

        }

    }

}
