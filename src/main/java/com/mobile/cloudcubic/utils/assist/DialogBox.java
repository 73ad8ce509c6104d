/*
 * Shows modal, non-cancelable dialogs built with the shared AlertDialog widget, titled with the
 * app name in square brackets, each with a single button whose click does nothing, exits the app
 * through SysApplication, finishes the calling activity, posts a refresh string on the default
 * EventBus, or starts a given Intent. Several variants first check the context against the package
 * manager and show nothing if that check fails. A small check for empty text and a days-in-month
 * helper sit alongside.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

/**
 * @类名:封装弹出对话框
 */
public class DialogBox {

    /**
     * Shows a message whose button does no work of its own. It returns without any dialog when the
     * context is null or the resolve check below fails.
     */
    public static void alert(final Context mContext, final String msg) {
        if (mContext == null) return;
        Intent intent = new Intent();
        // Builds an explicit intent from this context's package name and the text String.valueOf
        // gives for its class. The dialog is shown only if resolveActivity returns non-null for
        // it; otherwise the call silently does nothing.
        intent.setClassName(mContext.getPackageName(), String.valueOf(mContext.getClass()));
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            new AlertDialog(mContext).builder()
                    .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(msg)
                    .setCancelable(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        // Empty handler: no action is attached to the button.
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        }

    }

    /**
     * Only guards against a null context, with no resolve check. Clicking the button calls
     * SysApplication.getInstance().exit().
     */
    public static void alertexit(Context mContext, String msg) {
        if (mContext == null) return;
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(msg)
                .setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    public void onClick(View v) {
                        SysApplication.getInstance().exit();
                    }
                })
                .show();
    }

    /**
     * Same guards as alert. The click casts the context to Activity and finishes it, so a
     * non-Activity context fails with ClassCastException at click time rather than here.
     */
    public static void alertFins(final Context mContext, String msg) {
        if (mContext == null) return;
        Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), String.valueOf(mContext.getClass()));
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            new AlertDialog(mContext).builder()
                    .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(msg)
                    .setCancelable(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            ((Activity) mContext).finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Posts the Refresh string on the default EventBus before finishing, so subscribers get it
     * while the activity is still alive. This overload behaves the same as the one taking Refresh
     * first; only the parameter order differs.
     */
    public static void alertFins(final Context mContext, String msg, final String Refresh) {
        if (mContext == null) return;
        Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), String.valueOf(mContext.getClass()));
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            new AlertDialog(mContext).builder()
                    .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(msg)
                    .setCancelable(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            // Posting comes first so the event is sent even though finish follows
                            // in the same click.
                            EventBus.getDefault().post(Refresh);
                            ((Activity) mContext).finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Same behaviour as the overload with Refresh last.
     */
    public static void alertFins(final String Refresh, final Context mContext, String msg) {
        if (mContext == null) return;
        Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), String.valueOf(mContext.getClass()));
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            new AlertDialog(mContext).builder()
                    .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(msg)
                    .setCancelable(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            EventBus.getDefault().post(Refresh);
                            ((Activity) mContext).finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * No null guard and no resolve check. The click first calls SysApplication's exit and only
     * then starts the intent from the context cast to Activity.
     */
    public static void alertIntentoo(final Context mContext, String msg, final Intent intent) {
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(msg)
                .setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    public void onClick(View v) {
                        SysApplication.getInstance().exit();
                        ((Activity) mContext).startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Uses a separate intent2 for the resolve check, so the caller's intent is passed to
     * startActivity unchanged. The click starts it, passes 0, 0 to overridePendingTransition so no
     * animation plays, then finishes the current activity.
     */
    public static void alertIntent(final Context mContext, String msg, final Intent intent) {
        if (mContext == null) return;
        Intent intent2 = new Intent();
        intent2.setClassName(mContext.getPackageName(), String.valueOf(mContext.getClass()));
        if (intent2.resolveActivity(mContext.getPackageManager()) != null) {
            new AlertDialog(mContext).builder()
                    .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(msg)
                    .setCancelable(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            ((Activity) mContext).startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(0, 0);
                            ((Activity) mContext).finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * No null guard or resolve check. The click starts the intent, finishes the activity, then
     * applies fade in and fade out animations through overridePendingTransition.
     */
    public static void alertIntentSet(final Context mContext, String msg, final Intent intent) {
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(msg)
                .setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    public void onClick(View v) {
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                        ((Activity) mContext).overridePendingTransition(android.R.anim.
                                fade_in, android.R.anim.fade_out);
                    }
                })
                .show();
    }

    /**
     * Same exit behaviour as alertexit but without a null check, and the button is labelled for
     * leaving the app.
     */
    public static void alertInten(final Context mContext, String msg) {
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(msg)
                .setCancelable(false)
                .setNegativeButton("退出应用", new View.OnClickListener() {
                    public void onClick(View v) {
                        SysApplication.getInstance().exit();
                    }
                })
                .show();
    }

    /**
     * @param mContext 框架
     * @param hor      提示信息
     * @param nullhor  被检查的值，为空时弹出提示
     * @return 弹出提示时返回true
     */
    public static Boolean emptythenalert(Context mContext, String hor, final String nullhor) {
        // status is never reassigned, so the method returns true only when nullhor is null or
        // empty and false otherwise; for example "" gives true and "abc" gives false.
        boolean status = false;
        if (nullhor == null || nullhor.equals("")) {
            // Returns true even when alert shows nothing because its own checks fail.
            DialogBox.alert(mContext, hor);
            return true;
        }
        return status;
    }

    /**
     * The dialog is built on mContext, while the click starts the intent through mactivity's
     * application context and then finishes mactivity, so the two arguments may differ.
     */
    public static void alertandjump(final Activity mactivity, Context mContext, String msg,
                                    final Intent intent) {
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(msg)
                .setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    public void onClick(View v) {
                        mactivity.getApplicationContext().startActivity(intent);
                        mactivity.finish();
                    }
                })
                .show();
    }

    /**
     * 提示对话框。
     *
     * @param context
     * @param title
     * @param msg
     */
    public static void alertUser(Context context, String title, String msg) {
        // Unlike the other methods, the caller supplies the title, and there is no null or resolve
        // check.
        new AlertDialog(context).builder()
                .setTitle(title)
                .setMsg(msg)
                .setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * 天数.
     *
     * @param year
     * @param mouth
     * @return
     */
    public static int getDay(int year, int mouth) {
        // Starts at 30 and is overwritten by every switch branch.
        int day = 30;
        // Leap years are decided only by divisibility by 4: year 2024 gives February 29 days and
        // 2023 gives 28.
        boolean leap = year % 4 == 0 ? true : false;
        switch (mouth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                if (leap)
                    day = 29;
                else
                    day = 28;
                break;
            // Covers months 4, 6, 9 and 11, and also any out-of-range value such as 0 or 13, which
            // all return 30.
            default:
                day = 30;
                break;
        }
        return day;
    }
}
