/*
 * Runs as a started background service that watches the phone's call state and turns state changes
 * into app-wide broadcasts. onCreate registers the inner listener with TelephonyManager, and
 * onDestroy unregisters that same instance. The listener sends one action when a call goes
 * off-hook and a second action the next time the line returns to idle. It pairs the two through a
 * flag it keeps across callbacks. Ringing only prints the incoming number.
 */
package com.mobile.cloudcubic.home.ipmobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 功能描述:监听电话状态并发送广播
 **/

public class CallListenService extends Service {
    private MyPhoneStateListener phoneStateListener;

    public CallListenService() {
    }

    /**
     * Returning null means clients cannot bind; the service only works when started, and the
     * listener lives from onCreate to onDestroy.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //手机电话的状态
        TelephonyManager telephonyManager= (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The listener is kept in a field so it can be unregistered when the service is destroyed.
        phoneStateListener = new MyPhoneStateListener();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Unregisters with LISTEN_NONE using the instance registered in onCreate; the null check and
     * reset make a second call do nothing.
     */
    @Override
    public void onDestroy() {
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        super.onDestroy();
    }

    /**
     * Adds no start handling; all work is set up once in onCreate, so repeated starts do not
     * register extra listeners.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public class MyPhoneStateListener extends PhoneStateListener {
        /**
         * Set when a call goes off-hook and cleared at the next idle, so an idle state with no
         * call before it sends no broadcast.
         */
        private boolean isHangUp=false;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch(state){
                // Sends the hang-up action once per call: the flag is reset before broadcasting,
                // so later idle callbacks stay silent until another off-hook.
                case TelephonyManager.CALL_STATE_IDLE://无任何状态
                    if(isHangUp){
                        isHangUp=false;
                        Intent intent=new Intent();
                        intent.setAction("com.cloudcubic.mobile.huagu");
                        sendBroadcast(intent);
                    }
                    break;
                // Sends the call action on each off-hook callback, then arms the flag so the
                // following idle counts as a hang-up.
                case TelephonyManager.CALL_STATE_OFFHOOK://接起电话
                    Intent intent=new Intent();
                    intent.setAction("com.cloudcubic.mobile.call");
                    sendBroadcast(intent);
                    isHangUp=true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 响铃
                    // 输出来电号码
                    System.out.println("来电号码"+incomingNumber);
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
