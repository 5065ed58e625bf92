package com.server.auditor.ssh.client.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.server.auditor.ssh.client.binding.ConfirmBinding;

/**
 * Confirmation sheet with no expanded-state or width adjustments. Cancel dismisses it; a confirm
 * leaves the dismissing to the callback.
 */
public final class ConfirmBottomSheet extends BottomSheetDialogFragment {

    public static final Companion Companion = new Companion();

    private final ConfirmCallback callback;

    public ConfirmBottomSheet(ConfirmCallback callback) {
        super();
        this.callback = callback;
    }

    /** The one that the system calls when it re-creates the sheet, which then has no callback. */
    public ConfirmBottomSheet() {
        this(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet without a callback has nothing to report to, so it closes.
        if (callback == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ConfirmBinding binding = ConfirmBinding.inflate(getLayoutInflater());
        binding.cancelButton.setOnClickListener(new ConfirmSheetCancelClickListener(this));
        binding.confirmButton.setOnClickListener(new ConfirmSheetConfirmClickListener(this));
        return binding.getRoot();
    }

    static final void handleCancelClick(ConfirmBottomSheet sheet, View view) {
        sheet.dismiss();
    }

    static final void handleConfirmClick(ConfirmBottomSheet sheet, View view) {
        sheet.callback.onConfirmed(sheet);
    }

    public interface ConfirmCallback {
        /**
         * The sheet is passed so the receiver can dismiss it.
         */
        void onConfirmed(ConfirmBottomSheet sheet);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
