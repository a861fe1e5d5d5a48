/*
 * Image tool model parsed into a name, a picker, a normal and a selected icon, an optional filter
 * index, a title and a list of overlay tool items; toString nests each part's own toString.
 */
package com.daltaro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Image tool component with its picker, icons and tool items.
 */
public class ImageTool extends Entity {
    private static final long serialVersionUID = 9204314785563737205L;

    /**
     * Static nested class, so a Picker holds no reference to its enclosing ImageTool.
     */
    public static class Picker {
        private String name;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Picker{");
            sb.append("name='").append(name).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    private String name;

    private Picker picker;

    private Icon icon;

    /**
     * Boxed Integer, so a missing index stays null instead of defaulting to 0.
     */
    private Integer filterIndex;

    private Icon selectedIcon;

    private String title;

    /**
     * Starts as an empty list, so toString prints [] rather than null when the JSON omits the
     * tools.
     */
    private List<ImageToolItem> tools = new ArrayList<>();

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ImageTool{");
        sb.append("name='").append(name).append('\'');
        sb.append(", picker=").append(picker);
        sb.append(", icon=").append(icon);
        sb.append(", filterIndex=").append(filterIndex);
        sb.append(", selectedIcon=").append(selectedIcon);
        sb.append(", title='").append(title).append('\'');
        sb.append(", tools=").append(tools);
        sb.append('}');
        return sb.toString();
    }
}
