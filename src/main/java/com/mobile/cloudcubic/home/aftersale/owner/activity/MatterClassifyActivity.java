/*
 * Category list shared by the consult, repair and suggestion forms. The int extra type, read in
 * onCreateView, chooses both the screen title and the form a tap opens: 1 for consult, 2 for
 * repair, 3 for suggestion, and 1 when the extra is missing. The entries are built locally in
 * onCreate, and the network callbacks do nothing.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.owner.adapter.MatterClassifyAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;

import java.util.ArrayList;

//@Description:事项分类
public class MatterClassifyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Lists fixed placeholder items and opens the matching form for the type it was started with;
     * started from a form's category row ("select"), it hands the chosen item's title back instead.
     */
    ListView classifyLv;
    MatterClassifyAdapter adapter;
    ArrayList<ServiceExplainInfo> list = new ArrayList<>();
    /**
     * Holds 1, 2 or 3 as described above; getIntExtra supplies 1 when the caller sets no type.
     */
    int type;
    /**
     * Stays null for a type outside 1 to 3, because the switch below has no default case, and is
     * then passed to setTitleContent as it is.
     */
    String title;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_matter_classify);
        type  = getIntent().getIntExtra("type",1);
    }

    @Override
    protected String setTitleString() {
        return  "类别";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        classifyLv = findViewById(R.id.lv_classify);
        // Five entries share the same title and content, so list position is the only thing that
        // tells them apart; onItemClick reads titles from this list by position.
        for (int i = 0;i < 5;i ++) {
            ServiceExplainInfo info = new ServiceExplainInfo();
            info.title = "问题名字";
            info.content = "内容内容内容";
            list.add(info);
        }
        adapter = new MatterClassifyAdapter(this,list);
        classifyLv.setAdapter(adapter);
        classifyLv.setOnItemClickListener(this);

        switch (type) {
            case  1:
                title = "咨询类别";
                break;
            case  2:
                title = "维修类别";
                break;
            case 3:
                title = "建议类别";
                break;
        }
        // Applies the type-specific title chosen by the switch above.
        setTitleContent(title);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }


    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //填写界面选类别：带回所选类别
        if (getIntent().getBooleanExtra("select", false)) {
            // The caller receives the tapped entry's title under the "title" key with RESULT_OK;
            // the consult, repair and suggestion forms read that key for request code 733.
            setResult(RESULT_OK, new Intent().putExtra("title", list.get(position).title));
            finish();
            return;
        }
       //到填写界面
        switch (type) {
            case  1:
                startActivity(new Intent(this,NewConsultActivity.class));
                break;
            case  2:
                startActivity(new Intent(this,NewServiceActivity.class));
                break;
            case  3:
                startActivity(new Intent(this,NewSuggestActivity.class));
                break;
        }

    }
}
