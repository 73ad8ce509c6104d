/*
 * Backs a list whose first row is a header grid of sortable columns and whose following rows each
 * show one ranking entry's values in a grid with the same column count. Tapping a sortable header
 * cell changes the flags in the shared currency list and asks the DataSort listener to sort
 * descending or ascending. It then redraws the list, so the header adapter shows the new arrows.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.List;

public class SignCnDesignRankListAdapter extends BaseAdapter {
    private List<SignCnDesignRankList> designlist;
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;
    /**
     * Index in currlist of the column currently marked as selected; it starts as the constructor's
     * num and moves to each newly chosen sortable column.
     */
    private int isCurrent;
    private int colCount;
    /**
     * Header column descriptors; header clicks change their isTrue and isUpDown flags in place,
     * and SignCnDesignRankSortAdapter reads them back when drawing.
     */
    private List<SignCnDesignRankList.Currency> currlist;

    public SignCnDesignRankListAdapter(Activity context, List<SignCnDesignRankList> list, int id, int num, int colcount, List<SignCnDesignRankList.Currency> currlist) {
        this.designlist = list;
        this.mContext = context;
        this.resourceId = id;
        this.isCurrent = num;
        this.colCount = colcount;
        this.currlist = currlist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One extra row for the header: position 0 is the header and position n shows designlist
        // entry n - 1, so an empty designlist still gives one row.
        return designlist.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return designlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.grid = (GridViewScroll) convertView.findViewById(R.id.board_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Column count and size are set on every call because a recycled view may come from either
        // kind of row.
        holder.grid.setNumColumns(colCount);
        // The cast requires the grid's parent in the row layout to be a LinearLayout.
        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) holder.grid.getLayoutParams();
        // Integer division first: with dynamicWidth 1082 and colCount 7 this is 1082 / 5 = 216,
        // times 7 = 1512, plus dip2px(mContext, 30).
        Params.width = DynamicView.dynamicWidth(mContext) / 5 * colCount + ViewUtils.dip2px(mContext, 30);
        Params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.grid.setLayoutParams(Params);
        if (position == 0) {
            holder.grid.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
            SignCnDesignRankSortAdapter adapter = new SignCnDesignRankSortAdapter(
                    mContext, currlist, R.layout.home_board_signcn_design_sorlt_item);
            holder.grid.setAdapter(adapter);
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position1, long l) {
                    if (position == 0) {
                        SignCnDesignRankList.Currency currency = currlist.get(position1);
                        // Columns whose isSort is not 1 ignore taps.
                        if (currency.isSort == 1) {
                            // Selecting a new column sorts descending and marks it selected in the
                            // down state. It then clears the flags of the column at isCurrent and
                            // records the new index.
                            if (currency.isTrue != 1) {//第一次点击
                                sortlistener.Descending(currency.pinyin, currency.value);//降序
                                currency.setIsTrue(1);
                                currency.setIsUpDown(2);
                                SignCnDesignRankList.Currency currencyc = currlist.get(isCurrent);
                                currencyc.setIsTrue(0);
                                currencyc.setIsUpDown(0);
                                currlist.set(isCurrent, currencyc);
                                isCurrent = position1;
                            } else if (currency.isUpDown == 1) {
                                sortlistener.Descending(currency.pinyin, currency.value);
                                currency.setIsUpDown(2);
                            } else if (currency.isUpDown == 2) {
                                sortlistener.Ascending(currency.pinyin, currency.value);
                                currency.setIsUpDown(1);
                            }
                            // Redraws every row, so row 0 builds a fresh header adapter that reads
                            // the updated flags.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            // Background and click listener are reset here because this view may be a recycled
            // header row that still carries the header color and listener.
            holder.grid.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            SignCnDesignRankValueAdapter adapter = new SignCnDesignRankValueAdapter(
                    mContext, designlist.get(position - 1).currency, R.layout.home_board_signcn_design_text_item);
            holder.grid.setAdapter(adapter);
            holder.grid.setOnItemClickListener(null);
        }
        return convertView;
    }

    /**
     * Must be set through setSortListener before a sortable header cell is tapped, since the click
     * handler calls it without a null check.
     */
    private DataSort sortlistener;//排序

    public void setSortListener(DataSort sort) {
        this.sortlistener = sort;
    }

    /**
     * 排序
     */
    public interface DataSort {
        /**
         * Both methods receive the tapped column's pinyin as lable and its display text as value.
         */
        void Descending(String lable, String value);//降序

        void Ascending(String lable, String value);//升序
    }

    class ViewHolder {
        GridViewScroll grid;
    }
}
