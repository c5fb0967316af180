// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.packet;

/**
 * A stream-level error the server sent before closing the stream.
 */
public class StreamError {
    public enum Condition {
        bad_format, bad_namespace_prefix, conflict, connection_timeout, host_gone, host_unknown,
        improper_addressing, internal_server_error, invalid_from, invalid_namespace, invalid_xml,
        not_authorized, not_well_formed, policy_violation, remote_connection_failed, reset,
        resource_constraint, restricted_xml, see_other_host, system_shutdown, undefined_condition,
        unsupported_encoding, unsupported_feature, unsupported_stanza_type, unsupported_version;

        public static Condition fromString(String string) {
            return Condition.valueOf(string.replace('-', '_'));
        }
    }

    private final Condition condition;
    private final String text;

    public StreamError(Condition condition, String text) {
        this.condition = condition;
        this.text = text;
    }

    public Condition getCondition() {
        return condition;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return condition + (text == null ? "" : ": " + text);
    }
}
