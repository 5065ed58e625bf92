/*
 * Holds typed references to a search-style action bar: back, search and sort buttons, the title,
 * the search field, and the layout around the title and search. It has no inflate method: the host
 * selection binding calls bind with the view found at action_bar, so all seven lookups search only
 * that subtree. bind throws, naming the first missing id, and otherwise builds an instance whose
 * fields never change.
 */
package com.server.auditor.ssh.client.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;

public final class SearchActionBarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView searchButton;

  @NonNull
  public final AppCompatImageView sortButton;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatEditText searchField;

  @NonNull
  public final ConstraintLayout titleAndSearchBar;

  private SearchActionBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView searchButton, @NonNull AppCompatImageView sortButton,
      @NonNull AppCompatTextView title, @NonNull AppCompatEditText searchField,
      @NonNull ConstraintLayout titleAndSearchBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.searchButton = searchButton;
    this.sortButton = sortButton;
    this.title = title;
    this.searchField = searchField;
    this.titleAndSearchBar = titleAndSearchBar;
  }

  /**
   * Uses the same action_bar_back_button, action_bar_content_layout and action_bar_title ids as
   * SaveActionBarBinding. Because each binding searches only the action_bar view it is given,
   * those shared ids resolve within that view alone.
   */
  @NonNull
  public static SearchActionBarBinding bind(@NonNull View rootView) {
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

      id = R.id.action_bar_search_button;
      AppCompatImageView searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.action_bar_sort_button;
      AppCompatImageView sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.search_field;
      AppCompatEditText searchField = rootView.findViewById(id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.title_and_search_bar;
      ConstraintLayout titleAndSearchBar = rootView.findViewById(id);
      if (titleAndSearchBar == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException; all seven
      // lookups have passed by this point.
      return new SearchActionBarBinding((ConstraintLayout) rootView, backButton, contentLayout,
          searchButton, sortButton, title, searchField, titleAndSearchBar);
    }
    // For example, if search_field is absent, the five action_bar_ lookups pass and the message
    // names search_field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
