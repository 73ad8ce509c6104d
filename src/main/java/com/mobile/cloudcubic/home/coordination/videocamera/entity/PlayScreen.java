package com.mobile.cloudcubic.home.coordination.videocamera.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen to play: a device (deviceCode) at a place in the list of screens (groupIndex,
 * childIndex); a group holds its screens in mList; isChoise 1 marks the one playing.
 */
public class PlayScreen {
    public String name;
    public String deviceCode;
    public int groupIndex;
    public int childIndex;
    public int isChoise;
    public List<PlayScreen> mList = new ArrayList<>();
}
