package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.models.properties.ConnectionProperties;

import java.io.Serializable;

/** A connection that the app opens, with the SSH settings it connects with. */
public abstract class BaseConnection implements Serializable {
    public abstract ConnectionProperties getSshProperties();
}
