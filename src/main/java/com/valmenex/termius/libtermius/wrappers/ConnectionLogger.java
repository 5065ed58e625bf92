package com.valmenex.termius.libtermius.wrappers;

import java.util.ArrayList;
import java.util.List;

/** The log of one connection: what the SSH client reported while connecting and running. */
public class ConnectionLogger {

    public static final class Entry {
        public final int level;
        public final String message;

        Entry(int level, String message) {
            this.level = level;
            this.message = message;
        }
    }

    private final List<Entry> mLogs = new ArrayList<>();

    public synchronized void log(int level, String message) {
        mLogs.add(new Entry(level, message));
    }

    public synchronized List<Entry> getLogs() {
        return new ArrayList<>(mLogs);
    }
}
