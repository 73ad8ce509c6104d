/*
 * Shows a company's QR code screen. It fetches the company info, fills in the name and membership
 * badge, then builds a QR code whose content holds the company id and the stored username. When a
 * logo path is set, the company logo is drawn in the centre of the code. GetPictThread loads and
 * scales the logo off the main thread, then posts to mHandler, which encodes the code with qr_code
 * and overlays the logo with createQRCodeBitmapWithPortrait. The finished bitmap is kept in
 * bmtrait, which the save button writes out and onDestroy recycles; pathAvatars is set only by the
 * server reply, which starts the logo thread a second time.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/**
 * 公司二维码
 */
public class CompanyCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img;//二维码图像

    private RelativeLayout mCodeWhiteRela;
    private ImageView codeWhite;
    private ImageView codeBlue;
    private ImageActi mOrganizationLogo;
    private TextView mOrganizationCompany;
    private TextView mOrganizationUserInfo;
    private TextView zCodeTx;
    private LinearLayout mBtnSizeLinear;
    private Button mSavePhoneBtn;
    private Button mShareBtn;

    /**
     * Company id from the "id" intent extra, 0 when absent; it goes into the server query, the QR
     * content and the share link.
     */
    private int mCompanyId;
    /**
     * Logo path from the server's "logo" field; it is null until the company info request
     * succeeds, and an empty string skips the logo overlay.
     */
    private String pathAvatars;
    /**
     * Current QR bitmap shown in img; the save button writes it and onDestroy recycles it.
     */
    private Bitmap bmtrait;//二维码位图
    private Bitmap portrait;//公司logo
    /**
     * Side length in pixels requested from the encoder; createQRCodeBitmapWithPortrait centres the
     * logo against this same value, so the two must stay in step.
     */
    private static final int QRCODE_SIZE = 400;
    /**
     * The logo is scaled to this square size, so against QRCODE_SIZE 400 its offset from each edge
     * is (400 - 75) / 2 = 162.
     */
    private static final int PORTRAIT_SIZE = 75;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_companycode_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        mCompanyId = intent.getIntExtra("id", 0);

        mCodeWhiteRela = (RelativeLayout) findViewById(R.id.code_white_rela);
        codeWhite = (ImageView) findViewById(R.id.code_white_bg);
        codeBlue = (ImageView) findViewById(R.id.code_blue_bg);
        mOrganizationLogo = (ImageActi) findViewById(R.id.organization_logo);
        img = (ImageActi) findViewById(R.id.img_only);
        mOrganizationCompany = (TextView) findViewById(R.id.organization_company);
        mOrganizationUserInfo = (TextView) findViewById(R.id.organization_userinfo);
        zCodeTx = (TextView) findViewById(R.id.zcode_tx);
        mBtnSizeLinear = (LinearLayout) findViewById(R.id.btn_size_linear);
        mSavePhoneBtn = (Button) findViewById(R.id.save_phone_btn);
        mShareBtn = (Button) findViewById(R.id.share_btn);

        // Sizes and margins below are fractions passed to Utils.getUISize, so the card, blue
        // background, button row and caption scale with the screen.
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mCodeWhiteRela.getLayoutParams();
        int codeMargin = Utils.getUISize(this, 0.10);
        lps.setMargins(0, codeMargin, 0, 0);
        mCodeWhiteRela.setLayoutParams(lps);
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.85),
                Utils.getUISize(this, 0.25), codeWhite);
        codeWhite.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_company_code_white));

        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.85),
                Utils.getUISize(this, 0.90), codeBlue);
        codeBlue.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_company_code_blue));

        LinearLayout.LayoutParams textLps = (LinearLayout.LayoutParams) mBtnSizeLinear.getLayoutParams();
        int btnMargin = Utils.getUISize(this, 0.10);
        int TxMargin = Utils.getUISize(this, 0.20);
        textLps.setMargins(0, btnMargin, 0, TxMargin);
        mBtnSizeLinear.setLayoutParams(textLps);
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT, mBtnSizeLinear);

        RelativeLayout.LayoutParams txLps = (RelativeLayout.LayoutParams) zCodeTx.getLayoutParams();
        int ztTop = Utils.getUISize(this, 0.80);
        txLps.setMargins(0, ztTop, 0, 0);
        zCodeTx.setLayoutParams(txLps);

        mSavePhoneBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);

        // This first logo load runs before pathAvatars is known; onSuccess starts the thread again
        // once the server supplies the logo path.
        new GetPictThread().start();//二维码装饰图像(头像)

        setLoadingDiaLog(true);
        // Request code 355 routes the reply to the matching case in onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + mCompanyId, 355, CompanyCodeActivity.this);
    }


    /**
     * Worker thread that fetches the logo through Utils.getbitmap and scales it; any exception
     * becomes message 294, so the code is still drawn without a logo.
     */
    private final class GetPictThread extends Thread {
        public void run() {
            try {
                Bitmap bitmap = Utils.getbitmap(pathAvatars);
                // 缩放图片的尺寸
                int bmpWidth = bitmap.getWidth();
                int bmpHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Separate x and y factors force a square PORTRAIT_SIZE result whatever the aspect
                // ratio, e.g. a 300x150 logo gets factors 0.25 and 0.5 and ends up 75x75.
                float scaleWidht = ((float) PORTRAIT_SIZE) / bmpWidth;
                float scaleHeight = ((float) PORTRAIT_SIZE) / bmpHeight;
                matrix.setScale(scaleWidht, scaleHeight);
                // Results go through mHandler because views may only be changed on the main
                // thread; message 291 carries the scaled logo as its obj.
                mHandler.sendMessage(Message.obtain(mHandler, 291,
                        Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
                                matrix, true)));
            } catch (Exception e) {
                Log.e("PhotoViewActivity", e.toString());
                mHandler.sendMessage(Message.obtain(mHandler, 294));
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Case 291 (logo ready) sizes the view and overlays the logo; case 294 (logo failed) only
     * encodes and shows the plain code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 291:
                    portrait = (Bitmap) msg.obj;
                    try {
                        // For company id 12 the content is
                        // "CLOUDCUBIC_FREECompanyId:12&UserMobile:" followed by the stored
                        // username.
                        bmtrait = qr_code("CLOUDCUBIC_FREECompanyId:" + mCompanyId + "&UserMobile:" + Utils.getUsername(CompanyCodeActivity.this), BarcodeFormat.QR_CODE);
                        if (bmtrait == null) {
                            DialogBox.alert(CompanyCodeActivity.this, "二维码生成失败，请联系客服！");
                        } else {
                            // The view is a square 60% of the screen width, e.g. 648x648 on a
                            // 1080-pixel-wide display.
                            int displayWidth = DynamicView.dynamicWidth(CompanyCodeActivity.this);
                            int width = (int) (displayWidth * 0.6);//定义宽度
                            int height = (int) (displayWidth * 0.6);//定义高度
                            ViewGroup.LayoutParams lps = img.getLayoutParams();
                            lps.width = width;
                            lps.height = height;
                            img.setLayoutParams(lps);
                            if (!pathAvatars.equals("")) {
                                // Draws the logo into bmtrait itself, so it has to run before
                                // setImageBitmap, and the saved image then includes the logo.
                                createQRCodeBitmapWithPortrait(bmtrait, portrait);
                            }
                            img.setImageBitmap(bmtrait);
                        }
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    break;
                case 294:
                    try {
                        bmtrait = qr_code("CLOUDCUBIC_FREECompanyId:" + mCompanyId + "&UserMobile:" + Utils.getUsername(CompanyCodeActivity.this), BarcodeFormat.QR_CODE);
                        img.setImageBitmap(bmtrait);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // 添加头像到二维码
    private void createQRCodeBitmapWithPortrait(Bitmap qr, Bitmap portrait) {
        // portrait
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        portrait.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        int portrait_W = portrait.getWidth();
        int portrait_H = portrait.getHeight();
        // Centres the logo on the code: for a 75x75 logo, left and top are (400 - 75) / 2 = 162,
        // so it covers 162 to 237 on each axis, assuming qr is QRCODE_SIZE wide.
        int left = (QRCODE_SIZE - portrait_W) / 2;
        int top = (QRCODE_SIZE - portrait_H) / 2;
        Rect rect = new Rect(left, top, left + portrait_W, top + portrait_H);
        Rect rect0 = new Rect(0, 0, portrait_W, portrait_H);
        // Canvas needs a mutable bitmap; qr_code makes one with Bitmap.createBitmap(w, h, config),
        // and the drawing changes qr in place.
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(portrait, rect0, rect, null);
    }

    /**
     * 生成二维码的方法     String content（二维码的内容）   BarcodeFormat format（二维码的格式）
     */
    public Bitmap qr_code(String content, BarcodeFormat format) throws WriterException {
        // Encodes content into a square BitMatrix of QRCODE_SIZE and turns it into a bitmap; an
        // encoding error is caught here and yields null, which case 291 reports with an alert.
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // 参数类型,文本
        Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8"); //设置字符编码
        hints.put(EncodeHintType.MARGIN, 1); // 设置二维码边的空度
        try {
            //去生成一个二维码
            BitMatrix bitMatrix = multiFormatWriter.encode(content, format, QRCODE_SIZE, QRCODE_SIZE, hints);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            //二维码由一个个的像素点构成
            int[] pixels = new int[w * h];
            //双重循环
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Set modules become opaque black and the rest opaque white; pixels is
                    // row-major, so the index is y * w + x.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }

                }
            }
            // ARGB_4444 uses half the memory of ARGB_8888, and pure black and white pass through
            // it unchanged.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            //保存像素点
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把图片保存到相机
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // Public wrapper that discards saveImage's boolean result.
        saveImage(context, bmp);
    }

    /**
     * Writes bmp as a quality-100 JPEG named by the current millisecond time into a photoic folder
     * at the external storage root, then registers it with the media store. It returns false only
     * when opening or writing the file fails; a failed gallery insert is logged and still returns
     * true.
     */
    private static boolean saveImage(Context context, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "photoic");
        if (!appDir.exists()) {
            // mkdir creates only this one folder and its result is not checked, so a failure shows
            // up as the FileNotFoundException below.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            // insertImage adds a copy to the media store, and scanFile then indexes the written
            // file itself so gallery apps list it.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return true;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_phone_btn:   //保存本地
                // Saving needs a stored username. The success dialog is shown only after the
                // write has succeeded.
                SharedPreferences sharedPreferences = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE); // 私有数据
                String username = sharedPreferences.getString("username", "");
                if (username.equals("")) {
                    DialogBox.alert(CompanyCodeActivity.this, "保存失败");
                } else if (saveImage(CompanyCodeActivity.this, bmtrait)) {
                    DialogBox.alert(CompanyCodeActivity.this, "保存成功");
                } else {
                    DialogBox.alert(CompanyCodeActivity.this, "保存失败");
                }
                break;
            case R.id.share_btn: //分享
                // The share link points to the company share page for mCompanyId on the host from
                // Utils.getHost().
                new ShareUtils(CompanyCodeActivity.this).builder().getShareDialog(getResources().getString(R.string.free_share_title),
                        getResources().getString(R.string.free_share_content), Utils.getHost() + "/companyshare.aspx?companyid=" + mCompanyId, R.mipmap.icon_small_share_img).show();
                break;
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int status) {
        // The loading dialog is dismissed first, whatever the status.
        setLoadingDiaLog(false);
        switch (status) {
            case 355:
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                // Only status 200 fills the screen; otherwise the server's msg is shown with
                // DialogBox.alertFins.
                if (jsonObject.getIntValue("status") == 200) {
                    JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));

                    pathAvatars = dataObject.getString("logo");
                    mOrganizationCompany.setText(dataObject.getString("companyName"));
                    // groupId 1 gets the trial-user badge; any other value, including a missing
                    // field that fastjson reads as 0, gets the VIP badge.
                    if (dataObject.getIntValue("groupId") == 1) {
                        mOrganizationUserInfo.setText("体验企业用户");
                        mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
                        mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
                    } else {
                        mOrganizationUserInfo.setText("VIP企业用户");
                        mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.white));
                        mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
                    }
                    ImagerLoaderUtil.getInstance(CompanyCodeActivity.this).displayMyImage(pathAvatars, mOrganizationLogo, R.mipmap.icon_default_company_logo_nor);
                    // Restarts logo loading now that pathAvatars is set, which leads mHandler to
                    // redraw the code with the logo.
                    new GetPictThread().start();
                } else {
                    DialogBox.alertFins(CompanyCodeActivity.this, jsonObject.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int status) {
        setLoadingDiaLog(false);
        // Only a toast is shown here; the code on screen still comes from the logo thread started
        // in onCreate.
        ToastUtils.showShortToast(CompanyCodeActivity.this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "公司二维码";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bmtrait may be null if encoding failed or never ran; once it is recycled its pixels are
        // gone, so nothing may draw it afterwards.
        if (bmtrait != null && !bmtrait.isRecycled()) {
            bmtrait.recycle();
        }
        Utils.ImageViewRecycle(new ImageView[]{codeWhite, codeBlue, img});
    }
}
