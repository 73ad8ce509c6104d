package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 手写签名: the finger draws on a pad; confirm uploads the drawing and returns its url as
 * "signImgUrl" with result code 4662
 */
public class SignViewActivity extends BaseActivity implements View.OnClickListener {

    private SignView mSignView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mSignView = new SignView(this);
        ((FrameLayout) findViewById(R.id.sign_frame)).addView(mSignView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.clear_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_signview_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "签名";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                mSignView.clear();
                break;
            case R.id.confirm_btn:
                if (mSignView.isEmpty()) {
                    ToastUtils.showShortCenterToast(this, "请先签名");
                    return;
                }
                try {
                    File file = new File(getCacheDir(), "sign_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    mSignView.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(file.getAbsolutePath());
                    // Uploaded to the backend like a form's photos; the reply is the image url.
                    setLoadingContent("上传签名中");
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(list, 20840, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortCenterToast(this, "签名保存失败");
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showShortCenterToast(this, "签名上传失败");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("signImgUrl", result);
        setResult(4662, intent);
        finish();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * The pad: each finger stroke is added to one path drawn in black on white.
     */
    private static class SignView extends View {
        private Path mPath = new Path();
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SignView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPath.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(event.getX(), event.getY());
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        public void clear() {
            mPath.reset();
            invalidate();
        }

        public boolean isEmpty() {
            return mPath.isEmpty();
        }

        public Bitmap getBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }
    }
}
