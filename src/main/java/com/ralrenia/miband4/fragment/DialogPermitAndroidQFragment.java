/*
 * Shows a permission guide with an illustration and three buttons, and forwards each choice to a
 * PermissionListener. Yes and No call onResult with true or false, Settings calls onOpenSettings,
 * and every dismissal calls onDismissed. The dialog neither requests permissions nor closes
 * itself, so the listener decides what follows.
 */
package com.ralrenia.miband4.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.skin.AppClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrenia.miband4.R;

import com.ralrenia.miband4.databinding.DialogPermitAndroidQBinding;

public class DialogPermitAndroidQFragment extends DialogFragment {
    DialogPermitAndroidQBinding binding;
    private PermissionListener listener;


    private void setupButtons() {
        if (binding == null) return;
        binding.btnNo.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                onNegativeClicked();
            }
        });

        binding.btnYes.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                onPositiveClicked();
            }
        });

        binding.btnSettings.setOnClickListener(new AppClickListener() {
            @Override
            public void onViewClick(View v) {
                openSettings();
            }
        });
    }

    private void loadImage() {
        if (binding == null) return;
        // Glide loads the guide drawable into the image view with full disk caching; this is
        // skipped once the view is gone.
        Glide.with(binding.ivGuide.getContext())
                .load(R.drawable.ic_permit_android_q_v2)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.ivGuide);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogPermitAndroidQBinding.inflate(inflater, container, false);
        // Touches outside the dialog do not cancel it.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        loadImage();
        setupButtons();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    void openSettings() {
        if (listener != null) listener.onOpenSettings();
    }

    /**
     * choose no button
     */
    void onNegativeClicked() {
        if (listener != null) listener.onResult(false);
    }

    /**
     * choose yes button
     */
    void onPositiveClicked() {
        if (listener != null) listener.onResult(true);
    }

    /**
     * The listener is kept only in this field, so a recreated fragment has no listener and its
     * buttons report nothing.
     */
    void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is created, so it opens untitled with the transparent theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.transparent_alertDialog);
    }


    /**
     * onResult receives true for the yes button and false for the no button.
     */
    public interface PermissionListener {
        void onOpenSettings();

        void onResult(boolean isGranted);

        void onDismissed();
    }
}
