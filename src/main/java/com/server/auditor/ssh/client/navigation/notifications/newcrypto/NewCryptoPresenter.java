package com.server.auditor.ssh.client.navigation.notifications.newcrypto;

import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/**
 * The new-crypto screens' presenter: the screens report their buttons here, and it moves through
 * the screens and enables the new encryption for the account.
 */
public interface NewCryptoPresenter {

    /** The host activity: shows one screen at a time, or leaves for the app. */
    interface MainView {
        void showScreenFragment(ScreenFragment fragment);

        void showHomeScreen();

        /** Tells the activity's caller whether the account now has the new encryption. */
        void refreshMainView();
    }

    /** A fragment that one of the screens creates. */
    interface ScreenFragment {
        /** Fills the shared screen layout: its title, text and action button (and a second button when given). */
        static void bindScreen(View view, int titleRes, int messageRes, int actionRes, View.OnClickListener action,
                               int secondaryRes, View.OnClickListener secondary) {
            ((TextView) view.findViewById(R.id.title_text)).setText(titleRes);
            ((TextView) view.findViewById(R.id.message_text)).setText(messageRes);
            TextView actionButton = view.findViewById(R.id.action_button);
            actionButton.setText(actionRes);
            actionButton.setOnClickListener(action);
            TextView secondaryButton = view.findViewById(R.id.secondary_button);
            secondaryButton.setVisibility(secondary == null ? View.GONE : View.VISIBLE);
            if (secondary != null) {
                secondaryButton.setText(secondaryRes);
                secondaryButton.setOnClickListener(secondary);
            }
        }
    }

    interface OfflineErrorView extends ScreenFragment {
        void bindButtons();
    }

    interface OopsErrorView extends ScreenFragment {
        void bindButtons();
    }

    /** actionId is the notification that asked for the migration, -1 when none did. */
    void onMainViewCreated(MainView view, int actionId);

    void onBackPressed();

    void onMainContinueClick();

    void onChooseEnableClick();

    void onChooseInfoClick();

    void onInfoClick();

    void onWarningContinueClick();

    void onEnableNewEncryptionClick();

    void onCloseErrorScreen();

    void onLaterClick();

    void onOfflineErrorViewCreated(OfflineErrorView view);

    void onOopsErrorViewCreated(OopsErrorView view);
}
