/*
 * Reads and writes one camera-network account in a private preferences file, through a single
 * shared instance created when the class loads.
 */
package com.mobile.cloudcubic.home.coordination.camera.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.cloudcubic.home.coordination.camera.entity.Account;

/**
 * Keeps the active camera-network account in the app's preferences.
 */
public class AccountPersist {
    private static final String PREFS = "camera_account";
    private static AccountPersist instance = new AccountPersist();

    public static AccountPersist getInstance() {
        return instance;
    }

    /**
     * The saved account, or null when none was saved.
     */
    public Account getActiveAccountInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only the three_number key decides whether an account exists; a missing email or phone
        // then reads as empty text.
        if (!sp.contains("three_number")) {
            return null;
        }
        Account account = new Account();
        // The Account default is used only if the key is gone when it is read.
        account.three_number = sp.getString("three_number", account.three_number);
        account.email = sp.getString("email", "");
        account.phone = sp.getString("phone", "");
        return account;
    }

    public void setActiveAccount(Context context, Account account) {
        // apply updates the in-memory values at once and writes to disk later. A null three_number
        // removes that key, so the next read reports no account.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("three_number", account.three_number)
                .putString("email", account.email)
                .putString("phone", account.phone)
                .apply();
    }
}
