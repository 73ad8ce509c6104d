/*
 * Shows the coin balance passed in the launching intent, lists the user's bound bank cards in a
 * swipe list, and lets the withdraw button through only when two server flags allow it. onCreate
 * asks for the card list under LIST_CODE, and each onResume asks again for the password and card
 * flags under code 357. Successful replies all reach onSuccess, which picks a branch by request
 * code: rebuild the list, store the flags, handle a delete result, or handle a password-setting
 * result. Setting a withdraw password takes two entries in a PayPasswordView dialog, tracked by
 * passSum, passOne and passTwo, before the POST.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.payui.DialogWidget;
import com.mobile.cloudcubic.payui.PayPasswordView;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云币,银行卡
 */
@SuppressLint("HandlerLeak")
public class YuniBankaActivity extends BaseActivity implements View.OnClickListener {
    private TextView fndxi_tex;
    private ImageView yuni;
    private Button updat_tixian;

    /**
     * Card rows from the latest list reply. Bind replaces the whole list, and the swipe menu
     * indexes into it by row position to find the card to delete.
     */
    private List<BanKa> banKa;
    /**
     * Balance string from the launching intent's data bundle. It is shown in yuninum_text and
     * forwarded to the withdraw screen under key yunbi.
     */
    private String yunbi_sum;
    private TextView yuninum_text;
    private RelativeLayout addbanka;
    private SideslipListView banka_list;
    /**
     * Request codes for deleting a card and for loading the list. onSuccess tells replies apart by
     * these and by the literals 357 and 20872.
     */
    private final int DELETE_CODE = 291, LIST_CODE = 292;
    /**
     * Keypad dialog height: 37 percent of the screen height, truncated in onCreate. For example, a
     * 1920-pixel screen gives 710.
     */
    private int Height;
    /**
     * Both flags stay 0 until the code-357 reply arrives, so a withdraw tap before then takes the
     * set-password branch.
     */
    private int passWord;//是否设置提现密码0是没有设置过1是设置过
    private int bankCard;//当前是否绑定过银行卡（0没有绑定过，1绑定过）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a bundle named data. Its yunbi_sum string is kept for
        // display and for the withdraw screen.
        yunbi_sum = getIntent().getBundleExtra("data").getString("yunbi_sum");
        fndxi_tex = (TextView) findViewById(R.id.fndxi_text);
        updat_tixian = (Button) findViewById(R.id.update_tixian);
        yuninum_text = (TextView) findViewById(R.id.yuninum_text);
        addbanka = (RelativeLayout) findViewById(R.id.add_banka);
        banka_list = (SideslipListView) findViewById(R.id.banka_lista);
        yuni = (ImageView) findViewById(R.id.yuni);

        // Concatenating with an empty string shows a missing balance as the text null instead of
        // throwing.
        yuninum_text.setText(yunbi_sum + "");

