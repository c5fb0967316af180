package com.ctrip.implus.kit.view.widget.dialog;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class DialogModel {
    private DialogType dialogType;
    private String dialogContext;
    private String compatibilityNegativeListener;
    private String compatibilityPositiveListener;
    private String tag;
    private String oldTag;
    private String oldDialogType;
    private String dialogTitle;
    private String postiveText;
    private String negativeText;
    private String gravity;
    private String singleText;

    public String dialogModelBuilder;
    public String compatibilityListener;
    public DialogType getDialogType() {
        return dialogType;
    }
    public String getDialogContext() {
        return dialogContext;
    }
    public String getCompatibilityNegativeListener() {
        return compatibilityNegativeListener;
    }
    public String getCompatibilityPositiveListener() {
        return compatibilityPositiveListener;
    }
    public String getTag() {
        return tag;
    }
    public String getOldTag() {
        return oldTag;
    }
    public String getOldDialogType() {
        return oldDialogType;
    }
    public String getDialogTitle() {
        return dialogTitle;
    }
    public String getPostiveText() {
        return postiveText;
    }
    public String getNegativeText() {
        return negativeText;
    }
    public String getGravity() {
        return gravity;
    }
    public String getSingleText() {
        return singleText;
    }
}
