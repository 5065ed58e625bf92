package com.server.auditor.ssh.client.profiles;

/** How a terminal session is shown: its font size, or null for the default. */
public class SessionProfile {
    private final Integer fontSize;

    public SessionProfile(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public Integer getFontSize() {
        return fontSize;
    }
}
