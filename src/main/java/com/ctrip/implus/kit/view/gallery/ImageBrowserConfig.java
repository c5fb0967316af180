package com.ctrip.implus.kit.view.gallery;

public interface ImageBrowserConfig {
}
