/*
 * Opens the first event of the weekly calendar and checks its detail screen, its image screen, the
 * Register dialog and adding it to Google Calendar. Adding goes through OAuthManager and
 * CalendarServiceBuilder to a local Calendar API server started fresh for each test. Accounts and
 * tokens are set up on Robolectric's AccountManager. The server records inserted events and can
 * expire a token, so each test checks both what the app shows and what reached the server. System
 * properties point the app at the servers and are put back afterwards.
 */
package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import calendarapi.CalendarApiServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * An event opened from the weekly calendar: its details, images, "Register", and adding it to Google
 * Calendar through the Calendar API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTest extends ParksTestBase {
	/**
	 * Must equal OAuthManager's token type; otherwise the token cached by addAccount would not be
	 * the one getAuthToken returns.
	 */
	static final String SCOPE = "oauth2:https://www.googleapis.com/auth/calendar";
	CalendarApiServer api;
	AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
	/**
	 * The account type matches OAuthManager's, so getAccountsByType finds this account once it is
	 * added.
	 */
	Account account = new Account("me@example.com", "com.google");

	@Before
	public void startApi() throws Exception {
		// Port 0 lets the system pick a free port, so runs do not clash over a fixed one.
		api = CalendarApiServer.start(0);
		// CalendarServiceBuilder reads this property on every build, so the client built on a
		// click talks to this server.
		System.setProperty("calendar.rootUrl", api.getRootUrl());
		// the singleton outlives the sandbox's earlier tests
		java.lang.reflect.Field token = OAuthManager.class.getDeclaredField("authToken");
		token.setAccessible(true);
		// Otherwise a token left over from an earlier test would be returned by getAuthToken, and
		// a login with invalidate would drop it from AccountManager.
		token.set(OAuthManager.getInstance(), null);
	}

	@After
	public void stopApi() {
		// Stopped after every test, whether it passed or not, so that the next test's server
		// starts clean.
		api.stop();
	}

	static Showevents sunriseHike() {
		WeeklyView week = CalendarTest.weekly();
		ListView list = (ListView) week.findViewById(R.id.calendarlistview);
		// Row 0 is Sunrise Hike, at 07:05 the earlier of today's two events, and its details are
		// what these tests check.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return follow(week, Showevents.class);
	}

	void addAccount() {
		// Adding the account and caching tok1 under SCOPE lets getAuthToken answer without asking
		// the user.
		shadowOf(accounts).addAccount(account);
		accounts.setAuthToken(account, SCOPE, "tok1");
	}

	@Test
	public void detailsImagesAndRegister() {
		Showevents event = sunriseHike();
		// Today's date in the US English form the detail screen uses, for example Jan 05, 2025;
		// the event runs from 07:05 to 09:05 today.
		String day = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(new java.util.Date());
		assertEquals("Summit Overlook", text(event, R.id.levelname));
		assertEquals("Sunrise Hike", text(event, R.id.evname));
		assertEquals(day + " 07:05:00AM", text(event, R.id.sdate));
		assertEquals(day + " 09:05:00AM", text(event, R.id.enddate));
		assertEquals("A guided walk up to the overlook. Meet at the trailhead.", text(event, R.id.evdetail));

		event.findViewById(R.id.registerEv).performClick();
		// Register only shows a dialog, and its message is checked exactly as the screen spells
		// it.
		assertEquals("Comming Soon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		event.findViewById(R.id.imgEv).performClick();
		EventsSlideShow images = follow(event, EventsSlideShow.class);
		assertEquals("Sunrise Hike", text(images, R.id.evname));
		assertEquals(day + " 07:05:00AM", text(images, R.id.sdate));
		// The image screen repeats the name and the start, and its gallery holds one image.
		assertEquals(1, ((Gallery) images.findViewById(R.id.gallery)).getAdapter().getCount());
	}

	@Test
	public void addToCalendarInsertsTheEventAsShownAndFinishes() throws Exception {
		addAccount();
		Showevents event = sunriseHike();
		event.findViewById(R.id.addtocalendar).performClick();
		// The screen finishes once the event has been added, so finishing is what the wait looks
		// for.
		waitFor(() -> event.isFinishing());
		// Exactly one event reached the primary calendar.
		assertEquals(1, api.insertedEvents("primary").size());
		JsonObject inserted = JsonParser.parseString(api.insertedEvents("primary").get(0)).getAsJsonObject();
		assertEquals(text(event, R.id.evname), inserted.get("summary").getAsString());
		assertEquals(text(event, R.id.levelname), inserted.get("location").getAsString());
		assertEquals(text(event, R.id.evdetail), inserted.get("description").getAsString());
		// Times are compared as epoch milliseconds, so the shown local time and the sent dateTime
		// with its offset must name the same instant, whatever form the offset takes.
		assertEquals(shown(event, R.id.sdate), instant(inserted, "start"));
		assertEquals(shown(event, R.id.enddate), instant(inserted, "end"));
	}

	static long shown(Showevents event, int id) throws Exception {
		// hh together with a is the 12-hour clock, and the text is parsed in the default time
		// zone; for example, Jan 05, 2025 07:05:00AM.
		return new SimpleDateFormat("MMM dd, yyyy hh:mm:ssa", Locale.US).parse(text(event, id)).getTime();
	}

	static long instant(JsonObject event, String which) {
		String at = event.getAsJsonObject(which).get("dateTime").getAsString();
		// OffsetDateTime.parse needs an explicit offset or Z in dateTime.
		return OffsetDateTime.parse(at).toInstant().toEpochMilli();
	}

	@Test
	public void withoutAnAccountNothingIsInserted() {
		Showevents event = sunriseHike();
		event.findViewById(R.id.addtocalendar).performClick();
		// With no account, doLogin returns before asking for a token and the handler never runs.
		// After a settling wait, nothing has been inserted and the screen stays open.
		waitFor(() -> true);
		assertTrue(api.insertedEvents("primary").isEmpty());
		assertFalse(event.isFinishing());
	}

	@Test
	public void expiredTokenIsDroppedAndNothingStored() {
		addAccount();
		// The server rejects tok1 from now on.
		api.expireToken("tok1");
		Showevents event = sunriseHike();
		event.findViewById(R.id.addtocalendar).performClick();
		// The wait ends once AccountManager no longer holds a cached token for this account and
		// scope, meaning the rejected token was invalidated.
		waitFor(() -> accounts.peekAuthToken(account, SCOPE) == null);
		// OAuthManager's own copy of the token is cleared too.
		assertNull(OAuthManager.getInstance().getAuthToken());
		assertTrue(api.insertedEvents("primary").isEmpty());
	}

	@Test
	public void anEventTheServiceNoLongerHasClosesItsScreen() {
		Bundle gone = new Bundle();
		gone.putInt("eventid", 999);
		// An event id the service has no event for; the screen finishes during start.
		assertTrue(start(Showevents.class, gone).isFinishing());
	}

	/** Serves the stand-in's answers with each time of day at two hours east of UTC. */
	static HttpServer eastOfUtc() throws Exception {
		// Loopback address and port 0, so the system picks a free port, which the caller reads
		// back through getAddress.
		HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		proxy.createContext("/", x -> {
			// Each request is replayed on the shared server with the same path and query, and its
			// body is copied across.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
					+ x.getRequestURI()).openConnection();
			c.setDoOutput(true);
			try (InputStream in = x.getRequestBody(); OutputStream out = c.getOutputStream()) {
				in.transferTo(out);
			}
			// Every time of day that closes an element gets +02:00 appended: T07:05:00< becomes
			// T07:05:00+02:00<. Values with fractions of a second or with an offset already are
			// left alone.
			byte[] body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
					.replaceAll("(T\\d\\d:\\d\\d:\\d\\d)<", "$1+02:00<").getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			// The reply is sent as UTF-8 XML with its exact length and status 200, whatever the
			// upstream status was.
			x.sendResponseHeaders(200, body.length);
			try (OutputStream out = x.getResponseBody()) {
				out.write(body);
			}
		});
		proxy.start();
		return proxy;
	}

	@Test
	public void anEventEastOfUtcIsInsertedAsShown() throws Exception {
		addAccount();
		HttpServer proxy = eastOfUtc();
		// The app's service address now goes through the proxy, so every time of day it reads
		// carries +02:00.
		System.setProperty("mapapps.url", "http://127.0.0.1:" + proxy.getAddress().getPort()
				+ "/MapApps/MapAppWebServices?wsdl");
		try {
			Showevents event = sunriseHike();
			event.findViewById(R.id.addtocalendar).performClick();
			waitFor(() -> event.isFinishing());
			JsonObject inserted = JsonParser.parseString(api.insertedEvents("primary").get(0)).getAsJsonObject();
			// Even when the service gives an offset, what is inserted must match what the screen
			// shows.
			assertEquals(shown(event, R.id.sdate), instant(inserted, "start"));
			assertEquals(shown(event, R.id.enddate), instant(inserted, "end"));
		} finally {
			// The address is restored before the proxy stops, even on failure, so later tests
			// never use the closed port.
			pointAt(server);
			proxy.stop(0);
		}
	}
}
