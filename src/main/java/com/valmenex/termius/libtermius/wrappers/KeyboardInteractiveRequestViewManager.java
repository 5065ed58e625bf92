/*
 * Builds the prompt screen of KeyboardInteractiveRequestActivity from an
 * InfoActivityController.Prompt. The constructor looks up the layout's views once; show fills
 * title, message and progress, adds one text field per input, then labels and wires the two
 * buttons by kind, hiding a button that has no listener. onButtonClick reads every field back, in
 * order, and hands the texts to the activity's answer, which closes the prompt and calls the
 * listener.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/** Fills KeyboardInteractiveRequestActivity's views for one prompt. */
public final class KeyboardInteractiveRequestViewManager {

    private final KeyboardInteractiveRequestActivity mActivity;
    private final TextView mTitle;
    private final TextView mMessage;
    private final View mProgress;
    private final ViewGroup mInputs;
    private final Button mNegative;
    private final Button mPositive;

    public KeyboardInteractiveRequestViewManager(KeyboardInteractiveRequestActivity activity) {
        mActivity = activity;
        mTitle = activity.findViewById(R.id.prompt_title);
        mMessage = activity.findViewById(R.id.prompt_message);
        mProgress = activity.findViewById(R.id.prompt_progress);
        mInputs = activity.findViewById(R.id.prompt_inputs);
        mNegative = activity.findViewById(R.id.prompt_negative_button);
        mPositive = activity.findViewById(R.id.prompt_positive_button);
    }

    /**
     * Meant to run once per manager, since fields are appended to the container and never cleared.
     */
    public void show(InfoActivityController.Prompt prompt) {
        // Title and message are first set from the prompt; some kinds below overwrite them with
        // fixed or formatted text.
        mTitle.setText(prompt.title);
        mMessage.setText(prompt.message);
        mProgress.setVisibility(prompt.kind == InfoActivityController.Kind.PROGRESS ? View.VISIBLE : View.GONE);
        for (int i = 0; i < prompt.inputs.length; i++) {
            EditText input = new EditText(mActivity);
            input.setHint(prompt.inputs[i]);
            // echo runs parallel to inputs; with prompts ["Password:"] and echo [false] one masked
            // password field is added, while a null echo leaves every field plain.
            if (prompt.echo != null && !prompt.echo[i]) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            mInputs.addView(input);
        }
        switch (prompt.kind) {
            case PROGRESS:
                setButton(mNegative, R.string.prompt_cancel, new ProgressClickListener(prompt.negative));
                // A null listener hides the positive button, so a progress screen shows only
                // cancel; the 0 text is never used.
                setButton(mPositive, 0, null);
                break;
            case ERROR_LOGS:
                mTitle.setText(R.string.prompt_connection_failed);
                setButton(mNegative, R.string.prompt_close, new ErrorLogsClickListener(prompt.negative));
                setButton(mPositive, R.string.prompt_retry, new ErrorLogsRetryClickListener(prompt.positive));
                break;
            case USERNAME:
                mTitle.setText(R.string.prompt_username);
                setButton(mNegative, R.string.prompt_cancel, view -> onButtonClick(prompt.negative, view));
                setButton(mPositive, R.string.prompt_ok, new UsernamePromptClickListener(prompt.positive));
                break;
            case FINGERPRINT:
                // The fingerprint is inserted into a format string, replacing the raw message set
                // above.
                mMessage.setText(mActivity.getString(R.string.prompt_fingerprint, prompt.message));
                setButton(mNegative, R.string.prompt_cancel, new FingerprintPromptCancelClickListener(prompt.negative));
                setButton(mPositive, R.string.prompt_accept, new FingerprintPromptClickListener(prompt.positive));
                break;
            case KEYBOARD_INTERACTIVE:
                setButton(mNegative, R.string.prompt_cancel, view -> onButtonClick(prompt.negative, view));
                setButton(mPositive, R.string.prompt_ok, view -> onButtonClick(prompt.positive, view));
                break;
            case CONNECTION_TYPE:
                mTitle.setText(R.string.prompt_connection_type);
                // Negative carries telnet and positive carries SSH, matching how
                // promptConnectionType passed them.
                setButton(mNegative, R.string.prompt_telnet, view -> onButtonClick(prompt.negative, view));
                setButton(mPositive, R.string.prompt_ssh, view -> onButtonClick(prompt.positive, view));
                break;
        }
    }

    /**
     * Text and listener are set only for a visible button, which is why a hidden one may be given
     * 0 as its text.
     */
    private static void setButton(Button button, int text, View.OnClickListener listener) {
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        if (listener != null) {
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }

    /** A prompt's button: its listener gets the texts of the prompt's fields, and the prompt closes. */
    public static void onButtonClick(KeyboardInteractiveRequestActivity.ButtonClickListener listener, View view) {
        // Relies on the button's context being the activity itself; the fields are found again
        // from it rather than held, so a static method can serve any prompt.
        KeyboardInteractiveRequestActivity activity = (KeyboardInteractiveRequestActivity) view.getContext();
        ViewGroup inputs = activity.findViewById(R.id.prompt_inputs);
        // The answer count equals the field count, so kinds without fields send an empty array.
        String[] answers = new String[inputs.getChildCount()];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = ((EditText) inputs.getChildAt(i)).getText().toString();
        }
        // The activity marks the prompt answered and finishes before calling the listener.
        activity.answer(listener, answers);
    }
}
