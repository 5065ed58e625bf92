/*
 * Stores team avatar images as files under the app cache directory, one file per team id. Every
 * public method resolves the path through avatarFile, which creates the cache folder if it is
 * missing. saveAvatar writes a file only when none exists, and the getters return a file Uri or
 * null.
 */
package com.server.auditor.ssh.client.support;

import android.net.Uri;

import com.valmenex.terminal.utils.logging.reporting.CrashReporter;
import com.server.auditor.ssh.client.app.TermiusApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TeamAvatarCache {

    public static final Companion Companion = new Companion();

    /**
     * The path is cacheDir/termius_team_avatars/<teamId>.jpg, so team 42 maps to 42.jpg.
     */
    private File avatarFile(int teamId) {
        File file = cacheDirectory();
        return new File(file, fileName(teamId));
    }

    private String fileName(int teamId) {
        return teamId + ".jpg";
    }

    private File cacheDirectory() {
        File cacheDir = TermiusApplication.getTermiusAppContext().getCacheDir();
        File file = new File(cacheDir, "termius_team_avatars");
        if (!file.exists()) {
            // The return value of mkdir is ignored, so if creation fails the later file operations
            // fail or find nothing.
            file.mkdir();
        }

        return file;
    }

    public final void clearCache() {
        File[] files = cacheDirectory().listFiles();
        // listFiles returns null when the directory cannot be listed, and in that case nothing is
        // deleted.
        if (files == null) {
            return;
        }

        for (File file : files) {
            // Only direct entries are deleted and the delete results are ignored. The directory
            // itself is kept.
            file.delete();
        }
    }

    public final boolean hasAvatar(int teamId) {
        File avatarFile = avatarFile(teamId);
        return avatarFile.exists();
    }

    public final Uri getAvatarUri(int teamId) {
        File avatarFile = avatarFile(teamId);
        if (avatarFile.exists()) {
            return Uri.fromFile(avatarFile);
        }

        return null;
    }

    /**
     * Unlike getAvatarUri, this also rejects zero-length files, such as the empty file saveAvatar
     * leaves when avatarData is null.
     */
    public final Uri getNonEmptyAvatarUri(int teamId) {
        File avatarFile = avatarFile(teamId);
        if (avatarFile.exists() && avatarFile.length() > 0) {
            return Uri.fromFile(avatarFile);
        }

        return null;
    }

    public final Uri saveAvatar(int teamId, byte[] avatarData) {
        File avatarFile = avatarFile(teamId);

        try {
            // createNewFile returns false when the file already exists, so an existing avatar is
            // never overwritten and null is returned.
            boolean isNewCreated = avatarFile.createNewFile();
            if (isNewCreated) {
                FileOutputStream fos = null;
                if (avatarData != null) {
                    fos = new FileOutputStream(avatarFile);
                    try {
                        fos.write(avatarData);
                        fos.flush();
                        fos.close();
                    } catch (IOException writeException) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                        // The partial file is removed so that hasAvatar does not report a broken
                        // avatar. The exception is then rethrown and handled by the outer catch.
                        avatarFile.delete();
                        throw writeException;
                    }

                    return Uri.fromFile(avatarFile);
                }
            }
        } catch (IOException exception) {
            // Any IOException, from creating or writing the file, is reported here and the method
            // returns null.
            CrashReporter.report(exception);
        }
        return null;
    }

    public static final class Companion {

        private Companion() {

        }

    }
}
