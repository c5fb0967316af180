package com.ctrip.implus.kit.view.fragment;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public abstract class BaseFragment extends androidx.fragment.app.Fragment {
    public void addFragment(BaseFragment p0) {
        throw new UnsupportedOperationException("TODO"); // baseFragment.addFragment(next);
    }
    public boolean onBackPressed() {
        throw new UnsupportedOperationException("TODO"); // } else if (!baseFragment.onBackPressed()) {
    }
    public void generateTag() {
        throw new UnsupportedOperationException("TODO"); // transaction.addToBackStack(fragment.generateTag());
    }
}
