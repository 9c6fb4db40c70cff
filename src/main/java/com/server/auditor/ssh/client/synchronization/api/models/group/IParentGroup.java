package com.server.auditor.ssh.client.synchronization.api.models.group;

/**
 * A group payload that knows its own id and its parent group's.
 */
public interface IParentGroup {

    Long currentId();

    Long parentGroupId();
}
