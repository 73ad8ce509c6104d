/*
 * Fills a caller's list with the four fixed management grid entries, ids 1 to 4, each with an icon
 * resource and a label.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.decoration.entity.FrameWorkEntity;

import java.util.List;

/**
 * 首页管理宫格的固定内容，id 与 FrameWorkItemAdapter 的跳转对应
 */
public class ArchitectureManagement {

    public static void getFrameWork(List<FrameWorkEntity> list) {
        // Clearing first means repeated calls leave exactly four entries instead of duplicates.
        list.clear();
        list.add(new FrameWorkEntity(1, R.drawable.decoration_framework_icon, "框架管理"));
        list.add(new FrameWorkEntity(2, R.drawable.decoration_department_icon, "部门管理"));
        list.add(new FrameWorkEntity(3, R.drawable.decoration_role_icon, "角色权限"));
        list.add(new FrameWorkEntity(4, R.drawable.decoration_process_icon, "流程设置"));
    }
}
