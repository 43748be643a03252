/*
 * Draws uniform random integers from one shared Random.
 */
package com.brinotia.inextricable.utils;

import java.util.Random;

public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * A random int from min (included) to max (excluded), so getRandom(0, array.length) is a
     * valid index.
     */
    public static int getRandom(int min, int max) {
        // max must be above min, since nextInt throws for a bound of 0 or less. For example,
        // getRandom(3, 6) gives 3, 4 or 5.
        return min + RANDOM.nextInt(max - min);
    }
}
