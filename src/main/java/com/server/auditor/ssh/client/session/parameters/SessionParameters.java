package com.server.auditor.ssh.client.session.parameters;

/** Extra parameters of a session request, handed on unchanged. */
public class SessionParameters {
}
