/*
 * Shows one camera device and checks its password through the camera SDK, reporting the outcome in
 * a state label. The receiver is registered before the check is sent, and the answer arrives as an
 * app broadcast. A 20-second timer on the main-thread handler writes the time-out text unless a
 * final answer cancels it first. onDestroy cancels the timer and unregisters the receiver.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;
import com.mobile.cloudcubic.home.coordination.camera.widget.HeaderView;
import com.p2p.core.P2PHandler;

/**
 * Monitoring of one camera device (extras "contact", "connectType"): shows the device and
 * connects to it through the camera SDK; the device's answer to the password check (broadcast
 * ACK_RET_CHECK_PASSWORD) is shown, and without an answer in 20 seconds it reports the time-out.
 */
public class ApMonitorActivity_my extends Activity {
    private Handler handler = new Handler();
    private TextView stateTv;
    private Contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_coordination_videocamera_monitor);
        // The contact extra must be present, since its id, name and password are used throughout.
        contact = (Contact) getIntent().getSerializableExtra("contact");
        ((HeaderView) findViewById(R.id.user_icon)).updateImage(contact.contactId, false);
        ((TextView) findViewById(R.id.contactname_list)).setText(contact.contactName);
        stateTv = (TextView) findViewById(R.id.contactstate_list);
        stateTv.setText("正在连接设备...");
        IntentFilter intentFilter = new IntentFilter("com.mobile.cloudcubic.home.coordination.videocamera.ACK_RET_CHECK_PASSWORD");
        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }
        // The check is sent only after registration, so an early answer is not missed.
        P2PHandler.getInstance().checkPassword(contact.contactId, contact.contactPassword);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stateTv.setText(R.string.time_out);
            }
        }, 20 * 1000);
    }

    /**
     * The password check's answer: 9997 connected, 9999 wrong password, 9996 no permission,
     * 9998 check again (within the same 20 seconds).
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", -1);
            // A retry sends the check again without restarting the timer.
            if (result == 9998) {
                P2PHandler.getInstance().checkPassword(contact.contactId, contact.contactPassword);
                return;
            }
            if (result == 9997) {
                stateTv.setText("在线");
            } else if (result == 9999) {
                stateTv.setText(R.string.password_error);
            } else if (result == 9996) {
                stateTv.setText(R.string.insufficient_permissions);
            } else {
                // Any other result, including a missing one read as -1, changes nothing and leaves
                // the timer running.
                return;
            }
            // A final answer cancels the pending time-out so it cannot overwrite the state.
            handler.removeCallbacksAndMessages(null);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling first keeps the timer from touching the views of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
