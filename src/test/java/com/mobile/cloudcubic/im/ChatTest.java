package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.ConversationActivity;
import com.mobile.cloudcubic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;

/** Chat: a private conversation opened from the app shows what is sent in it. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sentTextIsShownInTheConversation() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        RongIM.getInstance().startPrivateChat(main, "13800000000", "张三");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());

        Activity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        View root = chat.getWindow().getDecorView();
        find(root, EditText.class, null).setText("你好");
        find(root, Button.class, "发送").performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(find(root, TextView.class, "你好"));
    }
}
