/*
 * Carries one product's data as mutable String, int, boolean and List fields behind get/set pairs,
 * and is Serializable so a whole instance can be passed or stored as one value. Only two members
 * do more than move a field. getDiscountPrice reformats the stored text through MoneyUtils on
 * every read. saveIntoFootPrint hands the object to CustomDB on a background thread, removing any
 * record found for the same id first. Instances share no state; the static constants at the top
 * are fixed codes that nothing in this class reads.
 */
package com.pelranor.o2o.dao.pojo;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelranor.o2o.dao.sqlite.CustomDB;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.MoneyUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts at its Java default (null for String and List, 0 for int, false for boolean),
 * and no setter checks its input, so a partly filled object reads back those defaults rather than
 * failing.
 */
public class Goods implements Serializable {
    /**
     * These string codes are compared only by value, and nothing in this class reads them;
     * renaming a constant leaves behaviour alone, but changing its text changes what every
     * equality test against it matches.
     */
    public static final String ORDER_TYPE_BUY = "BUY";
    public static final String ORDER_TYPE_PREBUY = "PREBUY";
    public static final String ORDER_TYPE_ROBBUY = "ROBBUY";
    public static final String ORDER_GOODS_STATUS_CHANGEDGOODS = "CHANGEDGOODS";//已换货
    public static final String ORDER_GOODS_STATUS_CHANGINGGOOS = "CHANGINGGOOS";//换货中
    public static final String ORDER_GOODS_STATUS_BACKEDBILL = "BACKEDBILL";//已退款
    public static final String ORDER_GOODS_SERVICE_BARTERTYPE = "CHANGEGOODS"; //换货
    public static final String ORDER_GOODS_SERVICE_REFUNDTYPE = "BACKBILL";    //退款
    public static final String ORDER_GOODS_SERVICE_SALESTYPE = "BACKGOODS";    //退货
    public static final String ORDER_GOODS_STATUS_BACKINGBILL = "BACKINGBILL";  //退款中
    public static final String ORDER_TYPE_PreShopCar = "PreShopCar";  //购物车中的预约抢购
    /**
     * SEND_CUSTOM and SEND_ONHOUR are int codes of the same type as sendType; an unset sendType
     * reads 0, which equals SEND_CUSTOM.
     */
    public static final int SEND_CUSTOM = 0;//定制商品
    public static final int SEND_ONHOUR = 1;//配送商品
    /**
     * id is the key saveIntoFootPrint passes to CustomDB for lookup and deletion, so it needs to
     * be set before that call; goodsId, childId and cartId are separate fields and are not
     * consulted there.
     */
    private String id;
    private String cid;//商品分类ID
    private String title1;
    private String title2;
    private String title;
    private String promote;
    private String logoPath;//产品主图
    /**
     * Prices are kept as the text received: price, salePrice, favorablePrice, regionPrice,
     * lowPrice and maxPrice come back unchanged from their getters, and only discountPrice is
     * reformatted on read.
     */
    private String price;
    private String discountPrice;
    /**
     * buycount and count are distinct int fields; nothing here ties one to the other or to
     * storageNum.
     */
    private int buycount;
    //生产日期
    private String productionDate;
    //纯文本详情
    private String imageTxt;
    //保质期限
    private String shelfLife;
    //生产许可证编号
    private String licenseNo;
    //供货商名称
    private String provideExt;
    //公斤毛重
    private String grossWeight;
    //产地
    private String placeOfOrigin;
    //种类
    private String typeStr;
    //颜色
    private String color;
    //材质
    private String material;
    //使用范围
    private String useRange;
    //保存方法
    private String storageMethod;
    //上市时间
    private String shelvesTime;
    //提供包装
    private String pack;
    //配料
    private String ingredients;
    //口味
    private String taste;
    //净含量
    private String netContent;
    //条形码
    private String barCode;
    //单位
    private String unit;
    //规格
    private String specifications;
    //1:有存货  0:无存货
    private int hasStorage;
    /**
     * startnumber is held as text, not an int, so any numeric use must parse it and handle null.
     */
    private String startnumber;
    /**
     * isExistToPifa, isExistToPutong and isExist are independent int flags that all read 0 until
     * set; under the 1/0 convention noted for isExist, 0 is the "no" value.
     */
    private int isExistToPifa;
    private int isExistToPutong;
    private int isExist;//商品已下架或者删除 1 是，0 否
    /**
     * 是否丢失
     */
    private int isLose;
    private String createTime;
    private int count;
    /**
     * isChecked starts false and is not transient, so a selection state set on one instance is
     * serialized along with the rest of it.
     */
    private boolean isChecked;
    private String type;
    private String orderType;
    /**
     * storageNum is an int count, while hasStorage and existExtra are separate int flags; none is
     * derived from another, so they can disagree if they are set from different sources.
     */
    private int storageNum;//商品库存
    private String cartId;//购物车ID
    private String name;//商品名称
    private String preOrRobId;
    private int shelfStatu;
    private int sendType;//配送类型
    private String activityId;//促销活动id
    private String sendTime;//配送时间
    private int isLimitStorage;//是否限制库存 1是
    private int existExtra;//是否有存货
    /**
     * lowPrice and maxPrice are stored as unformatted text, with no check that lowPrice is not
     * above maxPrice.
     */
    private String lowPrice;//最低阶梯价
    private String maxPrice;//最高阶梯价
    private String childId;
    private String amount;

