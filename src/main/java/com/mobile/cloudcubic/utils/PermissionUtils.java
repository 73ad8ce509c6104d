/*
 * Stores and reads an integer sign-in permission under a key the caller chooses, in one private
 * preferences file. Per the comment below, 1 allows sign-out only, 2 allows both, and 0 allows
 * neither. Each method first works through the given activity and, on any exception, repeats the
 * same step through the application context.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.cloudcubic.MyApp;

/**
 *
 (权限)
 *
 */
public class PermissionUtils {
    /**
     * 本地存储签到权限
     *
     * @param context 上下文环境
     * @param signPermission 存储变量名称
     * @param permission 权限 1只能签退 2能签到、签退 0不能签到、签退，没有权限签到签退
     */
    public static void setSignPermission(Activity context, String signPermission, int permission) {
        try {
            SharedPreferences perme = context.getSharedPreferences("Cloudcubic_sign", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = perme.edit();
            editor.putInt(signPermission, permission);
            // commit writes before returning. If the fallback attempt also fails, that exception
            // is swallowed and the value is not saved, with no sign to the caller.
            editor.commit();
        } catch (Exception e) {
            try {
                SharedPreferences perme = MyApp.getContextObject().getSharedPreferences("Cloudcubic_sign", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = perme.edit();
                editor.putInt(signPermission, permission);
                editor.commit();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * 取出本地存储权限
     *
     * @param context 上下文环境
     * @param signPermission 存储变量名称
     * @return 存储的权限，读取失败或未存储时为0
     */
    public static int getSignPermission(Activity context, String signPermission) {
        try {
            SharedPreferences perme = context.getSharedPreferences("Cloudcubic_sign", Context.MODE_PRIVATE);
            // A key that was never stored reads as 0, the same as "no permission", so an unset key
            // and a stored 0 cannot be told apart.
            return perme.getInt(signPermission, 0);
        } catch (Exception e) {
            try {
              return  MyApp.getContextObject().getSharedPreferences("Cloudcubic_sign", Context.MODE_PRIVATE).getInt(signPermission, 0);
            } catch (Exception e1) {
            }
            // Reached only when both reads throw, so failure also reports no permission.
            return 0;
        }
    }
}
