/*
 * Watches for content changes and, on each one, reads the tracked download's progress from
 * DownloadManager and posts it to the handler, which ProgressHandler turns into web view updates.
 * The same handler is passed to the superclass, so onChange itself runs on that handler's thread.
 */
package com.lantalio.atom.browser.patch.plugin.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;

class DownloadChangeObserver extends ContentObserver {
	final AppDownLoad appDownLoad;
	
	private Handler handler = null;

    public DownloadChangeObserver(AppDownLoad appDownLoad,Handler handler) {
        super(handler);
        this.appDownLoad = appDownLoad;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (appDownLoad.downloadId != -1) {
        	int[] base = this.getBytesAndStatus(appDownLoad.downloadId);
			// Message layout is what 0, arg1 bytes so far, arg2 total bytes and obj the boxed
			// status; for example {1024, 4096, status} becomes arg1 1024 and arg2 4096.
			handler.sendMessage(handler.obtainMessage(0, base[0], base[1], base[2]));
		}
        
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public int[] getBytesAndStatus(long downloadId) {
        // These defaults come back unchanged when the query finds no row for the id.
        int[] bytesAndStatus = new int[] { -1, -1, 0 };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = appDownLoad.downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }
}
