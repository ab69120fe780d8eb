/*
 * Builds a configurable alert from a Builder: the Builder collects texts, flags and callbacks,
 * build wraps it in a dialog fragment, and onCreateView turns those settings into the inflated
 * layout. An empty title or message hides its view. Checkboxes are added only for the multi-choice
 * type, and the input field shows only when an input callback exists. Confirm dismisses, then
 * reports the checked positions, the typed text and the click, in that order; cancel dismisses and
 * reports its click. An instance made by the no-argument constructor holds no Builder and removes
 * itself.
 */
package com.obrora.extra.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrora.extra.R;
import com.obrora.extra.listener.InputCallback;
import com.obrora.extra.listener.MultiChoiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用提示对话框：标题、提示文字（可带链接）、可选的多选项或输入框，以及取消/确定按钮
 */
@SuppressLint("ValidFragment")
public class CommonDialog extends DialogFragment {
    /**
     * 多选类型：提示文字下方为 items 的复选框
     */
    private static final int TYPE_MULTI_CHOICE = 5;

    /**
     * Null when the fragment was made through the no-argument constructor, as the framework does
     * when it recreates fragments; onCreate, onCreateView and onDismiss check it first.
     */
    private final Builder builder;
    /**
     * Checkboxes in the order of builder.items, so index i here is item i in the multi-choice
     * callback.
     */
    private final List<CheckBox> choices = new ArrayList<>();
    /**
     * Set only when an input callback exists; onPositive uses its nullness to decide whether to
     * report text.
     */
    private EditText inputView;

    public CommonDialog() {
        this.builder = null;
    }

    public CommonDialog(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ww_dialog_standard);
        if (builder == null) {
            // Without a Builder there is nothing to show, so the fragment removes itself; state
            // loss is allowed so the commit does not throw if state was already saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        setCancelable(builder.cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builder == null) {
            // Returning null gives the dialog no content while the removal above takes effect.
            return null;
        }
        View root = inflater.inflate(R.layout.ww_dialog_common, container, false);
        TextView titleView = root.findViewById(R.id.ww_title);
        titleView.setText(builder.title);
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);

        TextView messageView = root.findViewById(R.id.ww_message);
        messageView.setText(builder.message);
        messageView.setVisibility(TextUtils.isEmpty(builder.message) ? View.GONE : View.VISIBLE);
        // The defaults, 0 and 1, leave normal line spacing.
        messageView.setLineSpacing(builder.lineSpacingExtra, builder.lineSpacingMultiplier);
        // 提示文字中的链接可以点击
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        // Both the type and the items are needed; items set with any other type are ignored.
        if (builder.type == TYPE_MULTI_CHOICE && builder.items != null) {
            LinearLayout choiceContainer = root.findViewById(R.id.ww_choices);
            for (String item : builder.items) {
                CheckBox checkBox = new CheckBox(getActivity());
                checkBox.setText(item);
                choiceContainer.addView(checkBox);
                choices.add(checkBox);
            }
        }

        if (builder.inputCallback != null) {
            inputView = root.findViewById(R.id.ww_input);
            inputView.setVisibility(View.VISIBLE);
            // Caps the text at maxLength characters, and the filter also cuts a preset text that
            // is longer. setInput is the only way to set inputCallback and sets maxLength with it,
            // so the cap is always the caller's value here.
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.maxLength)});
            inputView.setText(builder.inputText);
            inputView.setHint(builder.inputHint);
        }

        TextView positive = root.findViewById(R.id.ww_confirm);
        TextView negative = root.findViewById(R.id.ww_cancel);
        // Null keeps the button text from the layout.
        if (builder.positiveText != null) {
            positive.setText(builder.positiveText);
        }
        if (builder.negativeText != null) {
            negative.setText(builder.negativeText);
        }
        // 竖排（stacked）时只有确定按钮，占满一行
        negative.setVisibility(builder.stacked ? View.GONE : View.VISIBLE);
        positive.setOnClickListener(this::onPositive);
        negative.setOnClickListener(this::onNegative);
        return root;
    }

    /**
     * dismiss runs first, so the dialog is already closing when the callbacks run. Checked
     * positions are read at click time, so boxes 0 and 2 ticked give [0, 2]. With a multi-choice
     * listener but no boxes, the list is empty.
     */
    private void onPositive(View v) {
        dismiss();
        if (builder.multiChoiceListener != null) {
            List<Integer> checked = new ArrayList<>();
            for (int i = 0; i < choices.size(); i++) {
                if (choices.get(i).isChecked()) {
                    checked.add(i);
                }
            }
            builder.multiChoiceListener.onChecked(checked);
        }
        if (inputView != null) {
            // inputView is non-null only when inputCallback was set, so this call never reaches a
            // null callback.
            builder.inputCallback.onInput(inputView.getText().toString());
        }
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(v);
        }
    }

    private void onNegative(View v) {
        dismiss();
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(v);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (builder != null && builder.dismissListener != null) {
            builder.dismissListener.onDismiss(dialog);
        }
    }

    /**
     * 在 Activity 保存状态之后也能显示
     */
    public void showSafely(FragmentManager manager, String tag) {
        // Adds the fragment under tag in one transaction. With state loss allowed, the dialog may
        // be missing after the activity is recreated.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * Holds every setting with its default: type 0, cancelable true, no items and null listeners.
     * Each setter returns the same Builder for chaining. build hands this very Builder to the
     * dialog, so setters called afterwards still take effect until the dialog's view is created.
     */
    public static class Builder {
        private final Context context;
        private int type;
        private CharSequence title;
        private CharSequence message;
        private float lineSpacingExtra = 0f;
        private float lineSpacingMultiplier = 1f;
        private String[] items;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private boolean stacked;
        private boolean cancelable = true;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;
        private MultiChoiceCallback multiChoiceListener;
        private InputCallback inputCallback;
        private String inputText;
        private String inputHint;
        /**
         * Zero until setInput is called; used only for the input field.
         */
        private int maxLength;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only TYPE_MULTI_CHOICE (5) changes the layout here.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(int resId) {
            // Resolves the string through the Builder's context at call time.
            return setTitle(context.getString(resId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setSpannableMessage(SpannableString message) {
            // Same as setMessage. Spans such as clickable links are kept, and the message view
            // accepts link taps.
            return setMessage(message);
        }

        public Builder setLineSpacing(float extra, float multiplier) {
            this.lineSpacingExtra = extra;
            this.lineSpacingMultiplier = multiplier;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setMultiChoiceListener(MultiChoiceCallback listener) {
            this.multiChoiceListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId) {
            return setPositiveButton(context.getString(resId));
        }

        public Builder setPositiveButton(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /**
         * The negative text can only be given as a resource id.
         */
        public Builder setNegativeButton(int resId) {
            this.negativeText = context.getString(resId);
            return this;
        }

        public Builder setStacked(boolean stacked) {
            this.stacked = stacked;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * 显示输入框，确定时把输入的文字交给 callback
         */
        Builder setInput(String text, String hint, int maxLength, InputCallback callback) {
            this.inputText = text;
            this.inputHint = hint;
            this.maxLength = maxLength;
            this.inputCallback = callback;
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
