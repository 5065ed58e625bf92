/*
 * Static fallback implementations for some ISshOptions methods. Each takes the options instance as
 * its first argument, none of them reads it, and each returns a fixed value or does nothing.
 */
package com.valmenex.termius.libtermius;

import java.nio.charset.StandardCharsets;

public final class SshOptionsDefaults {

    /**
     * Decodes the bytes as UTF-8. This String constructor replaces malformed input instead of
     * throwing, so the catch mainly handles a null array, which yields an empty string.
     */
    public static String encodeMessage(SshClient.ISshOptions options, byte[] data) {
        try {
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e){
            return "";
        }
    }

    public static boolean autoDisconnect(SshClient.ISshOptions options) {
        return false;
    }

    public static boolean enableCompression(SshClient.ISshOptions options) {
        return false;
    }

    public static void onError(SshClient.ISshOptions options, int type, int code, String message) {
        return;
    }

    public static void onSessionInfo(SshClient.ISshOptions options, SshSessionInfo sshSessionInfo) {}

    public static boolean showSessionInfo(SshClient.ISshOptions options) {
        return false;
    }
}
