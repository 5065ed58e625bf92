/*
 * Collects the item picker's views into one object: a close button image, five option texts, a
 * view holding an optional section, and the ConstraintLayout root. bind fetches the seven children
 * by id from top to bottom and stops at the first one absent. inflate builds the tree first and
 * then calls bind. The public fields are final and set once in the private constructor, so a
 * binding keeps pointing at the same views.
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

/**
 * Binds item_picker: five options, the section of the last two, and a close button on a ConstraintLayout root.
 */
public final class ItemPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView firstOption;

  @NonNull
  public final AppCompatTextView secondOption;

  @NonNull
  public final AppCompatTextView thirdOption;

  @NonNull
  public final AppCompatTextView fourthOption;

  @NonNull
  public final AppCompatTextView fifthOption;

  /**
   * Typed as a plain View, so any kind of view with this id satisfies bind.
   */
  @NonNull
  public final View optionalSection;

  private ItemPickerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView closeButton, @NonNull AppCompatTextView firstOption, @NonNull AppCompatTextView secondOption, @NonNull AppCompatTextView thirdOption, @NonNull AppCompatTextView fourthOption, @NonNull AppCompatTextView fifthOption, @NonNull View optionalSection) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
    this.fourthOption = fourthOption;
    this.fifthOption = fifthOption;
    this.optionalSection = optionalSection;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params, while
    // attachToParent decides whether to attach. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the one error path below instead of
    // repeating the throw seven times.
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.first_option;
      AppCompatTextView firstOption = rootView.findViewById(id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.second_option;
      AppCompatTextView secondOption = rootView.findViewById(id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.third_option;
      AppCompatTextView thirdOption = rootView.findViewById(id);
      if (thirdOption == null) {
        break missingId;
      }

      id = R.id.fourth_option;
      AppCompatTextView fourthOption = rootView.findViewById(id);
      if (fourthOption == null) {
        break missingId;
      }

      id = R.id.fifth_option;
      AppCompatTextView fifthOption = rootView.findViewById(id);
      if (fifthOption == null) {
        break missingId;
      }

      id = R.id.optional_section;
      View optionalSection = rootView.findViewById(id);
      if (optionalSection == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must be a ConstraintLayout for the
      // cast to hold.
      return new ItemPickerBinding((ConstraintLayout) rootView, closeButton, firstOption, secondOption, thirdOption, fourthOption, fifthOption, optionalSection);
    }
    // getResourceName turns the int kept in id into its full resource name, so the error says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
