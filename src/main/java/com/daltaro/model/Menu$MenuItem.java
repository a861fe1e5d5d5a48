/*
 * Describes one menu entry: an identifier, a title, a destination screen, normal and selected
 * icons, and a nested list of further menu items bound to the JSON key accessoryScreens. The class
 * has getters only and no setters. The string constants name menu entries.
 */
package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Menu$MenuItem extends Entity
{
    static final long serialVersionUID = -8291723154509919214L;
    /**
     * Identifier strings for menu entries. The create-type values, such as Create Text, lack the
     * Menu prefix that the others carry.
     */
    public static final String MENU_HOME = "Menu Home";
    public static final String MENU_SETTINGS = "Menu Settings";
    public static final String MENU_PROFILE = "Menu Profile";
    public static final String MENU_INBOX = "Menu Inbox";
    public static final String MENU_CHANNEL = "Menu Channel";
    public static final String MENU_CHANNELS = "Menu Channels";
    public static final String MENU_FIND_FRIENDS = "Menu Find Friends";
    public static final String MENU_CREATE = "Menu Create";
    public static final String MENU_CREATE_TEXT = "Create Text";
    public static final String MENU_CREATE_IMAGE = "Create Image";
    public static final String MENU_CREATE_VIDEO = "Create Video";
    public static final String MENU_CREATE_GIF = "Create GIF";
    public static final String MENU_CREATE_POLL = "Create Poll";

    private Screen destination;
    private String identifier;
    private String title;
    private TemplateImage icon;

    /**
     * Each accessory entry is itself a Menu$MenuItem, so entries can nest to any depth. The list
     * stays null if it is never assigned.
     */
    @JsonProperty("accessoryScreens")
    private List<Menu$MenuItem> accessoryScreensMenuItems;

    private TemplateImage selectedIcon;

    public Menu$MenuItem()
    {
        super();
    }

    /**
     * Returns the list itself, not a copy, so changes made through it reach this item.
     */
    public List<Menu$MenuItem> getAccessoryScreenMenuItems()
    {
        return accessoryScreensMenuItems;
    }

    public Screen getDestination()
    {
        return destination;
    }

    public TemplateImage getIcon()
    {
        return icon;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public TemplateImage getSelectedIcon()
    {
        return selectedIcon;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public String toString()
    {
        return "MenuItem{" +
                "destination=" + destination +
                ", identifier='" + identifier + '\'' +
                ", title='" + title + '\'' +
                ", icon=" + icon +
                ", selectedIcon=" + selectedIcon +
                '}';
    }
}
