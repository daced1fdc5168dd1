// A plain stand-in for the Google Maps v1 add-on (no tiles are drawn).
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view: it holds its overlays and one controller, whose zoom and centre it reports.
 */
public class MapView extends FrameLayout {

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		// Takes any Context and no apiKey; the real view requires a MapActivity and an apiKey.
		super(context, attrs);
	}

	/**
	 * No tiles are drawn, so the view mode changes nothing.
	 */
	public void setSatellite(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return controller.zoom;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}
}
