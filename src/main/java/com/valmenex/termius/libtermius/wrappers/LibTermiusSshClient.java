/*
 * Wraps the native SshClient for one connection. connect registers a state listener on the options
 * and, once connected, runs the queued exec commands in order: each command gets its result, a
 * failed one tries its alternative chain, and the result listener decides whether the queue
 * continues, while a command that asks to close ends the connection. requestMetaData detects the
 * OS at most once per connection. Callbacks arrive on the library's thread, so fields read from
 * elsewhere are volatile or concurrent.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.valmenex.terminal.transport.ssh.listener.OnClientStateChangedListener;
import com.valmenex.termius.libtermius.SshClient;
import com.valmenex.termius.libtermius.wrappers.arch.ExecCommand;
import com.valmenex.termius.libtermius.wrappers.arch.OsDetectExecCommand;
import com.valmenex.termius.libtermius.wrappers.options.SshOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import core.lib.terminal.transport.impl.info.OsType;

/**
 * The SSH client over the native library: connects with the options, runs the queued exec
 * commands one after another (a command that fails runs its alternative), and learns the host's OS.
 * The library answers on its own thread.
 */
public class LibTermiusSshClient {

    static {
        // The native library must be loaded before any SshClient method runs, so it happens once
        // when this class is first used.
        System.loadLibrary("termius");
    }

    public interface OnExecCommandResultListener {
        /** Returns whether the queue goes on after this command. */
        boolean onResult(ExecCommand command);
    }

    private final SshOptions mSshOptions;
    private final SshClient mSshClient = new SshClient();
    /**
     * Every command sent, alternatives and OS detection included; copy-on-write lets readers copy
     * it while the library thread appends.
     */
    private final List<String> mHistoryCommands = new CopyOnWriteArrayList<>();
    private List<ExecCommand> mExecCommandsQueue = new ArrayList<>();
    private OnExecCommandResultListener mOnExecCommandResultListener;
    private OnClientStateChangedListener mOnClientStateChangedListener;
    private volatile OsType mOsType = OsType.Unknown;
    private volatile boolean mConnected;
    private boolean mOsRequested;

    public LibTermiusSshClient(SshOptions sshOptions) {
        mSshOptions = sshOptions;
    }

    public void setOnExecCommandResultListener(OnExecCommandResultListener listener) {
        mOnExecCommandResultListener = listener;
    }

    public void setExecCommandsQueue(List<ExecCommand> execCommandsQueue) {
        // Copied so that removing commands as they run leaves the caller's list untouched.
        mExecCommandsQueue = new ArrayList<>(execCommandsQueue);
    }

    public void setOnClientStateChangedListener(OnClientStateChangedListener listener) {
        mOnClientStateChangedListener = listener;
    }

    public void connect() {
        // Registered before connect so the first state change is seen; the outer listener is
        // notified before the queue starts.
        mSshOptions.setOnClientStateChangedListener(new OnClientStateChangedListener() {
            @Override
            public void onConnected() {
                mConnected = true;
                if (mOnClientStateChangedListener != null) mOnClientStateChangedListener.onConnected();
                // The queue starts only after login, as exec needs a connected session.
                executeNext();
            }

            @Override
            public void onDisconnected() {
                mConnected = false;
                if (mOnClientStateChangedListener != null) mOnClientStateChangedListener.onDisconnected();
            }

            @Override
            public void onFailed(Exception e) {
                mConnected = false;
                if (mOnClientStateChangedListener != null) mOnClientStateChangedListener.onFailed(e);
            }
        });
        mSshClient.connect(mSshOptions);
    }

    /** Opens a shell on the logged-in connection. */
    public void openShell(SshClient.IShellOptions shellOptions) {
        mSshClient.shell(shellOptions);
    }

    /** Opens an SFTP channel on the logged-in connection. */
    public void openSftp(SshClient.ISftpOptions sftpOptions) {
        mSshClient.sftp(sftpOptions);
    }

    public void close() {
        mSshClient.close();
    }

    public void dispose() {
        mSshClient.dispose();
    }

    public boolean isConnected() {
        return mConnected;
    }

    public List<String> getHistoryCommands() {
        return new ArrayList<>(mHistoryCommands);
    }

    public ConnectionLogger getLogger() {
        return mSshOptions.getConnectionLogger();
    }

    public OsType getOSType() {
        return mOsType;
    }

    /** A detected OS type is also kept with the host. */
    public void setOSType(OsType osType) {
        mOsType = osType;
        mSshOptions.keepOsType(osType);
    }

    /**
     * The host's metadata is its OS type: detected once per connection if no command has told it
     * yet, then the callback runs.
     */
    public void requestMetaData(Runnable callback) {
        // The callback runs at once when the OS is known, detection was already requested, or
        // there is no connection to run it on.
        if (mOsType != OsType.Unknown || mOsRequested || !mConnected) {
            callback.run();
            return;
        }
        mOsRequested = true;
        // The callback runs when detection ends, whatever its result.
        execute(new OsDetectExecCommand(), command -> callback.run());
    }

    private interface Completion {
        void onDone(ExecCommand command);
    }

    private void executeNext() {
        if (mExecCommandsQueue.isEmpty()) {
            return;
        }
        // Takes the head, so commands run in queue order, one at a time.
        execute(mExecCommandsQueue.remove(0), this::onCommandDone);
    }

    private void onCommandDone(ExecCommand command) {
        // With no result listener the queue always goes on.
        boolean goOn = mOnExecCommandResultListener == null || mOnExecCommandResultListener.onResult(command);
        // A command that closes the connection ends the queue even if the listener asked to
        // continue.
        if (command.closeAfterExecute()) {
            close();
        } else if (goOn) {
            executeNext();
        }
    }

    private void execute(ExecCommand command, Completion completion) {
        // Gives the command this client before it runs.
        command.setLibTermiusSshClient(this);
        mHistoryCommands.add(command.getCommand());
        mSshClient.exec(new SshClient.IExecOptions() {
            @Override
            public String getCommand() {
                return command.getCommand();
            }

            @Override
            public String getShortName() {
                return command.getShortName();
            }

            @Override
            public void onComplete(int status, byte[] data) {
                // A false response tries the alternative with the same completion, so completion
                // runs once, for the last command tried: if A fails and its alternative B
                // succeeds, completion gets B.
                if (!command.onResponse(status, mSshOptions.encodeMessage(data))) {
                    ExecCommand alternative = command.getAlternativeExecCommand();
                    if (alternative != null) {
                        execute(alternative, completion);
                        return;
                    }
                }
                completion.onDone(command);
            }

            @Override
            public void onError(int type, int code, String message) {
                // Errors are logged with the command's short name and end the command without
                // trying its alternative.
                getLogger().log(type, command.getShortName() + " " + message);
                command.onError(type, code, message);
                completion.onDone(command);
            }
        });
    }
}
