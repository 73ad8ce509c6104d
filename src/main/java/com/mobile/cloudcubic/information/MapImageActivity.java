/*
 * Shows two browsable image lists, set images (套图) and single images (单图), each in an XListView
 * backed by a StaggeredAdapter, with one list visible at a time through a pair of fragments. Pages
 * are fetched by ContentTask and DantuTask from URLs built from a page index and the filter string
 * Swhere. Finished pages come back to the handler, which appends them to picsTao or picsDan, fills
 * pictype from the first set item, and shows or hides the empty-list image. Four filter grids
 * (style, area, apartment, color) look the chosen label up in pictype to get an id, rebuild
 * Swhere, clear the visible list, reload page 1 and close their panel. Tapping a single image
 * opens PhotoViewActivity directly, while tapping a set first requests that set's photos and
 * onSuccess passes the response to Bindpic, which builds the photo list and opens the viewer. When
 * the intent bundle carries num 2, the tab bar and filter row are hidden and set loading uses the
 * collection URL.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.information.fragment.mapics.GridArrayResources;
import com.mobile.cloudcubic.information.fragment.mapics.TextAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.TextColorAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.ContentTask;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.DantuTask;
import com.mobile.cloudcubic.information.view.XListView;
import com.mobile.cloudcubic.information.view.dowaterfall.widget.ScaleImageView;
import com.mobile.cloudcubic.information.view.lib.internal.PLA_AdapterView;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 套图、单图
 */
@SuppressLint({"NewApi", "HandlerLeak"})
@SuppressWarnings("deprecation")
public class MapImageActivity extends Activity implements XListView.IXListViewListener, PLA_AdapterView.OnItemClickListener, HttpManagerIn {
    private FragmentManager fm;
    // Overwritten by every tab and panel method, each of which begins a fresh transaction on fm,
    // shows or hides fragments and commits it before returning.
    private FragmentTransaction ft;
    /**
     * 套图fragment
     */
    private Fragment map_fragment;
    /**
     * 单图fragment
     */
    private Fragment single_fragment;

    // Each filter has a button showing the current choice, a grid of choices and the fragment
    // holding that grid; the panel methods toggle the fragment and recolor all four buttons.
    private Button style_btn;
    private GridView style_grid;
    private Fragment style_fragment;

    private Button area_btn;
    private GridView area_grid;
    private Fragment area_fragment;

    private Button apart_btn;
    private GridView apart_grid;
    private Fragment apar_fragment;

    private Button color_btn;
    private GridView color_grid;
    private Fragment color_fragment;

    private Button map_btn, single_btn;
    private TextView titi_conten;
    private LinearLayout map_btnline, mapac_linea;

    // gridAdapter1 holds styles, 2 apartments, 3 areas and 4 colors, so the numbering does not
    // follow the order of the buttons.
    private TextAdapter gridAdapter1;
    private TextAdapter gridAdapter2;
    private TextAdapter gridAdapter3;
    private TextColorAdapter gridAdapter4;

    private Button back_btn;

    /**
     * 套图所有样式，单图所有样式
     */
    public PictypeModel pictype;
    /**
     * 套图全部数据
     */
    public ArrayList<PicsItems> datas;
    // Panel flags are 1 while that filter panel is showing and 0 while hidden; opening one panel
    // zeroes the other three, and closing clears only its own.
    private int stylePanelOpen;
    private int areaPanelOpen;
    private int apartPanelOpen;
    private int colorPanelOpen = 0;

    /**
     * 套图
     */
    private StaggeredAdapter mAdapter = null;
    /**
     * 单图
     */
    private StaggeredAdapter mDanAdapter = null;

    private XListView mListView = null;
    private XListView mListdan = null;

    private int nomore = 0;

    private GridArrayResources gridar;

