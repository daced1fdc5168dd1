/*
 * Tests the enterprise overview, which is reached from Welcome by a tap on its page layout. It
 * checks the region list and the special-attraction list, and the screen each row opens.
 * overview() waits for Welcome's layout to become visible before tapping it, then waits for the
 * overview's description to show. One test serves edited sample data through withData, so the
 * region load fails while the attractions still load.
 */
package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The enterprise overview: its regions and special attractions, and where a tap on each leads. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest extends ParksTestBase {

	/** Welcome, then a tap on the page, as the user reaches the overview. */
	static CincinatiParksActivity overview() {
		// Welcome is started with no extras here. The title check below still expects the
		// enterprise's name.
		WelcomeActivity welcome = start(WelcomeActivity.class, (android.os.Bundle) null);
		waitFor(() -> welcome.findViewById(R.id.lyoutid).getVisibility() == View.VISIBLE);
		welcome.findViewById(R.id.lyoutid).performClick();
		CincinatiParksActivity overview = follow(welcome, CincinatiParksActivity.class);
		waitFor(() -> overview.findViewById(R.id.parksdesc).getVisibility() == View.VISIBLE);
		return overview;
	}

	@Test
	public void regionTapListsThatRegionsParks() {
		CincinatiParksActivity overview = overview();
		assertEquals("Riverbend Parks/ Regions", text(overview, R.id.title));
		ListView regions = overview.findViewById(R.id.citylistt);
		// rows() ends every text with a space and every row with a newline. So startsWith checks
		// the first row, and contains matches any row.
		assertTrue(rows(regions).startsWith("Hilltop Region"));
		assertTrue(rows(regions).contains("River Valley Region"));

		// Row 0 is Hilltop Region. The parks screen must carry that region in its title and list
		// only its two parks, each with its number.
		shadowOf(regions).performItemClick(0);
		ParksListActivity parks = follow(overview, ParksListActivity.class);
		waitFor(() -> parks.findViewById(R.id.parkslistlayout).getVisibility() == View.VISIBLE);
		assertEquals("Hilltop Parks/ Parks", text(parks, R.id.title));
		assertEquals("Oak Ridge Park 21 \nMaple Hollow Park 22 \n", rows((ListView) parks.findViewById(R.id.parkslist)));
	}

	/** A region entry with an unreadable id: no regions are listed, the special attractions are. */
	@Test
	public void regionsThatFailToLoadLeaveTheAttractions() throws Exception {
		// Changing this region's id to R12 makes the entry unreadable. The overview must then show
		// an empty region list but still list both attractions, each with its kind.
		withData("region id=\"12\"", "region id=\"R12\"", () -> {
			CincinatiParksActivity overview = overview();
			assertEquals(0, ((ListView) overview.findViewById(R.id.citylistt)).getCount());
			assertEquals("Summit Overlook 31 SITES \nWillow Bend Park 23 AREAS \n",
					rows((ListView) overview.findViewById(R.id.specialattrlist)));
		});
	}

	@Test
	public void menuKeyOrClosingWhileLoading() {
		// These are the extras Welcome passes to the overview: the ENTERPRISES level with id 1,
		// and the enterprise name under mapappname.
		android.os.Bundle b = ParksTest.extras("ENTERPRISES", "1", null);
		b.putString("mapappname", "Riverbend Parks");
		menuKeyWhileLoading(CincinatiParksActivity.class, b);
		closedWhileLoading(CincinatiParksActivity.class, b);
	}

	@Test
	public void specialAttractionOpensItsSiteOrItsSites() {
		CincinatiParksActivity overview = overview();
		assertEquals("Special Attractions", text(overview, R.id.spclattrc));
		ListView attractions = overview.findViewById(R.id.specialattrlist);

		// Summit Overlook is a site: its description opens.
		shadowOf(attractions).performItemClick(0);
		// The site's name, notes and image are checked right away, with no waitFor as in
		// ParksTest.described.
		LocationDescriptionActivity site = follow(overview, LocationDescriptionActivity.class);
		assertEquals("Summit Overlook", text(site, R.id.selectedsitename));
		assertEquals("The highest point in the parks, with a view of the river.", text(site, R.id.selectedsitedesc));
		assertNotNull(((ImageView) site.findViewById(R.id.imgdesc)).getDrawable());

		// Willow Bend Park is a park: its sites are listed.
		shadowOf(attractions).performItemClick(1);
		// Each screen is started through follow right after its own tap, before the next tap on
		// the same overview.
		ListOfSitesActivity sites = follow(overview, ListOfSitesActivity.class);
		// The sites list loads in the background. Waiting for its adapter keeps rows() from
		// reading an empty list.
		waitFor(() -> ((ListView) sites.findViewById(R.id.ListView01)).getAdapter() != null);
		assertEquals("Willow Bend Park/ Sites", text(sites, R.id.title));
		assertEquals("Willow Bend Boathouse 33 \n", rows((ListView) sites.findViewById(R.id.ListView01)));
	}
}
