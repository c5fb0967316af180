package com.ctrip.implus.kit.view.gallery;

public class ImageGallery {
}
