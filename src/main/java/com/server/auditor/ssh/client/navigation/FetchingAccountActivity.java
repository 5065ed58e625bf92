/*
 * The screen shown while account data is being fetched, acting as the passive view for
 * FetchingAccountViewModel. onCreate gets the view model through ViewModelProvider, so the same
 * presenter survives configuration changes, and then calls create. In turn, create makes this
 * activity observe the bulk-account status. Each status change goes back to the presenter. The
 * presenter then chooses a progress, failure or offline fragment, or finishes the activity with a
 * result for the caller.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;

public final class FetchingAccountActivity extends TransparentStatusBarActivity implements FetchingAccountContract.MainView {
    private FetchingAccountContract presenter;

    @Override
    public void showProgress() {
        // Each state swaps out whatever fragment is in the container with a fade, so only one
        // state fragment is shown at a time.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
                .replace(R.id.fragment_container, new ProgressFragment()).commit();
    }

    @Override
    public void observeBulkAccountResult(LiveData<String> liveData) {
        // The observation is bound to this activity's lifecycle, so updates arrive only while it
        // is active and stop when it is destroyed.
        liveData.observe(this, status -> presenter.onBulkAccountResultChanged(status));
    }

    @Override
    public void showFailure() {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
                .replace(R.id.fragment_container, new FailureFragment()).commit();
    }

    @Override
    public void showOffline() {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
                .replace(R.id.fragment_container, new FetchingAccountOfflineFragment()).commit();
    }

    @Override
    public void finishSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finishCanceled() {
        // The caller can tell a canceled finish from the RESULT_OK one by the result code.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter instead of super, so the default finish does not happen here.
        presenter.onBackStack();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fetching_account_activity_layout);
        FetchingAccountContract fetchingAccountContract = new ViewModelProvider(this).get(FetchingAccountViewModel.class);
        this.presenter = fetchingAccountContract;
        fetchingAccountContract.create(this);
    }
}
