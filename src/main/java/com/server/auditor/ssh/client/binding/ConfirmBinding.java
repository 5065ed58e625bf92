/*
 * Holds typed references to the confirm layout's cancel and confirm buttons and its
 * ConstraintLayout root. Callers either inflate the layout or call bind on a root they already
 * have; inflate also ends in bind. bind looks up each button by id and builds the binding, or
 * throws naming the first id it could not find.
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
 * Binds confirm: the cancel and confirm buttons on a ConstraintLayout root.
 */
public final class ConfirmBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton confirmButton;

  private ConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but the view is not attached here, so the parent can supply layout
    // params for the root while attaching is left to addView below. With attachToParent true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      MaterialButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast fails.
      return new ConfirmBinding((ConstraintLayout) rootView, cancelButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
