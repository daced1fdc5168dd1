/*
 * Shared base for the Robolectric screen tests. Each test class gets one MapApps server, started
 * before its tests and stopped after them, and the app is pointed at it through the mapapps.url
 * system property. start launches screens, follow starts the screen another one asked for, and
 * waitFor idles the main looper until background loads show results. whileLoading holds AsyncTask
 * work on a paused executor, so a test can act before data arrives. text, rows and texts turn
 * views into strings for assertions. Any test that points elsewhere must call pointAt(server)
 * afterwards.
 */
package com.evnedor.parks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import mapapps.MapAppsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the MapApps stand-in on a free loopback port with the sample data, points Configurl at
 * it, and runs screens as the app starts them.
 */
public abstract class ParksTestBase {
	/**
	 * Shared by every test of a subclass. Tests that point the app elsewhere restore it with
	 * pointAt(server).
	 */
	static MapAppsServer server;

	@BeforeClass
	public static void startServer() {
		server = MapAppsServer.start(0, "stubs/mapapps/sample-data.xml");
		pointAt(server);
	}

	static void pointAt(MapAppsServer s) {
		// Every screen test reaches its server through this property. Only the port differs
		// between servers.
		System.setProperty("mapapps.url", "http://127.0.0.1:" + s.getPort() + "/MapApps/MapAppWebServices?wsdl");
	}

	/** Runs the steps against a second stand-in serving the sample data with one text replaced. */
	static void withData(String text, String replacement, Runnable steps) throws IOException {
		Path data = Files.createTempFile("parks", ".xml");
		// String.replace changes every occurrence. If the text is absent, the data is served
		// unchanged.
		Files.writeString(data, Files.readString(Path.of("stubs/mapapps/sample-data.xml")).replace(text, replacement));
		MapAppsServer other = MapAppsServer.start(0, data.toString());
		pointAt(other);
		try {
			steps.run();
		} finally {
			pointAt(server);
			other.stop();
			Files.delete(data);
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds, letting AsyncTasks finish. */
	static void waitFor(BooleanSupplier condition) {
		// Gives up after 20 seconds. Each round idles the looper first, so results posted by
		// background work run before the condition is checked.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// Background loads run on other threads, so each round sleeps 20 ms rather than
				// spinning.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static <T extends Activity> T start(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return start(screen, intent);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible. The idle then runs whatever
		// those steps posted.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** Starts the screen that the activity asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Only the next started intent is checked. A screen that started nothing, or something
		// else first, fails here, and a null intent shows in the message.
		if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
		}
		return start(expected, next);
	}

	/** Starts the screen with its load held back, runs the steps, then lets the load finish. */
	static void whileLoading(Class<? extends Activity> screen, Bundle extras,
			Consumer<ActivityController<? extends Activity>> steps) {
		PausedExecutorService loads = new PausedExecutorService();
		// With this executor, AsyncTask background work runs only on runAll. reset in finally
		// gives later tests the normal executor back.
		ShadowPausedAsyncTask.overrideExecutor(loads);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
			if (extras != null) {
				intent.putExtras(extras);
			}
			// The screen reaches resumed here while its loads stay queued, so the steps see it
			// mid-load.
			ActivityController<? extends Activity> screenController = Robolectric.buildActivity(screen, intent).setup();
			steps.accept(screenController);
			// Runs the held loads, then idles to deliver their results, even to a screen the steps
			// destroyed.
			loads.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			ShadowPausedAsyncTask.reset();
		}
	}

	/** The menu key before the load does nothing; the loaded screen then shows its menu. */
	static void menuKeyWhileLoading(Class<? extends Activity> screen, Bundle extras) {
		// A one-element array lets the lambda hand the activity out, since a captured local must
		// be effectively final.
		Activity[] shown = new Activity[1];
		whileLoading(screen, extras, c -> {
			shown[0] = c.get();
			assertTrue(c.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		});
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// assertSame ties the popup to this screen rather than to one left by an earlier screen.
		assertSame(shown[0], menu.getContentView().getContext());
		assertTrue(menu.isShowing());
	}

	/** Closing the screen while it loads takes its loading dialog with it. */
	static void closedWhileLoading(Class<? extends Activity> screen, Bundle extras) {
		whileLoading(screen, extras, c -> {
			// The newest dialog is taken to be this screen's loading dialog. It must be showing
			// before the teardown and gone right after destroy.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			c.pause().stop().destroy();
			assertFalse(loading.isShowing());
		});
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Texts of all TextViews in a list's rows, one line a row. */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// A list with no adapter gives an empty string. getView with a null convertView builds
		// each row fresh, including rows that are not on screen.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts(list.getAdapter().getView(i, null, list), sb);
			sb.append('\n');
		}
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			// A space follows each text, so texts a and b in one row give "a b ". Subclasses of
			// TextView count as text and are not searched further.
			sb.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
