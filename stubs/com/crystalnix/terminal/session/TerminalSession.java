package com.crystalnix.terminal.session;

import com.crystalnix.terminal.session.common.base.BaseSession;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import timber.log.Timber;

/**
 * Stand-in for the terminal library's terminal session (that library is not served): sends what
 * is typed to the input of the shell it is given.
 */
public class TerminalSession extends BaseSession {
    private final OutputStream shellInput;

    public TerminalSession(OutputStream shellInput) {
        this.shellInput = shellInput;
    }

    public void write(String data) {
        try {
            shellInput.write(data.getBytes(Charset.forName("UTF-8")));
            shellInput.flush();
        } catch (IOException e) {
            Timber.w(e, "terminal write failed");
        }
    }

    @Override
    public void close() {
        try {
            shellInput.close();
        } catch (IOException e) {
            Timber.w(e, "terminal close failed");
        }
    }
}
