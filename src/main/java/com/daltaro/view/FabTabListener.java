package com.daltaro.view;

import android.support.design.widget.FloatingActionButton;

/**
 * Callbacks for a tab hosted in a parent view with a floating-action-button menu.
 */
public interface FabTabListener
{
	/**
	 * @param fab - {@link FloatingActionButton}
	 * This method can be used to close the parent-tabs menu
	 */
	public void closeFABMenu(FloatingActionButton fab);

	/**
	 * @param fab - {@link FloatingActionButton}
	 * This method can be used to open the parent-tabs menu
	 */
	public void openFABMenu(FloatingActionButton fab);
	
	/**
	 * Reports whether the parent-tabs menu is currently open.
	 */
	public boolean isFABMenuOpen();
	
	/**
	 * This method is called when the tab is selected
	 */
	public void onTabSelected();
	
	/**
	 * This method is called when the tab is deselected
	 */
	public void onTabUnselected();

}
