// A plain stand-in for the Google Maps v1 add-on (no tiles are drawn).
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of pins that the subclass supplies through size() and createItem(int). A tap on the
 * map at a point goes to the pin nearest to it.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final List<Item> items = new ArrayList<Item>();

	/**
	 * Ignored here; the real class keeps it as the default marker for items that have none of
	 * their own.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/**
	 * Sets the marker's bounds so that its centre sits on the point.
	 */
	protected static Drawable boundCenter(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return marker;
	}

	/**
	 * Reads the items again from the subclass.
	 */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	public Item getItem(int position) {
		return items.get(position);
	}

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * A tap on the map at p: the populated item nearest to p gets onTap(index). False when the
	 * overlay has no items.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		// Any distance counts here, so a tap anywhere selects a pin; the real class hit-tests the
		// marker bounds on screen.
		int nearest = -1;
		long best = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint q = items.get(i).getPoint();
			long dLat = (long) q.getLatitudeE6() - p.getLatitudeE6();
			long dLon = (long) q.getLongitudeE6() - p.getLongitudeE6();
			long d = dLat * dLat + dLon * dLon;
			if (d < best) {
				best = d;
				nearest = i;
			}
		}
		return nearest >= 0 && onTap(nearest);
	}
}
