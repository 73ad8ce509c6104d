package com.mobile.cloudcubic.home.coordination.camera.thread;

import com.p2p.core.P2PInterface;

/**
 * Receives the camera SDK's answers to device setting and password requests.
 */
public class SettingListener implements P2PInterface.ISetting {
}
