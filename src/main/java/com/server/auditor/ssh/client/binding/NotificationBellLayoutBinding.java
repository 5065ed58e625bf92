/*
 * Holds a typed reference to the bell image in a small layout; inflate creates the layout and
 * passes its root to bind, which finds notification_bell or throws an exception naming it.
 */
package com.server.auditor.ssh.client.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;

public final class NotificationBellLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here notification_bell is a plain AppCompatImageView, whereas the menu header bindings give
   * the same id to a NotificationBellView.
   */
  @NonNull
  public final AppCompatImageView notificationBell;

  private NotificationBellLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView notificationBell) {
    this.rootView = rootView;
    this.notificationBell = notificationBell;
  }

  @NonNull
  public static NotificationBellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root; addView follows
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.notification_bell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBellLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.notification_bell;
      AppCompatImageView notificationBell = rootView.findViewById(id);
      if (notificationBell == null) {
        break missingId;
      }

      return new NotificationBellLayoutBinding((ConstraintLayout) rootView, notificationBell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
