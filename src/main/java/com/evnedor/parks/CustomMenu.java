/*
 * Builds a popup menu at the bottom of a view's window from a list of items, each an icon with a
 * caption. The items are laid into table rows whose width depends on the orientation. The setters
 * and setMenuItems run first. show then inflates fresh views for the current list each time the
 * menu opens, and a tap goes to the listener after an optional dismiss. The PopupWindow is made
 * anew on each show and kept only to test whether it is showing and to dismiss it.
 */
package com.evnedor.parks;

import java.util.ArrayList;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * The bottom menu shown in place of the options menu: a popup at the bottom of the anchor's
 * window with the items, icon over caption, as many per line as the current orientation allows.
 * A tap on an item is passed to the listener.
 */
public class CustomMenu {

	/** Receives the item that was tapped. */
	public interface OnMenuItemSelectedListener {
		void MenuItemSelectedEvent(CustomMenuItem selection);
	}

	private Context mContext;
	private OnMenuItemSelectedListener mListener;
	private LayoutInflater mLayoutInflater;
	/**
	 * Starts empty. setMenuItems keeps the caller's list itself, not a copy, so later changes to
	 * that list appear the next time show builds the menu.
	 */
	private ArrayList<CustomMenuItem> mMenuItems = new ArrayList<CustomMenuItem>();
	private PopupWindow mPopupWindow;
	private boolean mHideOnSelect;
	/**
	 * Both counts are 0 until set, and show takes i modulo the count for the current orientation.
	 * The count must therefore be set above zero first, or the modulo throws ArithmeticException.
	 */
	private int mItemsPerLineInPortraitOrientation;
	private int mItemsPerLineInLandscapeOrientation;

	public CustomMenu(Context context, OnMenuItemSelectedListener listener, LayoutInflater inflater) {
		mContext = context;
		mListener = listener;
		mLayoutInflater = inflater;
	}

	public void setHideOnSelect(boolean hideOnSelect) {
		mHideOnSelect = hideOnSelect;
	}

	public void setItemsPerLineInPortraitOrientation(int count) {
		mItemsPerLineInPortraitOrientation = count;
	}

	public void setItemsPerLineInLandscapeOrientation(int count) {
		mItemsPerLineInLandscapeOrientation = count;
	}

	/**
	 * The items can only be replaced while the menu is hidden.
	 */
	public void setMenuItems(ArrayList<CustomMenuItem> items) throws Exception {
		// Views are built only in show, so changing the items while the menu is shown would leave
		// the open popup built from the old list.
		if (isShowing())
			throw new Exception("Menu items cannot be changed while the menu is showing.");
		mMenuItems = items;
	}

	public boolean isShowing() {
		// False before the first show as well as after a dismiss.
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	/**
	 * Shows the menu, or hides it if it is showing, so the MENU key toggles it. Before the
	 * anchor's window is attached, the showing waits on the anchor until it is.
	 */
	public void show(final View anchor) {
		if (isShowing()) {
			mPopupWindow.dismiss();
			return;
		}
		// A view that is not yet attached has no window token, and a popup cannot be shown on it.
		// Posting the call runs show again from the anchor's queue, and this repeats until the
		// anchor is attached.
		if (anchor.getWindowToken() == null) {
			anchor.post(new Runnable() {
				public void run() {
					show(anchor);
				}
			});
			return;
		}
		// A new layout is inflated on every show, so the table always reflects the current items
		// and orientation.
		View menu = mLayoutInflater.inflate(R.layout.custom_menu, null);
		TableLayout table = (TableLayout) menu.findViewById(R.id.custom_menu_table);
		// Any orientation other than landscape, including an undefined one, uses the portrait
		// count.
		int perLine = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? mItemsPerLineInLandscapeOrientation : mItemsPerLineInPortraitOrientation;
		TableRow row = null;
		for (int i = 0; i < mMenuItems.size(); i++) {
			// A new row starts at every multiple of perLine. With 5 items and 3 per line, rows
			// begin at i = 0 and i = 3, holding items 0 to 2 and 3 to 4.
			if (i % perLine == 0) {
				row = new TableRow(mContext);
				table.addView(row);
			}
			final CustomMenuItem item = mMenuItems.get(i);
			// Inflating against row gives the item the row's layout params, while false leaves the
			// adding to row.addView below.
			View itemView = mLayoutInflater.inflate(R.layout.custom_menu_item, row, false);
			((ImageView) itemView.findViewById(R.id.custom_menu_item_icon)).setImageResource(item.getImageResourceId());
			((TextView) itemView.findViewById(R.id.custom_menu_item_caption)).setText(item.getCaption());
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The popup is dismissed before the listener is notified, so a listener that
					// opens another screen does so with the menu already gone.
					if (mHideOnSelect)
						mPopupWindow.dismiss();
					mListener.MenuItemSelectedEvent(item);
				}
			});
			row.addView(itemView);
		}
		// Full width, with the height wrapped to the rows, placed at the bottom of the window with
		// no offset.
		mPopupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

}
