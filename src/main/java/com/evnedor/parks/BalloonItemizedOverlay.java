/*
 * Extends the maps library's ItemizedOverlay, passing the default marker drawable up to it and
 * keeping the MapView it was built for. Subclasses override onBalloonTap to handle a balloon tap;
 * otherwise every tap reports unhandled.
 */
package com.evnedor.parks;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * An itemized overlay on a given map whose items can show a balloon; onBalloonTap(index) is the
 * hook for a tap on the balloon of item index.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private MapView mapView;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	/**
	 * Returns true when the tap is handled; by default it is not.
	 */
	protected boolean onBalloonTap(int index) {
		return false;
	}
}
