/*
 * Builds, in code, the rows of a form screen and the pick dialogs that fill them. Most row
 * builders put a label at 25% of the Utils.getUISize width beside a value text or EditText, with
 * 15dp padding. Each either returns the row or adds it to a given layout and returns an inner
 * GridView or ListViewScroll. Input rows register their EditText in the static
 * ApprovalProcessActivity.hashEditView under its id. The id-based choice dialogs write the pick
 * into the TextView found by that id and store the chosen ids in
 * ApprovalProcessActivity.hashProcess, while the id-based date dialog writes only the text. The
 * overloads taking a ProcessGroupType instead update a Process in its mProcess list and refresh an
 * ApprovalGroupAdapter.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 表格控件组合获取工具类
 */
public class ControlGroupUtils {

    //金额数字输入框过滤器
    public static class InputMoney implements InputFilter {
        /**
         * The field this filter is installed on. The filter rewrites this field's text and cursor
         * directly when a dot is typed at the start, so it must be the same EditText whose
         * setFilters receives this instance.
         */
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        /**
         * Returns null to accept the edit unchanged and "" to drop the typed characters. Only
         * edits into text that already holds a dot are ever dropped. The dot-at-start case
         * rewrites the field rather than returning a replacement.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.toString().equals(".")) {//如果第一个数字为. 则替换为0.
                // dstart and dend both 0 means the dot is inserted at the very start without
                // replacing anything. The field becomes "0" + "." + old text, so typing "." before
                // "5" gives "0.5", and setSelection(2) puts the cursor just after "0.".
                if (dstart == 0 && dend == 0) {
                    money.setText("0" + source + dest);
                    money.setSelection(2);
                }
            }
            if (dest.toString().indexOf(".") != -1) {//如果已存在. 则.后面最多保留两位小数
                // Length minus the dot index counts the dot plus the digits after it, so a value
                // above 2 means two decimals already exist. The second test blocks only inserts
                // near the end. With dest "1.23" (length 4, dot at 1, 4 - 1 = 3), an insert at
                // dstart 4 gives 0 < 3 and one at dstart 2 gives 2 < 3, so both are rejected. An
                // insert at dstart 1, before the dot, gives 3 and is accepted.
                if (dest.length() - dest.toString().indexOf(".") > 2 && dest.length() - dstart < 3) {
                    return "";
                } else {
                    return null;
                }
            }
            // Without a dot in the text every insert is accepted, so this filter puts no limit on
            // the integer part.
            return null;
        }
    }

    /**
     * @param context   上下文
     * @param layheight LinearLayout  高度
     * @param ableBack  LinearLayout  背景色
     * @param space1    第一个内容view
     * @param space2    第二个内容view
     * @param space3    第三个内容view
     * @return 组合项目控件
     */
    public static LinearLayout getOptionalGroup1(Activity context, int layheight, int ableBack, int layMarTop,
                                                 TextView space1, TextView space2, View space3) {
        // The row takes its height, background and top margin from ViewUtils.getLinearLayout. The
        // three views are appended in argument order, and each must have no parent yet, since
        // addView throws IllegalStateException for a view that is already attached.
        LinearLayout linear = ViewUtils.getLinearLayout(context, layheight, ableBack, layMarTop);
        // space1 keeps its current width and height as its base size, and weight 0.3 lets it share
        // leftover room. space2 and space3 are added with whatever layout params they already
        // carry.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(space1.getWidth(), space1.getHeight());
        params.weight = 0.3f;
        space1.setLayoutParams(params);
        linear.addView(space1);
        linear.addView(space2);
        linear.addView(space3);
        return linear;
    }

