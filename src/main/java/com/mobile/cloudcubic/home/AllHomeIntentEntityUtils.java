/*
 * Turns a home-menu label into an Intent and starts it. The switch matches the label exactly and
 * builds the Intent. Some labels first pass the noRole guard, which can stop the navigation with a
 * dialog. Others go through modularList, which packs a title and three tab labels into a "data"
 * bundle. After the switch, every Intent also gets the label as its top-level "title" extra. An
 * unknown label returns without starting anything.
 */
package com.mobile.cloudcubic.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.home.aftersale.complaint.activity.ComplainterActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.activity.MaintainerActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceManActivity;
import com.mobile.cloudcubic.home.board.CustomerTrendsActivity;
import com.mobile.cloudcubic.home.board.SiteStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.AttendanceSignListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.VideoListActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.WorkPlanActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.home.design.DesignEngineeringBudgetListActivity;
import com.mobile.cloudcubic.home.design.DesignNeedToMeasureListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.finance.DepositActivity;
import com.mobile.cloudcubic.home.finance.contractor.deposit.CooperativeUnitActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentListActivity;
import com.mobile.cloudcubic.home.finance.owner.deposit.ProjectListActivity;
import com.mobile.cloudcubic.home.finance.owner.mainmaterialsales.MainMaterialSalesListActivity;
import com.mobile.cloudcubic.home.finance.supplier.apply.PaymentApplyListActivity;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.material.MaterialCollectionBdActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.ProjectSignListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicActivity;
import com.mobile.cloudcubic.home.project.inspection.news.RewardAndPunishmentListActivity;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.push.ProaZuanActivity;
import com.mobile.cloudcubic.home.push.ServiceChainActivity;
import com.mobile.cloudcubic.home.push.decoration.DecoCompanyActivity;
import com.mobile.cloudcubic.home.push.house.HousingReActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsHomeActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * Opens the screen of a home-menu entry, chosen by the entry's label (the names HomeJudgmentIcon
 * knows). Lists shared by several labels go to AllModularListActivity, which picks its data by the
 * title in the "data" bundle.
 */
public class AllHomeIntentEntityUtils {

