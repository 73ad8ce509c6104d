// Stand-in for the camera device SDK (com.p2p.core, not served by any registry): a camera device
// and its network are not rebuilt here. This plain stand-in keeps the listeners the app registers
// and answers nothing, so a password check runs into the app's own timeout ("device unreachable").
package com.p2p.core;

import android.content.Context;

public class P2PHandler {

    private static final P2PHandler INSTANCE = new P2PHandler();

    private P2PInterface.IP2P p2pListener;
    private P2PInterface.ISetting settingListener;

    public static P2PHandler getInstance() {
        return INSTANCE;
    }

    public void p2pInit(Context context, P2PInterface.IP2P p2pListener, P2PInterface.ISetting settingListener) {
        this.p2pListener = p2pListener;
        this.settingListener = settingListener;
    }

    /** The password as it is sent to a device; this stand-in sends it unchanged. */
    public String EntryPassword(String password) {
        return password;
    }

    /** Asks the device to check its password; no device answers. */
    public void checkPassword(String contactId, String password) {
    }
}
