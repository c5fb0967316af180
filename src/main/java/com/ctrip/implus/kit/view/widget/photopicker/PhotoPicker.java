package com.ctrip.implus.kit.view.widget.photopicker;

public class PhotoPicker {
}
