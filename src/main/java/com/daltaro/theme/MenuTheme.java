/*
 * Exposes a list menu's background, colors and fonts under theme-style getter names. Each getter
 * reads the wrapped ListMenu on every call, with nothing cached, and the menu must be non-null
 * before any getter is used.
 */
package com.daltaro.theme;

import com.daltaro.model.Background;
import com.daltaro.model.Font;
import com.daltaro.model.ListMenu;

public class MenuTheme {
	
	private ListMenu menu;
	
	public MenuTheme(ListMenu menu){
		this.menu = menu;
	}
	
	public Background getBackground(){
		return menu.getBackground();
	}
	
	public int getTextColor(){
		return menu.getText();
	}
	
	public int getTextContentColor(){
		return menu.getTextContent();
	}
	
	public int getTextNavItemColor(){
		return menu.getTextNavItem();
	}
	
	public int getLinkColor(){
		return menu.getLink();
	}
	
	public int getAccentColor(){
		return menu.getAccent();
	}

	public Font getHeaderFont() {
		return menu.getHeader();
	}

	public Font getParagraphFont() {
		return menu.getParagraph();
	}

	public Font getNavigationItemsFont() {
		return menu.getNavigationItems();
	}
}
