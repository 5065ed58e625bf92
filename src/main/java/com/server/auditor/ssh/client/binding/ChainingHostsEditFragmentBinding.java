/*
 * Holds typed references to the views of the chain-editing screen layout, so callers reach them
 * through fields instead of repeated lookups. A caller either inflates the layout through inflate,
 * which hands the new root to bind, or passes an already inflated root straight to bind. bind
 * looks up each required child by id in a fixed order and wraps the action bar subtree in its own
 * SaveActionBarBinding. The instance is built only after all of these succeed, and the first
 * absent view stops the lookups with an exception naming that id. Every field is final and set
 * once in the private constructor, so an instance never changes after bind returns.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

public final class ChainingHostsEditFragmentBinding {
  /**
   * The layout root, exposed only through getRoot; bind casts the view it was given, so this is
   * the same object the caller passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the views inside the action_bar subtree; that binding resolves its own children by
   * searching only within that subtree.
   */
  @NonNull
  public final SaveActionBarBinding actionBar;

  @NonNull
  public final ConstraintLayout addHostLayout;

  @NonNull
  public final MaterialButton addHostToChainButton;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ConstraintLayout chainEditContentLayout;

  @NonNull
  public final ConstraintLayout chainLayout;

  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final AppCompatTextView connectionTitle;

  @NonNull
  public final ConstraintLayout finalHost;

  @NonNull
  public final AppCompatImageView finalHostIcon;

  @NonNull
  public final AppCompatTextView finalHostTextView;

  @NonNull
  public final AppCompatImageView finalItemBackground;

  @NonNull
  public final RecyclerView hostsRecyclerView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final AppCompatImageView mainArrow;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ChainingHostsEditFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SaveActionBarBinding actionBar, @NonNull ConstraintLayout addHostLayout,
      @NonNull MaterialButton addHostToChainButton, @NonNull Guideline bottomGuideline,
      @NonNull ConstraintLayout chainEditContentLayout, @NonNull ConstraintLayout chainLayout,
      @NonNull MaterialButton clearButton, @NonNull AppCompatTextView connectionTitle,
      @NonNull ConstraintLayout finalHost, @NonNull AppCompatImageView finalHostIcon,
      @NonNull AppCompatTextView finalHostTextView,
      @NonNull AppCompatImageView finalItemBackground, @NonNull RecyclerView hostsRecyclerView,
      @NonNull Guideline leftGuideline, @NonNull AppCompatImageView mainArrow,
      @NonNull Guideline rightGuideline, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.addHostLayout = addHostLayout;
    this.addHostToChainButton = addHostToChainButton;
    this.bottomGuideline = bottomGuideline;
    this.chainEditContentLayout = chainEditContentLayout;
    this.chainLayout = chainLayout;
    this.clearButton = clearButton;
    this.connectionTitle = connectionTitle;
    this.finalHost = finalHost;
    this.finalHostIcon = finalHostIcon;
    this.finalHostTextView = finalHostTextView;
    this.finalItemBackground = finalItemBackground;
    this.hostsRecyclerView = hostsRecyclerView;
    this.leftGuideline = leftGuideline;
    this.mainArrow = mainArrow;
    this.rightGuideline = rightGuideline;
    this.topGuideline = topGuideline;
  }

  /**
   * Returns the root view that bind received; every field refers to that view or to one of its
   * descendants.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params declared on the root in XML are not applied and
   * nothing is attached.
   */
  @NonNull
  public static ChainingHostsEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChainingHostsEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent, and the parent, when given, only supplies layout params. Attachment is done by
    // hand below so that bind always receives the new root.
    View root = inflater.inflate(R.layout.new_chaining_hosts_edit_fragment, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a ConstraintLayout, or the cast at construction throws
   * ClassCastException. findViewById searches rootView and all its descendants, so when an id is
   * repeated, the match that search reaches first is used.
   */
  @NonNull
  public static ChainingHostsEditFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below. The block can only
    // otherwise end in its return, so reaching the code after it always means a view was missing.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      // A missing child inside the action bar is reported by SaveActionBarBinding.bind under that
      // child's id, not under action_bar.
      SaveActionBarBinding binding_actionBar = SaveActionBarBinding.bind(actionBar);

      id = R.id.add_host_layout;
      ConstraintLayout addHostLayout = rootView.findViewById(id);
      if (addHostLayout == null) {
        break missingId;
      }

      id = R.id.add_host_to_chain_button;
      MaterialButton addHostToChainButton = rootView.findViewById(id);
      if (addHostToChainButton == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = rootView.findViewById(id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.chain_edit_content_layout;
      ConstraintLayout chainEditContentLayout = rootView.findViewById(id);
      if (chainEditContentLayout == null) {
        break missingId;
      }

      id = R.id.chain_layout;
      ConstraintLayout chainLayout = rootView.findViewById(id);
      if (chainLayout == null) {
        break missingId;
      }

      id = R.id.clear_button;
      MaterialButton clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.connection_title;
      AppCompatTextView connectionTitle = rootView.findViewById(id);
      if (connectionTitle == null) {
        break missingId;
      }

      id = R.id.finalHost;
      ConstraintLayout finalHost = rootView.findViewById(id);
      if (finalHost == null) {
        break missingId;
      }

      id = R.id.final_host_icon;
      AppCompatImageView finalHostIcon = rootView.findViewById(id);
      if (finalHostIcon == null) {
        break missingId;
      }

      id = R.id.finalHostTextView;
      AppCompatTextView finalHostTextView = rootView.findViewById(id);
      if (finalHostTextView == null) {
        break missingId;
      }

      id = R.id.final_item_background;
      AppCompatImageView finalItemBackground = rootView.findViewById(id);
      if (finalItemBackground == null) {
        break missingId;
      }

      id = R.id.hosts_recycler_view;
      RecyclerView hostsRecyclerView = rootView.findViewById(id);
      if (hostsRecyclerView == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = rootView.findViewById(id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.main_arrow;
      AppCompatImageView mainArrow = rootView.findViewById(id);
      if (mainArrow == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = rootView.findViewById(id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = rootView.findViewById(id);
      if (topGuideline == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so no constructor argument is null.
      return new ChainingHostsEditFragmentBinding((ConstraintLayout) rootView, binding_actionBar,
          addHostLayout, addHostToChainButton, bottomGuideline, chainEditContentLayout, chainLayout,
          clearButton, connectionTitle, finalHost, finalHostIcon, finalHostTextView,
          finalItemBackground, hostsRecyclerView, leftGuideline, mainArrow, rightGuideline,
          topGuideline);
    }
    // id still names the lookup that failed. For example, if clear_button is absent, every earlier
    // lookup has passed and the message ends with its full resource name in
    // package:id/clear_button form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
