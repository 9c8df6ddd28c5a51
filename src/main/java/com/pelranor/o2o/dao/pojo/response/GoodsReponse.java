/*
 * Maps one goods record, as the server sends it, onto the ORMLite table tb_goods, so one object
 * serves as network response, local database row and Serializable payload. Nearly every column is
 * a nullable String, including prices, counts and flags, so callers parse values themselves. The
 * static code constants and GoodsTypeMap turn an English goods-type code into its display label.
 * saveIntoFootPrint hands this instance to GoodsDao on a background thread. The wholesale tier
 * list is kept in memory and in serialization but has no column.
 */
package com.pelranor.o2o.dao.pojo.response;

import android.os.AsyncTask;

import com.pelranor.o2o.dao.pojo.request.BaseRequest;
import com.pelranor.o2o.dao.sqlite.GoodsDao;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@DatabaseTable(tableName = "tb_goods")
public class GoodsReponse extends BaseRequest implements Serializable {

    /**
     * Display labels for the goods-type codes below; GoodsTypeMap pairs each label with the code
     * of the same suffix.
     */
    public static final String GoodsType_COMMON_BUY = "普通商品";
    public static final String GoodsType_NEWUSER_VIP = "新手专享";
    public static final String GoodsType_PRE_SALE = "预售";
    public static final String GoodsType_PANIC_BUY = "抢购";
    public static final String GoodsType_WHOLESALE_MANAGER = "批发";
    public static final String GoodsType_ORDINARY_ACTIVITY = "普通活动";

    /**
     * Values that giveType takes, per that field's note: GIFT_TYPE_MAIN for the main gift and
     * GIFT_TYPE_GIFT for a plain gift.
     */
    public static final String GIFT_TYPE_MAIN = "1";
    public static final String GIFT_TYPE_GIFT = "2";

    //普通商品
    public static final String COMMON_TYPE = "0";
    /**
     * COMMON_BUY is the map key for ordinary goods; the COMMON_TYPE value "0" above is a different
     * code and is not a key, so GoodsTypeMap.get("0") returns null.
     */
    public static final String COMMON_BUY = "COMMON_BUY";
    //预售
    public static final String PRE_SALE = "PRE_SALE";
    //抢购
    public static final String PANIC_BUY = "PANIC_BUY";
    /**
     * New-user-exclusive code, mapped to GoodsType_NEWUSER_VIP.
     */
    public static final String NEWUSER_VIP = "NEWUSER_VIP";
    //批发
    public static final String WHOLESALE_MANAGER = "WHOLESALE_MANAGER";

    /**
     * Ordinary-activity code, mapped to GoodsType_ORDINARY_ACTIVITY; with the five codes above it
     * forms the six keys of GoodsTypeMap.
     */
    public static final String ORDINARY_ACTIVITY = "ORDINARY_ACTIVITY";

    /**
     * Local row key that ORMLite assigns when the row is created; it stays 0 on an object built
     * from the network and is unrelated to goodsId.
     */
    @DatabaseField(generatedId = true)
    private int dbId;//数据库id

    @DatabaseField
    private String recordDate;//录入时间

    /**
     * The unique, non-null constraint means the table holds at most one row per goodsId: a plain
     * insert of a goods already stored fails on the constraint, and an object whose goodsId is
     * null cannot be stored at all.
     */
    @DatabaseField(unique = true, canBeNull = false)
    private String goodsId;//商品ID

    /**
     * Every column from here on allows null, so a partly filled server object can still be stored
     * without a constraint error.
     */
    @DatabaseField(canBeNull = true)
    private String regionId;

    @DatabaseField(canBeNull = true)
    private String imgPath;//图片路径

    @DatabaseField(canBeNull = true)
    private String name;//名称

    @DatabaseField(canBeNull = true)
    private String title1;//一级标题

    @DatabaseField(canBeNull = true)
    private String title2;//二级标题

    /**
     * Prices are kept as text exactly as received; any arithmetic or comparison needs parsing
     * first, and the caller must handle a null or empty value.
     */
    @DatabaseField(canBeNull = true)
    private String price;//单价

