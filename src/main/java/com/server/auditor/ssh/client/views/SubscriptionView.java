/*
 * Declares every command a presenter can send to the subscription screen, each tagged with how the
 * view-state queue keeps it. AddToEndSingle methods set lasting screen state, such as prices,
 * slides, header text and the expired type, and the latest call of each is replayed to a view that
 * attaches later. OneExecution methods are one-off actions, dialogs and error notices that reach a
 * view once. DefaultArgs supplies a default smoothScroll for switchCurrentPage.
 */
package com.server.auditor.ssh.client.views;

import android.content.DialogInterface;
import android.content.Intent;

import com.server.auditor.ssh.client.fragments.hostngroups.GroupItem;
import com.server.auditor.ssh.client.models.teams.TeamMember;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface SubscriptionView extends MvpView {
    @AddToEndSingle
     void initExpiredType(String expiredType);
    @AddToEndSingle
     void initBillingHelper();
    /**
     * The click listeners travel with the command, so a dialog shown after a delayed attach still
     * reports to the handlers the presenter passed.
     */
    @OneExecution
     void showSwitchToPremiumYearlyConfirmation(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);
    @OneExecution
     void updateShowBasicPlan(boolean showBasicPlan);
    @OneExecution
     void billingHandleActivityResult(int requestCode, int resultCode, Intent data);
    @OneExecution
     void showSharedGroupsFetchingError();
    @OneExecution
     void showSharedGroupsFetchingNetworkError();
    @OneExecution
     void updateSharedGroupsList(List<GroupItem> sharedGroups);
    @OneExecution
     void switchCurrentPage(int page, boolean smoothScroll);
    @AddToEndSingle
     void initSlides(ArrayList<Integer> slideTextsToShow);
    @OneExecution
     void showSwitchToPremiumMonthlyConfirmation(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);
    @OneExecution
     void updateTeamMembersList(List<TeamMember> teamMembers);
    @OneExecution
     void showSwitchToBasicConfirmation(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);
    @AddToEndSingle
     void initViews();
    @AddToEndSingle
     void updatePriceTexts(String yearlyPriceOldText, String yearlyPriceText, String yearlyTermText, String monthlyPriceText, String monthlyTermText);
    @OneExecution
     void showTeamMembersFetchingError();
    @AddToEndSingle
     void updateHeaderTitleText(String titleText);
    @OneExecution
     void finishWithSuccess();
    @OneExecution
     void subscribeMonthly();
    @OneExecution
     void showTeamMembersFetchingNetworkError();
    @AddToEndSingle
     void replacePurchaseToRestoreButton();
    @OneExecution
     void subscribeYearly();
    @OneExecution
     void startDowngradeToFree(int planFlag);
    @OneExecution
     void finishWithFail();

    /**
     * Static helper that fills in smoothScroll when the mask says it was not supplied, then calls
     * switchCurrentPage on the given view.
     */
    final class DefaultArgs {
        // smoothScroll defaults to true when bit 2 of the mask is set
        public static void switchCurrentPage$default(SubscriptionView view, int page, boolean smoothScroll, int mask, Object handler) {
            // Any non-null handler throws, so callers must pass null here.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: switchCurrentPage");
            } else {
                // Example: mask 2 or 3 turns a passed false into true; mask 0 keeps the caller's
                // value, so switchCurrentPage$default(v, 3, false, 0, null) ends in
                // v.switchCurrentPage(3, false).
                if ((mask & 2) != 0) {
                    smoothScroll = true;
                }
                view.switchCurrentPage(page, smoothScroll);
            }
        }
    }
}
