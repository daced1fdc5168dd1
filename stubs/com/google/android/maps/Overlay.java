// A plain stand-in for the Google Maps v1 add-on (no tiles are drawn).
package com.google.android.maps;

/**
 * Something drawn over the map and held in MapView.getOverlays().
 */
public abstract class Overlay {
}
