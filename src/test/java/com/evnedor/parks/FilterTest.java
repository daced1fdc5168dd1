/*
 * Drives the amenity filter screens under Robolectric and checks what each one sends on OK. Each
 * test opens a filter with the same Bundle extras its caller would pass, ticks rows through choose
 * or directly, and presses OK. It then reads either the started Intent's selectedfilterids or the
 * parks or sites list that Intent produces when started. parksAfter and sitesAfter turn a filter's
 * Intent into the resulting list's rows as one string, so most assertions compare text. ticks
 * reads only the rows the ListView has drawn, and scroll makes other rows be drawn so the test can
 * see them.
 */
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

/**
 * The amenity filters of parks and sites (FilterListActivityMain, FilterListActivitySites), and the
 * ticking rules those share with the calendar and map filters.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest extends ParksTestBase {

	/** Sets "select all" as asked, ticks the rows given, and presses OK, which must be the enabled one. */
	static Intent choose(Activity filter, boolean all, int... ticks) {
		// Each click toggles select-all, so it is clicked only when its state differs from the one
		// asked for; clicking every time would undo a box that already matched.
		CheckBox selectAll = filter.findViewById(R.id.radioselectall);
		if (selectAll.isChecked() != all) {
			selectAll.performClick();
		}
		// The condition holds at once, so the call is made only for its wait, which lets the list
		// settle after select-all before any row is clicked.
		waitFor(() -> true);
		ListView list = filter.findViewById(R.id.listm);
		// Rows are zero-based positions and each click toggles that row, so choose(filter, false,
		// 1) ticks only the second amenity, Playgrounds in parksFilter's list.
		for (int row : ticks) {
			shadowOf(list).performItemClick(row);
		}
		// A hidden OK would start nothing, so the test fails here instead of later on a null
		// Intent.
		assertEquals(View.VISIBLE, filter.findViewById(R.id.okbutton).getVisibility());
		filter.findViewById(R.id.okbutton).performClick();
		// The Intent OK started, for parksAfter, sitesAfter or a direct check of its extras.
		return shadowOf(filter).getNextStartedActivity();
	}

	static String parksAfter(Intent filtered) {
		ParksListActivity parks = start(ParksListActivity.class, filtered);
		// The list's layout turns visible once the filtered parks are in, so rows are read only
		// after that.
		waitFor(() -> parks.findViewById(R.id.parkslistlayout).getVisibility() == View.VISIBLE);
		return rows((ListView) parks.findViewById(R.id.parkslist));
	}

	static String sitesAfter(Intent filtered) {
		// Fails with a plain class-name mismatch if OK aimed anywhere but the sites list.
		assertEquals(ListOfSitesActivity.class.getName(), filtered.getComponent().getClassName());
		ListOfSitesActivity sites = start(ListOfSitesActivity.class, filtered);
		// The adapter is set only once the sites are loaded; reading rows earlier would see
		// nothing.
		waitFor(() -> ((ListView) sites.findViewById(R.id.ListView01)).getAdapter() != null);
		return rows((ListView) sites.findViewById(R.id.ListView01));
	}

	static FilterListActivityMain parksFilter() {
		ParksListActivity parks = ParksTest.allParks();
		parks.findViewById(R.id.filterparks).performClick();
		FilterListActivityMain filter = follow(parks, FilterListActivityMain.class);
		// Fixes the three amenities in id order, so row positions 0, 1 and 2 stand for ids 1, 2
		// and 3 throughout these tests.
		assertEquals(" Picnic Areas 1 \n Playgrounds 2 \n Hiking Trails 3 \n", rows((ListView) filter.findViewById(R.id.listm)));
		return filter;
	}

	@Test
	public void oneAmenityListsTheParksThatHaveIt() {
		// Row 1 is Playgrounds (id 2); only parks 21 and 23 have it, so Maple Hollow Park (22)
		// drops out.
		assertEquals("Oak Ridge Park 21 \nWillow Bend Park 23 \n", parksAfter(choose(parksFilter(), false, 1)));
	}

	/** Twice, as a user filters again: the screen must show no choice that its OK does not send. */
	@Test
	public void selectAllListsTheParksWithAnyAmenity() {
		for (int again = 0; again < 2; again++) {
			Intent filtered = choose(parksFilter(), true);
			// Select-all sends every id, in list order.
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
			// The same icon check after an all-amenity filter, on the list started from the
			// filter's Intent.
			ParksListActivity filtered = start(ParksListActivity.class, choose(follow(parks, FilterListActivityMain.class), true));
			waitFor(() -> filtered.findViewById(R.id.parkslistlayout).getVisibility() == View.VISIBLE);
			assertIcons((ListView) filtered.findViewById(R.id.parkslist));
		});
	}

	static void assertIcons(ListView list) {
		// Rows 0 and 2 must keep their own colours, read at the top-left pixel, while row 1's
		// drawable has no bitmap; any shift would put a neighbour's colour on row 1.
		assertEquals(Color.rgb(0xD2, 0xAA, 0x28), icon(list, 0).getBitmap().getPixel(0, 0));
		assertNull(icon(list, 1).getBitmap());
		assertEquals(Color.rgb(0xFA, 0x80, 0x72), icon(list, 2).getBitmap().getPixel(0, 0));
	}

	static BitmapDrawable icon(ListView list, int row) {
		// A null convertView makes the adapter build a fresh row, so the drawable is what getView
		// sets for that row alone, not one left on a recycled view.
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
		// FilterListActivityMain started at the SITES level, region 11 and area 0, so its OK leads
		// to the sites list, as sitesAfter asserts.
		FilterListActivityMain filter = start(FilterListActivityMain.class, b);
		// Row 1 alone (id 2) keeps only Oak Ridge Nature Center (32) of the region's sites.
		assertEquals("Oak Ridge Nature Center 32 \n", sitesAfter(choose(filter, false, 1)));
	}

	/** Nothing starts it; it reads a park's sites level as the other filter screen does. */
	@Test
	public void sitesFilterSendsItsChoiceToTheSitesList() {
		for (int again = 0; again < 2; again++) {
			// A fresh screen each round; select-all must list both of Oak Ridge Park's sites both
			// times.
			assertEquals("Summit Overlook 31 \nOak Ridge Nature Center 32 \n", sitesAfter(choose(sitesFilter(), true)));
		}
		// Row 2 alone (id 3) keeps only Summit Overlook (31).
		assertEquals("Summit Overlook 31 \n", sitesAfter(choose(sitesFilter(), false, 2)));
	}

	/** As WeeklyView starts it. */
	static FilterListActivityCalender calendarFilter() {
		Bundle b = new Bundle();
		b.putString("hlevel", "ENTERPRISES");
		b.putString("hlevelId", "1");
		b.putInt("entid", 1);
		b.putString("pagetitle", "Riverbend Parks");
		b.putString("activity", "WeeklyView");
		return start(FilterListActivityCalender.class, b);
	}

	/** As the regions map starts it. */
	static FilterListActivityMap mapFilter() {
		Bundle b = new Bundle();
		b.putString("hlevel", "REGIONS");
		b.putString("hlevelId", "1");
		b.putInt("entid", 1);
		b.putString("pagetitle", "Riverbend Parks");
		b.putString("ent_filt", "BEFOREFILTER");
		b.putString("enterpriseid", "1");
		return start(FilterListActivityMap.class, b);
	}

	static FilterListActivitySites sitesFilter() {
		Bundle b = new Bundle();
		b.putString("hlevel", "SITES");
		// The park id goes in twice: as the string hlevelId and as the int areaid.
		b.putString("hlevelId", "21");
		b.putInt("areaid", 21);
		b.putString("param1", "Oak Ridge Park");
		b.putString("pagetitle", "Oak Ridge Park");
		b.putInt("entid", 1);
		return start(FilterListActivitySites.class, b);
	}

	/** The drawn rows' boxes, 1 for a ticked one. */
	static String ticks(Activity filter) {
		waitFor(() -> true);
		ListView list = filter.findViewById(R.id.listm);
		StringBuilder sb = new StringBuilder();
		// Only drawn rows are children, so the string is as long as the visible row count, not the
		// adapter's count.
		for (int i = 0; i < list.getChildCount(); i++) {
			sb.append(((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).isChecked() ? 1 : 0);
		}
		return sb.toString();
	}

	/** Unticking one row under select-all keeps the others, on each filter screen. */
	@Test
	public void untickingOneRowUnderSelectAllKeepsTheOthers() {
		// All four screens show the same three amenities, so one loop applies the same steps and
		// expectations to each.
		Activity[] filters = { parksFilter(), sitesFilter(), calendarFilter(), mapFilter() };
		for (Activity filter : filters) {
			CheckBox selectAll = filter.findViewById(R.id.radioselectall);
			selectAll.performClick();
			assertEquals("111", ticks(filter));
			shadowOf((ListView) filter.findViewById(R.id.listm)).performItemClick(1);
			// Unticking row 1 clears only its box; rows 0 and 2 stay ticked.
			assertEquals("101", ticks(filter));
			// Select-all clears itself once not every row is ticked.
			assertEquals(false, selectAll.isChecked());
			assertEquals(View.VISIBLE, filter.findViewById(R.id.okbutton).getVisibility());
			filter.findViewById(R.id.okbutton).performClick();
			// OK sends ids 1 and 3, the two rows still ticked.
			assertEquals(Arrays.asList(1, 3), shadowOf(filter).getNextStartedActivity().getIntegerArrayListExtra("selectedfilterids"));
		}
	}

	/** Twice, as a user filters again: the calendar and map filters open as the others do. */
	@Test
	public void calendarAndMapFiltersSendSelectAllAgain() {
		for (int again = 0; again < 2; again++) {
			// New calendar and map filters each round must both send all three ids under
			// select-all.
			assertEquals(Arrays.asList(1, 2, 3), choose(calendarFilter(), true).getIntegerArrayListExtra("selectedfilterids"));
			assertEquals(Arrays.asList(1, 2, 3), choose(mapFilter(), true).getIntegerArrayListExtra("selectedfilterids"));
		}
	}

	@Test
	public void sitesFilterSendsTheEnterprise() {
		// Row 0 ticked without select-all; the entid of 1 put in by sitesFilter must come through,
		// and -1 would mean it was missing.
		assertEquals(1, choose(sitesFilter(), false, 0).getIntExtra("entid", -1));
	}

	/**
	 * With more rows than the screen shows, the rows drawn later show what is selected: after one
	 * row is unticked under select-all, and after a row is picked once select-all was cleared.
	 */
	@Test
	public void rowsDrawnOnScrollingShowTheSelection() throws Exception {
		String hiking = "<filter id=\"3\" name=\"Hiking Trails\" icon=\"brown\"/>";
		// The Hiking Trails entry is followed by amenities 4 to 30, making 30 rows, more than the
		// screen draws at once.
		StringBuilder more = new StringBuilder(hiking);
		for (int id = 4; id <= 30; id++) {
			more.append("<filter id=\"" + id + "\" name=\"Amenity " + id + "\" icon=\"brown\"/>");
		}
		withData(hiking, more.toString(), () -> {
			FilterListActivityCalender filter = calendarFilter();
			ListView list = filter.findViewById(R.id.listm);
			filter.findViewById(R.id.radioselectall).performClick();
			waitFor(() -> true);
			// Under select-all, row 0 is unticked; scrolling to the last row then draws new rows,
			// and none of them may show an empty box, because only row 0, now off screen, was
			// unticked.
			shadowOf(list).performItemClick(0);
			scroll(list, list.getCount() - 1);
			assertEquals(-1, ticks(filter).indexOf('0'));

			// Second case on a fresh screen: select-all on, scroll to the end and back so rows are
			// redrawn, select-all off, then tick row 0 alone.
			filter = calendarFilter();
			ListView again = filter.findViewById(R.id.listm);
			filter.findViewById(R.id.radioselectall).performClick();
			scroll(again, again.getCount() - 1);
			scroll(again, 0);
			filter.findViewById(R.id.radioselectall).performClick();
			waitFor(() -> true);
			shadowOf(again).performItemClick(0);
			scroll(again, again.getCount() - 1);
			scroll(again, 0);
			// After scrolling away and back, row 0 is drawn again and its box must still be
			// ticked.
			assertEquals("1", ticks(filter).substring(0, 1));
			assertEquals(View.VISIBLE, filter.findViewById(R.id.okbutton).getVisibility());
			filter.findViewById(R.id.okbutton).performClick();
			// Only id 1 goes out, so nothing left from the earlier select-all counts as chosen.
			assertEquals(Arrays.asList(1), shadowOf(filter).getNextStartedActivity().getIntegerArrayListExtra("selectedfilterids"));
		});
	}

	static void scroll(ListView list, int row) {
		// setSelection brings that row into view; the wait lets layout run so ticks reads the
		// newly drawn children.
		list.setSelection(row);
		waitFor(() -> true);
	}
}
