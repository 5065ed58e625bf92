package com.server.auditor.ssh.client.models.properties;

/** A host's local terminal settings: the font size, or null for the default. */
public class LocalProperties {
    private Integer fontSize;

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }
}
