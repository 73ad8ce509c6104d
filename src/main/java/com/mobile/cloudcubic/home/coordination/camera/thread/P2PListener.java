package com.mobile.cloudcubic.home.coordination.camera.thread;

import com.p2p.core.P2PInterface;

/**
 * Receives the camera SDK's connection and call events for the monitoring screens.
 */
public class P2PListener implements P2PInterface.IP2P {
}
