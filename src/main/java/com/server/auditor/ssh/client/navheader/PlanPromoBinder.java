/*
 * Chooses and shows the plan promotion text in a navigation header view, based on the runtime type
 * of the current user account. bind tests the account against a fixed chain of types and hands off
 * to one show method. That method either hides the view or builds a message from string resources,
 * bolds one highlight phrase in it and passes it to applyPromo. Every path writes to the one
 * promoView, so text, visibility and click listener from an earlier bind stay on it until a later
 * bind overwrites them.
 */
package com.server.auditor.ssh.client.navheader;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.models.BasicAccount;
import com.server.auditor.ssh.client.models.BasicAccount2;
import com.server.auditor.ssh.client.models.ApiKeyAccount;
import com.server.auditor.ssh.client.models.EnterpriseAccount;
import com.server.auditor.ssh.client.models.ExpiredAccount;
import com.server.auditor.ssh.client.models.ExpiredAccountState;
import com.server.auditor.ssh.client.models.ExpiringAccountState;
import com.server.auditor.ssh.client.models.GithubStudentAccount;
import com.server.auditor.ssh.client.models.GithubTeacherAccount;
import com.server.auditor.ssh.client.models.TeamAccount;
import com.server.auditor.ssh.client.models.TeamTrialAccount;
import com.server.auditor.ssh.client.models.UserAccount;
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.SpannableTextUtils;
import com.server.auditor.ssh.client.utils.ApplicationInfoProvider;
import com.server.auditor.ssh.client.widget.PremiumPlanNavPromotion;

public final class PlanPromoBinder {

    private final PremiumPlanNavPromotion promoView;
    private final View.OnClickListener premiumLearnMoreListener;
    private final View.OnClickListener teamLearnMoreListener;
    private final View.OnClickListener teamRegainAccessListener;
    private final View.OnClickListener buyPremiumListener;
    /**
     * Read once in the constructor, so a change to the feature setting after this object is built
     * does not alter which message showTeamOrPremiumTrial picks.
     */
    private final boolean isTeamFeatureEnabled;

    public PlanPromoBinder(PremiumPlanNavPromotion promoView,
                           View.OnClickListener onPremiumLearnMoreClickListener,
                           View.OnClickListener onTeamLearnMoreClickListener,
                           View.OnClickListener onTeamRegainAccessClickListener,
                           View.OnClickListener onBuyPremiumClickListener) {
        this.promoView = promoView;
        this.premiumLearnMoreListener = onPremiumLearnMoreClickListener;
        this.teamLearnMoreListener = onTeamLearnMoreClickListener;
        this.teamRegainAccessListener = onTeamRegainAccessClickListener;
        this.buyPremiumListener = onBuyPremiumClickListener;

        isTeamFeatureEnabled = new ApplicationInfoProvider().isTeamFeatureEnabled();
    }

    /**
     * Only the visibility is changed; the text and click listener set by an earlier applyPromo
     * remain on the view and come back if something else makes it visible.
     */
    private void hidePromo() {
        promoView.setVisibility(View.GONE);
    }

    private void showFreePlanPromo() {
        Resources resources = TermiusApplication.getTermiusAppContext().getResources();

        SpannableStringBuilder ssb = new SpannableStringBuilder(
                resources.getString(R.string.free_plan_premium_are_not_available_buy)
        );

        String highlightString = resources.getString(R.string.free_plan_premium_are_not_available_buy_highlight_1);
        // Bolds the highlight phrase within the full message; each show method repeats this
        // pattern of a message key plus a matching highlight key.
        SpannableTextUtils.applySpan(ssb, highlightString, new StyleSpan(Typeface.BOLD));
        applyPromo(ssb, buyPremiumListener);
    }

