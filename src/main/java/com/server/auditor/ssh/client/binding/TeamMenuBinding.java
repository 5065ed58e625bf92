/*
 * Binds the team menu header: an e-mail text, a NotificationBellView, a spacer view and a
 * TeamOnlineWidget under a ConstraintLayout root. Its one inflate takes a parent and an attach
 * flag, so callers with no parent pass null and false. bind looks the four children up by id in
 * order and throws a NullPointerException naming the first one that is absent.
 */
package com.server.auditor.ssh.client.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.NotificationBellView;
import com.server.auditor.ssh.client.widget.TeamOnlineWidget;

/**
 * Binds team_menu_header: the e-mail, the notification bell, the team's online members and the
 * spacer on a ConstraintLayout root.
 */
public final class TeamMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emailView;

  @NonNull
  public final NotificationBellView notificationBell;

  @NonNull
  public final View spacer;

  @NonNull
  public final TeamOnlineWidget teamOnlineView;

  private TeamMenuBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView emailView,
      @NonNull NotificationBellView notificationBell, @NonNull View spacer,
      @NonNull TeamOnlineWidget teamOnlineView) {
    this.rootView = rootView;
    this.emailView = emailView;
    this.notificationBell = notificationBell;
    this.spacer = spacer;
    this.teamOnlineView = teamOnlineView;
  }

  @NonNull
  public static TeamMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed while attachToParent is false; with true, addView needs the parent.
    View root = inflater.inflate(R.layout.team_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamMenuBinding bind(@NonNull View rootView) {
    // After a failed lookup, id still holds that view's id, which the error message below turns
    // into a name.
    int id;
    missingId: {
      id = R.id.email_view;
      AppCompatTextView emailView = rootView.findViewById(id);
      if (emailView == null) {
        break missingId;
      }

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

      id = R.id.team_online_view;
      TeamOnlineWidget teamOnlineView = rootView.findViewById(id);
      if (teamOnlineView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. The four children can sit anywhere beneath it,
      // since findViewById searches the whole subtree.
      return new TeamMenuBinding((ConstraintLayout) rootView, emailView, notificationBell, spacer,
          teamOnlineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
