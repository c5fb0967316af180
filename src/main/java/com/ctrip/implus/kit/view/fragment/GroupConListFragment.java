package com.ctrip.implus.kit.view.fragment;

public class GroupConListFragment {
}
