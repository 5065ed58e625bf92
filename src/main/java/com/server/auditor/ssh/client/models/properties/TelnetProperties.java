package com.server.auditor.ssh.client.models.properties;

/** A host's telnet terminal settings: the font size, or null for the default. */
public class TelnetProperties {
    private Integer fontSize;

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }
}