    /**
     * @param menucode     服务端模块编码
     * @param name         模块名称
     * @param clientStatus 客户反馈权限
     * @param isLong       为true时，对未知模块弹出提示
     */
    public static void goToIntent(Context context, String menucode, String name, int clientStatus, boolean isLong) {
        // Every case either assigns this or returns, so intent is set whenever the code after the
        // switch runs.
        Intent intent;
        // A String switch compares with equals. A null name throws NullPointerException, and any
        // label that differs by even one character falls through to default.
        switch (name) {
            // Two labels lead to the same archive screen.
            case "所有客户":
            case "客户档案库":
                intent = new Intent(context, ClientArchivesActuivity.class);
                break;
            case "录入新客户":
                // When the guard refuses, the method returns before any Intent is built. Only the
                // dialog shows.
                if (noRole(context, "暂无身份，无法录入客户！")) return;
                // This screen takes type 2 as a top-level extra.
                intent = new Intent(context, CustomerDefinedAddActivity.class).putExtra("type", 2);
                break;
            case "客源录入":
                if (noRole(context, "暂无身份，无法录入客户！")) return;
                // Here type 0 is sent inside the "data" bundle instead of as a top-level extra as
                // in the case above.
                Bundle add = new Bundle();
                add.putInt("type", 0);//0表示录入客户
                intent = new Intent(context, AddCustomerActivity.class).putExtra("data", add);
                break;
            case "我的客源":
                // The tabs split customers by time range: last month, last half year, all.
                intent = modularList(context, name, "近一月客户", "近半年客户", "全部客户");
                break;
            // The bundle title ("报备客户") differs from the top-level "title" extra, which is still
            // the label "客户报备".
            case "客户报备":
                // AllModularListActivity lists reported customers under the title "报备客户".
                intent = modularList(context, "报备客户", "当天报备", "最近一周报备", "全部报备");
                break;
            // All these labels open the same list screen with the same three project-range tabs.
            // The title, equal to the label, is the only thing that tells them apart.
            case "我的佣金":
            case "应做方案":
            case "设计方案":
            case "项目材料":
            case "材料申购":
            case "材料签收":
            case "甲供材料":
            case "业务提成":
            case "项目付款":
            case "付款通知":
            case "项目备用金":
            case "材料费用":
            case "项目结算":
            case "维修基金":
            case "在线验收":
            case "工地评分":
                intent = modularList(context, name, "近一月项目", "近半年项目", "全部项目");
                break;
            // Tabs for all, income and expense.
            case "账户明细":
            case "财务流水":
                intent = modularList(context, name, "全部", "收入", "支出");
                break;
            // Tabs split by dispatch state: not dispatched, not accepted, accepted.
            case "派工管理":
                intent = modularList(context, name, "未派工", "未接工", "已接工");
                break;
            case "业务链":
                intent = new Intent(context, ServiceChainActivity.class);
                break;
            case "合作单位":
                intent = new Intent(context, CooperativeUnitActivity.class);
                break;
            case "劳务付款":
                intent = new Intent(context, LaborPaymentListActivity.class);
                break;
            case "主材销售":
                intent = new Intent(context, MainMaterialSalesListActivity.class);
                break;
            case "付款申请":
                intent = new Intent(context, PaymentApplyListActivity.class);
                break;
            case "项目列表":
                intent = new Intent(context, ProjectListActivity.class);
                break;
            // Both spellings of the leaderboard label open one screen.
            case "龙虎榜单":
            case "龙虎榜":
                intent = new Intent(context, ProaZuanActivity.class);
                break;
            case "装修公司":
                intent = new Intent(context, DecoCompanyActivity.class);
                break;
            case "客服":
                intent = new Intent(context, ServiceManActivity.class);
                break;
            case "售后服务":
                intent = new Intent(context, OwnerActivity.class);
                break;
            case "售后维修":
                intent = new Intent(context, MaintainerActivity.class);
                break;
            case "投诉记录":
                intent = new Intent(context, ComplainterActivity.class);
                break;
            case "房圈":
                intent = new Intent(context, HousingReActivity.class);
                break;
            case "我要跟单":
                intent = new Intent(context, AllIWantDocumentaryListActivity.class);
                break;
            case "考勤打卡":
                // The three sign-in entries share the same refusal message when the user has no
                // role.
                if (noRole(context, "暂无身份，无法签到！")) return;
                intent = new Intent(context, PunchTheClockStatisticsActivity.class);
                break;
            case "外勤签到":
                if (noRole(context, "暂无身份，无法签到！")) return;
                // The bundle carries the title, id 0 and num 2, and the Intent also gets isInner 1
                // as a top-level extra.
                Bundle sign = new Bundle();
                sign.putString("title", name);
                sign.putInt("id", 0);
                sign.putInt("num", 2);
                intent = new Intent(context, SignListActivity.class).putExtra("isInner", 1).putExtra("data", sign);
                break;
            case "日常签到":
                if (noRole(context, "暂无身份，无法签到！")) return;
                // Unlike the field sign-in case, this bundle has no title. The label still arrives
                // as the top-level "title" extra.
                Bundle daily = new Bundle();
                daily.putInt("id", 0);
                daily.putInt("num", 2);
                intent = new Intent(context, AttendanceSignListActivity.class).putExtra("data", daily);
                break;
            case "工地签到":
                // The modularList bundle is built first, and then setClass retargets the Intent.
                // The "data" extra with its three tabs therefore goes to ProjectSignListActivity
                // instead of AllModularListActivity.
                intent = modularList(context, name, "在建项目", "完工项目", "全部项目").setClass(context, ProjectSignListActivity.class);
                break;
            case "需做测量":
                intent = new Intent(context, DesignNeedToMeasureListActivity.class);
                break;
            case "工程预算":
                intent = new Intent(context, DesignEngineeringBudgetListActivity.class);
                break;
            case "设计阶段":
                intent = new Intent(context, DesignPhaseListActivity.class);
                break;
            case "工作计划":
                intent = new Intent(context, WorkPlanActivity.class);
                break;
            case "工作汇报":
                intent = new Intent(context, ReportHomeActivity.class);
                break;
            case "监控中心":
                intent = new Intent(context, VideoListActivity.class);
                break;
            case "我的工地":
                intent = new Intent(context, MyConstructionSiteListActivity.class);
                break;
            case "施工进度":
                intent = new Intent(context, ProjectDynamicActivity.class);
                break;
            case "巡检奖罚":
                intent = new Intent(context, RewardAndPunishmentListActivity.class);
                break;
            case "装修规范":
                intent = new Intent(context, DecorationActivity.class);
                break;
            case "申请审批":
                intent = new Intent(context, ApprovalActivity.class);
                break;
            case "客户分析":
                intent = new Intent(context, CustomerTrendsActivity.class);
                break;
            case "工地分析":
                intent = new Intent(context, SiteStatisticsActivity.class);
                break;
            case "材料库":
                // The material screen is given an empty "data" bundle.
                intent = new Intent(context, MaterialCollectionBdActivity.class).putExtra("data", new Bundle());
                break;
            case "合作保证金":
                intent = new Intent(context, DepositActivity.class);
                break;
            case "装企通":
                intent = new Intent(context, MyClientActivity.class);
                break;
            case "短信平台":
                intent = new Intent(context, SmsHomeActivity.class);
                break;
            default:
                // When isLong is false, an unknown entry is ignored silently.
                if (isLong)
                    DialogBox.alert(context, "该模块已被移除或已替换，请到全部应用中重新管理!");
                // Returns without starting any screen, whether or not the alert was shown.
                return;
        }
        // Screens that read a "title" extra show the entry's label.
        context.startActivity(intent.putExtra("title", name));
    }

    /**
     * 分主页列表：标题与三个标签
     */
    private static Intent modularList(Context context, String title, String left, String center, String right) {
        // For "我的客源" this gives title "我的客源", left "近一月客户", center "近半年客户" and right "全部客户".
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("left", left);
        bundle.putString("center", center);
        bundle.putString("right", right);
        // Returned rather than started, so callers can still retarget it or add extras.
        return new Intent(context, AllModularListActivity.class).putExtra("data", bundle);
    }

    /**
     * A true result from getPermission means the user has no role, so entry is refused.
     */
    private static boolean noRole(Context context, String msg) {
        // Casts the context to Activity, so a non-Activity context throws ClassCastException. When
        // this returns true, the caller returns immediately.
        if (Utils.getPermission((Activity) context, "permission_params_main_role")) {
            DialogBox.alert(context, msg);
            return true;
        }
        return false;
    }
}
