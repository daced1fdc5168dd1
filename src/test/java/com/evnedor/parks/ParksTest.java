package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
		waitFor(() -> screen.findViewById(R.id.locatdesclayout).getVisibility() == View.VISIBLE);
		assertEquals(name, text(screen, R.id.selectedsitename));
		assertEquals(notes, text(screen, R.id.selectedsitedesc));
		assertNotNull(((ImageView) screen.findViewById(R.id.imgdesc)).getDrawable());
		return screen;
	}

	/** The intent of the screen that a tap on the view starts. */
	static Intent tap(android.app.Activity screen, View view) {
		view.performClick();
		return shadowOf(screen).getNextStartedActivity();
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

		Intent images = tap(park, park.findViewById(R.id.linktext));
		assertEquals(SlideShow.class.getName() + 21, images.getComponent().getClassName()
				+ images.getIntExtra("siteid", 0));
		Intent support = tap(park, park.findViewById(R.id.supportparkid));
		assertEquals(OpenurlActivity.class.getName(), support.getComponent().getClassName());
		assertEquals(new Configurl().getSupprotparks_url(), support.getStringExtra("selectedurl"));

		assertEquals("Sites", text(park, R.id.videolinktext1));
		park.findViewById(R.id.videolinktext1).performClick();
		ListOfSitesActivity sites = follow(park, ListOfSitesActivity.class);
		waitFor(() -> ((ListView) sites.findViewById(R.id.ListView01)).getAdapter() != null);
		assertEquals("Summit Overlook 31 \nOak Ridge Nature Center 32 \n",
				rows((ListView) sites.findViewById(R.id.ListView01)));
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
		TextView gray = park.findViewById(R.id.videolinktext);
		assertEquals(View.VISIBLE, gray.getVisibility());
		assertFalse(gray.isEnabled());
		assertEquals(park.getResources().getColor(R.color.gray), gray.getCurrentTextColor());
		assertEquals(View.INVISIBLE, park.findViewById(R.id.videolinktext1).getVisibility());
	}

	/** As the map's "View" on a region without parks opens it. */
	@Test
	public void regionDescriptionShowsItsNameNotesImageAndMedia() {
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
