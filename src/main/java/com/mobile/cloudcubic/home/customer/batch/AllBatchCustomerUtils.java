/*
 * Maps batch customer operation codes to server handler paths, then opens the screen that collects
 * extra input for the chosen operation. A caller gets the path from getOperationURL and passes it,
 * with the customer list, to requestIntent. requestIntent joins the selected customers' ids,
 * appends the project type to the path and starts one of five activities. Each started activity
 * receives the selected customers, the full request URL and the comma-joined ids as intent extras,
 * and most also receive a title. That lets the receiving screen submit the batch without the
 * caller's list.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

public class AllBatchCustomerUtils {

    /**操作名称返回对应的请求地址*/
    public static String getOperationURL(String operationName) {
        if (TextUtils.isEmpty(operationName))
            return "";
        else {
            switch (operationName) {
                case "ZQD":
                    return "/mobileHandle/client/myclientList.ashx?action=batchgiveupclient";//作废单
                case "ZMB":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangemb";
                case "FPYW":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangeclerk";//分配业务
                case "FPYWJL":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangeclerkjl";//分配业务经理
                case "FPSJ":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangedesigner";//分配设计
                case "FPSJJL":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangedesignerjl";//分配设计经理
                case "FPKF":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangeservice";//分配客服
                case "FPKFJL":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangeservicejl";//分配客服经理
                case "FPFZYW":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangeauclerk";//分配辅助业务
                case "FPFZSJ":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangeaudesigner";//分配辅助设计
                case "FPYSY":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangeysy";//分配预算员
                case "FPCLY":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangecly";//分配测量员
                case "FPGCJL":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangegcjl";//分配工程经理
                case "ZYLP":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangeqzgroup";//转移楼盘
                case "ZYGS":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangebranch";//转移公司
                case "ZQZ":
                    return "/mobileHandle/client/myclientList.ashx?action=batchchangeqz";
                case "SC":
                    return "/mobileHandle/client/myclientList.ashx?action=batchdel";//删除
                case "FSDX":
                    return "FSDX";
                default:
                    return "";
            }
        }
    }

    /**调用对应的页面*/
    public static boolean requestIntent(Context context, ArrayList<AllCustomerList> clientList, String mOperationName, String OperationURL, String projectType,String requestTitle) {
        // Walks the whole list once and keeps the entries whose isSelect is exactly 1. The id
        // string gets a comma before every id except the first, so selected ids 5 and 9 give
        // "5,9". custList keeps the same entries in list order.
        ArrayList<AllCustomerList> custList = new ArrayList<>();//用于获取选中的客户列表
        String id = "";
        for (int j = 0; j < clientList.size(); j++) {
            if (clientList.get(j).isSelect == 1) {
                if (TextUtils.isEmpty(id))
                    id += clientList.get(j).id;
                else
                    id += "," + clientList.get(j).id;
                custList.add(clientList.get(j));
            }
        }
        // The empty-selection check runs before the operation name is examined. So an unrouted
        // name still shows the toast and returns true when nothing is selected.
        if (TextUtils.isEmpty(id)){
            ToastUtils.showShortCenterToast(context,"请选择客户");
            return true;
        }
        // Each branch appends "&projecttype=" plus projectType to the path. For example, a path
        // ending "action=batchchangeqzgroup" with type 2 becomes
        // "...batchchangeqzgroup&projecttype=2". mOperationName must be non-null here, since
        // equals is called on it.
        if (mOperationName.equals("ZYLP")) {//转移楼盘
            AllBatchCustomerUtils.requestTransferOfRealEstate(context, custList, OperationURL + "&projecttype=" + projectType, id,requestTitle);
        } else if (mOperationName.equals("ZYGS")) {//转移公司
            AllBatchCustomerUtils.requestSwitchoverCompany(context, custList, OperationURL + "&projecttype=" + projectType, id,requestTitle);
        } else if (mOperationName.equals("ZQD")) {//作废单
            AllBatchCustomerUtils.requestDisposable(context, custList, OperationURL + "&projecttype=" + projectType, id);
        } else if (mOperationName.equals("FPYW")||mOperationName.equals("FPYWJL")||mOperationName.equals("FPSJ")||
                mOperationName.equals("FPSJJL")||mOperationName.equals("FPKF")||mOperationName.equals("FPKFJL")||
                mOperationName.equals("FPYSY")||mOperationName.equals("FPCLY")||mOperationName.equals("FPGCJL")) {//单个分配，跳转到单个分配界面
            // The nine single-assignee codes share one screen. The passed title becomes that
            // screen's operation content and the label of its assign option.
            AllBatchCustomerUtils.requestDistribution(context, custList, OperationURL + "&projecttype=" + projectType, id,requestTitle);
        } else if(mOperationName.equals("FPFZYW")||mOperationName.equals("FPFZSJ")) {//辅助分配
            // The two auxiliary codes go to the multi-row screen, which posts a list of per-user
            // rates instead of a single user id.
            AllBatchCustomerUtils.requestDistributionAuxiliary(context, custList, OperationURL + "&projecttype=" + projectType, id, requestTitle);
        }else
            return false;
        // This line is reached only after one of the five launch branches. Listed codes such as
        // ZMB, ZQZ, SC and FSDX take the false branch above without starting anything.
        return true;
    }

    /*转移楼盘*/
    private static void requestTransferOfRealEstate(Context context, ArrayList<AllCustomerList> clientList, String requestUrl, String ids,String title) {
        Intent intent = new Intent(context, TransferOfRealEstateActivity.class);
        // Passing an ArrayList picks the Serializable putExtra overload, so the customer entries
        // are serialized into the intent. DistributionActivity and DistributionAuxiliaryActivity
        // cast getSerializableExtra back to an ArrayList under these same keys, so a renamed key
        // must be renamed on both sides.
        intent.putExtra("custList", clientList);
        intent.putExtra("requestUrl", requestUrl);
        intent.putExtra("ids", ids);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /*转移公司*/
    private static void requestSwitchoverCompany(Context context, ArrayList<AllCustomerList> clientList, String requestUrl, String ids,String title) {
        Intent intent = new Intent(context, SwitchoverCompanyActivity.class);
        intent.putExtra("custList", clientList);
        intent.putExtra("requestUrl", requestUrl);
        intent.putExtra("ids", ids);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 作废单
     * */
    private static void requestDisposable(Context context, ArrayList<AllCustomerList> clientList, String requestUrl, String ids) {
        // No title extra is sent here. The mode flag travels inside a Bundle under the data key
        // rather than as a top-level extra.
        Intent disposableIntent = new Intent(context, DisposableActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 1);//num: 1 是作废单
        disposableIntent.putExtra("data", bundle);
        disposableIntent.putExtra("custList", clientList);
        disposableIntent.putExtra("requestUrl", requestUrl);
        disposableIntent.putExtra("ids", ids);
        context.startActivity(disposableIntent);
    }

    /**分配到该类型的单个分配
     * @param title 标题
     * */
    private static void requestDistribution(Context context, ArrayList<AllCustomerList> clientList, String requestUrl, String ids,String title) {
        Intent intent = new Intent(context, DistributionActivity.class);
        intent.putExtra("custList", clientList);
        intent.putExtra("requestUrl", requestUrl);
        intent.putExtra("ids", ids);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /*辅助分配*/
    private static void requestDistributionAuxiliary(Context context, ArrayList<AllCustomerList> clientList, String requestUrl, String ids,String title) {
        // Uses the same four extra keys as the other launchers. DistributionAuxiliaryActivity also
        // reads title to build its add-button label.
        Intent intent = new Intent(context, DistributionAuxiliaryActivity.class);
        intent.putExtra("custList", clientList);
        intent.putExtra("requestUrl", requestUrl);
        intent.putExtra("ids", ids);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

}
