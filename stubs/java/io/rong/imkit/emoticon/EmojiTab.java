// Stand-in for the chat SDK (io.rong.imkit): the emoji panel, a grid of the Unicode emoticons
// U+1F600..U+1F64F followed by a delete key.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EmojiTab {

    private static final String DELETE_KEY = "\u232B";

    private IEmojiItemClickListener listener;

    public View obtainTabPager(Context context) {
        final List<String> keys = new ArrayList<>();
        // One grid holds the 80 faces U+1F600..U+1F64F followed by the delete key at position 80,
        // unlike the SDK's panel, which pages through its own emoji set with a delete key on each
        // page.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            keys.add(new String(Character.toChars(codePoint)));
        }
        keys.add(DELETE_KEY);
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return keys.size();
            }

            @Override
            public Object getItem(int position) {
                return keys.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView key = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                key.setGravity(Gravity.CENTER);
                key.setTextSize(22);
                key.setPadding(0, 12, 0, 12);
                key.setText(keys.get(position));
                return key;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position == keys.size() - 1) {
                    listener.onDeleteClick();
                } else {
                    listener.onEmojiClick(keys.get(position));
                }
            }
        });
        return grid;
    }

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        this.listener = listener;
    }
}
