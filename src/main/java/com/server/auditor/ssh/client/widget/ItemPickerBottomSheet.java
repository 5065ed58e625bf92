/*
 * Shows a full-height bottom sheet with five options and a close button, and reports the choice to
 * the Callback given at construction. onCreate closes a sheet that has no callback, and
 * onCreateDialog opens it expanded. onCreateView wires the buttons, and onResume caps the sheet's
 * width on wide landscape screens. Options one to three get listeners from
 * createOptionClickListener, and options four and five get theirs from
 * createSecondaryOptionClickListener. Both option handlers dismiss the sheet before they call
 * back.
 */
package com.server.auditor.ssh.client.widget;

import android.app.Dialog;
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
import com.server.auditor.ssh.client.binding.ItemPickerBinding;
import com.server.auditor.ssh.client.utils.DimensionUtils;

public final class ItemPickerBottomSheet extends BottomSheetDialogFragment {

    public static final Companion Companion = new Companion();

    /**
     * Receives the selections; it is null only when the system re-creates the sheet through the
     * no-argument constructor, and onCreate then closes it.
     */
    private final Callback callback;

    public ItemPickerBottomSheet(Callback callback) {
        super();
        this.callback = callback;
    }

    /** The one that the system calls when it re-creates the sheet, which then has no callback. */
    public ItemPickerBottomSheet() {
        this(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet without a callback has nothing to report to, so it closes.
        if (callback == null) dismiss();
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

        // With fitToContents off, the expanded state covers the full parent height rather than the
        // content height, and STATE_EXPANDED opens the sheet there instead of at a peek; a dialog
        // of any other type is returned unchanged.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.getBehavior().setFitToContents(false);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ItemPickerBinding binding = ItemPickerBinding.inflate(getLayoutInflater());
        binding.closeButton.setOnClickListener(new ItemPickerCloseClickListener(this));
        // Indices are one-based and fixed by button order: the first three options use the primary
        // listener, and the fourth and fifth use the secondary one.
        binding.firstOption.setOnClickListener(createOptionClickListener(1));
        binding.secondOption.setOnClickListener(createOptionClickListener(2));
        binding.thirdOption.setOnClickListener(createOptionClickListener(3));
        binding.fourthOption.setOnClickListener(createSecondaryOptionClickListener(4));
        binding.fifthOption.setOnClickListener(createSecondaryOptionClickListener(5));
        // The optional section is made visible here whatever visibility the layout gives it.
        binding.optionalSection.setVisibility(View.VISIBLE);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Configuration configuration = this.requireActivity().getResources().getConfiguration();
        // getDimension yields pixels, and maxWidth is compared with what dpToPx returns for the
        // screen width. For example, with a maxWidth of 800 and a converted width of 1200 in
        // landscape, the window becomes 800 wide and full height; in portrait, or at a width of
        // 700, the layout is left alone.
        int maxWidth = (int)(this.requireActivity().getResources().getDimension(R.dimen.max_width_view_tablet_land));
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

    static final void handleCloseClick(ItemPickerBottomSheet sheet, View view) {
        sheet.dismiss();
    }

    private final View.OnClickListener createOptionClickListener(int itemIndex) {
        return new ItemPickerOptionClickListener(this, itemIndex);
    }

    /**
     * Dismisses before calling back, so the callback never has to close the sheet; the index
     * reaches it unchanged.
     */
    static final void handleOptionClick(ItemPickerBottomSheet sheet, int itemIndex, View view) {
        sheet.dismiss();
        sheet.callback.onOptionSelected(itemIndex);
    }

    private final View.OnClickListener createSecondaryOptionClickListener(int itemIndex) {
        return new ItemPickerSecondaryOptionClickListener(this, itemIndex);
    }

    /**
     * Same order as handleOptionClick, but the callback also receives this sheet instance.
     */
    static final void handleSecondaryOptionClick(ItemPickerBottomSheet sheet, int itemIndex, View view) {
        sheet.dismiss();
        sheet.callback.onSecondaryOptionSelected(itemIndex, sheet);
    }

    public interface Callback {
        void onOptionSelected(int position);
        void onSecondaryOptionSelected(int position, ItemPickerBottomSheet sheet);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
