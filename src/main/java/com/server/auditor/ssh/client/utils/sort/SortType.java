package com.server.auditor.ssh.client.utils.sort;

/**
 * The orders a list can be sorted in; stored by name.
 */
public enum SortType {
    ByName, ByDate
}
