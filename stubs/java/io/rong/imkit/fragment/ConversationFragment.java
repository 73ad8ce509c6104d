// Stand-in for the chat SDK (io.rong.imkit): one conversation, a plain view over the in-process
// store. It lists the conversation's messages (sender and text), sends what is typed through
// RongIM.sendMessage, offers sending a location while the built-in input module is registered and
// the app has set a location provider, and hands clicks to the app's behaviour listener.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private Uri uri;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private EditText inputView;
    private Button locationButton;

    /** rong://<package>/conversation/<type>?targetId=..; without it the activity's intent data is read. */
    public void setUri(Uri uri) {
        this.uri = uri;
        readUri();
        refresh();
    }

    private void readUri() {
        if (uri != null && uri.getLastPathSegment() != null) {
            conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            targetId = uri.getQueryParameter("targetId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (uri == null && getActivity() != null) {
            uri = getActivity().getIntent().getData();
            readUri();
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView listView = new ListView(context);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(getActivity(), view, messages.get(position));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(getActivity(), view, messages.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The input bar is only a text box, a location button and a send button, unlike the SDK's,
        // which also has emoji and plugin boards.
        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(context);
        inputView.setHint("输入消息");
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        locationButton = new Button(context);
        locationButton.setText("位置");
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
        inputBar.addView(locationButton);
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    send(TextMessage.obtain(text));
                    inputView.setText("");
                }
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean canSendLocation = hasDefaultModule() && RongContext.getInstance().getLocationProvider() != null;
        locationButton.setVisibility(canSendLocation ? View.VISIBLE : View.GONE);
        refresh();
    }

    private static boolean hasDefaultModule() {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                return true;
            }
        }
        return false;
    }

    private void startLocation() {
        RongContext.getInstance().getLocationProvider().onStartLocation(getActivity(),
                new RongIM.LocationProvider.LocationCallback() {
                    @Override
                    public void onSuccess(LocationMessage message) {
                        send(message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void send(io.rong.imlib.model.MessageContent content) {
        if (conversationType == null) {
            return;
        }
        RongIM.getInstance().sendMessage(conversationType, targetId, content, null, null, null);
        refresh();
    }

    /** Reloads the messages; the conversation on screen counts as read. */
    private void refresh() {
        if (adapter == null || conversationType == null) {
            return;
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        messages.clear();
        Conversation conversation = RongIMClient.getInstance().getConversation(conversationType, targetId);
        if (conversation != null) {
            messages.addAll(conversation.getMessages());
        }
        adapter.notifyDataSetChanged();
    }

    private UserInfo senderOf(Message message) {
        String senderId = message.getSenderUserId();
        UserInfo info = senderId == null ? null : RongContext.getInstance().getUserInfo(senderId);
        return info != null ? info : new UserInfo(senderId, senderId, null);
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(30, 15, 30, 15);
                row.addView(new TextView(parent.getContext()));
                row.addView(new TextView(parent.getContext()));
            }
            // Every message body is shown as its one-line summary from
            // ConversationListFragment.summaryOf, unlike the SDK, which draws each message type
            // with its own template, such as an image or a voice bubble.
            final Message message = messages.get(position);
            TextView senderView = (TextView) row.getChildAt(0);
            // Own messages are labelled with the fixed text 我 and all rows sit on one side, unlike
            // the SDK, which shows each sender's portrait and puts one's own messages on the other
            // side.
            boolean mine = message.getSenderUserId() == null
                    || message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
            senderView.setText(mine ? "我" : senderOf(message).getName());
            // Clicks on the sender's name text are reported as portrait clicks, since no portrait
            // image is drawn here; the SDK raises them from the portrait view.
            senderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                    if (listener != null) {
                        listener.onUserPortraitClick(getActivity(), conversationType, senderOf(message));
                    }
                }
            });
            senderView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                    return listener != null && listener.onUserPortraitLongClick(getActivity(), conversationType, senderOf(message));
                }
            });
            ((TextView) row.getChildAt(1)).setText(ConversationListFragment.summaryOf(message.getContent()));
            return row;
        }
    }
}
