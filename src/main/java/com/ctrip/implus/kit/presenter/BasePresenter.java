package com.ctrip.implus.kit.presenter;

public abstract class BasePresenter {
}
