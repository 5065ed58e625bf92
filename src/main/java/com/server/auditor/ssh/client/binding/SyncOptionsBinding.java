/*
 * Wraps the sync options layout: its ConstraintLayout root and three buttons, primary, secondary
 * and confirm. You can either inflate a fresh copy, which goes through bind, or bind an existing
 * root. bind resolves the buttons by id in that order and throws a NullPointerException naming the
 * first one not found.
 */
package com.server.auditor.ssh.client.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/**
 * Binds sync_options: the primary, secondary and confirm buttons on a ConstraintLayout root.
 */
public final class SyncOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final MaterialButton confirmButton;

  private SyncOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton, @NonNull MaterialButton confirmButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.confirmButton = confirmButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params here. The view joins it at addView when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.sync_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncOptionsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path after the block can name it. Example: with
    // primary_button present and secondary_button missing, the message names secondary_button and
    // confirm_button is not searched.
    int id;
    missingId: {
      id = R.id.primary_button;
      MaterialButton primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      MaterialButton secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      MaterialButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      return new SyncOptionsBinding((ConstraintLayout) rootView, primaryButton, secondaryButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
