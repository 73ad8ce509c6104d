/*
 * Shows three tappable rows, and each opens another screen: a code scanner, the local address
 * book, or friend search. initView wires every row to this activity, and onClick picks the target
 * by the tapped view's id. The scanner intent carries an extra bundle, while the other two intents
 * carry no extras. The screen sends no network request, so the request callbacks are empty.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.zxing.CaptuActivity;

/**
 *@Description: im-添加好友
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three rows looked up in initView, each using this activity as its click listener.
     */
    private RelativeLayout scannerRela,addressBookRela,recommendRela;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_add_friend);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        scannerRela = (RelativeLayout) findViewById(R.id.rela_scanner);
        addressBookRela = (RelativeLayout) findViewById(R.id.rela_address_book);
        recommendRela = (RelativeLayout) findViewById(R.id.rela_recommend);

        // All three rows share onClick, which tells them apart by view id. A new row needs its own
        // case there.
        scannerRela.setOnClickListener(this);
        addressBookRela.setOnClickListener(this);
        recommendRela.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "添加好友";
    }


    @Override
    protected void onBackClick(View view) {
        // Back simply finishes this screen, so the user returns to whatever launched it.
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_scanner:
                // The scanner gets the int 1 under "num" inside a Bundle stored under the extra
                // key "data". The receiver has to unpack that bundle; reading "num" straight from
                // the intent will not find it.
                Intent intent = new Intent(v.getContext(), CaptuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            case R.id.rela_address_book:
                startActivity(new Intent(this,LocalAddressBookActivity.class));
                break;
            case R.id.rela_recommend:
                startActivity(new Intent(this, SearchFriendActivity.class));
                break;
        }
    }


    /**
     * No request is sent from this screen, so the success and failure callbacks have nothing to
     * handle.
     */
    @Override
    public void onSuccess(String result, int tag) {

    }

    @Override
    public void onFailure(Object error, int tag) {

    }
}
