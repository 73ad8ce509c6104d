package com.mobile.cloudcubic.home.project.design;

/*效果图对象
*/
public class Sketch {
    //id
    public int id;
    //标题
    public String title;
    //图片路径，
    public String path;
}
