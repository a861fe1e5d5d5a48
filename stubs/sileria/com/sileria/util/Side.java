// Stand-in for the Sileria Android Kit (not served by any registry): the side a panel is placed at.
package com.sileria.util;

/**
 * Placement of a panel on the screen.
 */
public enum Side {
    CENTER,
    BOTTOM
}