    private String childActivityId;
    private int isShowInventory;//是否显示库存 1是
    private String goodsStatus;//商品状态退换货状态成功等
    private String afterSalesId;
    private String afterSalesType;
    private String favorablePrice;//优惠价格
    private String salePrice;
    private int isVip;
    private String value;
    private String regionPrice;
    private String actId;
    private String goodsId;
    private String leftSecond;
    /**
     * The list is held by reference: the setter stores the caller's list and the getter returns
     * that same list, so a change made through either side shows up in this object.
     */
    private List<WholesaleGoodsSupport> wholeSalePriceAndCountData;
    private String activityManagerId;
    private String wholeSaleId;
    /**
     * 限购数量
     */
    private int limiteCount;
    /**
     * id预约抢购限购数量;
     */
    private int IDLimiteCount;

    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }

    public String getStartnumber() {
        return startnumber;
    }

    public void setStartnumber(String startnumber) {
        this.startnumber = startnumber;
    }

    public int getIsExistToPifa() {
        return isExistToPifa;
    }

    public void setIsExistToPifa(int isExistToPifa) {
        this.isExistToPifa = isExistToPifa;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getLeftSecond() {
        return leftSecond;
    }

    public void setLeftSecond(String leftSecond) {
        this.leftSecond = leftSecond;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getRegionPrice() {
        return regionPrice;
    }

    public void setRegionPrice(String regionPrice) {
        this.regionPrice = regionPrice;
    }

    public String getActivityManagerId() {
        return activityManagerId;
    }

    public void setActivityManagerId(String activityManagerId) {
        this.activityManagerId = activityManagerId;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    /**
     * goodsStatus is free text; the ORDER_GOODS_STATUS_* constants are plain strings, and this
     * class does not check that a value being set is one of them.
     */
    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * title, title1, title2 and name are four separate text fields; none falls back to another
     * when it is null.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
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

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getShelfStatu() {
        return shelfStatu;
    }

    public void setShelfStatu(int shelfStatu) {
        this.shelfStatu = shelfStatu;
    }

    public String getPreOrRobId() {
        return preOrRobId;
    }

    public void setPreOrRobId(String preOrRobId) {
        this.preOrRobId = preOrRobId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public int getStorageNum() {
        return storageNum;
    }

    public void setStorageNum(int storageNum) {
        this.storageNum = storageNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPromote() {
        return promote;
    }

    public void setPromote(String promote) {
        this.promote = promote;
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

    /**
     * Returns "" for null or empty text. Otherwise it parses the stored text as a double and
     * returns MoneyUtils's formatting of it, so the raw stored text never comes back from here.
     * Text that is not a number makes Double.parseDouble throw NumberFormatException. Anything
     * reading through this getter sees the formatted value, while toString shows the raw field.
     */
    public String getDiscountPrice() {
        // TextUtils.isEmpty only catches null and length 0, so text made only of spaces passes
        // this check and then makes parseDouble throw. parseDouble trims spaces around a number,
        // and "12.50" parses to 12.5 before formatting, so the stored digits themselves never
        // reach MoneyUtils.
        return (TextUtils.isEmpty(discountPrice)) ? "" :
                MoneyUtils.formatMoney(Double.parseDouble(discountPrice));
    }

    /**
     * Stores the text unchecked, so a value that is not a number is accepted here and only fails
     * later, when getDiscountPrice parses it.
     */
    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getBuycount() {
        return buycount;
    }

    public void setBuycount(int buycount) {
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

    public int getHasStorage() {
        return hasStorage;
    }

    public void setHasStorage(int hasStorage) {
        this.hasStorage = hasStorage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The boolean uses an isChecked/setChecked pair instead of get/set, so tools that map
     * properties by accessor name see a property called checked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getIsLimitStorage() {
        return isLimitStorage;
    }

    public void setIsLimitStorage(int isLimitStorage) {
        this.isLimitStorage = isLimitStorage;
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

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChildActivityId() {
        return childActivityId;
    }

    public void setChildActivityId(String childActivityId) {
        this.childActivityId = childActivityId;
    }

    public int getIsShowInventory() {
        return isShowInventory;
    }

    public void setIsShowInventory(int isShowInventory) {
        this.isShowInventory = isShowInventory;
    }

    public String getAfterSalesId() {
        return afterSalesId;
    }

    public void setAfterSalesId(String afterSalesId) {
        this.afterSalesId = afterSalesId;
    }

    public String getAfterSalesType() {
        return afterSalesType;
    }

    public void setAfterSalesType(String afterSalesType) {
        this.afterSalesType = afterSalesType;
    }

    public List<WholesaleGoodsSupport> getWholeSalePriceAndCountData() {
        return wholeSalePriceAndCountData;
    }

    public void setWholeSalePriceAndCountData(List<WholesaleGoodsSupport> wholeSalePriceAndCountData) {
        this.wholeSalePriceAndCountData = wholeSalePriceAndCountData;
    }

    public String getWholeSaleId() {
        return wholeSaleId;
    }

    public void setWholeSaleId(String wholeSaleId) {
        this.wholeSaleId = wholeSaleId;
    }

    public int getLimiteCount() {
        return limiteCount;
    }

    public void setLimiteCount(int limiteCount) {
        this.limiteCount = limiteCount;
    }

    public int getIDLimiteCount() {
        return IDLimiteCount;
    }

    public void setIDLimiteCount(int IDLimiteCount) {
        this.IDLimiteCount = IDLimiteCount;
    }

    /**
     * Returns at once and does its work in an AsyncTask, so the caller gets no result or error
     * report, and AsyncTask.execute is meant to be called from the main thread. Because the task
     * holds Goods.this, it reads the fields when it runs, not when this method is called, so an
     * edit made right after the call can end up in the saved record.
     */
    public void saveIntoFootPrint() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The database handle comes from the application-wide context, since a Goods
                // object has no context of its own to pass.
                CustomDB db = CustomDB.getInstance(MyApplication.getAppContext());
                // Lookup and delete both key on id; when a record is found it is removed first, so
                // in this method the save below always follows the removal. A null id is passed
                // straight through to CustomDB.
                if (db.findFootPrintByGoodId(id) != null) {
                    db.deleteFootPrint(id);
                }
                // The whole object is passed, not a copy, so CustomDB sees whatever the fields
                // hold at this moment on the background thread.
                db.saveFootPrint(Goods.this);
                // The Void result means nothing is delivered to onPostExecute, which is not
                // overridden here.
                return null;
            }
        }.execute();
    }

    /**
     * Reads the raw fields directly, so it does no parsing and cannot throw on a bad discountPrice
     * the way getDiscountPrice can. isExistToPutong, isLose, wholeSaleId, limiteCount and
     * IDLimiteCount are not included, and cartId appears under the label carId.
     */
    @Override
    public String toString() {
        // The list is appended through its own toString, so each WholesaleGoodsSupport entry
        // prints however that class defines it.
        return "Goods{" +
                "id='" + id + '\'' +
                ", cid='" + cid + '\'' +
                ", title1='" + title1 + '\'' +
                ", title2='" + title2 + '\'' +
                ", title='" + title + '\'' +
                ", promote='" + promote + '\'' +
                ", logoPath='" + logoPath + '\'' +
                ", price='" + price + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", buycount=" + buycount +
                ", productionDate='" + productionDate + '\'' +
                ", imageTxt='" + imageTxt + '\'' +
                ", shelfLife='" + shelfLife + '\'' +
                ", licenseNo='" + licenseNo + '\'' +
                ", provideExt='" + provideExt + '\'' +
                ", grossWeight='" + grossWeight + '\'' +
                ", placeOfOrigin='" + placeOfOrigin + '\'' +
                ", typeStr='" + typeStr + '\'' +
                ", color='" + color + '\'' +
                ", material='" + material + '\'' +
                ", useRange='" + useRange + '\'' +
                ", storageMethod='" + storageMethod + '\'' +
                ", shelvesTime='" + shelvesTime + '\'' +
                ", pack='" + pack + '\'' +
                ", ingredients='" + ingredients + '\'' +
                ", taste='" + taste + '\'' +
                ", netContent='" + netContent + '\'' +
                ", barCode='" + barCode + '\'' +
                ", unit='" + unit + '\'' +
                ", specifications='" + specifications + '\'' +
                ", hasStorage=" + hasStorage +
                ", startnumber='" + startnumber + '\'' +
                ", isExistToPifa=" + isExistToPifa +
                ", isExist=" + isExist +
                ", createTime='" + createTime + '\'' +
                ", count=" + count +
                ", isChecked=" + isChecked +
                ", type='" + type + '\'' +
                ", orderType='" + orderType + '\'' +
                ", storageNum=" + storageNum +
                ", carId='" + cartId + '\'' +
                ", name='" + name + '\'' +
                ", preOrRobId='" + preOrRobId + '\'' +
                ", shelfStatu=" + shelfStatu +
                ", sendType=" + sendType +
                ", activityId='" + activityId + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", isLimitStorage=" + isLimitStorage +
                ", existExtra=" + existExtra +
                ", lowPrice='" + lowPrice + '\'' +
                ", maxPrice='" + maxPrice + '\'' +
                ", childId='" + childId + '\'' +
                ", amount='" + amount + '\'' +
                ", childActivityId='" + childActivityId + '\'' +
                ", isShowInventory=" + isShowInventory +
                ", goodsStatus='" + goodsStatus + '\'' +
                ", afterSalesId='" + afterSalesId + '\'' +
                ", afterSalesType='" + afterSalesType + '\'' +
                ", favorablePrice='" + favorablePrice + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", isVip=" + isVip +
                ", value='" + value + '\'' +
                ", regionPrice='" + regionPrice + '\'' +
                ", actId='" + actId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", leftSecond='" + leftSecond + '\'' +
                ", wholeSalePriceAndCountData=" + wholeSalePriceAndCountData +
                ", activityManagerId='" + activityManagerId + '\'' +
                '}';
    }

    /**
     * Like the other int flags, isExistToPutong and isLose return the stored value as set, or 0 if
     * it was never set.
     */
    public int getIsExistToPutong() {
        return isExistToPutong;
    }

    public void setIsExistToPutong(int isExistToPutong) {
        this.isExistToPutong = isExistToPutong;
    }

    public int getIsLose() {
        return isLose;
    }

    public void setIsLose(int isLose) {
        this.isLose = isLose;
    }
}
