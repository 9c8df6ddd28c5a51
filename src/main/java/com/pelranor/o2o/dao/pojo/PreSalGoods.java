/*
 * Holds one promotional goods item for a flash sale or a presale, mostly as text fields and
 * integer flags, with constants naming the flag values those fields take. Prices and times stay as
 * strings, so no arithmetic or date handling happens here. clone() makes a field-by-field copy,
 * and getClone() wraps it so callers need not handle the checked exception. Every field is a
 * primitive or an immutable String, so changing the copy leaves the original untouched. toString
 * prints all thirty instance fields for logging.
 */
package com.pelranor.o2o.dao.pojo;

import java.io.Serializable;

/**
 * 活动商品POJO 预售, 热销
 */
public class PreSalGoods implements Serializable, Cloneable {

    // 商品或标签的标志
    public static final int IS_SHOW = 0;
    /**
     * Values for isNotShowLimit, where 0 shows the limit tag and 1 hides it.
     */
    public static final int IS_NOT_SHOW = 1;
    // 是否开启抢购的标志
    public static final int IS_ROB = 1;
    /**
     * Together with IS_ROB above, these three values are the rush-sale states for isRob: 0 not
     * started, 1 running, 2 ended.
     */
    public static final int NOT_BEGIN_ROB = 0;
    public static final int END_ROB = 2;

    // 是否允许购买
    public static final int ALLOW_BUY = 1;
    /**
     * Values for isAllowFlag: 1 allows buying at once, 0 does not.
     */
    public static final int NOT_ALLOW_BUY = 0;

    // 是否提醒
    public static final int IS_REMIND = 1;
    /**
     * Values for isRemind, 1 for yes and 0 for no.
     */
    public static final int NOT_REMIND = 0;

    // 商品是否存在规格, 商品是否设置了个人最大购买数, 起批量
    public static final int IS_EXIST_SUPPORT_ATTR = 1;
    /**
     * One 1/0 pair shared by several yes/no attributes, such as whether the goods has
     * specifications or whether isPANICBUY marks a personal purchase cap as set.
     */
    public static final int IS_NOT_EXIST_SUPPORT_ATTR = 0;

    /**
     * Possible values of the type field; being strings, they are compared with equals, not ==.
     */
    public static final String TYPE_ROB = "ROB";         // 抢购
    public static final String TYPE_BOOK = "BOOK";       // 预售

    /**
     * 1 when a personal maximum purchase count is set and 0 otherwise, the same values as
     * IS_EXIST_SUPPORT_ATTR.
     */
    private int isPANICBUY; // 是否设置了个人最大购买数，0：没有设置 1：设置了

    private String activityEndTime; // 活动结束时间

    private String id;
    private String childId;
    private String type;
    private String title;
    private String logoPath;
    /**
     * Prices are kept as text as received, so any arithmetic needs parsing first, and a
     * non-numeric value only fails at that point.
     */
    private String price;
    private String discountPrice;
    private int isRemind;       // 是否提醒，0 否 1 是
    /**
     * An unset value stays at the int default 0, which reads as NOT_BEGIN_ROB.
     */
    private int isRob;          // 活动是否开启
    private int remindCount;    // 提醒人数
    private int bookCount;      // 预定数量/预定数
    private int limit;          // 限购数
    private String activityTime;    // 活动持续时间
    private String sendTime;    // 配送时间
    private int idLimit;     // 是否限购，非零：是，100：不限购
    private int idBookCount;
    private String activityId;
    /**
     * A value that was never set defaults to 0, which equals IS_SHOW, so the limit tag counts as
     * shown.
     */
    private int isNotShowLimit;    // 限购的标签是否显示 0:显示 1:不显示

    private int userCanBuyCount; // 用户剩余可购买多少份, 需要根据用户ID进行判断

    private int idPRESALECount; // 预购的总数量
    /**
     * Defaults to 0 when unset, which equals NOT_ALLOW_BUY.
     */
    private int isAllowFlag;    // 是否允许立即购买

    private int PRESALECount;   // 是否不用预约, 0 否 1 是

    private int existExtra; // 判断是否有附加 0无 1有

    private String lowPrice;
    private String maxPrice;
    private String priceAmong;

