/*
 * Lazily created singleton holding one shared, mutable list of presale cart items for the whole
 * process.
 */
package com.pelranor.o2o.dao.constants;

import com.pelranor.o2o.dao.pojo.PresalBuycar;

import java.util.ArrayList;
import java.util.List;

public class PresalBuycarConstants {

    private List<PresalBuycar> buycars = new ArrayList<>();

    private static PresalBuycarConstants buycarConstants;

    private PresalBuycarConstants() {
    }

    /**
     * Synchronized, so two threads calling at the same time on first use can't each create their
     * own instance and list.
     */
    public static synchronized PresalBuycarConstants getInstance() {

        if (PresalBuycarConstants.buycarConstants == null) {
            PresalBuycarConstants.buycarConstants = new PresalBuycarConstants();
        }
        return PresalBuycarConstants.buycarConstants;
    }

    public List<PresalBuycar> getBuyCarList() {

        // Returns the live list, not a copy, so one caller's additions or removals are seen by
        // every other caller.
        return this.buycars;
    }

}
