package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.database.models.SnippetDBModel;

/** A snippet as the lists and events see it. */
public class SnippetItem {
    private final SnippetDBModel model;

    public SnippetItem(SnippetDBModel model) {
        this.model = model;
    }

    /** The snippet's row id in the local database. */
    public long getId() {
        return model.getIdInDatabase();
    }

    public String getTitle() {
        return model.getTitle();
    }

    public String getScript() {
        return model.getExpression();
    }
}
