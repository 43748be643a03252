/*
 * Groups the three parts of a claim, each read-only: Record holds the amount, Sound the recording
 * and User the claimer.
 */
package com.brinotia.data.common.entity;

/**
 * One claim of a lucky bag in the ranking: the claiming user, their recorded voice and what they
 * got.
 */
public class LuckyBag {

    private Record record;

    private Sound sound;

    private User user;

    public Record getRecord() {
        return record;
    }

    public Sound getSound() {
        return sound;
    }

    public User getUser() {
        return user;
    }

    public static class Record {

        /**
         * Amount received, in hundredths of a yuan.
         */
        private int send_nums;

        /**
         * Example: 150 means 1.50 yuan, so divide by 100 for display.
         */
        public int getSend_nums() {
            return send_nums;
        }
    }
}
