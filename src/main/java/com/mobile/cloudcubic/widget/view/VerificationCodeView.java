/*
 * A six-box code entry where each EditText holds one character. Typing one character moves focus
 * to the next box, and the underlines show which box is active. Every text change runs goCode,
 * which recounts the filled boxes and reports to the listener either true with the full joined
 * code or false with the placeholder "-1". Backspace in an empty box clears and focuses the box
 * before it, so deleting walks left. The boxes are only looked up in onFinishInflate, so members
 * that touch them, such as getCode, need that inflation to have finished first.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;

/**
 * 验证码输入框
 * 说明:
 * 实现原理：多个EditText, 使用键盘监听和焦点监听对焦点进行控制, 调用CodeChangeListener回调方法获取输入码和状态
 */

public class VerificationCodeView extends LinearLayout implements View.OnKeyListener, View.OnFocusChangeListener {

    //定义数字/字母输入框
    private EditText digitInput1, digitInput2, digitInput3, digitInput4, digitInput5, digitInput6;
    //定义数字/字母输入框下划线
    private View lineA, lineB, lineC, lineD, lineE, lineF;
    /**
     * Optional receiver of goCode results. While it is null, text changes still move focus and
     * update the count, but nothing is reported.
     */
    private CodeChangeListener codeChangeListener;
    /**
     * Count of filled boxes. It goes up when a box reaches one character and down on any
     * other change, and goCode recomputes it from the boxes before it is read, so it matches the
     * real number of boxes holding one character.
     */
    private int codeLength = 0;
    /**
     * Last string assembled by getCode.
     */
    private String code;

    /**
     * The only constructor, used for XML inflation, and it does no setup. All children are created
     * in onFinishInflate once this view itself has been inflated.
     */
    public VerificationCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The parent call runs first, then the six-box layout is inflated into this view. The
        // findViewById lookups below depend on that inflation having happened.
        super.onFinishInflate();
        //add the content
        LayoutInflater.from(getContext()).inflate(R.layout.verification_code, this);

        //初始化输入框
        digitInput1 = (EditText) findViewById(R.id.a);
        digitInput2 = (EditText) findViewById(R.id.b);
        digitInput3 = (EditText) findViewById(R.id.c);
        digitInput4 = (EditText) findViewById(R.id.d);
        digitInput5 = (EditText) findViewById(R.id.e);
        digitInput6 = (EditText) findViewById(R.id.f);

        //初始化输入框下划线
        lineA = findViewById(R.id.line_a);
        lineB = findViewById(R.id.line_b);
        lineC = findViewById(R.id.line_c);
        lineD = findViewById(R.id.line_d);
        lineE = findViewById(R.id.line_e);
        lineF = findViewById(R.id.line_f);

