/*
 * Bundles the parsed settings of a format specification and offers byte-based string truncation
 * helpers. The fields start at their defaults, with -1 for the two lengths. toString dumps each
 * setting on its own line, omitting basetype. The substring methods build the result one character
 * at a time and count each character's byte length in the platform default charset.
 */
package com.app.jiaxiaotong.utils;

class FormatParas {
    boolean specfound = false;
    /**
     * fieldlen and decimals both start at -1.
     */
    int fieldlen = -1;
    int decimals = -1;
    boolean alignleft = false;
    boolean padzero = false;
    boolean plussign = false;
    boolean aslong = false;
    char basetype;
    char convchar = ' ';
    /**
     * prefix and suffix are mutable buffers created per instance. They start empty.
     */
    StringBuffer prefix = new StringBuffer("");
    StringBuffer suffix = new StringBuffer("");

    public FormatParas() {
    }

    @Override
    public String toString() {
        String ret = "";
        ret += "specfound........: " + specfound + "\n";
        ret += "fieldlen.........: " + fieldlen + "\n";
        ret += "decimals.........: " + decimals + "\n";
        ret += "alignleft........: " + alignleft + "\n";
        ret += "padzero..........: " + padzero + "\n";
        ret += "plussign.........: " + plussign + "\n";
        ret += "aslong...........: " + aslong + "\n";
        ret += "convchar.........: " + convchar + "\n";
        ret += "prefix...........: " + prefix + "\n";
        ret += "suffix...........: " + suffix + "\n";
        return ret;
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String hankaku2Zenkaku(String str) {
        return str;
    }

    public static String zenkaku2Hankaku(String str) {
        return str;
    }

    /**
     * Returns false for every input.
     */
    public static boolean chkSpecialCharacter(String str) {
        return false;
    }

    /**
     * 字符串截取(全角1 半角0.5)，最多取50字节
     */
    public static String substring(String str) {

        String returnStr = str;

        int size = 50;

        // A null or empty str is returned as it is. The size > 2 test always holds here because
        // size is fixed at 50.
        if (str != null && str.length() >= 1 && size > 2) {
            returnStr = "";

            byte strBytes[];

            // bit totals the byte lengths of the characters consumed so far. The loop ends when
            // bit reaches 50 or the string runs out.
            for (int i = 0, bit = 0; bit < size && i < str.length(); i++) {
                String tmpChar = "" + str.charAt(i);

                strBytes = tmpChar.getBytes();
                // 倒数第2字节处遇到多字节字符时用"."代替
                if ((returnStr.getBytes().length == size - 1) && (strBytes.length > 1)) {
                    returnStr += ".";
                } else {
                    returnStr += tmpChar;
                }
                // This adds the byte length of the source character even when a dot was written in
                // its place. That ends the loop as if the whole character had been taken.
                bit += strBytes.length;
            }
        }

        return returnStr;
    }

    /**
     * 字符串截取(全角1 半角0.5)
     *
     * @param str  被取值字符串
     * @param size 取值字节数
     */
    public static String substring(String str, int size) {

        String returnStr = str;

        // With size 2 or less, or with a null or empty str, the input comes back untouched.
        if (str != null && str.length() >= 1 && size > 2) {
            returnStr = "";

            byte strBytes[];

            // Byte lengths come from getBytes() in the platform default charset. The loop stops
            // once the counted bytes reach size or every character is consumed, so charAt(i)
            // stays in range.
            for (int i = 0, bit = 0; bit < size && i < str.length(); i++) {
                String tmpChar = "" + str.charAt(i);

                strBytes = tmpChar.getBytes();

                // 倒数第2字节处遇到多字节字符时用"."代替
                if ((returnStr.getBytes().length == size - 1) && (strBytes.length > 1)) {
                    returnStr += ".";
                } else {
                    returnStr += tmpChar;
                }
                bit += strBytes.length;
            }
        }

        return returnStr;
    }
}
