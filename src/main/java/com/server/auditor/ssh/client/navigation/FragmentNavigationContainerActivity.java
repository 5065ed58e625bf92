/*
 * A general host activity that opens one of several navigation flows, chosen by the launch
 * intent's action. onCreate locks phones to portrait before the base onCreate runs, sets the
 * layout, and takes the NavController from the layout's NavHostFragment. For most actions it makes
 * the target destination the start destination of the current graph and navigates there with the
 * intent extras. The single sign-on action instead inflates its own graph and installs it with
 * setGraph. A null or unrecognised action leaves the graph as the layout inflated it.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.server.auditor.ssh.client.R;

public final class FragmentNavigationContainerActivity extends TransparentStatusBarActivity {

    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }
    }

    /**
     * Phones get portrait (value 1). Tablets keep the default orientation.
     */
    private final void lockOrientationOnPhone() {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(1);
        }
    }

    @Override
    protected int getStatusBarTheme() {
        int statusBarTheme = super.getStatusBarTheme();
        Intent intent = getIntent();
        if (intent != null) {
            // An int extra named "extraTheme" overrides the base status bar theme. Without it, the
            // base value is used.
            return intent.getIntExtra("extraTheme", statusBarTheme);
        }
        return statusBarTheme;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        lockOrientationOnPhone();
        super.onCreate(bundle);
        setContentView(R.layout.fragment_container);
        String action = getIntent().getAction();
        Bundle extras = getIntent().getExtras();
        // The cast needs the main_content container to hold a NavHostFragment, and it fails with
        // an exception otherwise.
        NavController controller = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_content)).getNavController();
        if (action != null) {
            switch (action) {
                case "teamTrialViaSharingFeature":
                    // Each feature action does the same two steps. It first makes its target the
                    // graph's start destination, then navigates there with the intent extras as
                    // arguments.
                    controller.getGraph().setStartDestination(R.id.create_team_trial_flow);
                    controller.navigate(R.id.create_team_trial_flow, extras);
                    break;
                case "changeEmailFeature":
                    controller.getGraph().setStartDestination(R.id.change_email_flow);
                    controller.navigate(R.id.change_email_flow, extras);
                    break;
                case "snippetSharingFeature":
                    controller.getGraph().setStartDestination(R.id.shareSnippets);
                    controller.navigate(R.id.shareSnippets, extras);
                    break;
                case "teamTrialInviteMembersFeature":
                    controller.getGraph().setStartDestination(R.id.teamTrialExpiresInviteColleagues);
                    // This case navigates without the extras, so the destination gets only its
                    // default arguments.
                    controller.navigate(R.id.teamTrialExpiresInviteColleagues);
                    break;
                case "teamTrialShareGroupFeature":
                    controller.getGraph().setStartDestination(R.id.teamTrialExpiresShareGroupFragment);
                    controller.navigate(R.id.teamTrialExpiresShareGroupFragment, extras);
                    break;
                case "changePasswordFeature":
                    controller.getGraph().setStartDestination(R.id.change_password_flow);
                    controller.navigate(R.id.change_password_flow, extras);
                    break;
                case "teamTrialManagePlanFeature":
                    controller.getGraph().setStartDestination(R.id.teamTrialExpiresManagePlanFragment);
                    controller.navigate(R.id.teamTrialExpiresManagePlanFragment, extras);
                    break;
                case "teamSurveyFeature":
                    controller.getGraph().setStartDestination(R.id.teamSurveyFragment);
                    controller.navigate(R.id.teamSurveyFragment, extras);
                    break;
                case "singleSignOnFlow": {
                    // The start destination of the sign-on graph is picked from the extras.
                    Integer startDestination = extras == null ? null : extras.getInt("navigationStartDestination");
                    NavGraph graph = controller.getNavInflater().inflate(R.xml.single_sign_on_flow);
                    // A value of 0 picks passphraseExplanation and 1 picks singleSignOnSignIn. Any
                    // other value, or null extras, picks single_sign_on_flow. For example, a value
                    // of 2 falls through both tests to single_sign_on_flow.
                    graph.setStartDestination((startDestination == null || startDestination.intValue() != 0)
                            ? (startDestination == null || startDestination.intValue() != 1)
                            ? R.id.single_sign_on_flow
                            : R.id.singleSignOnSignIn
                            : R.id.passphraseExplanation);
                    // setGraph replaces the graph inflated from the layout and gives the extras to
                    // the new start destination as arguments.
                    controller.setGraph(graph, extras);
                    break;
                }
                case "multipleGroupSharingFeature":
                    controller.getGraph().setStartDestination(R.id.shareMultipleGroupsWithSearch);
                    controller.navigate(R.id.shareMultipleGroupsWithSearch, extras);
                    break;
                case "createDefaultSharedGroupFeature":
                    controller.getGraph().setStartDestination(R.id.createDefaultSharedGroupFragment);
                    controller.navigate(R.id.createDefaultSharedGroupFragment, extras);
                    break;
                default:
                    break;
            }
        }
    }
}
