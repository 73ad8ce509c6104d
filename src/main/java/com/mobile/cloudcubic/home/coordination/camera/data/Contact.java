package com.mobile.cloudcubic.home.coordination.camera.data;

import java.io.Serializable;

/**
 * A camera device of the monitoring list: its id and passwords on the device network, its name
 * and state, and whether this user may change it.
 */
public class Contact implements Serializable {
    public int id;
    public String contactName;
    public String contactId;
    /** The password as it is sent to the device. */
    public String contactPassword;
    /** The password as the user typed it. */
    public String userPassword;
    public int contactType;
    public int messageCount;
    public int onlinestate;
    public int defenceState;
    public int isMyContact;
    public int isPublic;
    public String activeUser;
    public boolean isConnectApWifi;
}
