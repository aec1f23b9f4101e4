/*
 * Builds a popup menu of icon-and-title rows on top of QuickPopup's PopupWindow. The constructor
 * inflates a horizontal or vertical root. addItem appends one inflated row into the tracks group,
 * with a separator between horizontal rows. A row click reports the row's index and id to the
 * ItemClickListener, then dismisses unless that item is selected. onDismiss notifies the
 * DismissListener only when no row click closed the popup.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import valnetor.rajasthani.turban.style.photoeditor.R;

/**
 * Popup window, shows action list as icon and text.
 *
 **/
public class ActionPopup extends QuickPopup implements PopupWindow.OnDismissListener {
	public View rootView;
	public LayoutInflater inflater; 
	public ViewGroup tracks;
	public ScrollView scroller;
	public List<ActionItem> items = new ArrayList<ActionItem>();
	public int orientation;

	/**
	 * itemCount counts rows only; nextIndex is the next child position in tracks, which also
	 * counts separators.
	 */
	public int itemCount;
	public ItemClickListener itemClickListener;
	public DismissListener dismissListener;
	/**
	 * Set when a row click dismisses the popup and never reset, so after such a click the
	 * DismissListener does not fire for this popup.
	 */
	public boolean actionTaken;
	public int nextIndex;
	public Typeface typeface;
	public Context context;
	
	
	/**
	 * Constructor
	 * 
	 * @param context     context used to inflate the layouts
	 * @param orientation 0 for horizontal, any other value for vertical
	 */
	public ActionPopup(Context context, int orientation) {
		super(context);
		// window already exists because the superclass constructor created it.
		window.setOnDismissListener(this);
		
		this.orientation = orientation;
		
		// inflater has to be assigned before setLayout below, which inflates with it.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		if (this.orientation != 0)
			setLayout(R.layout.popup_vertical);
		else
			setLayout(R.layout.popup_horizontal);
		
		itemCount=0;
	}
	/**
	 * Get action item at an index
	 * 
	 * @param index	Index of item (position from callback)
	 * 
	 * @return	Action Item at the position
	 */
	public ActionItem getItem(int index) {
		return items.get(index);
	}
	
	/**
	 * Add action item
	 * 
	 * @param action 	{@link ActionItem}
	 */
	public void addItem(ActionItem action) {
		items.add(action);
		String title = action.getTitle();
		Drawable icon = action.getIcon();

		View container;
		if(orientation == 0) {
			container = inflater.inflate(R.layout.action_item_horizontal, null);
		} else {
			container = inflater.inflate(R.layout.action_item_vertical, null);
		}	
		
		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		TextView text = (TextView) container.findViewById(R.id.tv_title);
		
		// The font is loaded from assets again for every added row; createFromAsset throws if the
		// asset file is missing.
		typeface = Typeface.createFromAsset(context.getAssets(), "AvenirLTStd-Medium.otf");
		text.setTypeface(typeface);
		
		if (icon != null) {
			img.setImageDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}
		
		if (title != null) {
			text.setText(title);		
		} else {
			text.setVisibility(View.GONE);
		}
		
		// Captured as finals so each row's listener keeps its own values; for example, the third
		// row added gets index 2.
		final int index = itemCount;
		
		final int actionId = action.getId();
		
		container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(ActionPopup.this, index, actionId);
				}
				
				// getItem(index) finds the clicked item because items and itemCount grow together,
				// so a row's index equals its item's position in items.
				if(!getItem(index).isSelected()) {
					actionTaken=true;
					ActionPopup.this.dismiss();
				}
			}
		});

		container.setFocusable(true);
		container.setClickable(true);
	
		// Separators go before every horizontal row except the first; for example, three rows give
		// row, separator, row, separator, row, and nextIndex ends at 5.
		if(orientation == 0 && itemCount != 0) {
			View separator = inflater.inflate(R.layout.horiz_separator, null);
			RelativeLayout.LayoutParams params =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
			separator.setLayoutParams(params);
			separator.setPadding(5, 0, 5, 0);
			
			tracks.addView(separator, nextIndex);
			
			nextIndex++;
		}
		tracks.addView(container, nextIndex);
		
		itemCount++;
		nextIndex++;
	}
	
	
	/**
	 * Set listener on item click.
	 * 
	 * @param listener {@link ItemClickListener}
	 */
	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public void setLayout(int resid) {
		// Replaces the root and tracks group, so items added before a later setLayout call are not
		// in the new layout.
		rootView=(ViewGroup) inflater.inflate(resid, null);
		tracks=(ViewGroup) rootView.findViewById(R.id.tracks);
		scroller=(ScrollView) rootView.findViewById(R.id.scroller);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Stores the root in QuickPopup.view and installs it as the window content.
		setContentView(rootView);
	}

	/**
	 * On dismiss
	 */
	public void onDismiss() {
		// A click that dismissed the popup already counts as the user's response, so only other
		// dismissals reach the listener.
		if (!actionTaken && (dismissListener != null)) {
			dismissListener.onDismiss();
		}		
	}
	
	/**
	 * Listener for item click
	 *
	 */
	public interface ItemClickListener {
		public abstract void onItemClick(ActionPopup source, int pos, int actionId);
	}
	/**
	 * Listener for window dismiss
	 * 
	 */
	public interface DismissListener {
		public abstract void onDismiss();
	}
}
