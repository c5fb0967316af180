/*
 * Avatar contract: the view supplies a single gravatar path string.
 */
package com.vallalia.im.base.presenter.views;

public interface IGravatarView {
    public String getGravatarPath();
}
