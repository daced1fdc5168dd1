/*
 * Drives the map screen, CincinnatiActivity, under Robolectric at each level it opens with:
 * enterprises, regions, areas, sites and one park. Pins are read by snippet from the MapView's
 * itemized overlays. tap sends a pin's tap through its overlay's onTap, which shows a dialog: yes
 * opens the next level or a description, and no asks for directions. next and map then check which
 * screen was started and with which extras. back sends a full Back press so the map's own key
 * handling runs, and some tests run on altered sample data.
 */
package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The map (job 9): pins of each level, a pin's dialog, Back, the map filter and directions.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends ParksTestBase {

	@Test
	public void welcomeMapPinsOpenTheirDialogsAndTheNextLevel() {
		CincinnatiActivity parks = welcomeMap();
		// Every map lists a Current Location pin first, then the level's places in data order.
		assertEquals("Current Location\nOak Ridge Park\nMaple Hollow Park\nWillow Bend Park\n", pins(parks));

		Dialog dialog = tap(parks, "Maple Hollow Park");
		assertEquals("Maple Hollow Park", text(dialog, R.id.filterText));
		dialog.findViewById(R.id.yes).performClick();
		// Maple Hollow Park's yes opens its description, passing the park id as both the string
		// hlevelId and the int areaid.
		Bundle desc = next(parks, ParksDescActivity.class);
		assertEquals("22", desc.getString("hlevelId"));
		assertEquals(22, desc.getInt("areaid"));
		assertEquals("Maple Hollow Park", desc.getString("pagetitle"));

		tap(parks, "Oak Ridge Park").findViewById(R.id.yes).performClick();
		// Oak Ridge Park's yes opens a sites map instead of a description.
		CincinnatiActivity sites = map(parks);
		assertEquals("Current Location\nSummit Overlook\nOak Ridge Nature Center\n", pins(sites));
		tap(sites, "Summit Overlook").findViewById(R.id.yes).performClick();
		// A site's yes passes the site id, 31, as eventid.
		assertEquals(31, next(sites, LocationDescriptionActivity.class).getInt("eventid"));

		// Opened from the menu, the map goes back to the map it came from.
		back(sites);
		assertTrue(sites.isFinishing());
	}

	@Test
	public void viewOnTheSamePinAgainOpensWhatItOpenedFirst() {
		CincinnatiActivity parks = welcomeMap();
		tap(parks, "Oak Ridge Park").findViewById(R.id.yes).performClick();
		back(map(parks));
		tap(parks, "Oak Ridge Park").findViewById(R.id.yes).performClick();
		// After a trip to the sites map and Back, the same pin must open the sites map again, and
		// the other park its description, so the first tap leaves nothing that changes later taps.
		assertEquals("SITES", next(parks, CincinnatiActivity.class).getString("hlevel"));
		tap(parks, "Maple Hollow Park").findViewById(R.id.yes).performClick();
		next(parks, ParksDescActivity.class);
	}

	@Test
	public void backAfterShowAllOnAnEmptyFilterClimbsOneLevel() throws Exception {
		// An amenity that no place has.
		String hiking = "<filter id=\"3\" name=\"Hiking Trails\" icon=\"brown\"/>";
		withData(hiking, hiking + "<filter id=\"4\" name=\"Dog Parks\" icon=\"red\"/>", () -> {
			CincinnatiActivity regions = regionsMap();
			tap(regions, "Hilltop Region").findViewById(R.id.yes).performClick();
			CincinnatiActivity parks = map(regions);
			parks.findViewById(R.id.filter).performClick();
			FilterListActivityMap filter = follow(parks, FilterListActivityMap.class);
			ListView list = (ListView) filter.findViewById(R.id.listm);
			// Ticks row 3 alone, the added amenity no place has, so the filtered parks map matches
			// nothing.
			list.performItemClick(list.getChildAt(3), 3, 3);
			filter.findViewById(R.id.okbutton).performClick();
			CincinnatiActivity empty = follow(filter, CincinnatiActivity.class);
			// The dialog appears after the map loads; waiting until it is showing and has a no
			// button makes sure the empty-result dialog is the latest one.
			waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.no) != null);
			// No menu is built behind the dialog; the menu key does nothing.
			assertTrue(empty.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
			// No on that dialog shows the region's parks unfiltered.
			ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
			CincinnatiActivity all = map(empty);
			assertEquals("Current Location\nOak Ridge Park\nMaple Hollow Park\n", pins(all));
			back(all);
			// Back from that map climbs to the regions map, one level up, not to the empty
			// filtered map.
			CincinnatiActivity up = map(all);
			assertEquals("REGIONS", up.getIntent().getStringExtra("hlevel"));
			assertEquals("Current Location\nHilltop Region\nRiver Valley Region\n", pins(up));
		});
	}

	@Test
	public void regionPinsOpenTheirPageAndBackFromSitesShowsTheRegionsParks() throws Exception {
		// A region without parks, beside the sample data's regions.
		withData("</enterprise>", "<region id=\"13\" name=\"Lakeside Region\" latitude=\"39.2\" longitude=\"-84.6\"/></enterprise>", () -> {
			CincinnatiActivity regions = regionsMap();
			assertEquals("Current Location\nHilltop Region\nRiver Valley Region\nLakeside Region\n", pins(regions));
			// Lakeside Region has no parks, so its yes opens its description with id 13 as string
			// and int.
			tap(regions, "Lakeside Region").findViewById(R.id.yes).performClick();
			Bundle desc = next(regions, RegionDescActivity.class);
			assertEquals("13", desc.getString("hlevelId"));
			assertEquals(13, desc.getInt("regid"));

			tap(regions, "Hilltop Region").findViewById(R.id.yes).performClick();
			CincinnatiActivity parks = map(regions);
			assertEquals("Current Location\nOak Ridge Park\nMaple Hollow Park\n", pins(parks));
			tap(parks, "Oak Ridge Park").findViewById(R.id.yes).performClick();
			CincinnatiActivity sites = map(parks);
			back(sites);
			CincinnatiActivity up = map(sites);
			// Back from Oak Ridge Park's sites returns to the AREAS map of region 11, its region's
			// parks.
			assertEquals("AREAS", up.getIntent().getStringExtra("hlevel"));
			assertEquals("11", up.getIntent().getStringExtra("hlevelId"));
			assertEquals("Current Location\nOak Ridge Park\nMaple Hollow Park\n", pins(up));
		});
	}

	@Test
	public void parksFromTheMapMenuKeepTheEnterprise() {
		CincinnatiActivity parks = welcomeMap();
		// Menu item 3 on the map opens the parks list, which must carry entid 1.
		parks.MenuItemSelectedEvent(menuItem(3));
		assertEquals(1, next(parks, ParksListActivity.class).getInt("entid"));
	}

	@Test
	public void closingTheMapStopsItsLocationUpdates() {
		WelcomeActivity welcome = start(WelcomeActivity.class, (Bundle) null);
		waitFor(() -> welcome.findViewById(R.id.lyoutid).getVisibility() == View.VISIBLE);
		welcome.MenuItemSelectedEvent(menuItem(2));
		// Built through a controller, not follow, so the test can destroy the map itself.
		ActivityController<CincinnatiActivity> map = Robolectric.buildActivity(CincinnatiActivity.class,
				shadowOf(welcome).getNextStartedActivity()).setup();
		drawn(map.get());
		ShadowLocationManager locations = shadowOf((LocationManager) map.get().getSystemService(Context.LOCATION_SERVICE));
		// Once drawn, the map has registered one location listener, and destroying it must remove
		// that listener.
		assertEquals(1, locations.getLocationUpdateListeners().size());
		map.destroy();
		assertEquals(0, locations.getLocationUpdateListeners().size());
	}

	@Test
	public void filterShowsTheMatchingPins() {
		CincinnatiActivity regions = regionsMap();
		regions.findViewById(R.id.filter).performClick();
		FilterListActivityMap filter = follow(regions, FilterListActivityMap.class);
		// The filter screen's own menu still reaches the map with no area title.
		filter.MenuItemSelectedEvent(menuItem(2));
		next(filter, CincinnatiActivity.class);

		ListView list = (ListView) filter.findViewById(R.id.listm);
		assertEquals(" Picnic Areas 1 \n Playgrounds 2 \n Hiking Trails 3 \n", rows(list));
		// Ticking row 0, Picnic Areas (id 1), leaves only Hilltop Region's pin.
		list.performItemClick(list.getChildAt(0), 0, 0);
		filter.findViewById(R.id.okbutton).performClick();
		CincinnatiActivity filtered = map(filter);
		assertEquals("[1]", filtered.getIntent().getIntegerArrayListExtra("selectedfilterids").toString());
		assertEquals("Current Location\nHilltop Region\n", pins(filtered));
	}

	@Test
	public void backFromTheRegionsMapShowsTheEnterpriseAfterARegionWasOpened() {
		CincinatiParksActivity overview = OverviewTest.overview();
		shadowOf((ListView) overview.findViewById(R.id.citylistt)).performItemClick(0);
		shadowOf(overview).getNextStartedActivity();
		overview.MenuItemSelectedEvent(menuItem(2));
		CincinnatiActivity regions = map(overview);
		back(regions);
		CincinnatiActivity up = map(regions);
		assertEquals("ENTERPRISES", up.getIntent().getStringExtra("hlevel"));
		assertEquals("Current Location\nRiverbend Parks\n", pins(up));
	}

	@Test
	public void directionsHandAMapsUrlToAnotherApp() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.1);
		here.setLongitude(-84.5);
		CincinnatiActivity regions = regionsMap();
		// A last known location is set before the tap so the route has a start point, sent as
		// saddr beside the region's coordinates as daddr.
		shadowOf((LocationManager) regions.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// No on a region's dialog asks for directions: the map starts another map screen, which
		// hands the route to an outside app through ACTION_VIEW.
		tap(regions, "River Valley Region").findViewById(R.id.no).performClick();
		CincinnatiActivity directions = map(regions);
		Intent view = shadowOf(directions).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://maps.google.com/maps?saddr=39.1,-84.5&daddr=39.08,-84.44", view.getDataString());
	}

	@Test
	public void singleParkShowsItsAmenityIcons() {
		Bundle b = new Bundle();
		b.putString("hlevel", "AREADESC");
		b.putString("hlevelId", "21");
		b.putInt("entid", 1);
		b.putString("pagetitle", "Oak Ridge Park");
		b.putString("ent_filt", "BEFOREFILTER");
		b.putString("from", "parksdescription");
		b.putString("enterpriseid", "1");
		b.putString("regionid", "11");
		CincinnatiActivity park = drawn(start(CincinnatiActivity.class, b));
		// At the AREADESC level the map shows the park itself followed by its amenities.
		assertEquals("Current Location\nOak Ridge Park\nRestrooms\nParking\n", pins(park));
		Dialog dialog = tap(park, "Restrooms");
		assertEquals("Restrooms", text(dialog, R.id.filterText));
		// An amenity's dialog offers no yes; its no starts a map with the amenity's destination
		// latitude as the int dest_lat.
		assertNull(dialog.findViewById(R.id.yes));
		dialog.findViewById(R.id.no).performClick();
		assertEquals(39154500, next(park, CincinnatiActivity.class).getInt("dest_lat"));
	}

	/** The parks map, as Welcome's menu opens it. */
	static CincinnatiActivity welcomeMap() {
		WelcomeActivity welcome = start(WelcomeActivity.class, (Bundle) null);
		// Waits until Welcome's layout is visible before choosing menu item 2.
		waitFor(() -> welcome.findViewById(R.id.lyoutid).getVisibility() == View.VISIBLE);
		welcome.MenuItemSelectedEvent(menuItem(2));
		return map(welcome);
	}

	/** The regions map, as the enterprise overview's menu opens it. */
	static CincinnatiActivity regionsMap() {
		Bundle b = new Bundle();
		b.putInt("entid", 1);
		b.putString("mapappname", "Riverbend Parks");
		b.putString("hlevel", "ENTERPRISES");
		b.putString("hlevelId", "1");
		CincinatiParksActivity overview = start(CincinatiParksActivity.class, b);
		overview.MenuItemSelectedEvent(menuItem(2));
		return map(overview);
	}

	static CustomMenuItem menuItem(int id) {
		// Only the id is set; the screens' MenuItemSelectedEvent is given ids 2 and 3 in these
		// tests.
		CustomMenuItem item = new CustomMenuItem();
		item.setId(id);
		return item;
	}

	/** Follows to the map the screen asked for, once its pins are drawn. */
	static CincinnatiActivity map(Activity from) {
		return drawn(follow(from, CincinnatiActivity.class));
	}

	static CincinnatiActivity drawn(CincinnatiActivity m) {
		// Waits for the map's ryoutid layout to turn visible, the sign used throughout that its
		// pins are in place.
		waitFor(() -> m.findViewById(R.id.ryoutid).getVisibility() == View.VISIBLE);
		return m;
	}

	/** The extras of the screen the activity started last, which must be of that class. */
	static Bundle next(Activity from, Class<?> screen) {
		// Takes the started Intent off the queue, so a later call sees the next one or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next.getExtras();
	}

	/** The map's pins, by name, one a line. */
	static String pins(CincinnatiActivity m) {
		StringBuilder sb = new StringBuilder();
		for (Overlay o : ((MapView) m.findViewById(R.id.mapView)).getOverlays()) {
			// Every overlay is cast to ItemizedOverlay, so an overlay of another kind would throw
			// ClassCastException here.
			for (int i = 0; i < ((ItemizedOverlay<?>) o).size(); i++) {
				sb.append(((ItemizedOverlay<?>) o).getItem(i).getSnippet()).append('\n');
			}
		}
		return sb.toString();
	}

	/** Taps the pin of that name, as the map hands a tap to the overlay under it; its dialog. */
	static Dialog tap(CincinnatiActivity m, String name) {
		MapView mv = (MapView) m.findViewById(R.id.mapView);
		for (Overlay o : mv.getOverlays()) {
			ItemizedOverlay<?> io = (ItemizedOverlay<?>) o;
			for (int i = 0; i < io.size(); i++) {
				OverlayItem item = io.getItem(i);
				if (item.getSnippet().equals(name)) {
					// onTap must report the tap as handled; the dialog it opened is then the
					// latest one shown.
					assertTrue(io.onTap(item.getPoint(), mv));
					return ShadowDialog.getLatestDialog();
				}
			}
		}
		// Lists the pins the map does hold, so a failed lookup shows what was there.
		throw new AssertionError("no pin " + name + " in\n" + pins(m));
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static void back(Activity a) {
		// Both down and up go through dispatchKeyEvent, as from a real key, so handlers acting on
		// either one see the press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
