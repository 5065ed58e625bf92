/*
 * Factory used by ExecSessionHelper. It stores one command and an SshOptions and builds an
 * ExecSessionTransport from them on each create call.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.valmenex.termius.libtermius.wrappers.arch.ExecCommand;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;
import com.server.auditor.ssh.client.session.creators.transport.ssh.base.SshTransportCreator;

public class ExecTransportCreator extends SshTransportCreator<ExecSessionTransport> {
    private ExecCommand mCommand;

    public ExecTransportCreator(ExecCommand execCommand, SshOptions sshOptions) {
        super(sshOptions);

        mCommand = execCommand;
    }

    @Override
    public ExecSessionTransport create() {
        // Each call returns a new transport with its own client, and all of them share the same
        // options and command.
        return new ExecSessionTransport(mSshOptions, mCommand);
    }
}
