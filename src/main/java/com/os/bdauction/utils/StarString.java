package com.os.bdauction.utils;

/**
 * Stars that hide parts of personal data.
 */
public final class StarString {
    private StarString() {
    }

    /**
     * count stars; 0 or less gives "".
     */
    public static String getStarByCount(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /**
     * Keeps the first character and puts a star for each other one: "张三丰" gives "张**".
     */
    public static String keepFirstAndReplaceOtherWithStart(String text) {
        if (text == null || text.length() <= 1) {
            return text;
        }
        return text.substring(0, 1) + getStarByCount(text.length() - 1);
    }
}
