/*
 * Runs as a JUnit test so that Robolectric can launch the app's launcher activity without a
 * device. It prints the launcher's class, the server URL, the screen's texts and the data loaded
 * into the webview. When mapapps.url is unset, it starts its own MapApps server on a free port and
 * stops it at the end.
 */
package com.evnedor.parks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import mapapps.MapAppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: runs the manifest's launcher under Robolectric against the MapApps
 * stand-in and prints what its screen shows. -Dmapapps.data names another data file;
 * -Dmapapps.url points at a server that is already running instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
	@Test
	public void start() throws Exception {
		MapAppsServer server = null;
		// If mapapps.url is already set, it is used as is, and no server is started or stopped.
		if (System.getProperty("mapapps.url") == null) {
			server = MapAppsServer.start(0, System.getProperty("mapapps.data", "stubs/mapapps/sample-data.xml"));
			System.setProperty("mapapps.url", "http://127.0.0.1:" + server.getPort() + "/MapApps/MapAppWebServices?wsdl");
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Only one idle is run, so what is printed is what the screen shows then. Loads still
		// running are not waited for.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder shown = new StringBuilder();
		ParksTestBase.texts(screen.getWindow().getDecorView(), shown);
		System.out.println("Started " + launch.getComponent().getShortClassName() + " against " + System.getProperty("mapapps.url"));
		System.out.println("Screen: " + shown.toString().trim());
		System.out.println("Marquee: " + shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadData().data);
		if (server != null) {
			server.stop();
		}
	}
}
