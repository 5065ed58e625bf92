package com.valmenex.terminal.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.lib.terminal.transport.impl.info.OsType;

/**
 * Stand-in for the terminal library's OS parser: reads the output of the OS detection script
 * (uname, then on Linux the release files) into an OS type.
 */
public final class OsTypeParser {
    private static final Pattern RELEASE_ID = Pattern.compile("(?m)(?:^|\\s|\")id=\"?([a-z0-9._-]+)");

    private OsTypeParser() {
    }

    public static OsType parseOsType(String response) {
        if (response == null) return OsType.Unknown;
        String text = response.trim().toLowerCase(Locale.ROOT);
        if (text.startsWith("darwin")) return OsType.OSX;
        if (text.startsWith("freebsd")) return OsType.FreeBSD;
        if (text.startsWith("netbsd")) return OsType.NetBSD;
        if (text.startsWith("openbsd")) return OsType.OpenBSD;
        if (text.contains("routeros") || text.contains("mikrotik")) return OsType.RouterOS;
        if (!text.startsWith("linux")) return OsType.Unknown;
        Matcher id = RELEASE_ID.matcher(text);
        String distribution = id.find() ? id.group(1) : "";
        switch (distribution) {
            case "ubuntu": return OsType.Ubuntu;
            case "debian": return OsType.Debian;
            case "raspbian": return OsType.Raspbian;
            case "neon": return OsType.Kde;
            case "centos": return OsType.CentOS;
            case "rhel": return OsType.RedHat;
            case "fedora": return OsType.Fedora;
            case "gentoo": return OsType.Gentoo;
            case "mageia": return OsType.Mageia;
            case "arch": return OsType.Arch;
            default: return distribution.contains("suse") || distribution.equals("sles") ? OsType.Suse : OsType.Linux;
        }
    }
}