    /**
     * @param context
     * @param id       总布局的别id
     * @param textView id
     * @param indicate 右侧指示符
     * @param hint     左侧提示内容
     * @param text     右侧显示内容
     * @return 只读的选择控件
     */
    public static RelativeLayout getChoiceGroup(Activity context, int id, int textView,
                                                View indicate, String hint, String text) {
        // Builds a tappable read-only row: a label at 25% width, a value text at 55% placed right
        // of the label, and an optional 18dp indicator at the right edge.
        RelativeLayout relative = ViewUtils.getRelaLayout(context, context.getResources().getColor(R.color.white));
        relative.setId(id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label gets the fixed id 100000003 so that the value text's RIGHT_OF rule can refer
        // to it. RelativeLayout resolves such rules among its own children, so each row that
        // reuses this id stands on its own.
        TextView hintView = ViewUtils.getHintTextView(context, 100000003,
                context.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, hint);
        relative.addView(hintView, params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.55), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // The value text takes the caller's textView id. This lets it be found later with
        // findViewById, the way the id-based dialogs in this class find the TextView they write
        // to.
        TextView textView1 = ViewUtils.getTextView(context, textView, context.getResources().getColor(R.color.wuse41), 13,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, text);
        relative.addView(textView1, params1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewUtils.dip2px(context, 18), ViewUtils.dip2px(context, 18));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        // -1 is RelativeLayout.TRUE, so the indicator is pinned to the right edge. With a null
        // indicator nothing sits at the right, and the value keeps its 55% width.
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        if (indicate != null) {
            relative.addView(indicate, params2);
        }
        relative.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15),
                ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
        // The cast requires context to implement View.OnClickListener. Any other Activity fails
        // here with ClassCastException while the row is being built, and the same holds for every
        // builder below that makes this cast.
        relative.setOnClickListener((View.OnClickListener) context);
        return relative;
    }

    /**
     * @param context  上下文
     * @param id       总布局的别id
     * @param heritid  id
     * @param imgAdd   添加图片view
     * @param hint     提示内容
     * @param imgLinid 图片列表的id
     * @param layout   加到 该布局
     * @return 选择图片 控件
     */
    public static GridView getChoicePhotoGroup(Activity context, int id, int heritid, View imgAdd,
                                               String hint, int imgLinid, LinearLayout layout) {
        // Uses the same label layout as getChoiceGroup, but the row is full width and is added
        // straight to layout. The caller gets back the GridView from
        // ViewUtils.getHorizontalScrollView rather than the row.
        RelativeLayout relative = ViewUtils.getRelaLayout(context, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        relative.setId(id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView hintView = ViewUtils.getHintTextView(context, 100000003, context.getResources().getColor(R.color.wuse41), 13,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, hint);
        relative.addView(hintView, params);
        GridView horizontalScrollView = ViewUtils.getHorizontalScrollView(context, imgLinid,
                context.getResources().getColor(R.color.white), relative);
        //添加照片按钮，形式可初始化传过来
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewUtils.dip2px(context, 18), ViewUtils.dip2px(context, 18));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        if (imgAdd != null) {
            relative.addView(imgAdd, params2);
        }
        relative.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15),
                ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
        relative.setOnClickListener((View.OnClickListener) context);
        // The row is attached here, so callers must not add it again. Only the grid is handed
        // back.
        layout.addView(relative);
        return horizontalScrollView;
    }

