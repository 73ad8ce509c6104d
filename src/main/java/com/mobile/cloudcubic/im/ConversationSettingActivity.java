/*
 * Settings screen for a chat conversation, whose layout depends on the conversation type named in
 * the intent's data URI. onCreateView derives that type from the URI's last path segment and picks
 * the private, group or generic layout. onCreate then passes a type-specific label to
 * setLoadingDiaLog and registers for EventBus events. An "EditGroup" event turns on edit mode and
 * shows an edit button. Clicking it opens EditGroupActivity for the conversation's targetId.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.im.newchat.activity.EditGroupActivity;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationSettingActivity extends BaseFragmentActivity {

    private Conversation.ConversationType mConversationType;
    /**
     * Starts at 0 until an "EditGroup" event sets it to 1; it is passed on to EditGroupActivity as
     * is.
     */
    private int isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without that the bus would keep a reference to this
        // activity and deliver events to it after it is destroyed.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // Relies on onCreateView having already set mConversationType; types other than private
        // and group get no label.
        if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            setLoadingDiaLog("好友资料");
        } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            setLoadingDiaLog("群组资料");
        }
    }

    /**
     * 网络请求正确信息
     */
    @Override
    public void onSuccess(String result, int requestCode) {

    }

    /**
     * 网络请求错误信息
     */
    @Override
    public void onFailure(Object result, int requestCode) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    /**
     * EventBus calls this on the main thread for each posted String; only "EditGroup" has an
     * effect, and repeats just set the same state.
     */
    public void onEventMainThread(String data) {
        if (data.equals("EditGroup")) {
            isEdit = 1;
            setOperationContent("编辑");
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The segment is upper-cased with Locale.US so the enum lookup does not depend on the
        // device locale; a URI ending in /group gives GROUP. valueOf throws for a segment that
        // names no ConversationType, and getData() must be non-null.
        mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
        if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            setContentView(R.layout.im_rong_userinfodata_setting);
        } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            setContentView(R.layout.im_rong_groupinfodata_setting);
        } else {
            setContentView(R.layout.im_rong_setting);
        }
    }

    /**
     * 返回按扭
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 页面跳转的点击
     */
    @Override
    protected void onIntentClick(View view) {
        // Does nothing until edit mode is on; the group id is the targetId query parameter of the
        // same data URI.
        if (isEdit == 1) {
            Intent intent = new Intent(this, EditGroupActivity.class);
            intent.putExtra("groupStatus", 1);
            intent.putExtra("isEdit", isEdit);
            intent.putExtra("id", getIntent().getData().getQueryParameter("targetId"));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
