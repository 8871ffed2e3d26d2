/*
 * Draws random integers from one shared generator.
 */
package com.rensalia.privatebox.Util;

import java.util.Random;

public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * A random int in [min, max].
     */
    public static int getRandomNum(int min, int max) {
        // With min 3 and max 5, nextInt(3) yields 0 to 2, which gives 3 to 5; a max below min
        // throws.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
