/*
 * Drives the More screen and About against the shared MapApps server from ParksTestBase. more()
 * reaches More through Welcome's menu, as a user does, and waits for the link list before
 * returning, so each test starts from loaded links. The About tests wait for the load before they
 * read its fields. The service-down test restores the shared server in finally, so later tests
 * still get data.
 */
package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mapapps.MapAppsServer;

/** The Welcome menu's More links, the in-app browser they open, and About from the title. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends ParksTestBase {

	/**
	 * The extras match what the enterprise list passes to Welcome. Menu item id 5 must lead to
	 * MoreActivity, or follow throws. The wait on the adapter matters because rows() reads nothing
	 * from a list that has none yet.
	 */
	static MoreActivity more() {
		Bundle b = new Bundle();
		b.putInt("entid", 1);
		b.putString("sitnm", "Riverbend Parks");
		WelcomeActivity welcome = start(WelcomeActivity.class, b);
		CustomMenuItem item = new CustomMenuItem();
		item.setId(5);
		welcome.MenuItemSelectedEvent(item);
		MoreActivity more = follow(welcome, MoreActivity.class);
		waitFor(() -> ((ListView) more.findViewById(R.id.listoflinks)).getAdapter() != null);
		return more;
	}

	@Test
	public void linkOpensInAppBrowser() {
		MoreActivity more = more();
		ListView links = (ListView) more.findViewById(R.id.listoflinks);
		assertEquals("Park Rules \nVolunteer With Us \n", rows(links));
		// Row 1 is Volunteer With Us, so the browser screen must load that link's URL.
		links.performItemClick(links.getChildAt(1), 1, 1);
		OpenurlActivity browser = follow(more, OpenurlActivity.class);
		WebView web = (WebView) browser.findViewById(R.id.webviewlinks);
		assertEquals("http://127.0.0.1/parksguide/volunteer.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsNotesAndEmail() {
		MoreActivity more = more();
		more.findViewById(R.id.title1).performClick();
		AboutActivity about = follow(more, AboutActivity.class);
		waitFor(() -> text(about, R.id.abouttext5).length() > 0);
		assertEquals("Find a park, see what is on this week and get directions.", text(about, R.id.abouttext4));
		assertEquals("info@parksguide.example", text(about, R.id.abouttext5));
	}

	@Test
	public void aboutWithoutTheServiceStillOpens() {
		// The server is started and stopped at once, which leaves a port it no longer listens on.
		// About must still open, close its dialog and leave the email field empty.
		MapAppsServer down = MapAppsServer.start(0, "stubs/mapapps/sample-data.xml");
		pointAt(down);
		down.stop();
		try {
			AboutActivity about = start(AboutActivity.class, (Bundle) null);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("", text(about, R.id.abouttext5));
		} finally {
			pointAt(server);
		}
	}

	@Test
	public void whileLoadingTheMenuKeyDoesNothingAndClosingTakesTheLoadingDialog() {
		menuKeyWhileLoading(MoreActivity.class, null);
		closedWhileLoading(MoreActivity.class, null);
		closedWhileLoading(AboutActivity.class, null);
	}
}
