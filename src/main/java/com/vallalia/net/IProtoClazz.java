package com.vallalia.net;

import com.squareup.wire.Message;

/** A request kind whose reply may come as protobuf: the wire message class, or null for JSON. */
public interface IProtoClazz {

    Class<? extends Message> getProtoClazz();
}
