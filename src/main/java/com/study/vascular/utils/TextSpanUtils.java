/*
 * Builds SpannableStrings for on-screen text: bold, sized and colored ranges, a phone-number style
 * split at the last four characters, and a notice sentence whose trailing part is a clickable
 * link. It also provides two helpers that reduce a float to one decimal place for display. Every
 * span builder returns an empty SpannableString for null or empty input. The given ranges are used
 * as they are, so start and end must lie within the text.
 */
package com.study.vascular.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.study.vascular.R;
import com.study.vascular.ui.callback.LinkSpan;

import java.math.BigDecimal;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
import static android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
import static android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE;

/**
 * SpannableString 样式工具类
 *
 */
public class TextSpanUtils {

    /**
     * new BigDecimal(float) uses the exact binary value, so rounding applies to that value. For
     * example, 2.35f is stored as 2.3499999046... and gives 2.3, while 0.15f is stored as
     * 0.1500000059... and gives 0.2.
     */
    public static float roundToOneDecimal(float value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal roundedBigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return roundedBigDecimal.floatValue();
    }

    public static float truncateOneDecimal(float x) {
        // Truncates toward zero by casting to int, e.g. 3.79 becomes 37.9, then 37, then 3.7, and
        // -3.79 gives -3.7. Inputs beyond about 2.1e8 saturate at the int range.
        return ((int) (x * 10)) / 10f;
    }

    /**
     * 使用提示语及购物链接spannable
     */
    public static SpannableString buildNoticeSpan(Activity context) {
        String content1 = context.getString(R.string.use_notice_content);
        String content2 = context.getString(R.string.go_shopping);
        String fullText = new StringBuilder(content1).append(content2).toString();
        int fullTextLen = fullText.length();
        int boldTextStart = content1.length();
        // The link covers exactly content2. For example, a 10-character notice and a 4-character
        // link give a range from 10 to 14.
        int boldTextEnd = boldTextStart + content2.length();
        SpannableString spannableString = new SpannableString(fullText);

        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the link range would become
        // part of the link.
        spannableString.setSpan(
                new LinkSpan() {
                    @Override
                    public void onClick(View view) {
                        DeviceInfoUtils.openUrl(context, "https://m.vmall.com/");
                    }
                },
                boldTextStart,
                boldTextEnd,
                SPAN_EXCLUSIVE_INCLUSIVE);

        // fullTextLen equals boldTextEnd, so the color covers the same range as the link.
        spannableString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#3598FD")),
                boldTextStart,
                fullTextLen,
                SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 加粗样式
     */
    public static SpannableString boldSpan(String content, int start, int end) {
        if (TextUtils.isEmpty(content)) return new SpannableString("");
        SpannableString spannable = new SpannableString(content);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // SPAN_INCLUSIVE_EXCLUSIVE extends the bold style to text inserted at start but not to
        // text inserted at end.
        spannable.setSpan(styleSpan, start, end, SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString boldSizedSpan(String content, int start, int end, int sizePx) {
        if (TextUtils.isEmpty(content)) return new SpannableString("");
        SpannableString spannable = new SpannableString(content);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Bold style and an absolute pixel size are applied to the same range.
        spannable.setSpan(styleSpan, start, end, SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(sizePx);
        spannable.setSpan(spanSize, start, end, SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString maskedPhoneSpan(String content) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        // Strings of four characters or fewer are returned without any styling.
        if (content.length() <= 4) {
            return new SpannableString(content);
        }

        int start = 0;
        int end = content.length();
        SpannableString spannable = new SpannableString(content);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Everything before the last four characters is bold, dark and 24dp, and the last four
        // characters get a separate color. For example, in "12345678901" the range 0 to 7 is
        // enlarged and "8901" covers 7 to 11.
        spannable.setSpan(styleSpan, start, end - 4, SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2A2E34")),
                start,
                end - 4,
                SPAN_EXCLUSIVE_EXCLUSIVE);
        // DensityUtils.dpToPx converts 24dp to pixels, because AbsoluteSizeSpan here takes pixels.
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(DensityUtils.dpToPx(24f));
        spannable.setSpan(spanSize, start, end - 4, SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#1A1A1A")),
                end - 4,
                end,
                SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString sizedSpan(String msg, int startInclusive, int endExclusive, int sizePx) {
        if (TextUtils.isEmpty(msg)) return new SpannableString("");
        SpannableString spannable = new SpannableString(msg);
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(sizePx);
        spannable.setSpan(spanSize, startInclusive, endExclusive, SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
