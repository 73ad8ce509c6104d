/*
 * Single-row adapter (getCount is 1) that builds the whole home screen: an optional divider line,
 * an auto-rotating image banner with dot indicators, and a three-column grid of module icons. The
 * banner is built only on the first getView where inzo is 0, using two sets of ImageViews over
 * mImageRes given to HomeViewPagerAdapter. A Handler advances the pager one page every delay
 * milliseconds, and an attach/detach listener restarts or stops that timer. Icon clicks go through
 * DecorationIconAdapter's callback: non-users are sent to login, the ids -1 entry opens a dialog
 * or the all-applications screen, and every other module is opened through
 * AllHomeIntentEntityUtils by its menucode.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeViewPagerAdapter;
import com.mobile.cloudcubic.fragment.decoration.DecorationAllApplicationActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 主页适配器
 */

@SuppressLint("HandlerLeak")
public class DecorationHomeAdapter extends BaseAdapter{
    /**
     * Passed unchanged to the all-applications screen when the ids -1 module is clicked.
     */
    private ArrayList<Home> home;
    private int resourceId; //item的布局文件
    private Context mContext;//上下文
    private LayoutInflater inflater;
    /**
     * 1 hides the divider; 0 builds the banner and is then changed to 2, so later getView calls
     * skip the banner setup.
     */
    private int inzo; //是否含有上头信息
    private int mScreenWidth;
    private int clientStatus; //客户端类型
    private ArrayList<HomeModular> modulars;

    /**
     * Message code for the banner timer; removeMessages(AUTO) cancels every pending tick.
     */
    private final int AUTO = 0;//计时器的标记
    /**
     * Milliseconds between automatic banner advances.
     */
    private final long delay = 3000;//计时器delay时间

    private ViewPager mViewpager;
    /**
     * Two rows of ImageViews with one view per drawable in each row, given together to
     * HomeViewPagerAdapter.
     */
    private ImageView[][] mImageViews; // 用两组是因为进行循环轮播
    private ImageView[] mDots; // 图片下面的小圆点
    private LinearLayout layoutDots;

    private HomeViewPagerAdapter mViewPagerAdp;

    /**
     * Banner drawables; their count sets the number of dots and the modulus used to map a pager
     * position to a dot.
     */
    private int[] mImageRes = new int[]{
            R.drawable.home_adverione,
            R.drawable.home_adveritwo,
            R.drawable.home_adverithree,
    };

    /**
     * Dot size in pixels, scaled from a 27 px size on a 1080 px wide screen.
     */
    private int newWidth;
    private int width;

    /**
     * newWidth is width / 1080, rounded half-up to 6 decimals, times 27, then truncated. For
     * example, 1440 px gives 1.333333 * 27 = 35.99999, which becomes 35; 1080 px gives 27.
     */
    public DecorationHomeAdapter (Context context,ArrayList<Home> home,int resourceId, ArrayList<HomeModular> modulars, int inzo, int mScreenWidth, int clientStatus) {
        this.mContext = context;
        this.home = home;
        this.resourceId = resourceId;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inzo = inzo;
        this.mScreenWidth = mScreenWidth;
        this.clientStatus = clientStatus;
        this.modulars = modulars;
        width = mContext.getResources().getDisplayMetrics().widthPixels;
        newWidth = (int) (divideWidth(width,1080,6)*27);
    }

    @Override
    public int getCount() {
        // The entire home layout is one row, so getView always receives position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View topView;
        GridViewScroll homeGrid;
        FrameLayout imgRelaa;
        RecyclerView mRecyclerGird;
        // The holder caches four views, but mViewpager and layoutDots are kept in fields and
        // assigned only when a new row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            topView = convertView.findViewById(R.id.top_view);
            homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);
            imgRelaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
            mViewpager = (ViewPager) convertView.findViewById(R.id.viewpagerv);//图片轮播
            layoutDots = (LinearLayout) convertView.findViewById(R.id.dotLayout); //图片下面小圆点的布局
            mRecyclerGird = (RecyclerView) convertView.findViewById(R.id.decoration_framework_list);

