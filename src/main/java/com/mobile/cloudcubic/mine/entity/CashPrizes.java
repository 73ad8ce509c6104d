package com.mobile.cloudcubic.mine.entity;

/**
 * A prize that can be cashed: its price (money, in points or cash as type says), picture and
 * exchange state.
 */
public class CashPrizes {
    private int prizesid;
    private String prizesname;
    private String money;
    private String type;
    private String classify;
    private int articletype;
    private String prizesimg;
    private String exchangestate;
    /** The exchange button's text last shown for this prize. */
    public String toString;

    public CashPrizes(int prizesid, String prizesname, String money, String type, String classify,
                      int articletype, String prizesimg, String exchangestate) {
        this.prizesid = prizesid;
        this.prizesname = prizesname;
        this.money = money;
        this.type = type;
        this.classify = classify;
        this.articletype = articletype;
        this.prizesimg = prizesimg;
        this.exchangestate = exchangestate;
    }

    public int getPrizesid() {
        return prizesid;
    }

    public String getPrizesname() {
        return prizesname;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getPrizesimg() {
        return prizesimg;
    }

    public String getExchangestate() {
        return exchangestate;
    }
}
