/*
 * Lists contacts grouped into runs of equal eCode and lets the user ask to add each one. A row
 * shows its eCode as a header when it starts a run, and a divider line otherwise, so a code that
 * appears in two places in the list gets two headers. Each getCount call rebuilds signs with the
 * first position of every run. contain searches signs and stores the match for getScrollPosition,
 * so it only sees runs counted by an earlier getCount. Taps on a row's add controls pass the row
 * position to the LocalBookOperation callback.
 */
package com.mobile.cloudcubic.im.newchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

public class LocalAddressBookAdatper extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<LinkManInfo> list;
    private LayoutInflater inflater;
    /**
     * Null until setLocalBookOperation is called, and taps are ignored while it is null.
     */
    private LocalBookOperation operation = null;
    /**
     * One entry per run of equal eCode, in list order, each holding the run's code and first
     * index.
     */
    private List<Sign> signs = new ArrayList<>();
    /**
     * Set only by a successful contain call and 0 before one; getScrollPosition returns it.
     */
    private int position;

    public LocalAddressBookAdatper(Context context, ArrayList<LinkManInfo> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Cleared first so repeated getCount calls do not add duplicates. For eCodes A, A, B, C, C
        // the loop yields (A,0), (B,2), (C,3).
        signs.clear();
        for (int i = 0; i < list.size(); i++) {
            String eCode = list.get(i).eCode;
            if (i <= 0) {
                signs.add(new Sign(eCode, i));
            } else {
                String eCode1 = list.get(i - 1).eCode;
                if (!eCode.equals(eCode1)) {
                    signs.add(new Sign(eCode, i));
                }
            }
        }
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row keeps its ViewHolder in its tag, so the findViewById lookups run once per
        // inflated view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.im_new_chat_local_address_book_item, null);
            holder = new ViewHolder();
            holder.headIv = (ImageActi) convertView.findViewById(R.id.iv_head);
            holder.nametv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.lineView = convertView.findViewById(R.id.line_view);
            holder.addTv = (TextView) convertView.findViewById(R.id.tv_add);
            holder.addBtn = (Button) convertView.findViewById(R.id.btn_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinkManInfo linkManInfo = list.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(linkManInfo.headUrl, holder.headIv, R.drawable.default_portrait);
        holder.nametv.setText(linkManInfo.name);
        // Both controls share this adapter as listener and carry the row position in their tag,
        // which is reset on every bind because a recycled view may still hold an older position.
        holder.addBtn.setOnClickListener(this);
        holder.addBtn.setTag(position);
        holder.addTv.setOnClickListener(this);
        holder.addTv.setTag(position);

        // Status 0 enables adding with "添加", 1 disables the button and shows "已发送" on the lighter
        // background, 2 hides the text and the button shows "已添加". Any other value leaves whatever
        // the recycled view last showed.
        switch (linkManInfo.requestStatus) {
            case 0:
                // Clears text a recycled row may still show from status 2.
                holder.addBtn.setText("");
                holder.addTv.setText("添加");
                holder.addBtn.setEnabled(true);
                holder.addTv.setVisibility(View.VISIBLE);
                holder.addTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifameblue));
                break;
            case 1:
                holder.addBtn.setText("");
                holder.addBtn.setEnabled(false);
                holder.addTv.setVisibility(View.VISIBLE);
                holder.addTv.setText("已发送");
                holder.addTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifameblue_light));
                break;
            case 2:
                holder.addBtn.setEnabled(false);
                holder.addTv.setVisibility(View.GONE);
                holder.addBtn.setText("已添加");
                break;
        }

        // The header shows on position 0 and wherever the code differs from the row above; other
        // rows show the divider instead.
        String eCode = list.get(position).eCode;
        if (position <= 0) {
            holder.lineView.setVisibility(View.GONE);
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(eCode);
        } else {
            String eCode1 = list.get(position - 1).eCode;
            if (eCode.equals(eCode1)) {
                holder.titleTv.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.titleTv.setText(eCode);
                holder.lineView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    class ViewHolder {
        ImageActi headIv;
        TextView nametv;
        TextView addTv;
        TextView titleTv;
        View lineView;
        Button addBtn;
    }

    @Override
    public void onClick(View view) {
        if (operation != null) {
            // The tag is the Integer position set in getView, so the callback gets an index into
            // list.
            operation.add((Integer) view.getTag());
        }
    }

    public void setLocalBookOperation(LocalBookOperation operation) {
        this.operation = operation;
    }

    /**
     * 本地通讯录操作
     */
    public interface LocalBookOperation {
        /**
         * Receives the list position of the row whose add control was tapped.
         */
        void add(int position);
    }

    private class Sign {
        String str;
        int position;

        public Sign(String str, int position) {
            this.str = str;
            this.position = position;
        }
    }
    public int getScrollPosition() {
        return position;
    }

    /**
     * Linear search where the first matching run wins. With the signs above, contain("B") sets
     * position to 2 and returns true, and a miss leaves position unchanged.
     */
    public boolean contain(String str) {
        for (int i = 0; i < signs.size(); i++) {
            Sign sign = signs.get(i);
            if (sign.str.equals(str)) {
                position = sign.position;
                return true;
            }
        }
        return false;
    }
}
