/*
 * Asks an implementer to open an H5 page from a Context, given url and adVoUrl.
 */
package chat.listener;

import android.content.Context;

public interface H5UrlOpener {

	void openH5Url(Context context, String url, String adVoUrl);

}
