package com.vallalia.net;

import com.vallalia.model.response.BaseResult;

import java.io.Serializable;

/**
 * A request kind: its name on the server, the class its reply is parsed into, the task type that
 * sends it (NetworkManager picks the task by this code) and its default progress text.
 */
public interface IServiceMap extends Serializable {

    String getDesc();

    Class<? extends BaseResult> getClazz();

    int getCode();

    String getProgressMessage(IServiceMap serviceMap);

    /** The constant's own name (the keys are enums). */
    String name();
}
