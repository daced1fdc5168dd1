/*
 * Builds a welcome screen from two SOAP calls made in onCreate. The first returns rows whose
 * funfacts text becomes a scrolling marquee in a WebView, and whose entLogo text is Base64-decoded
 * into the logo image. The second returns rows whose about fields fill five text views. In each
 * call, later rows overwrite values from earlier ones, so the last row carrying a field is what is
 * shown. Tapping the marquee runs page script that calls back into JavaScriptInterface, which
 * starts the enterprise list screen, and any failed call or missing field is printed and skipped.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.jaxws.Aboutdata;
import com.belvetec.jaxws.WelcomeScreen;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings("deprecation")
public class MapappwelcomeActivity extends Activity {
	/**
	 * Each result row that has the matching field overwrites these, and they stay null when no row
	 * does.
	 */
	private String funfact = null;
	private String mapImg = null;
	private Bitmap ent_logo;
	private BigDecimal id;
	/**
	 * Field initialisers run in declaration order, so configurl must be declared before serviceUrl
	 * and URL, which read from it.
	 */
	private Configurl configurl = new Configurl();
	String serviceUrl = configurl.getUrl();
	private final String URL = serviceUrl;

	private TextView appnametext, versiontext, yeartext, notestext, emailtext;

	private String funfactshtml;

	private static final String METHOD_NAME = "listofFunfacts";
	private static final String METHOD_NAME1 = "informabtapp";

	private static final String NAMESPACE = "http://belvetec.com/";
	private static final String SOAP_ACTION = "MapAppWebServices";

	/**
	 * Holds the funfacts text split into lines, cleared and refilled in onCreate.
	 */
	ArrayList<String> funfactlist = new ArrayList<String>();
	ArrayList<String> mesg = new ArrayList<String>();
	int i = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapappwelcome);

		appnametext = (TextView) this.findViewById(R.id.abouttext1);
		versiontext = (TextView) this.findViewById(R.id.abouttext2);
		yeartext = (TextView) this.findViewById(R.id.abouttext3);
		notestext = (TextView) this.findViewById(R.id.abouttext4);
		emailtext = (TextView) this.findViewById(R.id.abouttext5);

		ImageView iw = (ImageView) this.findViewById(R.id.mapapplogoid);

		WebView webview = (WebView) this.findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		// Script must be enabled for the marquee's onClick handler to call showAndroidToast.
		webSettings.setJavaScriptEnabled(true);

		// The name Android matches the Android.showToast() call in the page script built below.
		webview.addJavascriptInterface(new JavaScriptInterface(this), "Android");
		/*
		 * Triggering Web-Service
		 */
		try {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			String hlevel = "APPLICATION";
			// The request sends the level text as arg0 and the number 1 as arg1.
			request.addProperty("arg0", hlevel);
			request.addProperty("arg1", Integer.valueOf(1));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL);

			httpTransport.debug = true;

			httpTransport.call(SOAP_ACTION, envelope);

			final SoapObject result = (SoapObject) envelope.bodyIn;

			WelcomeScreen pojo;
			for (int r = 0; r < result.getPropertyCount(); r++) {
				SoapObject ns = (SoapObject) result.getProperty(r);
				pojo = new WelcomeScreen();

				try {
					pojo.setEntLogo(ns.getProperty("entLogo").toString());
					mapImg = ns.getProperty("entLogo").toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {

					pojo.setFunfacts(ns.getProperty("funfacts").toString());
					funfact = pojo.getFunfacts();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// If no row carried funfacts, funfact is still null and split throws. The outer catch
			// then leaves funfactshtml null for the page built below.
			String funfactarr[] = funfact.split("\n");
			funfactlist.clear();
			// Inserting at index i into the cleared list appends, so the line order is kept.
			for (int i = 0; i < funfactarr.length; i++) {
				funfactlist.add(i, funfactarr[i]);
			}
			// Each line is HTML-escaped and the lines are joined with three breaks, so the lines
			// "A" and "x<y" become "A<br/><br/><br/>x&lt;y". Text made only of newlines splits to
			// an empty array, and get(0) then throws into the outer catch.
			funfactshtml = TextUtils.htmlEncode(funfactlist.get(0));
			if (funfactlist.size() > 1) {
				for (int i = 1; i < funfactlist.size(); i++) {
					funfactshtml = funfactshtml.concat("<br/><br/><br/>");
					funfactshtml = funfactshtml.concat(TextUtils.htmlEncode(funfactlist.get(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String summary = "<html><body>"
				+ "<div align=center><script type=text/javascript>function showAndroidToast() { Android.showToast();}"
				+ "</script></div>"
				+ "<marquee align=center direction=up scrollamount=3 scrolldelay=150 class=sidelink height=120 vspace=10 hspace=7 id=mymarquee onClick=showAndroidToast()><font size=2.5px face=Times New Roman color=blue>"
				+ funfactshtml
				+ "</font> </marquee></body></html>";

		// funfactshtml is joined in by string concatenation, so when it is null the page shows the
		// text null.
		webview.loadData(summary, "text/html", null);
		try {
			// Only IOException is caught here; when decoding throws it, ent_logo stays null and
			// setImageBitmap(null) shows no image.
			byte[] Imgdecodable = Base64.decode(mapImg);
			ent_logo = BitmapFactory.decodeByteArray(Imgdecodable, 0,
					Imgdecodable.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		iw.setImageBitmap(ent_logo);

		try {

			// The second call sends no arguments and returns the about data.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			final SoapObject result = (SoapObject) envelope.bodyIn;
			Aboutdata pojo1;
			for (int r = 0; r < result.getPropertyCount(); r++) {
				SoapObject ns = (SoapObject) result.getProperty(r);
				pojo1 = new Aboutdata();
				pojo1.setApplicationName1(ns.getProperty("applicationName1")
						.toString());
				// applicationId must parse as a decimal number; otherwise NumberFormatException
				// jumps to the outer catch before this row's text views are set, and later rows
				// are skipped.
				String appid = ns.getProperty("applicationId").toString();
				id = new BigDecimal(appid);

				pojo1.setApplicationId(id);

				// Only applicationUrl1 is optional; any other missing property throws into the
				// outer catch and stops the loop.
				try {
					pojo1.setApplicationUrl1(ns.getProperty("applicationUrl1")
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				pojo1.setDescription1(ns.getProperty("description1")
						.toString());
				pojo1.setEmailId1(ns.getProperty("emailId1").toString());
				pojo1.setNotes1(ns.getProperty("notes1").toString());
				pojo1.setVersion1(ns.getProperty("version1").toString());

				// These are set on every row, so the views end up showing the last row's values.
				appnametext.setText(ns.getProperty("applicationName1").toString());
				versiontext.setText(ns.getProperty("version1").toString());
				yeartext.setText(ns.getProperty("year1").toString());
				notestext.setText(ns.getProperty("notes1").toString());
				emailtext.setText(ns.getProperty("emailId1").toString());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registered on the WebView in onCreate under the name Android; showToast starts the next
	 * screen through the outer activity's startActivity.
	 */
	public class JavaScriptInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/** Opens the enterprise list when the marquee is tapped */
		public void showToast() {
			Intent i = new Intent(getApplicationContext(),
					EnterpriceListActivity.class);
			startActivity(i);
		}

	}
}