            ViewHolder holder = new ViewHolder(topView, imgRelaa, homeGrid, mRecyclerGird);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            topView = holder.topView;
            homeGrid = holder.homeGrid;
            mRecyclerGird = holder.mRecyclerGird;
            imgRelaa = holder.img_relaa;
        }

        // Only the first row may show the divider; with one row, inzo alone decides.
        if(position !=0){
            topView.setVisibility(View.GONE);
        } else {
            if (inzo == 1) {
                topView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.VISIBLE);
                // The divider is a 1 px line with a top margin of 2.9% of the display width, for
                // example 31 px on a 1080 px display.
                int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(0, (int) (width * 0.029f),0,0);
                topView.setLayoutParams(params);
                topView.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
            }
        }

        // Setting inzo to 2 here keeps a later getView from adding a second set of dots or
        // restarting the pager setup.
        if (inzo == 0) {
            inzo = 2;
            imgRelaa.setVisibility(View.VISIBLE);
            // Banner height is 23% of the supplied screen width, for example 248 px for 1080.
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.23f), imgRelaa);

            // Every dot starts with the "selected" drawable and the current one gets "normal";
            // setCurrentDot uses the same convention.
            mDots = new ImageView[mImageRes.length]; //先要实例化mDots
            for (int i = 0; i < mImageRes.length; i++) {
                ImageView iv = new ImageView(mContext);
                iv.setLayoutParams(new AbsListView.LayoutParams(newWidth, newWidth));//设置高宽
                iv.setImageResource(R.drawable.selected); //设置图片显示
                layoutDots.addView(iv);//添加圆点
                mDots[i] = iv;
            }

            mDots[0].setImageResource(R.drawable.normal);// 初始时首页为第一片
            /**
             * 实例化辅助修改显示片的mImageView
             */
            mImageViews = new ImageView[2][];
            mImageViews[0] = new ImageView[mImageRes.length];
            mImageViews[1] = new ImageView[mImageRes.length];
            //给辅助修改显示片添加显示图片
            for (int j = 0; j < mImageViews.length; j++) {  //顺序显示为0,1,[0,1]
                for (int i = 0; i < mImageViews[j].length; i++) {
                    final ImageView iv = new ImageView(mContext);  //实例化mImageView，并在下边指定i.setScaleType(ScaleType.FIT_XY);充满全屏
                    iv.setImageResource(mImageRes[i]);//给每个iv指定显示图片
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, OperatingInstructionsActivity.class));
                        }
                    });
                    mImageViews[j][i] = iv;
                }
            }

            /**
             * 给mViewPagerAdp对象设置图片数据
             */
            mViewPagerAdp = new HomeViewPagerAdapter(mImageViews, mImageRes);

            /**
             * 给mViewpager对象设置适配器
             */
            mViewpager.setAdapter(mViewPagerAdp);
            // Starts at position 150 (3 * 50) so there is room to swipe backwards; 150 % 3 = 0
            // lines the first dot up with the first image.
            mViewpager.setCurrentItem(mImageRes.length * 50);
            // The first tick is queued here; each later tick is requeued by the handler.
            handler.sendEmptyMessageDelayed(AUTO, delay); //首次运行时的计时器
            mViewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removing before sending leaves at most one pending tick, so re-attaching
                    // does not speed up the rotation.
                    handler.removeMessages(AUTO);
                    handler.sendEmptyMessageDelayed(AUTO, delay);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeMessages(AUTO);
                }
            });
            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setCurrentDot(position % mImageRes.length);//传过来的position是一直在增加的，而现在要显示的是小圆点，只有3个，所以只要模上3
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // Rounds the module count up to a multiple of 3 so the last grid row is full. For example,
        // 7 modules give 9 cells, 6 stay 6, and 0 stay 0. The padded count goes to
        // DecorationIconAdapter.
        int count = modulars.size();
        int modulo = count%3;
        int inflations = modulo ==0 ? count:count+(3-modulo);
        // The RecyclerView grid replaces the GridViewScroll, which stays hidden.
        mRecyclerGird.setVisibility(View.VISIBLE);
        homeGrid.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                /*是否允许垂直方向滚动 设为false - 已经在ScrollView中不允许Recyclerview滚动*/
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(gridLayoutManager);
        // The decoration sets all offsets to zero, so icons get no extra spacing.
        FrameWorkItemDecoration itemDecoration = new FrameWorkItemDecoration();
        mRecyclerGird.addItemDecoration(itemDecoration);
        DecorationIconAdapter decorationIcon = new DecorationIconAdapter(mContext, R.layout.home_view_icon_item, modulars, inflations);
        mRecyclerGird.setAdapter(decorationIcon);
        decorationIcon.setDecorationIcon(new DecorationIconAdapter.DecorationIcon() {
            @Override
            public void itemClick(int position) {
                // Padding cells past the real modules ignore clicks.
                if (position >= modulars.size()) return;
                // Users who fail the check go to the login screen with loginError set to 5 first.
                if(Utils.isUser((Activity) mContext)) {
                    HomeModular homeModular = modulars.get(position);
                    // Module id -1 has no target of its own: with the permission a contact dialog
                    // is shown, and without it the all-applications screen opens with the client
                    // type, home list and modules.
                    if (homeModular.ids == -1) {

                        if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                            new AlertDialog(mContext).builder().setTitle(mContext.getResources().getString(R.string.activity_name))
                                    .setMsg("您还没有任何身份，添加更多模版，请致电官方客服电话：400-123-4567")
                                    .setPositiveButton("立即拨打", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            DialPhoneConstants.getInstance().setDial(mContext, "4001234567");
                                        }
                                    }).setNegativeButton("暂不需要", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).show();

                        } else {
                            DecorationAllApplicationActivity.IsLongClick = "C";
                            Intent intent = new Intent();
                            intent.putExtra("client", clientStatus);
                            intent.putExtra("modular_home", home);
                            intent.putExtra("modular", modulars);
                            intent.setClass(mContext, DecorationAllApplicationActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else {

                        // Every other module is opened through the shared router by its menucode
                        // and name.
                        AllHomeIntentEntityUtils.goToIntent(mContext, homeModular.menucode, homeModular.name, clientStatus, true);
                    }
                }else{
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                }
            }
        });

        return convertView;
    }

    /**
     * double型数据相除
     * @param first,second,digits:被除数，除数，精确度
     */
    public double divideWidth(int first, int second, int digits) {

        // Divides with BigDecimal built from decimal strings, keeping digits decimal places with
        // half-up rounding; for example, 720 / 1080 with 6 digits gives 0.666667. A zero divisor
        // throws ArithmeticException.
        BigDecimal num1 = new BigDecimal(Double.toString(first));

        BigDecimal num2 = new BigDecimal(Double.toString(second));

        return num1.divide(num2,digits,BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * Gives the dot at positon the "normal" drawable and every other dot "selected"; an index
     * outside the dot range leaves all dots "selected".
     */
    private void setCurrentDot(int positon) {
        for (int i = 0; i < mDots.length; i++) {
            if (i == positon) {
                mDots[i].setImageResource(R.drawable.normal);
            } else {
                mDots[i].setImageResource(R.drawable.selected);
            }
        }
    }

    /**
     * Each AUTO message moves the pager forward one page and queues the next one, so the rotation
     * keeps going until removeMessages stops it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUTO:
                    mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1);
                    handler.sendEmptyMessageDelayed(AUTO, delay);
                    break;
            }
        }
    };

    /**
     * Caches the views looked up on inflation so a reused convertView skips findViewById.
     */
    class ViewHolder{
        View topView;
        FrameLayout img_relaa;
        GridViewScroll homeGrid;
        RecyclerView mRecyclerGird;

        public ViewHolder(View topView, FrameLayout img_relaa, GridViewScroll homeGrid, RecyclerView mRecyclerGird) {
            this.topView = topView;
            this.img_relaa = img_relaa;
            this.homeGrid = homeGrid;
            this.mRecyclerGird = mRecyclerGird;
        }
    }

    /**
     * Zero offsets on all sides, so grid cells sit edge to edge.
     */
    class FrameWorkItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
        }
    }
}
