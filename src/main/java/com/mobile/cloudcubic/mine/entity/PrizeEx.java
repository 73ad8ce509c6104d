/*
 * Holds one prize exchange record as read by ExPrizeAdapter, which shows its name, time, remarks
 * and state. All values are set once in the constructor and only read back through getters; there
 * are no setters.
 */
package com.mobile.cloudcubic.mine.entity;

/**
 * A prize the user exchanged: its name, type, time, remarks and state.
 */
public class PrizeEx {
    private int id;
    private String prizesname;
    private String prizestype;
    private int articletype;
    private String time;
    private String remarks;
    private String state;

    /**
     * Arguments are stored as given, with no null or format checks.
     */
    public PrizeEx(int id, String prizesname, String prizestype, int articletype, String time, String remarks, String state) {
        this.id = id;
        this.prizesname = prizesname;
        this.prizestype = prizestype;
        this.articletype = articletype;
        this.time = time;
        this.remarks = remarks;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public String getPrizesname() {
        return prizesname;
    }

    public String getPrizestype() {
        return prizestype;
    }

    public String getTime() {
        return time;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getState() {
        return state;
    }
}