    @DatabaseField(canBeNull = true)
    private String discountPrice;//优惠价

    @DatabaseField(canBeNull = true)
    private String categoryId;//类型ID

    @DatabaseField(canBeNull = true)
    private String isNotShowLimit;

    /**
     * maxPrice and lowPrice bound the flash-sale price range per their notes; both are text, so
     * comparing "9.9" with "10" as strings puts 9.9 above 10.
     */
    @DatabaseField(canBeNull = true)
    private String maxPrice;//限时购最大价格

    @DatabaseField(canBeNull = true)
    private String lowPrice;//限时购最小价格

    /**
     * buycount caps how many units the discount covers, per its note; as text, a missing value
     * arrives as null rather than 0.
     */
    @DatabaseField(canBeNull = true)
    private String buycount;//折扣活动最多购买个数

    /**
     * hasStorage, storageNum and showStorageType describe stock; storageNum is text like the other
     * counts and needs parsing before numeric use.
     */
    @DatabaseField(canBeNull = true)
    private String hasStorage;
    @DatabaseField(canBeNull = true)
    private String storageNum;
    @DatabaseField(canBeNull = true)
    private String showStorageType;

    @DatabaseField(canBeNull = true)
    private String productionDate;//生产日期

    @DatabaseField(canBeNull = true)
    private String shelfLife;//保质期

    @DatabaseField(canBeNull = true)
    private String licenseNo;//许可证号

    @DatabaseField(canBeNull = true)
    private String provideExt;

    @DatabaseField(canBeNull = true)
    private String imageTxt;//图文详情

    @DatabaseField(canBeNull = true)
    private String shelfStatus;

    @DatabaseField(canBeNull = true)
    private String isShowInventory;

    @DatabaseField(canBeNull = true)
    private String useRange;

    @DatabaseField(canBeNull = true)
    private String storageMethod;

    @DatabaseField(canBeNull = true)
    private String shelvesTime;

    @DatabaseField(canBeNull = true)
    private String pack;

    @DatabaseField(canBeNull = true)
    private String ingredients;

    @DatabaseField(canBeNull = true)
    private String taste;

    @DatabaseField(canBeNull = true)
    private String netContent;

    @DatabaseField(canBeNull = true)
    private String barCode;

    @DatabaseField(canBeNull = true)
    private String grossWeight;

    @DatabaseField(canBeNull = true)
    private String placeOfOrigin;

    @DatabaseField(canBeNull = true)
    private String typeStr;

    @DatabaseField(canBeNull = true)
    private String color;

    @DatabaseField(canBeNull = true)
    private String material;

    @DatabaseField(canBeNull = true)
    private String specifications;

    @DatabaseField(canBeNull = true)
    private String unit;

    /**
     * leftSecond, like startCountdown below, is stored as text and must be parsed before any
     * timing use.
     */
    @DatabaseField(canBeNull = true)
    private String leftSecond;

    @DatabaseField(canBeNull = true)
    private String remindCount;

    @DatabaseField(canBeNull = true)
    private String presaleCount;

    @DatabaseField(canBeNull = true)
    private String goodsAttr;

    @DatabaseField(canBeNull = true)
    private String startCountdown;

    /**
     * Matched against GIFT_TYPE_MAIN and GIFT_TYPE_GIFT; any other value, including null, matches
     * neither.
     */
    @DatabaseField(canBeNull = true)
    private String giveType;//赠品type 1. 主赠品 2. 赠品

    @DatabaseField(canBeNull = true)
    private String type;

    /**
     * isRemind and isPANICBUY are string flags where "1" enables the action per their notes; a
     * check written as equals("1") treats null and "0" alike.
     */
    @DatabaseField(canBeNull = true)
    private String isRemind;//是否预约 1. 可以预约 查询预约按钮

    @DatabaseField(canBeNull = true)
    private String isPANICBUY;//下单按钮 1. 可以参加抢购活动

    @DatabaseField(canBeNull = true)
    private String activityTitle;

