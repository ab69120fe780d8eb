/*
 * A TextView whose setTexts only forwards to setText, so any line breaks in the string show as
 * separate lines.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 说明文字：一条说明的多行文字（以换行分隔）
 */
public class EnterTextView extends AppCompatTextView {

    public EnterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTexts(String texts) {
        setText(texts);
    }
}
