// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smack.parsing;

/**
 * A stanza that could not be parsed: its raw text and the exception parsing raised.
 */
public class UnparsablePacket {
    private final CharSequence content;
    private final Exception parsingException;

    public UnparsablePacket(CharSequence content, Exception parsingException) {
        this.content = content;
        this.parsingException = parsingException;
    }

    public CharSequence getContent() {
        return content;
    }

    public Exception getParsingException() {
        return parsingException;
    }
}
