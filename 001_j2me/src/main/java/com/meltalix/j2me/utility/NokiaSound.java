package com.meltalix.j2me.utility;

import com.nokia.mid.sound.Sound;

public class NokiaSound {

    public static final int SPLASH = 0;
    public static final int NOTIFY = 1;
    public static final int CLICK = 2;
    public static final int PONG = 3;
    private static final Sound[] SOUND = new Sound[4];

    private static final byte[][] TONE = {
        {
            2, 74, 58, 64, 4, 0, 27, 24, -101, -25, 32, -94, 80, 41, 2, -16, 51, 3, -112, 81, 104, -108, 72, 0
        },
        {
            2, 74, 58, 64, 4, 0, 13, 30, -85, -58, 32, -78, 48, 0, 0
        },
        {
            2, 74, 58, 64, 4, 0, 9, 36, -85, -27, 96, 0
        },
        {
            2, 74, 58, 64, 4, 0, 9, 36, -85, -28, 80, 0
        }
    };

    static {
        // Any failure here is swallowed, so a slot may stay null and playSound would then throw.
        try {
            for (int i = 0; i < SOUND.length; i++) {
                SOUND[i] = new Sound(TONE[i], Sound.FORMAT_TONE);
                SOUND[i].init(TONE[i], Sound.FORMAT_TONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * index must be one of SPLASH, NOTIFY, CLICK or PONG; the sound plays once.
     */
    public static void playSound(int index) {
        SOUND[index].play(1);
    }
}
