package com.server.auditor.ssh.client.session.creators.transport.ssh.base;

import com.server.auditor.ssh.client.session.creators.session.base.TransportCreator;
import com.valmenex.termius.libtermius.ProxyOptions;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;

/** Makes SSH transports from one set of options; the proxy, if any, goes into those options. */
public abstract class SshTransportCreator<T> implements TransportCreator<T> {
    protected final SshOptions mSshOptions;

    public SshTransportCreator(SshOptions sshOptions) {
        mSshOptions = sshOptions;
    }

    public void setProxy(ProxyOptions proxy) {
        mSshOptions.setProxyOptions(proxy);
    }
}
