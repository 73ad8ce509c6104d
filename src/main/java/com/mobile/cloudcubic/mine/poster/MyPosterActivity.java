/*
 * Composes a poster on screen from a background image, a user picture and a caption, and turns the
 * composed frame into a bitmap for saving or sharing. onCreate sets the two boxes as fractions of
 * the poster, wires the colour list and the caption field, and then loads either the poster path
 * directly or, when the intent carries a user picture, that picture plus a poster-list request.
 * onSuccess then finds the row for posterId in that list and loads its poster path. A layout
 * listener on the poster image resizes the picture and caption boxes whenever the poster's size
 * changes, and onActivityResult swaps in a new poster or picture from the selection screen.
 */
package com.mobile.cloudcubic.mine.poster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.mine.adapter.ColorRecyclerAdapter;
import com.mobile.cloudcubic.mine.utils.sticker.PosterEntity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的海报: the chosen poster with the user's picture in its first box and the user's text, in the
 * chosen colour, in its second box; the result can be saved to the gallery or shared.
 */
public class MyPosterActivity extends BaseActivity implements View.OnClickListener, ColorRecyclerAdapter.ColorListen {

    private FrameLayout posterFrame;
    private ImageView posterImg;
    private ImageView photoImg;
    private TextView posterTx;
    private EditText posterEdit;
    /**
     * Holds the box fractions set in onCreate, which the layout listener reads, and the sizeFactor
     * that setPhoto uses as the decode sample size.
     */
    private PosterEntity entity = new PosterEntity();
    /**
     * Id of the poster on show: onSuccess loads the list row with this id, and onActivityResult
     * replaces it when another poster is picked. It is 0 when the intent has no posterId.
     */
    private int posterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Box 1 holds the picture, box 2 the text, as fractions of the poster size.
        entity.offsetLeft1 = 0.1f;
        entity.offsetTop1 = 0.08f;
        entity.offsetRight1 = 0.1f;
        entity.offsetBottom1 = 0.4f;
        // Worked example on a 1000 x 1500 poster: box 1 is 800 x 780 at margins 100 and 120, and
        // box 2 is 800 x 225 at margins 100 and 975, since 1 - 0.65 - 0.2 leaves 0.15 of the
        // height.
        entity.offsetLeft2 = 0.1f;
        entity.offsetTop2 = 0.65f;
        entity.offsetRight2 = 0.1f;
        entity.offsetBottom2 = 0.2f;

        posterFrame = (FrameLayout) findViewById(R.id.poster_frame);
        posterImg = (ImageView) findViewById(R.id.poster_img);
        photoImg = (ImageView) findViewById(R.id.photo_img);
        posterTx = (TextView) findViewById(R.id.poster_tx);
        posterEdit = (EditText) findViewById(R.id.poster_edit);
        findViewById(R.id.switch_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);

        RecyclerView colorRecyv = (RecyclerView) findViewById(R.id.recyv_color);
        colorRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each entry is a #rrggbb string that getColor passes to Color.parseColor, so any new
        // entry must keep a form parseColor accepts.
        ColorRecyclerAdapter colorAdapter = new ColorRecyclerAdapter(this, new ArrayList<String>(Arrays.asList(
                "#ffffff", "#000000", "#e60012", "#f39800", "#fff100", "#009944", "#0068b7", "#920783")));
        colorAdapter.setColorListen(this);
        colorRecyv.setAdapter(colorAdapter);

        posterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit into the poster's caption as it is typed.
                posterTx.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Prefills the field with the saved user name; it comes after the watcher is added, so the
        // same text also reaches the caption.
        posterEdit.setText(SharePreferencesUtils.getBasePreferencesStr(this, "userinfoname"));