    private void showPremiumExpired(ExpiringAccountState account) {
        // The account itself decides whether the expired promo is suppressed; when it is, the view
        // is hidden instead of showing a reactivation message.
        if (account.shouldHidePromo()) {
            hidePromo();
            return;
        }

        Resources resources = TermiusApplication.getTermiusAppContext().getResources();

        SpannableStringBuilder ssb = new SpannableStringBuilder(
                resources.getString(R.string.premium_plan_expired_reactivate_promo)
        );

        String highlightString = resources.getString(R.string.premium_plan_expired_reactivate_promo_highlight_1);
        SpannableTextUtils.applySpan(ssb, highlightString, new StyleSpan(Typeface.BOLD));
        applyPromo(ssb, buyPremiumListener);
    }

    private void showGithubStudentExpired(GithubStudentAccount account) {
        if (account.shouldHidePromo()) {
            hidePromo();
            return;
        }

        Resources resources = TermiusApplication.getTermiusAppContext().getResources();

        SpannableStringBuilder ssb = new SpannableStringBuilder(
                resources.getString(R.string.promo_github_student_expired)
        );

        String highlightString = resources.getString(R.string.promo_github_student_expired_highlight_1);
        SpannableTextUtils.applySpan(ssb, highlightString, new StyleSpan(Typeface.BOLD));
        applyPromo(ssb, buyPremiumListener);
    }

    private void showGithubTeacherExpired(GithubTeacherAccount account) {
        if (account.shouldHidePromo()) {
            hidePromo();
            return;
        }

        Resources resources = TermiusApplication.getTermiusAppContext().getResources();

        SpannableStringBuilder ssb = new SpannableStringBuilder(
                resources.getString(R.string.promo_github_teacher_expired)
        );

        String highlightString = resources.getString(R.string.promo_github_teacher_expired_highlight_1);
        SpannableTextUtils.applySpan(ssb, highlightString, new StyleSpan(Typeface.BOLD));
        applyPromo(ssb, buyPremiumListener);
    }

    private void showTeamTrial(TeamTrialAccount account) {
        Resources resources = TermiusApplication.getTermiusAppContext().getResources();
        SpannableStringBuilder ssb;
        // expiringDays picks one of three messages: above 1, for example 5, uses the plural text
        // with 5 filled in; exactly 1 uses the singular text; 0 or any negative value falls to the
        // expired text.
        long expiringDays = account.getExpiringDays();

        if (expiringDays > 1) {
            // Plural
            ssb = new SpannableStringBuilder(
                resources.getString(R.string.promo_team_trial_n_expiring_days, expiringDays)
            );

            String highlightString = resources.getString(R.string.promo_team_trial_n_expiring_days_highlight_1);
            SpannableTextUtils.applySpan(ssb, highlightString, new StyleSpan(Typeface.BOLD));
        } else if (expiringDays == 1) {
            ssb = new SpannableStringBuilder(
                    resources.getString(R.string.promo_team_trial_1_expiring_day)
            );

            // The singular message reuses the plural highlight key, so the same phrase is looked
            // for in the singular text.
            String highlightString = resources.getString(R.string.promo_team_trial_n_expiring_days_highlight_1);
            SpannableTextUtils.applySpan(ssb, highlightString, new StyleSpan(Typeface.BOLD));
        } else {
            ssb = new SpannableStringBuilder(
                    resources.getString(R.string.promo_team_trial_expired)
            );

            String highlightString = resources.getString(R.string.promo_team_trial_expired_highlight_1);
            SpannableTextUtils.applySpan(ssb, highlightString, new StyleSpan(Typeface.BOLD));
        }

        // The tap action depends on access, not on the day count: with access the team learn-more
        // listener is attached, without it the regain-access listener, even while days remain.
        if (account.hasAccess()) {
            applyPromo(ssb, teamLearnMoreListener);
        } else {
            applyPromo(ssb, teamRegainAccessListener);
        }
    }

    /**
     * A team account shows the team trial message only when team features are enabled; otherwise
     * it shows the premium expired message for the account's expiring state, which may also hide
     * the view.
     */
    private void showTeamOrPremiumTrial(TeamAccount account) {
        if (isTeamFeatureEnabled) {
            showTeamTrial(account.getTeamTrialAccount());
        } else {
            showPremiumExpired(account.getExpiringAccountState());
        }
    }

