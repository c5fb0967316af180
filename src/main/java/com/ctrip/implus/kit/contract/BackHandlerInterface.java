package com.ctrip.implus.kit.contract;

import com.ctrip.implus.kit.view.fragment.BaseFragment;

/** Activity that stacks kit fragments and routes back presses to the current one. */
public interface BackHandlerInterface {
    void setCurrentFragment(BaseFragment fragment);

    void removeCurrentFragment(BaseFragment fragment, boolean remove);
}