        // The boxes follow the poster's size once it is laid out.
        posterImg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int w = right - left;
                int h = bottom - top;
                // Skips layouts that keep the same size, so the boxes are recomputed and new
                // params posted only when the poster's width or height actually changes.
                if (w == oldRight - oldLeft && h == oldBottom - oldTop) {
                    return;
                }
                setBox(photoImg, w, h, entity.offsetLeft1, entity.offsetTop1, entity.offsetRight1, entity.offsetBottom1);
                setBox(posterTx, w, h, entity.offsetLeft2, entity.offsetTop2, entity.offsetRight2, entity.offsetBottom2);
            }
        });

        posterId = getIntent().getIntExtra("posterId", 0);
        String path = getIntent().getStringExtra("path");
        if (getIntent().getIntExtra("photo", 0) == 1) {
            // path is the user's own picture; the poster's image is looked up by its id.
            setPhoto(path);
            // The reply arrives in onSuccess, which closes this loading dialog and looks up
            // posterId among my posters (isself=1).
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/poster.ashx?action=list&isself=1", 1, Config.pageSize, 355, this);
        } else {
            setPoster(path);
        }
    }

    /**
     * Sizes a view to the part of a w x h poster left after the four fractional insets and places
     * it by the left and top margins; the right and bottom fractions only shrink the size. The
     * params are posted to the view so they are applied after the layout pass that called this,
     * not inside it.
     */
    private void setBox(final View view, int w, int h, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (w * (1 - offsetLeft - offsetRight)), (int) (h * (1 - offsetTop - offsetBottom)));
        params.leftMargin = (int) (w * offsetLeft);
        params.topMargin = (int) (h * offsetTop);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setLayoutParams(params);
            }
        });
    }

    private void setPoster(String path) {
        ImagerLoaderUtil.getInstance(this).displayMyImage(path, posterImg, R.drawable.ic_launcher);
    }

    private void setPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // sizeFactor serves as inSampleSize, so a factor of 2 decodes the picture at half its
        // width and height. If the file cannot be decoded, decodeFile returns null and the picture
        // view is cleared.
        options.inSampleSize = entity.sizeFactor;
        photoImg.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    private Bitmap getPosterBitmap() {
        // Renders the whole frame (poster, picture and caption) at its on-screen size into a new
        // ARGB_8888 bitmap. The frame must already be laid out, since createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(posterFrame.getWidth(), posterFrame.getHeight(), Bitmap.Config.ARGB_8888);
        posterFrame.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void getColor(String color) {
        // Called by the colour list with one of the strings given to its adapter.
        posterTx.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_btn:
                // Picking a poster there returns 291, picking a picture from the album returns 294.
                Intent intent = new Intent(this, SelectPosterActivity.class);
                intent.putExtra("isSwicth", 1);
                startActivityForResult(intent, 291);
                break;
            case R.id.save_btn:
                Bitmap poster = getPosterBitmap();
                PhotoViewActivity.saveImageToGallery(this, poster);
                // saveImageToGallery recycles the bitmap only once the file is written.
                if (poster.isRecycled()) {
                    ToastUtils.showShortCenterToast(this, "海报已保存到相册");
                }
                break;
            case R.id.share_btn:
                // Each share renders a fresh bitmap of the frame as it looks now.
                new ShareUtils(this).builder().getShareDialog(getPosterBitmap()).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results come back on request 291; any other result code, such as a cancel, leaves
        // the poster and picture as they are.
        if (requestCode == 291 && resultCode == 291) {
            // posterId is updated so it matches the poster now shown.
            posterId = data.getIntExtra("posterId", 0);
            setPoster(data.getStringExtra("path"));
        } else if (requestCode == 291 && resultCode == 294) {
            setPhoto(data.getStringExtra("path"));
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // onCreate looks up its views right after super.onCreate, so this layout has to be in
        // place by then.
        setContentView(R.layout.mine_myposter_activity);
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
        return "我的海报";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obteJson = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server's msg and loads no poster.
        if (obteJson.getIntValue("status") != 200) {
            DialogBox.alert(this, obteJson.getString("msg"));
            return;
        }
        // When rows is absent nothing is loaded. Every row whose id equals posterId is passed to
        // setPoster, and a posterId with no row leaves the poster image as it was.
        JSONArray array = JSON.parseObject(obteJson.getString("data")).getJSONArray("rows");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject objects = JSON.parseObject(array.get(i).toString());
                if (objects != null && objects.getIntValue("id") == posterId) {
                    setPoster(objects.getString("path"));
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // The loading dialog opened in onCreate is closed on failure too.
        Config.setRequestFailure(this, error);
    }
}
