/*
 * Holds typed references to a menu header layout that shows a bell, a profile icon, a title and a
 * username. inflate builds the layout and hands the root to bind. bind resolves five ids in a
 * fixed order and stops at the first absent one, throwing an exception that names it. The instance
 * is created only when all five are present, and its fields never change afterwards.
 */
package com.server.auditor.ssh.client.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.NotificationBellView;

public final class PremiumMenuHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a NotificationBellView at runtime, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final NotificationBellView notificationBell;

  @NonNull
  public final AppCompatImageView profileIconView;

  @NonNull
  public final View spacer;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView username;

  private PremiumMenuHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull NotificationBellView notificationBell, @NonNull AppCompatImageView profileIconView,
      @NonNull View spacer, @NonNull AppCompatTextView title, @NonNull AppCompatTextView username) {
    this.rootView = rootView;
    this.notificationBell = notificationBell;
    this.profileIconView = profileIconView;
    this.spacer = spacer;
    this.title = title;
    this.username = username;
  }

  @NonNull
  public static PremiumMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root comes back rather than the parent; attaching is done by
    // hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.premium_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumMenuHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.notification_bell;
      NotificationBellView notificationBell = rootView.findViewById(id);
      if (notificationBell == null) {
        break missingId;
      }

      id = R.id.profile_icon_view;
      AppCompatImageView profileIconView = rootView.findViewById(id);
      if (profileIconView == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.username;
      AppCompatTextView username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new PremiumMenuHeaderBinding((ConstraintLayout) rootView, notificationBell,
          profileIconView, spacer, title, username);
    }
    // For example, a layout without title passes notification_bell, profile_icon_view and spacer,
    // so the message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
