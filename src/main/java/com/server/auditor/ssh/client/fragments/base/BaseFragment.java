package com.server.auditor.ssh.client.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens hosted in a container activity.
 */
public class BaseFragment extends Fragment {
    /** Prepares the inflated content view and returns the view the fragment shows. */
    protected View setupView(View view) {
        return view;
    }

    /** Puts the content view into the given frame layout, below the given top margin. */
    protected View wrapContentView(View content, int frameLayoutRes, int topMarginRes) {
        ViewGroup frame = (ViewGroup) LayoutInflater.from(content.getContext()).inflate(frameLayoutRes, null, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = getResources().getDimensionPixelSize(topMarginRes);
        frame.addView(content, params);
        return frame;
    }

    /** Binds the screen's views once they exist. */
    protected void initViews() {
    }

    /** Sets up the host activity's floating buttons for this screen. */
    protected void configureFloatingButtons() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        configureFloatingButtons();
    }
}
