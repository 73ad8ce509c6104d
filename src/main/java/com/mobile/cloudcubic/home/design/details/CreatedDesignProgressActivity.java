/*
 * Reuses the EditDesignProgressActivity screen and changes only the title it shows.
 */
package com.mobile.cloudcubic.home.design.details;

/**
 * 创建设计进度：EditDesignProgressActivity 的表单，不带 cspId，保存时新增（action=add）
 */
public class CreatedDesignProgressActivity extends EditDesignProgressActivity {

    @Override
    protected String setTitleString() {
        return "创建设计进度";
    }
}
