/*
 * Keeps picList as a mutable list that starts empty rather than null, so paths can be added
 * straight away.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

import java.util.ArrayList;

/**
 * 测量详情中一个区域已选的图片路径
 */
public class ImageListBean {
    public ArrayList<String> picList = new ArrayList<>();
}
