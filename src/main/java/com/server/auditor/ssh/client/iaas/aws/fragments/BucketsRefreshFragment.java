/*
 * Lists the S3 buckets reachable with the keys held in the activity-shared
 * AwsCredentialsViewModel. On each resume it hands the secret key, the access key and the region
 * to BucketsListPresenter; the SDK's default region is used when none is set. The presenter loads
 * and calls back into showProgress, showBuckets, showEmptyState or showError, and onPause cancels
 * the load. All four views go through one showState switch over the swipe spinner and the empty
 * and error layouts. The static methods serve the listener classes.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.regions.Regions;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.HostItemModel;
import com.server.auditor.ssh.client.fragments.hostngroups.HostListCallbacks;
import com.server.auditor.ssh.client.fragments.hostngroups.selection.callbacks.HostGroupCallback;
import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

/**
 * The buckets that the entered keys reach; a tapped bucket goes to the callback. Swipe or the
 * empty state's button reloads, the error state's button retries, and the menu forgets the keys.
 */
public final class BucketsRefreshFragment extends Fragment implements AwsBucketsContract.AwsBucketsContractView, HostListCallbacks {
    /**
     * Set only through newInstance. A fragment recreated by the system has it null, and bucket
     * taps then do nothing.
     */
    private HostGroupCallback callback;
    private AwsCredentialsViewModel viewModel;
    /**
     * Created with the fragment and bound to it in onCreate.
     */
    private final BucketsListPresenter presenter = new BucketsListPresenter();
    private final BucketsAdapter adapter = new BucketsAdapter(this);

    public static BucketsRefreshFragment newInstance(HostGroupCallback callback) {
        BucketsRefreshFragment fragment = new BucketsRefreshFragment();
        fragment.callback = callback;
        return fragment;
    }

    public static void refreshBuckets(BucketsRefreshFragment fragment) {
        fragment.presenter.onRefresh();
    }

    /** Forgets the kept keys and goes back to the credentials screen. */
    public static void onForgetConfirmed(BucketsRefreshFragment fragment, DialogInterface dialogInterface, int which) {
        // Clearing also empties the shared LiveData, so the credentials screen that replaces this
        // one starts blank.
        dialogInterface.dismiss();
        fragment.viewModel.clearAwsCredentials();
        fragment.getParentFragmentManager().beginTransaction()
                .replace(R.id.container, S3BucketsFragment.factory.create(fragment.callback)).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the credentials screen and this list share one model.
        viewModel = new ViewModelProvider(requireActivity()).get(AwsCredentialsViewModel.class);
        presenter.create(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aws_buckets_layout, container, false);
        RecyclerView list = view.findViewById(R.id.buckets_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(new BucketsRefreshListener(this));
        view.findViewById(R.id.refresh_button).setOnClickListener(new BucketsRefreshClickListener(this));
        view.findViewById(R.id.retry_button).setOnClickListener(new BucketsRetryClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String region = viewModel.getRegionLiveData().getValue();
        // The secret key goes first and the access key id second, matching the presenter's
        // onResume(key, keyId, regionName).
        presenter.onResume(viewModel.getSecretKeyLiveData().getValue(), viewModel.getAccessKeyLiveData().getValue(),
                TextUtils.isEmpty(region) ? Regions.DEFAULT_REGION.getName() : region);
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.aws_import_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.forget_aws_credentials) {
            // Other items return false so the host activity or other fragments can handle them.
            return false;
        }
        AwsCredentialsDialogs.showForgetDialog(requireContext(), new BucketsDialogClickListener(this));
        return true;
    }

    /**
     * Sets all three indicators together. showBuckets passes all false, which hides the spinner
     * and both layouts; showProgress turns on only the spinner.
     */
    private void showState(boolean refreshing, boolean empty, boolean error) {
        ((SwipeRefreshLayout) requireView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(refreshing);
        requireView().findViewById(R.id.empty_state_layout).setVisibility(empty ? View.VISIBLE : View.GONE);
        requireView().findViewById(R.id.error_state_layout).setVisibility(error ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBuckets(List<? extends HostBucketWrapper> buckets) {
        // The list is rebuilt from scratch and redrawn with a full notify.
        adapter.getItems().clear();
        for (HostBucketWrapper bucket : buckets) {
            adapter.getItems().add(new BucketsAdapter.BucketItem(bucket));
        }
        adapter.notifyDataSetChanged();
        showState(false, false, false);
    }

    @Override
    public void showProgress() {
        showState(true, false, false);
    }

    @Override
    public void showEmptyState() {
        // Clearing the items keeps old buckets from staying visible under the empty state.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        showState(false, true, false);
    }

    @Override
    public void showError() {
        showState(false, false, true);
    }

    @Override
    public void onItemClick(int position, HostItemModel model) {
        if (callback != null) {
            // position indexes the adapter's current items, the ones from the last showBuckets.
            callback.onHostBucketSelected(adapter.getItems().get(position).getWrapper());
        }
    }

    @Override
    public boolean onItemCheckClick(int position, HostItemModel model) {
        // Check taps and long clicks are ignored; false reports them as unhandled.
        return false;
    }

    @Override
    public boolean onItemLongClick(int position, Point point, HostItemModel model) {
        return false;
    }
}
