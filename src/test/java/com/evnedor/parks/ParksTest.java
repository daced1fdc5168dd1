/*
 * Tests the parks list, a park's description with its links, the sites list and a site's
 * description, and a region's description. Screens are reached through Welcome's menu or started
 * directly with extras. allParks and described wrap the waits these screens need. tap captures the
 * intent a click starts without starting it. extras builds the Bundle the list and description
 * screens read when started directly. The service-down test points the app at a closed port and
 * restores the shared server in finally.
 */
package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * All parks, a park's description and sites, a site's description, and a region's description
 * (its images, videos and audio: MediaTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ParksTest extends ParksTestBase {

	/** Welcome's menu item Parks. */
	static ParksListActivity allParks() {
		// Welcome's layout must be visible before the menu is used. Menu item id 3 must open
		// ParksListActivity, which follow checks.
		WelcomeActivity welcome = start(WelcomeActivity.class, (Bundle) null);
		waitFor(() -> welcome.findViewById(R.id.lyoutid).getVisibility() == View.VISIBLE);
		CustomMenuItem parksItem = new CustomMenuItem();
		parksItem.setId(3);
		welcome.MenuItemSelectedEvent(parksItem);
		ParksListActivity parks = follow(welcome, ParksListActivity.class);
		waitFor(() -> parks.findViewById(R.id.parkslistlayout).getVisibility() == View.VISIBLE);
		return parks;
	}

	/** The description screen once loaded, showing that name, those notes and an image. */
	static <T extends android.app.Activity> T described(T screen, String name, String notes) {
		// The name, notes and image are read only once the description layout is visible.
		waitFor(() -> screen.findViewById(R.id.locatdesclayout).getVisibility() == View.VISIBLE);
		assertEquals(name, text(screen, R.id.selectedsitename));
		assertEquals(notes, text(screen, R.id.selectedsitedesc));
		assertNotNull(((ImageView) screen.findViewById(R.id.imgdesc)).getDrawable());
		return screen;
	}

	/** The intent of the screen that a tap on the view starts. */
	static Intent tap(android.app.Activity screen, View view) {
		// Robolectric does not launch the queued intent. So the target and extras can be checked
		// without starting or loading that screen.
		view.performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	static Bundle extras(String hlevel, String hlevelId, String entFilt) {
		Bundle b = new Bundle();
		b.putString("hlevel", hlevel);
		b.putString("hlevelId", hlevelId);
		// hlevelId must be digits, since parseInt throws otherwise. The same number also goes in
		// as areaid.
		b.putInt("areaid", Integer.parseInt(hlevelId));
		b.putInt("entid", 1);
		b.putString("ent_filt", entFilt);
		b.putString("pagetitle", "Riverbend Parks");
		return b;
	}

	@Test
	public void menuKeyOrClosingWhileLoading() {
		// The ids come from the sample data: 21 is Oak Ridge Park and 11 is Hilltop Region, as the
		// other tests show.
		Bundle parks = extras("REGIONS", "0", "SHIVA");
		Bundle park = extras("AREAS", "21", "SHIVA");
		Bundle region = extras("REGIONS", "11", "SHIVA");
		Bundle sites = extras("SITES", "21", "NOFILT");
		menuKeyWhileLoading(ParksListActivity.class, parks);
		menuKeyWhileLoading(ParksDescActivity.class, park);
		menuKeyWhileLoading(RegionDescActivity.class, region);
		menuKeyWhileLoading(ListOfSitesActivity.class, sites);
		closedWhileLoading(ParksListActivity.class, parks);
		closedWhileLoading(ParksDescActivity.class, park);
		closedWhileLoading(RegionDescActivity.class, region);
		closedWhileLoading(ListOfSitesActivity.class, sites);
	}

	/** With the service down, the parks list says there are none. */
	@Test
	public void parksListWithTheServiceDownSaysSo() throws Exception {
		// Port 0 gives a free port, and the socket closes at the end of the try. Requests to that
		// URL then find nothing listening.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("mapapps.url", "http://127.0.0.1:" + closed.getLocalPort() + "/MapApps/MapAppWebServices?wsdl");
		}
		try {
			ParksListActivity parks = start(ParksListActivity.class, extras("REGIONS", "0", "SHIVA"));
			// Even after the failed load the layout must become visible, with the no-parks message
			// and an empty list.
			waitFor(() -> parks.findViewById(R.id.parkslistlayout).getVisibility() == View.VISIBLE);
			assertEquals("Sorry, No Parks Available", text(parks, R.id.msgnoareasdatadesplay));
			assertEquals(0, ((ListView) parks.findViewById(R.id.parkslist)).getCount());
		} finally {
			pointAt(server);
		}
	}

	@Test
	public void parkDescriptionImagesSupportSitesAndSite() {
		ParksListActivity parks = allParks();
		assertEquals("All Riverbend Parks/ Parks", text(parks, R.id.title));
		assertEquals("Oak Ridge Park 21 \nMaple Hollow Park 22 \nWillow Bend Park 23 \n",
				rows((ListView) parks.findViewById(R.id.parkslist)));
		shadowOf((ListView) parks.findViewById(R.id.parkslist)).performItemClick(0);
		ParksDescActivity park = described(follow(parks, ParksDescActivity.class), "Oak Ridge Park",
				"Trails along the ridge, a nature center and a lookout.");

		// The assertion joins the class name and siteid, so one check covers both. 21 is Oak Ridge
		// Park's id.
		Intent images = tap(park, park.findViewById(R.id.linktext));
		assertEquals(SlideShow.class.getName() + 21, images.getComponent().getClassName()
				+ images.getIntExtra("siteid", 0));
		Intent support = tap(park, park.findViewById(R.id.supportparkid));
		assertEquals(OpenurlActivity.class.getName(), support.getComponent().getClassName());
		// OpenurlActivity must get Configurl's support URL as selectedurl.
		assertEquals(new Configurl().getSupprotparks_url(), support.getStringExtra("selectedurl"));

		// Oak Ridge Park has sites, so the active button is videolinktext1. The next test covers
		// the gray videolinktext shown for a park without sites.
		assertEquals("Sites", text(park, R.id.videolinktext1));
		park.findViewById(R.id.videolinktext1).performClick();
		ListOfSitesActivity sites = follow(park, ListOfSitesActivity.class);
		waitFor(() -> ((ListView) sites.findViewById(R.id.ListView01)).getAdapter() != null);
		assertEquals("Summit Overlook 31 \nOak Ridge Nature Center 32 \n",
				rows((ListView) sites.findViewById(R.id.ListView01)));
		// Row 1 is Oak Ridge Nature Center. Its description is checked through described once
		// follow starts it.
		shadowOf((ListView) sites.findViewById(R.id.ListView01)).performItemClick(1);
		described(follow(sites, LocationDescriptionActivity.class), "Oak Ridge Nature Center",
				"Live animals, a bird window and a play area outside.");
	}

	@Test
	public void parkWithoutSitesHasAGraySitesButton() {
		ParksListActivity parks = allParks();
		shadowOf((ListView) parks.findViewById(R.id.parkslist)).performItemClick(1);
		ParksDescActivity park = described(follow(parks, ParksDescActivity.class), "Maple Hollow Park",
				"A quiet hollow with shaded picnic tables.");
		// Maple Hollow Park has no sites. The gray videolinktext is visible but disabled, and
		// videolinktext1 is INVISIBLE, which still takes its layout space.
		TextView gray = park.findViewById(R.id.videolinktext);
		assertEquals(View.VISIBLE, gray.getVisibility());
		assertFalse(gray.isEnabled());
		assertEquals(park.getResources().getColor(R.color.gray), gray.getCurrentTextColor());
		assertEquals(View.INVISIBLE, park.findViewById(R.id.videolinktext1).getVisibility());
	}

	/** As the map's "View" on a region without parks opens it. */
	@Test
	public void regionDescriptionShowsItsNameNotesImageAndMedia() {
		// extras() puts no regid, enterpriseid or etitle, so this Bundle is built by hand.
		// hlevelId and regid both hold 11, which is Hilltop Region.
		Bundle b = new Bundle();
		b.putString("hlevel", "REGIONS");
		b.putString("hlevelId", "11");
		b.putInt("regid", 11);
		b.putInt("entid", 1);
		b.putString("pagetitle", "Hilltop Region");
		b.putString("enterpriseid", "1");
		b.putString("etitle", "Riverbend Parks");
		RegionDescActivity region = described(start(RegionDescActivity.class, b), "Hilltop Region",
				"Wooded ridges and long views over the city.");
		assertEquals("Hilltop Region", text(region, R.id.title));
		assertEquals("Media", text(region, R.id.videolinktext));
	}
}
