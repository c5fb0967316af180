/*
 * Factory for the View a project shows during its first load.
 */
package com.lantalio.hy;

import android.content.Context;
import android.view.View;

public interface ILoadingView {
    /**
     * 创建首次加载时展示的view
     */
    View onCreate(Context context);
}
