/*
 * A team menu header that inflates TeamMenuBinding into itself at construction and forwards calls
 * to its children. The notification bell gets its click listener, visibility and type string, and
 * the email view gets text. The team online view gets a click listener, visibility, team name and
 * list of online users, and a spacer gets its height. Every public method reaches these children
 * through getBinding, and the team view is made clickable as soon as it is inflated.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.binding.TeamMenuBinding;

import java.util.List;

public final class TeamMenuHeader extends ConstraintLayout {

    private TeamMenuBinding binding;

    public TeamMenuHeader(@NonNull Context context) {
        this(context, null);
    }

    public TeamMenuHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamMenuHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = TeamMenuBinding.inflate(LayoutInflater.from(context), this, true);
        // The team view is made clickable as soon as it is inflated, before any listener is set,
        // so it accepts touches from the start.
        getBinding().teamOnlineView.setClickable(true);
    }

    private TeamMenuBinding getBinding() {
        if (binding != null) {
            // The constructor assigns binding first, so this passes in normal use; a null binding
            // makes every public method throw IllegalStateException.
            return binding;
        } else {
            throw new IllegalStateException();
        }
    }

    public final void setEmail(String email) {
        getBinding().emailView.setText(email);
    }

    public final void setOnBellClickListener(OnClickListener listener) {
        getBinding().notificationBell.setOnClickListener(listener);
    }

    public final void setOnTeamClickListener(OnClickListener listener) {
        getBinding().teamOnlineView.setClickable(true);
        getBinding().teamOnlineView.setOnClickListener(listener);
    }

    public final void hideBell() {
        View notificationBell = getBinding().notificationBell;
        // Gone rather than invisible, so the bell also gives up its layout space.
        notificationBell.setVisibility(View.GONE);
    }

    public final void showBell() {
        View notificationBell = getBinding().notificationBell;
        notificationBell.setVisibility(View.VISIBLE);
    }

    public final void showOnlineView() {
        View teamOnlineView = getBinding().teamOnlineView;
        teamOnlineView.setVisibility(View.VISIBLE);
    }

    public final void setBellType(String dotType) {
        getBinding().notificationBell.setBellType(dotType);
    }

    public final void setTeamName(String name) {
        getBinding().teamOnlineView.setTeamName(name);
    }

    public final void setOnlineList(List<TeamOnlineWidget.OnlineEntity> onlineList) {
        // The list is passed through unchanged, and this class keeps no reference to it.
        getBinding().teamOnlineView.setOnlineUsers(onlineList);
    }

    public final void setHeight(int height) {
        getBinding().spacer.getLayoutParams().height = height;
        // Assigning the params field alone does not start a new measure and layout pass;
        // requestLayout makes the spacer take its new height without waiting for some other
        // relayout.
        getBinding().spacer.requestLayout();
    }
}
