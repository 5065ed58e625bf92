package com.server.auditor.ssh.client.os;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * The operating system stored with a host (by its lower-case name), or a group, and the icon that
 * shows it.
 */
public enum OsModelType {
    ANDROID, UBUNTU, OSX, REDHAT, CENTOS, FEDORA, DEBIAN, GENTOO, MAGEIA, ARCH, FREEBSD, NETBSD,
    OPENBSD, SUSE, RASPBIAN, LINUX, KDE, ROUTEROS, NONE, GROUP;

    /** An unknown or empty name gives NONE. */
    public static OsModelType from(String osName) {
        for (OsModelType type : values()) {
            if (type.name().equalsIgnoreCase(osName)) {
                return type;
            }
        }
        return NONE;
    }

    public HostDialogData getHostDialogData() {
        return HostDialogData.valueOf(name().toLowerCase(Locale.ROOT));
    }

    public Drawable getIcon(Context context) {
        return OsIcons.factory.getOsDrawable(getHostDialogData(), context);
    }

    public enum HostDialogData {
        android, ubuntu, osx, redhat, centos, fedora, debian, gentoo, mageia, arch, freebsd, netbsd,
        openbsd, suse, raspbian, linux, kde, routeros, none, group
    }
}
