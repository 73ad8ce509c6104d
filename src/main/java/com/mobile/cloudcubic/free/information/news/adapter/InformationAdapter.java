/*
 * A list adapter for news items that shows title, author name, time, an optional thumbnail and a
 * divider. The title is trimmed by hand to fit the title view's line limit, and a status badge can
 * follow it. A status of 1 gets a review badge. A status of 2 gets an expired badge when
 * overStatus is 1, or else a new badge when isRead is 0. The badge is an image span over a
 * trailing " icon" placeholder, drawn by MiddleSpan so it sits centred on the text line.
 */
package com.mobile.cloudcubic.free.information.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.information.news.bean.InformationInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

public class InformationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * One holder field is shared by every call and reassigned at the start of each getView.
     */
    private ViewHolder holder;
    private ArrayList<InformationInfo> list;

    public InformationAdapter(Context context, ArrayList<InformationInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * getMaxLines, used in the title trimming, needs API 16, hence the JELLY_BEAN requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.free_information_news_message_fragment_item, parent, false);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentIv = (ImageView) convertView.findViewById(R.id.iv_content);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InformationInfo info = list.get(position);
        holder.titleTv.setText(info.title);
        holder.nameTv.setText(info.name);
        holder.timeTv.setText(info.time);

        //根据屏幕分辨率动态调整tv的显示
        int w_screen = context.getResources().getDisplayMetrics().widthPixels;
        // Badge height base in pixels; only the review badge scales its width from it.
        int imgWidth = Utils.dp2px(context, 18);
        int widthTextMax = 0;
        if (TextUtils.isEmpty(info.imgUrl)) {
            holder.contentIv.setVisibility(View.GONE);
            // Without a thumbnail the title may use the screen width less 40 dp; with one, less
            // 135 dp.
            widthTextMax = w_screen - Utils.dp2px(context, 40);
        } else {
            holder.contentIv.setVisibility(View.VISIBLE);
            widthTextMax = w_screen - Utils.dp2px(context, 135);
            ImagerLoaderUtil.getInstance(context).displayMyImage(info.imgUrl, holder.contentIv, R.drawable.default_image);
        }

        String title = info.title;
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        Drawable d = null;
        if (info.status == 1) {//待审核
            title += " icon";
            ssb = new SpannableStringBuilder(title);
            d = context.getResources().getDrawable(R.mipmap.icon_release_review_n);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_release_review_n);
            // The width ratio uses integer division on the bitmap's size, e.g. a 36 by 16 bitmap
            // gives 2, so the badge is 36 dp wide and 16 dp high.
            d.setBounds(new Rect(0, 0, (int) ((float) imgWidth * Math.abs(bitmap.getWidth() / bitmap.getHeight())), Utils.dp2px(context, 16)));
        } else if (info.status == 2) {//发文
            if (info.overStatus == 1) {//过期状态
                title += " icon";
                ssb = new SpannableStringBuilder(title);
                d = context.getResources().getDrawable(R.mipmap.icon_release_expired_n);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_release_expired_n);
                d.setBounds(new Rect(0, 0, (int) ((float) Utils.dp2px(context, 17) * Math.abs(bitmap.getWidth() / bitmap.getHeight())), Utils.dp2px(context, 16)));
            } else if (info.isRead == 0) {//未读状态
                title += " icon";
                ssb = new SpannableStringBuilder(title);
                d = context.getResources().getDrawable(R.mipmap.icon_release_new_n);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_release_new_n);
                d.setBounds(new Rect(0, 0, (int) ((float) Utils.dp2px(context, 17) * Math.abs(bitmap.getWidth() / bitmap.getHeight())), Utils.dp2px(context, 17)));
            }
        }

        Paint textPaint = holder.titleTv.getPaint();
        // The measured width includes the " icon" placeholder when a badge was chosen.
        float textPaintWidth = textPaint.measureText(title);// 文本宽度
        StringBuffer sb = new StringBuffer();
        int pos = 0;

        // Each pass over a line adds characters until the measure goes past widthTextMax, and pos
        // keeps counting across all maxLines passes. It ends near the number of characters that
        // fit in those lines, plus one overflow character for each line.
        if (textPaintWidth > widthTextMax) {// 超过最大宽度
            for (int i = 0; i < holder.titleTv.getMaxLines(); i++) {// 按行截取文本
                // 按当前一行每次截取一个字符累加，直到超出当前一行
                while (textPaint.measureText(sb.toString()) <= widthTextMax && title.length() > pos) {
                    sb.append(title.substring(pos, ++pos));
                }
                // 清空sb变量
                sb.setLength(0);
            }
            // 若截取的文本长度小于原长度则替换原内容
            if (title.length() > pos && pos > 4) {
                // The " icon" placeholder is appended after truncation only when d is set, so
                // that the span can cover it.
                title = title.substring(0, pos - 5) + (d != null ? "… icon" : "…");
                ssb = new SpannableStringBuilder(title);
            }
        }

        if (d != null) {
            //用图标替换末尾的 icon 文本
            MiddleSpan fit = new MiddleSpan(d, ImageSpan.ALIGN_BASELINE);
            // The last four characters are always "icon" when d is set, so the span replaces
            // exactly that word.
            ssb.setSpan(fit, title.length() - 4, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.titleTv.setText(ssb);
        // Only the last row hides its divider.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    protected class ViewHolder {
        TextView titleTv;
        TextView nameTv;
        TextView timeTv;
        ImageView contentIv;
        View lineView;
    }

    /**
     * The alignment passed to super has no effect on drawing, because draw is overridden and
     * positions the image itself.
     */
    private class MiddleSpan extends ImageSpan {

        public MiddleSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the drawable on the midpoint of ascent and descent around baseline y. For
            // example, y 40, ascent -30 and descent 8 give a midpoint of 29, and a 32-pixel-high
            // drawable then starts at 13.
            int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
