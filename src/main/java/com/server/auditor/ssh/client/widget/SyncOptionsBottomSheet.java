/*
 * Presents a full-height bottom sheet with secondary, primary and confirm buttons, and forwards
 * each tap, as well as a cancel, to the Callback supplied at construction. The view binding exists
 * only between onCreateView and onDestroyView, and getBinding throws outside that window. None of
 * the button handlers dismiss the sheet; each one hands the sheet to the callback, which decides
 * whether to close it. onResume applies the same landscape width cap as ItemPickerBottomSheet.
 */
package com.server.auditor.ssh.client.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.binding.SyncOptionsBinding;
import com.server.auditor.ssh.client.utils.DimensionUtils;

public final class SyncOptionsBottomSheet extends BottomSheetDialogFragment {

    public static final Companion Companion = new Companion();

    private final Callback callback;
    private SyncOptionsBinding binding;

    public SyncOptionsBottomSheet(Callback callback) {
        super();
        this.callback = callback;
    }

    /**
     * Runs when the user backs out or taps outside the sheet; a dismiss() call does not come
     * through here, so the callback hears only of user cancellation.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callback.onCancel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        BottomSheetDialog bottomSheetDialog;
        if (dialog instanceof BottomSheetDialog) {
            bottomSheetDialog = (BottomSheetDialog) dialog;
        } else {
            bottomSheetDialog = null;
        }

        // Opens straight at full parent height instead of sizing the sheet to its content.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.getBehavior().setFitToContents(false);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = SyncOptionsBinding.inflate(getLayoutInflater());
        getBinding().secondaryButton.setOnClickListener(new SyncOptionsSecondaryClickListener(this));
        getBinding().primaryButton.setOnClickListener(new SyncOptionsPrimaryClickListener(this));
        getBinding().confirmButton.setOnClickListener(new SyncOptionsConfirmClickListener(this));
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the view hierarchy while the fragment lives on, and it
        // makes later getBinding calls fail.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Configuration configuration = this.requireActivity().getResources().getConfiguration();
        int maxWidth = (int)(this.requireActivity().getResources().getDimension(R.dimen.max_width_view_tablet_land));
        // The cap applies only in landscape when the converted screen width exceeds the tablet
        // dimension; for example, 1200 against 800 sets the window to 800 wide and full height.
        int dpWidth = DimensionUtils.dpToPx(configuration.screenWidthDp);
        // Limit the sheet width in landscape when the screen is wider than the tablet maximum
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && dpWidth > maxWidth) {
            Window window = requireDialog().getWindow();
            if (window != null) {
                window.setLayout(maxWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Throws IllegalStateException when called before onCreateView or after onDestroyView.
     */
    private SyncOptionsBinding getBinding() {
        SyncOptionsBinding b = binding;
        if (b == null) throw new IllegalStateException();
        return b;
    }

    static final void handleSecondaryClick(SyncOptionsBottomSheet sheet, View view) {
        sheet.callback.onSecondaryAction(sheet);
    }

    static final void handlePrimaryClick(SyncOptionsBottomSheet sheet, View view) {
        sheet.callback.onPrimaryAction(sheet);
    }

    /**
     * The confirm button reaches the same onPrimaryAction as the primary button.
     */
    static final void handleConfirmClick(SyncOptionsBottomSheet sheet, View view) {
        sheet.callback.onPrimaryAction(sheet);
    }

    /**
     * The actions receive the sheet so that the receiver can dismiss it or keep it open.
     */
    public interface Callback {
        void onCancel();
        void onPrimaryAction(SyncOptionsBottomSheet sheet);
        void onSecondaryAction(SyncOptionsBottomSheet sheet);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
