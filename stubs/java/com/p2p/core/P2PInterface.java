// Stand-in for the camera device SDK (com.p2p.core, not served by any registry): the listener
// types the app hands to P2PHandler.p2pInit. No camera device is reachable in this build, so the
// stand-in never calls back into them.
package com.p2p.core;

public class P2PInterface {

    /** Receives the device connection and call events. */
    public interface IP2P {
    }

    /** Receives the answers to device setting and password requests. */
    public interface ISetting {
    }
}
