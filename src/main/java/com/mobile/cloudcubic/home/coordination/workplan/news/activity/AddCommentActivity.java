package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.utils.Utils;

import io.rong.eventbus.EventBus;

/**
 * Comment on a work plan (extra "id"), or answer a comment (extra "replyId"): the reply screen of
 * the plans, which then has the details screen reload.
 */
public class AddCommentActivity extends PostReplyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int replyId = getIntent().getIntExtra("replyId", 0);
        Bundle data = new Bundle();
        data.putInt("id", getIntent().getIntExtra("id", 0));
        data.putInt("replyId", replyId);
        data.putInt("num", replyId == 0 ? 1 : 2);
        getIntent().putExtra("data", data);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSuccess(String result, int id) {
        super.onSuccess(result, id);
        if (Utils.jsonIsTrue(result).getIntValue("status") == 200) {
            EventBus.getDefault().post("DailayDetails");
        }
    }
}
