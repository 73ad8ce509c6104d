package com.mobile.cloudcubic.home.sms.bean;

/**
 * An SMS category or record type: id (or stringId from the server), name and whether it is
 * selected.
 */
public class SmsType {
    public int id;
    public String stringId;
    public String name;
    public boolean isSelect;
}
