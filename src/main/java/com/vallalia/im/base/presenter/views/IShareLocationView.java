/*
 * Location sharing contract: supplies member list, source id and share id.
 */
package com.vallalia.im.base.presenter.views;

import java.util.List;

public interface IShareLocationView {
    List<String> getMembers();

    String getFromId();

    String getShareId();
}
