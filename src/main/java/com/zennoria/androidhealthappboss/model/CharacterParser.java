/*
 * Converts each character of a string on its own. Characters above 127 are looked up with pinyin4j
 * under one shared output format, and the first reading is kept. Anything without a reading is
 * copied unchanged, and getInstance hands out one shared parser.
 */
package com.zennoria.androidhealthappboss.model;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into lower-case pinyin without tones, for the A-Z lists. Each Chinese
 * character becomes its first reading; any other character is kept as it is.
 */
public class CharacterParser {
    private static CharacterParser instance;
    /**
     * Shared by every call; getSelling is synchronized, so no two calls use it at the same time.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so "绿" gives "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * "张三" gives "zhangsan", "Tom" stays "Tom", null gives "".
     */
    public synchronized String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] readings = null;
            // ASCII characters skip the lookup and are copied as they are.
            if (c > 127) {
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A bad format combination falls back to copying the character.
                    readings = null;
                }
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings always uses the first, so its output does not
                // depend on the surrounding text.
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
