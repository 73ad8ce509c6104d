/*
 * Plain data: a row is a String array, and Currency carries per-column flags coded as ints; only
 * isTrue and isUpDown have setters.
 */
package com.mobile.cloudcubic.home.board.adapter;

/**
 * 排行列表的一行: 每列的值; Currency 为列标题
 */
public class SignCnDesignRankList {
    public String[] currency;

    public static class Currency {
        public String pinyin;
        public int isSort;//1:可排序
        public int isTrue;//1:用作排行名称
        public int isUpDown;//1:升序 2:降序
        public String value;

        public void setIsTrue(int isTrue) {
            this.isTrue = isTrue;
        }

        public void setIsUpDown(int isUpDown) {
            this.isUpDown = isUpDown;
        }
    }
}
