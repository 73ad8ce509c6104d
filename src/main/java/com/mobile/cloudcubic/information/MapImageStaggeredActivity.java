/*
 * Shows a staggered, paged grid of picture items fetched from the server, with four filter panels
 * (style, area, room type, colour) and a switch between set mode and single-picture mode. Each
 * load creates a StaggeredTask that is handed the shared picsItemses list, the refresh layout and
 * mHander. The handler reacts to message 291: on the first non-empty result it builds the filter
 * option arrays and grid adapters from the first item's PictypeModel, and on every result it
 * switches between the list and the empty image. Picking a filter turns the chosen label into an
 * id, rebuilds the Swhere query suffix and reloads from page 1. Tapping an item in single mode
 * opens PhotoViewActivity directly; in set mode it first requests the set's pictures (request code
 * 357), whose response reaches onSuccess and then Bindpic, which opens the viewer.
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
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.information.adapter.MapStaggeredAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.GridArrayResources;
import com.mobile.cloudcubic.information.fragment.mapics.TextAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.TextColorAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.StaggeredTask;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图纸瀑布流界面
 */
@SuppressLint({"NewApi", "HandlerLeak"})
public class MapImageStaggeredActivity extends Activity implements HttpManagerIn, MapStaggeredAdapter.ItemClickListener {
    private Button back_btn;//返回按钮
    private Button map_btn;//套图模式按钮
    private Button single_btn;//单图模式按钮
    // Set in onCreate before initView, which looks up every panel fragment through it, so it must
    // not be moved after that call.
    private FragmentManager fm;
    // Overwritten by each panel method, which begins a fresh transaction, shows or hides fragments
    // and commits it before returning.
    private FragmentTransaction ft;
    private Fragment map_fragment;//套图模式界面
    private LinearLayout map_btnline;
    private LoadingDialog mDialog;
    private RecyclerViewLayout swipeRefreshLayout;
    // Receives the value Bindpic returns for the last set-mode tap.
    public ArrayList<PicsItems> datas;//获取的套图图片数据
    private ImageView nocontent_img;//暂无内容图片
    // Built before the ids below are assigned, so it starts from their default values. Every grid
    // click rebuilds Swhere from the ids.
    public String Swhere = "&s=-1=1-and-style=0-and-local=0-and-space=0-and-color=0";//筛选条件参数
    private LinearLayout mapac_linea;
    private Button style_btn;//风格按钮
    private int colorState = 0;//颜色筛选面板是否展开
    // Server ids of the chosen filters, with "0" meaning no restriction; the grid listeners join
    // all four of them into Swhere.
    public String colorid = "0";
    private GridArrayResources gridar;
    private Button area_btn;//区域按钮
    private Button apart_btn;//户型按钮
    private Button color_btn;//颜色选择按钮
    private Fragment style_fragment;//风格界面
    private Fragment area_fragment;//区域界面
    private Fragment apar_fragment;//户型界面
    private Fragment color_fragment;//颜色选择界面
    private GridView style_grid;
    private GridView apart_grid;
    private GridView area_grid;
    private GridView color_grid;
    // Page sent as page_index. Pull-to-refresh and every filter pick set it back to 1, and
    // load-more raises it by one before requesting.
    private int currentPage = 1;//分页参数
    // Null until the first load that returns at least one item; the filter listeners check for
    // null before resolving an id through it.
    private PictypeModel pictype;
    // Each of these three arrays holds "不限" at index 0 and then the server values in order, so
    // grid position p above 0 matches server entry p-1; for example styles [A, B] give ["不限", "A",
    // "B"].
    private String[] style;
    private String[] locals;
    private String[] spaces;
    private TextAdapter gridAdapter1;
    private TextAdapter gridAdapter2;
    private TextAdapter gridAdapter3;
    private TextColorAdapter gridAdapter4;
    // Guards the one-time build of the filter arrays and adapters in the handler; it is never
    // reset, so later loads leave the grids as they are.
    private boolean isType;
    // Position and list snapshot of the last set-mode tap, read by onSuccess when the set's
    // pictures arrive.
    private int posik;
    private ArrayList<PicsItems> tappedItems = new ArrayList<>();
    // 0 selects set mode (action photoList), 1 selects single mode (action getsingphotolist);
    // every load and tap branches on it.
    private int switchtype;

