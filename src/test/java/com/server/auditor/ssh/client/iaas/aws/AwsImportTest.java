/*
 * Opens the AWS import screen against a local S3 server that is rebuilt for each test from a
 * temporary folder and reached through the "aws.s3.endpoint" system property. Each test types keys
 * into the form and clicks a button. Because results arrive asynchronously, await sleeps and
 * drains the main looper until the expected state appears. The cases cover listing and picking a
 * bucket, probing a named bucket in a chosen region, secret errors, a failed refresh followed by a
 * retry, and forgetting saved credentials.
 */
package com.server.auditor.ssh.client.iaas.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.amazonaws.regions.Regions;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.iaas.base.CloudServersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.S3Server;

/**
 * The AWS import as the account screen opens it: CloudServersActivity with "action_aws", against
 * the S3 stand-in holding the buckets alpha and beta under one key pair.
 */
@RunWith(RobolectricTestRunner.class)
public class AwsImportTest {
    /**
     * Each test gets a fresh root, which is deleted afterwards; its top-level directories are
     * expected to show up as the buckets alpha and beta.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The offline test replaces this server, so stopS3 closes whichever instance is current.
     */
    private S3Server server;

    @Before
    public void startS3() throws Exception {
        File root = folder.getRoot();
        new File(root, "alpha").mkdir();
        Files.write(new File(root, "alpha/notes.txt").toPath(), "hello".getBytes());
        new File(root, "beta/logs").mkdirs();
        Files.write(new File(root, "beta/logs/app.log").toPath(), "log".getBytes());
        // Only the pair AKIDEXAMPLE / right-secret is accepted, which lets the secret test provoke
        // a rejection.
        server = new S3Server(root, Collections.singletonMap("AKIDEXAMPLE", "right-secret"));
        // Cleared again in stopS3, so the endpoint does not leak into later tests.
        System.setProperty("aws.s3.endpoint", server.getEndpoint());
    }

    @After
    public void stopS3() {
        server.close();
        System.clearProperty("aws.s3.endpoint");
    }

