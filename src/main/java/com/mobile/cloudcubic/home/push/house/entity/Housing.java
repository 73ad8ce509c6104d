/*
 * A data holder for one housing post, filled by one of two constructors and read through getters.
 * The first constructor sets the poster id (createby) and relase_type and leaves day, month,
 * status and statusStr null; the second sets those four and leaves createby and relase_type at 0.
 * Only extend and isImage can change after construction.
 */
package com.mobile.cloudcubic.home.push.house.entity;

/**
 * A housing post: poster (nick and real name, phone, avatar), kind, title, house type, address,
 * price, area, text, labels and images. extend is the text fold label ("全文" or "收起"); day,
 * month, status and statusStr are set for one's own listings.
 */
public class Housing {
    private int id;
    private String nickName;
    private String realName;
    private String mobile;
    private String avatars;
    private String typeStr;
    private String title;
    private String houseType;
    private String address;
    private String price;
    /**
     * Price and area are strings, so any arithmetic on them needs parsing first.
     */
    private String area;
    private String other;
    private String content;
    /**
     * Fold label of the post text, the kind of value ExpandableTextView.setText takes and
     * OnIsExtend reports, so a list can keep each post's fold state on the item itself.
     */
    private String extend;
    private String createtime;
    private int createby;
    private int commentCount;
    /**
     * isCollect and commentCount are kept as the caller gave them; nothing here keeps them in step
     * when the post is collected or commented on.
     */
    private int isCollect;
    private String day;
    private String month;
    private String status;
    private String statusStr;
    /**
     * Both arrays are stored as given and the getters return those same arrays, so callers share
     * them with this object.
     */
    private String[] lableRow;
    private String[] imageRow;
    private int relase_type;
    /**
     * Neither constructor sets isImage, so it reads 0 until setIsImage is called.
     */
    private int isImage;

    /**
     * Used where the poster id and release type are known; relase_type comes last, after the two
     * arrays.
     */
    public Housing(int id, String nickName, String realName, String mobile, String avatars, String typeStr,
                   String title, String houseType, String address, String price, String area, String other,
                   String content, String extend, String createtime, int createby, int commentCount,
                   int isCollect, String[] lableRow, String[] imageRow, int relase_type) {
        this.id = id;
        this.nickName = nickName;
        this.realName = realName;
        this.mobile = mobile;
        this.avatars = avatars;
        this.typeStr = typeStr;
        this.title = title;
        this.houseType = houseType;
        this.address = address;
        this.price = price;
        this.area = area;
        this.other = other;
        this.content = content;
        this.extend = extend;
        this.createtime = createtime;
        this.createby = createby;
        this.commentCount = commentCount;
        this.isCollect = isCollect;
        this.lableRow = lableRow;
        this.imageRow = imageRow;
        this.relase_type = relase_type;
    }

    /**
     * Variant with the date and status fields; commentCount follows createtime directly here, as
     * there is no createby argument, so positional calls differ from the first constructor.
     */
    public Housing(int id, String nickName, String realName, String mobile, String avatars, String typeStr,
                   String title, String houseType, String address, String price, String area, String other,
                   String content, String extend, String createtime, int commentCount, int isCollect,
                   String day, String month, String status, String statusStr, String[] lableRow,
                   String[] imageRow) {
        this.id = id;
        this.nickName = nickName;
        this.realName = realName;
        this.mobile = mobile;
        this.avatars = avatars;
        this.typeStr = typeStr;
        this.title = title;
        this.houseType = houseType;
        this.address = address;
        this.price = price;
        this.area = area;
        this.other = other;
        this.content = content;
        this.extend = extend;
        this.createtime = createtime;
        this.commentCount = commentCount;
        this.isCollect = isCollect;
        this.day = day;
        this.month = month;
        this.status = status;
        this.statusStr = statusStr;
        this.lableRow = lableRow;
        this.imageRow = imageRow;
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatars() {
        return avatars;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getTitle() {
        return title;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getPrice() {
        return price;
    }

    public String getArea() {
        return area;
    }

    public String getOther() {
        return other;
    }

    public String getContent() {
        return content;
    }

    public String getExtend() {
        return extend;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getCreateby() {
        return createby;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String[] getLableRow() {
        return lableRow;
    }

    public String[] getImageRow() {
        return imageRow;
    }

    public int getRelase_type() {
        return relase_type;
    }

    public int getIsImage() {
        return isImage;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setIsImage(int isImage) {
        this.isImage = isImage;
    }
}
