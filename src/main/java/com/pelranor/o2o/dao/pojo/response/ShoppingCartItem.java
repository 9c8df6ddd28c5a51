/*
 * Serializable value object for one shopping-cart row, holding ids, display text, prices as
 * strings, counts, flags and an optional list of wholesale price tiers. Apart from getImgPath,
 * which turns a null or empty path into "", every accessor reads or writes its field directly, so
 * the object carries no rules of its own. A caller fills it through the setters and reads it back
 * through the getters. toString prints the goods-related fields for logging.
 */
package com.pelranor.o2o.dao.pojo.response;

import android.text.TextUtils;

import com.pelranor.o2o.dao.pojo.WholesaleGoodsSupport;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述: 购物车中每个item的VO
 * */
public class ShoppingCartItem implements Serializable{
	
	/**
	 * Plain string with no logic here; it is set and read only through its accessors and is not
	 * printed by toString.
	 */
	private String buyType;
	private String id;
	
	/**
	 * These five strings have no logic or checks here, and none of them appears in toString
	 * output.
	 */
	private String regionId;
	private String giveType;
    private String label;
    private String giveId;
    private String warehouseAppoint;
	
	/**商品Id*/
	private String goodsId;
	/**
	 * Kept next to goodsId. Nothing here ties the two together or checks that they match.
	 */
	private String skuId;
	/**商品类型*/
	private String goodsType;

	private String title;
	/**商品图片路径*/
	private String imgPath;
	
	/**原价*/
	private String price;
	/**折扣价*/
	private String discountPrice;
	/**商品购买数量*/
	private int buycount;
	
	/**
	 * Kept as raw text and never parsed here, so any ordering or date arithmetic has to parse it
	 * first.
	 */
	private String createTime;
	/**
	 * Separate from id. Both are plain strings, and nothing here relates them.
	 */
	private String cartId;
	/**
	 * Primitive int, so it reads 0 until a setter runs, and a 0 cannot be told apart from a value
	 * that was never set.
	 */
	private int storageNum;

	/**活动ID*/
	private String activityId;
    /**判断是否不参加活动的普通商品(针对沙龙包含的普通商品)*/
    private int isExistToPutong;
    /** 是否可购买标志 0可购买 1不可购买*/
    private String startnumber;
    /***
     * 商品是否存在
     * isExist 0是存在的；
     * 1是不存在的，由于商品可能会删除，当商品不存在时，在列表中也不展示
	 */
    private int isExist;
    /**批发id*/
    private String wholeSaleId;
	/**
	 * 美通卡活动购买的时候需要
	 */
	private String value;
	/**商品属性*/
	private String goodsAttr;
	/**
	 * May be null until set. The setter stores the caller's list reference as is, so later changes
	 * to that list show through the getter.
	 */
	private List<WholesaleGoodsSupport> wholeSalePriceAndCountData;
	/**
	 * 数量变化之后的数量，便于每次加入购物车，后台取到最新的数量
	 * */
	private int newBuyCount;
	/***
	 * 是否是选择状态--用于后期的购物车结算
	 */
	private boolean checked;

	/**
	 * 在购物车每一项但是零售的价格
	 */
	private String defaultPrice;

	/**
	 * Backs the field that, per its comment, is needed when buying in the card activity. Like the
	 * other strings it is null until set.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getBuyType() {
		return buyType;
	}

	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getGiveType() {
		return giveType;
	}

	public void setGiveType(String giveType) {
		this.giveType = giveType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getGiveId() {
		return giveId;
	}

	public void setGiveId(String giveId) {
		this.giveId = giveId;
	}

	public String getWarehouseAppoint() {
		return warehouseAppoint;
	}

	public void setWarehouseAppoint(String warehouseAppoint) {
		this.warehouseAppoint = warehouseAppoint;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgPath() {
		// Only getter with a fallback: a null or empty path gives "" so image loaders get a
		// non-null string. The toString method reads the raw field instead and prints null as
		// "null".
		return TextUtils.isEmpty(imgPath) ? "" : imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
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

	public int getBuycount() {
		return buycount;
	}

	public void setBuycount(int buycount) {
		this.buycount = buycount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public int getIsExistToPutong() {
		return isExistToPutong;
	}

	public void setIsExistToPutong(int isExistToPutong) {
		this.isExistToPutong = isExistToPutong;
	}

	public String getStartnumber() {
		return startnumber;
	}

	public void setStartnumber(String startnumber) {
		this.startnumber = startnumber;
	}

	public int getIsExist() {
		return isExist;
	}

	public void setIsExist(int isExist) {
		this.isExist = isExist;
	}

	public String getWholeSaleId() {
		return wholeSaleId;
	}

	public void setWholeSaleId(String wholeSaleId) {
		this.wholeSaleId = wholeSaleId;
	}

	public List<WholesaleGoodsSupport> getWholeSalePriceAndCountData() {
		return wholeSalePriceAndCountData;
	}
	
	public void setWholeSalePriceAndCountData(List<WholesaleGoodsSupport> wholeSalePriceAndCountData) {
		this.wholeSalePriceAndCountData = wholeSalePriceAndCountData;
	}

	public String getGoodsAttr() {
		return goodsAttr;
	}

	public void setGoodsAttr(String goodsAttr) {
		this.goodsAttr = goodsAttr;
	}

	/**
	 * Defaults to false, so a new item starts unchecked until setChecked(true) runs.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Separate from buycount. Setting one never changes the other, so a caller must update
	 * whichever value the next request reads.
	 */
	public int getNewBuyCount() {
		return newBuyCount;
	}

	public void setNewBuyCount(int newBuyCount) {
		this.newBuyCount = newBuyCount;
	}

	public String getDefaultPrice() {
		return defaultPrice;
	}

	public void setDefaultPrice(String defaultPrice) {
		this.defaultPrice = defaultPrice;
	}

	/**
	 * Leaves out buyType, id, regionId, giveType, label, giveId, warehouseAppoint, value and
	 * defaultPrice. Prices are printed as their raw strings.
	 */
	@Override
	public String toString() {
		return "ShoppingCartItem{" +
				"goodsId='" + goodsId + '\'' +
				", skuId='" + skuId + '\'' +
				", goodsType='" + goodsType + '\'' +
				", title='" + title + '\'' +
				", imgPath='" + imgPath + '\'' +
				", price='" + price + '\'' +
				", discountPrice='" + discountPrice + '\'' +
				", buycount=" + buycount +
				", createTime='" + createTime + '\'' +
				", cartId='" + cartId + '\'' +
				", storageNum=" + storageNum +
				", activityId='" + activityId + '\'' +
				", isExistToPutong=" + isExistToPutong +
				", startnumber='" + startnumber + '\'' +
				", isExist=" + isExist +
				", wholeSaleId='" + wholeSaleId + '\'' +
				", goodsAttr='" + goodsAttr + '\'' +
				", wholeSalePriceAndCountData=" + wholeSalePriceAndCountData +
				", newBuyCount=" + newBuyCount +
				", checked=" + checked +
				'}';
	}
}
