package ctrip.base.ui.imageeditor.multipleedit.template;

/**
 * One template of the chooser: its name and the category (tab) it is listed under.
 */
public class CTTemplateWrapModel {
    private final String name;
    private final String category;

    public CTTemplateWrapModel(String name, String category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }
}
