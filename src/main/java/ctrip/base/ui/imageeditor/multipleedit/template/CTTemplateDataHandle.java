/*
 * Turns a flat template list into lists grouped by category and resolves which category should
 * open first. Grouping happens once in the constructor; the getters only read the map afterwards.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Template data of the chooser, grouped by category in the order the templates were added.
 */
public class CTTemplateDataHandle {

    public static class TemplateMetaData {
        /**
         * Insertion order fixes the tab order: templates in categories A, B, A give categories [A,
         * B], with A holding two templates.
         */
        private final Map<String, List<CTTemplateWrapModel>> byCategory = new LinkedHashMap<>();
        private String selectedCategory;

        public TemplateMetaData(List<CTTemplateWrapModel> templates, String selectedCategory) {
            if (templates != null) {
                for (CTTemplateWrapModel item : templates) {
                    // A template whose category is null is grouped under a null key, which
                    // LinkedHashMap accepts.
                    List<CTTemplateWrapModel> list = byCategory.get(item.getCategory());
                    if (list == null) {
                        list = new ArrayList<>();
                        byCategory.put(item.getCategory(), list);
                    }
                    list.add(item);
                }
            }
            this.selectedCategory = selectedCategory;
        }

        public List<String> getCategories() {
            // Returns a copy, so changing the returned list does not change the categories.
            return new ArrayList<>(byCategory.keySet());
        }

        public List<CTTemplateWrapModel> getTemplates(String category) {
            List<CTTemplateWrapModel> list = byCategory.get(category);
            // An unknown category gives a new empty list, never null; a known one returns the
            // stored list itself.
            return list == null ? new ArrayList<CTTemplateWrapModel>() : list;
        }

        /** The category shown first: the given one, else the first category. */
        public String getSelectedCategory() {
            // Falls back when no category was given or it matches no template: a selection of "X"
            // with categories [A, B] returns A, and an empty map returns null.
            if (selectedCategory == null || !byCategory.containsKey(selectedCategory)) {
                return byCategory.isEmpty() ? null : byCategory.keySet().iterator().next();
            }
            return selectedCategory;
        }
    }
}
