/*
 * A single shared instance offers several setDial overloads, and each one builds a non-cancelable
 * action sheet with two options. The first option starts a direct device call with ACTION_CALL.
 * The second option starts an IP call through MobileConstants.callDial when the stored card flag
 * read by Utils.getIPMobile is 1; otherwise it shows a prompt that opens CardPackageActivity. The
 * overloads differ in what they check before a device call: a number containing '*' is treated as
 * masked and refused, an empty number is refused, and one overload also posts a follow-up record
 * to the server. The Context passed in must be an Activity, because the IP branch casts it for the
 * Utils calls.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

public class DialPhoneConstants {
    private static DialPhoneConstants mInstance;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static DialPhoneConstants getInstance(){
        if(mInstance == null){
            synchronized (DialPhoneConstants.class) {
                if (mInstance == null) {
                    mInstance = new DialPhoneConstants();
                }
            }
        }
        return mInstance;
    }

    /**
     * hintMobile is the number as displayed and is used only to decide whether a device call is
     * allowed; mobile is the number actually dialed on both routes.
     */
    public void setDial(final String hintMobile, final Context mContext, final String mobile){
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // A '*' in the displayed number marks a masked number, so only the IP
                        // route is allowed; for example, a hintMobile containing "****" gives the
                        // permission alert instead of a call.
                        if (hintMobile.contains("*")) {
                            DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
                        } else {
                            // ACTION_CALL dials at once without showing the dialer, which Android
                            // allows only when the app holds the CALL_PHONE permission.
                            mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
                        }
                    }
                });
        dialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            public void onClick(int which) {
                // Only a stored flag value of exactly 1 allows the IP route; any other value leads
                // to the purchase prompt below.
                if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                    MobileConstants.getInstance().callDial(mContext,Utils.getUsername((Activity) mContext), mobile);

                } else {
                    // The prompt offers two choices: confirming opens CardPackageActivity, and the
                    // negative button's handler does nothing of its own.
                    new AlertDialog(mContext).builder()
                            .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext,CardPackageActivity.class));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }
        });
        // The dialog is shown only after both sheet items are added, so the two options appear in
        // the same order on every call.
        dialog.show();
    }

    /**
     * Works like the plain overload, but after a device call it also records a follow-up on the
     * server; projectId goes into the query string and the response is delivered to httpManagerIn
     * under request code 4691.
     */
    public void setDial(final Context mContext, final String mobile, final HttpManagerIn httpManagerIn, final int projectId){
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false);
        dialog.addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Emptiness is tested first because TextUtils.isEmpty accepts null, while the
                // contains check below would throw on a null number.
                if (TextUtils.isEmpty(mobile)) {
                    DialogBox.alert(mContext, "号码为空，请重新打开尝试");
                } else if (mobile.contains("*")) {
                    DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
                } else {
                    mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
                    //记录本机呼叫的跟进
                    Map<String, String> params = new HashMap<>();
                    params.put("clientMobile", mobile);
                    params.put("flowUpMobile", Utils.getUsername((Activity) mContext));
                    HttpCilentManager.getInstance().volleyStringRequest_POST
                            ("/mobileHandle/myproject/mobileflowup.ashx?action=add&isnew=1&projectId="
                                    + projectId + "&second=0", 4691, params, httpManagerIn);

                }
            }
        });
        dialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            public void onClick(int which) {
                if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                    MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                } else {
                    new AlertDialog(mContext).builder()
                            .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Same two options as the other overloads, with the empty and masked checks before a device
     * call, but nothing is sent to the server.
     */
    public void setDial(final Context mContext, final String mobile) {
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false);
        dialog.addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (TextUtils.isEmpty(mobile)) {
                    DialogBox.alert(mContext, "号码为空，请重新打开尝试");
                } else if (mobile.contains("*")) {
                    DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
                } else {
                    mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
                }
            }
        });
        dialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            public void onClick(int which) {
                if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                    MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                } else {
                    new AlertDialog(mContext).builder()
                            .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the given title above the options; the device call here dials mobile as given, with no
     * emptiness or mask check.
     */
    public void setDial(final Context mContext, final String mobile, String title){
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder().setTitle(title).setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
                    }
                });
        dialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            public void onClick(int which) {
                if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                    MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                } else {
                    new AlertDialog(mContext).builder()
                            .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext,CardPackageActivity.class));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }
        });
        dialog.show();
    }


}
