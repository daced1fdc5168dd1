/*
 * Wraps each request of a Calendar client in an initializer that adds the bearer token, using the
 * javanet transport and Gson for JSON.
 */
package com.evnedor.parks;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.calendar.Calendar;

/**
 * Builds a Calendar v3 client whose every request carries the given OAuth token. HTTP errors,
 * 401 included, reach the caller as HttpResponseException. The service address is the system
 * property calendar.rootUrl, by default the real service's.
 */
public class CalendarServiceBuilder {

	public static Calendar build(final String authToken) {
		HttpRequestInitializer initializer = new HttpRequestInitializer() {
			public void initialize(HttpRequest request) {
				// The token is captured when build runs. A client built before a new login keeps
				// sending the old token, so a new client must be built after the token changes.
				request.getHeaders().setAuthorization("Bearer " + authToken);
			}
		};
		return new Calendar.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), initializer)
				.setApplicationName("Parks")
				.setRootUrl(System.getProperty("calendar.rootUrl", Calendar.DEFAULT_ROOT_URL))
				.build();
	}
}
