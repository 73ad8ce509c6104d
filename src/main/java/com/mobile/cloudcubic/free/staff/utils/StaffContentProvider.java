/*
 * Builds and fills the CustomAttrs row lists behind a staff profile form, which has three
 * sections, and also builds the fixed list of attachment categories. The add-mode
 * getListData(results, type) builds each section from parallel arrays of labels, hints, field
 * types and required flags, and attaches a nested mMoreAttrs list, built by getMoreListData, to
 * one row of each section. The four-argument getListData and three-argument getMoreListData
 * rebuild the same sections for display with stored values. getListEditData and
 * getMoreListEditData instead write stored values by position into rows already built in add mode.
 * Server-defined custom fields are parsed from a fastjson object by getListData(JSONObject, ...)
 * and getCustListData, while getType, getDefineTypeIcon and getTypeIcon derive each row's input
 * kind and trailing icon from its type and keyId.
 */
package com.mobile.cloudcubic.free.staff.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class StaffContentProvider {

    /**
     * Appends one section of an empty form to results, chosen by type 1, 2 or 3; any other type
     * adds nothing. Rows are appended to whatever the list already holds, so a caller that wants a
     * fresh section has to clear the list first.
     */
    public static void getListData(List<CustomAttrs> results, int type) {
        if (type == 1) {
            // name, inputHint, type2 and isRequired are parallel arrays read with the same index,
            // so a new field needs an entry in each of them; the loop length comes from name
            // alone.
            String[] name = new String[]{"姓名", "员工编号", "性别", "手机号码", "邮箱", "学历",
                    "身份证号", "生日", "婚姻状况", "民族", "更多基本信息"};
            String[] inputHint = new String[]{"请输入员工姓名", "请输入员工编号", "请选择员工性别",
                    "请输入手机号码", "请输入邮箱", "请选择学历", "请输入身份证号码", "请选择出生日期", "请选择婚姻状况", "请输入民族", ""};
            Integer[] type2 = new Integer[]{1, 1, 3, 1, 1, 3, 1, 3, 3, 1, 3};
            // In this section only 姓名, 员工编号, 性别, 手机号码 and 学历 are marked required.
            Integer[] isRequired = new Integer[]{1, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                // keyIds run from 1001 to 1011 in label order; 1001, the first row, is the keyId
                // getDefineTypeIcon maps to the contact icon.
                singleEntity.keyId = 1000 + 1 + i;
                singleEntity.name = name[i];
                singleEntity.inputHint = inputHint[i];
                singleEntity.type = type2[i];
                singleEntity.isRequired = isRequired[i];
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getDefineTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = "";
                // Only the last row (更多基本信息) carries a nested list, filled with the seven extra
                // rows of getMoreListData type 1; getListEditData relies on the last row being the
                // one with mMoreAttrs.
                if (name.length - 1 == i) {
                    singleEntity.mMoreAttrs = new ArrayList<>();
                    getMoreListData(singleEntity.mMoreAttrs, 1);
                }
                results.add(singleEntity);
            }
        } else if (type == 2) {
            String[] name = new String[]{"部门", "职务权限", "职称", "入职日期", "试用期", "转正日期", "招聘来源", "登录帐号",
                    "登录密码", "使用期限", "帐号启用", "更多岗位信息"};
            String[] inputHint = new String[]{"请选择部门", "请选择角色", "请选择职称", "请选择入职日期", "请选择试用期", "请选择转正日期",
                    "请选择招聘来源", "请输入帐号", "请输入密码", "请选择使用期限", "请选择帐号是否启用", ""};
            Integer[] type2 = new Integer[]{3, 3, 3, 3, 3, 1, 3, 1, 1, 3, 3, 3};
            // Required rows in this section are 部门, 职务权限, 入职日期, 登录帐号 and 登录密码.
            Integer[] isRequired = new Integer[]{1, 1, 0, 1, 0, 0, 0, 1, 1, 0, 0, 0};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                // keyIds skip 2004: the first three rows get 2001 to 2003 and the rest get index
                // plus 2002. So 入职日期 at index 3 is 2005, and 登录密码 at index 8 is 2010, the keyId
                // that getDefineTypeIcon maps to its own icon. Changing this offset moves that
                // icon onto another row.
                if (i < 3) {
                    singleEntity.keyId = 2000 + 1 + i;
                } else {
                    singleEntity.keyId = 2000 + 2 + i;
                }
                singleEntity.name = name[i];
                singleEntity.inputHint = inputHint[i];
                singleEntity.type = type2[i];
                singleEntity.isRequired = isRequired[i];
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getDefineTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = "";
                // The account switch row starts preset as enabled, with choiseId 1, while every
                // other row starts blank.
                if (name[i].equals("帐号启用")) {
                    singleEntity.inputStr = "启用";
                    singleEntity.choiseId = 1;
                }
                if (name.length - 1 == i) {
                    singleEntity.mMoreAttrs = new ArrayList<>();
                    getMoreListData(singleEntity.mMoreAttrs, 2);
                }
                results.add(singleEntity);
            }
        } else if (type == 3) {
            // Section 3 has four rows. 人员类别 is the only row with field type 4, and its keyId 3003
            // is the one getListEditData splits into an id and display text.
            String[] name = new String[]{"账户信息", "附件", "人员类别", "备注"};
            String[] inputHint = new String[]{"", "", "请选择人员类别", "请输入备注"};
            Integer[] type2 = new Integer[]{3, 3, 4, 2};
            Integer[] isRequired = new Integer[]{0, 0, 0, 0};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                singleEntity.keyId = 3000 + 1 + i;
                singleEntity.name = name[i];
                singleEntity.inputHint = inputHint[i];
                singleEntity.type = type2[i];
                singleEntity.isRequired = isRequired[i];
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getDefineTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = "";
                // Here the nested list hangs off the first row, 账户信息 (keyId 3001), not the last
                // row, which is why getListEditData tests keyId 3001 separately.
                if (i == 0) {
                    singleEntity.mMoreAttrs = new ArrayList<>();
                    getMoreListData(singleEntity.mMoreAttrs, 3);
                }
                results.add(singleEntity);
            }
        }
    }

    /**
     * Appends the nested rows for one section's extra row. Type 1 gives seven rows keyed 4001 to
     * 4007, type 2 gives four rows keyed 5001 to 5004, and type 3 gives four rows keyed 6001 to
     * 6004. None of these rows is required, and any other type adds nothing.
     */
    public static void getMoreListData(List<CustomAttrs> results, int type) {
        if (type == 1) {
            String[] name = new String[]{"毕业院校", "所学专业", "毕业日期", "居住所在地", "户口所在地", "紧急联系人", "联系人号码"};
            String[] inputHint = new String[]{"请输入毕业院校", "请输入所学专业", "请选择毕业日期", "请输入居住的详细地址", "请输入户口的详细地址", "请输入紧急联系人姓名", "请输入紧急联系人号码"};
            Integer[] type2 = new Integer[]{1, 1, 3, 1, 1, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                singleEntity.keyId = 4000 + 1 + i;
                singleEntity.name = name[i];
                singleEntity.inputHint = inputHint[i];
                singleEntity.type = type2[i];
                singleEntity.isRequired = 0;
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getDefineTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = "";
                // The last extra row gets an empty nested list that nothing in this class fills.
                if (name.length - 1 == i) {
                    singleEntity.mMoreAttrs = new ArrayList<>();
                }
                results.add(singleEntity);
            }
        } else if (type == 2) {
            String[] name = new String[]{"上线时间", "下线时间", "集团短号", "座机号码"};
            String[] inputHint = new String[]{"请选择上线时间", "请选择下线时间", "请输入集团短号", "请输入座机号码"};
            Integer[] type2 = new Integer[]{3, 3, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                singleEntity.keyId = 5000 + 1 + i;
                singleEntity.name = name[i];
                singleEntity.inputHint = inputHint[i];
                singleEntity.type = type2[i];
                singleEntity.isRequired = 0;
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getDefineTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = "";
                results.add(singleEntity);
            }
        } else if (type == 3) {
            String[] name = new String[]{"开户银行", "银行账号", "社保电脑号", "公积金号"};
            String[] inputHint = new String[]{"请输入开户银行名称", "请输入账号", "请输入社保电脑号", "请输入公积金号"};
            Integer[] type2 = new Integer[]{1, 1, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                singleEntity.keyId = 6000 + 1 + i;
                singleEntity.name = name[i];
                singleEntity.inputHint = inputHint[i];
                singleEntity.type = type2[i];
                singleEntity.isRequired = 0;
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getDefineTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = "";
                results.add(singleEntity);
            }
        }
    }

    /**
     * Appends one AttachmentEntity per fixed attachment category, seven in all, with only the name
     * set; entries already in the list are kept.
     */
    public static void getListData(List<AttachmentEntity> list) {
        String[] name = new String[]{"身份证", "个人简历", "其它资料", "毕业证", "资格证", "劳动合同", "体检报告"};
        for (String aName : name) {
            AttachmentEntity data = new AttachmentEntity();
            data.name = aName;
            list.add(data);
        }
    }

    //通过解析接口获取自定义选项数据
    public static void getListData(JSONObject object, List<CustomAttrs> results) {
        // The list is cleared first, so each call replaces the previous custom rows; when
        // customRows parses to null the list is left empty.
        results.clear();
        JSONArray job = JSON.parseArray(object.getString("customRows"));
        if (job != null) {
            for (int i = 0; i < job.size(); i++) {
                JSONObject job2 = JSON.parseObject(job.get(i).toString());
                if (job2 != null) {
                    CustomAttrs singleEntity = new CustomAttrs();
                    singleEntity.id = job2.getIntValue("id");
                    singleEntity.name = job2.getString("title");
                    singleEntity.inputHint = job2.getString("defaultContent");
                    singleEntity.type = job2.getIntValue("type");
                    singleEntity.isinput = getType(job2.getIntValue("type"));
                    // keyId has not been assigned on this row, so the icon depends on the server
                    // type and on whatever keyId a new CustomAttrs starts with.
                    singleEntity.auIcon = getDefineTypeIcon(singleEntity.type, singleEntity.keyId);
                    singleEntity.auStr = "";
                    singleEntity.inputStr = "";
                    // fastjson's getIntValue yields 0 for a missing key, so an absent checkNull,
                    // status, number or id reads as 0 instead of failing.
                    singleEntity.isRequired = job2.getIntValue("checkNull");
                    singleEntity.ishide = job2.getIntValue("status");
                    singleEntity.number = job2.getIntValue("number");
                    singleEntity.customLabelDataID = job2.getIntValue("customLabelDataID");
                    singleEntity.choiseId = job2.getIntValue("customLableItemInfo");
                    singleEntity.choiseIdStr = job2.getString("muliteItemID");
                    // The empty inputStr set above is replaced here by the server's remark, which
                    // getString returns as null when the key is missing.
                    singleEntity.inputStr = job2.getString("remark");
                    singleEntity.childList = new ArrayList<>();
                    // Each child row becomes a CalendrCustomChildBean holding the option id, its
                    // checked flag, remark text, code and selected label data; a row without
                    // childRows keeps an empty, non-null childList.
                    JSONArray array = job2.getJSONArray("childRows");
                    if (array != null && array.size() > 0) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject jobChild = array.getJSONObject(j);
                            CalendrCustomChildBean entity = new CalendrCustomChildBean();
                            entity.id = jobChild.getIntValue("id");
                            entity.checkStatus = jobChild.getIntValue("isCheck");
                            entity.remark = jobChild.getString("remark");
                            entity.code = jobChild.getString("code");
                            entity.labelData = jobChild.getString("selectCustomLabelData");
                            singleEntity.childList.add(entity);
                        }
                    }
                    results.add(singleEntity);
                }
            }
        }
    }

    /**
     * Replaces the option list of row i with entries from array, taking each entry's text from
     * "value" and marking none as checked. A null array leaves the row untouched. An index outside
     * results is caught and printed with no change, while a bad entry part way through leaves the
     * options added before it.
     */
    public static void getListData(JSONArray array, List<CustomAttrs> results, int i) {
        if (array != null) {
            try {
                CustomAttrs singleEntity = results.get(i);
                singleEntity.childList = new ArrayList<>();
                for (int j = 0; j < array.size(); j++) {
                    JSONObject jobChild = array.getJSONObject(j);
                    CalendrCustomChildBean entity = new CalendrCustomChildBean();
                    entity.id = jobChild.getIntValue("id");
                    entity.checkStatus = 0;
                    entity.remark = jobChild.getString("value");
                    entity.code = "";
                    entity.labelData = "";
                    singleEntity.childList.add(entity);
                }
                // set stores back the same object that is already at index i.
                results.set(i, singleEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回指定月数之后同一天的日期
     *
     * @param date 日期字符串
     * @param num  增加的月数
     * @return 与输入格式相同的日期，无法解析时返回空串
     */
    public static String dataNextMonth(String date, int num) {
        // Null or empty input returns an empty string before any parsing.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        SimpleDateFormat sdf = null;
        // The pattern follows the first separator found, checked in the order dash, slash, dot,
        // and a string with none of them returns an empty string. The same format is reused for
        // output, so the result keeps the input's separator.
        if (date.contains("-")) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        } else if (date.contains("/")) {
            sdf = new SimpleDateFormat("yyyy/MM/dd");
        } else if (date.contains(".")) {
            sdf = new SimpleDateFormat("yyyy.MM.dd");
        } else {
            return "";
        }

        try {
            Date date2 = sdf.parse(date);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date2);
            // Calendar.add clamps the day to the length of the target month, so the 31st plus one
            // month into a 30-day month gives the 30th, and a negative num moves back.
            // SimpleDateFormat is lenient by default, so an out-of-range month or day in the input
            // rolls over instead of throwing.
            calendar.add(Calendar.MONTH, num);
            date = sdf.format(calendar.getTime().getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return date;
    }

    //通过解析接口获取自定义选项数据，仅用于展示
    public static void getCustListData(JSONObject object, List<CustomAttrs> results) {
        // Parses the same way as getListData(JSONObject, ...), but every row is forced to type 1
        // with keyId 16 and a 未填写 hint, so getDefineTypeIcon returns the transparent icon for each
        // one. isinput still comes from the server's own type.
        results.clear();
        JSONArray job = JSON.parseArray(object.getString("customRows"));
        if (job != null) {
            for (int i = 0; i < job.size(); i++) {
                JSONObject job2 = JSON.parseObject(job.get(i).toString());
                if (job2 != null) {
                    CustomAttrs singleEntity = new CustomAttrs();
                    singleEntity.id = job2.getIntValue("id");
                    singleEntity.name = job2.getString("title");
                    singleEntity.inputHint = "未填写";
                    singleEntity.type = 1;
                    singleEntity.keyId = 16;
                    singleEntity.isinput = getType(job2.getIntValue("type"));
                    singleEntity.auIcon = getDefineTypeIcon(singleEntity.type, singleEntity.keyId);
                    singleEntity.auStr = "";
                    singleEntity.inputStr = "";
                    singleEntity.isRequired = job2.getIntValue("checkNull");
                    singleEntity.ishide = job2.getIntValue("status");
                    singleEntity.number = job2.getIntValue("number");
                    singleEntity.customLabelDataID = job2.getIntValue("customLabelDataID");
                    singleEntity.choiseId = job2.getIntValue("customLableItemInfo");
                    singleEntity.choiseIdStr = job2.getString("muliteItemID");
                    singleEntity.inputStr = job2.getString("remark");
                    singleEntity.childList = new ArrayList<>();
                    JSONArray array = job2.getJSONArray("childRows");
                    if (array != null && array.size() > 0) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject jobChild = array.getJSONObject(j);
                            CalendrCustomChildBean entity = new CalendrCustomChildBean();
                            entity.id = jobChild.getIntValue("id");
                            entity.checkStatus = jobChild.getIntValue("isCheck");
                            entity.remark = jobChild.getString("remark");
                            entity.code = jobChild.getString("code");
                            entity.labelData = jobChild.getString("selectCustomLabelData");
                            singleEntity.childList.add(entity);
                        }
                    }
                    results.add(singleEntity);
                }
            }
        }
    }

    //编辑时把已有数据填入列表
    public static void getListEditData(List<CustomAttrs> results, List<String> inputStr, List<String> moreDataStr) {
        // Writes stored values into rows built by the add-mode getListData, matched by position.
        // inputStr must not be longer than results, and an empty results list is skipped entirely.
        if (results.size() != 0) {
            for (int i = 0; i < inputStr.size(); i++) {
                CustomAttrs singleEntity = results.get(i);
                if (singleEntity.keyId == 3003) {
                    // 数据格式为 "选中id|显示文字"
                    try {
                        // For 人员类别, a value like "5|Staff" gives choiseIdStr "5" and inputStr
                        // "Staff". Without a "|", the whole string lands in choiseIdStr, reading
                        // values[1] throws, and the catch leaves inputStr as it was.
                        String[] values = inputStr.get(i).split("\\|");
                        singleEntity.choiseIdStr = values[0];
                        singleEntity.inputStr = values[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    singleEntity.inputStr = inputStr.get(i);
                }
                // moreDataStr goes to the nested list of 账户信息 (keyId 3001) in section 3, or else
                // to the row at inputStr's last index when that row has a nested list, as in
                // sections 1 and 2. Because the test uses inputStr's size, a shorter inputStr
                // skips the nested values.
                if (singleEntity.keyId == 3001) {
                    getMoreListEditData(singleEntity.mMoreAttrs, moreDataStr);
                } else if (inputStr.size() - 1 == i && singleEntity.mMoreAttrs != null) {
                    getMoreListEditData(singleEntity.mMoreAttrs, moreDataStr);
                }
                results.set(i, singleEntity);
            }
        }
    }

    /**
     * Copies values into existing rows by index. results must hold at least as many rows as
     * inputStr has values, and an empty results list is skipped.
     */
    public static void getMoreListEditData(List<CustomAttrs> results, List<String> inputStr) {
        if (results.size() != 0) {
            for (int i = 0; i < inputStr.size(); i++) {
                CustomAttrs singleEntity = results.get(i);
                singleEntity.inputStr = inputStr.get(i);
                results.set(i, singleEntity);
            }
        }
    }

    //根据标志判断什么类型
    public static int getType(int tag) {
        // Collapses field types 1, 2 and 9 into 1 and returns every other type unchanged, so 9
        // gives 1 and 4 gives 4.
        if (tag == 1 || tag == 2 || tag == 9) {
            tag = 1;
        }
        return tag;
    }

    //获取图标
    public static int getTypeIcon(int tag, int keyId) {
        // Display-mode icon. keyId 2010 is always transparent. Otherwise types 1, 2 and 9 are
        // transparent, types 3 to 7 get the arrow, keyId 32 overrides back to transparent, and any
        // other type keeps the transparent default. For example, type 3 with keyId 2013 gives the
        // arrow.
        int defaultView = R.drawable.transparent;
        if (keyId == 2010) {
            defaultView = R.drawable.transparent;
        } else {
            if (tag == 1 || tag == 2 || tag == 9) {
                tag = R.drawable.transparent;
                defaultView = tag;
            } else if (tag == 3 || tag == 4 || tag == 5 || tag == 6 || tag == 7) {
                tag = R.drawable.arrow;
                defaultView = tag;
            }
            if (keyId == 32) {
                tag = R.drawable.transparent;
                defaultView = tag;
            }
        }
        return defaultView;
    }

    /**
     * 编辑时展示数据
     *
     * @param results
     * @param type
     */
    public static void getListData(List<CustomAttrs> results, int type, List<String> inputStr, List<String> moreDataStr) {
        // Rebuilds a section for display with stored values. inputStr needs one value per row: 11,
        // 12 or 4 for type 1, 2 or 3. moreDataStr needs enough values for the nested rows: 7, 4 or
        // 4.
        if (type == 1) {
            String[] name = new String[]{"姓名", "员工编号", "性别", "手机号码", "邮箱", "学历",
                    "身份证号", "生日", "婚姻状况", "民族", "更多基本信息"};
            // Every row except the last is plain type 1 and shares keyId 16; only the nested-list
            // row keeps its add-mode keyId 1011, so getTypeIcon gives it the arrow and the others
            // the transparent icon.
            Integer[] type2 = new Integer[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                if (name[i].equals("更多基本信息")) {
                    singleEntity.keyId = 1000 + 1 + i;
                } else {
                    singleEntity.keyId = 16;
                }
                singleEntity.name = name[i];
                singleEntity.inputHint = "未填写";
                singleEntity.type = type2[i];
                singleEntity.isRequired = 0;
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = inputStr.get(i);
                // The nested-list row clears its hint and gets its sub-rows, with their values,
                // from the three-argument getMoreListData.
                if (name.length - 1 == i) {
                    singleEntity.inputHint = "";
                    singleEntity.mMoreAttrs = new ArrayList<>();
                    getMoreListData(singleEntity.mMoreAttrs, 1, moreDataStr);
                }
                results.add(singleEntity);
            }
        } else if (type == 2) {
            String[] name = new String[]{"部门", "职务权限", "职称", "入职日期", "试用期", "转正日期", "招聘来源", "登录帐号",
                    "登录密码", "使用期限", "帐号启用", "更多岗位信息"};
            Integer[] type2 = new Integer[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                // 登录密码 keeps keyId 2010, which getTypeIcon maps to transparent, and 更多岗位信息 keeps
                // 2013, which as type 3 gets the arrow; every other row is keyed 16.
                if (name[i].equals("登录密码") || name[i].equals("更多岗位信息")) {
                    singleEntity.keyId = 2000 + 2 + i;
                } else {
                    singleEntity.keyId = 16;
                }
                singleEntity.name = name[i];
                singleEntity.inputHint = "未填写";
                singleEntity.type = type2[i];
                singleEntity.isRequired = 0;
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = inputStr.get(i);
                if (name.length - 1 == i) {
                    singleEntity.inputHint = "";
                    singleEntity.mMoreAttrs = new ArrayList<>();
                    getMoreListData(singleEntity.mMoreAttrs, 2, moreDataStr);
                }
                results.add(singleEntity);
            }
        } else if (type == 3) {
            String[] name = new String[]{"账户信息", "附件", "人员类别", "备注"};
            String[] inputHint = new String[]{"", "", "未填写", "未填写"};
            // Only 账户信息 and 附件 stay type 3 with keyIds 3001 and 3002 and so show the arrow; 人员类别
            // becomes plain type 1 and 备注 keeps type 2.
            Integer[] type2 = new Integer[]{3, 3, 1, 2};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                if (name[i].equals("账户信息") || name[i].equals("附件")) {
                    singleEntity.keyId = 3000 + 1 + i;
                } else {
                    singleEntity.keyId = 16;
                }
                singleEntity.name = name[i];
                singleEntity.inputHint = inputHint[i];
                singleEntity.type = type2[i];
                singleEntity.isRequired = 0;
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = inputStr.get(i);
                // As in add mode, the nested list belongs to the first row, and that row's hint is
                // cleared.
                if (i == 0) {
                    singleEntity.inputHint = "";
                    singleEntity.mMoreAttrs = new ArrayList<>();
                    getMoreListData(singleEntity.mMoreAttrs, 3, moreDataStr);
                }
                results.add(singleEntity);
            }
        }
    }

    /**
     * Display version of getMoreListData. Every row is type 1 with keyId 16, so getTypeIcon gives
     * the transparent icon. inputStr supplies one value per row by index and needs at least 7
     * values for type 1 and 4 otherwise.
     */
    public static void getMoreListData(List<CustomAttrs> results, int type, List<String> inputStr) {
        if (type == 1) {
            String[] name = new String[]{"毕业院校", "所学专业", "毕业日期", "居住所在地", "户口所在地", "紧急联系人", "联系人号码"};
            Integer[] type2 = new Integer[]{1, 1, 1, 1, 1, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                singleEntity.keyId = 16;
                singleEntity.name = name[i];
                singleEntity.inputHint = "未填写";
                singleEntity.type = type2[i];
                singleEntity.isRequired = 0;
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = inputStr.get(i);
                if (name.length - 1 == i) {
                    singleEntity.mMoreAttrs = new ArrayList<>();
                }
                results.add(singleEntity);
            }
        } else if (type == 2) {
            String[] name = new String[]{"上线时间", "下线时间", "集团短号", "座机号码"};
            Integer[] type2 = new Integer[]{1, 1, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                singleEntity.keyId = 16;
                singleEntity.name = name[i];
                singleEntity.inputHint = "未填写";
                singleEntity.type = type2[i];
                singleEntity.isRequired = 0;
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = inputStr.get(i);
                results.add(singleEntity);
            }
        } else if (type == 3) {
            String[] name = new String[]{"开户银行", "银行账号", "社保电脑号", "公积金号"};
            Integer[] type2 = new Integer[]{1, 1, 1, 1};
            for (int i = 0; i < name.length; i++) {
                CustomAttrs singleEntity = new CustomAttrs();
                singleEntity.keyId = 16;
                singleEntity.name = name[i];
                singleEntity.inputHint = "未填写";
                singleEntity.type = type2[i];
                singleEntity.isRequired = 0;
                singleEntity.isinput = getType(singleEntity.type);
                singleEntity.auIcon = getTypeIcon(singleEntity.type, singleEntity.keyId);
                singleEntity.auStr = "";
                singleEntity.inputStr = inputStr.get(i);
                results.add(singleEntity);
            }
        }
    }

    //根据类型和keyId获取新增时的图标
    public static int getDefineTypeIcon(int tag, int keyId) {
        // Add-mode icon, chosen in priority order. keyId 1001 gets the contact icon and keyId 2010
        // the hide icon, whatever the type. Then types 1, 2 and 9 are transparent; types 3 to 7
        // get the arrow, unless keyId is 6 (time icon) or 32 (transparent); type 8 gets the time
        // icon; any other type stays transparent. For example, type 1 with keyId 2010 gives the
        // hide icon.
        int defaultView = R.drawable.transparent;
        if (keyId == 1001) {
            tag = R.mipmap.icon_forms_tcontacts_n;
            defaultView = tag;
        } else {
            if (keyId == 2010) {
                tag = R.mipmap.register_icon_hide_n;
                defaultView = tag;
            } else {
                if (tag == 1 || tag == 2 || tag == 9) {
                    tag = R.drawable.transparent;
                    defaultView = tag;
                } else if (tag == 3 || tag == 4 || tag == 5 || tag == 6 || tag == 7) {
                    tag = R.drawable.arrow;
                    defaultView = tag;
                    if (keyId == 6) {
                        tag = R.mipmap.time2;
                        defaultView = tag;
                    }
                    if (keyId == 32) {
                        tag = R.drawable.transparent;
                        defaultView = tag;
                    }
                } else if (tag == 8) {
                    tag = R.mipmap.time2;
                    defaultView = tag;
                }
            }
        }
        return defaultView;
    }
}
