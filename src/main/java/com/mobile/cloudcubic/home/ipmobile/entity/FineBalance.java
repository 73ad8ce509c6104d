package com.mobile.cloudcubic.home.ipmobile.entity;

import java.util.List;

/**
 * A month group of the card package: its totals and the recharge rows under it.
 */
public class FineBalance {
    public String timeInterval;
    public String getDuration;
    public String donorDuration;
    public List<RechargeDetails> rechargeList;
}
