// Stand-in for the terminal library's SSH key types: the four types that the key generator offers.
package com.valmenex.terminal.transport.ssh.keys;

public enum KeysType {
    RSA,
    DSA,
    ECDSA,
    ED25519
}
