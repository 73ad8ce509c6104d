/*
 * One ranking entry: a name and a float progress percentage.
 */
package com.mobile.cloudcubic.home.board.adapter;

public class SignCnDesignRankChart {
    public String name;
    public float progress;
}
