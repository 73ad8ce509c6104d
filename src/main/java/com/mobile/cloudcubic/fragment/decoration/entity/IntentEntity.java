/*
 * Routes a module id from a menu to the screen that serves it, through a single static method
 * whose switch starts one activity per id. Some entries first call Utils.getPermission on the
 * main-role key and, when it returns true, show an alert instead of opening the screen. A
 * ledgeFlag of 1 sets the shared static Utils.PROJECT_LEDGE to 1 for ids 6, 7, 9 and 10; nothing
 * here resets it, so the value persists for screens opened later. Several ids reuse
 * AllModularListActivity and differ only in the title and the three tab labels packed into a
 * Bundle under "data". Unknown ids are ignored or answered with an alert, depending on isLong.
 */
package com.mobile.cloudcubic.fragment.decoration.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.staff.ProjectManagerActivity;
import com.mobile.cloudcubic.free.staff.WorkerManagerActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateSetActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.VideoListActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.design.DesignNeedToMeasureListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.push.ServiceChainActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsHomeActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class IntentEntity {
    /**
     * @param context 上下文环境
     * @param type  子模块id
     * @param title 子模块标题
     * @param ledgeFlag 是否开启进入项目台账（1:开启）
     * @param isLong 为true时，对未知模块弹出提示
     */
    public static void goToIntent(Context context, int type, String title, int ledgeFlag, boolean isLong) {
        // Callers must pass an Activity: ids 2, 9, 10, 14, 15, 20, 21 and 26 cast context to
        // Activity and throw ClassCastException for any other Context.
        switch (type) {
            case 1://客户档案
                // Ids 1, 3, 4, 5, 8, 11 to 13, 16 to 19, 22 to 24, 27, 30 and 31 start their
                // screen with no extras at all.
                context.startActivity(new Intent(context, ClientArchivesActuivity.class));
                break;
            case 2://录入客户
                // A true result blocks entry with an alert; this case uses else rather than an
                // early return, with the same effect.
                if (Utils.getPermission((Activity) context, "permission_params_main_role")) {
                    DialogBox.alert(context, "暂无身份，无法录入客户！");
                } else {
                    Intent chargeintent = new Intent(context, CustomerDefinedAddActivity.class);
                    chargeintent.putExtra("type", 2);
                    context.startActivity(chargeintent);
                }
                break;
            case 3://我要跟单
                context.startActivity(new Intent(context, AllIWantDocumentaryListActivity.class));
                break;
            case 4://设计-阶段
                context.startActivity(new Intent(context, DesignPhaseListActivity.class));
                break;
            case 5://设计-待量房
                context.startActivity(new Intent(context, DesignNeedToMeasureListActivity.class));
                break;
            case 6://工地
                // This only raises the flag to 1; with ledgeFlag 0 the flag keeps whatever value
                // an earlier call left.
                if(ledgeFlag==1){
                    Utils.PROJECT_LEDGE=1;
                }
                context.startActivity(new Intent(context, MyConstructionSiteListActivity.class).putExtra("title",title));
                break;
            case 7://待派工/未接工
                if(ledgeFlag==1){
                    Utils.PROJECT_LEDGE=1;
                }
                // The list screen is shared by several modules; ids 7, 25, 28 and 29 differ only
                // in the title and the left, center and right labels in the "data" Bundle.
                Intent admainintent = new Intent(context, AllModularListActivity.class);
                Bundle databd = new Bundle();
                databd.putString("title",title);
                databd.putString("left", "未派工");
                databd.putString("center", "未接工");
                databd.putString("right", "已接工");
                admainintent.putExtra("data", databd);
                context.startActivity(admainintent);
                break;
            case 8://处理标准装修规范
                context.startActivity(new Intent(context, DecorationActivity.class));
                break;
            case 9://签到统计
                // The permission check comes before the ledge flag, so a blocked entry leaves
                // Utils.PROJECT_LEDGE unchanged.
                if (Utils.getPermission((Activity) context, "permission_params_main_role")) {
                    DialogBox.alert(context, "暂无身份，无法签到！");
                    return;
                }
                if(ledgeFlag==1){
                    Utils.PROJECT_LEDGE=1;
                }
                context.startActivity(new Intent(context, PunchTheClockStatisticsActivity.class).putExtra("title",title));

                break;
            case 10://签到
                if (Utils.getPermission((Activity) context, "permission_params_main_role")) {
                    DialogBox.alert(context, "暂无身份，无法签到！");
                    return;
                }
                if(ledgeFlag==1){
                    Utils.PROJECT_LEDGE=1;
                }
                // isInner 0 goes on the Intent itself, while title, id 0 and num 2 go in the
                // "data" Bundle; id 32 builds the same Bundle without isInner.
                Intent signintent = new Intent(context, SignListActivity.class);
                signintent.putExtra("isInner", 0);
                Bundle bundle = new Bundle();
                bundle.putString("title",title);
                bundle.putInt("id", 0);
                bundle.putInt("num", 2);
                signintent.putExtra("data", bundle);
                context.startActivity(signintent);
                break;
            case 11://审批
                context.startActivity(new Intent(context, ApprovalActivity.class));
                break;
            case 12://工作汇报
                context.startActivity(new Intent(context, ReportHomeActivity.class));
                break;
            case 13://信息发布
                context.startActivity(new Intent(context, InformationDeliveryActivity.class));
                break;
            case 14://文档管理
                // The company code is read from base preferences at the moment of the call and
                // handed to the document screen.
                context.startActivity(new Intent(context, DocumentCheckActivity.class).putExtra("mCompanyCode", SharePreferencesUtils.getBasePreferencesStr((Activity) context,"permission_params_companycode")));
                break;
            case 15://员工管理
                Intent intent1 = new Intent(context, EmployeeActivity.class);
                // The flag is passed as the String stored in preferences and is not parsed into a
                // boolean here.
                intent1.putExtra("isShowApplyUserlist", SharePreferencesUtils.getBasePreferencesStr((Activity) context,"permission_params_isShowApplyUserList"));
                context.startActivity(intent1);
                break;
            case 16://项目经理管理
                context.startActivity(new Intent(context, ProjectManagerActivity.class));
                break;
            case 17://工人管理
                context.startActivity(new Intent(context, WorkerManagerActivity.class));
                break;
            case 18://部门管理
                context.startActivity(new Intent(context, DepartmentManagementActivity.class));
                break;
            case 19://进度模板设置
                context.startActivity(new Intent(context, ProgressTemplateSetActivity.class));
                break;
            case 20://框架管理
                Intent intent = new Intent(context, FrameWorkActivity.class);
                // Both ids come from integer preferences; id 21 reads the same group id key under
                // the extra name groupId.
                intent.putExtra("typeId", SharePreferencesUtils.getBasePreferencesInteger((Activity) context, "permission_params_companygroupid"));
                intent.putExtra("companyId", SharePreferencesUtils.getBasePreferencesInteger((Activity) context, "permission_params_companyid"));
                context.startActivity(intent);
                break;
            case 21://常规审批流程设置
                Intent settingsintent = new Intent(context, ProcessSettingActivity.class);
                settingsintent.putExtra("groupId", SharePreferencesUtils.getBasePreferencesInteger((Activity) context, "permission_params_companygroupid"));
                context.startActivity(settingsintent);
                break;
            case 22://角色权限
                context.startActivity(new Intent(context, RoleAuthorizeManageActivity.class));
                break;
            case 23://我的客户
                context.startActivity(new Intent(context, MyClientActivity.class));
                break;
            case 24://视频监控
                context.startActivity(new Intent(context, VideoListActivity.class));
                break;
            case 25:
                // admainintent and databd were declared in case 7, and all switch cases share one
                // scope, so later cases assign fresh objects to those variables instead of
                // redeclaring them.
                admainintent = new Intent(context, AllModularListActivity.class);
                databd = new Bundle();
                databd.putString("title",title);
                databd.putString("left", "近一月客户");
                databd.putString("center", "近半年客户");
                databd.putString("right", "全部客户");
                // Only this variant adds AddCustomertype 0 to the Bundle.
                databd.putInt("AddCustomertype", 0);
                admainintent.putExtra("data", databd);
                context.startActivity(admainintent);
                break;
            case 26:
                // Unlike id 2, this entry returns early and opens AddCustomerActivity with the
                // type inside a Bundle rather than as a direct extra.
                if (Utils.getPermission((Activity) context, "permission_params_main_role")) {
                    DialogBox.alert(context, "暂无身份，无法录入客户！");
                    return;
                }
                admainintent = new Intent(context, AddCustomerActivity.class);
                databd = new Bundle();
                databd.putInt("type", 0);//0表示录入客户
                admainintent.putExtra("data", databd);
                context.startActivity(admainintent);
                break;
            case 27://服务链
                context.startActivity(new Intent(context, ServiceChainActivity.class));
                break;
            case 28://工地台账
                // The site ledger list does not set Utils.PROJECT_LEDGE even when ledgeFlag is 1,
                // unlike ids 6 and 7.
                admainintent = new Intent(context, AllModularListActivity.class);
                databd = new Bundle();
                databd.putString("title",title);
                databd.putString("left", "近一月项目");
                databd.putString("center", "近半年项目");
                databd.putString("right", "全部项目");
                admainintent.putExtra("data", databd);
                context.startActivity(admainintent);
                break;
            case 29://财务管理
                admainintent = new Intent(context, AllModularListActivity.class);
                databd = new Bundle();
                databd.putString("title",title);
                databd.putString("left", "全部");
                databd.putString("center", "收入");
                databd.putString("right", "支出");
                admainintent.putExtra("data", databd);
                context.startActivity(admainintent);
                break;
            case 30://公告板
                context.startActivity(new Intent(context, BillBoardActivity.class));
                break;
            case 31://短信
                context.startActivity(new Intent(context, SmsHomeActivity.class));
                break;
            case 32://新旧考勤共存
                // Same Bundle as id 10, but with no permission check, no ledge flag and no isInner
                // extra; signoldnew 1 is added to the Intent instead.
                Intent signoldnewintent = new Intent(context, SignListActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("title",title);
                bundle2.putInt("id", 0);
                bundle2.putInt("num", 2);
                signoldnewintent.putExtra("data", bundle2);
                signoldnewintent.putExtra("signoldnew",1);
                context.startActivity(signoldnewintent);
                break;
            default:
                // With isLong false an unknown id returns silently; with isLong true the user is
                // told the module was removed or replaced.
                if (!isLong)
                    return;
                DialogBox.alert(context, "该模块已被移除或已替换，请到全部应用中重新管理!");
                break;
        }
    }
}
