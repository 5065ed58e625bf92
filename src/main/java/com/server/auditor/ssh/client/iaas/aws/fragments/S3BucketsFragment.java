/*
 * Hosts the credentials screen as a child fragment. The factory stores the bucket-chosen callback,
 * and onViewCreated replaces the container with an AwsCredentialsFragment built from that
 * callback. onCreate fetches an AwsCredentialsViewModel scoped to the activity, so any fragment of
 * that activity that asks for the same class gets the same instance. A supervisor job lives as
 * long as this fragment and is cancelled in onDestroy.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.selection.callbacks.HostGroupCallback;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.SupervisorKt;
import timber.log.Timber;

public final class S3BucketsFragment extends Fragment {
    private AwsCredentialsViewModel viewModel;
    /**
     * This is set only through the factory, so a fragment the system recreates through its no-arg
     * constructor has it null and passes null on to AwsCredentialsFragment.
     */
    private HostGroupCallback bucketChosenListener;
    private final CompletableJob job = SupervisorKt.SupervisorJob(null);

    public static final class Factory {
        private Factory() {
        }

        public final S3BucketsFragment create(HostGroupCallback onBucketChosenListener) {
            S3BucketsFragment fragment = new S3BucketsFragment();
            fragment.setBucketChosenListener(onBucketChosenListener);
            return fragment;
        }
    }

    public static final Factory factory = new Factory();

    private void setBucketChosenListener(HostGroupCallback listener) {
        bucketChosenListener = listener;
    }

    private void showBucketsFragment() {
        // Any exception from building or committing the transaction is logged rather than
        // rethrown, which leaves the container without the credentials screen.
        try {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, AwsCredentialsFragment.factory.create(bucketChosenListener))
                    .commit();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // With no attached activity the view model stays null.
        if (activity != null) {
            viewModel = new ViewModelProvider(activity).get(AwsCredentialsViewModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.s3_buckets_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Passing null cancels the job with a default cancellation cause.
        job.cancel((java.util.concurrent.CancellationException) null);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showBucketsFragment();
    }
}
