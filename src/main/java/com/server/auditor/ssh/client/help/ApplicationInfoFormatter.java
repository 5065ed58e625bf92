/*
 * Builds the help-desk text describing this device, its OS and app version, and the plan read from
 * the App storage. For a signed-in user it also adds the user id and the email from the App
 * singleton's API key.
 */
package com.server.auditor.ssh.client.help;

import android.content.Context;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import java.util.Locale;

public final class ApplicationInfoFormatter {
    private final ApplicationInfo applicationInfo;
    private final App storage;

    public ApplicationInfoFormatter(ApplicationInfo applicationInfo, App storage) {
        this.applicationInfo = applicationInfo;
        this.storage = storage;
    }

    // Brand and model, with the first letter upper-cased.
    private final String getDeviceName() {
        // The joining space keeps device at least one character long, so substring(0, 1) below
        // cannot fail even for empty brand and model; a null brand gives "Null ...".
        String device = this.applicationInfo.getDeviceBrand() + ' ' + this.applicationInfo.getDeviceModel();
        StringBuilder sb = new StringBuilder();
        String substring = device.substring(0, 1);
        // A fixed locale keeps the upper-casing the same whatever the device language is.
        Locale locale = Locale.ENGLISH;
        String upperCase = substring.toUpperCase(locale);
        sb.append(upperCase);
        String rest = device.substring(1);
        sb.append(rest);
        return sb.toString();
    }

    private final String getUserEmail() {
        String username;
        ApiKey apiKey = App.getInstance().getApiKey();
        if (apiKey != null) {
            username = apiKey.getUsername();
        } else {
            // Falls back to an empty email when no API key is stored, so the signed-in format
            // still gets a value.
            username = "";
        }
        return username;
    }

    public final String formatApplicationInfo(Context context) {
        String info;
        String osVersion = this.applicationInfo.getOsVersion();
        String deviceName = getDeviceName();
        String appVersion = this.applicationInfo.getAppVersion();
        String plan = this.storage.getPlan();
        String userEmail = getUserEmail();
        Integer userId = App.getInstance().getUserId();
        // A null user id selects the signed-out string with four arguments; the signed-in string
        // takes six, inserting the id and email between the app version and the plan.
        if (userId == null) {
            info = context.getString(R.string.helpdesk_application_info_not_auth_user, new Object[]{osVersion, deviceName, appVersion, plan});
        } else {
            info = context.getString(R.string.helpdesk_application_info_auth_user, new Object[]{osVersion, deviceName, appVersion, userId, userEmail, plan});
        }
        return info;
    }
}
