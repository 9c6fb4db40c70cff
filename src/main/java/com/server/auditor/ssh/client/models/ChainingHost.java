package com.server.auditor.ssh.client.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts a connection jumps through, in order, before it reaches its own host.
 */
public class ChainingHost {

    private final List<Host> hostList = new ArrayList<>();

    public List<Host> getHostList() {
        return hostList;
    }

    /**
     * The hosts' titles (their addresses where untitled), in order; empty for no hosts.
     */
    public String getHeader() {
        List<String> names = new ArrayList<>();
        for (Host host : hostList) {
            names.add(TextUtils.isEmpty(host.getTitle()) ? host.getHost() : host.getTitle());
        }
        return TextUtils.join(", ", names);
    }
}
