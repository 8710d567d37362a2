package com.meltalix.j2me.utility;

import java.util.Random;

public class MyRandom {

    private static Random random = new Random();

    private MyRandom() {
    }

    /**
     * Scales the 32-bit value read as unsigned into 0 to to-1 without using modulo.
     */
    public static int randomize(int to) {
        return (int) ((random.nextInt() & 0xffffffffL) * to >> 32);
    }
}
