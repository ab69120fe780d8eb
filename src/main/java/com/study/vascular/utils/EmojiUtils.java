package com.study.vascular.utils;

import android.text.TextUtils;

/**
 * emoji表情的工具
 *
 */
public class EmojiUtils {
    /**
     * 判断emoji
     *
     * @param nameText 内容
     */
    public static boolean containsEmoji(String nameText) {
        if (TextUtils.isEmpty(nameText)) {
            return false;
        }

        // i moves one code point at a time, so a surrogate pair is checked once as a whole.
        // A lone surrogate value is outside the plain ranges and returns true.
        for (int i = 0; i < nameText.length(); i += Character.charCount(nameText.codePointAt(i))) {
            int cp = nameText.codePointAt(i);
            if (isEmojiCodePoint(cp))
                return true;
        }
        return false;
    }

    /**
     * true if cp is a control character other than tab, LF or CR, or a surrogate, or falls in one
     * of the listed symbol ranges, e.g. 0x00A9 or 0x1F600. 0x0 counts as plain.
     */
    private static boolean isEmojiCodePoint(int cp) {
        // 不是普通字符，或者落在常见的表情符号范围内
        return !((cp == 0x0) ||
                (cp == 0x9) ||
                (cp == 0xA) ||
                (cp == 0xD) ||
                ((cp >= 0x20) && (cp <= 0xD7FF)) ||
                ((cp >= 0xE000) && (cp <= 0xFFFD)) ||
                (cp >= 0x10000)) ||
                (cp == 0x00A9 ||
                        cp == 0x00AE ||
                        cp == 0x2122 ||
                        cp == 0x3030 ||
                        (cp >= 0x25B6 && cp <= 0x27BF) ||
                        cp == 0x2328 ||
                        (cp >= 0x23E9 && cp <= 0x23FA) ||
                        (cp >= 0x1F000 && cp <= 0x1FFFF) ||
                        (cp >= 0x2702 && cp <= 0x27B0) ||
                        (cp >= 0x1F601 && cp <= 0x1F64F));
    }
}
