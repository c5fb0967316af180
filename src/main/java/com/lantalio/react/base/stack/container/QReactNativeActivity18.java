package com.lantalio.react.base.stack.container;

import com.lantalio.react.base.stack.QReactFrameBaseActivity;

/** Pooled RN container 18 of 20 (QActivityStackManager hands out a free one per page stack). */
public class QReactNativeActivity18 extends QReactFrameBaseActivity {
}
