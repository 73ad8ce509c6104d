package com.mobile.cloudcubic.im.newchat.activity;

import com.mobile.cloudcubic.im.FriendSearchActivity;

/**
 * 查找好友（新版聊天的入口）：即 FriendSearchActivity，按名称查找陌生人并申请加为好友。
 */
public class SearchFriendActivity extends FriendSearchActivity {
}