        WindowManager wm = this.getWindowManager();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) yuni.getLayoutParams();
        int width = wm.getDefaultDisplay().getWidth();
        // Image width is 70 percent of the display width, rounded to nearest by adding 0.5 before
        // truncation. A 1080-pixel display gives 756.5, which becomes 756.
        lp.width = (int) (width * 0.7f + 0.5f);//设置宽度
        int height = wm.getDefaultDisplay().getHeight();
        Height = (int) (height * 0.37f);

        ScrollConstants.setListViewEmpty(banka_list, YuniBankaActivity.this);
        setOperationImage(R.mipmap.icon_all_xm);
        yuni.setLayoutParams(lp); //使设置好的布局参数应用到控件
        fndxi_tex.setOnClickListener(this);
        updat_tixian.setOnClickListener(this);
        addbanka.setOnClickListener(this);

        // The card list is fetched here, and again only after a successful delete, not on resume.
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=banklist",LIST_CODE,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, so the flags are re-read each time the screen comes back
        // from the password or add-card screens. onSuccess or onFailure hides the loading dialog
        // again.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/financial/myyunbi.ashx?action=exists",357,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_yuni);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Sheet opened from the title-bar operation icon. Wallet details opens the same screen as
        // fndxi_text, password management opens SetUpPwdActivity with num 1, and the help item
        // does nothing.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("云币明细", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(YuniBankaActivity.this, GeneralDetailedActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "钱包明细");
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    }
                }).addSheetItem("密码管理", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(YuniBankaActivity.this, SetUpPwdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                startActivity(intent);

            }
        }).addSheetItem("帮助中心", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

            }
        }).show(this);
    }

    /**
     * Every request here uses this activity as its callback. The loading dialog is hidden first
     * for any code, and a code not matched below is ignored.
     */
    @Override
    public void onSuccess(String data, int requestCode) {
        setLoadingDiaLog(false);
        if(requestCode == LIST_CODE) {
            Bind(data);
        } else if(requestCode==357){
            // A non-200 status keeps the earlier flag values and shows the server's msg text.
            JSONObject object = Utils.jsonIsTrue(data);
            if(object.getIntValue("status") == 200){
                passWord = object.getIntValue("passWord");
                bankCard = object.getIntValue("bankCard");
            } else {
                DialogBox.alert(this,object.getString("msg"));
            }
        }else if(requestCode == DELETE_CODE){
            JSONObject resultObject = Utils.jsonIsTrue(data);
            if (resultObject.getIntValue("status") == 200) {
                DialogBox.alert(this,"删除成功");
                // Fetch the list again so the deleted row goes away. Bind builds a new adapter
                // from the reply.
                _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=banklist",LIST_CODE,this);
            } else{
                DialogBox.alert(this,"删除失败");

            }
        }else if(requestCode==20872){
            JSONObject object = Utils.jsonIsTrue(data);
            if(object.getIntValue("status") == 200){
                // After the password is set, the flags are queried again so passWord can become 1.
                // Meanwhile an intent for WithdrawCashActivity is built carrying the balance.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/financial/myyunbi.ashx?action=exists",357,this);
                Intent intent = new Intent(this, WithdrawCashActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("yunbi",yunbi_sum);
                intent.putExtra("data",bundle);
                // bankCard still holds the value from the previous flags reply, because the query
                // just sent has not returned yet. With a card bound, the alert is given the
                // withdraw intent; otherwise only the message is shown.
                if(bankCard==1){
                    DialogBox.alertIntent(this, object.getString("msg"), intent);
                }else{
                    DialogBox.alert(this,object.getString("msg"));
                }
            }else{
                DialogBox.alert(this,object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Failures for all request codes share this handler, so a failed delete, list load or flag
        // query is reported the same way.
        Config.setRequestFailure(this,error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fndxi_text:
                Intent intent = new Intent(this, GeneralDetailedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "钱包明细");
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            case R.id.update_tixian://判断是否设置提现密码还有是否绑定银行卡
                // The checks run in order. A missing password opens the two-step password dialog,
                // a missing card opens AddBankaActivity, and otherwise the withdraw screen opens
                // with the balance.
                if(passWord==0){
                    ToastUtils.showShortToast(this,"您还未设置提现密码，请设置提现密码");
                    // mDialogOne is the shared dialog field that the keypad callbacks dismiss and
                    // replace.
                    mDialogOne = new DialogWidget(this, getDecorViewDialog());
                    mDialogOne.show();
                }else if(bankCard==0){
                    ToastUtils.showShortToast(this,"您还未绑定银行卡，请绑定银行卡");
                    startActivity(new Intent(this, AddBankaActivity.class));
                }else{
                    Intent intent1 = new Intent(this, WithdrawCashActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("yunbi",yunbi_sum);
                    intent1.putExtra("data",bundle1);
                    startActivity(intent1);
                }
                break;
            case R.id.add_banka:
                startActivity(new Intent(this, AddBankaActivity.class));
                break;
        }
    }

    /**
     * 获取dialog
     */
    protected View getDecorViewDialog() {
        // Builds a new keypad view on each call. Each confirm dismisses the current dialog; after
        // a first entry or a mismatch, a new dialog is opened by calling this method again.
        PayPasswordView view = PayPasswordView.getInstance(Height, this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                mDialogOne.dismiss();
                mDialogOne = null;
                if (passSum == 0) {//第一次输入
                    // passSum is the step counter: 0 waits for the first entry and 1 for the
                    // confirmation. It returns to 0 after the second entry whatever the outcome,
                    // and also on cancel.
                    passSum = 1;
                    passOne = password;
                    ToastUtils.showShortToast(YuniBankaActivity.this,"请再次输入");
                    mDialogOne = new DialogWidget(YuniBankaActivity.this, getDecorViewDialog());
                    mDialogOne.show();
                } else if (passSum == 1) {//第二次输入
                    passSum = 0;
                    passTwo = password;
                    // A mismatch starts over from the first entry, because passSum was already set
                    // back to 0. For example, entries 123456 then 123465 reopen the dialog asking
                    // for a new first entry.
                    if (!passOne.equals(passTwo)) {
                        ToastUtils.showShortToast(YuniBankaActivity.this,"两次密码不一致，请重新设置");
                        mDialogOne = new DialogWidget(YuniBankaActivity.this, getDecorViewDialog());
                        mDialogOne.show();
                    } else {
                        // Both entries are sent to the server, and the reply is handled in
                        // onSuccess under code 20872.
                        Map<String, String> params = new HashMap<>();
                        params.put("txpassword", passOne);
                        params.put("restxpassword", passTwo);
                        _Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=setAdvancePassword",20872,params,YuniBankaActivity.this);
                    }
                }
            }

            @Override
            public void onCancelPay() {
                // Cancel resets the step counter, so the next attempt starts from the first entry.
                mDialogOne.dismiss();
                mDialogOne = null;
                passSum = 0;
            }

            @Override
            public void onForget() {
                // Opens the recovery screen without dismissing the keypad dialog.
                startActivity(new Intent(YuniBankaActivity.this, ForgetPasswordActivity.class));
            }
        });
        return view.getView();
    }

    /**
     * Parses the list reply into a new BanKa list and sets a new adapter, so rows from an earlier
     * call are dropped. With status 200, a missing or empty data array still sets an adapter with
     * zero rows. Any other status only shows the message and leaves the previous adapter in place.
     */
    public void Bind(String data) {
        banKa = new ArrayList<>();
        JSONObject resultObject = Utils.jsonIsTrue(data);
        if (resultObject.getIntValue("status") == 200) {
            JSONArray jsonArray = JSON.parseArray(resultObject.getString("data"));
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int index = 0; index < jsonArray.size(); index++) {
                    // Each element is parsed again from its string form. Null results are skipped,
                    // so row positions follow only the parsed cards.
                    JSONObject object = JSON.parseObject(jsonArray.get(index).toString());
                    if (object != null) {
                        BanKa ba = new BanKa(object.getIntValue("id"), object.getString("BankLogo"), object.getString("bankname"),
                                object.getString("bankcardid"));
                        banKa.add(ba);
                    }
                }
            }
            BanKaAdapter adapter = new BanKaAdapter(this,
                    banKa, R.layout.mine_yunibanka_item);
            banka_list.setAdapter(adapter);
            banka_list.setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // Only rows whose view type is 2 get the delete item; other types get no menu
                    // item.
                    switch (menu.getViewType()) {
                        case 2:
                            createMenu(menu); //删除
                            break;
                    }
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(249,  0x3F, 0x25)));
                    // 100 dp converted to pixels through dp2px, for example 200 pixels at density
                    // 2.
                    deleteItem.setWidth(dp2px(100));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(18);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            });
            banka_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // banKa is read at click time. Bind sets it together with the adapter, so
                    // position indexes the same list the rows show.
                    BanKa sink = banKa.get(position);
                    switch (index) {
                        case 0:// 删除
                            // Index 0 is the only menu item. The card's server id goes in the
                            // query string, and the reply is handled under DELETE_CODE.
                            _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=deletebank" +
                                    "&ID="+sink.id,DELETE_CODE,YuniBankaActivity.this);
                            break;
                    }
                    return false;
                }
            });
        } else{
            DialogBox.alert(YuniBankaActivity.this,resultObject.getString("msg"));
        }
    }

    private int dp2px(int dp) {
        // applyDimension multiplies dp by the display density, and the cast truncates: 100 dp at
        // density 2.625 gives 262.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Adapter over the card list passed in at construction. Item ids are simply row positions.
     */
    private class BanKaAdapter extends BaseAdapter {
        private List<BanKa> banka;
        private int resourceId;
        private LayoutInflater inflater;

        public BanKaAdapter(Context context, List<BanKa> banka, int resourceId) {
            this.banka = banka;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return banka.size();
        }

        @Override
        public Object getItem(int position) {
            return banka.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder caches the three row views on first inflation so recycled rows skip
            // findViewById. yunbi_name holds the logo, yunbi_sum the bank name, and add_yunbi the
            // card number text.
            YuniBankaActivity.BanKaAdapter.ViewHolder holder;
            BanKa banka = (BanKa) getItem(position); // 获取对象
            if (convertView == null) {
                // Inflating with a null parent ignores the layout params set on the item layout's
                // root.
                convertView = inflater.inflate(resourceId, null);
                holder = new YuniBankaActivity.BanKaAdapter.ViewHolder();
                holder.yunbi_name = (ImageView) convertView.findViewById(R.id.iv_pics_img);
                holder.yunbi_sum = (TextView) convertView.findViewById(R.id.banka_name_tx);
                holder.add_yunbi = (TextView) convertView.findViewById(R.id.banka_cardid_tx);
                convertView.setTag(holder);
            } else {
                holder = (YuniBankaActivity.BanKaAdapter.ViewHolder) convertView.getTag();
            }
            // The logo path from the reply is appended to a fixed base address before loading.
            ImagerLoaderUtil.getInstance(holder.yunbi_name.getContext()).displayMyImage("http://m.host.example/" + banka.BankLogo, holder.yunbi_name);
            holder.yunbi_sum.setText(banka.bankname);
            // bankcardid is shown as received from the reply, after the tail label.
            holder.add_yunbi.setText("尾号  " + banka.bankcardid);
            return convertView;
        }

        class ViewHolder {
            TextView yunbi_sum;
            TextView add_yunbi;
            ImageView yunbi_name;


        }
    }

    /**
     * State for the two-entry password flow in getDecorViewDialog. passOne holds the first entry
     * until the confirmation is compared against it.
     */
    private String passOne, passTwo;
    private DialogWidget mDialogOne;
    private int passSum = 0;

    /**
     * One bound card as parsed by Bind. id is used for deletion; the logo path, bank name and card
     * number text fill the row.
     */
    private class BanKa {
        private int id;
        private String BankLogo;
        private String bankname;
        private String bankcardid;


        public BanKa(int id, String bankLogo, String bankname, String bankcardid) {
            this.id = id;
            this.BankLogo = bankLogo;
            this.bankname = bankname;
            this.bankcardid = bankcardid;
        }
    }

    @Override
    protected String setTitleString() {
        return "我的云币";
    }
}
