package ctrip.base.ui.sidetoolbox.data;

/** One entry of the toolbox's history or favourites list. */
public class CTSideToolBoxProductModel {
    /** Key the server deletes the entry by. */
    public String id;
    /** "history" or "favorite": the tab the entry belongs to. */
    public String tab;
    public String productType;
    public String productId;
    public String jmpUrl;
    /** Set while a delete request for this entry is running. */
    public boolean isRemoving;
}
