/*
 * Runs a super-resolution request for the type given to the constructor. doSuperResolution first
 * checks the frame through b, then requires j() to return 0. It then builds a Feature whose type
 * code depends on the type, adds the CompressConfig as JSON for type 1, and passes the bitmap and
 * callback to visionDetectImage. Each failure path returns a BitmapHolder with a null first
 * argument and a status code.
 */
package superresolution;

import android.content.Context;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.b_2;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import app.config.CompressConfig;
import app.image.BitmapHolder;
import app.util.CVLogger;
import app.util.Frame;

public class SuperResolutionBase extends b_2 {

  private static final String TAG = "SuperResolutionBase";

  protected int type = -1;

  /**
   * Defaults to a new CompressConfig and is replaced by setConfig; it is only read when a type-1
   * request is built.
   */
  protected CompressConfig config = new CompressConfig();

  public SuperResolutionBase(Context aContext, int type) {
    super(aContext);
    this.type = type;
    CVLogger.info(TAG, "super resolution type = " + this.type);
  }

  @Override
  public int e() {
    // Type 1 maps to 131080 and type 2 to 131085; any other type gives -1 here.
    switch (type) {
      case 1:
        return 131080;
      case 2:
        return 131085;
      default:
        return -1;
    }
  }

  public BitmapHolder doSuperResolution(Frame frame, IVisionCallback aCallback) {
    CVLogger.info(TAG, "doSuperResolution !!!");
    int result = b(frame);
    // Any status other than 210 from b ends the call with that status, before j() is reached.
    if (result != 210) {
      return new BitmapHolder(null, result);
    }

    int ret = j();
    if (ret != 0) {
      CVLogger.error(TAG, "Can't start engine, try restart app, status " + ret);
      return new BitmapHolder(null, ret);
    }

    Gson gson = new Gson();

    try {
      Feature superResolutionFeature = null;
      int featureType = 0;
      // Type 1 sends the config as JSON; every other type falls to the default branch and uses
      // 131085 without a config.
      switch (this.type) {
        case 1: {
          featureType = 131080;
          superResolutionFeature = new Feature();
          superResolutionFeature.d(gson.toJson(this.config));
          break;
        }
        default: {
          featureType = 131085;
          superResolutionFeature = new Feature();
          break;
        }
      }

      superResolutionFeature.c(featureType);

      return a(b.visionDetectImage(frame.getBitmap(), superResolutionFeature, aCallback));
    }

    catch (RemoteException ex) {
      // A RemoteException from visionDetectImage is logged and reported as status 521.
      CVLogger.error(TAG, "doSuperResolution error: " + ex.getMessage());
      return new BitmapHolder(null, 521);
    }

  }

  public void setConfig(CompressConfig aCompressConfig) {
    // Null installs a fresh default config instead of keeping the previous one; the change affects
    // only requests built after this call.
    if (aCompressConfig != null) {
      this.config = aCompressConfig;
    }

    else {
      CVLogger.warn(TAG, "Got null for SR configuration, default configuration will be used instead.");
      this.config = new CompressConfig();
    }
  }

}
