/*
 * Wraps the list of time slots for timed rush buying; each PunctualBuyTimeItems holds a slot
 * label, its start time, whether the slot is taken part in, its activity id and its state.
 * ITEM_CHECKED_STATUS holds the string value for a checked slot.
 */
package com.pelranor.o2o.dao.pojo.response;

import java.io.Serializable;
import java.util.List;

public class PunctualBuyTimeItemsResponse implements Serializable {
    private List<PunctualBuyTimeItems> items;

    public List<PunctualBuyTimeItems> getItems() {
        return items;
    }

    public void setItems(List<PunctualBuyTimeItems> items) {
        this.items = items;
    }

    /**
     * 1：已抢购   0：未抢购
     */
    public static final String ITEM_CHECKED_STATUS = "1";

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class PunctualBuyTimeItems {
        private String minuteSecond;//时间
        private String startDate;//每个时间点的开始抢购时间
        /**
         * String flag "1" or "0" per its note; ITEM_CHECKED_STATUS holds the "1" value.
         */
        private String isCheck;//是否参与时间段，1是，0否
        private String activityId;
        /**
         * states are strings while PreSaleGoodsReponse.HAS_ROB and END_ROB are ints, so "1" must
         * be parsed to 1 before it equals HAS_ROB.
         */
        private String states;//活动开始结束标识（HAS_ROB（1）：开始活动）（END_ROB（2）：结束活动）

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getStates() {
            return states;
        }

        public void setStates(String states) {
            this.states = states;
        }

        public String getMinuteSecond() {
            return minuteSecond;
        }

        public void setMinuteSecond(String minuteSecond) {
            this.minuteSecond = minuteSecond;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(String isCheck) {
            this.isCheck = isCheck;
        }
    }
}