    private void showPremiumTrial(ApiKeyAccount account) {
        Resources resources = TermiusApplication.getTermiusAppContext().getResources();
        SpannableStringBuilder ssb;
        // Same day thresholds as showTeamTrial, for example 1 gives the singular text and 0 gives
        // the expired text, but every case attaches the premium learn-more listener.
        long expiringDays = account.getExpiringDays();

        if (expiringDays > 1) {
            // Plural
            ssb = new SpannableStringBuilder(
                    resources.getString(R.string.promo_premium_trial_n_expiring_days, expiringDays)
            );

            String highlightString = resources.getString(R.string.promo_premium_trial_n_expiring_days_highlight_1);
            SpannableTextUtils.applySpan(ssb, highlightString, new StyleSpan(Typeface.BOLD));
        } else if (expiringDays == 1) {
            ssb = new SpannableStringBuilder(
                    resources.getString(R.string.promo_premium_trial_1_expiring_day)
            );

            String highlightString = resources.getString(R.string.promo_premium_trial_n_expiring_days_highlight_1);
            SpannableTextUtils.applySpan(ssb, highlightString, new StyleSpan(Typeface.BOLD));
        } else {
            ssb = new SpannableStringBuilder(
                    resources.getString(R.string.promo_premium_trial_expired)
            );

            String highlightString = resources.getString(R.string.promo_premium_trial_n_expiring_days_highlight_1);
            SpannableTextUtils.applySpan(ssb, highlightString, new StyleSpan(Typeface.BOLD));
        }

        applyPromo(ssb, premiumLearnMoreListener);
    }

    /**
     * Replaces any listener from an earlier bind, so a tap runs the action of the most recently
     * shown promo.
     */
    private void applyPromo(SpannableStringBuilder promo, View.OnClickListener listener) {
        promoView.setText(promo);
        promoView.setVisibility(View.VISIBLE);
        promoView.setOnClickListener(listener);
    }

    /**
     * Tests run top to bottom and the first matching type wins, so an account that is an instance
     * of several of these types gets the branch listed first; reordering the checks changes which
     * promo such an account sees.
     */
    public void bind(UserAccount currentUserAccount) {
        if (currentUserAccount instanceof BasicAccount) {
            hidePromo();
            return;
        }

        if (currentUserAccount instanceof ExpiredAccountState) {
            showFreePlanPromo();
            return;
        }

        if (currentUserAccount instanceof BasicAccount2) {
            hidePromo();
            return;
        }

        // Checked before the GitHub, team and API key types, so any of those that also implement
        // ExpiringAccountState take the premium expired path.
        if (currentUserAccount instanceof ExpiringAccountState) {
            showPremiumExpired((ExpiringAccountState) currentUserAccount);
            return;
        }

        if (currentUserAccount instanceof GithubStudentAccount) {
            showGithubStudentExpired((GithubStudentAccount) currentUserAccount);
            return;
        }

        if (currentUserAccount instanceof GithubTeacherAccount) {
            showGithubTeacherExpired((GithubTeacherAccount) currentUserAccount);
            return;
        }

        if (currentUserAccount instanceof ExpiredAccount) {
            hidePromo();
            return;
        }

        if (currentUserAccount instanceof EnterpriseAccount) {
            hidePromo();
            return;
        }

        // Tested before TeamAccount, so an account of both types shows the trial message directly,
        // with no feature flag check.
        if (currentUserAccount instanceof TeamTrialAccount) {
            showTeamTrial((TeamTrialAccount) currentUserAccount);
            return;
        }

        if (currentUserAccount instanceof TeamAccount) {
            showTeamOrPremiumTrial((TeamAccount) currentUserAccount);
            return;
        }

        // There is no final else: an account matching none of the types leaves the view exactly as
        // the previous bind left it.
        if (currentUserAccount instanceof ApiKeyAccount) {
            showPremiumTrial((ApiKeyAccount) currentUserAccount);
        }
    }
}
