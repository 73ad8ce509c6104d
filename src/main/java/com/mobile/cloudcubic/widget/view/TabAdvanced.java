/*
 * A three-segment tab bar. It inflates a layout that holds three buttons and lets the caller set
 * their labels. On a click it restyles all three buttons so only the pressed one shows the
 * selected color and background, then tells an optional listener which segment was chosen.
 * setStyle applies the same three visual states from code without calling the listener, so a host
 * can preselect a segment silently, while onClick both restyles and notifies.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;

public class TabAdvanced extends LinearLayout implements View.OnClickListener {
    /**
     * Context kept from the constructor so init can inflate the layout. Every constructor stores
     * it before calling init, because init reads it.
     */
    private Context mContext;
    private Button tableft, tabcenter, tabright;

    public TabAdvanced(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Constructor used when the view is inflated from XML. Like the others, it sets mContext
     * before init runs.
     */
    public TabAdvanced(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public TabAdvanced(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view itself and wires all three buttons to this click
     * listener. It must run before any setter, since setContent, setLeft, setStyle and the others
     * use the button fields directly.
     */
    private void init() {
        inflate(mContext, R.layout.all_tabadvanced_view, this);
        tableft = (Button) findViewById(R.id.tableft_btn);
        tabcenter = (Button) findViewById(R.id.tabcenter_btn);
        tabright = (Button) findViewById(R.id.tabright_btn);
        tableft.setOnClickListener(this);
        tabcenter.setOnClickListener(this);
        tabright.setOnClickListener(this);
    }

    /****
     * 初始化文字
     * @param left  左侧
     * @param center 中间
     * @param right  右侧
     */
    public void setContent(String left, String center, String right) {
        // Replaces all three labels at once and leaves the selected styling untouched, so
        // relabelling does not change which segment looks active.
        tableft.setText(left);
        tabcenter.setText(center);
        tabright.setText(right);
    }

    /***
     * 设置左侧文字
     *
     * @param left
     */
    public void setLeft(String left) {
        tableft.setText(left);
    }

    /***
     * 设置中间文字
     *
     * @param center
     */
    public void setCenter(String center) {
        tabcenter.setText(center);
    }

    /***
     * 设置右侧文字
     *
     * @param right
     */
    public void setRight(String right) {
        tabright.setText(right);
    }

    /**
     * Each branch writes every button's text color and background, not just the pressed one, so
     * the previous selection is cleared without having to track it. Example: pressing the center
     * button gives the left button agenhidebk with colorblue, the center agencenterbk with color2,
     * and the right agenhidebk with colorblue, then calls tabCenter. The two ends use their own
     * selected drawables, agenleftbk and agenrightbk.
     */
    @Override
    public void onClick(View v) {
        Resources sysResources = getResources();
        switch (v.getId()) {
            case R.id.tableft_btn:
                tableft.setTextColor(sysResources.getColor(R.color.color2));
                tableft.setBackgroundResource(R.drawable.agenleftbk);
                tabcenter.setTextColor(sysResources.getColor(R.color.colorblue));
                tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
                tabright.setTextColor(sysResources.getColor(R.color.colorblue));
                tabright.setBackgroundResource(R.drawable.agenhidebk);
                // The restyling above has already happened, so the visual change occurs even when
                // no listener is registered.
                if (onTabClick != null)
                    onTabClick.tabLeft();
                break;
            case R.id.tabcenter_btn:
                tableft.setTextColor(sysResources.getColor(R.color.colorblue));
                tableft.setBackgroundResource(R.drawable.agenhidebk);
                tabcenter.setTextColor(sysResources.getColor(R.color.color2));
                tabcenter.setBackgroundResource(R.drawable.agencenterbk);
                tabright.setTextColor(sysResources.getColor(R.color.colorblue));
                tabright.setBackgroundResource(R.drawable.agenhidebk);
                if (onTabClick != null)
                    onTabClick.tabCenter();
                break;
            case R.id.tabright_btn:
                tableft.setTextColor(sysResources.getColor(R.color.colorblue));
                tableft.setBackgroundResource(R.drawable.agenhidebk);
                tabcenter.setTextColor(sysResources.getColor(R.color.colorblue));
                tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
                tabright.setTextColor(sysResources.getColor(R.color.color2));
                tabright.setBackgroundResource(R.drawable.agenrightbk);
                if (onTabClick != null)
                    onTabClick.tabRight();
                break;
        }
    }

    /****
     * 设置样式显示 0左 1中 2右侧
     *
     * @param position
     */
    public void setStyle(int position) {
        // Position 0 selects left, 1 center and 2 right, using the same drawables and colors as
        // onClick. Any other value changes nothing, and no listener method is called here.
        Resources sysResources = getResources();
        if (position == 0) {
            tableft.setTextColor(sysResources.getColor(R.color.color2));
            tableft.setBackgroundResource(R.drawable.agenleftbk);
            tabcenter.setTextColor(sysResources.getColor(R.color.colorblue));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(sysResources.getColor(R.color.colorblue));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (position == 1) {
            tableft.setTextColor(sysResources.getColor(R.color.colorblue));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(sysResources.getColor(R.color.color2));
            tabcenter.setBackgroundResource(R.drawable.agencenterbk);
            tabright.setTextColor(sysResources.getColor(R.color.colorblue));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (position == 2) {
            tableft.setTextColor(sysResources.getColor(R.color.colorblue));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(sysResources.getColor(R.color.colorblue));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(sysResources.getColor(R.color.color2));
            tabright.setBackgroundResource(R.drawable.agenrightbk);
        }
    }

    /****
     * 接口区域
     */
    private onTabCick onTabClick;

    /**
     * One callback per segment, each called only after the buttons have been restyled for that
     * segment.
     */
    public interface onTabCick {
        void tabLeft();

        void tabCenter();

        void tabRight();
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks, but clicks still restyle
     * the buttons.
     */
    public void setOnTabClick(onTabCick onTabClick) {
        this.onTabClick = onTabClick;
    }
}
