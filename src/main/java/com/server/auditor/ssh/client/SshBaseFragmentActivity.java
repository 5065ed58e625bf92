package com.server.auditor.ssh.client;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens that carry their own toolbar in their layout. */
public class SshBaseFragmentActivity extends AppCompatActivity {

    protected void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
    }
}
