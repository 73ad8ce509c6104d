// Stand-in for the chat SDK (io.rong.imkit): the conversation list, a plain list over the
// in-process store. Each row shows the conversation's title (from the info caches/providers),
// its last message and its unread count; a click goes to the app's listener first and otherwise
// opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    /** rong://<package>/conversationlist?<type name>=false...: the types named are the ones listed. */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(context);
        TextView emptyView = new TextView(context);
        emptyView.setText("暂无会话");
        emptyView.setPadding(30, 30, 30, 30);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                String title = titleOf(conversation.getConversationType(), conversation.getTargetId());
                RongIM.ConversationListBehaviorListener listener =
                        RongContext.getInstance().getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(getActivity(), view,
                        new UIConversation(conversation.getConversationType(), conversation.getTargetId(), title))) {
                    RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                            conversation.getTargetId(), title);
                }
                refresh();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.ConversationListBehaviorListener listener =
                        RongContext.getInstance().getConversationListBehaviorListener();
                return listener != null && listener.onConversationLongClick(getActivity(), view,
                        new UIConversation(conversation.getConversationType(), conversation.getTargetId(),
                                titleOf(conversation.getConversationType(), conversation.getTargetId())));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            if (isListed(conversation.getConversationType())) {
                conversations.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only whether a type's query parameter is present counts here, and its value is ignored,
     * unlike the SDK, where true folds that type's conversations into one row and false lists them
     * one by one; here no type is ever folded.
     */
    private boolean isListed(Conversation.ConversationType type) {
        if (uri == null || uri.getQueryParameterNames().isEmpty()) {
            return true;
        }
        return uri.getQueryParameter(type.getName()) != null;
    }

    /** A group's name for a group, else the user's name; the target id when neither is known. */
    static String titleOf(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.GROUP) {
            Group group = RongContext.getInstance().getGroupInfo(targetId);
            if (group != null && group.getName() != null) {
                return group.getName();
            }
        } else {
            UserInfo user = RongContext.getInstance().getUserInfo(targetId);
            if (user != null && user.getName() != null) {
                return user.getName();
            }
        }
        return targetId;
    }

    /** One line of text for a message body. */
    static String summaryOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof LocationMessage) {
            return "[位置] " + ((LocationMessage) content).getPoi();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        } else if (content instanceof FileMessage) {
            return "[文件]";
        } else if (content instanceof RichContentMessage) {
            return ((RichContentMessage) content).getContent();
        }
        return "";
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A row is only a bold title with the unread count in parentheses and the last message's
         * summary, e.g. title Chat with 3 unread gives "Chat (3)", unlike the SDK's row with
         * portrait, time and an unread badge.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(30, 20, 30, 20);
                TextView titleView = new TextView(parent.getContext());
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                row.addView(titleView);
                row.addView(new TextView(parent.getContext()));
            }
            Conversation conversation = conversations.get(position);
            String title = titleOf(conversation.getConversationType(), conversation.getTargetId());
            int unread = conversation.getUnreadMessageCount();
            ((TextView) row.getChildAt(0)).setText(unread > 0 ? title + " (" + unread + ")" : title);
            Message latest = conversation.getLatestMessage();
            ((TextView) row.getChildAt(1)).setText(latest == null ? "" : summaryOf(latest.getContent()));
            return row;
        }
    }
}
