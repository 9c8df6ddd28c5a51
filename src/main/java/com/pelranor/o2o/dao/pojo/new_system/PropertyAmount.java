package com.pelranor.o2o.dao.pojo.new_system;

import java.io.Serializable;

/**
 * 规格对象
 */
public class PropertyAmount implements Serializable {
    /** 原价格 */
    private String amount;
    /** 库存 */
    private int storageNum;
    /** 是否有库存 */
    private int isLimitStorage;
    /** 子sku Id */
    private String childId;
    /** skuId */
    private String childActivityId;

    /**
     * 设置价格
     * @param amount 原价格
     */
    public void setAmount(String amount) {
        // The price stays text here with no rounding or parsing.
        this.amount = amount;
    }

    /**
     * 获取原价
     * @return 原价格
     */
    public String getAmount() {
        return amount;
    }

    /**
     * 设置库存
     * @param storageNum 库存数量
     */
    public void setStorageNum(int storageNum) {
        this.storageNum = storageNum;
    }

    /**
     * 获取库存
     * @return 库存
     */
    public int getStorageNum() {
        return storageNum;
    }

    /**
     * 设置是否有库存
     * @param isLimitStorage 是否有库存存 0表示无库存、其他有库存
     */
    public void setIsLimitStorage(int isLimitStorage) {
        // Any nonzero value counts as in stock, so test against 0 rather than 1.
        this.isLimitStorage = isLimitStorage;
    }

    /**
     * 是否有库存
     * @return 是否有库存 0表示无库存、其他有库存
     */
    public int getIsLimitStorage() {
        return isLimitStorage;
    }

    /**
     * 设置子sku Id
     * @param childId 子sku Id
     */
    public void setChildId(String childId) {
        this.childId = childId;
    }

    /**
     * 获取子sku Id
     * @return 子sku Id
     */
    public String getChildId() {
        return childId;
    }

    /**
     * 设置skuId
     * @param childActivityId skuId
     */
    public void setChildActivityId(String childActivityId) {
        this.childActivityId = childActivityId;
    }

    /**
     * 获取skuId
     * @return skuId
     */
    public String getChildActivityId() {
        return childActivityId;
    }

    /**
     * Null String fields print as null inside the quotes, e.g. amount='null'.
     */
    @Override
    public String toString() {
        return "PropertyAmount{" +
                "amount='" + amount + '\'' +
                ", storageNum=" + storageNum +
                ", isLimitStorage=" + isLimitStorage +
                ", childId='" + childId + '\'' +
                ", childActivityId='" + childActivityId + '\'' +
                '}';
    }
}
