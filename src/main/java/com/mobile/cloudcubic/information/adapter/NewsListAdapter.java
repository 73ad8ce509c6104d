package com.mobile.cloudcubic.information.adapter;

/**
 * 新闻列表适配器：NewsAdapter 只声明了这一类型的字段，没有用到它的任何成员。
 */
public class NewsListAdapter {
}