        //处理焦点变化输入框下划线颜色变化
        digitInput1.setOnFocusChangeListener(this);
        digitInput2.setOnFocusChangeListener(this);
        digitInput3.setOnFocusChangeListener(this);
        digitInput4.setOnFocusChangeListener(this);
        digitInput5.setOnFocusChangeListener(this);
        digitInput6.setOnFocusChangeListener(this);
        //往前删除
        digitInput2.setOnKeyListener(this);
        digitInput3.setOnKeyListener(this);
        digitInput4.setOnKeyListener(this);
        digitInput5.setOnKeyListener(this);
        digitInput6.setOnKeyListener(this);
        //输入框输入变化
        digitInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 1) {
                    requestEtFocus(digitInput2);
                    setLineColor(lineB);
                    codeLength++;
                } else {
                    codeLength--;
                }
                goCode();
            }
        });
        // Same pattern for box two, forwarding focus to box three. The watchers for boxes three to
        // five repeat this, each pointing to the next box and its underline.
        digitInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==1){
                    requestEtFocus(digitInput3);
                    setLineColor(lineC);
                    codeLength++;
                }else{
                    codeLength--;
                }
                goCode();
            }
        });
        digitInput3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==1){
                    requestEtFocus(digitInput4);
                    setLineColor(lineD);
                    codeLength++;
                }else{
                    codeLength--;
                }
                goCode();
            }
        });
        digitInput4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==1){
                    requestEtFocus(digitInput5);
                    setLineColor(lineE);
                    codeLength++;
                }else{
                    codeLength--;
                }
                goCode();
            }
        });
        digitInput5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==1){
                    requestEtFocus(digitInput6);
                    setLineColor(lineF);
                    codeLength++;
                }else{
                    codeLength--;
                }
                goCode();
            }
        });
        // The last box has nowhere to move focus. Filling it only updates the count and lets
        // goCode report the complete code.
        digitInput6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==1){
                    codeLength++;
                }else{
                    codeLength--;
                }
                goCode();
            }
        });
        // Focus and the highlighted underline start on the first box so typing begins at the left.
        requestEtFocus(digitInput1);
        setLineColor(lineA);
    }

    /**
     * Counts the boxes holding exactly one character, so a box with two characters does not count.
     * Example: boxes "1","2","3","","","" give 3, which reports (false, "-1"). Six single
     * characters "1" to "6" give 6, which reports (true, "123456") through getCode.
     */
    private void goCode() {
        codeLength = (digitInput1.length() == 1 ? 1 : 0) + (digitInput2.length() == 1 ? 1 : 0) + (digitInput3.length() == 1 ? 1 : 0) + (digitInput4.length() == 1 ? 1 : 0) + (digitInput5.length() == 1 ? 1 : 0) + (digitInput6.length() == 1 ? 1 : 0);
        // The count is refreshed before the null check, so it stays current even when no listener
        // is set.
        if (codeChangeListener == null) return;
        if (codeLength == 6) {
            //已经输入完成
            codeChangeListener.codeResult(true, getCode());
        } else {
            codeChangeListener.codeResult(false, "-1");
        }
    }

    /**
     * 为每一个输入框获取焦点
     *
     * @param editText
     */
    private void requestEtFocus(EditText editText) {
        //获取焦点
        editText.requestFocus();
    }

    /**
     * 设置输入框下划线颜色
     */
    private void setLineColor(View lineView) {
        // Resets all six underlines to the hint color, then paints only the given one. Afterwards
        // exactly one line is highlighted, whatever was highlighted before.
        lineA.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineB.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineC.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineD.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineE.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineF.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineView.setBackgroundColor(getResources().getColor(R.color.buleSky));
    }

    /**
     * Colors only the underline of the box whose focus changed, so the highlight follows the
     * focused box together with setLineColor. Ids other than the six boxes fall through and change
     * nothing.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.a:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    lineA.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    // 此处为失去焦点时的处理内容
                    lineA.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
            case R.id.b:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    lineB.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    // 此处为失去焦点时的处理内容
                    lineB.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
            case R.id.c:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    lineC.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    // 此处为失去焦点时的处理内容
                    lineC.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
            case R.id.d:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    lineD.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    // 此处为失去焦点时的处理内容
                    lineD.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
            case R.id.e:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    lineE.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    // 此处为失去焦点时的处理内容
                    lineE.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
            case R.id.f:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    lineF.setBackgroundColor(getResources().getColor(R.color.buleSky));
                } else {
                    // 此处为失去焦点时的处理内容
                    lineF.setBackgroundColor(getResources().getColor(R.color.hintColor));
                }
                break;
        }
    }


    /**
     * 监测删除键，往前回退
     *
     * @param view
     * @param keyCode
     * @param keyEvent
     * @return
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the Delete key is handled, and only on key-down. Each press also sends a key-up, so
        // acting on both would step back two boxes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // When the box receiving Delete is already empty, the previous box gets focus and
                // is cleared, which also fires that box's watcher and goCode. A box that still
                // holds a character is left for the EditText's normal delete, because this method
                // returns false.
                switch (view.getId()) {
                    case R.id.b:
                        if (!isValue(digitInput2)) {
                            requestEtFocus(digitInput1);
                            digitInput1.setText("");
                        }
                        break;
                    case R.id.c:
                        if (!isValue(digitInput3)) {
                            requestEtFocus(digitInput2);
                            digitInput2.setText("");
                        }
                        break;
                    case R.id.d:
                        if (!isValue(digitInput4)) {
                            requestEtFocus(digitInput3);
                            digitInput3.setText("");
                        }
                        break;
                    case R.id.e:
                        if (!isValue(digitInput5)) {
                            requestEtFocus(digitInput4);
                            digitInput4.setText("");
                        }
                        break;
                    case R.id.f:
                        // Here the fifth box is cleared before it is focused. Either way, it ends
                        // empty and focused.
                        if (!isValue(digitInput6)) {
                            digitInput5.setText("");
                            requestEtFocus(digitInput5);
                        }
                        break;
                }
                break;
        }
        // Returning false lets the key still reach the EditText's own handling, which performs the
        // actual character deletion.
        return false;
    }

    /**
     * True only when the box has at least one character. A null Editable counts as empty.
     */
    private boolean isValue(EditText editText) {
        if (editText.getText() == null || editText.getText().toString().length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Receives true with the six joined characters when all boxes are filled, or false with "-1"
     * in any other state.
     */
    public interface CodeChangeListener {
        void codeResult(boolean isCode, String code);
    }

    /**
     * Replaces any earlier listener. It is not called right away, only on the next text change.
     */
    public void setCodeChangListener(CodeChangeListener codeChangListener) {
        this.codeChangeListener = codeChangListener;
    }

    /**
     * Joins the six boxes left to right with no separators, so an incomplete entry returns a
     * shorter string. It can be called at any time, not only when all boxes are filled.
     */
    public String getCode() {
        String code = digitInput1.getText().toString() + digitInput2.getText().toString() + digitInput3.getText().toString() + digitInput4.getText().toString() + digitInput5.getText().toString() + digitInput6.getText().toString();
        this.code = code;
        return code;
    }

}
