/*
 * Walks the app's entry path under Robolectric: the launcher's about texts, marquee HTML and logo,
 * then the marquee's JavaScript callback that opens the enterprise list. From there it taps the
 * list's only row and checks the Welcome screen's fun fact. Each step follows the Intent the
 * previous screen started, so the screens are checked in the order a user reaches them.
 */
package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher: app info, logo and fun facts; marquee tap, enterprise list, Welcome. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends ParksTestBase {

	@Test
	public void launcherShowsAppInfoAndItsMarqueeLeadsThroughTheEnterprisesToWelcome() {
		// Started with no extras.
		MapappwelcomeActivity launcher = start(MapappwelcomeActivity.class, (Bundle) null);
		assertEquals("Parks Guide", text(launcher, R.id.abouttext1));
		assertEquals("1.0", text(launcher, R.id.abouttext2));
		assertEquals("Find a park, see what is on this week and get directions.", text(launcher, R.id.abouttext4));
		assertEquals("info@parksguide.example", text(launcher, R.id.abouttext5));
		WebView marquee = (WebView) launcher.findViewById(R.id.webview);
		// The marquee is loaded as HTML data, not a URL, so the shadow's last loaded data is
		// searched for the three facts joined by line breaks.
		assertTrue(shadowOf(marquee).getLastLoadData().data.contains(
				"Over forty parks in one guide.<br/><br/><br/>Tap a pin on the map to see what is there.<br/><br/><br/>Events are added every week."));
		// The application's logo ("red" in the sample data) is decoded from Base64 and shown.
		Bitmap logo = ((BitmapDrawable) ((ImageView) launcher.findViewById(R.id.mapapplogoid)).getDrawable()).getBitmap();
		// The decoded logo must be 8 pixels wide, with the expected colour at its top-left pixel.
		assertEquals(8, logo.getWidth());
		assertEquals(Color.rgb(0xC8, 0x1E, 0x1E), logo.getPixel(0, 0));

		// The page's Android.showToast(), as the marquee's onClick calls it.
		((MapappwelcomeActivity.JavaScriptInterface) shadowOf(marquee).getJavascriptInterface("Android")).showToast();
		EnterpriceListActivity list = follow(launcher, EnterpriceListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.ListView01);
		assertEquals("Riverbend Parks 1 \n", rows(rows));
		// The enterprise's image ("maroon") is shown in its row.
		Bitmap image = ((BitmapDrawable) ((ImageView) rows.getChildAt(0).findViewById(R.id.list1rowimg)).getDrawable()).getBitmap();
		assertEquals(Color.rgb(0x80, 0x00, 0x00), image.getPixel(0, 0));

		// Clicking row 0 must pass the enterprise's id and name; peek leaves the Intent in place
		// for follow below.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Bundle extras = shadowOf(list).peekNextStartedActivity().getExtras();
		assertEquals(1, extras.getInt("entid"));
		assertEquals("Riverbend Parks", extras.getString("sitnm"));
		WelcomeActivity welcome = follow(list, WelcomeActivity.class);
		// The fun fact is filled in after the screen starts, so the test waits for non-empty text.
		waitFor(() -> text(welcome, R.id.fftext).length() > 0);
		assertEquals("Riverbend Parks care for more than 5,000 acres of green space.", text(welcome, R.id.fftext));
	}
}
