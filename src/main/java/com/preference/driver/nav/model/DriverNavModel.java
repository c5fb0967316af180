/*
 * Carries the parameters for starting navigation: map provider, page and button presentation,
 * origin and destination coordinates and addresses, order ids, a POI id, two waypoints and vehicle
 * data. Instances are made through the nested Builder, whose fields start as empty strings, zeros,
 * false and GaoDe. Each setter returns the builder for chaining, and build copies every builder
 * field into a new model through the constructor. The model exposes only getters, so its values
 * are fixed once built. Three setters turn the literal text "null" into an empty string, while the
 * others store whatever they are given.
 */
package com.preference.driver.nav.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class DriverNavModel implements Serializable {
  /**
   * Static, so it is left out of Java serialization of the model; when a patch sets it, the
   * proxied methods below may return the patch's result instead of running their own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The GaoDe initializer is always overwritten by the constructor, which copies the builder's
   * navType, so a model built after setNavType(null) holds null.
   */
  private DriverNavType navType = DriverNavType.GaoDe;
  private String pageType;

  private boolean isNavi;
  private String buttonText;
  private String buttonBackground;
  private String theme;

  /**
   * Coordinates left unset on the builder arrive as 0.0, which here cannot be told apart from a
   * real point at latitude 0, longitude 0.
   */
  private double fromLatitude;
  private double fromLongitude;
  private String fromAddress;
  private int navigationType;
  private String silence;

  private double toLatitude;
  private double toLongitude;
  private String toAddress;
  private String oid;
  private String customeroid;
  private String poiId;

  private String waypoint1;
  private String waypoint2;

  private String vehicleId;//车辆id
  private int vehicleType;//车型

  public String getButtonBackground() {
    return buttonBackground;
  }

  public String getButtonText() {
    return buttonText;
  }


  public String getCustomeroid() {
    return customeroid;
  }


  public String getFromAddress() {
    return fromAddress;
  }

  public double getFromLatitude() {
    return fromLatitude;
  }

  public double getFromLongitude() {
    return fromLongitude;
  }

  public DriverNavType getNavType() {
    return navType;
  }

  public int getNavigationType() {
    return navigationType;
  }


  public String getOid() {
    return oid;
  }

  public String getPageType() {
    return pageType;
  }

  public String getPoiId() {
    return poiId;
  }

  public String getSilence() {
    return silence;
  }

  public String getTheme() {
    return theme;
  }


  public String getToAddress() {
    return toAddress;
  }

  public double getToLatitude() {
    return toLatitude;
  }

  public double getToLongitude() {
    return toLongitude;
  }

  public String getVehicleId() {
    return vehicleId;
  }

  public int getVehicleType() {
    return vehicleType;
  }

  public String getWaypoint1() {
    return waypoint1;
  }

  public String getWaypoint2() {
    return waypoint2;
  }

  /**
   * The flag is read through isNavi here but written through Builder.setNavi, where the builder
   * field is named navi.
   */
  public boolean isNavi() {
    return isNavi;
  }

  /**
   * Collects values with chainable setters and passes itself to the DriverNavModel constructor in
   * build; build does not reset anything, so one builder can be built several times, each time
   * giving a model with its current values.
   */
  public static class Builder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private DriverNavType navType = DriverNavType.GaoDe;
    /**
     * String fields default to the empty string, so a model built without calling a given setter
     * never holds null there; passing null to a setter does store null.
     */
    private String pageType = "";

    private boolean navi = false;
    private String buttonText = "";
    private String buttonBackground = "";
    private String theme = "";

    private double fromLatitude = 0;
    private double fromLongitude = 0;
    private String fromAddress = "";
    private int navigationType = 0;
    private String silence = "";

    private double toLatitude = 0;
    private double toLongitude = 0;
    private String toAddress = "";
    private String oid = "";
    private String customeroid = "";
    private String poiId = "";
    private String waypoint1 = "";
    private String waypoint2 = "";

    private String vehicleId = "";//车辆id
    private int vehicleType = 0;//车型

    /**
     * The body is empty, so build applies no checks and accepts any combination of values.
     */
    private void validate(Builder builder) {

    }

    public Builder setFromAddress(String fromAddress) {
      this.fromAddress = fromAddress;
      return this;
    }

    public Builder setFromLatitude(double fromLatitude) {
      this.fromLatitude = fromLatitude;
      return this;
    }

    public Builder setFromLongitude(double fromLongitude) {
      this.fromLongitude = fromLongitude;
      return this;
    }

    public Builder setNavType(DriverNavType navType) {
      this.navType = navType;
      return this;
    }

    public Builder setNavi(boolean navi) {
      this.navi = navi;
      return this;
    }

    public Builder setNavigationType(int navigationType) {
      this.navigationType = navigationType;
      return this;
    }


    public Builder setOid(String oid) {
      this.oid = oid;
      return this;
    }

    public Builder setPageType(String pageType) {
      this.pageType = pageType;
      return this;
    }

    public Builder setPoiId(String poiId) {
      // If a patch supports this method it supplies the returned builder and the normalization
      // below does not run.
      PatchProxyResult result = PatchProxy.proxy(new Object[]{poiId}, this, changeQuickRedirect, false, 7096, new Class[]{String.class});
      if (result.isSupported) {
        return (Builder) result.result;
      }
      // Only the literal text null, in any letter case, is blanked: setPoiId("NULL") stores "",
      // setPoiId(null) stores null and setPoiId("123") stores "123".
      if (null != poiId && "null".equalsIgnoreCase(poiId)) {
        this.poiId = "";
        return this;
      }
      this.poiId = poiId;
      return this;
    }

    public Builder setSilence(String silence) {
      this.silence = silence;
      return this;
    }

    public Builder setTheme(String theme) {
      this.theme = theme;
      return this;
    }


    public Builder setToAddress(String toAddress) {
      this.toAddress = toAddress;
      return this;
    }

    public Builder setToLatitude(double toLatitude) {
      this.toLatitude = toLatitude;
      return this;
    }

    public Builder setToLongitude(double toLongitude) {
      this.toLongitude = toLongitude;
      return this;
    }

    public Builder setVehicleId(String vehicleId) {
      this.vehicleId = vehicleId;
      return this;
    }

    public Builder setVehicleType(int vehicleType) {
      this.vehicleType = vehicleType;
      return this;
    }

    public Builder setWaypoint1(String waypoint1) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{waypoint1}, this, changeQuickRedirect, false, 7097, new Class[]{String.class});
      if (result.isSupported) {
        return (Builder) result.result;
      }
      // Same rule as setPoiId: "Null" or "null" becomes "", while a real null reference passes
      // through unchanged.
      if (null != waypoint1 && "null".equalsIgnoreCase(waypoint1)) {
        this.waypoint1 = "";
        return this;
      }
      this.waypoint1 = waypoint1;
      return this;
    }

    public Builder setWaypoint2(String waypoint2) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{waypoint2}, this, changeQuickRedirect, false, 7098, new Class[]{String.class});
      if (result.isSupported) {
        return (Builder) result.result;
      }
      // Normalized exactly like waypoint1, so both waypoints treat the text null the same way.
      if (null != waypoint2 && "null".equalsIgnoreCase(waypoint2)) {
        this.waypoint2 = "";
        return this;
      }
      this.waypoint2 = waypoint2;
      return this;
    }


    /**
     * Runs validate and then builds the model from this builder's current fields; a patch may
     * instead return its own model.
     */
    public DriverNavModel build() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7099, new Class[0]);
      if (result.isSupported) {
        return (DriverNavModel) result.result;
      }
      validate(this);
      return new DriverNavModel(this);
    }

    public Builder setButtonBackground(String buttonBackground) {
      this.buttonBackground = buttonBackground;
      return this;
    }

    public Builder setButtonText(String buttonText) {
      this.buttonText = buttonText;
      return this;
    }

    public Builder setCustomeroid(String customeroid) {
      this.customeroid = customeroid;
      return this;
    }


  }


  /**
   * Copies each builder field one by one; a field added to both the model and the builder must
   * also be copied here, or the model keeps its Java default instead of the builder's value.
   */
  public DriverNavModel(Builder builder) {
    this.navType = builder.navType;
    this.pageType = builder.pageType;

    this.isNavi = builder.navi;
    this.buttonText = builder.buttonText;
    this.buttonBackground = builder.buttonBackground;
    this.theme = builder.theme;

    this.fromLatitude = builder.fromLatitude;
    this.fromLongitude = builder.fromLongitude;
    this.fromAddress = builder.fromAddress;
    this.navigationType = builder.navigationType;
    this.silence = builder.silence;

    this.toLatitude = builder.toLatitude;
    this.toLongitude = builder.toLongitude;
    this.toAddress = builder.toAddress;
    this.oid = builder.oid;
    this.customeroid = builder.customeroid;
    this.poiId = builder.poiId;
    this.waypoint1 = builder.waypoint1;
    this.waypoint2 = builder.waypoint2;


    this.vehicleId = builder.vehicleId;
    this.vehicleType = builder.vehicleType;

  }


  /**
   * String values are wrapped in single quotes while numbers, booleans and the enum print bare, so
   * a default-built model prints navType=GaoDe, pageType='', isNavi=false, fromLatitude=0.0 and so
   * on.
   */
  @Override
  public String toString() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7095, new Class[0]);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return "DriverNavModel{" +
          "navType=" + navType +
          ", pageType='" + pageType + '\'' +
          ", isNavi=" + isNavi +
          ", buttonText='" + buttonText + '\'' +
          ", buttonBackground='" + buttonBackground + '\'' +
          ", theme='" + theme + '\'' +
          ", fromLatitude=" + fromLatitude +
          ", fromLongitude=" + fromLongitude +
          ", fromAddress='" + fromAddress + '\'' +
          ", navigationType=" + navigationType +
          ", silence='" + silence + '\'' +
          ", toLatitude=" + toLatitude +
          ", toLongitude=" + toLongitude +
          ", toAddress='" + toAddress + '\'' +
          ", oid='" + oid + '\'' +
          ", customeroid='" + customeroid + '\'' +
          ", poiId='" + poiId + '\'' +
          ", waypoint1='" + waypoint1 + '\'' +
          ", waypoint2='" + waypoint2 + '\'' +
          ", vehicleId='" + vehicleId + '\'' +
          ", vehicleType=" + vehicleType +
          '}';
    }
  }
}
