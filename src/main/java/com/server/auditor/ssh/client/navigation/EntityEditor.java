/*
 * Hosts the chain-hosts editing navigation graph. It passes the launch intent's extras to the
 * graph as start arguments, and the launching intent may choose the status bar theme.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.server.auditor.ssh.client.R;

public final class EntityEditor extends TransparentStatusBarActivity {

    public static final Factory factory = new Factory();
    private NavController navController;

    public static final class Factory {
        private Factory() {
        }
    }

    @Override
    protected int getStatusBarTheme() {
        int statusBarTheme = super.getStatusBarTheme();
        Intent intent = getIntent();
        if (intent != null) {
            // An int extra named "extraTheme" overrides the base theme. Without that extra,
            // getIntExtra falls back to the base value.
            return intent.getIntExtra("extraTheme", statusBarTheme);
        }
        return statusBarTheme;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        super.onCreate(bundle);
        setContentView(R.layout.activity_entity_editor);
        NavController controller = Navigation.findNavController(this, R.id.entity_edit_content);
        this.navController = controller;
        // The graph gets the intent extras as its start arguments, or null when the intent carried
        // none.
        controller.setGraph(R.xml.chain_hosts_flow, extras);
    }
}
