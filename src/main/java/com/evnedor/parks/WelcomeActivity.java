/*
 * Shows a welcome screen for one configured enterprise. onCreate hides the main layout and starts
 * welcomerefresher, which calls the listofFunfacts SOAP operation off the UI thread and collects
 * the name, logos and fun facts into a WelcomeScreen. onPostExecute then fills the screen, builds
 * the custom menu and wires the click handlers that step through the facts or open other screens.
 * Menu choices and taps start other activities with a Bundle built from shared fields: hlevel,
 * hlevelId, entImg, ent_id and pagetitle. entImg, pagetitle and enteprisename are only filled in
 * after loading finishes, so screens opened earlier get their initial values.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnedor.parks.CustomMenu.OnMenuItemSelectedListener;
import com.belvetec.jaxws.WelcomeScreen;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WelcomeActivity extends Activity implements OnClickListener,
		OnMenuItemSelectedListener, Serializable {
	private TextView supprotparks;
	/**
	 * Ids given to the five CustomMenuItems in loadMenuItems and matched in MenuItemSelectedEvent.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;
	private CustomMenu mMenu;
	private TextView funfacttext, funfacttextleft, funfacttextright,
			funtext;
	private LinearLayout background;
	/**
	 * Replaced by the service's entName in onPostExecute; before that, quitprogram and
	 * openlistofparks pass this initial value.
	 */
	private String enteprisename = "Green Meadows";
	private static final String SOAP_ACTION = "MapAppWebServices";
	private static final String NAMESPACE = "http://mapapp.example/";
	/**
	 * Passed unchanged to the calendar, map and More screens; openlistofparks and the all-parks
	 * map branch put their own local values instead.
	 */
	private String ent_filt = "BEFOREFILTER";
	/**
	 * Sent as arg0 of listofFunfacts and handed to every screen opened from here as "hlevel".
	 */
	private String hlevel = "ENTERPRISES";
	/**
	 * Field initializers run in declaration order, so configurl must be created before the fields
	 * below that read from it.
	 */
	private com.evnedor.parks.Configurl configurl = new com.evnedor.parks.Configurl();
	String menu_item = configurl.getMenu_item3();
	String areas = configurl.getAreas();
	String sites = configurl.getSites();
	int enterprise_id = configurl.getEnterprise_id();
	String serviceUrl = configurl.getUrl();
	String supportenterprisebutton = configurl.getSupportenterprisebutton();

	String supprotparks_url = configurl.getSupprotparks_url();
	/**
	 * Copied from serviceUrl when the object is built, so serviceUrl has to be declared earlier or this
	 * would be null.
	 */
	private final String URL = serviceUrl;
	private static final String METHOD_NAME1 = "allregpagetitle";
	private static final String METHOD_NAME = "listofFunfacts";
	ArrayList<String> funfactlist = new ArrayList<String>();
	String ent_name = null;
	String entImg = null;
	String funfact = null;
	/**
	 * Derived once when the object is built, e.g. an enterprise_id of 7 gives "7".
	 */
	String hlevelId = String.valueOf(enterprise_id);
	private int ent_id = enterprise_id;
	/**
	 * Position in funfactlist of the fact on screen, shared by the three fact handlers; starting
	 * at 0 shows the first fact after loading.
	 */
	private int index = 0;

	/**
	 * Read only by the back handler, where 0 lets a step back from the first fact wrap to the
	 * last.
	 */
	private int case_index = 0;
	private String pagetitle;
	private welcomerefresher refresher;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		this.funfacttextleft = (TextView) findViewById(R.id.previous1);
		this.funfacttextright = (TextView) findViewById(R.id.next);
		this.funtext = (TextView) findViewById(R.id.fftext);

		LinearLayout lyoutid = (LinearLayout) findViewById(R.id.lyoutid);
		// Stays hidden behind the loading dialog until onPostExecute makes it visible.
		lyoutid.setVisibility(LinearLayout.INVISIBLE);

		// Kept in a field so onDestroy can reach the task's dialog.
		refresher = new welcomerefresher();
		refresher.execute();
	}

	/**
	 * A screen closed or turned while loading takes its loading dialog with it; the dismiss in
	 * onPostExecute then does nothing.
	 */
	@Override
	protected void onDestroy() {
		refresher.progress.dismiss();
		super.onDestroy();
	}

	public void onClick(View v) {

	}

	/**
	 * Builds the menu with five items per row in portrait and eight in landscape, then shows it at
	 * once; any exception is only printed.
	 */
	public void customMenumethod() {
		try {
			mMenu = new CustomMenu(this, this, getLayoutInflater());
			mMenu.setHideOnSelect(false);

			mMenu.setItemsPerLineInPortraitOrientation(5);
			mMenu.setItemsPerLineInLandscapeOrientation(8);

			// Must come after mMenu is assigned, because loadMenuItems reads mMenu.isShowing().
			loadMenuItems();

			View anchor = findViewById(R.id.any_old_widget);

			mMenu.show(anchor);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rv;
		// The menu key is consumed here and returns true; every other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
			rv = true;
		} else {
			rv = super.onKeyDown(keyCode, event);
		}
		return rv;
	}

	/**
	 * Builds the items in the order Home, Map, configured caption, Calendar, More, each with the
	 * matching MENU_ITEM id.
	 */
	private void loadMenuItems() {
		ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();

		CustomMenuItem cmi = new CustomMenuItem();
		cmi.setCaption("Home");
		cmi.setImageResourceId(R.drawable.home1);
		cmi.setId(MENU_ITEM_1);
		menuItems.add(cmi);

		CustomMenuItem cmi1 = new CustomMenuItem();
		cmi1.setCaption("Map");
		cmi1.setImageResourceId(R.drawable.gmap);
		cmi1.setId(MENU_ITEM_2);
		menuItems.add(cmi1);

		CustomMenuItem cmi2 = new CustomMenuItem();
		cmi2.setCaption(menu_item);
		cmi2.setImageResourceId(R.drawable.sites);
		cmi2.setId(MENU_ITEM_3);
		menuItems.add(cmi2);

		CustomMenuItem cmi3 = new CustomMenuItem();
		cmi3.setCaption("Calendar");
		cmi3.setImageResourceId(R.drawable.calendar);
		cmi3.setId(MENU_ITEM_4);
		menuItems.add(cmi3);

		CustomMenuItem cmi4 = new CustomMenuItem();
		cmi4.setCaption("More");
		cmi4.setImageResourceId(R.drawable.more);
		cmi4.setId(MENU_ITEM_5);
		menuItems.add(cmi4);

		// Items are set only while the menu is hidden; if it is showing, the new list is dropped.
		if (this.mMenu.isShowing() == false) {
			try {
				this.mMenu.setMenuItems(menuItems);
			} catch (Exception e) {
				// A failure to set items is shown as an alert carrying the exception message.
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setTitle("Egads!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}
	}

	/**
	 * Needs mMenu from customMenumethod, which runs only after the welcome data has loaded; until
	 * then the key does nothing.
	 */
	private void doMenu() {
		if (mMenu != null) {
			mMenu.show(findViewById(R.id.any_old_widget));
		}
	}

	public void MenuItemSelectedEvent(CustomMenuItem selection) {

		try {
			// An id outside 1 to 5 matches no case and does nothing; Home restarts this screen
			// through quitprogram.
			switch (selection.getId()) {
			case MENU_ITEM_1:
				quitprogram();
				break;
			case MENU_ITEM_2:
				openmapactvity(hlevel, hlevelId);
				break;
			case MENU_ITEM_3:
				openlistofparks(hlevel, hlevelId);
				break;
			case MENU_ITEM_4:
				opencalendar(hlevel, hlevelId);
				break;
			case MENU_ITEM_5:
				openmore(hlevel, hlevelId);
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void opencalendar(String hlevel, String hlevelId) {

		// A case-insensitive "Yes" in the configuration opens the monthly CalendarView; any other
		// value opens WeeklyView.
		if (configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")) {
			try {
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel);

				b.putString("hlevelId", hlevelId);
				b.putString("ent_filt", ent_filt);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);

				Intent i = new Intent(WelcomeActivity.this, CalendarView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			try {
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel);

				b.putString("hlevelId", hlevelId);
				b.putString("ent_filt", ent_filt);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);
				// This second put under the same key replaces the earlier one, so WeeklyView
				// always receives "BEFOREFILTER".
				b.putString("ent_filt", "BEFOREFILTER");

				Intent i = new Intent(WelcomeActivity.this, WeeklyView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// launches the map activity
	private void openmapactvity(String hlevel, String hlevelId) {
		try {
			// With "Yes" configured, the map starts at the AREAS level with id "0" and also gets
			// enterpriseid and from="allparksmenu"; otherwise it gets the current hlevel and
			// hlevelId.
			if (configurl.getWelcome_map_show_allparks().equalsIgnoreCase("Yes")) {
				Bundle b = new Bundle();
				b.putString("hlevel", "AREAS");
				b.putString("hlevelId", "0");

				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				// This local hides the field of the same name for the rest of this branch.
				String ent_filt = "BEFOREFILTER";
				b.putString("ent_filt", ent_filt);
				b.putString("pagetitle", pagetitle);

				String entid = String.valueOf(ent_id);
				b.putString("enterpriseid", entid);
				b.putString("from", "allparksmenu");

				Intent i = new Intent(WelcomeActivity.this,
						CincinnatiActivity.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			} else {

				Bundle b = new Bundle();
				b.putString("hlevel", hlevel);

				b.putString("hlevelId", hlevelId);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("ent_filt", this.ent_filt);
				b.putString("pagetitle", pagetitle);

				Intent i = new Intent(WelcomeActivity.this,
						CincinnatiActivity.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// opens the list of regions or the list of sites, depending on the
	// configured menu item
	private void openlistofparks(String hlevel, String hlevelId) {
		// The allregpagetitle call runs on the calling thread before anything opens; any failure,
		// network included, is printed and no screen starts.
		try {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;

			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;

			// The first property of the response is passed on as "regdesc" to the region list.
			String reg_desc = response.getPropertyAsString(0);
			// menu_item is compared with the configured areas and sites captions; if it matches
			// neither, nothing is started.
			if (menu_item.equalsIgnoreCase(areas)) {
				Bundle bundle = new Bundle();
				String ent_filt = "SHIVA";
				bundle.putString("ent_filt", ent_filt);
				bundle.putString("hlevel", "REGIONS");
				// The region list starts at the top: regid 0 and hlevelId "0".
				bundle.putInt("regid", 0);
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("hlevelId", String.valueOf(0));
				bundle.putString("regdesc", reg_desc);

				Intent eventsIntent = new Intent(
						getApplicationContext(), ParksListActivity.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);

			} else if (menu_item.equalsIgnoreCase(sites)) {
				Bundle bundle = new Bundle();
				bundle.putInt("areaid", 0);
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("mapappname", enteprisename);
				bundle.putString("sitnm", enteprisename);

				System.out
						.println("*****************hlevel in enterprise sites calende "
								+ hlevel);
				System.out
						.println("*****************hlevel in enterprise sites calende "
								+ hlevelId);
				bundle.putString("hlevel", hlevel);
				bundle.putString("hlevelId", hlevelId);
				bundle.putString("pagetitle", pagetitle);
				String ent_filt = "SHIVA";
				bundle.putString("ent_filt", ent_filt);

				Intent eventsIntent = new Intent(this,
						ListOfSitesActivity.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// restarts the welcome screen
	public void quitprogram() {
		// Starts a new WelcomeActivity with the current name, logo and title; this instance is not
		// finished and stays in the back stack.
		try {
			Bundle bundle = new Bundle();
			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm", enteprisename);
			bundle.putInt("entid", ent_id);
			bundle.putString("entImg", entImg);
			bundle.putString("pagetitle", pagetitle);

			Intent i = new Intent(getApplicationContext(),
					WelcomeActivity.class);
			i.putExtras(bundle);
			startActivity(i);
			this.closeContextMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens MoreActivity with the same context values the other menu screens get.
	 */
	private void openmore(String hlevel, String hlevelId) {
		try {
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel);

			b.putString("hlevelId", hlevelId);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", ent_filt);

			Intent i = new Intent(WelcomeActivity.this, MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// to get the enterprises name, logo,and funfacts
	private class welcomerefresher extends AsyncTask<Void, Void, WelcomeScreen> {

		/**
		 * Created together with the task in onCreate, so onDestroy can dismiss it through
		 * refresher.progress.
		 */
		ProgressDialog progress = new ProgressDialog(WelcomeActivity.this);
		/**
		 * Returned even when the call fails, holding whatever fields were set before the failure.
		 */
		WelcomeScreen pojo = new WelcomeScreen();

		@Override
		protected void onPreExecute() {
			progress.setMessage("Loading...");
			progress.show();
		}

		@Override
		protected WelcomeScreen doInBackground(Void... params) {

			try {

				// Sends listofFunfacts with arg0 = hlevel and arg1 = enterprise_id as a string.
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				request.addProperty("arg0", hlevel);
				request.addProperty("arg1", String.valueOf(enterprise_id));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.debug = true;

				httpTransport.call(SOAP_ACTION, envelope);

				SoapObject result = (SoapObject) envelope.bodyIn;
				// Each property of the body is one record; later records overwrite the setters, so
				// the last record wins.
				for (int r = 0; r < result.getPropertyCount(); r++) {
					SoapObject pojoSoap = (SoapObject) result.getProperty(r);
					pojo.setEntName(pojoSoap.getProperty("entName").toString());
					// If entLogo is missing, this record's header logo and fun facts are skipped,
					// but entName is already set.
					try {
						pojo.setEntLogo(pojoSoap.getProperty("entLogo")
								.toString());

						// A missing header logo is caught here alone, so funfacts is still read.
						try {
							pojo.setEntheaderlogo(pojoSoap.getProperty(
									"entheaderlogo").toString());
							// entImg is written from the background thread here and set again from
							// the result in onPostExecute.
							entImg = pojoSoap.getProperty("entheaderlogo")
									.toString();
						} catch (Exception e) {
							e.printStackTrace();
						}

						pojo.setFunfacts(pojoSoap.getProperty("funfacts")
								.toString());

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				try {
					Base64.decode(entImg);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			// Handed to onPostExecute on the UI thread.
			return pojo;
		}

		@Override
		protected void onPostExecute(WelcomeScreen welcomedata) {
			this.progress.dismiss();
			// The menu is built only here, after loading: loadMenuItems needs mMenu to be set, and
			// doMenu does nothing until it is.
			customMenumethod();
			// Name, header logo and page title come from the result; the page title is the same
			// text as the name.
			enteprisename = welcomedata.getEntName();
			entImg = welcomedata.getEntheaderlogo();
			pagetitle = welcomedata.getEntName();
			((TextView) findViewById(R.id.enterprise)).setText(enteprisename);
			// A missing logo throws in decode and leaves the image empty.
			try {
				byte[] logo = Base64.decode(welcomedata.getEntLogo());
				((ImageView) findViewById(R.id.cincilogoid)).setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
			} catch (Exception e) {
				e.printStackTrace();
			}
			LinearLayout myLayout = (LinearLayout) findViewById(R.id.lyoutid);
			myLayout.setVisibility(LinearLayout.VISIBLE);
			try {

				funfact = welcomedata.getFunfacts();
				// Facts are separated by newlines, e.g. "A\nB\nC" gives three entries at indexes 0
				// to 2; a null funfacts throws here and leaves the list empty.
				String[] split = funfact.split("\n");
				// Cleared before refilling so facts from an earlier load are not kept.
				funfactlist.clear();

				for (int i = 0; i < split.length; i++) {
					funfactlist.add(i, split[i]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			funfacttext = (TextView) findViewById(R.id.fftext);
			funfacttext.setBackgroundColor(Color.TRANSPARENT);
			funfacttext.setBackgroundResource(R.drawable.border_img1);

			try {
				// With no facts, get throws and the text is left as it was.
				funfacttext.setText(funfactlist.get(index));
			} catch (Exception e) {
				System.out.println("At funfacts getting in welcome activity"
						+ e);
			}

			funfacttextleft.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Stepping back from 0 wraps to the last fact while case_index is 0. With
					// three facts, index goes from 0 to 2. Without facts there is nothing to step to.
					if (funfactlist.isEmpty()) {
						return;
					}
					// An index above 0 just steps back one place.
					if (index != 0) {

						index = index - 1;
						funfacttext = (TextView) findViewById(R.id.fftext);
						funfacttext.setBackgroundColor(Color.TRANSPARENT);
						funfacttext
								.setBackgroundResource(R.drawable.border_img1);

						funfacttext.setText(funfactlist.get(index));

					}

					else {
						if (index == 0 && case_index == 0) {

							index = funfactlist.size() - 1;

							funfacttext = (TextView) findViewById(R.id.fftext);
							funfacttext.setBackgroundColor(Color.TRANSPARENT);
							funfacttext
									.setBackgroundResource(R.drawable.border_img1);

							funfacttext.setText(funfactlist.get(index));

						}

					}

				}

			});

			funfacttextright.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// Steps forward and wraps: with three facts, index goes 2 → 3, which equals
					// the size, so it resets to 0 and shows the first fact.
					index = index + 1;
					if (index < funfactlist.size()) {

						funfacttext = (TextView) findViewById(R.id.fftext);
						funfacttext.setBackgroundColor(Color.TRANSPARENT);
						funfacttext
								.setBackgroundResource(R.drawable.border_img1);

						funfacttext.setText(funfactlist.get(index));

					} else if (index == funfactlist.size()) {

						index = 0;

						funfacttext = (TextView) findViewById(R.id.fftext);
						funfacttext.setBackgroundColor(Color.TRANSPARENT);
						funfacttext
								.setBackgroundResource(R.drawable.border_img1);

						funfacttext.setText(funfactlist.get(index));

					}

				}

			});

			// Tapping the fact text steps forward exactly like the right arrow.
			funtext.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					index = index + 1;
					if (index < funfactlist.size()) {

						funfacttext = (TextView) findViewById(R.id.fftext);
						funfacttext.setBackgroundColor(Color.TRANSPARENT);
						funfacttext
								.setBackgroundResource(R.drawable.border_img1);

						funfacttext.setText(funfactlist.get(index));

					} else if (index == funfactlist.size()) {

						index = 0;

						funfacttext = (TextView) findViewById(R.id.fftext);
						funfacttext.setBackgroundColor(Color.TRANSPARENT);
						funfacttext
								.setBackgroundResource(R.drawable.border_img1);

						funfacttext.setText(funfactlist.get(index));

					}
				}
			});

			// tapping the layout opens the enterprise screen
			background = (LinearLayout) findViewById(R.id.lyoutid);
			background.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// The enterprise name goes in under three keys: entname, mapappname and sitnm.
					Bundle b = new Bundle();
					b.putString("entname", enteprisename);
					b.putInt("entid", ent_id);
					b.putString("mapappname", enteprisename);
					b.putString("sitnm", enteprisename);
					b.putString("entImg", entImg);
					b.putString("hlevel", hlevel);
					b.putString("hlevelId", hlevelId);
					
					Intent i = new Intent(getApplicationContext(),
							CincinatiParksActivity.class);
					i.putExtras(b);
					startActivityForResult(i, 0);
				}
			});

			// The support link appears only when configured as "Yes"; its text comes from
			// getSupportlink, and a tap opens OpenurlActivity with supprotparks_url as
			// "selectedurl".
			if (supportenterprisebutton.equalsIgnoreCase("Yes")) {

				supprotparks = (TextView) findViewById(R.id.supportid);
				supprotparks.setText(configurl.getSupportlink());
				supprotparks.setBackgroundResource(R.drawable.background1);
				supprotparks.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Bundle b = new Bundle();
						String selectedurl = supprotparks_url;
						b.putString("selectedurl", selectedurl);
						b.putInt("entid", ent_id);
						b.putString("entImg", entImg);
						b.putString("hlevel", hlevel);
						b.putString("hlevelId", hlevelId);
						Intent i = new Intent(getApplicationContext(),
								OpenurlActivity.class);
						i.putExtras(b);
						startActivityForResult(i, 0);
					}

				});

			}

		}

	}

	/**
	 * Keeps the context passed in and declares no methods.
	 */
	public class JavaScriptInterface {

		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;

		}

	}

}
