/*
 * Builds the screen for asking a question: the user types the question, attaches up to three
 * photos, picks up to three labels (typed or taken from a hot list) and chooses a reward no larger
 * than their available wealth value. On start it asks for the user's info (flag 357) and then the
 * hot labels (flag 355); every reply comes back through onSuccess, which dispatches on the integer
 * flag. Submitting first uploads gallPics on a background thread (flag 20840), and that reply's
 * text becomes img_src in the POST that setloadpath sends (flag 20872). Three bottom panels
 * (photos, labels, reward) share toggle state, so opening one hides the others and locks the
 * question field.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.PerfectDataActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建问题
 */
@SuppressLint({"ResourceAsColor", "HandlerLeak"})
public class KnowCreateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    // Photos chosen for upload. GalleryAdapter and the preview action both cast entries to Bitmap,
    // so only Bitmaps may be stored here.
    private List<Object> gallPics;
    // listLable always ends with one placeholder entry containing 可添加 and the remaining count, so
    // its size is the number of real labels plus one; size 4 means three labels. hotLable holds
    // the names from the hot-tag reply.
    private List<String> listLable, hotLable;
    private ArrayList<PicsItems> thedatas;
    private TextView prompt_text, txt_reword;                                                                                 //上传提示、财富值
    private Button album_esc, choice_btn, photograph_btn, addlable_btn, fraction01, fraction02,                                            //相机完成、确定按钮、拍照、新增标签确定、第一个分数
            fraction03, fraction04, fraction05, fraction06, fraction07, fraction08, addphoto_btn, know_add_lable,//第二个分数、第三个分数、第四个分数、第五个分数、第六个分数、第七个分数、第八个、快速添加按钮、知识标签
            know_add_paiimg;                                                                                      //奖赏按钮
    private GridView photo_grid_view, lable_grid_view, hotlable_grid_view;                       //图片列表view、标签列表view、热门标签view
    private EditText know_add_img, edit_quescontent, edit_lable;                                                         //知识内容
    private LinearLayout photo_linear, lable_linear, reward_linear;                                                      //照片线性布局、标签线性、奖赏线性
    private ImageView know_add_cerimg;                                                                                   //相册Imgview
    // One entry per reward button, rebuilt by zhuant: 0 means the user's wealth covers that amount
    // and the button reacts to taps, 1 means it is greyed out and taps are ignored.
    private ArrayList<Integer> index;
    private Bitmap upbitmap;
    private int m_dispWidth, posiPic;                                                                                    //posiPic:点击位置
    // grade and iigrade both end up holding the wealth value parsed in Bind; grade is the one
    // compared with record at submit time. iios is the reward panel state, 0 closed and 1 open.
    private int grade = 0, iigrade = 0, iios = 0;
    private String loadpath;                                                                                             //loadpath:上传图片信息
    private FragmentManager fm;
    private FragmentTransaction ft;
    private Fragment submit_fragment, album_fagment, reward_fagment;
    // Guards against a second submit while an upload or POST is in flight. It is set back to true
    // on any failure, on a validation alert in setloadpath and when the flag-20872 reply arrives.
    private Boolean Sumbittype = true;
    // true means that panel is closed, so the next tap on its button opens it.
    private boolean lableean = true, photoean = true;                                   //标签编辑、照片编辑
    // gradebtn and gradenum are parallel lists filled in onCreate: button i offers gradenum.get(i)
    // points, in the order 0, 5, 10, 20, 30, 50, 70, 100.
    private ArrayList<Button> gradebtn;
    private ArrayList<Integer> gradenum;
    // Reward amount currently selected and sent as point; stays 0 until a reward button is chosen.
    private int record = 0;

    // Binds views, seeds the label placeholder and the reward lists, wires the panel toggles and
    // finally starts the user-info request whose reply drives the rest of loading.
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with SysApplication's activity list, the same registry from which
        // QuizKnowLedgeActivity is removed after a successful post.
        SysApplication.getInstance().addActivity(this);
        gallPics = new ArrayList<Object>();
        listLable = new ArrayList<String>();
        hotLable = new ArrayList<String>();
        txt_reword = (TextView) findViewById(R.id.txt_reword);
        fraction01 = (Button) findViewById(R.id.fraction01);
        fraction02 = (Button) findViewById(R.id.fraction02);
        fraction03 = (Button) findViewById(R.id.fraction03);
        fraction04 = (Button) findViewById(R.id.fraction04);
        fraction05 = (Button) findViewById(R.id.fraction05);
        fraction06 = (Button) findViewById(R.id.fraction06);
        fraction07 = (Button) findViewById(R.id.fraction07);
        fraction08 = (Button) findViewById(R.id.fraction08);
        know_add_paiimg = (Button) findViewById(R.id.know_add_paiimg);
        know_add_cerimg = (ImageView) findViewById(R.id.know_add_cerimg);
        fm = getFragmentManager();
        submit_fragment = fm.findFragmentById(R.id.submit_fragment);
        album_fagment = fm.findFragmentById(R.id.album_fagment);
        reward_fagment = fm.findFragmentById(R.id.reward_fagment);
        album_esc = (Button) findViewById(R.id.album_esc);
        photograph_btn = (Button) findViewById(R.id.photograph_btn);
        choice_btn = (Button) findViewById(R.id.choice_btn);
        photo_linear = (LinearLayout) findViewById(R.id.photo_linear);
        lable_linear = (LinearLayout) findViewById(R.id.lable_linear);
        reward_linear = (LinearLayout) findViewById(R.id.reward_linear);
        hotlable_grid_view = (GridView) findViewById(R.id.hotlable_grid_view);                       //热门标签
        lable_grid_view = (GridView) findViewById(R.id.lable_grid_view);                             //新建标签
        // Seeds the placeholder as 可添加3个, since 3 - 0 = 3 labels remain.
        listLable.add("可添加" + (3 - listLable.size()) + "个");
        lable_grid_view.setAdapter(new LableAdapter(this, listLable, R.layout.mation_know_create_lable_item, 1));
        edit_lable = (EditText) findViewById(R.id.edit_lable);
        addlable_btn = (Button) findViewById(R.id.addlable_btn);
        gradebtn = new ArrayList<>();
        gradenum = new ArrayList<>();
        index = new ArrayList<>();
        gradebtn.add(fraction01);
        gradebtn.add(fraction02);
        gradebtn.add(fraction03);
        gradebtn.add(fraction04);
        gradebtn.add(fraction05);
        gradebtn.add(fraction06);
        gradebtn.add(fraction07);
        gradebtn.add(fraction08);
        gradenum.add(0);
        gradenum.add(5);
        gradenum.add(10);
        gradenum.add(20);
        gradenum.add(30);
        gradenum.add(50);
        gradenum.add(70);
        gradenum.add(100);
        // grade is still 0 here, so only the 0-point button is enabled until Bind calls zhuant
        // again with the real value.
        zhuant(iigrade);
        setOperationContent("提交");
        photograph_btn.setOnClickListener(this);
        // All eight reward buttons share onClick, which tells them apart by view id.
        for (int i = 0; i < gradebtn.size(); i++) {
            gradebtn.get(i).setOnClickListener(this);
        }
        choice_btn.setOnClickListener(this);
        album_esc.setOnClickListener(this);
        //相片编辑
        know_add_cerimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the photo panel marks the label and reward panels closed, so their own
                // buttons open them again on the next tap.
                if (photoean == true) {
                    photoean = false;
                    lableean = true;
                    iios = 0;
                    photo_linear.setAnimation(moveToViewLocation());
                    photo_linear.setVisibility(View.VISIBLE);
                    lable_linear.setVisibility(View.GONE);
                    reward_linear.setVisibility(View.GONE);
                    // edit_quescontent is only assigned further down in onCreate, but this code
                    // runs on a click, after the assignment.
                    edit_quescontent.setEnabled(false);
                } else {
                    photoean = true;
                    photo_linear.setAnimation(moveToViewBottom());
                    photo_linear.setVisibility(View.GONE);
                    edit_quescontent.setEnabled(true);
                }
            }
        });
        //奖赏编辑
        know_add_paiimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // iios plays the same role for the reward panel that photoean and lableean play
                // for the other two.
                if (iios == 0) {
                    iios = 1;
                    photoean = true;
                    lableean = true;
                    reward_linear.setAnimation(moveToViewLocation());
                    reward_linear.setVisibility(View.VISIBLE);
                    lable_linear.setVisibility(View.GONE);
                    photo_linear.setVisibility(View.GONE);
                    edit_quescontent.setEnabled(false);
                } else {
                    iios = 0;
                    reward_linear.setAnimation(moveToViewBottom());
                    reward_linear.setVisibility(View.GONE);
                    edit_quescontent.setEnabled(true);
                }
                // Hides the keyboard twice: first with HIDE_NOT_ALWAYS and only if the input
                // method is active, then unconditionally with flag 0.
                closeInputMethod();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_quescontent.getWindowToken(), 0); //强制隐藏键盘
            }
        });
        photograph_btn.setOnClickListener(this);
        choice_btn.setOnClickListener(this);
        addlable_btn.setOnClickListener(this);
        // Must be assigned before hide(), which calls setEnabled on this field.
        edit_quescontent = (EditText) findViewById(R.id.edit_quescontent);
        hide();
        addphoto_btn = (Button) findViewById(R.id.addphoto_btn);
        know_add_lable = (Button) findViewById(R.id.know_add_lable);
        //获取屏幕宽度
        m_dispWidth = getWindowManager().getDefaultDisplay().getWidth();
        //相片位置、宽度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addphoto_btn.getLayoutParams();
        // Makes the add button a square 30% of screen width; on a 1080-pixel-wide screen that is
        // 324 by 324.
        params.width = (int) (m_dispWidth * 0.3f);
        params.height = (int) (m_dispWidth * 0.3f);
        addphoto_btn.setLayoutParams(params);

        photo_grid_view = (GridView) findViewById(R.id.photo_grid_view);
        prompt_text = (TextView) findViewById(R.id.prompt_text);
        // Tapping a photo stores its position and opens the delete/preview sheet in picFind.
        photo_grid_view.setOnItemClickListener(this);
        lable_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only real labels can be removed; tapping the placeholder does nothing. Example:
                // [a, b, 可添加1个] tapping position 0 gives [b, 可添加1个], then the placeholder is
                // dropped and rebuilt as 可添加2个.
                if (listLable.get(position).indexOf("可添加") == -1) {
                    listLable.remove(position);
                    listLable.remove(listLable.size() - 1);
                    listLable.add("可添加" + (3 - listLable.size()) + "个");
                    // A new adapter is built after every change instead of refreshing the old one;
                    // with num 1 it hides the placeholder once three labels exist.
                    lable_grid_view.setAdapter(new LableAdapter(KnowCreateActivity.this, listLable, R.layout.mation_know_create_lable_item, 1));
                }
            }
        });


        //热门
        hotlable_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String lable_name = hotLable.get(position);
                // Size 4 means three labels plus placeholder. Otherwise the placeholder is
                // dropped, the hot label appended and a new placeholder with the remaining count
                // appended; the same label can be added more than once.
                if (listLable.size() == 4) {
                    DialogBox.alert(KnowCreateActivity.this, "只能添加3个标签");
                } else {

                    listLable.remove(listLable.size() - 1);
                    listLable.add(lable_name);
                    listLable.add("可添加" + (3 - listLable.size()) + "个");
                    lable_grid_view.setAdapter(new LableAdapter(KnowCreateActivity.this, listLable, R.layout.mation_know_create_lable_item, 1));
                    // Clears the typed-label box even though the label came from the hot list.
                    edit_lable.setText("");
                }
            }
        });


        addphoto_btn.setOnClickListener(this);
        know_add_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the label panel resets the photo and reward states to closed, mirroring
                // the photo toggle above.
                if (lableean == true) {
                    lableean = false;
                    photoean = true;
                    iios = 0;
                    lable_linear.setAnimation(moveToViewLocation());
                    lable_linear.setVisibility(View.VISIBLE);
                    photo_linear.setVisibility(View.GONE);
                    reward_linear.setVisibility(View.GONE);
                    edit_quescontent.setEnabled(false);
                } else {
                    lableean = true;
                    lable_linear.setAnimation(moveToViewBottom());
                    lable_linear.setVisibility(View.GONE);
                    edit_quescontent.setEnabled(true);
                }

            }
        });
        // Start of the loading chain: the reply with flag 357 is handled in onSuccess, which then
        // requests the hot labels.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 357, this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Sets the layout whose views onCreate looks up by id.
        setContentView(R.layout.mation_know_create);

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Sumbittype blocks repeated taps until a reply or an alert sets it back to true.
        if (Sumbittype) {
            Sumbittype = false;
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            //上传图片，完成后提交知识问答
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PerfectDataActivity.uploadPics(gallPics, 20840, KnowCreateActivity.this);
                }
            }).start();
        }


    }

    @Override
    protected String setTitleString() {
        return "我要提问";
    }


    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog is closed for every reply and reopened only where another request is
        // chained.
        setLoadingDiaLog(false);
        if (flag == 357) {
            // Utils.jsonIsTrue parses the reply; a status of 200 counts as success in every branch
            // here.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Bind parses the same reply text again to read the wealth value.
                Bind(result);
                setLoadingDiaLog(true);
                //知识热门标签
                _Volley().volleyRequest_GET("/mobileHandle/users/QAhandler.ashx?action=hotTag", 355, this);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Hot labels come from data.rows; each row is reparsed from its string form, and
                // rows that parse to null are skipped.
                JSONArray array = object.getJSONObject("data").getJSONArray("rows");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        hotLable.add(obj.getString("name"));
                    }
                }
                // num 2 shows every hot label with the solid background and no cap on the count.
                hotlable_grid_view.setAdapter(new LableAdapter(this, hotLable, R.layout.mation_know_create_lable_item, 2));
            }
        } else if (flag == 20872) {
            // The POST has answered, so submitting is allowed again whatever the status.
            Sumbittype = true;
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Removes any open QuizKnowLedgeActivity from the app's registry before a new one
                // is built with its three tab titles.
                SysApplication.getInstance().removeActivity(QuizKnowLedgeActivity.class);
                Intent itent = new Intent(this, QuizKnowLedgeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "知识问答");
                bundle.putString("left", "最新提问");
                bundle.putString("center", "等待回答");
                bundle.putString("right", "我的回答");
                itent.putExtra("data", bundle);
                // DialogBox.alertIntent receives both the server message and the prepared intent.
                DialogBox.alertIntent(this, object.getString("msg"), itent);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 20840) {
            // Upload succeeded; its reply text becomes img_src for the question POST.
            setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        // Any failure re-enables submitting; upload failures (flag 20840) get a retry toast, other
        // flags go to Config.setRequestFailure.
        Sumbittype = true;
        setLoadingDiaLog(false);
        if (flag == 20840)
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        else
            Config.setRequestFailure(this, result);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembers which photo was tapped; both actions in picFind read posiPic.
        posiPic = position;
        picFind();
    }

    // 拍照或选择照片事件
    private void addFind() {
        // The sheet title shows how many photos are attached out of three, for example [2/3].
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder().setTitle("选择照片来源[" + gallPics.size() + "/3" + "]")
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The camera writes its picture to image.jpg at the root of
                                // external storage, the same path the photograph button in onClick
                                // uses.
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);

                                // 指定调用相机拍照后照片的储存路径
                                intent.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(Environment
                                                .getExternalStorageDirectory(),
                                                "image.jpg")));
                                // Request code 1 is camera and 2 is gallery, matching the
                                // photograph and choice buttons in onClick.
                                startActivityForResult(intent, 1);
                            }
                        }).addSheetItem("从相册选择",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        null);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(intent, 2);
                            }
                        });
        actionSheetDialog.show();

    }

    // 编辑图片
    @SuppressLint("NewApi")
    private void picFind() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder().setTitle("选择的照片").setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Removes the photo at posiPic, then rebuilds the grid from the
                                // shortened list.
                                gallPics.remove(posiPic);// 移除指定位置图片
                                try {
                                    photo_grid_view.setAdapter(new GalleryAdapter(KnowCreateActivity.this, gallPics, R.layout.mation_know_create_gallery_item));
                                    addphoto_btn.setVisibility(View.VISIBLE);
                                    // Moves the add button after the grid shrinks: with 1 photo
                                    // left its left margin is 32% of screen width, with 2 it is
                                    // 63%, otherwise 0. On a 1080-pixel screen that is 345 and 680
                                    // pixels, since the int cast drops the fraction.
                                    if (gallPics.size() == 1) {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        params.width = (int) (m_dispWidth * 0.3f);
                                        params.height = (int) (m_dispWidth * 0.3f);
                                        params.setMargins((int) (m_dispWidth * 0.32f), 4, 0, 0);
                                        addphoto_btn.setLayoutParams(params);
                                    } else if (gallPics.size() == 2) {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        params.width = (int) (m_dispWidth * 0.3f);
                                        params.height = (int) (m_dispWidth * 0.3f);
                                        params.setMargins((int) (m_dispWidth * 0.63f), 4, 0, 0);
                                        addphoto_btn.setLayoutParams(params);
                                    } else {
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        params.width = (int) (m_dispWidth * 0.3f);
                                        params.height = (int) (m_dispWidth * 0.3f);
                                        params.setMargins(0, 4, 0, 0);
                                        addphoto_btn.setLayoutParams(params);
                                    }
                                    // Example: deleting down to one photo makes the prompt read
                                    // 您还可以上传2张图片.
                                    prompt_text.setText("您还可以上传" + (3 - gallPics.size()) + "张图片");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).addSheetItem("预览",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //查看大图
                                thedatas = new ArrayList<PicsItems>();
                                PicsItems picsItems = new PicsItems();
                                picsItems.setImg_url(gallPics.get(posiPic) + "");
                                Utils.bit = (Bitmap) gallPics.get(posiPic);
                                thedatas.add(picsItems);
                                Intent intent = new Intent(KnowCreateActivity.this, PhotoViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", 0);
                                bundle.putString("title", "大图预览");
                                intent.putExtra("data", bundle);
                                intent.putExtra("img_data", thedatas);
                                startActivity(intent);
                            }
                        });
        actionSheetDialog.show();
    }

    //初始化
    @SuppressLint("NewApi")
    private void hide() {
        // Shows only the submit fragment and unlocks the question field; each call begins and
        // commits its own transaction.
        ft = fm.beginTransaction();
        ft.show(submit_fragment);
        ft.hide(album_fagment);
        ft.hide(reward_fagment);
        ft.commit();
        // 知识内容编辑
        edit_quescontent.setEnabled(true);
    }

    //相册编辑
    @SuppressLint("NewApi")
    private void show1() {
        // Shows the album fragment alongside the submit fragment and locks the question field.
        ft = fm.beginTransaction();
        ft.show(submit_fragment);
        ft.show(album_fagment);
        ft.hide(reward_fagment);
        ft.commit();
        // 知识内容编辑
        edit_quescontent.setEnabled(false);
    }

    //奖赏编辑
    @SuppressLint("NewApi")
    private void show2() {
        // Shows the reward fragment alongside the submit fragment and locks the question field.
        ft = fm.beginTransaction();
        ft.show(submit_fragment);
        ft.hide(album_fagment);
        ft.show(reward_fagment);
        ft.commit();
        // 知识内容编辑
        edit_quescontent.setEnabled(false);
    }


    // Displays photos as square images 30% of screen width. It keeps the caller's list reference,
    // so callers build a new adapter after changing gallPics.
    private class GalleryAdapter extends BaseAdapter {
        private Context mContext;
        private List<Object> general;
        private View view;
        private int resourceId;
        private LayoutInflater inflater;

        public GalleryAdapter(Context context, List<Object> general, int resourceId) {
            this.mContext = context;
            this.general = general;
            this.resourceId = resourceId;
            // The inflater is fetched once per adapter and reused for every row.
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when nothing can be recycled; its ImageView is cached in
            // a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                view = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                holder = new ViewHolder((ImageView) view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = holder.gallery_item_img;
            }
            // The size is reapplied on every bind, recycled rows included, and the image's layout
            // params must be LinearLayout.LayoutParams for the cast to succeed.
            int m_dispWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams parlLayout = (LinearLayout.LayoutParams) view.getLayoutParams();
            parlLayout.width = (int) (m_dispWidth * 0.3f);
            parlLayout.height = (int) (m_dispWidth * 0.3f);
            view.setLayoutParams(parlLayout);
            ((ImageView) view).setImageBitmap((Bitmap) getItem(position));
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;

            public ViewHolder(ImageView gallery_item_img) {
                this.gallery_item_img = gallery_item_img;
            }
        }
    }


    // Shows labels as text tiles; num selects the mode, 1 for the user's own label list and any
    // other value for hot labels.
    private class LableAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> general;
        private View view;
        private int resourceId;
        private LayoutInflater inflater;
        private int num;

        public LableAdapter(Context context, List<String> general, int resourceId, int num) {
            this.mContext = context;
            this.general = general;
            this.num = num;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // With num 1 the count is capped at 3, so a full list (three labels plus placeholder,
            // size 4) hides the placeholder; below size 4 every entry, placeholder included, is
            // shown.
            if (num != 1)
                return general.size();
            else if (null == general)
                return 0;
            else if (general.size() < 4)
                return general.size();
            else
                return 3;
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Unlike GalleryAdapter, sizing happens only when a row is inflated: 30% by 10% of
                // screen width, e.g. 324 by 108 on a 1080-pixel screen.
                convertView = inflater.inflate(resourceId, null);
                view = (TextView) convertView.findViewById(R.id.lable_btn);
                int m_dispWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
                LinearLayout.LayoutParams parlLayout = (LinearLayout.LayoutParams) view.getLayoutParams();
                parlLayout.width = (int) (m_dispWidth * 0.3f);
                parlLayout.height = (int) (m_dispWidth * 0.1f);
                view.setLayoutParams(parlLayout);

                holder = new ViewHolder((TextView) view);
                convertView.setTag(holder);
            } else {
                // A recycled row keeps the size it was given when first inflated.
                holder = (ViewHolder) convertView.getTag();
                view = holder.gallery_item_img;
            }
            // Placeholder entries get the dotted background and real labels the solid one; hot
            // labels are always solid.
            if (num != 1) {
                ((TextView) view).setText(getItem(position) + "");
                ((TextView) view).setBackgroundResource(R.drawable.solid);
            } else if (String.valueOf(getItem(position)).indexOf("可添加") != -1) {
                ((TextView) view).setText(getItem(position) + "");
                ((TextView) view).setBackgroundResource(R.drawable.dotted);
            } else {
                ((TextView) view).setText(getItem(position) + "");
                ((TextView) view).setBackgroundResource(R.drawable.solid);
            }
            return convertView;
        }

        class ViewHolder {
            TextView gallery_item_img;

            public ViewHolder(TextView gallery_item_img) {
                this.gallery_item_img = gallery_item_img;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result straight to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }


    // Builds and sends the question once images are uploaded; result is used as img_src exactly as
    // received.
    public void setloadpath(String result) {
        // With no photos the dialog keeps the 上传图片中 text set in onIntentClick.
        if (gallPics.size() > 0) {
            setLoadingContent("数据提交中");
        }
        setLoadingDiaLog(true);
        String lableString = "";
        // Joins real labels with commas and skips the placeholder, e.g. [a, b, 可添加1个] gives a,b;
        // with no labels the string stays empty.
        for (int i = 0; i < listLable.size(); i++) {
            if (lableString.equals("")) {
                if (listLable.get(i).indexOf("可添加") != -1) {
                    lableString = "";
                } else {
                    lableString = listLable.get(i) + "";
                }
            } else {
                if (listLable.get(i).indexOf("可添加") != -1) {
                    lableString = "" + lableString;
                } else {
                    lableString = lableString + "," + (listLable.get(i) + "");
                }
            }
        }
        // content is always sent empty; only the question text goes out, as title.
        String title = edit_quescontent.getText().toString(), content = "";
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("img_src", result);
        map.put("label", lableString);
        map.put("point", record + "");
        map.put("content", content);
        //判断积分
        if (record > grade) {
            Sumbittype = true;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "您的分数不足！");
        }
        //判断问题是否为空
        else if (title.length() < 1) {
            Sumbittype = true;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "问题不能为空！");
        } else
            _Volley().volleyStringRequest_POST("/mobileHandle/users/QAhandler.ashx?action=addquestionbyios", 20872, map, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Reads the wealth value from the reply's grade field, writes it into txt_reword with the
    // number coloured and refreshes the reward buttons. Integer.valueOf throws if grade is missing
    // or not numeric.
    public void Bind(String result) {
        JSONObject obj = JSON.parseObject(result);
        if (obj.getIntValue("status") == 200) {
            Resources resource = getResources();
            grade = Integer.valueOf(obj.getString("grade"));
            txt_reword.setText("您可用的财富值：" + grade);
            SpannableStringBuilder style = new SpannableStringBuilder(txt_reword.getText().toString());
            // Offset 8 is the length of the prefix 您可用的财富值：, so only the number is coloured; e.g.
            // grade 25 colours characters 8 to 10.
            style.setSpan(new ForegroundColorSpan(resource.getColor(R.color.wuse7)), 8, txt_reword.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_reword.setText(style);
            iigrade = Integer.valueOf(grade);
            zhuant(iigrade);
            // After zhuant restyles every button, the 0-point button is highlighted as the default
            // choice.
            fraction01.setBackgroundResource(R.drawable.knowblue);
            fraction01.setTextColor(resource.getColor(R.color.color2));
        } else {
            DialogBox.alert(this, obj.getString("msg"));
        }
    }

    // isActive reports whether the input method is active; only then is the keyboard asked to
    // hide.
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            imm.hideSoftInputFromWindow(edit_quescontent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //强制隐藏键盘
        }
    }

    @Override
    public void onClick(View v) {
        Resources resource = getResources();
        switch (v.getId()) {
            case R.id.fraction01:           //“0”奖赏编辑
                // index entry 0 means affordable; greyed-out buttons ignore taps. Each reward case
                // sets record, shows the amount on the reward button, resets all buttons through
                // zhuant, highlights the chosen one and returns to the submit-only fragment state.
                if (index.get(0) == 0) {
                    know_add_paiimg.setText("0");
                    know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
                    record = 0;
                    zhuant(iigrade);
                    fraction01.setBackgroundResource(R.drawable.knowblue);
                    fraction01.setTextColor(resource.getColor(R.color.color2));
                    hide();
                }
                break;
            case R.id.fraction02:            //“5”奖赏编辑
                if (index.get(1) == 0) {
                    know_add_paiimg.setText("5");
                    know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
                    record = 5;
                    zhuant(iigrade);
                    fraction02.setBackgroundResource(R.drawable.knowblue);
                    fraction02.setTextColor(resource.getColor(R.color.color2));
                    hide();
                }
                break;
            case R.id.fraction03:           //“10”奖赏编辑
                if (index.get(2) == 0) {
                    know_add_paiimg.setText("10");
                    know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
                    record = 10;
                    zhuant(iigrade);
                    fraction03.setBackgroundResource(R.drawable.knowblue);
                    fraction03.setTextColor(resource.getColor(R.color.color2));
                    hide();
                }
                break;
            case R.id.fraction04:            //“20”奖赏编辑
                if (index.get(3) == 0) {
                    know_add_paiimg.setText("20");
                    know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
                    record = 20;
                    zhuant(iigrade);
                    fraction04.setBackgroundResource(R.drawable.knowblue);
                    fraction04.setTextColor(resource.getColor(R.color.color2));
                    hide();
                }
                break;
            case R.id.fraction05:           //“30”奖赏编辑
                if (index.get(4) == 0) {
                    know_add_paiimg.setText("30");
                    know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
                    record = 30;
                    zhuant(iigrade);
                    fraction05.setBackgroundResource(R.drawable.knowblue);
                    fraction05.setTextColor(resource.getColor(R.color.color2));
                    hide();
                }
                break;
            case R.id.fraction06:           //“50”奖赏编辑
                if (index.get(5) == 0) {
                    know_add_paiimg.setText("50");
                    know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
                    record = 50;
                    zhuant(iigrade);
                    fraction06.setBackgroundResource(R.drawable.knowblue);
                    fraction06.setTextColor(resource.getColor(R.color.color2));
                    hide();
                }
                break;
            case R.id.fraction07:           //“70”奖赏编辑
                if (index.get(6) == 0) {
                    know_add_paiimg.setText("70");
                    know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
                    record = 70;
                    zhuant(iigrade);
                    fraction07.setBackgroundResource(R.drawable.knowblue);
                    fraction07.setTextColor(resource.getColor(R.color.color2));
                    hide();
                }
                break;
            case R.id.fraction08:           //“100”奖赏编辑
                if (index.get(7) == 0) {
                    know_add_paiimg.setText("100");
                    know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
                    record = 100;
                    zhuant(iigrade);
                    fraction08.setBackgroundResource(R.drawable.knowblue);
                    fraction08.setTextColor(resource.getColor(R.color.color2));
                    hide();
                }
                break;
            case R.id.addphoto_btn:        //照片编辑
                // Three photos is the limit; below it the add button opens addFind's source
                // chooser.
                if (gallPics.size() == 3) {
                    DialogBox.alert(this, "只能添加3张照片");
                } else {
                    addFind();
                }
                break;
            case R.id.addlable_btn:
                //标签编辑
                if (listLable.size() == 4) {
                    DialogBox.alert(this, "只能添加三个标签");
                } else {
                    if (edit_lable.getText().length() > 0) {
                        listLable.remove(listLable.size() - 1);
                        listLable.add(edit_lable.getText().toString());
                        listLable.add("可添加" + (3 - listLable.size()) + "个");
                        lable_grid_view.setAdapter(new LableAdapter(KnowCreateActivity.this, listLable, R.layout.mation_know_create_lable_item, 1));
                        edit_lable.setText("");
                    }
                }
                break;
            case R.id.photograph_btn:   //拍照上传
                // Same camera intent as in addFind, with request code 1.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "image.jpg")));
                startActivityForResult(intent, 1);
                // hide() runs right after the intent is started, returning the fragments to the
                // submit-only state.
                hide();
                break;
            case R.id.choice_btn:
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Same gallery pick as in addFind, with request code 2.
                startActivityForResult(intent1, 2);
                hide();
                break;
            case R.id.album_esc:        //相册返回
                hide();
                break;
        }

    }

    // 按可用财富值刷新各奖赏按钮的可选状态，index 中 0 为可选
    private void zhuant(int grade) {
        // Rebuilds index from scratch and restyles every button. Example: grade 25 gives index
        // [0,0,0,0,1,1,1,1], enabling 0 to 20 and greying 30 to 100.
        index = new ArrayList<>();
        Resources resource = getResources();
        for (int i = 0; i < gradenum.size(); i++) {
            if (grade >= gradenum.get(i)) {
                gradebtn.get(i).setBackgroundResource(R.drawable.knowwhait);
                gradebtn.get(i).setTextColor(resource.getColor(R.color.wuse8));
                gradebtn.get(i).setFocusable(true);
                index.add(0);
            } else {
                gradebtn.get(i).setBackgroundResource(R.drawable.knowgray);
                gradebtn.get(i).setTextColor(resource.getColor(R.color.graycs));
                gradebtn.get(i).setFocusable(false);
                index.add(1);
            }
        }
    }

    // Slides a view from its place down by its own height over 500 ms; used when a panel closes.
    private TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 在屏幕中间位置
     *
     */
    private TranslateAnimation moveToViewLocation() {
        // Slides a view up from one own height below into place over 500 ms; used when a panel
        // opens.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
}
