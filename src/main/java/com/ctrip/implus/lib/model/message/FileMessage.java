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

public class FileMessage {
    public static String getFileName() {
        throw new UnsupportedOperationException("TODO"); // ((FileMessage) content).setFileName(((FileMessage) currentMessage.getContent()).getFileName());
    }
    public static String getExt() {
        throw new UnsupportedOperationException("TODO"); // ((FileMessage) content).setExt(((FileMessage) currentMessage.getContent()).getExt());
    }
    public static String getFilePath() {
        throw new UnsupportedOperationException("TODO"); // ((FileMessage) content).setFilePath(((FileMessage) currentMessage.getContent()).getFilePath());
    }
    public static int getFileSize() {
        throw new UnsupportedOperationException("TODO"); // ((FileMessage) content).setFileSize(((FileMessage) currentMessage.getContent()).getFileSize());
    }
    public static String getFileUrl() {
        throw new UnsupportedOperationException("TODO"); // ((FileMessage) content).setFileUrl(((FileMessage) currentMessage.getContent()).getFileUrl());
    }
    public static Object obtainMessageContent(String p0) {
        throw new UnsupportedOperationException("TODO"); // content = FileMessage.obtainMessageContent(string);
    }
}
