/*
 * Super-resolution of type 1 that checks a frame before processing. b returns 201 for a missing
 * frame or bitmap, 200 when the image is too large, and 210 when it may go ahead. 210 is the value
 * doSuperResolution in the base class requires to continue.
 */
package superresolution;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.CVLogger;
import app.util.Frame;

public class SizeLimitedSuperResolution extends SuperResolutionBase {

  public SizeLimitedSuperResolution(Context aContext) {
    super(aContext, 1);
  }

  @Override
  public int b(Frame frame) {
    if (frame == null || frame.getBitmap() == null) {
      CVLogger.error("ImageSuperResolution", "Input frame or bitmap is null");
      return 201;
    }

    Bitmap b = frame.getBitmap();
    int size = b.getHeight() * b.getWidth();

    // The pixel count is compared with the value g() returns; a count equal to it passes.
    if (size > g()) {
      CVLogger.error("ImageSuperResolution", "Image is too large than " + g());
      return 200;
    }

    // Edges are sorted so orientation does not matter: 800x600 and 600x800 both pass these limits,
    // whereas 1000x500 fails on the 800 limit.
    int longEdge = b.getWidth();
    int shortEdge = b.getHeight();
    if (longEdge < shortEdge) {
      longEdge = shortEdge;
      shortEdge  = b.getWidth();
    }

    if (longEdge > 800 || shortEdge > 600) {
      CVLogger.error("ImageSuperResolution","Too big image, the longer edge must be " +
              "shorter than 800 px, and the shorter edge must be shorter than 600 px.");
      return 200;
    }

    return 210;
  }

}
