/*
 * Holds typed references to the views of the access-confirmation popup layout. inflate creates the
 * layout and passes its root to bind, or a caller binds an existing root directly. bind resolves
 * each required child by id in a fixed order and throws, naming the id, at the first one that is
 * absent. The content layout is not looked up at all: it is the root itself, so contentLayout and
 * getRoot return the same object. All fields are final and set once by the private constructor.
 */
package com.server.auditor.ssh.client.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.ProgressButton;

public final class ConfirmAccessPopupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView additionalInfo;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as the app's ProgressButton, so the view with id confirm_button must be of that class or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressButton confirmButton;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatTextView firstLetter;

  @NonNull
  public final AppCompatTextView grantAccessDescription;

  @NonNull
  public final AppCompatTextView grantAccessTitle;

  @NonNull
  public final LinearLayout grantAccessTitleBar;

  @NonNull
  public final AppCompatTextView memberEmail;

  @NonNull
  public final ProgressBar memberEmailProgress;

  @NonNull
  public final SimpleDraweeView memberIcon;

  @NonNull
  public final MaterialButton remindLaterButton;

  @NonNull
  public final Guideline startGuideline;

  private ConfirmAccessPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView additionalInfo, @NonNull ConstraintLayout contentLayout,
      @NonNull ProgressButton confirmButton, @NonNull Guideline endGuideline,
      @NonNull AppCompatTextView firstLetter, @NonNull AppCompatTextView grantAccessDescription,
      @NonNull AppCompatTextView grantAccessTitle, @NonNull LinearLayout grantAccessTitleBar,
      @NonNull AppCompatTextView memberEmail, @NonNull ProgressBar memberEmailProgress,
      @NonNull SimpleDraweeView memberIcon, @NonNull MaterialButton remindLaterButton,
      @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.contentLayout = contentLayout;
    this.confirmButton = confirmButton;
    this.endGuideline = endGuideline;
    this.firstLetter = firstLetter;
    this.grantAccessDescription = grantAccessDescription;
    this.grantAccessTitle = grantAccessTitle;
    this.grantAccessTitleBar = grantAccessTitleBar;
    this.memberEmail = memberEmail;
    this.memberEmailProgress = memberEmailProgress;
    this.memberIcon = memberIcon;
    this.remindLaterButton = remindLaterButton;
    this.startGuideline = startGuideline;
  }

  /**
   * Returns the root that bind received, which is also the object held in contentLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so layout params declared on the root in XML are
   * not applied.
   */
  @NonNull
  public static ConfirmAccessPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmAccessPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so the popup root itself comes back; a parent passed here
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.confirm_access_pop_up, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout: it is cast twice, once for contentLayout and once for the
   * root field, and either cast throws ClassCastException otherwise.
   */
  @NonNull
  public static ConfirmAccessPopupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.additional_info;
      AppCompatTextView additionalInfo = rootView.findViewById(id);
      if (additionalInfo == null) {
        break missingId;
      }

      // No lookup and no update of id happen here, so no failure can ever be reported against this
      // view; id still holds additional_info at this point.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.confirm_button;
      ProgressButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = rootView.findViewById(id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.first_letter;
      AppCompatTextView firstLetter = rootView.findViewById(id);
      if (firstLetter == null) {
        break missingId;
      }

      id = R.id.grant_access_description;
      AppCompatTextView grantAccessDescription = rootView.findViewById(id);
      if (grantAccessDescription == null) {
        break missingId;
      }

      id = R.id.grant_access_title;
      AppCompatTextView grantAccessTitle = rootView.findViewById(id);
      if (grantAccessTitle == null) {
        break missingId;
      }

      id = R.id.grant_access_title_bar;
      LinearLayout grantAccessTitleBar = rootView.findViewById(id);
      if (grantAccessTitleBar == null) {
        break missingId;
      }

      id = R.id.member_email;
      AppCompatTextView memberEmail = rootView.findViewById(id);
      if (memberEmail == null) {
        break missingId;
      }

      id = R.id.member_email_progress;
      ProgressBar memberEmailProgress = rootView.findViewById(id);
      if (memberEmailProgress == null) {
        break missingId;
      }

      id = R.id.member_icon;
      SimpleDraweeView memberIcon = rootView.findViewById(id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.remind_later_button;
      MaterialButton remindLaterButton = rootView.findViewById(id);
      if (remindLaterButton == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = rootView.findViewById(id);
      if (startGuideline == null) {
        break missingId;
      }

      // Reached only after all twelve id lookups have succeeded.
      return new ConfirmAccessPopupBinding((ConstraintLayout) rootView, additionalInfo,
          contentLayout, confirmButton, endGuideline, firstLetter, grantAccessDescription,
          grantAccessTitle, grantAccessTitleBar, memberEmail, memberEmailProgress, memberIcon,
          remindLaterButton, startGuideline);
    }
    // For example, a layout lacking member_icon passes the first nine lookups and stops there, so
    // the message names it in package:id/member_icon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
