package ctrip.base.ui.videoeditorv2.model;

/** A tab of the video editor's bottom bar: its title and icon. */
public class CTMultipleVideoEditorTabModel {
    private final String title;
    private final int iconRes;

    public CTMultipleVideoEditorTabModel(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() { return title; }

    public int getIconRes() { return iconRes; }
}
