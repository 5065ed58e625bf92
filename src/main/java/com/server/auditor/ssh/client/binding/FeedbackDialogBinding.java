/*
 * Gives typed access to the feedback dialog's views: the text input, the TextInputLayout that
 * wraps it, the submit and cancel buttons, and the LinearLayout root. inflate creates the view
 * tree and passes its root to bind. bind finds the four children by id in a fixed order and either
 * returns the binding or throws a NullPointerException naming the missing id.
 */
package com.server.auditor.ssh.client.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/**
 * Binds feedback_dialog: the feedback input in its layout, and the submit and cancel buttons on a
 * LinearLayout root.
 */
public final class FeedbackDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText feedbackInput;

  @NonNull
  public final TextInputLayout feedbackLayout;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final MaterialButton cancelButton;

  private FeedbackDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText feedbackInput,
      @NonNull TextInputLayout feedbackLayout, @NonNull MaterialButton submitButton,
      @NonNull MaterialButton cancelButton) {
    this.rootView = rootView;
    this.feedbackInput = feedbackInput;
    this.feedbackLayout = feedbackLayout;
    this.submitButton = submitButton;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_dialog, parent, false);
    // addView is called on parent with no null check, so passing true here needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDialogBinding bind(@NonNull View rootView) {
    // id holds the id just looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.feedback_input;
      AppCompatEditText feedbackInput = rootView.findViewById(id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      TextInputLayout feedbackLayout = rootView.findViewById(id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.submit_button;
      MaterialButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      return new FeedbackDialogBinding((LinearLayout) rootView, feedbackInput, feedbackLayout,
          submitButton, cancelButton);
    }
    // Example: if feedback_input and feedback_layout are found but submit_button is not, the break
    // leaves id at submit_button and the message gives that id's full resource name. cancel_button
    // is not looked up at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
