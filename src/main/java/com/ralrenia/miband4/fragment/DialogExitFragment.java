/*
 * Shows an exit confirmation dialog with a note and an underlined "rate us" link, and reports each
 * user action to one ExitListener. Yes and No report through onChoiceMade, the link reports
 * onRateClicked, and every dismissal reports onDismissed after the base class has handled it. The
 * listener lives only in a field set by setListener, so a fragment the system recreates has none
 * and its callbacks do nothing.
 */
package com.ralrenia.miband4.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.skin.AppClickListener;
import app.skin.StringUtils;

import com.ralrenia.miband4.R;

import java.util.Locale;

import com.ralrenia.miband4.databinding.DialogExitBinding;

public class DialogExitFragment extends DialogFragment {
    DialogExitBinding binding;
    private ExitListener listener;


    private void setupButtons() {
        if (binding == null) return;
        binding.btnNo.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                onDeclineClicked();
            }
        });

        binding.btnYes.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                onAcceptClicked();
            }
        });
    }

    private void setupNoteText() {
        if (binding == null) return;
        String yesText = getString(R.string.str_yes);
        String pleaseRateUsFormat = getString(R.string.str_note_exit_format);
        // The yes label is inserted into the note format with the device locale, so the note names
        // the same word as the button.
        String pleaseRateUsText = String.format(Locale.getDefault(), pleaseRateUsFormat, yesText);
        SpannableString spannableString = new SpannableString(pleaseRateUsText);
        binding.tvNote.setText(spannableString);
        binding.tvNote.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the press color when spans in the text are tapped.
        binding.tvNote.setHighlightColor(Color.TRANSPARENT);
    }


    private void setupTexts() {
        setupNoteText();
        setupRateLink();
    }

    /**
     * Formats the prompt around the rate-us label and makes the first occurrence of that label
     * clickable. If the label starts at index 10 and is 7 characters long, the span covers 10 to
     * 17. If either string is empty or the label is not in the text, the text is shown without a
     * link.
     */
    private void setupRateLink() {
        String str = getString(R.string.str_rate_us);
        String text = String.format(getString(R.string.str_please_leave_us_format_vv), str);
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onRateClicked();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(true); // set to false to remove underline
            }
        };

        if (StringUtils.getInstance().isNotEmpty(str)
                && StringUtils.getInstance().isNotEmpty(text)
                && text.contains(str)) {
            spannableString.setSpan(clickSpan, text.indexOf(str), text.indexOf(str) + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The span is built before this check, but a destroyed view skips setting the text.
        if (binding == null) return;
        binding.tvRate.setText(spannableString);
        binding.tvRate.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvRate.setHighlightColor(Color.TRANSPARENT);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogExitBinding.inflate(inflater, container, false);
        // Touches outside the dialog do not cancel it, but other dismissals still reach
        // onDismissed.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        setupTexts();
        setupButtons();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * choose no button
     */
    void onDeclineClicked() {
        if (listener != null) listener.onChoiceMade(false);
    }

    /**
     * choose yes button
     */
    void onAcceptClicked() {
        if (listener != null) listener.onChoiceMade(true);
    }

    void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including one that follows a yes or no choice.
        if (listener != null) listener.onDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for the untitled transparent
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.transparent_alertDialog);
    }


    /**
     * onChoiceMade receives true for yes and false for no.
     */
    public interface ExitListener {
        void onRateClicked();

        void onChoiceMade(boolean isAccepted);

        void onDismissed();
    }
}
