/*
 * Shows a company's user quota and the rewards earned through sharing. onCreate binds the views,
 * sizes the rule image and the share button, then sends one GET for the company's share data under
 * tag 355. onSuccess checks that response's status and hands the raw JSON to Bind, which fills the
 * counts and then styles parts of each text with spans. Clicking a reward row opens
 * ServiceFreeCouponRecordActivity with the company id and a type number. The problem header
 * toggles an explanation block, and the share button opens a share dialog that links to a page for
 * the same company.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.free.widget.TextViewSizeColor;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/***
 * 提升企业用户数
 */
public class GetUserNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Company id from the intent extra "id", defaulting to 0; it is used in the GET query, in the
     * share link and in every record screen this activity opens.
     */
    private int id;
    private TextView mCompanyUserSumTx;
    private TextViewSizeColor mSumNumberTx;
    private TextViewSizeColor mUsedNumberTx;//已用数
    private TextViewSizeColor mResidueNumberTx;//剩余数
    private TextViewSizeColor mGetUserNumberTx;
    private TextViewSizeColor mGetFreeCouponTx;
    private TextViewSizeColor mGetVoucherTx;
    private LinearLayout mGetUserNumberLinear, mGetFreeCouponLinear, mGetVoucherLinear;

    /**
     * Starts false; each click on the problem header flips it, and the branch taken depends on its
     * value before the flip.
     */
    private boolean isShowCommonProblem;
    private LinearLayout mCommonProblem;//常见问题说明
    private RelativeLayout mCommonProblemRela;
    private View mCommonProblemIcon;
    private ImageView mGetUsernameRoleImg;//公司用户额度提升规则

    private Button mShareBtn;//去分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        mCompanyUserSumTx = (TextView) findViewById(R.id.companyusersum_tx);
        // The label is the intent's "name" extra plus a fixed suffix; if the extra is missing,
        // string concatenation makes the text start with "null".
        mCompanyUserSumTx.setText(getIntent().getStringExtra("name") + "总数");
        mSumNumberTx = (TextViewSizeColor) findViewById(R.id.sumnumber_tx);
        mUsedNumberTx = (TextViewSizeColor) findViewById(R.id.used_number_tx);
        mResidueNumberTx = (TextViewSizeColor) findViewById(R.id.residue_number_tx);
        mGetUserNumberTx = (TextViewSizeColor) findViewById(R.id.getusernumber_tx);
        mGetFreeCouponTx = (TextViewSizeColor) findViewById(R.id.getfreecoupon_tx);
        mGetUserNumberLinear = (LinearLayout) findViewById(R.id.getusernumber_linear);
        mGetFreeCouponLinear = (LinearLayout) findViewById(R.id.getfreecoupon_linear);
        mGetVoucherLinear = (LinearLayout) findViewById(R.id.getvoucher_linear);
        mGetUserNumberLinear.setOnClickListener(this);
        mGetFreeCouponLinear.setOnClickListener(this);
        mGetVoucherLinear.setOnClickListener(this);
        mGetVoucherTx = (TextViewSizeColor) findViewById(R.id.getvoucher_tx);

        mCommonProblemRela = (RelativeLayout) findViewById(R.id.common_problem_rela);
        mCommonProblemIcon = findViewById(R.id.common_problem_icon);
        mCommonProblem = (LinearLayout) findViewById(R.id.common_problem);
        mGetUsernameRoleImg = (ImageView) findViewById(R.id.getusername_role_img);
        // Both dimensions come from Utils.getUISize with separate factors, so the image box is set
        // by these factors and not by the bitmap's own size.
        int imgWidth = Utils.getUISize(this, 0.97);
        int imgHeight = Utils.getUISize(this, 1.5);
        DynamicView.dynamicSizeLinear(imgWidth, imgHeight, mGetUsernameRoleImg);
        mGetUsernameRoleImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_reward_description));
        mShareBtn=(Button)findViewById(R.id.share_btn);
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.5), Utils.getUISize(this, 0.13), mShareBtn);
        // The share button gets a bitmap background sized the same way, which replaces any
        // background drawable from the layout.
        mShareBtn.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(this, R.mipmap.icon_free_share_btn)));
        mCommonProblemRela.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        // The loading dialog stays up until onSuccess or onFailure turns it off.
        setLoadingDiaLog(true);
        // Tag 355 is how onSuccess recognises this response; the company id goes straight into the
        // query string.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=share&companyid=" + id, 355, this);


    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.free_enterprise_getusernumber_activity);
    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentView) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            // Only a status of 200 leads to Bind; any other status shows the server's msg in a
            // dialog, and no count is filled.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Bind is given the raw result and parses it again, rather than reusing json.
                Bind(result);
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        }

    }

    /**
     * 获取企业用户数赋值
     *
     * @param result
     */
    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        // The data field is parsed as its own object, and every value is read as a string so it
        // can be joined to a unit suffix.
        JSONObject dataJson = JSON.parseObject(json.getString("data"));
        String companyPersonCount = dataJson.getString("companyPersonCountStr");  //个人用户
        String blancePersonCount = dataJson.getString("blancePersonCountStr");  //剩余个人用户
        // These four texts are set before the try block, so they remain even if the styling below
        // throws.
        mUsedNumberTx.setText(dataJson.getString("usedPersonCount") + "人");
        mGetUserNumberTx.setText("已获得提升用户数 " + dataJson.getString("addPersonNum") + "人");
        mGetFreeCouponTx.setText("已获得服务免单券 " + dataJson.getString("freeTicketCount") + "张");
        mGetVoucherTx.setText("已获得ERP现金抵用券 " + dataJson.getString("theCouponCount") + "元");
        try {
            // A total containing this marker word is shown as it is, with no person suffix, and
            // the whole string gets size 75 (the remaining count gets 55). Otherwise the suffix is
            // added and only the number before it is sized: "50" becomes "50人", indexOf gives 2,
            // so the range is 0 to 2.
            if (companyPersonCount.contains("限制")) {
                mSumNumberTx.setText(companyPersonCount);
                mResidueNumberTx.setText(blancePersonCount);
                mSumNumberTx.setTextSectionSize(0, companyPersonCount.length(), 75);
                mResidueNumberTx.setTextSectionSize(0, blancePersonCount.length(), 55);
            } else {
                mSumNumberTx.setText(companyPersonCount + "人");
                mResidueNumberTx.setText(blancePersonCount + "人");
                mSumNumberTx.setTextSectionSize(0, mSumNumberTx.getText().toString().indexOf("人"), 75);
                mResidueNumberTx.setTextSectionSize(0, mResidueNumberTx.getText().toString().indexOf("人"), 55);
            }
            // The used count had its suffix added above, so its number range is found the same
            // way.
            mUsedNumberTx.setTextSectionSize(0, mUsedNumberTx.getText().toString().indexOf("人"), 55);
            // Each call passes the last character of the label and the unit that follows the
            // number; for "已获得提升用户数 5人" these mark out " 5".
            setTextSizeColor(mGetUserNumberTx,"数","人");
            setTextSizeColor(mGetFreeCouponTx,"券","张");
            setTextSizeColor(mGetVoucherTx,"券","元");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置字体之间的大小和颜色
     *
     * @param tx
     * @param sta                开始点
     * @param end                结束点
     */
    private void setTextSizeColor(TextView tx, String sta, String end) {
        // Adds three spans to the current text: size 55 from just after the first sta up to the
        // first end, size 23 on the final character, and a color from just after sta to the end.
        // With "已获得提升用户数 5人", sta "数" is at 7 and end "人" is at 10, so size 55 covers 8 to 10,
        // size 23 covers 10 to 11, and the color covers 8 to 11.
        SpannableString spannable = new SpannableString(tx.getText().toString());
        // indexOf finds the first occurrence, so the label part must not already contain sta or
        // end. If end were absent, indexOf would return -1, setSpan would throw, and the try in
        // Bind would catch it.
        spannable.setSpan(new AbsoluteSizeSpan(55), tx.getText().toString().indexOf(sta) + 1, tx.getText().toString().indexOf(end), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(23), tx.getText().length() - 1, tx.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse37)), tx.getText().toString().indexOf(sta) + 1, tx.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tx.setText(spannable);
    }

    @Override
    public void onFailure(Object result, int code) {
        // Clears the loading dialog and leaves reporting to Config.setRequestFailure; no field
        // changes, so the screen keeps its layout texts.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "企业用户数限制";
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.common_problem_rela://关于用户数政策
                // When the flag is set, the explanation is shown with the icon at 180 degrees;
                // otherwise it is hidden with the icon at 0. Since the flag starts false, the
                // first click hides the block.
                if (isShowCommonProblem) {
                    isShowCommonProblem = false;
                    mCommonProblemIcon.setRotation(180);
                    mCommonProblem.setVisibility(View.VISIBLE);
                } else {
                    isShowCommonProblem = true;
                    mCommonProblemIcon.setRotation(0);
                    mCommonProblem.setVisibility(View.GONE);
                }
                break;
            case R.id.getusernumber_linear://获得用户数记录
                // Types 1, 2 and 3 choose which record list ServiceFreeCouponRecordActivity loads
                // and which texts and title it shows.
                intent = new Intent(this, ServiceFreeCouponRecordActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 1);
                this.startActivity(intent);
                break;
            case R.id.getfreecoupon_linear://获得服务免单券记录
                intent = new Intent(this, ServiceFreeCouponRecordActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 2);
                this.startActivity(intent);
                break;
            case R.id.getvoucher_linear://获得ERP现金抵用券
                intent = new Intent(this, ServiceFreeCouponRecordActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 3);
                this.startActivity(intent);
                break;
            case R.id.share_btn:
                // The share link is the host from Utils.getHost() with the company id appended;
                // the title and text come from string resources.
                new ShareUtils(this).builder().getShareDialog(getResources().getString(R.string.free_share_title),
                        getResources().getString(R.string.free_share_content), Utils.getHost()+"/companyshare.aspx?companyid="+id, R.mipmap.icon_small_share_img).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the rule image is handed to Utils.ImageViewRecycle; the share button's bitmap
        // background is not passed.
        ImageView[] imageViews = new ImageView[]{mGetUsernameRoleImg};
        Utils.ImageViewRecycle(imageViews);
    }
}
