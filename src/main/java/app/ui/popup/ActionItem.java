/*
 * Plain holder for one popup entry's id, title, icon and selected flag, which ActionPopup reads
 * when it builds a row and handles its click.
 */
package app.ui.popup;

import android.graphics.drawable.Drawable;

public class ActionItem {

	public Drawable icon;
	public String title;
	public boolean selected;
	/**
	 * -1 marks an item without an id; the no-argument constructor uses it.
	 */
	public int id = -1;

	public ActionItem() {
		this(-1, null, null);
	}
	
	public ActionItem(int id, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.id = id;
	}
	
	public int getId() { return id; }
	
	public Drawable getIcon() { 		
		return this.icon; 
	}

	public String getTitle() { return this.title; }
	
	/**
	 * Nothing in this class sets selected. When it is true, ActionPopup keeps the popup open after
	 * that row is clicked.
	 */
	public boolean isSelected() { return this.selected; }
}
