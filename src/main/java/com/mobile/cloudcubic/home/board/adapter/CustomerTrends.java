/*
 * Customer share row read by CustomerTrendsAdapter; count is kept as a string, percent as a float.
 */
package com.mobile.cloudcubic.home.board.adapter;

public class CustomerTrends {
    public String name;
    public String count;
    public float percent;

    public CustomerTrends(String name, String count, float percent) {
        this.name = name;
        this.count = count;
        this.percent = percent;
    }
}
