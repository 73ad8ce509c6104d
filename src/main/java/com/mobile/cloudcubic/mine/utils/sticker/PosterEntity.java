/*
 * Plain data holder for poster crop-frame settings: multiples default to 1, two sets of edge
 * offsets, and scale and size factors default to 2.
 */
package com.mobile.cloudcubic.mine.utils.sticker;

public class PosterEntity {
    public float widthMultiple =1;
    public float heightMultiple =1;
    //裁剪框左侧对于海报左侧的比例
    public float offsetLeft1;
    public float offsetTop1;
    public float offsetRight1;
    public float offsetBottom1;
    //裁剪框左侧对于海报左侧的比例
    public float offsetLeft2;
    public float offsetTop2;
    public float offsetRight2;
    public float offsetBottom2;
    public int scaleFactor =2;//裁剪框按比例缩小
    public int sizeFactor =2;

}
