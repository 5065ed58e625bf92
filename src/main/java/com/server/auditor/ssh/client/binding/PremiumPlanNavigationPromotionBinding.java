/*
 * Holds a typed reference to the text view of a promotion layout whose root is a FrameLayout;
 * inflate creates the layout, and bind looks up the text id, throwing with that id's name if it is
 * absent.
 */
package com.server.auditor.ssh.client.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.server.auditor.ssh.client.R;

public final class PremiumPlanNavigationPromotionBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView text;

  private PremiumPlanNavigationPromotionBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public static PremiumPlanNavigationPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the FrameLayout root comes back; addView follows only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.premium_plan_navigation_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPlanNavigationPromotionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, not ConstraintLayout, so a root of any other class
      // throws ClassCastException.
      return new PremiumPlanNavigationPromotionBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
