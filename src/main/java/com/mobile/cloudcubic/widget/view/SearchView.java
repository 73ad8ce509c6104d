/*
 * Builds its three children in code, left to right: a hint icon, an EditText that takes the
 * remaining width, and a "×" TextView that is shown only while the box holds text. A search or
 * done editor action, or an Enter key-down, hides the keyboard. It then passes the trimmed text,
 * prefixed with "&keyword=", to the listener. clear() drops the listener, so later editor actions
 * still hide the keyboard but report nothing.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search box: an icon, a one-line input and a clear mark. The keyboard's search key (or Enter)
 * hands the typed text to the onSearch listener as a query fragment ("&keyword=" + text), which
 * list screens add to their request url; the clear mark empties the box.
 */
public class SearchView extends LinearLayout implements TextView.OnEditorActionListener, View.OnClickListener {
    private ImageView mHintImage;
    private EditText mEditText;
    private TextView mClearView;
    private onSearch mOnSearch;

    public interface onSearch {
        void startSearch(String search);
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 6dp of padding on all sides; a density of 2 gives 12px.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mHintImage = new ImageView(context);
        addView(mHintImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(14);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        // Shows a search key on the soft keyboard, which arrives in onEditorAction as
        // IME_ACTION_SEARCH.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setOnEditorActionListener(this);
        // Width 0 with weight 1 lets the input fill the space between the icon and the clear mark.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClearView = new TextView(context);
        mClearView.setText("×");
        mClearView.setTextSize(18);
        mClearView.setPadding(pad, 0, pad, 0);
        // Hidden at first because the box starts empty.
        mClearView.setVisibility(GONE);
        mClearView.setOnClickListener(this);
        addView(mClearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every text change, including those made by setIntoSearch and
                // setClear, so the clear mark always follows whether the box is empty.
                mClearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void setHintImage(int resId) {
        mHintImage.setImageResource(resId);
    }

    public void setOnSearchClick(onSearch onSearch) {
        mOnSearch = onSearch;
    }

    /** Puts a search text carried in from another screen into the box. */
    public void setIntoSearch(String search) {
        // Null or empty text leaves the current contents unchanged.
        if (!TextUtils.isEmpty(search)) {
            mEditText.setText(search);
            // Places the cursor after the inserted text.
            mEditText.setSelection(search.length());
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    /** Empties the box. */
    public void setClear() {
        // Only empties the box; the text watcher hides the clear mark and no search is started.
        mEditText.setText("");
    }

    /** Drops the listener when the screen goes away. */
    public void clear() {
        mOnSearch = null;
    }

    /** Focuses the box and opens the keyboard. */
    public void initInput() {
        mEditText.requestFocus();
        // Moves the cursor to the end of any existing text.
        mEditText.setSelection(mEditText.getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter counts only on key-down, so the matching key-up does not start a second search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            closeInputMethod();
            if (mOnSearch != null) {
                // For example, "  pipe " becomes "&keyword=pipe", and an empty box sends
                // "&keyword=".
                mOnSearch.startSearch("&keyword=" + mEditText.getText().toString().trim());
            }
            // Returning true tells the editor the action was handled.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the clear mark registers this listener, so every click here empties the box.
        setClear();
    }
}
