/*
 * Navigation arguments that carry one required AuthResponseModel under the key
 * "authResponseModel". The constructor is private, so fromBundle is the only way to create an
 * instance. fromBundle either stores a non-null model or throws, so every instance carries a
 * model.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import java.io.Serializable;
import java.util.HashMap;

public class TeamSetupRequestArgs implements NavArgs {
    private final HashMap values;

    private TeamSetupRequestArgs() {
        this.values = new HashMap();
    }

    public static TeamSetupRequestArgs fromBundle(Bundle bundle) {
        TeamSetupRequestArgs teamSetupRequestArgs = new TeamSetupRequestArgs();
        // Sets the bundle to this app's class loader so the stored model can be unparcelled; a
        // default loader may be unable to find app classes.
        bundle.setClassLoader(TeamSetupRequestArgs.class.getClassLoader());
        if (!bundle.containsKey("authResponseModel")) {
            throw new IllegalArgumentException("Required argument \"authResponseModel\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(AuthResponseModel.class) || Serializable.class.isAssignableFrom(AuthResponseModel.class)) {
            AuthResponseModel authResponseModel = (AuthResponseModel) bundle.get("authResponseModel");
            // A key that is present but holds null is rejected, just as a missing key is.
            if (authResponseModel == null) {
                throw new IllegalArgumentException("Argument \"authResponseModel\" is marked as non-null but was passed a null value.");
            }
            teamSetupRequestArgs.values.put("authResponseModel", authResponseModel);
            return teamSetupRequestArgs;
        } else {
            throw new UnsupportedOperationException(AuthResponseModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    public AuthResponseModel getAuthResponseModel() {
        return (AuthResponseModel) this.values.get("authResponseModel");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TeamSetupRequestArgs teamSetupRequestArgs = (TeamSetupRequestArgs) obj;
        if (this.values.containsKey("authResponseModel") != teamSetupRequestArgs.values.containsKey("authResponseModel")) {
            return false;
        }
        // Compares the models with their own equals, and two null models count as equal.
        if (getAuthResponseModel() == null ? teamSetupRequestArgs.getAuthResponseModel() == null : getAuthResponseModel().equals(teamSetupRequestArgs.getAuthResponseModel())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // For example, a model that hashes to 5 gives 36, and a null model gives 31.
        return 31 + (getAuthResponseModel() != null ? getAuthResponseModel().hashCode() : 0);
    }

    public String toString() {
        return "TeamSetupRequestArgs{authResponseModel=" + getAuthResponseModel() + "}";
    }
}
