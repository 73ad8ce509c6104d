/*
 * An EditText for mentioning persons. addPersion records a key and display text in list, inserts
 * the text at lastIndex and stores its end offset in selList at the same index, then recolours
 * every mention by rebuilding a SpannableString. onSelectionChanged snaps the cursor to the end of
 * the mention it lands in and remembers that mention's key in curkey. onKeyDown uses curkey to
 * delete the whole mention on backspace, and emptying the text clears all mentions. Offsets assume
 * the mentions sit back to back from the start of the text, in list order.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提到人
 */
public class MessageEditText extends EditText{

    /**
     * list and selList are parallel: selList entry i is the end offset of list entry i's value in
     * the text.
     */
    private List<Map<String,Object>> list;
    private List<Integer> selList;
    private Context context;
    private String curkey = "";
    public MessageEditText(Context context) {
        super(context);
        init(context);
    }

    public MessageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public MessageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        this.context=context;
        list = new ArrayList<>();
        selList=new ArrayList<>();
        this.clearFocus();
        this.setMaxLines(4);
    }
    /**
     * 功能：添加编辑的人员
     */
    public void addPersion(String key,String value){
        Log.i("TAG", "获取的ID:" + key);
        // The duplicate check compares keys exactly.
        if (!isContansMap(key)) {
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("value", value);
            mMap.put("key", key);
            list.add(mMap);
            try {
                Editable editable = this.getText();
                // Inserts at lastIndex, right after the previous mention, not at the cursor: "@Ann
                // " goes to 0 to 5, then "@Bo " to 5 to 9, so selList becomes [5, 9].
                editable.insert(lastIndex, value);
                int index = lastIndex + value.length();
                this.setSelection(index);
                Log.i("TAG", "光标位置:" + index);
                curkey = key;
                lastIndex = index;
                selList.add(index);
                SpannableString spanText = new SpannableString(editable.toString());
                for (int i = 0; i <selList.size() ; i++) {
                    // Span i runs from selList[i] minus the value's length up to selList[i],
                    // giving [0,5) and [5,9) in the example above.
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#14a4f4")),selList.get(i)-((String) list.get(i).get("value")).length() ,selList.get(i),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // setText moves the cursor and clears curkey through the override, so the cursor
                // is placed again afterwards.
                this.setText(spanText);
                this.setSelection(index);
            } catch (Exception e) {
                Log.i("TAG", "光标位置:" +e.toString());
            }
        }
    }


    /**
     * 功能：追加文本并重新着色已添加的人员
     */
    public void setSelection(String str){
        try {
            this.setText(this.getText().toString()+str);
            Editable editable=this.getText();
            Selection.setSelection(editable, editable.length());
            SpannableString spanText = new SpannableString(this.getText().toString());
            for (int i = 0; i <selList.size() ; i++) {
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#14a4f4")),selList.get(i)-((String) list.get(i).get("value")).length() ,selList.get(i),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.setText(spanText);
            this.setSelection(this.getText().length());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        curkey="";
        // Emptying the text, as after a send, also drops the persons added to it.
        if (list != null && TextUtils.isEmpty(text)) {
            list.clear();
            reSelList();
        }
        super.setText(text, type);
    }

    private boolean isContansMap(String key) {
        for (int i = 0; i < list.size(); i++) {
            String value = (String) list.get(i).get("key");
            Log.i("TAG", "Key:" + value);
            if (value.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * End offset of the last mention; a cursor at or before it lies inside the mention area.
     */
    int lastIndex = 0;
    /**
     * 光标落在人员名称内时移到该名称末尾
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // A cursor at 0 clears curkey and returns without calling super.
        if(selStart==0){
            curkey="";
            return;
        }else if(selList!=null && selStart<=lastIndex){
            for (int i = 0; i <selList.size() ; i++) {
                if(selStart<=selList.get(i)){
                    this.setSelection(selList.get(i));
                    curkey=(String)list.get(i).get("key");
                    return;
                }
            }
        }else{
            curkey="";
        }
        super.onSelectionChanged(selStart, selEnd);
    }


    /**
     * 处理删除键用户体验上的人员删除
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Backspace on a mention: deletePerson returns the value's length minus 1, that many
        // characters are cut before the cursor, and super's normal backspace removes the last one;
        // "@Ann " is cut 4 + 1.
        if (keyCode == KeyEvent.KEYCODE_DEL && list!=null && list.size()>0) {
            if (!TextUtils.isEmpty(curkey)) {
                int number = deletePerson();
                reSelList();
                Editable mEdit = this.getText();
                mEdit.delete(this.getSelectionStart() - number, this.getSelectionStart());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重新计算高亮范围
     * */
    private void reSelList() {
        // Rebuilds the end offsets as running sums from 0, so "@Ann " and "@Bo " give [5, 9] and
        // lastIndex 9; with no mentions, lastIndex returns to 0.
        selList.clear();
        if(list.size()>0) {
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                String value = list.get(i).get("value").toString();
                index += value.length();
                selList.add(index);
                lastIndex = index;
            }
        }else{
            lastIndex = 0;
        }
    }

    /**
     * 移除当前选中的人员，返回还需删除的字符数
     */
    private int deletePerson(){
        // Removes the entry whose key equals curkey and returns its value length minus one,
        // leaving one character for the default backspace.
        int number = 0;
        for (int i = 0; i < list.size(); i++) {
            String key = (String) list.get(i).get("key");
            if (curkey.equals(key)) {
                if(getSelectionStart()==lastIndex){
                    number = list.get(i).get("value").toString().length()-1;
                }else{
                    number = list.get(i).get("value").toString().length()-1;
                }
                list.remove(i);
            }
        }
        return number;
    }

    /**
     * Returns the internal list itself, holding entries with "key" and "value", so changes made by
     * the caller change this view's mention state.
     */
    public List<Map<String, Object>> getPersons() {
        return list;
    }
}
