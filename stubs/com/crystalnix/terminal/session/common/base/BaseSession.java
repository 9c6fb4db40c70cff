package com.crystalnix.terminal.session.common.base;

/**
 * Stand-in for the terminal library's base of all sessions (that library is not served): a
 * session that can be closed.
 */
public abstract class BaseSession {

    public abstract void close();
}