    @DatabaseField(canBeNull = true)
    private String existExtra;

    @DatabaseField(canBeNull = true)
    private String activityId;

    @DatabaseField(canBeNull = true)
    private String activityTime;

    @DatabaseField(canBeNull = true)
    private String activityEndTime;

    @DatabaseField(canBeNull = true)
    private String skuId;

    /**
     * limit, idLimit and idPresaleCount are text counts with no numeric constraint at the column
     * level.
     */
    @DatabaseField(canBeNull = true)
    private String limit;

    @DatabaseField(canBeNull = true)
    private String idLimit;

    @DatabaseField(canBeNull = true)
    private String idPresaleCount;

    @DatabaseField(canBeNull = true)
    private String sendTime;

    @DatabaseField(canBeNull = true)
    private String giveInfoStr;

    @DatabaseField(canBeNull = true)
    private String isDisplayGoods;

    private List<WholeSalePriceAndCountData> wholeSalePriceAndCountData;//批发相关

    /**
     * Shared, mutable static map from type code to display label, filled once when the class
     * loads; a code outside the six keys yields null, and any put on it changes the result for
     * every user of the class.
     */
    public static HashMap<String, String> GoodsTypeMap = new HashMap<>();

    static {
        // For example GoodsTypeMap.get(PRE_SALE) yields GoodsType_PRE_SALE, and
        // get(WHOLESALE_MANAGER) yields GoodsType_WHOLESALE_MANAGER.
        GoodsTypeMap.put(PRE_SALE, GoodsType_PRE_SALE);
        GoodsTypeMap.put(PANIC_BUY, GoodsType_PANIC_BUY);
        GoodsTypeMap.put(NEWUSER_VIP, GoodsType_NEWUSER_VIP);
        GoodsTypeMap.put(WHOLESALE_MANAGER, GoodsType_WHOLESALE_MANAGER);
        GoodsTypeMap.put(ORDINARY_ACTIVITY, GoodsType_ORDINARY_ACTIVITY);
        GoodsTypeMap.put(COMMON_BUY, GoodsType_COMMON_BUY);
    }

    /**
     * 商品类型
     */
    @DatabaseField(canBeNull = true)
    private String goodsType;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getGiveInfoStr() {
        return giveInfoStr;
    }

    public void setGiveInfoStr(String giveInfoStr) {
        this.giveInfoStr = giveInfoStr;
    }

    public String getGiveType() {
        return giveType;
    }

