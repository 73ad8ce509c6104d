/*
 * Each method builds a new array on every call, so a caller may change the returned array without
 * affecting later calls. In all five lists index 0 is "不限", so a chosen index of 0 means no filter
 * and real options start at 1.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

/**
 * 装修图库的筛选项：风格、户型（空间）、区域（局部）、颜色。第一项“不限”表示不筛选。
 * color_1() 是颜色格子显示的色值，color_2() 是同一位置的颜色名称，两者顺序和长度一致。
 */
public class GridArrayResources {

	public static String[] style() {
		return new String[]{"不限", "现代简约", "中式", "欧式", "美式", "田园", "地中海", "东南亚", "日式", "北欧", "混搭"};
	}

	public static String[] apartment() {
		return new String[]{"不限", "客厅", "卧室", "餐厅", "厨房", "卫生间", "阳台", "书房", "玄关", "儿童房", "衣帽间"};
	}

	public static String[] area() {
		return new String[]{"不限", "背景墙", "吊顶", "隔断", "窗帘", "飘窗", "橱柜", "楼梯", "衣柜", "照片墙", "其他"};
	}

	/**
	 * Both colour arrays have twelve entries. For example, index 3 pairs "#E53935" here with "红色"
	 * in color_2.
	 */
	public static String[] color_1() {
		return new String[]{"不限", "#FFFFFF", "#000000", "#E53935", "#FDD835", "#43A047", "#1E88E5", "#F48FB1",
				"#8E24AA", "#9E9E9E", "#795548", "#FB8C00"};
	}

	public static String[] color_2() {
		return new String[]{"不限", "白色", "黑色", "红色", "黄色", "绿色", "蓝色", "粉色", "紫色", "灰色", "咖啡色", "橙色"};
	}
}
