/*
 * Shows the replies to a report. Each row has the replier's avatar, name, time and text, plus a
 * nested ListView of sub-replies fed by ReplyChildAdapter. Tapping a top-level row posts that
 * Replys object on EventBus, while tapping a sub-reply posts a new Replys holding only the
 * sub-reply's id and sender name. Each sub-reply row is built as one styled string, so the sender,
 * the word 回复, the addressee and the message take different text styles.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报回复Adapter
 */

public class ReplyAdapter extends BaseAdapter {
    private Context context;
    private List<Replys> list;
    private LayoutInflater layoutInflater;

    public ReplyAdapter(Context context, List<Replys> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        InfoViewHolder infoViewHolder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_workreport_daily_reply_item, null);
            infoViewHolder = new InfoViewHolder();
            infoViewHolder.headIv = view.findViewById(R.id.iv_head);
            infoViewHolder.nameTv = view.findViewById(R.id.tv_name);
            infoViewHolder.timeTv = view.findViewById(R.id.tv_time);
            infoViewHolder.contentTv = view.findViewById(R.id.tv_content);
            infoViewHolder.replyLv = view.findViewById(R.id.lv_reply);
            infoViewHolder.picRecyv = view.findViewById(R.id.recyv_reply_pic);
            view.setTag(infoViewHolder);
        } else {
            infoViewHolder = (InfoViewHolder) view.getTag();
        }
        Replys replys = list.get(position);
        infoViewHolder.nameTv.setText(replys.name);
        infoViewHolder.timeTv.setText(replys.time);
        infoViewHolder.contentTv.setText(replys.content);
        ImagerLoaderUtil.getInstance(context).displayMyImage(replys.headUrl, infoViewHolder.headIv, R.drawable.userhead_portrait);
        // childReplies must be non-null here because size() is called; an empty list hides the
        // nested ListView.
        if (replys.childReplies.size() == 0) {
            infoViewHolder.replyLv.setVisibility(View.GONE);
        } else {
            infoViewHolder.replyLv.setVisibility(View.VISIBLE);
        }
        // A fresh child adapter is set on every bind, so a recycled row never shows the previous
        // reply's sub-replies.
        infoViewHolder.replyLv.setAdapter(new ReplyChildAdapter(context, replys.childReplies));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the list's own Replys object, the one shown in this row.
                EventBus.getDefault().post(replys);
            }
        });
        return view;
    }

    /**
     * 子回复
     */
    private class ReplyChildAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<ChildReply> childReplies;

        /**
         * Keeps the given list; the row count follows its size, with null treated as empty.
         */
        public ReplyChildAdapter(Context context, ArrayList<ChildReply> childReplies) {
            this.context = context;
            this.childReplies = childReplies;
        }

        @Override
        public int getCount() {
            return childReplies == null ? 0 : childReplies.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the passed view is ignored, so child rows
            // are never recycled; it uses the outer adapter's inflater.
            view = layoutInflater.inflate(R.layout.home_workreport_daily_reply_childitem, null);
            TextView replyTv = view.findViewById(R.id.tv_reply);
            final ChildReply childReply = childReplies.get(position);
            // Builds the text as sender + 回复 + addressee + : + content; each part is dropped when
            // its field is empty, except the colon, which is always present.
            String fromUserName = "";
            if (!TextUtils.isEmpty(childReply.name)) {
                fromUserName = childReply.name + "回复";
            }
            String toUserName = "";
            if (!TextUtils.isEmpty(childReply.replyUserName)) {
                toUserName = childReply.replyUserName;
            }
            String replyContent = ":";
            if (!TextUtils.isEmpty(childReply.content)) {
                replyContent = replyContent + childReply.content;
            }
            // Turns the HTML entities and <br /> tags in the content into plain characters and
            // newlines before display.
            replyContent = replyContent.replaceAll("&amp;", "&").replaceAll("&nbsp;", " ")
                    .replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("<br />", "\n")
                    .replaceAll("&nbsp;", " ");
            // Example: sender 张三, addressee 李四 and content 好 give 张三回复李四:好, with style ranges
            // [0,2) name, [2,4) 回复, [4,6) name and [6,8) message.
            SpannableString formatContent = new SpannableString(fromUserName + toUserName + replyContent);
            //设置名字与"回复"字样的样式
            TextAppearanceSpan spanWidColor;
            // Without a sender there is no 回复 to style, so these two spans are skipped; otherwise
            // the name span ends two characters before the end of fromUserName.
            if (!TextUtils.isEmpty(fromUserName)) {
                spanWidColor = new TextAppearanceSpan(context,
                        R.style.TextStyleToName);
                formatContent.setSpan(spanWidColor, 0, fromUserName.length() - 2,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanWidColor = new TextAppearanceSpan(context,
                        R.style.reportTextStyleMessage);
                // The end index is the end of fromUserName, so this span covers only "回复".
                formatContent.setSpan(spanWidColor, fromUserName.length() - 2,
                        fromUserName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Addressee range; when toUserName is empty it starts and ends at the same index.
            spanWidColor = new TextAppearanceSpan(context,
                    R.style.TextStyleToName);
            formatContent.setSpan(spanWidColor, fromUserName.length(),
                    (fromUserName + toUserName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanWidColor = new TextAppearanceSpan(context,
                    R.style.reportTextStyleMessage);
            // The message style covers the colon as well as the content.
            formatContent.setSpan(spanWidColor, (fromUserName + toUserName).length(),
                    (fromUserName + toUserName + replyContent).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            replyTv.setText(formatContent, TextView.BufferType.SPANNABLE);
            // Copied to a final local so the click listener can use it.
            final String finalFromUserName = fromUserName;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Replys replys = new Replys();
                    replys.id = childReply.id;
                    // Removes 回复 from the built prefix to give back the sender's name, or an empty
                    // name when there was no sender.
                    replys.name = finalFromUserName.replace("回复", "");
                    EventBus.getDefault().post(replys);
                }
            });
            return view;
        }
    }

    /**
     * Holds one top-level row's views and is stored in the row tag so recycled rows reuse them.
     */
    private class InfoViewHolder {
        /**
         * 头像
         */
        ImageView headIv;
        /**
         * 名字
         */
        TextView nameTv;
        /**
         * 时间
         */
        TextView timeTv;
        /**
         * 内容
         */
        TextView contentTv;
        /**
         * 回复列表
         */
        ListView replyLv;
        /**
         * 回复的图片
         */
        RecyclerView picRecyv;

    }
}
