/*
 * Carries one favourite record as the server sends it; CTSideToolBoxUtils.favoriteToDetail turns
 * it into a list entry.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.foundation.ProguardKeep;

/** One favourite of 10279/json/GetMyFavoritesLite. */
@ProguardKeep
public class CTSideToolBoxProductFavoriteModel {
    public String FavoriteID;
    public String ProductType;
    public String ProductID;
    public String ProductName;
    public String ProductImageUrl;
    public String Price;
    public String Tag;
    public String JumpUrl;
    /**
     * Defaults to true, so a record without IsValid counts as valid.
     */
    public boolean IsValid = true;
}
