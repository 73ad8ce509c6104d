/*
 * Plain holder that pairs an image id with its URL string.
 */
package com.mobile.cloudcubic.entity;

/**
 * 商品编辑实体类
 */
public class ImageEntity {
    public int id;
    public String imgUrl;
}
