/*
 * Gson model of a lucky money result: a double percent, a nested LuckBag carrying ids, a type and
 * a value, and a Sound object. Fields without annotations are matched by their own names.
 */
package com.brinotia.data.common.entity;

import com.google.gson.annotations.SerializedName;

public class LuckyMoney  {
    /**
     * A double, so fractional JSON numbers keep their decimals.
     */
    private double percent;

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    /**
     * The snake_case field name is also the JSON key "luck_bag"; the accessors keep the same
     * spelling.
     */
    private LuckBag luck_bag;

    public LuckBag getLuck_bag() {
        return luck_bag;
    }

    public void setLuck_bag(LuckBag luck_bag) {
        this.luck_bag = luck_bag;
    }

    /**
     * Static nested class built on its own from the "luck_bag" object; its four ints stay 0 when
     * their keys are missing.
     */
    public static class LuckBag {
        @SerializedName("lucky_bag_id")
        private int luckyBagId;
        @SerializedName("lucky_bag_type")
        private int luckyBagType;
        @SerializedName("lucky_bag_value")
        private int luckyBagValue;
        @SerializedName("record_id")
        private int recordId;

        public int getRecordId() {
            return recordId;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public int getLuckyBagId() {
            return luckyBagId;
        }

        public void setLuckyBagId(int luckyBagId) {
            this.luckyBagId = luckyBagId;
        }

        public int getLuckyBagType() {
            return luckyBagType;
        }

        public void setLuckyBagType(int luckyBagType) {
            this.luckyBagType = luckyBagType;
        }

        public int getLuckyBagValue() {
            return luckyBagValue;
        }

        public void setLuckyBagValue(int luckyBagValue) {
            this.luckyBagValue = luckyBagValue;
        }
    }

    /**
     * Unannotated, so read from the key "sound"; null if the response omits it.
     */
    private Sound sound;

    public Sound getSound() {
        return sound;
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }
}
