package com.pelranor.o2o.dao.pojo.request;

public class ConfirOrderRequest extends BaseRequest {

    private String carId;

    private String id;

    private int count;

    private int wholeSaleCount;

    private String value;

    private String buyType;

    private String warehouseAppoint;

    private String buyGifts;

    private String label;

    private String giftCommodityItemId;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWholeSaleCount(int wholeSaleCount) {
        this.wholeSaleCount = wholeSaleCount;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public void setWarehouseAppoint(String warehouseAppoint) {
        this.warehouseAppoint = warehouseAppoint;
    }

    public void setBuyGifts(String buyGifts) {
        this.buyGifts = buyGifts;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGiftCommodityItemId(String giftCommodityItemId) {
        this.giftCommodityItemId = giftCommodityItemId;
    }
}
