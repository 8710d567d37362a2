package com.meltalix.j2me.net;

public class Message {
    // Login
    public static final int LOGIN = 203;

    // Global
    public static final int NEW_PLAYER = 1;
    public static final int ADD_USER = 2;
    public static final int REMOVE_USER = 3;

    // Contest
    public static final int SIT_DOWN = 300;
    public static final int STAND_UP = 301;
    public static final int GAME_START = 302;
    public static final int TABLE_INFO = 303;

    // Table
    public static final int TABLE_NEW_PLAYER = 501;
    public static final int TABLE_PLAY_CARDS = 507;
    public static final int TABLE_CONF_PLAY = 508;
    public static final int TABLE_CLOSE_TABLE = 514;
    public static final int TABLE_NEXT_GAME = 511;

    // Unknown
    public static final int UNKNOWN_MESSAGE = -1;

    private String[] msg;
    private int code;

    public Message() {
    }

    public Message(int code, String[] msg) {
        this.code = code;
        this.msg = msg;
    }

    public String[] getMessages() {
        return this.msg;
    }

    /**
     * Joins the parts back with commas; returns null only when no array was given.
     */
    public String getMessage() {
        if (msg == null) {
            return null;
        }

        String ret = "";
        for (int i = 0; i < msg.length; i++) {
            if (i != 0) {
                ret += ",";
            }

            ret += msg[i];
        }

        return ret;
    }

    public static String formatCommand(int i) {
        String field = "00" + i;
        // Keeps the last three characters, so 7 becomes "007" and 203 stays "203"; values above
        // 999 lose leading digits.
        field = field.substring(field.length() - 3);
        return field;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Splits on every comma with no escaping: "a,,b" gives three params with an empty middle one,
     * and an empty string gives one empty param.
     */
    public static String[] getParams(String s) {
        int num = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ',') {
                num++;
            }
        }

        // One more slot than commas, so a trailing comma yields a final empty string.
        String[] params = new String[num + 1];
        int end;
        for (int i = 0; i <= num; i++) {
            end = s.indexOf(',');
            if (end == -1) {
                end = s.length();
            }
            params[i] = s.substring(0, end);
            if (i != num) {
                s = s.substring(end + 1);
            }
        }

        return params;
    }
}
