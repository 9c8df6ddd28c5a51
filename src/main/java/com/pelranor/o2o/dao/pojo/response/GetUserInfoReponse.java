/*
 * Carries a user's profile: identity and contact fields, flag codes, balance, avatar paths, the
 * stored password value and the default address as id, text and an Address object. All values are
 * plain fields with unchecked getters and setters, so each is null until set. The hand-written
 * toString masks the password and leaves out the Address object and up_photo.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;

//用户信息
public class GetUserInfoReponse implements Serializable {

    /**
     * addressId, addressInfo and address are set independently; nothing here keeps them describing
     * the same address.
     */
    private  String addressId ;  //当前默认地址ID
    private  String addressInfo ;  //当前默认地址
    private  Address address ;

    private String id ;  //用户ID
    private String remarks ;
    private String nickName ;  //用户昵称
    private String phone ;  //用户登录手机号
    /**
     * Text, so Long.parseLong(registerDateStr) is needed before it becomes a millisecond count;
     * null or empty text throws.
     */
    private String registerDateStr ;  //注册时间毫秒
    private String remoccendPhone ;  //推荐人手机号
    /**
     * isPartner, gender, isDisable and isNewUser are String codes; test them with equals, e.g.
     * "1".equals(isDisable), so a null code reads as no instead of throwing.
     */
    private String isPartner ;  //是否是合作人，0 不是，1 是
    private String gender ;  //0 未知, 1 男, 2 女
    private String isDisable ;  //是否是注销用户  1是   0否
    private String imgPath ;  //用户头像
    /**
     * totalAmount is text; new BigDecimal(totalAmount) gives the amount but throws on null or
     * malformed input.
     */
    private String totalAmount ;  //账户总余额
    /**
     * getPassword returns the raw value; only toString hides it.
     */
    private String password ;  //用户密码
    private String isNewUser ;  //是否是新用户，0 否，1 是
    private String up_photo ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegisterDateStr() {
        return registerDateStr;
    }

    public void setRegisterDateStr(String registerDateStr) {
        this.registerDateStr = registerDateStr;
    }

    public String getRemoccendPhone() {
        return remoccendPhone;
    }

    public void setRemoccendPhone(String remoccendPhone) {
        this.remoccendPhone = remoccendPhone;
    }

    public String getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(String isPartner) {
        this.isPartner = isPartner;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIsDisable() {
        return isDisable;
    }

    public void setIsDisable(String isDisable) {
        this.isDisable = isDisable;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "GetUserInfoReponse{" +
                "id='" + id + '\'' +
                ", remarks='" + remarks + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phone='" + phone + '\'' +
                ", registerDateStr='" + registerDateStr + '\'' +
                ", remoccendPhone='" + remoccendPhone + '\'' +
                ", isPartner='" + isPartner + '\'' +
                ", gender='" + gender + '\'' +
                ", isDisable='" + isDisable + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", password='" + (password == null ? null : "******") + '\'' +
                ", isNewUser='" + isNewUser + '\'' +
                ", addressId='" + addressId + '\'' +
                ", addressInfo='" + addressInfo + '\'' +
                '}';
    }

    /**
     * up_photo is a separate field from imgPath; setting one does not change the other.
     */
    public String getUp_photo() {
        return up_photo;
    }

    public void setUp_photo(String up_photo) {
        this.up_photo = up_photo;
    }
}
