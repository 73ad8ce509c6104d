/*
 * Shows the user's own diary books through DecorationDiary by supplying the list endpoint, the
 * title, the diary-tap handler and the operation-button handler. Tapping a book opens
 * MyDiaryDetailsActivity for that book's id.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 我的日记：我的日记本列表，点一本打开 MyDiaryDetailsActivity（写日记、编辑），
 * 右上角“新建”打开 AddDiaryProjectActivity 建一本新的日记本。
 */
public class MyDiaryActivity extends DecorationDiary {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("新建");
    }

    @Override
    protected String listUrl() {
        return "/mobileHandle/users/diaryhandler.ashx?action=getMyProjectList";
    }

    @Override
    protected void openDiary(int id) {
        Bundle bundle = new Bundle();
        // The int id is sent as a string under "id" in a bundle that travels as the "data" extra,
        // not as a plain Intent extra.
        bundle.putString("id", String.valueOf(id));
        Intent intent = new Intent(this, MyDiaryDetailsActivity.class);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, AddDiaryProjectActivity.class));
    }

    @Override
    protected String setTitleString() {
        return "我的日记";
    }
}
