/*
 * Shows one diary book: a header with the project's title, entry count, area, style, date, project
 * and company names, avatar and cover image, followed by one inflated card per diary entry. Each
 * time the screen resumes or is pulled down, container is emptied and a GET with request code 355
 * fetches the book for rjid. onSuccess parses the reply into itemEntities and modeldraylist,
 * builds the cards through addImage and addBitMapToImage, and fills the header. A confirmed delete
 * on a card sends request 20872, and its reply triggers the same clear-and-reload. itemEntities
 * and modeldraylist are shared state that the diary-book button and the photo viewer read later.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;
import com.mobile.cloudcubic.information.entity.DiaryListModel;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MyDiaryDetailsActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    /**
     * Image list last built by a card or by a photo tap; it is reassigned for each card and each
     * tap rather than accumulated.
     */
    private ArrayList<PicsItems> thedatas;
    public CircleImageView head_img;
    public ImageView back_img;
    public TextView name_text, num_text, introduction_text, project_text, renovation_text;
    /**
     * Number of vertical layouts created in onCreate and the modulus for the position counter in
     * addImage; with 1, every card gets position 0.
     */
    private int column = 1;
    /**
     * Page size and page index for addImage; page 0 of size 1000 covers entries 0 to 999, so the
     * whole book is shown in one pass.
     */
    private int count = 1000;
    private int current_page = 0;
    private LinearLayout container;
    /**
     * Diary book id read from the launching intent's "data" bundle; it is sent with every load and
     * handed to WriteDiaryActivity.
     */
    private String rjid;
    public InformationModel info;
    private Button numimg_btn;
    /**
     * Entries parsed from the last 355 reply, in reply order; rebuilt from scratch on each reload.
     */
    private ArrayList<DiaryItemEntity> itemEntities;
    /**
     * Header data from the last 355 reply; the diary-book button and the photo viewer's titles
     * read from it.
     */
    private DiaryListModel modeldraylist;
    private LinearLayout viewInten;
    /**
     * Project id from the last successful reply's projectInfo; it stays "0" until one arrives.
     */
    public String id="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        thedatas = new ArrayList<PicsItems>();
        setOperationImage(R.mipmap.icon_all_xrj);
        head_img = (CircleImageView) findViewById(R.id.head_img);// 头像
        back_img = (ImageView) findViewById(R.id.back_img);
        name_text = (TextView) findViewById(R.id.name_text);
        num_text = (TextView) findViewById(R.id.num_text);// 篇数
        introduction_text = (TextView) findViewById(R.id.introduction_text);
        project_text = (TextView) findViewById(R.id.project_text);
        renovation_text = (TextView) findViewById(R.id.renovation_text);
        numimg_btn = (Button) findViewById(R.id.numimg_btn);// 张数
        // Kept hidden until addImage has finished building the cards.
        numimg_btn.setVisibility(View.GONE);
        viewInten = (LinearLayout) findViewById(R.id.view_inten);// 进入日记本
        viewInten.setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.container);
        Bundle bunde = getIntent().getBundleExtra("data");
        // The launching intent must carry a "data" bundle; its "id" is the book to load.
        rjid = bunde.getString("id");
        // With column = 1 this adds a single full-width vertical layout to container.
        for (int i = 0; i < column; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);
            container.addView(linearLayout);
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables both the pull-down and the pull-up gesture on the scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> scrollView) {
                // Emptied first because addBitMapToImage appends cards to container rather than
                // replacing them.
                container.removeAllViews();
                initData(rjid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> scrollView) {
                // All entries arrive in one reply, so pull-up has nothing more to fetch and only
                // stops the indicator.
                mScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on returning from WriteDiaryActivity or DiaryBookActivity,
        // so edits and new entries appear without a manual refresh.
        container.removeAllViews();
        initData(rjid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_inten:
                Bundle bundle = new Bundle();
                // itemEntities and modeldraylist are only set once a 355 response arrives; a tap
                // before that is ignored.
                if (modeldraylist == null) {
                    break;
                }
                // The entry list and the two project names go to DiaryBookActivity; the bundle is
                // attached both under "data" and as top-level extras, so the target can read
                // either form.
                bundle.putSerializable("itemEntities", itemEntities);
                bundle.putString("companyname", modeldraylist.data.projectInfo.companyname);
                bundle.putString("projectName", modeldraylist.data.projectInfo.projectName);
                Intent it = new Intent();
                it.putExtra("data", bundle);
                it.putExtras(bundle);
                it.setClass(this, DiaryBookActivity.class);
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_mydiarydetails_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        Bundle bu = new Bundle();
        // Opens the writer with the book id and num 1, whereas a card's edit button passes an
        // entry's diaryid with num 2.
        bu.putString("id",rjid);
        bu.putInt("num",1);
        Intent it = new Intent();
        it.putExtra("data", bu);
        it.setClass(MyDiaryDetailsActivity.this, WriteDiaryActivity.class);
        startActivity(it);
    }

    @Override
    public void onSuccess(String result, int reqcode) {
        // The loading dialog and refresh indicator are stopped for every reply code before it is
        // handled.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (reqcode == 355) {
            // Both are replaced before the status check, so after a non-200 reply the diary-book
            // button passes an empty entry list.
            modeldraylist = new DiaryListModel();
            itemEntities = new ArrayList<DiaryItemEntity>();
            JSONObject json = JSON.parseObject(result);
            if (json.getIntValue("status") != 200) {
                // A failed load uses alertFins, while the delete reply below uses alert.
                DialogBox.alertFins(MyDiaryDetailsActivity.this, json.getString("msg"));
            } else {
                JSONObject data = json.getJSONObject("data");
                JSONObject item = data.getJSONObject("projectInfo");
                String nesd = item.getString("Avatars");
                // A missing avatar path becomes "", which leaves head as just the host string.
                nesd = nesd != null ? nesd : "";
                String head = Utils.getHost() + nesd;
                String bigImg = Utils.getImageFileUrl(item.getString("imagePath") != null ? item.getString("imagePath") : "");
                id = item.getString("id");
                // rows and each imageList are re-parsed from their string form; a missing array
                // yields null and is skipped, giving an entry with an empty image list.
                JSONArray rows = JSON.parseArray(data.getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        ArrayList<String> img_url = new ArrayList<String>();
                        JSONObject itemObject = JSON.parseObject(rows.get(i).toString());
                        JSONArray imageList = JSON.parseArray(itemObject.getString("imageList"));
                        if (imageList != null) {
                            for (int j = 0; j < imageList.size(); j++) {
                                JSONObject imglist = JSON.parseObject(imageList.get(j).toString());
                                img_url.add(imglist.getString("imagepath"));
                            }
                        }
                        // Each row must carry a diaryContent string; "nbsp;" is turned into a
                        // space and then "&amp;" is removed, so "a&amp;nbsp;b" becomes "a&amp; b"
                        // and then "a b".
                        DiaryItemEntity entity = new DiaryItemEntity(itemObject.getIntValue("diaryid"), itemObject.getIntValue("commentcount"), itemObject.getString("diaryContent").replaceAll("nbsp;", " ").replaceAll("&amp;", ""),
                                itemObject.getString("auditstateStr"), itemObject.getString("auditstate"), itemObject.getString("typeName"), itemObject.getString("addtime"), img_url);
                        itemEntities.add(entity);
                    }
                }
                // Card building is caught on its own, so a failing entry is only logged and the
                // header below is still filled; the image-count button is shown only if every card
                // was built.
                try {
                    addImage(current_page, count);
                    numimg_btn.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each header value is stored in modeldraylist as well as shown, because onClick
                // and the photo viewer read these copies later.
                modeldraylist.data.projectInfo.diaryTitle = item.getString("diaryTitle");
                name_text.setText(modeldraylist.data.projectInfo.diaryTitle);
                modeldraylist.data.projectInfo.diaryCount = item.getIntValue("diaryCount");
                num_text.setText("(" + modeldraylist.data.projectInfo.diaryCount + ")篇");
                modeldraylist.data.projectInfo.area = item.getString("area");
                modeldraylist.data.projectInfo.styleName = item.getString("styleName");
                modeldraylist.data.projectInfo.addTime = item.getString("addTime");
                // The three values are joined with no separator between them.
                introduction_text.setText(modeldraylist.data.projectInfo.area + modeldraylist.data.projectInfo.styleName + modeldraylist.data.projectInfo.addTime);
                modeldraylist.data.projectInfo.projectName = item.getString("projectName");
                project_text.setText(modeldraylist.data.projectInfo.projectName);
                modeldraylist.data.projectInfo.companyname = item.getString("companyname");
                renovation_text.setText(modeldraylist.data.projectInfo.companyname);
                modeldraylist.data.projectInfo.imageCount = item.getIntValue("imageCount");
                numimg_btn.setText(modeldraylist.data.projectInfo.imageCount + "张");
                // The avatar goes into the round image and the cover into back_img through the
                // shared image loader.
                ImagerLoaderUtil.getInstance(MyDiaryDetailsActivity.this).displayMyImage(head, head_img);
                ImagerLoaderUtil.getInstance(MyDiaryDetailsActivity.this).displayMyImage(bigImg, back_img);
            }
        } else if (reqcode == 20872) {
            // Reply to a delete sent from a card's confirmation sheet; the book is reloaded so the
            // deleted card disappears, then the server's message is shown.
            JSONObject json = Utils.jsonIsTrue(result);
            container.removeAllViews();   // cleared as the other reloads do, or the entries show twice
            initData(rjid);
            DialogBox.alert(MyDiaryDetailsActivity.this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int reqcode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any failed request, whether a load or a delete, ends in the same short toast.
        ToastUtils.showShortToast(MyDiaryDetailsActivity.this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "日记簿";
    }

    /**
     * 网络请求
     */
    private void initData(String rjid) {
        // No loading dialog is shown here; the reply comes back to onSuccess under code 355.
        _Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=getProjectDetail&id=" + rjid, 355, this);
    }

    /**
     * @param pagetion 当前页
     * @param sumSize  每页条数
     * @throws Exception
     */
    private void addImage(int pagetion, int sumSize) throws Exception {
        // position cycles from 0 to column - 1 for each added card; with column 1 it stays 0.
        int position = 0;
        int size = itemEntities.size();
        // Covers indices pagetion*sumSize up to (pagetion+1)*sumSize - 1 and skips any at or past
        // size; with 0, 1000 and 3 entries, indices 0 to 2 become cards and 3 to 999 are skipped.
        for (int i = pagetion * sumSize; i < (pagetion + 1) * sumSize; i++)
            if (i < size) {
                addBitMapToImage(itemEntities.get(i), position, i);
                position++;
                if (position >= column)
                    position = 0;
            }
    }

    @SuppressLint("InflateParams")
    private void addBitMapToImage(final DiaryItemEntity item, int number, int i) throws Exception {
        // Inflated without a parent, so the card takes its layout params from container when it is
        // added at the end.
        View view = LayoutInflater.from(this).inflate(R.layout.mation_mydiarydetails_item, null);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView mEditClick = (TextView) view.findViewById(R.id.edit_click);
        //删除日记
        TextView mDeleteClick = (TextView) view.findViewById(R.id.delete_click);
        TextView tv_jieduan = (TextView) view.findViewById(R.id.tv_jieduan);
        TextView comment_tt = (TextView) view.findViewById(R.id.comment_tt);
        TextView tv_diary_see = (TextView) view.findViewById(R.id.tv_diary_see);
        TextView tv_diary_zhaiyao = (TextView) view.findViewById(R.id.tv_diary_zhaiyaoa);
        GridViewScroll photo_gv = (GridViewScroll) view.findViewById(R.id.diary_gridview);
        // An auditstate of "1" hides the edit and delete buttons; any other value shows them and
        // wires their handlers.
        boolean editBool=item.getAuditstate().equals("1");
        if(editBool){
            mEditClick.setVisibility(View.GONE);
            mDeleteClick.setVisibility(View.GONE);
        }else {
            mEditClick.setVisibility(View.VISIBLE);
            mDeleteClick.setVisibility(View.VISIBLE);
            mEditClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bu = new Bundle();
                    bu.putString("id", item.getdiaryid() + "");
                    // num 2 with the entry's diaryid, as opposed to num 1 with the book id from
                    // the title-bar button.
                    bu.putInt("num", 2);
                    Intent it = new Intent();
                    it.putExtra("data", bu);
                    it.setClass(MyDiaryDetailsActivity.this, WriteDiaryActivity.class);
                    startActivity(it);
                }
            });
            //删除点击事件
            mDeleteClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is built non-cancelable and does not close on an outside touch;
                    // only the confirm item sends the delete, whose reply arrives as code 20872.
                    new ActionSheetDialog(MyDiaryDetailsActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setTitle("日记删除后不可恢复，确定要删除？")
                            .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    //删除日记
                                    _Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=deletediary&diaryid="+item.getdiaryid(),20872,MyDiaryDetailsActivity.this);
                                }
                            }).show();
                }
            });
        }
        tv_time.setText(item.getaddtime());
        tv_jieduan.setText(item.gettypeName());
        tv_diary_see.setText(item.getauditstateStr() + "");
        // The audit status text is drawn in the wuse7 colour whatever its value.
        tv_diary_see.setTextColor(getResources().getColor(R.color.wuse7));
        // The content was already cleaned of "nbsp;" during parsing, so this mainly catches any
        // "&nbsp;" left over.
        tv_diary_zhaiyao.setText(item.getdiaryContent().replaceAll("&nbsp;", " "));
        // The comment count is never shown on these cards.
        comment_tt.setVisibility(View.GONE);
        if (item.getImageUrls() != null && item.getImageUrls().size() != 0) {
            // thedata feeds this card's grid, with the entry content as each image title; thedatas
            // is overwritten with the same items.
            ArrayList<PicsItems> thedata = new ArrayList<PicsItems>();
            thedatas = new ArrayList<PicsItems>();
            for (int k = 0; k < item.getImageUrls().size(); k++) {
                PicsItems picsItems = new PicsItems();
                picsItems.setImg_url(Utils.getImageFileUrl(item.getImageUrls().get(k)));
                picsItems.setTitle(item.getdiaryContent());
                picsItems.setAdd_time(item.getaddtime());
                thedata.add(picsItems);
                thedatas.add(picsItems);
            }
            photo_gv.setAdapter(new NoScrollGridAdapter(this, thedata, 1));
            photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                    // Rebuilt on every tap from this entry's own URLs and titled with the book's
                    // diaryTitle, so the viewer shows only this card's images.
                    thedatas = new ArrayList<PicsItems>();
                    for (int k = 0; k < item.getImageUrls().size(); k++) {
                        PicsItems picsItems = new PicsItems();
                        picsItems.setImg_url(Utils.getImageFileUrl(item.getImageUrls().get(k)));
                        picsItems.setTitle(modeldraylist.data.projectInfo.diaryTitle);
                        thedatas.add(picsItems);
                    }
                    // Title "单图" for a single image and "项目日记" when there are two or more.
                    String title = "单图";
                    if (thedatas.size() > 1)
                        title = "项目日记";

                    Intent it = new Intent();
                    Bundle bu = new Bundle();
                    // The tapped grid position becomes the viewer's starting image, and the list
                    // is passed as the "img_data" extra.
                    bu.putInt("position", position);
                    bu.putString("title", title);
                    it.putExtra("data", bu);
                    it.putExtra("img_data", thedatas);
                    it.setClass(MyDiaryDetailsActivity.this, PhotoViewActivity.class);
                    startActivity(it);
                }
            });
        } else {
            // Entries without images hide the grid.
            photo_gv.setVisibility(View.GONE);
        }
        // Cards are appended in entry order below the views already in container.
        container.addView(view);
    }

}
