/*
 * Holds typed references to a menu header layout's notification bell and spacer. Only the
 * three-argument inflate exists; it passes the new root to bind, which resolves both ids and
 * throws, naming the first one that is absent.
 */
package com.server.auditor.ssh.client.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.NotificationBellView;

public final class NoAccountMenuHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's NotificationBellView, so the view with id notification_bell must be of that
   * class or bind throws ClassCastException.
   */
  @NonNull
  public final NotificationBellView notificationBell;

  @NonNull
  public final View spacer;

  private NoAccountMenuHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull NotificationBellView notificationBell, @NonNull View spacer) {
    this.rootView = rootView;
    this.notificationBell = notificationBell;
    this.spacer = spacer;
  }

  @NonNull
  public static NoAccountMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so a non-null parent is needed only when attachToParent is
    // true, for the explicit addView.
    View root = inflater.inflate(R.layout.no_account_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoAccountMenuHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.notification_bell;
      NotificationBellView notificationBell = rootView.findViewById(id);
      if (notificationBell == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new NoAccountMenuHeaderBinding((ConstraintLayout) rootView, notificationBell, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
