package com.valmenex.termius.libtermius;

import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for the native SSH library's remote terminal (its Java side): the shell channel's input. */
public class RemoteTerminal {
    private final OutputStream input;

    RemoteTerminal(OutputStream input) {
        this.input = input;
    }

    /** Sends typed bytes to the shell; false when the channel is closed. */
    public boolean write(byte[] data) {
        try {
            input.write(data);
            input.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
