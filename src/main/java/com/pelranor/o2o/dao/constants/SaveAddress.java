/*
 * Process-wide singleton that stores up to three cities (operating, user default, system default)
 * plus a full name, and answers which one to use. Lookups walk a fixed priority: operating, then
 * user default, then system default, with an empty string when none apply. The id lookup skips a
 * city whose region id is empty, while the name lookup only checks for null and puts the saved
 * full name first. clearAllCity resets every field, so both lookups then return empty strings.
 */
package com.pelranor.o2o.dao.constants;

import android.text.TextUtils;

import com.pelranor.o2o.dao.pojo.City;

public class SaveAddress {

    private City mCityOperate;
    private City mCityUserDefault;
    private City mCitySystemDefault;

    private String mFullName;

    private static SaveAddress constants;

    private SaveAddress() {
    }

    public static synchronized SaveAddress getInstance() {

        if (constants == null) {

            constants = new SaveAddress();
        }
        return constants;
    }

    /**
     * 保存运营地址与城市全名。
     */
    public void saveOpeartAddress(City mCity, String mFullName) {

        this.mCityOperate = mCity;
        this.mFullName = mFullName;
    }

    /**
     * Setters overwrite without checks; passing null removes that level from the priority chain.
     */
    public void saveUserDefaultAddress(City mCity) {

        this.mCityUserDefault = mCity;
    }

    public void saveSystemDefaultAddress(City mCity) {

        this.mCitySystemDefault = mCity;
    }

    /**
     * 返回优先级最高的城市ID
     * @return 为空字符串时说明没有保存过地址
     */
    public String getPriorityCityId() {

        // Example: an operating city with an empty region id and a user default with region id 42
        // gives 42, because empty ids fall through to the next level.
        if (mCityOperate != null && !TextUtils.isEmpty(mCityOperate.getRegionId()))

            return mCityOperate.getRegionId();

        else if (mCityUserDefault != null && !TextUtils.isEmpty(mCityUserDefault.getRegionId()))

            return mCityUserDefault.getRegionId();

        else if (mCitySystemDefault != null && !TextUtils.isEmpty(mCitySystemDefault.getRegionId()))

            return mCitySystemDefault.getRegionId();

        else

            return "";
    }


    /**
     * 返回最上级优先级地址的城市全名。
     * @return 为空字符串时说明没有保存过地址
     */
    public String getProprityCityFullName() {

        // The full name comes only from saveOpeartAddress, so after saveOpeartAddress(null, "X")
        // this returns X while getPriorityCityId falls through to the user default.
        if (!TextUtils.isEmpty(mFullName))

            return mFullName;

        else if (mCityOperate != null)

            return mCityOperate.getName();

        else if (mCityUserDefault != null)

            return mCityUserDefault.getName();

        else if (mCitySystemDefault != null)

            return mCitySystemDefault.getName();

        else

            return "";
    }

    public City getCityOperate() {

        return mCityOperate;
    }

    public City getCityUserDefault() {

        return mCityUserDefault;
    }

    public City getCitySystemDefault() {

        return mCitySystemDefault;
    }

    /**
     * Also resets mFullName, so getProprityCityFullName returns an empty string after
     * clearing.
     */
    public void clearAllCity() {

        mFullName = null;
        mCityOperate = null;
        mCitySystemDefault = null;
        mCityUserDefault = null;
    }

}
