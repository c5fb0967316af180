package com.ctrip.implus.kit.view.widget.photopicker.adapter;

public class AlbumModel {
}
