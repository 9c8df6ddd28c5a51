/*
 * Holds one product's data as a Serializable bean with no behaviour beyond get and set. Identity,
 * text, price, specification, stock, sale-activity and presale values sit in private fields
 * reached only through paired accessors, so callers fill an instance field by field and read it
 * back in any order. Prices, times and seconds are kept as Strings, while counts and on/off flags
 * are ints that read 0 until set. Nothing is validated or derived here: rules such as the
 * stock-display condition noted on showStorageType are not computed by this class.
 */
package com.pelranor.o2o.dao.pojo.new_system;

import java.io.Serializable;

public class Goods implements Serializable {
	private String goodsId;          //商品id
	private String name;             //商品名称
	private String skuId;            //规格id
	private String categoryId;       //一级分类id
	private String title1;           //副标题1
	private String title2;           //副标题2
	private String imgPath;          //图片地址
	/**
	 * Kept as text, so a countdown has to parse it first; a null or non-numeric value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private String leftSecond;       //会场剩余秒数
	/**
	 * All five price fields are Strings, so comparing them as text misorders values:
	 * "10".compareTo("9") is negative, which would rank 10 below 9; parse to a number such as
	 * BigDecimal before comparing lowPrice with maxPrice.
	 */
	private String price;            //商品原价
	private String existExtra;       //会场补差价
	private String discountPrice;   //会场折扣折后单价
	private String lowPrice;         //商品最低价
	private String maxPrice;         //商品最高价
	/**
	 * An int, so an unset count reads 0 and cannot be told apart from a product with no sales.
	 */
	private int buycount;            //销量
	/**
	 * Dates such as productionDate and shelvesTime are free-form Strings, with no format enforced
	 * here.
	 */
	private String productionDate;   //生产日期
	private String imageTxt;         //图文详情
	private String shelfLife;        //保质期 shelfLife
	private String licenseNo;        //生产许可证编号
	private String provideExt;       //提供方备案  产品备案
	private String grossWeight;      //毛重     grossWeight
	private String placeOfOrigin;    //产地  placeOfOrigin
	private String typeStr;          //类型例如 整箱、 干货
	private String color;            //颜色
	private String material;         // 产品材质
	private String useRange;        //  使用范围
	private String storageMethod;       //  储存方式
	private String shelvesTime;         //  上架时间
	private String pack;             //  包装
	private String ingredients;         //  成份
	private String taste;             //口味 taste
	private String netContent;       //净含量
	private String barCode;          //条形码 barCode
	private String unit;             //  单位
	private String specifications;       //规格
	/**
	 * Like the other int fields, these start at 0; for isShowInventory and showStorageType that is
	 * the "not needed" or "not shown" value in their own legends, so a bean never given them reads
	 * as hiding stock.
	 */
	private int hasStorage;          //是否有库存
	private int storageNum;          //库存数量
	/**
	 * Worked through the rule beside it: storageNum 8 with type 1 shows stock, storageNum 12 with
	 * type 1 hides it, and type 2 shows it whatever storageNum holds.
	 */
	private int showStorageType;     //显示库存   showStorageType  0：不显示，1：为1显示库存，2：总是显示  storageNum <= 10 && showStorageType==1 或者 showStorageType==2 显示库存
	private int shelfStatus;         //上架状态 shelfStatus  ：上架，1：下架 isShowInventory
	private int isShowInventory;     //是否需要标示库存  0：不需要，1：需要
	private String goodsAttr;     //商品属性
	/**
	 * Type codes are held as Strings such as "1" or "4", so they must be compared as text with
	 * equals; comparing to an int needs parsing first.
	 */
	private String type;             //商品类型 商品类型：（1普通商品，2预售商品，3会员专享商品，4生鲜商品）*
	/**
	 * isRemind and remindCount are independent ints; setting one does not change the other.
	 */
	private int isRemind;            //是否提醒0：否 1：是*
	/**
	 * The upper-case names of this field and PRESALECount carry into getIsPANICBUY and
	 * getPRESALECount, so renaming either changes the property names seen by any name-based
	 * mapping.
	 */
	private int  isPANICBUY;         //是否参加抢购*
	private int  remindCount;        //提醒人数*
	private int  PRESALECount;       //预售人数*
	/**
	 * Milliseconds in a String; values past 2147483647 overflow int, so parse with Long.parseLong
	 * rather than Integer.parseInt.
	 */
	private String activityTime;     //活动时间（单位毫秒）* 预售开抢时间
	/**
	 * Same String form as activityTime; nothing checks that the end falls after the start.
	 */
	private String activityEndTime;  //活动结束时间*
	private String limit;         //进行中的活动*
	/**
	 * Three states rather than a boolean; since a new instance holds 0, a bean whose limit state
	 * was never set reads as the single-limit case, not as hidden.
	 */
	private int isNotShowLimit;      //是限购字段显示的逻辑 1表示不显示限购 0表示单独限购 -1表示限购下的有活动*
	private int isDisplayGoods;      //是否显示商品详情 0表示不显示 1表示显示*
	private int idLimit;             //是否限购*
	private String activityId;      //活动id
	private String activityTitle;  //活动标题
	/**
	 * 0 is both the unset default and a storable value; nothing here tells them apart.
	 */
	private int idPresaleCount;     //预售限购数量*
	private String sendTime;        //预售发货时间
	
	
	/**
	 * Every accessor from here on only returns or assigns its field, with no null, range or format
	 * checks, so a setter stores exactly what it receives.
	 */
	public String getGoodsId() {
		return goodsId;
	}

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

	public int getStorageNum() {
		return storageNum;
	}

	public void setStorageNum(int storageNum) {
		this.storageNum = storageNum;
	}

	public int getShowStorageType() {
		return showStorageType;
	}

	public void setShowStorageType(int showStorageType) {
		this.showStorageType = showStorageType;
	}

	public int getShelfStatus() {
		return shelfStatus;
	}

	public void setShelfStatus(int shelfStatus) {
		this.shelfStatus = shelfStatus;
	}

	public int getIsShowInventory() {
		return isShowInventory;
	}

	public void setIsShowInventory(int isShowInventory) {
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

	public int getIsRemind() {
		return isRemind;
	}

	public void setIsRemind(int isRemind) {
		this.isRemind = isRemind;
	}

	public int getIsPANICBUY() {
		return isPANICBUY;
	}

	public void setIsPANICBUY(int isPANICBUY) {
		this.isPANICBUY = isPANICBUY;
	}

	public int getRemindCount() {
		return remindCount;
	}

	public void setRemindCount(int remindCount) {
		this.remindCount = remindCount;
	}

	public int getPRESALECount() {
		return PRESALECount;
	}

	public void setPRESALECount(int PRESALECount) {
		this.PRESALECount = PRESALECount;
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

	public int getIsNotShowLimit() {
		return isNotShowLimit;
	}

	public void setIsNotShowLimit(int isNotShowLimit) {
		this.isNotShowLimit = isNotShowLimit;
	}

	public int getIsDisplayGoods() {
		return isDisplayGoods;
	}

	public void setIsDisplayGoods(int isDisplayGoods) {
		this.isDisplayGoods = isDisplayGoods;
	}

	public int getIdLimit() {
		return idLimit;
	}

	public void setIdLimit(int idLimit) {
		this.idLimit = idLimit;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public int getIdPresaleCount() {
		return idPresaleCount;
	}

	public void setIdPresaleCount(int idPresaleCount) {
		this.idPresaleCount = idPresaleCount;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
