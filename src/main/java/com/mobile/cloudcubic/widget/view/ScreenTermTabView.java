/*
 * A four-tab version of the strip: each tab is a clickable container with a label and an indicator
 * whose background switches between icon_down_sel and icon_down_nor. A tap gives the tapped label
 * wuse37 and the selected drawable, resets the other three to wuse44 and the normal drawable, then
 * calls the matching onScreenTabCick method if a listener is set. setClearStyle deselects all four
 * tabs, setStyle restyles only the first three labels, and setSettingTable hides tabs flagged with
 * zero. All views are found in init from each constructor, so setters and styling methods can be
 * called right after construction.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class ScreenTermTabView extends LinearLayout implements View.OnClickListener {
    /**
     * Optional; it stays null until setOnTabClick is called, and until then clicks only restyle
     * the tabs.
     */
    private onScreenTabCick onTabClick;
    /**
     * 成员变量
     */
    private Context mContext;
    private LinearLayout tableftLinear, tabcenterLinear,tabrightLinear,tabrightLinear1;
    private TextView tableft,tabcenter,tabright,tabright1;
    private View tableftView,tabcenterView,tabrightView,tabrightView1;
    public ScreenTermTabView(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }

    public ScreenTermTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ScreenTermTabView(Context context, AttributeSet attrs, int defStyle)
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
        // The layout must supply all four container, label and indicator ids, otherwise the
        // setOnClickListener calls below throw NullPointerException.
        inflate(mContext, R.layout.all_screentermtab_view, this);
        tableftLinear =  findViewById(R.id.tableft_linear);
        tabcenterLinear =  findViewById(R.id.tabcenter_linear);
        tabrightLinear =  findViewById(R.id.tabright_linear);
        tabrightLinear1=  findViewById(R.id.tabright1_linear);
        tableft =  findViewById(R.id.tableft_tx);
        tabcenter =  findViewById(R.id.tabcenter_tx);
        tabright =  findViewById(R.id.tabright_tx);
        tabright1=  findViewById(R.id.tabright1_tx);

        tableftView =  findViewById(R.id.tableft_view);
        tabcenterView =  findViewById(R.id.tabcenter_view);
        tabrightView =  findViewById(R.id.tabright_view);
        tabrightView1 =  findViewById(R.id.tabright1_view);

        // Listeners go on the containers, so onClick receives a container id and switches on those
        // four ids.
        tableftLinear.setOnClickListener(this);
        tabcenterLinear.setOnClickListener(this);
        tabrightLinear.setOnClickListener(this);
        tabrightLinear1.setOnClickListener(this);
    }


    /**
     * Sets all four labels at once; the selection styling is not changed.
     */
    public void setContent(String tableft,String tabcenter,String tabright,String tabright1){
        this.tableft.setText(tableft);
        this.tabcenter.setText(tabcenter);
        this.tabright.setText(tabright);
        this.tabright1.setText(tabright1);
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

    public void setRight1(String tabright1){
        this.tabright1.setText(tabright1);
    }

    @Override
    public void onClick(View v)
    {
        Resources resources =getResources();
        // Each case repaints every tab, not just the ones that changed, so the result does not
        // depend on which tab was selected before.
        switch (v.getId()){
            case R.id.tableft_linear:
                tableft.setTextColor(resources.getColor(R.color.wuse37));
                tabcenter.setTextColor(resources.getColor(R.color.wuse44));
                tabright.setTextColor(resources.getColor(R.color.wuse44));
                tabright1.setTextColor(resources.getColor(R.color.wuse44));
                tableftView.setBackgroundResource(R.drawable.icon_down_sel);
                tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
                tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
                tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);
                // Styling is applied before the callback, so a listener that reads or overrides
                // the look sees the new state.
                if(onTabClick!=null){
                    onTabClick.tabLeft();
                }

                break;
            case R.id.tabcenter_linear:
                tableft.setTextColor(resources.getColor(R.color.wuse44));
                tabcenter.setTextColor(resources.getColor(R.color.wuse37));
                tabright.setTextColor(resources.getColor(R.color.wuse44));
                tabright1.setTextColor(resources.getColor(R.color.wuse44));
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);
                tabcenterView.setBackgroundResource(R.drawable.icon_down_sel);
                tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
                tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);
                if(onTabClick!=null){
                    onTabClick.tabCenter();
                }

                break;
            case R.id.tabright_linear:
                tableft.setTextColor(resources.getColor(R.color.wuse44));
                tabcenter.setTextColor(resources.getColor(R.color.wuse44));
                tabright.setTextColor(resources.getColor(R.color.wuse37));
                tabright1.setTextColor(resources.getColor(R.color.wuse44));
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);
                tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
                tabrightView.setBackgroundResource(R.drawable.icon_down_sel);
                tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);
                if(onTabClick!=null){
                    onTabClick.tabRight();
                }
                break;
            // The fourth tab has its own callback, tabRight1, which the three-tab strip's
            // interface does not have.
            case R.id.tabright1_linear:
                tableft.setTextColor(resources.getColor(R.color.wuse44));
                tabcenter.setTextColor(resources.getColor(R.color.wuse44));
                tabright.setTextColor(resources.getColor(R.color.wuse44));
                tabright1.setTextColor(resources.getColor(R.color.wuse37));
                tableftView.setBackgroundResource(R.drawable.icon_down_nor);
                tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
                tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
                tabrightView1.setBackgroundResource(R.drawable.icon_down_sel);
                if(onTabClick!=null){
                    onTabClick.tabRight1();
                }
                break;
        }
    }


    /**
     * Uses the same three-way scheme as the three-tab strip: the chosen index gets color2 with a
     * selected background, and the others get colorblue with hidden backgrounds. The fourth label
     * and all indicators are left as they are, and indices outside 0–2 do nothing.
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
     * Unlike the three-tab strip, clearing here leaves no tab selected: all labels become wuse44
     * and all indicators icon_down_nor. No callback fires.
     */
    public void setClearStyle() {
        Resources resources = getResources();
        tableft.setTextColor(resources.getColor(R.color.wuse44));
        tabcenter.setTextColor(resources.getColor(R.color.wuse44));
        tabright.setTextColor(resources.getColor(R.color.wuse44));
        tabright1.setTextColor(resources.getColor(R.color.wuse44));
        tableftView.setBackgroundResource(R.drawable.icon_down_nor);
        tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
        tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
        tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);
    }

    /**
     * @param tabLeft 左边分页按钮
     * @param tabCenter 中间分页按钮
     * @param tabRight 右边分页按钮
     * @param tabRight1 最右边分页按钮
     */
    public void setSettingTable(int tabLeft, int tabCenter, int tabRight,int tabRight1)
    {
        // Only zero has an effect; a nonzero value never makes a gone tab visible again.
        if (tabLeft == 0) {
            tableftLinear.setVisibility(GONE);
        }
        if (tabCenter == 0) {
            tabcenterLinear.setVisibility(GONE);
        }
        if (tabRight == 0) {
            tabrightLinear.setVisibility(GONE);
        }
        if (tabRight1 == 0) {
            tabrightLinear1.setVisibility(GONE);
        }
    }

    /**
     * One callback per tab, each invoked after restyling; implementers must provide all four.
     */
    public interface onScreenTabCick{
        void tabLeft();
        void tabCenter();
        void tabRight();
        void tabRight1();
    }

    /**
     * Replaces any previous listener; passing null turns notifications off.
     */
    public void setOnTabClick(onScreenTabCick onTabClick){
        this.onTabClick=onTabClick;
    }
}
