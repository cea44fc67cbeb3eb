/*
 * Reports whether a string has any character outside a set of allowed UTF-16 code units.
 */
package com.briviren.merchantsmobile.utils;

/**
 * 表情字符检测
 */
public class FilterEmojiUtils {

    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            // Works per char, so any supplementary character, most emoji among them, is caught
            // through its surrogate halves. Those halves fall in 0xD800–0xDFFF, outside both
            // allowed ranges.
            if (!isNotEmojiCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNotEmojiCharacter(char codePoint) {
        // Control characters below 0x20, apart from tab, line feed and carriage return, also
        // count, as do 0xFFFE and 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }
}
