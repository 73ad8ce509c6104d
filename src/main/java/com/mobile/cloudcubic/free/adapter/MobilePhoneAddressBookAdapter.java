/*
 * Lists phone contacts as SortModel entries, each showing an avatar bitmap, real name and user
 * name, grouped under letter headers. In multi-select mode each row also shows a checked or
 * unchecked mark taken from checkSelect. The header logic comes from the SectionIndexer methods: a
 * row shows its letter only when it is the first row whose sort letter matches its own.
 * updateListView swaps in a whole new list and refreshes the view.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/*
 * 手机通讯录适配器
 */
@SuppressLint({"DefaultLocale", "InflateParams"})
public class MobilePhoneAddressBookAdapter extends BaseAdapter implements SectionIndexer {

    private List<SortModel> list = null;
    private Context mContext;
    // Any value above 0 shows the selection marks; 0 or below hides them.
    private int Multiselect;

    public MobilePhoneAddressBookAdapter(Context context, List<SortModel> list, int Multiselect) {
        mContext = context;
        this.list = list;
        this.Multiselect = Multiselect;
    }

    // Swaps the list reference rather than copying it. getCount, getView and the section lookups
    // then read the new list.
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SortModel sortModel = list.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.free_staff_mobilephone_item, null);
            viewHolder.checkedIv=(ImageView) view.findViewById(R.id.checked_selected_item);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.circleimg = (CircleImageView) view.findViewById(R.id.all_circleimg);
            viewHolder.name = (TextView) view.findViewById(R.id.all_name);
            viewHolder.telphone = (TextView) view.findViewById(R.id.all_telphone);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }

        // Visibility is set in both branches because recycled rows may come from either mode.
        if(Multiselect>0) {//多选
            viewHolder.checkedIv.setVisibility(View.VISIBLE);//多选
            if(sortModel.checkSelect) {
                // The mark bitmap is decoded again through Utils.readBitMap on every bind.
                viewHolder.checkedIv.setImageBitmap(Utils.readBitMap(mContext,R.drawable.selected_work));
            }else {
                viewHolder.checkedIv.setImageBitmap(Utils.readBitMap(mContext,R.drawable.uncheck_work));
            }
        }else {//单选
            viewHolder.checkedIv.setVisibility(View.GONE);//单选
        }

        // Example: with sort letters "A", "A", "B", position 1 maps to section 'A' (65).
        // getPositionForSection(65) returns 0, so the header is hidden on row 1. Position 2 maps
        // to 66, the search returns 2, and "B" is shown.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(sortModel.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.circleimg.setImageBitmap(sortModel.bitAcatars);
        viewHolder.name.setText(sortModel.getrealname());
        viewHolder.telphone.setText(sortModel.getusername());
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first sort character; for example, "B" gives
        // 66.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top, and the first row whose uppercased first character equals the
        // section wins. It returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is supplied; getView uses the two position methods directly.
        return null;
    }

    // Caches the row's views so that recycled rows skip findViewById.
    class ViewHolder {
        CircleImageView circleimg;
        TextView tvLetter;
        TextView name;
        TextView telphone;
        public ImageView checkedIv;
    }

}
