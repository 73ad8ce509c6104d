/*
 * Shows a horizontal, scrollable bar chart of percentages. Once XML inflation finishes, the view
 * inflates its own layout and feeds a RecyclerView from a list it shares with the inner adapter.
 * On every measure pass it hands the adapter a new bar-area height. addData and clearData edit the
 * shared list and notify the adapter, so they need onFinishInflate to have run first, because the
 * adapter is created there. Each bound item splits the name over two text lines and sizes its bar
 * in proportion to the value, which is capped at 100.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;

/**
 * 柱状图
 */
public class HistogramView extends LinearLayout {

    private RecyclerView dataRecyv;
    /**
     * The same list instance is passed to the adapter, so changes made here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<HistInfo> list = new ArrayList<>();
    private HistDataAdpater adpater;
    private LinearLayout line;

    /**
     * This is the only constructor, the XML form; all child lookups and the adapter are set up in
     * onFinishInflate, which runs only after inflation from a layout.
     */
    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.histogram_view, this);
        dataRecyv = findViewById(R.id.recyv_data);
        line = findViewById(R.id.line);

        adpater = new HistDataAdpater(getContext(), list);
        dataRecyv.setAdapter(adpater);
        dataRecyv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The bar area is the full height from the spec minus the label row (line, measured by
        // super.onMeasure just above) and 3dp. For example, a 300px spec, a 60px line and density
        // 2 give 300 - 60 - 6 = 234.
        int hight = MeasureSpec.getSize(heightMeasureSpec) - line.getMeasuredHeight() - dp2px(getContext(), 3);
        adpater.setHight(hight);
    }


    /**
     * dp转px
     * 通过传入的dp值与当前屏幕的密度进行转换后 获取到当前手机对应的px
     */
    public int dp2px(Context context, int value) {
        //拿到系统的密度值
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before the int cast truncates: density 2.75 and
        // 3dp give 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) (density * value + 0.5f);
    }

    /**
     * 添加数据
     *
     * @param count 百分比，超过100按100显示
     */
    public void addData(String name, String count) {

        HistInfo histInfo = new HistInfo();
        histInfo.name = name;
        histInfo.countStr = count;
        try {
            float c = Float.parseFloat(count);
            // If parsing fails, count keeps its default of 0, so the bar is flat while countStr
            // still shows the raw text.
            histInfo.count = c > 100 ? 100 : c;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        list.add(histInfo);
        // Rebinds every item; adpater is null until onFinishInflate has run.
        adpater.notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        adpater.notifyDataSetChanged();
    }

    public class HistInfo {

        public float count;
        public String countStr;
        public String name;
    }


    public class HistDataAdpater extends RecyclerView.Adapter<HistDataAdpater.Holder> {

        private Context context;
        private ArrayList<HistInfo> list;
        /**
         * Pixel height of the bar area, set from onMeasure; it is 0 until the first measure pass.
         */
        private int hight;

        public HistDataAdpater(Context context, ArrayList<HistInfo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public HistDataAdpater.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.hist_item, null);
            return new HistDataAdpater.Holder(view);
        }

        public void setHight(int hight) {
            this.hight = hight;
        }

        @Override
        public void onBindViewHolder(final HistDataAdpater.Holder holder, int position) {
            final HistInfo histInfo = list.get(position);
            String name = histInfo.name;
            // Names are split into lines of at most 4 characters. A name longer than 8 characters
            // shows characters 0-3, then 4-6 plus an ellipsis, so "ABCDEFGHIJ" gives "ABCD" /
            // "EFG…". A name of 5 to 8 characters puts the rest on the second line.
            if (name.length() > 8) {
                holder.nameTv1.setText(name.substring(0, 4));
                holder.nameTv2.setText(name.substring(4, 7) + "…");
                holder.nameTv2.setGravity(Gravity.CENTER);
            } else if (name.length() > 4 && name.length() <= 8) {
                holder.nameTv1.setText(name.substring(0, 4));
                // Every branch sets nameTv2, so a recycled holder does not keep the second
                // line from an earlier, longer name.
                holder.nameTv2.setText(name.substring(4, name.length()));
            } else {
                holder.nameTv1.setText(name);
                holder.nameTv2.setText("");
            }
            // This cast requires heightView's parent in hist_item to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) holder.heightView.getLayoutParams();
            holder.countTv.setText(histInfo.countStr + "%");
            // The top sixth of the area is kept free and the bar takes count percent of the rest,
            // rounded. With hight 234: 234 - 39 = 195, and count 50 gives 97.5 + 0.5, which
            // becomes 98px.
            layoutParams.height = (int) ((hight - hight / 6) * histInfo.count / 100 + 0.5);
            holder.heightView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            TextView nameTv1;
            TextView nameTv2;
            TextView countTv;
            View heightView;

            public Holder(View itemView) {
                super(itemView);

                nameTv1 = (TextView) itemView.findViewById(R.id.tv_name1);
                nameTv2 = (TextView) itemView.findViewById(R.id.tv_name2);
                countTv = (TextView) itemView.findViewById(R.id.tv_count);
                heightView = itemView.findViewById(R.id.height_view);
            }
        }
    }
}
