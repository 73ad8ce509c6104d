/*
 * Inflates a three-tab strip in which each tab is a clickable container holding a label and an
 * underline view, and reports taps to an optional onScreenTabCick listener. A tap recolours all
 * three tabs: the tapped one gets wuse37 text and underline, the others get wuse44 text and a
 * white underline, and then the matching callback runs. setClearStyle restores the left-selected
 * look without a callback, setStyle applies a separate background-based look to the labels, and
 * setSettingTable hides unused tabs. Every view reference is resolved in init from each
 * constructor, so setters work right after construction.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class ScreenButtonTabView extends LinearLayout implements View.OnClickListener {
    /**
     * Stays null until setOnTabClick is called; clicks before then still restyle the tabs but
     * notify nobody.
     */
    private onScreenTabCick onTabClick;
    /**
     * 成员变量
     */
    private Context mContext;
    private LinearLayout tableftLinear, tabcenterLinear,tabrightLinear;
    private TextView tableft,tabcenter,tabright;
    private View tableftView,tabcenterView,tabrightView;
    public ScreenButtonTabView(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }

    public ScreenButtonTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ScreenButtonTabView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * 初始化等
     */
    private void init()
    {
        // Attaches the layout directly to this LinearLayout. Every id looked up below must exist
        // in it, or the setOnClickListener calls that follow throw NullPointerException.
        inflate(mContext, R.layout.all_screenbutton_view, this);
        tableftLinear =  findViewById(R.id.tableft_linear);
        tabcenterLinear =  findViewById(R.id.tabcenter_linear);
        tabrightLinear =  findViewById(R.id.tabright_linear);
        tableft =  findViewById(R.id.tableft_tx);
        tabcenter =  findViewById(R.id.tabcenter_tx);
        tabright =  findViewById(R.id.tabright_tx);

        tableftView =  findViewById(R.id.tableft_view);
        tabcenterView =  findViewById(R.id.tabcenter_view);
        tabrightView =  findViewById(R.id.tabright_view);

        // Clicks are taken on the containers, not the labels, which is why onClick switches on the
        // container ids.
        tableftLinear.setOnClickListener(this);
        tabcenterLinear.setOnClickListener(this);
        tabrightLinear.setOnClickListener(this);
    }


    /**
     * Changes text only; it does not change which tab looks selected.
     */
    public void setContent(String tableft,String tabcenter,String tabright){
        this.tableft.setText(tableft);
        this.tabcenter.setText(tabcenter);
        this.tabright.setText(tabright);
    }

    public void setLeft(String tableft){
        this.tableft.setText(tableft);
    }

    public void setCenter(String tabcenter){
        this.tabcenter.setText(tabcenter);
    }

    public void setRight(String tabright){
        this.tabright.setText(tabright);
    }


    @Override
    public void onClick(View v)
    {
        Resources resources =getResources();
        // Any id other than the three containers matches no case and changes nothing.
        switch (v.getId()){
            case R.id.tableft_linear:
                tableft.setTextColor(resources.getColor(R.color.wuse37));
                tabcenter.setTextColor(resources.getColor(R.color.wuse44));
                tabright.setTextColor(resources.getColor(R.color.wuse44));
                tableftView.setBackgroundColor(resources.getColor(R.color.wuse37));
                tabcenterView.setBackgroundColor(resources.getColor(R.color.white));
                tabrightView.setBackgroundColor(resources.getColor(R.color.white));

                // The restyle happens before the callback, so the listener runs with the new
                // selection already applied.
                if(onTabClick!=null){
                    onTabClick.tabLeft();
                }

                break;
            case R.id.tabcenter_linear:
                tableft.setTextColor(resources.getColor(R.color.wuse44));
                tabcenter.setTextColor(resources.getColor(R.color.wuse37));
                tabright.setTextColor(resources.getColor(R.color.wuse44));
                tableftView.setBackgroundColor(resources.getColor(R.color.white));
                tabcenterView.setBackgroundColor(resources.getColor(R.color.wuse37));
                tabrightView.setBackgroundColor(resources.getColor(R.color.white));

                if(onTabClick!=null){
                    onTabClick.tabCenter();
                }

                break;
            case R.id.tabright_linear:
                tableft.setTextColor(resources.getColor(R.color.wuse44));
                tabcenter.setTextColor(resources.getColor(R.color.wuse44));
                tabright.setTextColor(resources.getColor(R.color.wuse37));
                tableftView.setBackgroundColor(resources.getColor(R.color.white));
                tabcenterView.setBackgroundColor(resources.getColor(R.color.white));
                tabrightView.setBackgroundColor(resources.getColor(R.color.wuse37));

                if(onTabClick!=null){
                    onTabClick.tabRight();
                }
                break;
        }
    }

    /**
     * Gives the chosen label color2 text and its own edge or centre background, and gives the
     * other two colorblue text with the hidden backgrounds. The underline views are untouched, and
     * an index outside 0–2 changes nothing.
     */
    public void setStyle(int index) {
        Resources resources = getResources();
        if (index == 0) {
            tableft.setTextColor(resources.getColor(R.color.color2));
            tableft.setBackgroundResource(R.drawable.agenleftbk);

            tabcenter.setTextColor(resources.getColor(R.color.colorblue));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);

            tabright.setTextColor(resources.getColor(R.color.colorblue));
            tabright.setBackgroundResource(R.drawable.agenhidebk);

        } else if (index == 1) {
            tableft.setTextColor(resources.getColor(R.color.colorblue));
            tableft.setBackgroundResource(R.drawable.agenhidebk);

            tabcenter.setTextColor(resources.getColor(R.color.color2));
            tabcenter.setBackgroundResource(R.drawable.agencenterbk);

            tabright.setTextColor(resources.getColor(R.color.colorblue));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (index == 2) {
            tableft.setTextColor(resources.getColor(R.color.colorblue));
            tableft.setBackgroundResource(R.drawable.agenhidebk);

            tabcenter.setTextColor(resources.getColor(R.color.colorblue));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);

            tabright.setTextColor(resources.getColor(R.color.color2));
            tabright.setBackgroundResource(R.drawable.agenrightbk);
        }
    }


    /**
     * Produces the same look as tapping the left tab but does not call the listener.
     */
    public void setClearStyle() {
        Resources resources = getResources();
        tableft.setTextColor(resources.getColor(R.color.wuse37));
        tabcenter.setTextColor(resources.getColor(R.color.wuse44));
        tabright.setTextColor(resources.getColor(R.color.wuse44));
        tableftView.setBackgroundColor(resources.getColor(R.color.wuse37));
        tabcenterView.setBackgroundColor(resources.getColor(R.color.white));
        tabrightView.setBackgroundColor(resources.getColor(R.color.white));
    }

    /**
     * @param tabLeft 左边分页按钮
     * @param tabCenter 中间分页按钮
     * @param tabRight 右边分页按钮
     */
    public void setSettingTable(int tabLeft, int tabCenter, int tabRight)
    {

        // A zero hides that tab. Any other value leaves its visibility as it is, so a tab hidden
        // earlier stays hidden after a later call.
        if (tabLeft == 0) {
            tableftLinear.setVisibility(GONE);
        }
        if (tabCenter == 0) {
            tabcenterLinear.setVisibility(GONE);
        }
        if (tabRight == 0) {
            tabrightLinear.setVisibility(GONE);
        }
    }

    /**
     * One callback per tab, each called after the strip has been restyled for that tab.
     */
    public interface onScreenTabCick{
        void tabLeft();
        void tabCenter();
        void tabRight();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnTabClick(onScreenTabCick onTabClick){
        this.onTabClick=onTabClick;
    }
}
