package com.ctrip.implus.lib.model.message;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public abstract class MessageContent {
    public void serialMessageContent() {
        throw new UnsupportedOperationException("TODO"); // messageEntity.setContent(messageContent.serialMessageContent());
    }
}
