package com.ctrip.implus.kit.view.widget.morepanel.actions;

public class AlbumAction {
}