    private String childActivityId; // 活动子ID
    /**
     * Zero, the default for an unset int, selects the ordinary detail view; 1 selects the package
     * detail view.
     */
    private int viewType;           //商品详情类型 0 : 普通详情 , 1: 套餐详情

    public int getIsPANICBUY() {
        return isPANICBUY;
    }

    public void setIsPANICBUY(int isPANICBUY) {
        this.isPANICBUY = isPANICBUY;
    }

    public int getPRESALECount() {
        return PRESALECount;
    }

    public void setPRESALECount(int PRESALECount) {
        this.PRESALECount = PRESALECount;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public int getIsNotShowLimit() {
        return isNotShowLimit;
    }

    public void setIsNotShowLimit(int isNotShowLimit) {
        this.isNotShowLimit = isNotShowLimit;
    }

    public String getChildActivityId() {
        return childActivityId;
    }

    public void setChildActivityId(String childActivityId) {
        this.childActivityId = childActivityId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getIdLimit() {
        return idLimit;
    }

    public int getUserCanBuyCount() {
        return userCanBuyCount;
    }

    public void setUserCanBuyCount(int userCanBuyCount) {
        this.userCanBuyCount = userCanBuyCount;
    }

    public void setIdLimit(int idLimit) {
        this.idLimit = idLimit;
    }

    public int getIdBookCount() {
        return idBookCount;
    }

    public void setIdBookCount(int idBookCount) {
        this.idBookCount = idBookCount;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getIdPRESALECount() {
        return idPRESALECount;
    }

    public void setIdPRESALECount(int idPRESALECount) {
        this.idPRESALECount = idPRESALECount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public int getIsRob() {
        return isRob;
    }

    public void setIsRob(int isRob) {
        this.isRob = isRob;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public int getExistExtra() {
        return existExtra;
    }

    public void setExistExtra(int existExtra) {
        this.existExtra = existExtra;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getPriceAmong() {
        return priceAmong;
    }

    public void setPriceAmong(String priceAmong) {
        this.priceAmong = priceAmong;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getIsAllowFlag() {
        return isAllowFlag;
    }

    public void setIsAllowFlag(int isAllowFlag) {
        this.isAllowFlag = isAllowFlag;
    }

    @Override
    public String toString() {
        // Every instance field is printed. String fields are wrapped in single quotes, so a null
        // one shows as 'null' and an empty one as ''.
        return "PreSalGoods{" +
                "id='" + id + '\'' +
                ", childId='" + childId + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", logoPath='" + logoPath + '\'' +
                ", price='" + price + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", isRemind=" + isRemind +
                ", isRob=" + isRob +
                ", remindCount=" + remindCount +
                ", bookCount=" + bookCount +
                ", limit=" + limit +
                ", activityTime='" + activityTime + '\'' +
                ", activityEndTime='" + activityEndTime + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", idLimit=" + idLimit +
                ", idBookCount=" + idBookCount +
                ", activityId='" + activityId + '\'' +
                ", isNotShowLimit=" + isNotShowLimit +
                ", userCanBuyCount=" + userCanBuyCount +
                ", isPANICBUY=" + isPANICBUY +
                ", idPRESALECount=" + idPRESALECount +
                ", isAllowFlag=" + isAllowFlag +
                ", PRESALECount=" + PRESALECount +
                ", existExtra=" + existExtra +
                ", lowPrice='" + lowPrice + '\'' +
                ", maxPrice='" + maxPrice + '\'' +
                ", priceAmong='" + priceAmong + '\'' +
                ", childActivityId='" + childActivityId + '\'' +
                ", viewType=" + viewType +
                '}';
    }

    /**
     * Wraps clone() to swallow the checked exception. If cloning fails, it prints the stack trace
     * and returns null, so a null result means no copy was made.
     */
    public PreSalGoods getClone() {
        PreSalGoods goods = null;

        try {
            goods = clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return goods;
    }

    @Override
    public PreSalGoods clone() throws CloneNotSupportedException {
        PreSalGoods goods = null;

        try {
            // The class implements Cloneable, so Object.clone() makes a shallow copy of every
            // field instead of throwing. The cast is needed because Object.clone returns Object.
            goods = (PreSalGoods) super.clone();
        } catch (Exception e) {
            // Any failure is printed here and null is returned, so callers of clone() see null
            // rather than an exception.
            e.printStackTrace();
        }

        return goods;
    }
}