    /**
     * @param context
     * @param hint 提示内容
     * @param name 右侧内容
     * @return 使用说明 /填写说明
     */
    public static RelativeLayout getDetailsGroup(Activity context, String hint, String name) {
        // Display-only row with the label in wuse40 at 25% and the text at 75%, padded 20dp left
        // and right. No id is set on the row, so a click reaches the activity's onClick with
        // View.NO_ID.
        RelativeLayout relative = ViewUtils.getRelaLayout(context, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView hintView = ViewUtils.getHintTextView(context, 100000003,
                context.getResources().getColor(R.color.wuse40), 13, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, hint);
        relative.addView(hintView, params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // The text view gets the fixed id 10000005. name is set again after creation, so the shown
        // text is name whatever getTextView does with its last argument.
        TextView viewText = ViewUtils.getTextView(context, 10000005, context.getResources().getColor(R.color.wuse41),
                13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, name);
        viewText.setText(name);
        relative.addView(viewText, params1);

        relative.setPadding(ViewUtils.dip2px(context, 20), ViewUtils.dip2px(context, 15),
                ViewUtils.dip2px(context, 20), ViewUtils.dip2px(context, 15));
        relative.setOnClickListener((View.OnClickListener) context);
        return relative;
    }

    /**
     * @param context
     * @param id
     * @param txId
     * @param indicate
     * @param hint
     * @param text
     * @return 单实体更换之选择岗位的模块(样式：提示内容 加 信息显示 加 向右的箭头指示)
     */
    public static RelativeLayout getPositionGroup(Activity context, int id, int txId, View indicate, String hint, String text) {
        // Same structure as getChoiceGroup. The value here is forced to one line and cut with an
        // ellipsis at the end, so a long value cannot make the row taller.
        RelativeLayout relative = ViewUtils.getRelaLayout(context, context.getResources().getColor(R.color.white));
        relative.setId(id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView hintView = ViewUtils.getHintTextView(context, 100000003,
                context.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, hint);
        relative.addView(hintView, params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.55), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView textView1 = ViewUtils.getTextView(context, txId, context.getResources().getColor(R.color.wuse41), 13,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, text);
        textView1.setSingleLine();
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        relative.addView(textView1, params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewUtils.dip2px(context, 18), ViewUtils.dip2px(context, 18));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        if (indicate != null) {
            relative.addView(indicate, params2);
        }
        relative.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15),
                ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
        relative.setOnClickListener((View.OnClickListener) context);//点击事件
        return relative;
    }


    /**
     * @param context
     * @param id      总布局id
     * @param editid  输入框id
     * @param hint    提示
     * @param text    输入框内容
     * @param max     最大长度
     * @return 金额单行帖纸，只能带小数的数字
     */
    public static RelativeLayout getMoneySingleInputGroup(Activity context, int id, int editid, String hint,
                                                          String text, int max) {
        // Label at 25% with the fixed id 100000049, and an EditText at 75% to its right. No click
        // listener is set on this row.
        RelativeLayout relative = ViewUtils.getRelaLayout(context, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        relative.setId(id);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView hintView = ViewUtils.getHintTextView(context, 100000049,
                context.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, hint);
        relative.addView(hintView, params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.RIGHT_OF, 100000049);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);

        EditText editText = ViewUtils.getEditText(context, editid, context.getResources().getColor(R.color.wuse41), 13,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, text, max);
        // Stores the field under editid so that code holding the map can reach it. The null check
        // lets this row be built before the map exists, whereas getSingleInputGroup and
        // getMultipleLineInputGroup would throw NullPointerException in that case.
        if (ApprovalProcessActivity.hashEditView != null) {
            ApprovalProcessActivity.hashEditView.put(editid, editText);
        }
        // Asks for a numeric keyboard with a decimal point. InputMoney then handles a dot typed at
        // the start and the two-decimal limit.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces the whole filter array of the field, so after this line InputMoney
        // is its only filter.
        editText.setFilters(new InputFilter[]{new InputMoney(editText)});
        relative.addView(editText, params1);
        relative.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15),
                ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
        return relative;
    }


    /**
     * @param context
     * @param id      总布局id
     * @param editid  输入框id
     * @param hint    提示
     * @param text    输入框内容
     * @param max     最大长度
     * @return 单行帖纸，不能输入 "|^$" 字符
     */
    public static RelativeLayout getSingleInputGroup(Activity context, int id, int editid, String hint,
                                                     String text, int max) {
        // Uses the same label and field split as the money row, with the label id 100000004.
        // Instead of a filter, a TextWatcher removes forbidden characters after each change.
        RelativeLayout relative = ViewUtils.getRelaLayout(context, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        relative.setId(id);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView hintView = ViewUtils.getHintTextView(context, 100000004,
                context.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, hint);
        relative.addView(hintView, params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.RIGHT_OF, 100000004);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);

        final EditText editText = ViewUtils.getEditText(context, editid, context.getResources().getColor(R.color.wuse41),
                13, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, text, max);
        // There is no null check here, so the shared map must exist before this method is called.
        ApprovalProcessActivity.hashEditView.put(editid, editText);

        // Strips the characters in digits from every edit. The text is rewritten only when it
        // holds such a character. The rewritten text re-enters this watcher, and since nothing
        // is left to strip it is kept as is. For example, "a|b" becomes "ab".
        editText.addTextChangedListener(new TextWatcher() {
            // 不允许输入的字符
            String digits = "|^$";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText moves the cursor to the start, so every change puts it after the changed
                // text. After a rewrite by setText that is the end of the text.
                editText.setSelection(start + count);
            }

            // Holds the text as it was before the current change, captured in beforeTextChanged.
            // afterTextChanged skips all work when the change left the text equal to it.
            String tmp = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!str.equals(tmp)) {
                    StringBuffer sb = new StringBuffer();
                    // 去掉不允许输入的字符
                    for (int i = 0; i < str.length(); i++) {
                        // indexOf on digits tests membership: a character is kept only when it is
                        // none of the three characters in digits.
                        if (digits.indexOf(str.charAt(i)) < 0) {
                            sb.append(str.charAt(i));
                        }
                    }
                    if (!sb.toString().equals(str)) {
                        // tmp is updated to the stripped text before setText runs, so the
                        // watcher's record matches what the field is about to hold.
                        tmp = sb.toString();
                        editText.setText(tmp);
                    }
                }
            }
        });
        relative.addView(editText, params1);
        relative.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15),
                ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
        return relative;
    }

    /**
     * java过滤特殊字符正则表达式
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符：只保留中文英文数字，并去掉首尾空白
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    /**
     * @param context
     * @param id
     * @param editid  输入框id
     * @param hint    提示
     * @param text    输入框内容
     * @param max     最大长度
     * @return 多行帖纸
     */
    public static LinearLayout getMultipleLineInputGroup(Activity context, int id, int editid,
                                                         String hint, String text, int max) {
        // Builds a vertical column with the label on top and the EditText 10dp below it. Both are
        // DynamicView.dynamicWidth minus 30dp wide, which matches 15dp left plus 15dp right
        // padding, so each fills the row's inner width.
        LinearLayout linearlayout = ViewUtils.getLinearLayout(context, DynamicView.dynamicWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        linearlayout.setId(id);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        TextView hintView = ViewUtils.getHintTextView(context, 100000005, context.getResources().getColor(R.color.wuse41),
                13, DynamicView.dynamicWidth(context) - ViewUtils.dip2px(context, 30),
                ViewGroup.LayoutParams.WRAP_CONTENT, hint);
        linearlayout.addView(hintView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DynamicView.dynamicWidth(context) - ViewUtils.dip2px(context, 30), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ViewUtils.dip2px(context, 10);
        EditText editText = ViewUtils.getEditText(context, editid, context.getResources().getColor(R.color.wuse41), 13,
                DynamicView.dynamicWidth(context) - ViewUtils.dip2px(context, 30),
                ViewGroup.LayoutParams.WRAP_CONTENT, text, max);
        // Same map rule as getSingleInputGroup: the map must exist. No filter or watcher is added,
        // so any character is accepted.
        ApprovalProcessActivity.hashEditView.put(editid, editText);
        linearlayout.addView(editText, layoutParams);
        linearlayout.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15),
                ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
        return linearlayout;
    }


    /**
     * 可添加的动态条目
     *
     * @param context
     * @param layout
     * @param str
     * @return
     */
    public static ListViewScroll getDynamicGroup(Activity context, LinearLayout layout, String str) {
        // Inflated with a null parent, so the XML root's layout_ attributes are not applied, and
        // layout.addView gives it default params. The add row shows "添加" plus str and sends taps
        // to the activity. The returned list is where the caller puts its entries.
        View view = LayoutInflater.from(context).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll approvalprocess_groud_list = view.findViewById(R.id.approvalprocess_groud_list);
        LinearLayout approvalprocess_linear = view.findViewById(R.id.approvalprocess_linear);
        TextView add_content_hint = view.findViewById(R.id.add_content_hint_tx);
        add_content_hint.setText("添加" + str);
        approvalprocess_linear.setOnClickListener((View.OnClickListener) context);
        layout.addView(view);
        return approvalprocess_groud_list;
    }

    /**
     * 展示动态条目
     *
     * @param context
     * @param layout
     * @param str
     * @return
     */
    public static ListViewScroll getDynamicGroupDetails(Activity context, LinearLayout layout, String str) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll approvalprocess_groud_list = view.findViewById(R.id.approvalprocess_groud_list);
        LinearLayout approvalprocess_linear = view.findViewById(R.id.approvalprocess_linear);
        TextView add_content_hint = view.findViewById(R.id.add_content_hint_tx);
        add_content_hint.setText("添加" + str);
        approvalprocess_linear.setOnClickListener((View.OnClickListener) context);
        // This is the only difference from getDynamicGroup: the add row is GONE, so the list shows
        // without a way to add entries, though its click listener is still set.
        approvalprocess_linear.setVisibility(View.GONE);
        layout.addView(view);
        return approvalprocess_groud_list;
    }


    /**
     * 时间选择
     *
     * @param id
     */
    public static void showDataTimeDialog(final Activity mContext, final int id) {
        // Sets the JVM-wide default locale from the app's resource configuration. This affects all
        // later locale-dependent formatting in the process, not just this dialog.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        // One Calendar serves both as the dialog's starting date, today, and as the holder of the
        // picked date for formatting.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker date, int year, int month, int day) {
                // DatePicker reports month zero-based and Calendar.set expects the same, so it
                // passes through unchanged. The time of day stays at the moment c was created.
                c.set(year, month, day);
                // id must name a TextView in the activity's current layout; otherwise findViewById
                // returns null and setText throws.
                TextView day_text = mContext.findViewById(id);
                day_text.setText(DateFormat.format("yyy-MM-dd", c));
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, onDateSetListener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.setTitle("选择时间");
        datePickerDialog.show();
    }


    /**
     * 单选对话框
     *
     * @param single_list
     * @param id
     */
    public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list, final int[] chiId, final int id) {
        // Only the TextView found by id and the shared hashProcess map are updated. chiId must run
        // parallel to single_list, because the same index picks both the label and the id.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // Item 0 shows as checked when the dialog opens, but nothing is stored until the user taps
        // an item. Tapping item 0 still stores it.
        builder.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView key_text = mContext.findViewById(id);
                key_text.setText(single_list[which]);
                if (ApprovalProcessActivity.hashProcess.containsKey(id)) {
                    ApprovalProcessActivity.hashProcess.remove(id);
                }
                // The chosen id is stored as a decimal string under the view id and replaces any
                // earlier choice for that view. For example, which 2 with chiId {4, 9, 12} stores
                // "12".
                ApprovalProcessActivity.hashProcess.put(id, chiId[which] + "");
                dialog.dismiss();
            }
        });
        // The positive button only closes the dialog. A pick is committed by tapping an item, not
        // by a button.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.show();
        // With more than five entries the window height is set to Utils.getUISize(mContext, 0.7).
        // Shorter lists keep the default height.
        if (single_list.length > 5) {
            Window window = alert.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.7);//设置高度为屏幕的百分比
            window.setAttributes(lp);
        }
    }


    /**
     * 多选对话框
     *
     * @param strArr
     * @param paths
     */
    public static void showMultiselectDialog(final Activity activity, final String[] strArr, final boolean[] paths, final int[] iArr, final int viewId) {
        // paths is both the initial checked state and the live state. Each toggle writes into the
        // caller's array, so it keeps the user's ticks even if the dialog is dismissed without 确定,
        // and passing the same array again reopens the dialog with them.
        final AlertDialog.Builder aldiaBuilderlog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog);
        aldiaBuilderlog.setTitle("请选择");
        aldiaBuilderlog.setMultiChoiceItems(strArr,
                paths, new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int items, boolean isSel) {
                        paths[items] = isSel;
                    }
                });
        aldiaBuilderlog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String leterString = "";
                String aerString = "";
                // The loop runs over paths.length, so strArr and iArr must each have at least that
                // many entries. For example, strArr {"A","B","C"}, paths {true,false,true} and
                // iArr {3,5,7} build "A、C、" and "3,7,". The substrings below then drop the last
                // separator to give "A、C" and "3,7".
                for (int si = 0; si < paths.length; si++) {
                    if (paths[si]) {
                        leterString += strArr[si] + "、";
                        aerString += iArr[si] + ",";
                    }
                }
                TextView key_text = activity.findViewById(viewId);
                // With nothing ticked, the TextView and the map are left as they were, so an
                // earlier selection stays shown and stored.
                if (!leterString.equals("")) {
                    key_text.setText(leterString.substring(0, leterString.length() - 1));
                    String idstr = aerString.substring(0, aerString.length() - 1);
                    if (ApprovalProcessActivity.hashProcess.containsKey(viewId)) {
                        ApprovalProcessActivity.hashProcess.remove(viewId);
                    }
                    ApprovalProcessActivity.hashProcess.put(viewId, idstr);

                }
                dialog.dismiss();
            }
        });
        Dialog multiDialog = aldiaBuilderlog.create();
        multiDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        multiDialog.show();
        if (strArr.length > 5) {
            Window window = multiDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = Utils.getUISize(activity, 0.7);//设置高度为屏幕的百分比
            window.setAttributes(lp);
        }
    }


    /**
     * 时间选择
     *
     * @param activity
     * @param processGroup
     * @param process
     * @param id
     * @param approvalGroup
     */
    public static void showDataTimeDialog(final Activity activity, final ProcessGroupType processGroup, final Process process, final int id, final ApprovalGroupAdapter approvalGroup) {
        // Same picker as the id-based overload, but the result goes into process.contentStr. The
        // entry is written back at index id of processGroup.mProcess, and the adapter redraws, so
        // no view lookup is needed.
        Locale.setDefault(activity.getResources().getConfiguration().locale);
        final Calendar c = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker date, int year, int month, int day) {
                c.set(year, month, day);
                process.contentStr = DateFormat.format("yyy-MM-dd", c) + "";
                // Here id is a list index, not a view id. It must be within the bounds of
                // mProcess, or set throws IndexOutOfBoundsException.
                processGroup.mProcess.set(id, process);
                approvalGroup.notifyDataSetChanged();
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog, onDateSetListener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.setTitle("选择时间");
        datePickerDialog.show();
    }


    /**
     * 单选对话框
     *
     * @param activity
     * @param single_list
     * @param processGroup
     * @param process
     * @param id
     * @param approvalGroup
     */
    public static void showSingleChoiceDialog(final Activity activity, final String[] single_list, final int[] chiId, final ProcessGroupType processGroup, final Process process, final int id, final ApprovalGroupAdapter approvalGroup) {
        // chiId[which] and single_list[which] go into choiseId and contentStr together, so the two
        // arrays must run parallel.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        builder.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, which 1 with chiId {4, 9} and single_list {"X","Y"} gives choiseId
                // "9" and contentStr "Y".
                process.choiseId = chiId[which] + "";
                process.contentStr = single_list[which];
                processGroup.mProcess.set(id, process);
                approvalGroup.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.show();
        if (single_list.length > 5) {
            Window window = alert.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = Utils.getUISize(activity, 0.7);//设置高度为屏幕的百分比
            window.setAttributes(lp);
        }
    }


    /**
     * 多选对话框
     *
     * @param activity
     * @param strArr
     * @param paths
     * @param iArr
     * @param processGroup
     * @param process
     * @param id
     * @param approvalGroup
     */
    public static void showMultiselectDialog(final Activity activity, final String[] strArr, final boolean[] paths, final int[] iArr, final ProcessGroupType processGroup, final Process process, final int id, final ApprovalGroupAdapter approvalGroup) {
        // Same toggle rule as the view-based multiselect: paths is updated in place as items are
        // ticked.
        final AlertDialog.Builder aldiaBuilderlog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog);
        aldiaBuilderlog.setTitle("请选择");
        aldiaBuilderlog.setMultiChoiceItems(strArr,
                paths, new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int items, boolean isSel) {
                        paths[items] = isSel;
                    }
                });
        aldiaBuilderlog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String leterString = "";
                String aerString = "";
                for (int si = 0; si < paths.length; si++) {
                    if (paths[si]) {
                        leterString += strArr[si] + "、";
                        aerString += iArr[si] + ",";
                    }
                }
                // With nothing ticked, process, the list and the adapter stay untouched, so an
                // earlier choice survives. Otherwise choiseId gets the comma-joined ids and
                // contentStr gets the labels joined with 、.
                if (!leterString.equals("")) {
                    process.choiseId = aerString.substring(0, aerString.length() - 1);
                    process.contentStr = leterString.substring(0, leterString.length() - 1);

                    processGroup.mProcess.set(id, process);
                    approvalGroup.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        Dialog multiDialog = aldiaBuilderlog.create();
        multiDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        multiDialog.show();
        // More than five entries caps the window height at Utils.getUISize(activity, 0.7). Shorter
        // lists keep the default height.
        if (strArr.length > 5) {
            Window window = multiDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = Utils.getUISize(activity, 0.7);//设置高度为屏幕的百分比
            window.setAttributes(lp);
        }
    }
}
