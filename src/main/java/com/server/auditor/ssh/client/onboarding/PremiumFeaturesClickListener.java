/*
 * One shared, stateless click listener that opens the premium features list from the clicked
 * view's context, so any view can use the same instance.
 */
package com.server.auditor.ssh.client.onboarding;

import android.view.View;

import com.server.auditor.ssh.client.navigation.TermiusPremiumFeaturesListActivity;

public final class PremiumFeaturesClickListener implements View.OnClickListener {
    public static final PremiumFeaturesClickListener INSTANCE = new PremiumFeaturesClickListener();

    private PremiumFeaturesClickListener() {}

    @Override
    public final void onClick(final View view) {
        TermiusPremiumFeaturesListActivity.launch(view.getContext());
    }
}
