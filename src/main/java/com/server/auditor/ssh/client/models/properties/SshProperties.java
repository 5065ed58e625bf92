/*
 * Changeable SSH settings for one connection. The boxed port and font size let null stand for not
 * set, while agent forwarding is false until it is set.
 */
package com.server.auditor.ssh.client.models.properties;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.valmenex.termius.libtermius.ProxyOptions;

/** A host's SSH settings: port, credentials, key, agent forwarding and proxy. */
public class SshProperties {
    /**
     * Null when no port has been set; nothing here picks a default.
     */
    private Integer port;
    private String user;
    private String password;
    private SshKeyDBModel sshKey;
    /**
     * Primitive, so a new instance starts with it off.
     */
    private boolean useAgentForwarding;
    private ProxyOptions proxy;
    private Integer fontSize;

    public SshProperties() {
    }

    /**
     * Copies every field, but sshKey and proxy are references, so the copy and the source share
     * those objects; setting a field on the copy doesn't touch the source.
     */
    public SshProperties(SshProperties other) {
        port = other.port;
        user = other.user;
        password = other.password;
        sshKey = other.sshKey;
        useAgentForwarding = other.useAgentForwarding;
        proxy = other.proxy;
        fontSize = other.fontSize;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public SshKeyDBModel getSshKey() {
        return sshKey;
    }

    public void setSshKey(SshKeyDBModel sshKey) {
        this.sshKey = sshKey;
    }

    public boolean isUseAgentForwarding() {
        return useAgentForwarding;
    }

    public void setUseAgentForwarding(boolean useAgentForwarding) {
        this.useAgentForwarding = useAgentForwarding;
    }

    public ProxyOptions getProxy() {
        return proxy;
    }

    public void setProxy(ProxyOptions proxy) {
        this.proxy = proxy;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }
}
