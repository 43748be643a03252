/*
 * Groups the two enums the reader's auto-play uses: SpeedMode names a request from the controls,
 * and SpeedType holds each speed's timing and its label.
 */
package com.brinotia.inextricable.common;

/**
 * Auto-play speeds of the reader.
 */
public class Speed {

    /**
     * What the speed controls ask for: one step slower or faster, stop or continue.
     */
    public enum SpeedMode {
        SLOW, FAST, STOP, PLAY
    }

    /**
     * getSpeed() is the wait in milliseconds per character of a text line (PIC: the fixed wait
     * after a picture); getS() is the factor shown as "…倍速度".
     */
    public enum SpeedType {
        SLOW(200, "0.5"),
        NORMAL(100, "1"),
        /**
         * 67 ms is 100 / 1.5 rounded, so FAST runs about 1.5 times as fast as NORMAL. SLOW's 200
         * ms is twice NORMAL's wait, which matches its "0.5" label.
         */
        FAST(67, "1.5"),
        SUPERFAST(50, "2"),
        PIC(1500, "1");

        private final long speed;
        private final String s;

        SpeedType(long speed, String s) {
            this.speed = speed;
            this.s = s;
        }

        public long getSpeed() {
            return speed;
        }

        public String getS() {
            return s;
        }
    }
}
