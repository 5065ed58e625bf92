/*
 * Immutable value holding the OS version, app version, device brand and device model, with
 * value-based equals, hashCode and toString. The no-argument constructor fills every field through
 * the mask constructor. That constructor picks, for each field, either the passed argument or a
 * value from Build, or a fixed string for the app version. ApplicationInfoFormatter reads the
 * fields through the getters.
 */
package com.server.auditor.ssh.client.help;

import android.os.Build;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApplicationInfo {
    private final String appVersion;
    private final String deviceBrand;
    private final String deviceModel;
    private final String osVersion;

    public ApplicationInfo() {
        // Mask 15 sets bits 1, 2, 4 and 8, so all four null arguments are replaced: release, brand
        // and model come from Build, and the app version comes from the fixed string.
        this(null, null, null, null, 15, null);
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getDeviceBrand() {
        return this.deviceBrand;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    /**
     * Stores the arguments as given, nulls included; string concatenation later prints a null
     * field as the text "null".
     */
    public ApplicationInfo(String osVersion, String appVersion, String deviceBrand, String deviceModel) {
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.deviceBrand = deviceBrand;
        this.deviceModel = deviceModel;
    }

    // Each bit of the mask replaces the matching argument with the current device's value.
    public ApplicationInfo(String osVersion, String appVersion, String deviceBrand, String deviceModel, int mask, DefaultConstructorMarker marker) {
        // Bit 1 picks the OS version, 2 the app version, 4 the brand and 8 the model. For example,
        // mask 5 (1+4) takes the release and brand from Build but keeps the given app version and
        // model. The marker argument is not read.
        this((mask & 1) != 0 ? Build.VERSION.RELEASE : osVersion, (mask & 2) != 0 ? "5.6.3" : appVersion, (mask & 4) != 0 ? Build.BRAND : deviceBrand, (mask & 8) != 0 ? Build.MODEL : deviceModel);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApplicationInfo)) {
            return false;
        }
        ApplicationInfo applicationInfo = (ApplicationInfo) obj;
        // Objects.equals is null-safe, so two null fields count as equal. Fields are compared in the
        // same order they are hashed.
        if (!Objects.equals(this.osVersion, applicationInfo.osVersion)) {
            return false;
        }
        if (!Objects.equals(this.appVersion, applicationInfo.appVersion)) {
            return false;
        }
        if (!Objects.equals(this.deviceBrand, applicationInfo.deviceBrand)) {
            return false;
        }
        if (!Objects.equals(this.deviceModel, applicationInfo.deviceModel)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String osVersion = this.osVersion;
        int modelHash = 0;
        // Computes ((os*31 + app)*31 + brand)*31 + model, with a null field counting as 0, so
        // instances that are equal under equals hash alike; int overflow simply wraps.
        int osHash = (osVersion == null ? 0 : osVersion.hashCode()) * 31;
        String appVersion = this.appVersion;
        int appHash = (osHash + (appVersion == null ? 0 : appVersion.hashCode())) * 31;
        String deviceBrand = this.deviceBrand;
        int brandHash = (appHash + (deviceBrand == null ? 0 : deviceBrand.hashCode())) * 31;
        String deviceModel = this.deviceModel;
        if (deviceModel != null) {
            modelHash = deviceModel.hashCode();
        }
        return brandHash + modelHash;
    }

    @Override
    public String toString() {
        return "ApplicationInfo(osVersion=" + this.osVersion + ", appVersion=" + this.appVersion + ", deviceBrand=" + this.deviceBrand + ", deviceModel=" + this.deviceModel + ')';
    }
}