    // Shared by both adapters; getView loads each item's picture through it, and onCreate calls
    // setExitTasksEarly(false) before the lists get their adapters.
    private ImageFetcher mImageFetcher;
    /**
     * 套图,单图
     */
    private ArrayList<PicsItems> picsTao, picsDan;
    /**
     * 样式ID,区域ID,户型ID,颜色ID
     */
    public String styleid = "0", localid = "0", spaceid = "0", colorid = "0";
    // Built from the initial ids above, so this first value reflects no chosen filter. Every
    // filter click rebuilds it from styleid, localid, spaceid and colorid, and getwhere() appends
    // it to the list URLs.
    public String Swhere = "&s=-1=1-and-style=" + this.styleid + "-and-local=" + this.localid + "-and-space=" + this.spaceid + "-and-color=" + this.colorid;
    // currentPage starts at 0, so the first loads ask for page_index=0; refresh and every filter
    // click reset it to 1, and each load-more adds one. It is one counter for both lists.
    // currentindex is the selected tab (0 sets, 1 singles) and decides what a list tap opens.
    private int currentPage = 0, currentindex = 0;
    // Built in the constructor and only read for their status in the load methods; each fetch runs
    // a new task instance.
    ContentTask task;
    DantuTask dantask;
    // 1 by default; onCreate overwrites it from the intent bundle, and the value 2 switches the
    // screen to the collection view.
    private int num = 1;
    // Index into picsTao of the set last tapped; initget stores it before sending its request so
    // onSuccess can copy that set's fields into each photo.
    private int taoPosition = 0;
    // Takes finished pages from the tasks: what 1383 carries set items and what 291 single items,
    // each as an ArrayList<PicsItems> in obj. Pages are appended, never swapped in, so a fresh
    // page 1 relies on callers first replacing the list with an empty one.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1383:// 套图获取数据
                    ArrayList<PicsItems> picsList = (ArrayList<PicsItems>) msg.obj;
                    if (picsTao == null) {
                        picsTao = new ArrayList<PicsItems>();
                    }
                    for (int i = 0; i < picsList.size(); i++) {
                        picsTao.add(picsList.get(i));
                    }
                    if (picsTao != null) {
                        // pictype, which supplies the ids for the filter lookups, is set once from
                        // the first set item and then kept. If the list is still empty, get(0)
                        // throws and the catch stores an empty PictypeModel instead.
                        if (pictype == null) {
                            try {
                                pictype = (picsTao.get(0).getpictypeModel());
                            } catch (Exception e) {
                                pictype = new PictypeModel();
                            }
                        }
                    }
                    // Shows the empty image when the accumulated list has no items, for example
                    // after a filter that matches nothing, and hides it as soon as any item is
                    // present.
                    if (picsTao.size() == 0) {
                        nocontent_img.setVisibility(View.VISIBLE);
                    } else {
                        nocontent_img.setVisibility(View.GONE);
                    }
                    break;
                case 291:// 单图获取数据
                    ArrayList<PicsItems> dandata = (ArrayList<PicsItems>) msg.obj;
                    if (picsDan == null) {
                        picsDan = new ArrayList<PicsItems>();
                    }
                    for (int i = 0; i < dandata.size(); i++) {
                        picsDan.add(dandata.get(i));
                    }
                    if (picsDan != null) {
                        if (pictype == null && picsTao != null && picsTao.size() > 0) {
                            try {
                                // This reads picsTao, not picsDan. If no set-image page has
                                // arrived yet, pictype is left unset until one does.
                                pictype = (picsTao.get(0).getpictypeModel());
                            } catch (Exception e) {
                                pictype = new PictypeModel();
                            }
                        }
                    }
                    // Same empty check as for sets, applied to the single list.
                    if (picsDan.size() == 0) {
                        nocontent_img.setVisibility(View.VISIBLE);
                    } else {
                        nocontent_img.setVisibility(View.GONE);
                    }

