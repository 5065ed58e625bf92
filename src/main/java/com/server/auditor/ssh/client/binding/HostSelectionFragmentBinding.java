/*
 * Holds typed references to the views of the host selection screen layout, including a nested
 * SearchActionBarBinding for its action bar subtree. inflate produces the root and hands it to
 * bind. bind looks up nine ids in order, wraps the action bar, and constructs the instance only
 * when every lookup succeeded; otherwise it throws, naming the first missing id. All fields are
 * final and fixed at construction.
 */
package com.server.auditor.ssh.client.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;

public final class HostSelectionFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built from the view with id action_bar; its buttons, title and search field are resolved only
   * within that subtree.
   */
  @NonNull
  public final SearchActionBarBinding actionBar;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final HorizontalScrollView groupPathLayout;

  @NonNull
  public final RecyclerView hostsRecyclerView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final LinearLayout pathItemsLayout;

  @NonNull
  public final ConstraintLayout pathLayout;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline topGuideline;

  private HostSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchActionBarBinding actionBar, @NonNull Guideline bottomGuideline,
      @NonNull HorizontalScrollView groupPathLayout, @NonNull RecyclerView hostsRecyclerView,
      @NonNull Guideline leftGuideline, @NonNull LinearLayout pathItemsLayout,
      @NonNull ConstraintLayout pathLayout, @NonNull Guideline rightGuideline,
      @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomGuideline = bottomGuideline;
    this.groupPathLayout = groupPathLayout;
    this.hostsRecyclerView = hostsRecyclerView;
    this.leftGuideline = leftGuideline;
    this.pathItemsLayout = pathItemsLayout;
    this.pathLayout = pathLayout;
    this.rightGuideline = rightGuideline;
    this.topGuideline = topGuideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent, so layout params declared on the root in XML are not
   * applied.
   */
  @NonNull
  public static HostSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HostSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent. Attaching
    // happens next, by hand, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.host_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout or the cast at construction throws ClassCastException;
   * each lookup covers the root and all its descendants.
   */
  @NonNull
  public static HostSelectionFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      // If a view inside the action bar is missing, SearchActionBarBinding.bind throws first,
      // naming the inner id rather than action_bar.
      SearchActionBarBinding binding_actionBar = SearchActionBarBinding.bind(actionBar);

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = rootView.findViewById(id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.group_path_layout;
      HorizontalScrollView groupPathLayout = rootView.findViewById(id);
      if (groupPathLayout == null) {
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

      id = R.id.path_items_layout;
      LinearLayout pathItemsLayout = rootView.findViewById(id);
      if (pathItemsLayout == null) {
        break missingId;
      }

      id = R.id.path_layout;
      ConstraintLayout pathLayout = rootView.findViewById(id);
      if (pathLayout == null) {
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

      // Reached only after all nine lookups have found their view.
      return new HostSelectionFragmentBinding((ConstraintLayout) rootView, binding_actionBar,
          bottomGuideline, groupPathLayout, hostsRecyclerView, leftGuideline, pathItemsLayout,
          pathLayout, rightGuideline, topGuideline);
    }
    // For example, if path_layout is absent, the six lookups before it pass, id is left at
    // path_layout, and the message names it as package:id/path_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
