// A plain stand-in for the Google Maps v1 add-on (no tiles are drawn).
package com.google.android.maps;

/**
 * Keeps the zoom level (1 to 21) and the centre of its MapView.
 */
public class MapController {

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;

	int zoom = MIN_ZOOM;
	GeoPoint center = new GeoPoint(0, 0);

	public boolean zoomIn() {
		int old = zoom;
		return setZoom(old + 1) != old;
	}

	public boolean zoomOut() {
		int old = zoom;
		return setZoom(old - 1) != old;
	}

	public int setZoom(int zoomLevel) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		return zoom;
	}

	public void animateTo(GeoPoint point) {
		// Moves at once; the real controller animates the pan.
		center = point;
	}
}
