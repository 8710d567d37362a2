package com.meltalix.j2me.card13;

import com.nokia.mid.sound.Sound;

/*
 * 聲音播放器
 * 可播放的聲音定義于final int
 * 使用playSound(int index)播放
 */
public class PlaySound {

    public static final int SPLASH = 0;//片頭音樂
    public static final int GAMEOVER = 1;//遊戲結束
    public static final int RIGHT = 2;//答對
    public static final int SUCCESS = 3;//成功進入下一關
    public static final int WRONG = 4;//答錯
    public static final int STARTGAME = 5;//主選單背景的聲音
    public static final int FAIL = 6;//重來一次
    public static final int NOTIFY = 7;//R和金幣數量減一
    /**
     * Indexes follow the constants above, 0 to 7.
     */
    private static final Sound[] SOUND = new Sound[8];
    private static final byte[][] TONE = {
        {2, 74,
            58, 64,
            4,
            0,
            29, 32,
            -85, -28,
            90, 86,
            6, 24,
            85, -123,
            -112, 77,
            6, 26,
            90, 5,
            88, 77,
            -124, 72,
            0
        },//SPLASH
        {2, 74,
            58, 64,
            4,
            0,
            25, 48,
            -85, -28,
            80, 97,
            5, 80,
            69, 4,
            -56, -109,
            -124, 81,
            16,
            0, 0, 0
        },	//GAMEOVER
        {2, 74,
            58, 64,
            4,
            0,
            21, 30,
            -85, -27,
            96, 70,
            9, 49,
            5, 17,
            -127, 88,
            0
        },	//RIGHT
        {2, 74,
            58, 64,
            4,
            0,
            25, 40,
            -85, -28,
            72, -109,
            8, 81,
            20, 21,
            65, 20,
            21, 65,
            -128,
            0, 0
        },//SUCCESS
        {2, 74,
            58, 64,
            4,
            0,
            11, 36,
            -85, -28,
            -96, 70,
            0, 0
        }, //WRONG
        {2, 74,
            58, 64,
            4,
            0,
            25, 22,
            -85, -27,
            96, 70,
            9, 49,
            5, 17,
            -127, 88,
            17, -127,
            84,
            0, 0
        }, //STARTGAME
        {2, 74,
            58, 64,
            4,
            0,
            19, 30,
            -93, 81,
            33, 3,
            12, 33,
            66, -15,
            33, 2,
            -123,
            0
        }, //FAIL
        {2, 74,
            58, 64,
            4,
            0,
            13, 36,
            -69, -28,
            96, 86,
            6, 32,
            0
        }//NOTIFY
    };

    static {
        try {
            for (int i = 0; i < SOUND.length; i++) {
                // Sound comes from the Nokia UI API, which is not on every MIDP device.
                SOUND[i] = new Sound(TONE[i], Sound.FORMAT_TONE);
                SOUND[i].init(TONE[i], Sound.FORMAT_TONE);
            }
        } catch (Exception e) {
        }
    }

    public static void playSound(int sound) {
        // All sounds are stopped first, so only one plays at a time; a sound that could not be
        // made stays silent.
        for (int i = 0; i < SOUND.length; i++) {
            if (SOUND[i] != null) {
                SOUND[i].stop();
            }
        }
        // sound must be between 0 and 7; the 1 plays it once.
        if (SOUND[sound] != null) {
            SOUND[sound].play(1);
        }
    }
}
