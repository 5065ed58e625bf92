package com.valmenex.termius.libtermius.sftp;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import sftp.model.SftpEntry;

/** Stand-in for the native SSH library's SFTP handle (its Java side), over a JSch SFTP channel; calls block. */
public class Sftp {
    private final ChannelSftp channel;

    public Sftp(ChannelSftp channel) {
        this.channel = channel;
    }

    public String getHome() throws IOException {
        try {
            return channel.getHome();
        } catch (SftpException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** The folder's entries, without "." and "..". */
    public List<SftpEntry> ls(String path) throws IOException {
        List<SftpEntry> entries = new ArrayList<>();
        try {
            for (Object item : channel.ls(path)) {
                ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) item;
                String name = entry.getFilename();
                if (!name.equals(".") && !name.equals("..")) {
                    entries.add(new SftpEntry(name, (path.endsWith("/") ? path : path + "/") + name,
                            entry.getAttrs().getSize(), entry.getAttrs().isDir(), entry.getAttrs().getMTime() * 1000L));
                }
            }
        } catch (SftpException e) {
            throw new IOException(e.getMessage(), e);
        }
        return entries;
    }

    public void mkdir(String path) throws IOException {
        try {
            channel.mkdir(path);
        } catch (SftpException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void rm(String path, boolean directory) throws IOException {
        try {
            if (directory) channel.rmdir(path);
            else channel.rm(path);
        } catch (SftpException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void rename(String path, String newPath) throws IOException {
        try {
            channel.rename(path, newPath);
        } catch (SftpException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public InputStream read(String path) throws IOException {
        try {
            return channel.get(path);
        } catch (SftpException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public OutputStream write(String path) throws IOException {
        try {
            return channel.put(path, ChannelSftp.OVERWRITE);
        } catch (SftpException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void close() {
        channel.disconnect();
    }
}
