/*
 * Parses a client-list JSON reply on a background thread and inserts each client that has a mobile
 * number as a new phone contact, with one batch per client. onPostExecute then sends the number of
 * successful inserts to the handler as arg1 of message 0.
 */
package com.mobile.cloudcubic.home.sms.async;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * Saves the clients of a client-list reply (data.rows: clientName, clientMobile) into the
 * phone's contacts in the background, then tells the handler how many were saved.
 */
public class SaveMobileAsyncTask extends AsyncTask<String, Void, Integer> {
    private Context mContext;
    private Handler mHandler;

    public SaveMobileAsyncTask(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // params[0] is the full reply text, and its "data" field is parsed again as a JSON object
        // of its own.
        JSONObject data = JSON.parseObject(JSON.parseObject(params[0]).getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        int saved = 0;
        if (rows == null) {
            // With no rows, nothing is inserted and 0 is reported.
            return saved;
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // Rows without a mobile number are skipped entirely and are not counted.
            if (row == null || TextUtils.isEmpty(row.getString("clientMobile"))) {
                continue;
            }
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // A null account type and name creates a raw contact that is not tied to any sync
            // account.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, row.getString("clientName")).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, row.getString("clientMobile"))
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
            try {
                // One applyBatch per client means a failure loses only that client, which is
                // logged and not counted. Example: 5 rows, 1 without a mobile number and 1 failing
                // insert report 3.
                mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                saved++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saved;
    }

    @Override
    protected void onPostExecute(Integer saved) {
        // Runs on the main thread and sends what 0, arg1 the saved count and arg2 0.
        mHandler.sendMessage(mHandler.obtainMessage(0, saved, 0));
    }
}
