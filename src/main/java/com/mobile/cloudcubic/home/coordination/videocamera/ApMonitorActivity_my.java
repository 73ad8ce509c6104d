package com.mobile.cloudcubic.home.coordination.videocamera;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;
import com.mobile.cloudcubic.home.coordination.camera.widget.HeaderView;
import com.p2p.core.P2PHandler;

/**
 * Monitoring of one camera device (extras "contact", "connectType"): shows the device and
 * connects to it through the camera SDK; without an answer in 20 seconds it reports the time-out.
 */
public class ApMonitorActivity_my extends Activity {
    private Handler handler = new Handler();
    private TextView stateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_coordination_videocamera_monitor);
        Contact contact = (Contact) getIntent().getSerializableExtra("contact");
        ((HeaderView) findViewById(R.id.user_icon)).updateImage(contact.contactId, false);
        ((TextView) findViewById(R.id.contactname_list)).setText(contact.contactName);
        stateTv = (TextView) findViewById(R.id.contactstate_list);
        stateTv.setText("正在连接设备...");
        P2PHandler.getInstance().checkPassword(contact.contactId, contact.contactPassword);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stateTv.setText(R.string.time_out);
            }
        }, 20 * 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
