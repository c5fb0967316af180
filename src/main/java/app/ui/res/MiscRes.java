/*
 * Holds int constants, one per name, rising from 2131755008 to 2131755024, with gaps after
 * 2131755017 and after 2131755020; as compile-time constants, they are copied into every class
 * that reads them.
 */
package app.ui.res;

public final class MiscRes {
  public static final int c_trippal_originalimage = 2131755008;
  public static final int common_camera_back = 2131755009;
  public static final int common_camera_shutter = 2131755010;
  public static final int common_voice_1 = 2131755011;
  public static final int ct_font_component = 2131755012;
  public static final int ct_font_imageedit = 2131755013;
  public static final int ct_font_imagetoolbox = 2131755014;
  public static final int ct_itb_colors = 2131755015;
  public static final int ctrip_common = 2131755016;
  public static final int ctrip_package = 2131755017;
  public static final int iconfont_ctrip_common = 2131755020;
  public static final int uikit_voip_voice_calling = 2131755024;
}
