/*
 * Converts each kind of local database record (groups, hosts, tags, snippets, port-knocking
 * entries, identities, rules, SSH keys, proxies and known hosts) into its change-password API
 * model, with one nested converter class per type, each implementing
 * ApiAdapterAbstract.ConverterToApi. The seven converters from groups through rules return null
 * when the record has no positive server id, so only records the server already knows produce a
 * model. The SSH key, proxy and known-host converters have no such check and always build a model.
 * None of the converters hold state, so one instance can serve any number of calls.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import android.support.annotation.Nullable;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.database.models.PortKnockingDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.portknocking.PortKnockingChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagChangePasswordModel;

public class ChangePasswordConverters {

    public static class GroupConverter implements ApiAdapterAbstract.ConverterToApi<GroupDBModel,GroupChangePasswordModel> {

        @Nullable
        @Override
        public GroupChangePasswordModel toApiModel(GroupDBModel groupDBModel) {
            GroupChangePasswordModel groupChangePasswordModel = null;
            // A record whose server id is 0 or negative, for example -1, skips construction and
            // the method returns null, so callers receive null for such records and have to handle
            // it.
            if(groupDBModel.getIdOnServer()>0) {
                groupChangePasswordModel = new GroupChangePasswordModel(groupDBModel.getTitle(), groupDBModel.getIdOnServer());
            }
            return groupChangePasswordModel;
        }

    }

    public static class HostConverter implements ApiAdapterAbstract.ConverterToApi<HostDBModel,HostChangePasswordModel>{

        @Nullable
        @Override
        public HostChangePasswordModel toApiModel(HostDBModel hostDBModel) {
            HostChangePasswordModel hostChangePasswordModel = null;
            // The same positive-server-id rule as the group converter applies, so a host that is
            // not yet on the server yields null.
            if(hostDBModel.getIdOnServer()>0) {
                // Arguments are positional and must stay in the constructor's order: address,
                // title, OS type text, icon, server id, interaction date, backspace type, SSH
                // config id. getOsModelType() must be non-null, because toString() is called on it
                // directly.
                hostChangePasswordModel = new HostChangePasswordModel(hostDBModel.getAddress(),
                        hostDBModel.getTitle(),
                        hostDBModel.getOsModelType().toString(),
                        hostDBModel.getIcon(),
                        hostDBModel.getIdOnServer(),
                        hostDBModel.getInteractionDate(),
                        hostDBModel.getBackspaceType(),hostDBModel.getSshConfigId());
            }
            return hostChangePasswordModel;
        }

    }
    public static class TagConverter implements ApiAdapterAbstract.ConverterToApi<TagDBModel,TagChangePasswordModel>{

        @Nullable
        @Override
        public TagChangePasswordModel toApiModel(TagDBModel tagDBModel) {
            TagChangePasswordModel tagChangePasswordModel = null;
            if(tagDBModel.getIdOnServer()>0) {
                // Unlike most converters here, the whole tag record is passed in, and the cast
                // narrows the server id to int, so only ids within int range keep their value.
                tagChangePasswordModel = new TagChangePasswordModel(tagDBModel,
                        (int) tagDBModel.getIdOnServer());
            }
            return tagChangePasswordModel;
        }
    }
    public static class SnippetConverter implements ApiAdapterAbstract.ConverterToApi<SnippetDBModel,SnippetChangePasswordModel>{

        @Nullable
        @Override
        public SnippetChangePasswordModel toApiModel(SnippetDBModel snippetDBModel) {
            SnippetChangePasswordModel snippetChangePasswordModel = null;
            // Only the title, expression, close-after-run flag and server id are copied, and a
            // snippet without a positive server id gives null.
            if(snippetDBModel.getIdOnServer()>0) {
                snippetChangePasswordModel = new SnippetChangePasswordModel(snippetDBModel.getTitle(),
                        snippetDBModel.getExpression(),
                        snippetDBModel.getCloseAfterRunDefault(),
                        snippetDBModel.getIdOnServer());
            }
            return snippetChangePasswordModel;
        }
    }
    public static class PortKnockingConverter implements ApiAdapterAbstract.ConverterToApi<PortKnockingDBModel,PortKnockingChangePasswordModel>{

        @Nullable
        @Override
        public PortKnockingChangePasswordModel toApiModel(PortKnockingDBModel portKnockingDBModel) {
            PortKnockingChangePasswordModel portKnockingChangePasswordModel = null;
            // Port-knocking entries follow the same rule and copy only the title, expression and
            // server id.
            if(portKnockingDBModel.getIdOnServer()>0){
                portKnockingChangePasswordModel = new PortKnockingChangePasswordModel(portKnockingDBModel.getTitle(),
                        portKnockingDBModel.getExpression(),
                        portKnockingDBModel.getIdOnServer());
            }
            return portKnockingChangePasswordModel;
        }
    }
    public static class IdentityConverter implements ApiAdapterAbstract.ConverterToApi<IdentityDBModel,IdentityChangePasswordModel>{

        @Nullable
        @Override
        public IdentityChangePasswordModel toApiModel(IdentityDBModel identityDBModel) {
            IdentityChangePasswordModel identityChangePasswordModel = null;
            if(identityDBModel.getIdOnServer()>0){
                // Username, title, password and server id are passed in that order, and the
                // password is the value returned by getPassword() on the database record.
                identityChangePasswordModel = new IdentityChangePasswordModel(identityDBModel.getUsername(),
                        identityDBModel.getTitle(),
                        identityDBModel.getPassword(),
                        identityDBModel.getIdOnServer());
            }
            return identityChangePasswordModel;
        }

    }
    public static class RuleConverter implements ApiAdapterAbstract.ConverterToApi<RuleDBModel,RuleChangePasswordModel>{

        @Nullable
        @Override
        public RuleChangePasswordModel toApiModel(RuleDBModel ruleDBModel) {
            RuleChangePasswordModel ruleChangePasswordModel = null;
            if(ruleDBModel.getIdOnServer()>0){
                // Rules pass the whole record plus the server id without a cast, unlike the tag
                // and known-host converters.
                ruleChangePasswordModel = new RuleChangePasswordModel(ruleDBModel,
                        ruleDBModel.getIdOnServer());
            }
            return ruleChangePasswordModel;
        }

    }

    public static class SshKeyConverter implements ApiAdapterAbstract.ConverterToApi<SshKeyDBModel,SshKeyChangePasswordModel>{

        @Override
        public SshKeyChangePasswordModel toApiModel(SshKeyDBModel sshKeyDBModel) {
            // There is no server-id check here, so a model is built even when the id is 0 or
            // negative, and this converter never returns null.
            SshKeyChangePasswordModel sshKeyChangePasswordModel = new SshKeyChangePasswordModel(sshKeyDBModel,
                    sshKeyDBModel.getIdOnServer());
            return sshKeyChangePasswordModel;
        }
    }

    public static class ProxyConverter implements ApiAdapterAbstract.ConverterToApi<ProxyDBModel,ProxyChangePasswordModel>{

        @Override
        public ProxyChangePasswordModel toApiModel(ProxyDBModel proxyDBModel) {
            // Like the SSH key converter, this builds a new model for every proxy, whatever its
            // server id.
            return new ProxyChangePasswordModel(proxyDBModel,
                    proxyDBModel.getIdOnServer());
        }
    }

    public static class KnownHostConverter implements ApiAdapterAbstract.ConverterToApi<KnownHostsDBModel,KnownHostChangePasswordModel>{
        @Override
        public KnownHostChangePasswordModel toApiModel(KnownHostsDBModel knownHostsDBModel) {
            KnownHostChangePasswordModel knownHostChangePasswordModel =
                    new KnownHostChangePasswordModel(knownHostsDBModel,(int)knownHostsDBModel.getIdOnServer());
            return knownHostChangePasswordModel;
        }
    }

}
