/*
 * Holds typed references to a save-style action bar's back button, content layout, save button and
 * title. It has no inflate method: the chain-editing screen binding passes it the view found at
 * action_bar. bind searches only within that view and throws, naming the first missing id.
 */
package com.server.auditor.ssh.client.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;

public final class SaveActionBarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView saveButton;

  @NonNull
  public final AppCompatTextView title;

  private SaveActionBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView saveButton, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.saveButton = saveButton;
    this.title = title;
  }

  /**
   * Lookups run in the order back button, content layout, save button, title; if several are
   * absent, only the first in that order is named.
   */
  @NonNull
  public static SaveActionBarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.action_bar_back_button;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.action_bar_content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.action_bar_save_button;
      AppCompatImageView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView, the action_bar view, must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new SaveActionBarBinding((ConstraintLayout) rootView, backButton, contentLayout,
          saveButton, title);
    }
    // The message names the inner id, for example action_bar_save_button, not the action_bar view
    // that contained it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