    // Open flags for the style, area and room-type panels, alongside colorState. Opening one panel
    // sets its flag to 1 and the other three to 0, while closing clears only its own flag.
    private int styleState = 0;
    private int areaState = 0;
    private int apartState = 0;
    private TextView titi_conten;


    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {//更新UI Handler
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Every StaggeredTask receives this handler, and this case is the only one it
                // handles.
                case 291:
                    if (!isType) {
                        isType = true;
                        // The filter options come from the first item's PictypeModel, so nothing
                        // is built while the list is empty.
                        if (picsItemses.size() > 0) {
                            pictype = picsItemses.get(0).getpictypeModel();
                            // The array is one longer than the server list to make room for the
                            // "不限" entry at index 0.
                            style = new String[pictype.getstyles().size() + 1];
                            for (int i = 0; i < pictype.getstyles().size() + 1; i++) {
                                if (i == 0) {
                                    style[i] = "不限";
                                } else {
                                    style[i] = pictype.getstyles().get(i - 1).getvalue();
                                }
                            }
                            locals = new String[pictype.getlocals().size() + 1];
                            for (int i = 0; i < pictype.getlocals().size() + 1; i++) {
                                if (i == 0) {
                                    locals[i] = "不限";
                                } else {
                                    locals[i] = pictype.getlocals().get(i - 1).getvalue();
                                }
                            }
                            spaces = new String[pictype.getspaces().size() + 1];
                            for (int i = 0; i < pictype.getspaces().size() + 1; i++) {
                                if (i == 0) {
                                    spaces[i] = "不限";
                                } else {
                                    spaces[i] = pictype.getspaces().get(i - 1).getvalue();
                                }
                            }
                            gridAdapter1 = new TextAdapter(MapImageStaggeredActivity.this, style, R.layout.mation_map_btn_item);
                            gridAdapter2 = new TextAdapter(MapImageStaggeredActivity.this, spaces, R.layout.mation_map_btn_item);
                            gridAdapter3 = new TextAdapter(MapImageStaggeredActivity.this, locals, R.layout.mation_map_btn_item);
                            // The colour grid is filled from the fixed GridArrayResources.color_1
                            // labels, not from the server's colour list.
                            gridAdapter4 = new TextColorAdapter(MapImageStaggeredActivity.this, GridArrayResources.color_1(), R.layout.mation_map_textbtn_item);
                            style_grid.setAdapter(gridAdapter1);
                            apart_grid.setAdapter(gridAdapter2);
                            area_grid.setAdapter(gridAdapter3);
                            color_grid.setAdapter(gridAdapter4);
                        }
                    }

                    // Decides on the shared list's size after the task has handed it back, so a
                    // refresh that returns nothing shows the empty image in place of the grid.
                    if (picsItemses.size() == 0) {
                        nocontent_img.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        nocontent_img.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }

                    // Closes the dialog shown by addContent, onRefresh or onCreate; load-more does
                    // not show it, and dismissing it again there does no harm.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    break;
            }
        }
    };
    // The same list object is held by mAdapter and handed to every StaggeredTask, so clearing or
    // filling it changes what the grid shows.
    private ArrayList<PicsItems> picsItemses = new ArrayList<>();//列表数据源
    public String localid = "0";
    public String spaceid = "0";
    // Holds the onCreate task only; the tasks started by addContent and the refresh listener are
    // not stored.
    private StaggeredTask staggeredTask = null;
    public String styleid = "0";
    /**
     * 按当前条件重新加载内容
     */
    private void addContent() {
        // A task started in onCreate that is still running is cancelled first, so its items do
        // not join the new list. That task is the only one stored.
        staggeredTask.cancel(true);
        // Once cancel(true) has run, the task is either finished or marked cancelled, so this
        // branch runs on every call.
        if (staggeredTask.getStatus() == AsyncTask.Status.FINISHED || staggeredTask.isCancelled()) {
            picsItemses.clear();
            mDialog.show();
            // Unlike the onCreate request, these URLs end with Swhere, so the current filters go
            // with every reload.
            if (switchtype == 0) {//判断单图和套图（默认套图)
                new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander)
                        .execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=" + currentPage + Swhere);
            } else {
                new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander)
                        .execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" + currentPage + Swhere);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Needs fm to be set already, and must run before initAdapter, which attaches listeners to
        // the grids found here.
        back_btn = (Button) findViewById(R.id.back_btn);
        titi_conten = (TextView) findViewById(R.id.titi_content);
        map_btnline = (LinearLayout) findViewById(R.id.map_btnliner);
        mapac_linea = (LinearLayout) findViewById(R.id.mapac_linear);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        map_btn = (Button) findViewById(R.id.tt_btn);
        single_btn = (Button) findViewById(R.id.dt_btn);
        style_btn = (Button) findViewById(R.id.style_btn);
        area_btn = (Button) findViewById(R.id.area_btn);
        apart_btn = (Button) findViewById(R.id.apartment_btn);
        color_btn = (Button) findViewById(R.id.color_btn);
        style_btn = (Button) findViewById(R.id.style_btn);
        style_grid = (GridView) findViewById(R.id.style_grid);
        apart_grid = (GridView) findViewById(R.id.apart_grid);
        area_grid = (GridView) findViewById(R.id.area_grid);
        color_grid = (GridView) findViewById(R.id.color_grid);
        // The panel fragments come from the layout, so showing and hiding them needs no add or
        // remove step.
        map_fragment = fm.findFragmentById(R.id.map_fagment);
        style_fragment = fm.findFragmentById(R.id.style_fagment);
        area_fragment = fm.findFragmentById(R.id.area_fagment);
        apar_fragment = fm.findFragmentById(R.id.apart_fagment);
        color_fragment = fm.findFragmentById(R.id.color_fagment);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        nocontent_img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.64)));//等比例压缩空图片图片大小
        swipeRefreshLayout = (RecyclerViewLayout) findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setStaggeredLayoutManager();
        // The adapter reads picsItemses directly; any change made to that list by a task appears
        // after the layout refreshes.
        mAdapter = new MapStaggeredAdapter(this, picsItemses);
        swipeRefreshLayout.setAdapter(mAdapter);
        // Refresh clears the list and resets the page before requesting; load-more keeps the list
        // and only raises the page, so its results go into the same list.
        swipeRefreshLayout.setRefreshRecyclerStaggListener(new RefreshRecyclerListener() {
            @Override
            public void onRefresh() {
                mDialog.show();
                picsItemses.clear();
                currentPage = 1;
                if (switchtype == 0) {//判断单图和套图（默认套图)
                    new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander)
                            .execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=" + currentPage + Swhere);
                } else {
                    new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander)
                            .execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" + currentPage + Swhere);
                }
            }

            @Override
            public void onMore() {
                currentPage++;
                if (switchtype == 0) {//判断单图和套图（默认套图)
                    new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander)
                            .execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=" + currentPage + Swhere);
                } else {
                    new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander)
                            .execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" + currentPage + Swhere);
                }
            }
        });
    }

    /**
     * 图纸列表条目点击事件
     */
    @Override
    public void onItemClick(int posi) {
        // In set mode, the position and a copy of the list are saved so that the response handled
        // in Bindpic reads the tapped item even after a refresh or filter has cleared the list.
        if (switchtype == 0) {
            posik = posi;
            tappedItems = new ArrayList<>(picsItemses);
            initget(MapImageStaggeredActivity.this, picsItemses, posik);
        } else if (switchtype == 1) {
            // Builds fresh items with the five fields the viewer needs, so the viewer gets its own
            // list and not the shared one.
            ArrayList<PicsItems> datas = new ArrayList<>();
            for (int i = 0; i < picsItemses.size(); i++) {
                PicsItems picsItem = new PicsItems();
                picsItem.setImg_url(picsItemses.get(i).getImg_url());
                picsItem.setId(picsItemses.get(i).getId());
                picsItem.setTitle(picsItemses.get(i).getTitle());
                picsItem.setZhaiyao(picsItemses.get(i).getZhaiyao());
                picsItem.setAdd_time(picsItemses.get(i).getAdd_time());
                datas.add(picsItem);
            }
            Intent intent = new Intent(MapImageStaggeredActivity.this, PhotoViewActivity.class);
            Bundle bundle = new Bundle();
            // In single mode the tapped grid position is also the start index in the viewer, since
            // the copied list keeps the same order.
            bundle.putInt("position", posi);
            bundle.putString("title", "单图");
            intent.putExtra("data", bundle);
            intent.putExtra("img_data", datas);
            startActivity(intent);
        }
    }

    // Called once from onCreate to start in set mode with the set fragment shown.
    private void fragment1() {
        ft = fm.beginTransaction();
        switchtype = 0;
        ft.show(map_fragment);
        ft.commit();
    }

    // Opens the style panel if it is closed, else closes every panel. The open branch colours its
    // own button with color1 and the others with color4, and the close branch colours all four
    // with color4.
    private void styleFragment() {
        Resources res = getResources();
        ft = fm.beginTransaction();
        if (styleState == 0) {
            style_btn.setTextColor(res.getColor(R.color.color1));
            area_btn.setTextColor(res.getColor(R.color.color4));
            apart_btn.setTextColor(res.getColor(R.color.color4));
            color_btn.setTextColor(res.getColor(R.color.color4));
            ft.show(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            styleState = 1;
            areaState = 0;
            apartState = 0;
            colorState = 0;
        } else if (styleState == 1) {
            style_btn.setTextColor(res.getColor(R.color.color4));
            area_btn.setTextColor(res.getColor(R.color.color4));
            apart_btn.setTextColor(res.getColor(R.color.color4));
            color_btn.setTextColor(res.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            styleState = 0;
        }
        ft.commit();
    }

    // Same toggle as styleFragment, keyed on areaState and the area panel.
    private void areaFragment() {
        Resources res = getResources();
        ft = fm.beginTransaction();
        if (areaState == 0) {
            style_btn.setTextColor(res.getColor(R.color.color4));
            area_btn.setTextColor(res.getColor(R.color.color1));
            apart_btn.setTextColor(res.getColor(R.color.color4));
            color_btn.setTextColor(res.getColor(R.color.color4));
            ft.show(area_fragment);
            ft.hide(style_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            styleState = 0;
            areaState = 1;
            apartState = 0;
            colorState = 0;
        } else if (areaState == 1) {
            style_btn.setTextColor(res.getColor(R.color.color4));
            area_btn.setTextColor(res.getColor(R.color.color4));
            apart_btn.setTextColor(res.getColor(R.color.color4));
            color_btn.setTextColor(res.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            areaState = 0;
        }
        ft.commit();
    }

    // Same toggle as styleFragment, keyed on apartState and the room-type panel.
    private void apartFragment() {
        Resources res = getResources();
        ft = fm.beginTransaction();
        if (apartState == 0) {
            style_btn.setTextColor(res.getColor(R.color.color4));
            area_btn.setTextColor(res.getColor(R.color.color4));
            apart_btn.setTextColor(res.getColor(R.color.color1));
            color_btn.setTextColor(res.getColor(R.color.color4));
            ft.show(apar_fragment);
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(color_fragment);
            styleState = 0;
            areaState = 0;
            apartState = 1;
            colorState = 0;
        } else if (apartState == 1) {
            style_btn.setTextColor(res.getColor(R.color.color4));
            area_btn.setTextColor(res.getColor(R.color.color4));
            apart_btn.setTextColor(res.getColor(R.color.color4));
            color_btn.setTextColor(res.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            apartState = 0;
        }
        ft.commit();
    }

    // Same toggle as styleFragment, keyed on colorState and the colour panel.
    private void colorFragment() {
        Resources res = getResources();
        ft = fm.beginTransaction();
        if (colorState == 0) {
            style_btn.setTextColor(res.getColor(R.color.color4));
            area_btn.setTextColor(res.getColor(R.color.color4));
            apart_btn.setTextColor(res.getColor(R.color.color4));
            color_btn.setTextColor(res.getColor(R.color.color1));
            ft.show(color_fragment);
            ft.hide(style_fragment);
            ft.hide(apar_fragment);
            ft.hide(area_fragment);
            styleState = 0;
            areaState = 0;
            apartState = 0;
            colorState = 1;
        } else if (colorState == 1) {
            style_btn.setTextColor(res.getColor(R.color.color4));
            area_btn.setTextColor(res.getColor(R.color.color4));
            apart_btn.setTextColor(res.getColor(R.color.color4));
            color_btn.setTextColor(res.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            colorState = 0;
        }
        ft.commit();
    }

    // Run in onCreate so that all four panels start hidden, which agrees with the four open flags
    // starting at 0.
    private void styleHide() {
        ft = fm.beginTransaction();
        ft.hide(style_fragment);
        ft.hide(area_fragment);
        ft.hide(apar_fragment);
        ft.hide(color_fragment);
        ft.commit();

    }

    // Dispatches on the view's id. The mode buttons set switchtype before calling addContent
    // because addContent picks the request action from it, and then restyle the pair of mode
    // buttons.
    public void clickBtn(View v) {
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.tt_btn:
                switchtype = 0;
                addContent();
                map_btn.setTextColor(res.getColor(R.color.colorTitleBar_bordertextcolor));
                map_btn.setBackgroundResource(R.drawable.shape_materials_top_left_stroke);
                single_btn.setTextColor(res.getColor(R.color.colorTitleBar_bordertextreversalcolor));
                single_btn.setBackgroundResource(R.drawable.topbkhide);
                break;
            case R.id.dt_btn:
                switchtype = 1;
                addContent();
                single_btn.setTextColor(res.getColor(R.color.colorTitleBar_bordertextcolor));
                single_btn.setBackgroundResource(R.drawable.topbkright);
                map_btn.setTextColor(res.getColor(R.color.colorTitleBar_bordertextreversalcolor));
                map_btn.setBackgroundResource(R.drawable.topbkhide);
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

    private MapStaggeredAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application object, which keeps its own collection of
        // activities.
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mation_map_staggered_activity);
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        fm = getFragmentManager();
        // Order matters: initView creates mAdapter and finds the grids, initAdapter then puts
        // listeners on those grids, and only after that can the item listener be set on mAdapter.
        initView();
        initAdapter();
        fragment1();
        styleHide();
        mAdapter.setOnItemClickListener(this);
        mDialog.setText("获取图片中");
        // The first request carries no Swhere, so it uses the server's default filters; only this
        // task is kept for addContent to cancel.
        staggeredTask = (StaggeredTask) new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander)
                .execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=" + currentPage);

        // Reports this screen's module name and process id to the server with request code 5513,
        // whose reply onSuccess ignores.
        int processid = android.os.Process.myPid();
        Map<String, String> maps = new HashMap<>();
        maps.put("module", "MapImageStaggered");
        maps.put("process", processid + "");
        HttpCilentManager.getInstance().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx?action=add", 5513, maps, this);

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Any code other than 5513 is treated as the reply to initget's request 357, and it uses
        // the tap saved in posik and tappedItems.
        if (requestCode != 5513) {
            datas = Bindpic(result, tappedItems, MapImageStaggeredActivity.this, posik);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }


    /**
     * 图纸点击
     */
    private void initget(Context mContext, ArrayList<PicsItems> types, final int number) {
        // An empty list returns at once; a null entry at the tapped index shows a toast in place
        // of a request.
        if (types.size() <= 0) return;
        if (types.get(number) == null) {
            ToastUtils.showShortToast(MapImageStaggeredActivity.this, "暂无该套图");
        } else {
            // Asks for the pictures of the tapped set by its id, with request code 357, which
            // onSuccess passes on to Bindpic.
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + types.get(number).getId(),
                    357, this);
        }
    }

    /**
     * 查看图纸里面的图纸
     */
    public ArrayList<PicsItems> Bindpic(String result, ArrayList<PicsItems> types, Context mContext, final int position) {//位置
        // Parses the reply and, on status 200, makes one PicsItems per entry of data, taking the
        // image URL from original_path and id, title, summary and time from the tapped item; for
        // example three entries give three items that share the set's title. The viewer then opens
        // at position 0 with the top-level id and iscollect in its bundle.
        JSONObject obj = JSON.parseObject(result);
        ArrayList<PicsItems> mData = new ArrayList<>();
        int status = obj.getIntValue("status");
        if (status == 200) {//200请求成功
            JSONArray jsonArray = obj.getJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                    PicsItems picsItem = new PicsItems();
                    picsItem.setImg_url(object.getString("original_path"));
                    picsItem.setId(types.get(position).getId());
                    picsItem.setTitle(types.get(position).getTitle());
                    picsItem.setZhaiyao(types.get(position).getZhaiyao());
                    picsItem.setAdd_time(types.get(position).getAdd_time());
                    mData.add(picsItem);
                }
            }
            // No viewer is opened when data is missing or empty, but the empty list is still
            // returned.
            if (mData.size() > 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "套图");
                bundle.putInt("id", obj.getIntValue("id"));
                bundle.putInt("iscollect", obj.getIntValue("iscollect"));
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", mData);
                intent.setClass(mContext, PhotoViewActivity.class);
                mContext.startActivity(intent);
            }
        } else {//请求数据失败
            // Any status other than 200 shows the server's msg text in a dialog.
            DialogBox.alert(MapImageStaggeredActivity.this, obj.getString("msg"));
        }
        return mData;
    }

    // The grid listeners are attached here, while the grid adapters are only set later by the
    // handler after the first non-empty load.
    private void initAdapter() {
        gridar = new GridArrayResources();
        style_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Resources res = getResources();
                // The style array is built in the handler together with this grid's adapter, so it
                // exists once a tap on this grid is possible.
                String[] styles = style;
                style_btn.setText(styles[position]);
                currentPage = 1;
                if (pictype != null) {
                    Log.d("pictype", "" + pictype.getstyles().size());
                    // Looks up the id by comparing trimmed labels; the first match wins, and with
                    // no match styleid keeps its previous value.
                    for (int i = 0; i < pictype.getstyles().size(); i++) {
                        if (styles[position].trim().equals(pictype.getstyles().get(i).getvalue().trim())) {
                            styleid = pictype.getstyles().get(i).getid();
                            break;
                        }
                    }
                }
                if (style_btn.getText() == "不限" || style_btn.getText() == "风格") {
                    styleid = "0";
                }
                // Rebuilt from all four ids, so picking one filter keeps the others; for example
                // style id "3" with the rest "0" gives
                // "&s=-1=1-and-style=3-and-local=0-and-space=0-and-color=0".
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                addContent();
                // The panel is open at this point, so this call takes the close branch and colours
                // all four buttons with color4; the next line colours the style button with color1
                // again.
                styleFragment();
                style_btn.setTextColor(res.getColor(R.color.color1));
            }
        });
        apart_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Resources res = getResources();
                String[] aparts = spaces;
                apart_btn.setText(aparts[position]);
                currentPage = 1;
                if (pictype != null) {
                    // Same lookup as for style, over the server's spaces list, with the result
                    // stored in spaceid.
                    for (int i = 0; i < pictype.getspaces().size(); i++) {
                        if (aparts[position].trim().equals(pictype.getspaces().get(i).getvalue().trim())) {
                            spaceid = pictype.getspaces().get(i).getid();
                            break;
                        }
                    }
                }
                if (apart_btn.getText() == "不限" || apart_btn.getText() == "户型") {
                    spaceid = "0";
                }
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                addContent();
                // Closes the open room-type panel; the next line colours its button with color1
                // again.
                apartFragment();
                apart_btn.setTextColor(res.getColor(R.color.color1));
            }
        });
        area_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Resources res = getResources();
                String[] area = locals;
                area_btn.setText(area[position]);
                currentPage = 1;
                if (pictype != null) {
                    // Same lookup as for style, over the server's locals list, with the result
                    // stored in localid.
                    for (int i = 0; i < pictype.getlocals().size(); i++) {
                        if (area[position].trim().equals(pictype.getlocals().get(i).getvalue().trim())) {
                            localid = pictype.getlocals().get(i).getid();
                            break;
                        }
                    }
                }
                if (area_btn.getText() == "不限" || area_btn.getText() == "区域") {
                    localid = "0";
                }
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                addContent();
                // Closes the open area panel; the next line colours its button with color1 again.
                areaFragment();
                area_btn.setTextColor(res.getColor(R.color.color1));
            }
        });
        color_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Resources res = getResources();
                // Reads the label from color_2 at the tapped position, while the grid itself shows
                // color_1, so both arrays are indexed by the same grid position.
                String[] color = GridArrayResources.color_2();
                color_btn.setText(color[position]);
                currentPage = 1;
                if (pictype != null) {
                    // Matches the color_2 label against the server's colour values to find
                    // colorid; with no match it keeps its previous value.
                    for (int i = 0; i < pictype.getcolors().size(); i++) {
                        if (color[position].trim().equals(pictype.getcolors().get(i).getvalue().trim())) {
                            colorid = pictype.getcolors().get(i).getid();
                            break;
                        }
                    }
                }
                if (color_btn.getText() == "不限" || color_btn.getText() == "颜色") {
                    colorid = "0";
                }
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                addContent();
                // Closes the open colour panel; the next line colours its button with color1
                // again.
                colorFragment();
                color_btn.setTextColor(res.getColor(R.color.color1));
            }
        });
    }
}
