/*
 * Binds the welcome screen: a ViewPager2 carousel, four MaterialButtons, a link TextView and the
 * ConstraintLayout root. inflate builds the layout and hands its root to bind. bind looks up the
 * six children by id in order and throws a NullPointerException naming the first missing id. The
 * root is exposed twice, through getRoot and through welcomeScreenLayout, and both hold the same
 * object.
 */
package com.server.auditor.ssh.client.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/**
 * Binds welcome_screen: the carousel pager, its buttons and the log-in link on a ConstraintLayout root.
 */
public final class WelcomeScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: the constructor sets it to the root itself.
   */
  @NonNull
  public final ConstraintLayout welcomeScreenLayout;

  @NonNull
  public final ViewPager2 welcomeCarouselPager;

  @NonNull
  public final MaterialButton learnMoreButton;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final MaterialButton optionButton;

  @NonNull
  public final MaterialButton alternativeButton;

  private WelcomeScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 welcomeCarouselPager,
      @NonNull MaterialButton learnMoreButton, @NonNull MaterialButton primaryButton, @NonNull TextView linkText,
      @NonNull MaterialButton optionButton, @NonNull MaterialButton alternativeButton) {
    this.rootView = rootView;
    // Same reference as rootView, so changes made through welcomeScreenLayout act on the view
    // returned by getRoot.
    this.welcomeScreenLayout = rootView;
    this.welcomeCarouselPager = welcomeCarouselPager;
    this.learnMoreButton = learnMoreButton;
    this.primaryButton = primaryButton;
    this.linkText = linkText;
    this.optionButton = optionButton;
    this.alternativeButton = alternativeButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching false lets it provide layout params. The attach happens
    // at addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.welcome_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break reaches the code below with the id of the view that
    // was not found, and the lookups after it are skipped.
    missingId: {
      id = R.id.welcome_carousel_pager;
      ViewPager2 welcomeCarouselPager = rootView.findViewById(id);
      if (welcomeCarouselPager == null) {
        break missingId;
      }

      id = R.id.learn_more_button;
      MaterialButton learnMoreButton = rootView.findViewById(id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.primary_button;
      MaterialButton primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.link_text;
      TextView linkText = rootView.findViewById(id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.option_button;
      MaterialButton optionButton = rootView.findViewById(id);
      if (optionButton == null) {
        break missingId;
      }

      id = R.id.alternative_button;
      MaterialButton alternativeButton = rootView.findViewById(id);
      if (alternativeButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout and used both as rootView and as welcomeScreenLayout,
      // so the layout's top view must be a ConstraintLayout.
      return new WelcomeScreenBinding((ConstraintLayout) rootView, welcomeCarouselPager, learnMoreButton,
          primaryButton, linkText, optionButton, alternativeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