                    break;
            }
        }

    };

    // 0 while the set fragment is shown, 1 for singles; set by fragment1 and fragment2 and read by
    // refresh, load-more and the filter clicks to pick which list to reload.
    private int switchtype;
    private ImageView nocontent_img;// 没有内容的图标

    // Builds the two task instances whose status the load methods check; the tasks that actually
    // fetch are created anew on each call.
    public MapImageActivity() {
        task = new ContentTask(MapImageActivity.this, 2, mListView, mAdapter, handler);
        dantask = new DantuTask(MapImageActivity.this, 2, mListdan, mDanAdapter, handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mation_map_activity);

        // fm must be set before initView, which looks the fragments up through it.
        fm = getFragmentManager();

        // initView must run before initAdapter, which attaches adapters and listeners to the grids
        // it finds; fragment1 then shows the set list and styleHide closes all four filter panels.
        initView();
        initAdapter();
        fragment1();
        styleHide();

        // Expects a bundle under "data"; a missing "num" key reads as 0 through getInt's default,
        // which matches no special case below.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("data");
            num = bundle.getInt("num");
        }
        // Collection mode shows the title text and hides the tab bar and filter row.
        if (num == 2) {
            titi_conten.setVisibility(View.VISIBLE);
            map_btnline.setVisibility(View.GONE);
            mapac_linea.setVisibility(View.GONE);
        }

        mImageFetcher.setExitTasksEarly(false);
        mListView.setAdapter(mAdapter);
        mListdan.setAdapter(mDanAdapter);
        // Both lists start loading at once from page 0 with tag 2, so switching tabs shows data
        // that is already fetched.
        AddItemToContainer(currentPage, 2);
        SingleItemToContainer(currentPage, 2);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        // Sizes the empty-list image to the full screen width at a 0.64 height ratio, rounded: a
        // 1080-pixel-wide screen gives 1080 × 0.64 + 0.5 = 691.7, cast to 691.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams l_p = (RelativeLayout.LayoutParams) nocontent_img.getLayoutParams();
        l_p.width = width;
        l_p.height = (int) (width * 0.64f + 0.5f);
        nocontent_img.setLayoutParams(l_p);
    }

    // Binds each grid to its label array and registers one click handler per grid; the four
    // handlers follow the same steps and differ only in which id, button and panel they touch.
    private void initAdapter() {
        gridar = new GridArrayResources();
        gridAdapter1 = new TextAdapter(MapImageActivity.this, gridar.style(), R.layout.mation_map_btn_item);
        gridAdapter2 = new TextAdapter(MapImageActivity.this, gridar.apartment(), R.layout.mation_map_btn_item);
        gridAdapter3 = new TextAdapter(MapImageActivity.this, gridar.area(), R.layout.mation_map_btn_item);
        gridAdapter4 = new TextColorAdapter(MapImageActivity.this, gridar.color_1(), R.layout.mation_map_textbtn_item);
        style_grid.setAdapter(gridAdapter1);// 适配器
        apart_grid.setAdapter(gridAdapter2);
        area_grid.setAdapter(gridAdapter3);
        color_grid.setAdapter(gridAdapter4);

        style_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 样式
            @Override
            @SuppressWarnings("deprecation")
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Resources r = getResources();
                // The label comes from the same array the adapter shows, indexed by the clicked
                // position.
                String[] styles = gridar.style();
                style_btn.setText(styles[position]);
                // A new filter always restarts at page 1.
                currentPage = 1;
                if (pictype != null) {
                    Log.d("pictype", pictype.getstyles().size() + "");
                    // Matches the label against pictype entries by trimmed text and takes the
                    // first hit's id. With no match, or before pictype arrives, styleid keeps its
                    // previous value, so the URL still carries the earlier style id.
                    for (int i = 0; i < pictype.getstyles().size(); i++) {
                        if (styles[position].trim().equals(pictype.getstyles().get(i).getvalue().trim())) {
                            styleid = pictype.getstyles().get(i).getid();
                            break;
                        }
                    }
                }
                if (style_btn.getText() == "不限" || style_btn.getText() == "风格")
                    styleid = "0";

                // Every filter handler rebuilds the whole string from all four ids, so choices
                // made in the other filters carry over; with style id 3 and the rest 0 it reads
                // &s=-1=1-and-style=3-and-local=0-and-space=0-and-color=0.
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local="
                        + localid + "-and-space=" + spaceid + "-and-color="
                        + colorid;
                // Only the visible list is cleared and reloaded; the other list keeps results
                // fetched under the old filter until it is reloaded. Single reloads pass tag 1,
                // set reloads tag 2.
                switch (switchtype) {
                    case 1:// 单图
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                    case 0:// 套图
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                }
                // With the panel open, this call closes it and greys all four buttons; the next
                // line recolors this button so the chosen filter stays highlighted.
                styleFragment();
                style_btn.setTextColor(r.getColor(R.color.color1));
            }
        });

        // Same steps as the style handler, writing spaceid from pictype.getspaces() and toggling
        // the apartment panel.
        apart_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 户型
            @Override
            @SuppressWarnings("deprecation")
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Resources r = getResources();
                String[] apartment = gridar.apartment();
                apart_btn.setText(apartment[position]);
                currentPage = 1;
                if (pictype != null)
                    for (int i = 0; i < pictype.getspaces().size(); i++) {
                        if (apartment[position].trim().equals(pictype.getspaces().get(i).getvalue().trim())) {
                            spaceid = pictype.getspaces().get(i).getid();
                            break;
                        }
                    }
                if (apart_btn.getText() == "不限" || apart_btn.getText() == "户型")
                    spaceid = "0";
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local="
                        + localid + "-and-space=" + spaceid + "-and-color="
                        + colorid;
                switch (switchtype) {
                    case 1:// 单图
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                    case 0:// 套图
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                }
                apartFragment();
                apart_btn.setTextColor(r.getColor(R.color.color1));
            }
        });

        // Same steps, writing localid from pictype.getlocals() and toggling the area panel.
        area_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 地域
            @Override
            @SuppressWarnings("deprecation")
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Resources r = getResources();
                String[] area = gridar.area();
                area_btn.setText(area[position]);
                currentPage = 1;
                if (pictype != null)
                    for (int i = 0; i < pictype.getlocals().size(); i++) {
                        if (area[position].trim().equals(pictype.getlocals().get(i).getvalue().trim())) {
                            localid = pictype.getlocals().get(i).getid();
                            break;
                        }
                    }
                if (area_btn.getText() == "不限" || area_btn.getText() == "区域")
                    localid = "0";
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local="
                        + localid + "-and-space=" + spaceid + "-and-color="
                        + colorid;
                switch (switchtype) {
                    case 1:// 单图
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                    case 0:// 套图
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                }
                areaFragment();
                area_btn.setTextColor(r.getColor(R.color.color1));
            }
        });

        // Same steps, writing colorid from pictype.getcolors() and toggling the color panel.
        color_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 色彩
            @Override
            @SuppressWarnings("deprecation")
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Resources r = getResources();
                // Button text and lookup use the static color_2() at the clicked position, while
                // the grid displays color_1(), so the two arrays have to line up by index.
                String[] colors = GridArrayResources.color_2();
                color_btn.setText(colors[position]);
                currentPage = 1;
                if (pictype != null)
                    for (int i = 0; i < pictype.getcolors().size(); i++) {
                        if (colors[position].trim().equals(pictype.getcolors().get(i).getvalue().trim())) {
                            colorid = pictype.getcolors().get(i).getid();
                            break;
                        }
                    }
                if (color_btn.getText() == "不限" || color_btn.getText() == "颜色")
                    colorid = "0";
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local="
                        + localid + "-and-space=" + spaceid + "-and-color="
                        + colorid;
                Log.d("pushbefor", Swhere);
                switch (switchtype) {
                    case 1:// 单图
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                    case 0:// 套图
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                }
                colorFragment();
                color_btn.setTextColor(r.getColor(R.color.color1));
            }
        });

    }

    // In collection mode every resume, including the first one right after onCreate, clears the
    // set list and refetches the collection.
    @Override
    protected void onResume() {
        super.onResume();
        if (num == 2) {
            picsTao = new ArrayList<PicsItems>();
            AddItemToContainer(currentPage, 2);
        }
    }

    // Builds the set-list URL from the page index and Swhere and runs a new ContentTask that
    // reports back through handler; page 2 with no filters gives
    // …photo.ashx?action=photoList&page_index=2&s=-1=1-and-style=0-and-local=0-and-space=0-and-color=0.
    private void AddItemToContainer(int pageindex, int tag) {
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            String url = Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=" + pageindex + getwhere();
            // Collection mode replaces the URL entirely, dropping both the page index and the
            // filter string.
            if (num == 2) {
                url = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photoList";
            }
            new ContentTask(MapImageActivity.this, tag, mListView, mAdapter, handler).execute(url);
        }
    }

    // Same pattern for singles with action getsingphotolist; this method has no collection branch,
    // so num does not change the single URL.
    private void SingleItemToContainer(int pageindex, int tag) {
        if (dantask.getStatus() != AsyncTask.Status.RUNNING) {
            String url = Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" + pageindex + getwhere();
            Log.d("MainActivity", "current url:" + url);
            new DantuTask(MapImageActivity.this, tag, mListdan, mDanAdapter, handler).execute(url);

        }
    }

    // Both XListViews share this activity as their refresh, load-more and item-click listener, so
    // those callbacks rely on switchtype and currentindex to tell the lists apart.
    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);// 返回键
        titi_conten = (TextView) findViewById(R.id.titi_content);
        map_btnline = (LinearLayout) findViewById(R.id.map_btnliner);
        mapac_linea = (LinearLayout) findViewById(R.id.mapac_linear);


        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        map_btn = (Button) findViewById(R.id.tt_btn);// 套图切换按钮
        single_btn = (Button) findViewById(R.id.dt_btn);// 单图切换按钮

        style_btn = (Button) findViewById(R.id.style_btn);// 样式按钮
        area_btn = (Button) findViewById(R.id.area_btn);// 地域按钮
        apart_btn = (Button) findViewById(R.id.apartment_btn);// 户型按钮
        color_btn = (Button) findViewById(R.id.color_btn);// 颜色按钮

        style_btn = (Button) findViewById(R.id.style_btn);// 样式按钮
        style_grid = (GridView) findViewById(R.id.style_grid);// 样式

        apart_grid = (GridView) findViewById(R.id.apart_grid);// 户型

        area_grid = (GridView) findViewById(R.id.area_grid);// 区域

        color_grid = (GridView) findViewById(R.id.color_grid);// 颜色

        // These fragments come from the layout; the tab and panel methods in this class only show
        // and hide them and never add or remove them.
        map_fragment = fm.findFragmentById(R.id.map_fagment);// 套图容器
        single_fragment = fm.findFragmentById(R.id.single_fagment);// 单图容器

        style_fragment = fm.findFragmentById(R.id.style_fagment);// 样式Fragment容器
        area_fragment = fm.findFragmentById(R.id.area_fagment);// 地域Fragment容器
        apar_fragment = fm.findFragmentById(R.id.apart_fagment);// 户型Fragment容器
        color_fragment = fm.findFragmentById(R.id.color_fagment);// 颜色Fragment容器

        mListView = (XListView) findViewById(R.id.list);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mAdapter = new StaggeredAdapter(this, mListView);

        mListdan = (XListView) findViewById(R.id.listdan);
        mListdan.setPullLoadEnable(true);
        mListdan.setXListViewListener(this);
        mDanAdapter = new StaggeredAdapter(this, mListdan);

        mImageFetcher = new ImageFetcher(MapImageActivity.this, 240);
        mImageFetcher.setLoadingImage(R.drawable.ic_launcher);
        mListView.setOnItemClickListener(this);
        mListdan.setOnItemClickListener(this);
    }

    // position is one past the item's index in picsTao or picsDan, so tapping the first item
    // (position 1) opens index 0. Sets need a network round trip through initget; singles open at
    // once with the whole picsDan list and the tapped index.
    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
                            long id) {
        if (currentindex == 0) {
            initget(this, picsTao, position - 1);
        } else if (currentindex == 1) {
            Intent intent = new Intent(this, PhotoViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position - 1);
            bundle.putString("title", "单图");
            intent.putExtra("data", bundle);
            intent.putExtra("img_data", picsDan);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // stopRefresh is called right after the request is started rather than when the page arrives,
    // so the header closes before the new data shows.
    @Override
    public void onRefresh() {
        currentPage = 1;
        switch (switchtype) {
            case 1:// 单图
                picsDan = new ArrayList<PicsItems>();
                SingleItemToContainer(currentPage, 1);
                mListdan.stopRefresh();
                break;
            case 0:// 套图
                picsTao = new ArrayList<PicsItems>();
                AddItemToContainer(currentPage, 2);
                mListView.stopRefresh();
                break;
        }
    }

    // Advances the page counter before fetching and passes tag 3 for singles and 4 for sets,
    // unlike the 1 and 2 used for first pages.
    @Override
    public void onLoadMore() {
        currentPage++;
        switch (switchtype) {
            case 1:// 单图 3
                SingleItemToContainer(currentPage, 3);
                if (nomore == 1) {
                    mListdan.stopLoadMore();
                }
                break;
            case 0:// 套图 4
                AddItemToContainer(currentPage, 4);
                if (nomore == 1) {
                    mListView.stopLoadMore();
                }
                break;
        }
    }

    // List adapter over an in-memory LinkedList. None of its mutators call notifyDataSetChanged,
    // so whoever changes the data has to notify the list. It is an inner class so getView can use
    // the activity's mImageFetcher.
    public class StaggeredAdapter extends BaseAdapter {

        private Context mContext;
        // 存放Item数据对象
        public LinkedList<PicsItems> mInfos = new LinkedList<PicsItems>();
        private XListView mListView;

        public StaggeredAdapter(Context context, XListView xListView) {
            mContext = context;
            mListView = xListView;
        }

        /**
         * Replaces the backing list by reference, so later changes made to infos by the caller
         * also show up here.
         */
        public void setdata(LinkedList<PicsItems> infos) {
            mInfos = infos;
        }

        @SuppressLint({"InflateParams", "NewApi"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicsItems info = mInfos.get(position);

            // Only a freshly inflated row gets a ViewHolder, so any convertView handed back must
            // come from this adapter for getTag to yield one.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mation_map_infos_list, null);
                ViewHolder holder = new ViewHolder();
                holder.imageView = (ScaleImageView) convertView
                        .findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.news_title);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // 动态调整显示的高度
            holder.imageView.setImageWidth(Integer.valueOf(info.getW()));
            holder.imageView.setImageHeight(Integer.valueOf(info.getH()));
            holder.contentView.setText("   " + info.getTitle());
            mImageFetcher.loadImage(info.getImg_url(), holder.imageView);

            return convertView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an item's id changes when items are inserted before it.
            return position;
        }

        /**
         * Staging list for setdatas and adddatas; mInfos is what the adapter actually displays.
         */
        public List<PicsItems> datas;

        /**
         * Clears mInfos and then copies datas in, so a null datas leaves the adapter empty.
         */
        public void setdatas(List<PicsItems> datas) {
            this.datas = datas;
            switchItemLast();
        }

        /**
         * Appends datas after the current items; a null datas changes nothing.
         */
        public void adddatas(List<PicsItems> datas) {
            this.datas = datas;
            addItemLast();
        }

        // 新增
        public void addItemLast() {
            if (this.datas != null)
                mInfos.addAll(this.datas);
        }

        // 切换
        public void switchItemLast() {
            mInfos.clear();
            if (this.datas != null)
                mInfos.addAll(this.datas);
        }

        class ViewHolder {
            ScaleImageView imageView;
            TextView contentView;
        }

        /**
         * Each item is put at the front in turn, so a batch ends up reversed: adding [a, b] to [c]
         * gives [b, a, c].
         */
        public void addItemTop(List<PicsItems> infos) {
            for (PicsItems pi : infos) {
                mInfos.addFirst(pi);
            }
        }
    }

    /**
     * 套图fragment
     */
    private void fragment1() {
        // Shows the set list and hides the single list in one transaction, recording switchtype 0
        // for the refresh and filter code.
        ft = fm.beginTransaction();// Fragment显示fragment1
        ft.hide(single_fragment);
        switchtype = 0;
        ft.show(map_fragment);
        ft.commit();
    }

    /**
     * 单图fragment
     */
    private void fragment2() {
        // Mirror of fragment1: singles shown, sets hidden, switchtype 1.
        ft = fm.beginTransaction();// Fragment显示fragment2
        ft.show(single_fragment);
        switchtype = 1;
        ft.hide(map_fragment);
        ft.commit();
    }

    /**
     * 风格fragment
     * <p>
     * stylePanelOpen 样式面板状态（1：打开，0：关闭）
     * </p>
     * <p>
     * areaPanelOpen 地域面板状态（1：打开，0：关闭）
     * </p>
     * <p>
     * apartPanelOpen 户型面板状态（1：打开，0：关闭）
     * </p>
     */
    @SuppressWarnings("deprecation")
    private void styleFragment() {
        // Toggles on stylePanelOpen: opening shows only the style fragment, highlights only its
        // button and zeroes the other flags; closing hides all four fragments and greys every
        // button.
        Resources r = getResources();
        ft = fm.beginTransaction();
        if (stylePanelOpen == 0) {
            style_btn.setTextColor(r.getColor(R.color.color1));// 样式显示，文字颜色变蓝
            area_btn.setTextColor(r.getColor(R.color.color4));
            apart_btn.setTextColor(r.getColor(R.color.color4));
            color_btn.setTextColor(r.getColor(R.color.color4));

            ft.show(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);

            stylePanelOpen = 1;
            areaPanelOpen = 0;
            apartPanelOpen = 0;
            colorPanelOpen = 0;
        } else if (stylePanelOpen == 1) {
            style_btn.setTextColor(r.getColor(R.color.color4));// 样式隐藏，文字字体变为原色
            area_btn.setTextColor(r.getColor(R.color.color4));
            apart_btn.setTextColor(r.getColor(R.color.color4));
            color_btn.setTextColor(r.getColor(R.color.color4));

            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);

            // Only this flag is cleared here; the others were already zeroed when this panel
            // opened.
            stylePanelOpen = 0;
        }
        ft.commit();
    }

    /**
     * 地域fragment
     * <p>
     * stylePanelOpen 样式面板状态（1：打开，0：关闭）
     * </p>
     * <p>
     * areaPanelOpen 地域面板状态（1：打开，0：关闭）
     * </p>
     * <p>
     * apartPanelOpen 户型面板状态（1：打开，0：关闭）
     * </p>
     */
    @SuppressWarnings("deprecation")
    private void areaFragment() {
        // Same toggle on areaPanelOpen. Opening while another panel is open switches straight
        // across, because the other flags and fragments are reset together.
        Resources r = getResources();
        ft = fm.beginTransaction();
        if (areaPanelOpen == 0) {
            style_btn.setTextColor(r.getColor(R.color.color4));// 地域显示，文字颜色变蓝
            area_btn.setTextColor(r.getColor(R.color.color1));
            apart_btn.setTextColor(r.getColor(R.color.color4));
            color_btn.setTextColor(r.getColor(R.color.color4));

            ft.show(area_fragment);
            ft.hide(style_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);

            stylePanelOpen = 0;
            areaPanelOpen = 1;
            apartPanelOpen = 0;
            colorPanelOpen = 0;
        } else if (areaPanelOpen == 1) {
            style_btn.setTextColor(r.getColor(R.color.color4));// 地域隐藏，文字颜色变为原色
            area_btn.setTextColor(r.getColor(R.color.color4));
            apart_btn.setTextColor(r.getColor(R.color.color4));
            color_btn.setTextColor(r.getColor(R.color.color4));

            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            areaPanelOpen = 0;
        }
        ft.commit();
    }

    /**
     * 户型fragment
     * <p>
     * stylePanelOpen 样式面板状态（1：打开，0：关闭）
     * </p>
     * <p>
     * areaPanelOpen 地域面板状态（1：打开，0：关闭）
     * </p>
     * <p>
     * apartPanelOpen 户型面板状态（1：打开，0：关闭）
     * </p>
     */
    @SuppressWarnings("deprecation")
    private void apartFragment() {
        // Same toggle for the apartment panel, driven by apartPanelOpen.
        Resources r = getResources();
        ft = fm.beginTransaction();
        if (apartPanelOpen == 0) {
            style_btn.setTextColor(r.getColor(R.color.color4));// 户型显示，文字颜色变蓝
            area_btn.setTextColor(r.getColor(R.color.color4));
            apart_btn.setTextColor(r.getColor(R.color.color1));
            color_btn.setTextColor(r.getColor(R.color.color4));

            ft.show(apar_fragment);
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(color_fragment);

            stylePanelOpen = 0;
            areaPanelOpen = 0;
            apartPanelOpen = 1;
            colorPanelOpen = 0;
        } else if (apartPanelOpen == 1) {
            style_btn.setTextColor(r.getColor(R.color.color4));// 户型隐藏，文字颜色变原色
            area_btn.setTextColor(r.getColor(R.color.color4));
            apart_btn.setTextColor(r.getColor(R.color.color4));
            color_btn.setTextColor(r.getColor(R.color.color4));

            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            apartPanelOpen = 0;
        }
        ft.commit();
    }

    /**
     * 颜色fragment
     * <p>
     * stylePanelOpen 样式面板状态（1：打开，0：关闭）
     * </p>
     * <p>
     * areaPanelOpen 地域面板状态（1：打开，0：关闭）
     * </p>
     * <p>
     * apartPanelOpen 户型面板状态（1：打开，0：关闭）
     * </p>
     * <p>
     * colorPanelOpen 颜色面板状态（1：打开，0：关闭）
     * </p>
     */
    @SuppressWarnings("deprecation")
    private void colorFragment() {
        // Same toggle for the color panel, driven by colorPanelOpen.
        Resources r = getResources();
        ft = fm.beginTransaction();
        if (colorPanelOpen == 0) {
            style_btn.setTextColor(r.getColor(R.color.color4));// 颜色显示，文字颜色变蓝
            area_btn.setTextColor(r.getColor(R.color.color4));
            apart_btn.setTextColor(r.getColor(R.color.color4));
            color_btn.setTextColor(r.getColor(R.color.color1));

            ft.show(color_fragment);
            ft.hide(style_fragment);
            ft.hide(apar_fragment);
            ft.hide(area_fragment);

            stylePanelOpen = 0;
            areaPanelOpen = 0;
            apartPanelOpen = 0;
            colorPanelOpen = 1;
        } else if (colorPanelOpen == 1) {
            style_btn.setTextColor(r.getColor(R.color.color4));// 颜色隐藏，文字颜色变原色
            area_btn.setTextColor(r.getColor(R.color.color4));
            apart_btn.setTextColor(r.getColor(R.color.color4));
            color_btn.setTextColor(r.getColor(R.color.color4));

            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            colorPanelOpen = 0;
        }
        ft.commit();
    }

    // Hides all four filter panels without touching the flags, which are still 0 when onCreate
    // calls this.
    private void styleHide() {
        ft = fm.beginTransaction();
        ft.hide(style_fragment);
        ft.hide(area_fragment);
        ft.hide(apar_fragment);
        ft.hide(color_fragment);
        ft.commit();
    }

    // Dispatches on the clicked view's id: the two tab buttons set currentindex, restyle the pair
    // and swap fragments, while the filter buttons toggle their panels. Other ids fall through and
    // do nothing.
    @SuppressWarnings("deprecation")
    public void clickBtn(View v) {
        Resources r = getResources();
        switch (v.getId()) {
            // currentindex and switchtype are kept in step here, since fragment1 sets switchtype 0
            // alongside currentindex 0.
            case R.id.tt_btn:// 套图按钮
                currentindex = 0;
                map_btn.setTextColor(r.getColor(R.color.wuse30));
                map_btn.setBackgroundResource(R.drawable.topbk);
                single_btn.setTextColor(r.getColor(R.color.color2));
                single_btn.setBackgroundResource(R.drawable.topbkhide);
                fragment1();
                break;
            case R.id.dt_btn:// 单图按钮
                currentindex = 1;
                single_btn.setTextColor(r.getColor(R.color.wuse30));
                single_btn.setBackgroundResource(R.drawable.topbkright);
                map_btn.setTextColor(r.getColor(R.color.color2));
                map_btn.setBackgroundResource(R.drawable.topbkhide);
                fragment2();
                break;
            case R.id.style_btn:
                styleFragment();
                break;
            case R.id.area_btn:
                areaFragment();
                break;
            case R.id.apartment_btn:
                apartFragment();
                break;
            case R.id.color_btn:
                colorFragment();
                break;
        }
    }

    // The tag is ignored, so every successful response on this listener is read as the photo list
    // of the set at taoPosition.
    @Override
    public void onSuccess(String data, int tag) {
        // The last argument passed as the index into picsTao is the position of the set tapped
        // in initget.
        datas = Bindpic(data, picsTao, MapImageActivity.this, taoPosition);
    }

    @Override
    public void onFailure(Object error_Msg, int tag) {

    }

    // Does nothing on an empty list. Otherwise position must be a valid index into picsItems,
    // since get throws IndexOutOfBoundsException for a value such as -1.
    private void initget(Context context, ArrayList<PicsItems> picsItems, int position) {
        String posturl = "";
        if (picsItems.size() > 0 && picsItems.get(position) != null) {
            posturl = "/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + picsItems.get(position).getId();
            taoPosition = position;
            // The path is relative, and this activity receives the result through onSuccess or
            // onFailure.
            HttpCilentManager.getInstance().volleyRequest_GET(posturl, 1603 - 1246, MapImageActivity.this);
        }
    }

    // Turns the set-detail JSON into one PicsItems per element of "data", each with its own
    // original_path image but the id, title, zhaiyao and add time of the tapped set at position.
    // On status 200 with at least one photo it opens PhotoViewActivity at the first image, passing
    // the top-level id and iscollect; any other status shows the response's msg in an alert.
    // Returns the built list, which is empty when nothing was parsed.
    public ArrayList<PicsItems> Bindpic(String data, ArrayList<PicsItems> picsItemses, Context context, int position) {
        JSONObject object = JSON.parseObject(data);
        ArrayList<PicsItems> item = new ArrayList<PicsItems>();
        if (object.getIntValue("status") == 200) {
            JSONArray jsonArray = object.getJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is turned back into text and parsed again to obtain a
                    // JSONObject.
                    JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                    PicsItems PicsItem = new PicsItems();
                    PicsItem.setImg_url(jsonObject.getString("original_path"));
                    PicsItem.setId(picsItemses.get(position).getId());
                    PicsItem.setTitle(picsItemses.get(position).getTitle());
                    PicsItem.setZhaiyao(picsItemses.get(position).getZhaiyao());
                    PicsItem.setAdd_time(picsItemses.get(position).getAdd_time());
                    item.add(PicsItem);
                }
            }
            // Status 200 with an empty or missing data array opens nothing and shows no alert.
            if (item.size() > 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putInt("position", 0);
                bundle.putString("title", "套图");
                bundle.putInt("id", object.getIntValue("id"));
                bundle.putInt("iscollect", object.getIntValue("iscollect"));
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", item);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
            }
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
        return item;
    }

    // Single read point for the filter string that both load methods append.
    private String getwhere() {
        return Swhere;
    }
}
