/*
 * Binds a list of mDecoCom entries to rows inflated from a caller-chosen layout, using a
 * ViewHolder tag so a recycled row skips its view lookups. Each bind loads the logo through
 * ImagerLoaderUtil and colors the first match of the constructor's keyword in the company name. It
 * also fills in the commission text, a nested rating grid, the comment count and the distance. It
 * then picks which badge views to show from the user level. The list and keyword are fixed at
 * construction, and getView reads the item at each position through getItem.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class DecoComAdapter extends BaseAdapter {
    /**
     * Fixed at construction and searched for in every company name; String.indexOf(null) throws
     * NullPointerException, so it must be non-null for binding to work.
     */
    private String keyword;
    private List<mDecoCom> material;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Layout inflated for each new row; it must contain every id looked up in getView, because the
     * found views are stored in the holder and used with no null checks.
     */
    private int resourceId;

    public DecoComAdapter(Context context, List<mDecoCom> materials,int resourceId,String keyword) {
        mContext = context;
        material = materials;
        this.keyword=keyword;
        this.resourceId=resourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return material.size();
    }

    @Override
    public Object getItem(int position) {
        return material.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so an id does not follow its item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        mDecoCom materail = (mDecoCom) getItem(position);
        ImageActi logo;
        TextView companyName;
        TextView commission;
        GridView rating;
        TextView comentCount;
        TextView distance;
        View mem;
        View bond;
        View pe;
        // A new row has its child views looked up once and cached in a ViewHolder tag; a recycled
        // convertView takes those cached references instead of searching the tree again.
        if (convertView == null) {
            view = inflater.inflate(resourceId, null);
            logo = (ImageActi) view.findViewById(R.id.deco_img);
            companyName = (TextView) view.findViewById(R.id.companychang_tx);
            mem = view.findViewById(R.id.memberde);
            bond = view.findViewById(R.id.bondde);
            pe = view.findViewById(R.id.pcendde);
            commission = (TextView) view.findViewById(R.id.commission_tx);

            rating = (GridView) view.findViewById(R.id.imeco_rat);
            comentCount = (TextView) view.findViewById(R.id.imco_tx);
            distance = (TextView) view.findViewById(R.id.distance_km);

            view.setTag(new ViewHolder(logo, companyName, mem, bond, pe, commission, rating, comentCount, distance));
        } else {
            view = convertView;
            ViewHolder holder = (ViewHolder) view.getTag();
            logo = holder.logo;
            companyName = holder.companyName;
            mem = holder.memberIcon;
            bond = holder.bondIcon;
            pe = holder.pcIcon;
            commission = holder.commission;

            rating = holder.rating;
            comentCount = holder.commentCount;
            distance = holder.distance;
        }
        // Each bind sets these fields again because a recycled row still shows the previous item's
        // values.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(materail.getLogo(), logo, R.drawable.loadin);
        companyName.setText(materail.getCompanyName());
        // Highlight the search keyword inside the company name
        if (companyName.getText().toString().indexOf(keyword) > -1) {
            // Only the first occurrence is colored, from indexOf to indexOf plus the keyword
            // length; e.g. name "ABC Deco" with keyword "Deco" colors characters 4 to 8. Setting
            // the builder replaces the plain text set just above.
            SpannableStringBuilder builder = new SpannableStringBuilder(companyName.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.wuse37));
            builder.setSpan(redSpan, companyName.getText().toString().indexOf(keyword), companyName.getText().toString().indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            companyName.setText(builder);
        }
        // A non-zero isopencloudserver flag shows the not-set commission label whatever tc holds;
        // otherwise an empty tc shows the same label, and any other tc is appended after the label
        // prefix.
        if (materail.getIsopencloudserver() != 0) {
            commission.setText("提成区间：暂未设定");
        } else if (materail.getTc().equals("")) {
            commission.setText("提成区间：暂未设定");
        } else {
            commission.setText("提成区间：" + materail.getTc());
        }
        // A new RathingAdapter is built on every bind from the item's getIsavg value, so the
        // nested rating grid never keeps the previous item's adapter.
        rating.setAdapter(new RathingAdapter(mContext, materail.getIsavg(), R.layout.all_rathing_item));
        comentCount.setText(materail.getCommentCount() + "人评价");

        // A null distance shows 0km and an empty string clears the text. Any other value is parsed
        // with Double.valueOf, where a non-numeric string throws NumberFormatException, and is
        // then formatted through Utils.df.
        if (materail.getDistance() == null) {
            distance.setText("0km");
        } else if (materail.getDistance().equals("")) {
            distance.setText("");
        } else {
            distance.setText(Utils.df.format(Double.valueOf(materail.getDistance())) + "km");
            // When the formatted number begins with a dot, such as ".35", a leading zero is added
            // so the row reads "0.35km" instead of ".35km".
            if (String.valueOf(Utils.df.format(Double.valueOf(materail.getDistance()))).substring(0, 1).equals(".")) {
                distance.setText("0" + Utils.df.format(Double.valueOf(materail.getDistance())) + "km");
            }
        }

        // User level sets which of the three badge views are shown: 0 hides all, 1 shows only the
        // member view, 2 and 3 add the bond view with different medal images, and 4 and 5 show all
        // three. Any other level leaves visibility and backgrounds unchanged.
        switch (materail.getUser_level()) {

            case 0:
                mem.setVisibility(View.GONE);
                bond.setVisibility(View.GONE);
                pe.setVisibility(View.GONE);
                break;
            case 1:
                mem.setVisibility(View.VISIBLE);
                mem.setBackgroundResource(R.drawable.icon_software_nor);
                bond.setVisibility(View.GONE);
                pe.setVisibility(View.GONE);
                break;
            case 2:
                mem.setVisibility(View.VISIBLE);
                bond.setVisibility(View.VISIBLE);
                mem.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
                bond.setBackgroundResource(R.drawable.icon_bond_nor);
                pe.setVisibility(View.GONE);
                break;
            case 3:
                mem.setVisibility(View.VISIBLE);
                bond.setVisibility(View.VISIBLE);
                mem.setBackgroundResource(R.drawable.icon_goldmedal_nor);
                bond.setBackgroundResource(R.drawable.icon_bond_nor);
                pe.setVisibility(View.GONE);
                break;
            case 4:
                mem.setVisibility(View.VISIBLE);
                bond.setVisibility(View.VISIBLE);
                pe.setVisibility(View.VISIBLE);
                mem.setBackgroundResource(R.drawable.icon_silvemedal_nor);
                bond.setBackgroundResource(R.drawable.icon_bond_nor);
                pe.setBackgroundResource(R.drawable.icon_software_nor);
                break;
            case 5:
                mem.setVisibility(View.VISIBLE);
                bond.setVisibility(View.VISIBLE);
                pe.setVisibility(View.VISIBLE);
                mem.setBackgroundResource(R.drawable.icon_diamonds_nor);
                bond.setBackgroundResource(R.drawable.icon_bond_nor);
                pe.setBackgroundResource(R.drawable.icon_software_nor);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Holds the child views found for one inflated row and is attached as the row's tag, so
     * getView can rebind without calling findViewById.
     */
    class ViewHolder {
        ImageActi logo;
        TextView companyName;
        View memberIcon;
        View bondIcon;
        View pcIcon;
        TextView commission;
        GridView rating;
        TextView commentCount;
        TextView distance;

        public ViewHolder(ImageActi logo, TextView companyName, View memberIcon, View bondIcon,
                          View pcIcon, TextView commission, GridView rating, TextView commentCount, TextView distance) {
            this.logo = logo;
            this.companyName = companyName;
            this.memberIcon = memberIcon;
            this.bondIcon = bondIcon;
            this.pcIcon = pcIcon;
            this.commission = commission;

            this.rating = rating;
            this.commentCount = commentCount;
            this.distance = distance;
        }

    }
}
