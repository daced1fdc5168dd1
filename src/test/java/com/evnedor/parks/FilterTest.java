package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The amenity filters of parks and sites (FilterListActivityMain, FilterListActivitySites). */
@RunWith(RobolectricTestRunner.class)
public class FilterTest extends ParksTestBase {

	/** Sets "select all" as asked, ticks the rows given, and presses OK, which must be the enabled one. */
	static Intent choose(Activity filter, boolean all, int... ticks) {
		CheckBox selectAll = filter.findViewById(R.id.radioselectall);
		if (selectAll.isChecked() != all) {
			selectAll.performClick();
		}
		waitFor(() -> true);
		ListView list = filter.findViewById(R.id.listm);
		for (int row : ticks) {
			shadowOf(list).performItemClick(row);
		}
		assertEquals(View.VISIBLE, filter.findViewById(R.id.okbutton).getVisibility());
		filter.findViewById(R.id.okbutton).performClick();
		return shadowOf(filter).getNextStartedActivity();
	}

	static String parksAfter(Intent filtered) {
		ParksListActivity parks = start(ParksListActivity.class, filtered);
		waitFor(() -> parks.findViewById(R.id.parkslistlayout).getVisibility() == View.VISIBLE);
		return rows((ListView) parks.findViewById(R.id.parkslist));
	}

	static String sitesAfter(Intent filtered) {
		assertEquals(ListOfSitesActivity.class.getName(), filtered.getComponent().getClassName());
		ListOfSitesActivity sites = start(ListOfSitesActivity.class, filtered);
		waitFor(() -> ((ListView) sites.findViewById(R.id.ListView01)).getAdapter() != null);
		return rows((ListView) sites.findViewById(R.id.ListView01));
	}

	static FilterListActivityMain parksFilter() {
		ParksListActivity parks = ParksTest.allParks();
		parks.findViewById(R.id.filterparks).performClick();
		FilterListActivityMain filter = follow(parks, FilterListActivityMain.class);
		assertEquals(" Picnic Areas 1 \n Playgrounds 2 \n Hiking Trails 3 \n", rows((ListView) filter.findViewById(R.id.listm)));
		return filter;
	}

	@Test
	public void oneAmenityListsTheParksThatHaveIt() {
		assertEquals("Oak Ridge Park 21 \nWillow Bend Park 23 \n", parksAfter(choose(parksFilter(), false, 1)));
	}

	/** Twice, as a user filters again: the screen must show no choice that its OK does not send. */
	@Test
	public void selectAllListsTheParksWithAnyAmenity() {
		for (int again = 0; again < 2; again++) {
			Intent filtered = choose(parksFilter(), true);
			assertEquals(Arrays.asList(1, 2, 3), filtered.getIntegerArrayListExtra("selectedfilterids"));
			assertEquals("Oak Ridge Park 21 \nMaple Hollow Park 22 \nWillow Bend Park 23 \n", parksAfter(filtered));
		}
	}

	/** Maple Hollow has no icon here: its row shows none, and the rows after it keep their own. */
	@Test
	public void aParkWithoutIconShowsNoneUnfilteredOrFiltered() throws Exception {
		withData(" icon=\"pink\"", "", () -> {
			ParksListActivity parks = ParksTest.allParks();
			assertIcons((ListView) parks.findViewById(R.id.parkslist));
			parks.findViewById(R.id.filterparks).performClick();
			ParksListActivity filtered = start(ParksListActivity.class, choose(follow(parks, FilterListActivityMain.class), true));
			waitFor(() -> filtered.findViewById(R.id.parkslistlayout).getVisibility() == View.VISIBLE);
			assertIcons((ListView) filtered.findViewById(R.id.parkslist));
		});
	}

	static void assertIcons(ListView list) {
		assertEquals(Color.rgb(0xD2, 0xAA, 0x28), icon(list, 0).getBitmap().getPixel(0, 0));
		assertNull(icon(list, 1).getBitmap());
		assertEquals(Color.rgb(0xFA, 0x80, 0x72), icon(list, 2).getBitmap().getPixel(0, 0));
	}

	static BitmapDrawable icon(ListView list, int row) {
		return (BitmapDrawable) ((ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.list1rowimg)).getDrawable();
	}

	/** As ParksListActivity's popup starts it for a whole region's sites. */
	@Test
	public void partialFilterOfSitesKeepsTheRegion() {
		Bundle b = new Bundle();
		b.putString("param1", "Hilltop Parks");
		b.putString("pagetitle", "Hilltop Parks");
		b.putString("hlevel", "SITES");
		b.putString("ent_filt", "SHIVA");
		b.putInt("entid", 1);
		b.putInt("regionid", 11);
		b.putInt("areaid", 0);
		b.putString("hlevelId", "0");
		FilterListActivityMain filter = start(FilterListActivityMain.class, b);
		assertEquals("Oak Ridge Nature Center 32 \n", sitesAfter(choose(filter, false, 1)));
	}

	/** Nothing starts it; it reads a park's sites level as the other filter screen does. */
	@Test
	public void sitesFilterSendsItsChoiceToTheSitesList() {
		Bundle b = new Bundle();
		b.putString("hlevel", "SITES");
		b.putString("hlevelId", "21");
		b.putInt("areaid", 21);
		b.putString("param1", "Oak Ridge Park");
		b.putString("pagetitle", "Oak Ridge Park");
		b.putInt("entid", 1);
		for (int again = 0; again < 2; again++) {
			assertEquals("Summit Overlook 31 \nOak Ridge Nature Center 32 \n",
					sitesAfter(choose(start(FilterListActivitySites.class, b), true)));
		}
		assertEquals("Summit Overlook 31 \n", sitesAfter(choose(start(FilterListActivitySites.class, b), false, 2)));
	}
}
