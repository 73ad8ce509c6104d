/*
 * Holds one row of site statistics for SiteStatisicsAdapter: four label texts and a judge code
 * that picks the row's icon (0 none, 1 down, 2 up).
 */
package com.mobile.cloudcubic.home.board.adapter;

public class SiteStatisics {
    public String lable1;
    public String lable2;
    public String lable3;
    public String lable4;
    public int judge;//判断启用for 0 or 1 or 2

    public void setJudge(int judge) {
        this.judge = judge;
    }

    public SiteStatisics(String lable1, String lable2, String lable3, String lable4, int judge) {
        this.lable1 = lable1;
        this.lable2 = lable2;
        this.lable3 = lable3;
        this.lable4 = lable4;
        this.judge = judge;
    }
}