    private static Activity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CloudServersActivity.class).setAction("action_aws");
        // setup() takes the activity through create, start and resume, so its views and menu exist
        // when the test reads them.
        return Robolectric.buildActivity(CloudServersActivity.class, intent).setup().get();
    }

    private static void enter(Activity activity, String accessKey, String secretKey, String bucket) {
        ((EditText) activity.findViewById(R.id.editForAccessKey)).setText(accessKey);
        ((EditText) activity.findViewById(R.id.editForSecretKey)).setText(secretKey);
        ((EditText) activity.findViewById(R.id.specific_bucket_name)).setText(bucket);
    }

    /**
     * Polls up to 500 rounds of 20 ms, about 10 s, running queued main-looper work after each
     * sleep so posted results reach the views. The final assertion fails the test if the condition
     * never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void rightKeysListTwoBucketsAndOneIsChosen() throws Exception {
        Activity activity = open();
        enter(activity, "AKIDEXAMPLE", "right-secret", "");
        activity.findViewById(R.id.view_buckets_button).performClick();
        // Two items means both alpha and beta were listed with the right keys and no bucket name.
        await(() -> activity.findViewById(R.id.buckets_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.buckets_recycler_view)).getAdapter().getItemCount() == 2);
        RecyclerView list = activity.findViewById(R.id.buckets_recycler_view);
        // RecyclerView creates view holders only after measure and layout; without this step
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Position 1 is expected to be beta, as the result extra below confirms.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickable_layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("beta", shadowOf(activity).getResultIntent().getStringExtra(CloudServersActivity.EXTRA_BUCKET_NAME));
    }

    @Test
    public void namedBucketIsProbedAndChosen() throws Exception {
        Activity activity = open();
        enter(activity, "AKIDEXAMPLE", "right-secret", "alpha");
        // The item index is Regions.EU_WEST_1.ordinal(), so the test relies on the picker listing
        // regions in enum order; the label check confirms the right item was chosen.
        activity.findViewById(R.id.regionLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Regions.EU_WEST_1.ordinal());
        assertEquals("eu-west-1", ((TextView) activity.findViewById(R.id.regionTextView)).getText().toString());
        activity.findViewById(R.id.view_buckets_button).performClick();
        // With a bucket name entered, the screen finishes without showing a list, so the test
        // waits for that instead.
        await(activity::isFinishing);
        assertEquals("alpha", shadowOf(activity).getResultIntent().getStringExtra(CloudServersActivity.EXTRA_BUCKET_NAME));
    }

    @Test
    public void missingOrWrongSecretShowsItsError() throws Exception {
        Activity activity = open();
        EditText secret = activity.findViewById(R.id.editForSecretKey);
        enter(activity, "AKIDEXAMPLE", "", "");
        activity.findViewById(R.id.view_buckets_button).performClick();
        // This is checked with no await, so the empty-field error must be set synchronously,
        // before any request is sent.
        assertEquals(activity.getString(R.string.required_field), secret.getError().toString());

        enter(activity, "AKIDEXAMPLE", "wrong-secret", "");
        activity.findViewById(R.id.view_buckets_button).performClick();
        // The invalid-secret error arrives only after the server rejects the request, hence the
        // wait.
        await(() -> secret.getError() != null);
        assertEquals(activity.getString(R.string.aws_s3_secret_token_invalid), secret.getError().toString());
        // A rejected secret leaves the screen open for another attempt.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineListShowsItsErrorAndRetryListsAgain() throws Exception {
        Activity activity = open();
        enter(activity, "AKIDEXAMPLE", "right-secret", "");
        activity.findViewById(R.id.view_buckets_button).performClick();
        await(() -> activity.findViewById(R.id.buckets_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.buckets_recycler_view)).getAdapter().getItemCount() == 2);
        // With the server closed, the refresh request fails and the error layout should appear.
        server.close();
        activity.findViewById(R.id.refresh_button).performClick();
        await(() -> activity.findViewById(R.id.error_state_layout).getVisibility() == View.VISIBLE);

        // The new server may listen on a different endpoint, so the property is set again before
        // the retry.
        server = new S3Server(folder.getRoot(), Collections.singletonMap("AKIDEXAMPLE", "right-secret"));
        System.setProperty("aws.s3.endpoint", server.getEndpoint());
        activity.findViewById(R.id.retry_button).performClick();
        // Success shows as the error layout hidden and the refresh spinner stopped.
        await(() -> activity.findViewById(R.id.error_state_layout).getVisibility() == View.GONE
                && !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void forgettingRemovesSavedKeysAndTheMenuItem() throws Exception {
        Activity first = open();
        enter(first, "AKIDEXAMPLE", "right-secret", "");
        ((android.widget.CompoundButton) first.findViewById(R.id.save_credentials_switch)).setChecked(true);
        first.findViewById(R.id.view_buckets_button).performClick();
        await(() -> first.findViewById(R.id.buckets_recycler_view) != null);

        // A second screen reading the same app storage must come up with the saved access key
        // prefilled.
        Activity activity = open();
        assertEquals("AKIDEXAMPLE", ((EditText) activity.findViewById(R.id.editForAccessKey)).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu visibility is applied by posted work, so the looper is drained before the menu
        // item is read.
        ShadowLooper.idleMainLooper();
        assertTrue(toolbar.getMenu().findItem(R.id.forget_aws_credentials).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.forget_aws_credentials, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(toolbar.getMenu().findItem(R.id.forget_aws_credentials).isVisible());
        // The entry is read with an empty default, so a zero length passes whether the saved value
        // was removed or emptied.
        assertEquals(0, App.getInstance().getKeyValueStorage().getByteArray("6177735F6163636573735F6B6579", new byte[0]).length);
        // Forgetting the keys also clears the form on the open screen.
        assertEquals("", ((EditText) activity.findViewById(R.id.editForAccessKey)).getText().toString());
    }
}
