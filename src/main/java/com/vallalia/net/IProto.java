package com.vallalia.net;

import com.squareup.wire.Message;
import com.vallalia.model.response.BaseResult;

/** A result class that is built from a parsed protobuf message instead of JSON. */
public interface IProto {

    BaseResult newJsonBean(Message message);
}
