/*
 * Tests Welcome's enterprise name and logo, fun-fact cycling, the support link, the page tap, the
 * bottom menu's items and the menu key, and how it behaves with no data for its enterprise.
 * welcome() starts it with the enterprise list's extras and waits until its layout shows. menu()
 * reads the latest popup window, which holds the menu. tap clicks the menu row with a caption, and
 * next checks the target of a queued intent without starting it.
 */
package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Welcome screen: fun facts, the support link, the tap on the page, and the bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends ParksTestBase {
	/**
	 * Listed in display order: next goes from 1 to 2 to 3 and back to 1.
	 */
	static final String FACT1 = "Riverbend Parks care for more than 5,000 acres of green space.";
	static final String FACT2 = "The oldest tree in the parks is a bur oak about 300 years old.";
	static final String FACT3 = "Volunteers gave 12,000 hours to the parks last year.";

	/** Opens Welcome with the extras the enterprise list puts, and waits for its data. */
	static WelcomeActivity welcome() {
		Bundle b = new Bundle();
		b.putInt("entid", 1);
		b.putString("sitnm", "Riverbend Parks");
		WelcomeActivity welcome = start(WelcomeActivity.class, b);
		waitFor(() -> welcome.findViewById(R.id.lyoutid).getVisibility() == View.VISIBLE);
		return welcome;
	}

	static PopupWindow menu() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A real tap on the menu item view that shows the caption. */
	static void tap(String caption) {
		// performClick returns true only if a click listener ran. A caption with no match makes
		// find return null, which fails with a NullPointerException rather than an assertion.
		View item = find(menu().getContentView(), caption);
		assertTrue(caption, item.performClick());
	}

	static View find(View v, String caption) {
		// The matching caption's parent, the whole menu item view, is returned so the click
		// reaches the item's own listener.
		if (v.getId() == R.id.custom_menu_item_caption && caption.equals(((TextView) v).getText().toString()))
			return (View) v.getParent();
		// The search is depth-first, so the first matching caption in child order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), caption);
			if (found != null)
				return found;
		}
		return null;
	}

	static Intent next(Activity from, Class<?> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// If nothing was started, i is null and this fails with a NullPointerException.
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void arrowsAndTapStepThroughTheFactsWrappingAtBothEnds() {
		WelcomeActivity welcome = welcome();
		// The enterprise's name and logo ("teal" in the sample data).
		assertEquals("Riverbend Parks", text(welcome, R.id.enterprise));
		Bitmap logo = ((BitmapDrawable) ((ImageView) welcome.findViewById(R.id.cincilogoid)).getDrawable()).getBitmap();
		// The logo's pixel (0, 0) must be 0x008080.
		assertEquals(Color.rgb(0x00, 0x80, 0x80), logo.getPixel(0, 0));
		assertEquals(FACT1, text(welcome, R.id.fftext));
		// From FACT1, previous wraps back to FACT3, and next from FACT3 wraps to FACT1. A tap on
		// the fact acts as next.
		welcome.findViewById(R.id.previous1).performClick();
		assertEquals(FACT3, text(welcome, R.id.fftext));
		welcome.findViewById(R.id.previous1).performClick();
		assertEquals(FACT2, text(welcome, R.id.fftext));
		welcome.findViewById(R.id.next).performClick();
		assertEquals(FACT3, text(welcome, R.id.fftext));
		welcome.findViewById(R.id.next).performClick();
		assertEquals(FACT1, text(welcome, R.id.fftext));
		welcome.findViewById(R.id.fftext).performClick();
		assertEquals(FACT2, text(welcome, R.id.fftext));
	}

	@Test
	public void supportLinkOpensTheDonationPageWithTheMenuAndThePageOpensTheEnterprise() {
		WelcomeActivity welcome = welcome();
		assertEquals("Support the Parks", text(welcome, R.id.supportid));
		welcome.findViewById(R.id.supportid).performClick();
		OpenurlActivity page = follow(welcome, OpenurlActivity.class);
		assertEquals(new Configurl().getSupprotparks_url(),
				shadowOf((android.webkit.WebView) page.findViewById(R.id.webviewlinks)).getLastLoadedUrl());
		// That screen builds its menu in onCreate, before its window is up; it still appears.
		assertTrue(menu().isShowing());
		assertSame(page, menu().getContentView().getContext());

		// Back on Welcome, the page tap only queues the overview intent, and next checks its
		// extras without starting it.
		welcome.findViewById(R.id.lyoutid).performClick();
		Bundle b = next(welcome, CincinatiParksActivity.class).getExtras();
		assertEquals("Riverbend Parks", b.getString("mapappname"));
		assertEquals("ENTERPRISES", b.getString("hlevel"));
		assertEquals("1", b.getString("hlevelId"));
	}

	@Test
	public void eachMenuItemOpensItsScreenAndTheMenuKeyTogglesTheMenu() {
		WelcomeActivity welcome = welcome();
		// Welcome shows its menu once loaded, without a key press.
		assertTrue(menu().isShowing());
		assertSame(welcome, menu().getContentView().getContext());

		// Each tap queues one intent, which next takes at once, so every check sees its own item's
		// intent. Home reopens Welcome with the same sitnm.
		tap("Home");
		assertEquals("Riverbend Parks", next(welcome, WelcomeActivity.class).getStringExtra("sitnm"));
		tap("Map");
		Intent map = next(welcome, CincinnatiActivity.class);
		assertEquals("AREAS", map.getStringExtra("hlevel"));
		assertEquals("allparksmenu", map.getStringExtra("from"));
		tap("Parks");
		Intent parks = next(welcome, ParksListActivity.class);
		assertEquals("All Riverbend Parks", parks.getStringExtra("regdesc"));
		assertEquals("SHIVA", parks.getStringExtra("ent_filt"));
		tap("Calendar");
		assertEquals("1", next(welcome, WeeklyView.class).getStringExtra("hlevelId"));
		tap("More");
		assertEquals("ENTERPRISES", next(welcome, MoreActivity.class).getStringExtra("hlevel"));

		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		// The first press is consumed and hides the showing menu. The second press shows it again.
		assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_MENU, key));
		assertFalse(menu().isShowing());
		welcome.onKeyDown(KeyEvent.KEYCODE_MENU, key);
		assertTrue(menu().isShowing());
	}

	@Test
	public void anUnknownEnterpriseGetsAnEmptyAnswerAndWelcomeStillOpensWithoutFacts() throws Exception {
		// The configured enterprise 1 is missing from this data: the stand-in answers with no rows.
		withData("<enterprise id=\"1\"", "<enterprise id=\"7\"", () -> {
			// Welcome must still load and show its menu. With no facts, each arrow leaves the fact
			// text empty rather than failing.
			WelcomeActivity welcome = welcome();
			assertEquals("", text(welcome, R.id.fftext));
			assertTrue(menu().isShowing());
			welcome.findViewById(R.id.previous1).performClick();
			assertEquals("", text(welcome, R.id.fftext));
			welcome.findViewById(R.id.next).performClick();
			assertEquals("", text(welcome, R.id.fftext));
			welcome.findViewById(R.id.previous1).performClick();
			assertEquals("", text(welcome, R.id.fftext));
		});
	}

	@Test
	public void whileLoadingTheMenuKeyDoesNothingAndClosingTakesTheLoadingDialog() {
		// Started with no extras, unlike welcome().
		menuKeyWhileLoading(WelcomeActivity.class, null);
		closedWhileLoading(WelcomeActivity.class, null);
	}
}