    public void setGiveType(String giveType) {
        this.giveType = giveType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * object.
     */
    public List<WholeSalePriceAndCountData> getWholeSalePriceAndCountData() {
        return wholeSalePriceAndCountData;
    }

    public void setWholeSalePriceAndCountData(List<WholeSalePriceAndCountData> wholeSalePriceAndCountData) {
        this.wholeSalePriceAndCountData = wholeSalePriceAndCountData;
    }

    /**
     * Zero until ORMLite fills the id in on create or when reading a row back.
     */
    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * goodsId is the uniqueness key of tb_goods; setting it to null makes the object impossible to
     * store.
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getLeftSecond() {
        return leftSecond;
    }

    public void setLeftSecond(String leftSecond) {
        this.leftSecond = leftSecond;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExistExtra() {
        return existExtra;
    }

    public void setExistExtra(String existExtra) {
        this.existExtra = existExtra;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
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

    public String getBuycount() {
        return buycount;
    }

    public void setBuycount(String buycount) {
        this.buycount = buycount;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getImageTxt() {
        return imageTxt;
    }

    public void setImageTxt(String imageTxt) {
        this.imageTxt = imageTxt;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getProvideExt() {
        return provideExt;
    }

    public void setProvideExt(String provideExt) {
        this.provideExt = provideExt;
    }

    public String getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(String grossWeight) {
        this.grossWeight = grossWeight;
    }

    public String getPlaceOfOrigin() {
        return placeOfOrigin;
    }

    public void setPlaceOfOrigin(String placeOfOrigin) {
        this.placeOfOrigin = placeOfOrigin;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getUseRange() {
        return useRange;
    }

    public void setUseRange(String useRange) {
        this.useRange = useRange;
    }

    public String getStorageMethod() {
        return storageMethod;
    }

    public void setStorageMethod(String storageMethod) {
        this.storageMethod = storageMethod;
    }

    public String getShelvesTime() {
        return shelvesTime;
    }

    public void setShelvesTime(String shelvesTime) {
        this.shelvesTime = shelvesTime;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getNetContent() {
        return netContent;
    }

    public void setNetContent(String netContent) {
        this.netContent = netContent;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getHasStorage() {
        return hasStorage;
    }

    public void setHasStorage(String hasStorage) {
        this.hasStorage = hasStorage;
    }

    public String getStorageNum() {
        return storageNum;
    }

    public void setStorageNum(String storageNum) {
        this.storageNum = storageNum;
    }

    public String getShowStorageType() {
        return showStorageType;
    }

    public void setShowStorageType(String showStorageType) {
        this.showStorageType = showStorageType;
    }

    public String getShelfStatus() {
        return shelfStatus;
    }

    public void setShelfStatus(String shelfStatus) {
        this.shelfStatus = shelfStatus;
    }

    public String getIsShowInventory() {
        return isShowInventory;
    }

    public void setIsShowInventory(String isShowInventory) {
        this.isShowInventory = isShowInventory;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getIsPANICBUY() {
        return isPANICBUY;
    }

    public void setIsPANICBUY(String isPANICBUY) {
        this.isPANICBUY = isPANICBUY;
    }

    public String getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(String remindCount) {
        this.remindCount = remindCount;
    }

    public String getPresaleCount() {
        return presaleCount;
    }

    public void setPresaleCount(String presaleCount) {
        this.presaleCount = presaleCount;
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

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getIsNotShowLimit() {
        return isNotShowLimit;
    }

    public void setIsNotShowLimit(String isNotShowLimit) {
        this.isNotShowLimit = isNotShowLimit;
    }

    public String getIsDisplayGoods() {
        return isDisplayGoods;
    }

    public void setIsDisplayGoods(String isDisplayGoods) {
        this.isDisplayGoods = isDisplayGoods;
    }

    public String getIdLimit() {
        return idLimit;
    }

    public void setIdLimit(String idLimit) {
        this.idLimit = idLimit;
    }

    public String getIdPresaleCount() {
        return idPresaleCount;
    }

    public void setIdPresaleCount(String idPresaleCount) {
        this.idPresaleCount = idPresaleCount;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getStartCountdown() {
        return startCountdown;
    }

    public void setStartCountdown(String startCountdown) {
        this.startCountdown = startCountdown;
    }

    /**
     * Non-static inner class, so each tier holds a reference to its enclosing GoodsReponse;
     * creating one needs an outer instance, and Java serialization writes that outer object along
     * with the tier.
     */
    public class WholeSalePriceAndCountData implements Serializable {
        /**
         * A tier pairs a start and end number with a price, all as text; comparing a quantity
         * against them needs parsing first.
         */
        private String startNumber;
        private String endNumber;
        private String price;

        public String getStartNumber() {
            return startNumber;
        }

        public void setStartNumber(String startNumber) {
            this.startNumber = startNumber;
        }

        public String getEndNumber() {
            return endNumber;
        }

        public void setEndNumber(String endNumber) {
            this.endNumber = endNumber;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Saves this goods as a footprint entry off the main thread: the AsyncTask runs
     * GoodsDao.saveIntoFootprint in doInBackground and this method returns at once, before the
     * write. The caller gets no result or error signal, and fields changed after the call may or
     * may not reach the saved row. AsyncTask.execute is meant to be called from the UI thread.
     */
    public void saveIntoFootPrint() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                (new GoodsDao(MyApplication.getAppContext())).saveIntoFootprint(GoodsReponse.this);
                // The task is typed Void, so nothing is handed to onPostExecute.
                return null;
            }
        }.execute();

    }

}
