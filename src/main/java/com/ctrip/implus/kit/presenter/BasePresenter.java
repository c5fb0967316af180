package com.ctrip.implus.kit.presenter;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public abstract class BasePresenter {
    public String getView() {
        throw new UnsupportedOperationException("TODO"); // if (presenter != null && presenter.getView() != null && !presenter.getView().supportCite()) {
    }
}
