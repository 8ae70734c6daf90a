/*
 * Turns a string into pinyin for search matching. Each character goes through pinyin4j, and its
 * first reading is appended in lowercase, without tone marks and with ü written as v. Characters
 * with no reading, such as Latin letters or digits, are appended unchanged, so "张三abc" becomes
 * "zhangsanabc".
 */
package com.app.jiaxiaotong.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（搜索用）
 */
public class GetFirstLetter {

    /**
     * 汉字转为小写无声调拼音，音节相连；其他字符原样保留
     */
    public static String cn2py(String chinese) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so the result stays in ASCII letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder py = new StringBuilder();
        // A null argument throws NullPointerException here, and an empty one returns "".
        for (char c : chinese.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On failure pinyins stays null, so the character is appended as it is.
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                // A character with several readings contributes only the first one pinyin4j lists.
                py.append(pinyins[0]);
            } else {
                py.append(c);
            }
        }
        return py.toString();
    }
}
