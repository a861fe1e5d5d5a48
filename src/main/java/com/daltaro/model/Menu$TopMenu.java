/*
 * Holds the list of menu items for a top menu; any code can read it, but only code in the same
 * package can set it.
 */
package com.daltaro.model;

import java.util.List;

public class Menu$TopMenu extends Menu
{
    static final long serialVersionUID = -1158344356067299774L;
    private List<Menu$MenuItem> items;

    public List<Menu$MenuItem> getMenuItems()
    {
        return items;
    }

    void setMenuItems(List<Menu$MenuItem> items)
    {
        this.items = items;
    }

    @Override
    public String toString()
    {
        return "TopMenu{" +
                "items=" + items +
                '}';
    }
}
