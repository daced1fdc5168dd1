/*
 * Shows one event's details and lets the user copy it into their Google Calendar. onCreate reads
 * the event id and navigation values from the intent extras and fetches the event over SOAP. It
 * parses the returned start and end strings (date, "T", time, optional offset) into 12-hour
 * display text and fills the views. getParameters then turns the same strings into the DateTime
 * fields used by createEvent, which inserts the event on a worker thread and closes the screen. A
 * custom bottom menu opens the home, map, list, calendar and more screens, passing along entImg,
 * ent_id and the hierarchy values from the extras.
 */
package com.evnedor.parks;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.parks.OAuthManager.AuthHandler;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpStatusCodes;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.belvetec.jaxws.EventDescription;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Listens for clicks on the images, video and register views and for custom menu selections; the
 * add-to-calendar click set in onCreate is replaced by setSaveButtonAction.
 */
public class Showevents extends Activity implements OnClickListener,
		CustomMenu.OnMenuItemSelectedListener {
	/**
	 * Non-null only while the add-event dialog is showing; retries in createEvent reuse it, and
	 * the posted runnable dismisses it and sets it back to null.
	 */
	private ProgressDialog progressBar = null;
	/**
	 * Base64 image text from the extras, decoded for the title bar logo and forwarded to every
	 * screen this one opens.
	 */
	private String entImg = null;
	private Configurl configurl = new Configurl();
	/**
	 * Field initializers run in declaration order, so configurl must stay declared above these
	 * reads and URL below serviceUrl.
	 */
	String serviceUrl = configurl.getUrl();
	String areas = configurl.getAreas();
	String sites = configurl.getSites();
	/**
	 * Caption of the third menu item; openlistofparks compares it with areas and sites to choose
	 * which list screen to open.
	 */
	String menu_item = configurl.getMenu_item3();

	private final String URL = serviceUrl;
	private static final String SOAP_ACTION = "MapAppWebServices";
	private static final String NAMESPACE = "http://belvetec.com/";
	/**
	 * SOAP operation that returns the event rows, called with the event id as "arg0".
	 */
	private String METHOD_NAME = "showEvent";
	/**
	 * SOAP operation called with no arguments; the first property of its answer is sent as the
	 * region description.
	 */
	private String METHOD_NAME1 = "allregpagetitle";
	/**
	 * Raw start and end strings as the service returns them; evntstdt stays null when no row was
	 * read, which onCreate uses to close the screen.
	 */
	private String evntstdt, evntedt,cincititle;
	private Button addtocalender;
	private Button registerbtn;
	private TextView titlee, title2, ev_lvlname, ev_stdate, ev_endate,
			eventdescription, eventnotes;
	/**
	 * lid holds the "eventid" extra and is sent to the media screens as "siteid"; ent_id is 0 when
	 * the extra is missing.
	 */
	private int lid, ent_id;
	/**
	 * Set by getParameters and read later from the worker thread in createEvent.
	 */
	private DateTime endDatetime;
	private String notes, description, locationName, levelId, levelType;
	private String eventTitle;
	private String completeString;
	private String objecttype, pagetitle;
	/**
	 * The _const copies keep the values from the extras; opencalendar and openmore send these
	 * copies rather than their own parameters.
	 */
	private String hlevel, hlevelId, enteprisename, hlevel_const, hlevelId_const;
	private TextView images, video;
	private String leveltype;
	/**
	 * Consecutive ids from Menu.FIRST, given to the five menu items in display order and matched
	 * in MenuItemSelectedEvent.
	 */
	public static final int MENU_ITEM_1 = Menu.FIRST;
	public static final int MENU_ITEM_2 = Menu.FIRST + 1;
	public static final int MENU_ITEM_3 = Menu.FIRST + 2;
	public static final int MENU_ITEM_4 = Menu.FIRST + 3;
	public static final int MENU_ITEM_5 = Menu.FIRST + 4;
	/**
	 * Extra key that carries the error message in the result intent when the calendar insert
	 * fails.
	 */
	public static final String MESSAGE = "MESSAGE";
	private CustomMenu mMenu;
	private Bitmap bmp;
	private DateTime startDatetime;
	/**
	 * Created during construction on the main thread, so runnables posted from the worker in
	 * createEvent run on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Builds the whole screen in one pass: views, extras, a blocking SOAP call, date formatting,
	 * and then getParameters, setSaveButtonAction and customMenumethod. Those last three read
	 * evntstdt and evntedt, so they must run after the parse.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.eventsdetails1);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.navigation);
		addtocalender = (Button) this.findViewById(R.id.addtocalendar);
		addtocalender.setOnClickListener(this);

		registerbtn = (Button) this.findViewById(R.id.registerEv);
		registerbtn.setOnClickListener(this);

		images = (TextView) this.findViewById(R.id.imgEv);
		video = (TextView) this.findViewById(R.id.videolinkEv);
		// The config value is compared case-insensitively; INVISIBLE keeps the view's space in the
		// layout.
		if (configurl.getMedia_button_enable().equalsIgnoreCase("No")) {
			video.setVisibility(View.INVISIBLE);
		} else {
			video.setVisibility(View.VISIBLE);
		}

		images.setOnClickListener(this);
		video.setOnClickListener(this);

		titlee = (TextView) this.findViewById(R.id.title);
		title2 = (TextView) this.findViewById(R.id.title1);
		ev_lvlname = (TextView) this.findViewById(R.id.levelname);
		ev_stdate = (TextView) this.findViewById(R.id.sdate);
		ev_endate = (TextView) this.findViewById(R.id.enddate);
		eventdescription = (TextView) this.findViewById(R.id.evname);
		eventnotes = (TextView) this.findViewById(R.id.evdetail);
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 and getString returns null for any key that is absent.
		if (extras != null) {
			try {
				lid = extras.getInt("eventid");
				pagetitle = extras.getString("pagetitle");
				entImg = extras.getString("entImg");
				ent_id = extras.getInt("entid");
				hlevel = extras.getString("hlevel");
				hlevel_const = hlevel;
				hlevelId = extras.getString("hlevelId");
				hlevelId_const = hlevelId;
				cincititle = extras.getString("cincititle");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The same "eventid" extra that went into lid becomes the SOAP argument.
		int eventid = extras.getInt("eventid");
		title2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AboutActivity.class);
				startActivity(i);
			}
		});
		try {
			// Builds a SOAP 1.1 request with one property and reads bodyIn as a SoapObject whose
			// properties are the event rows.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("arg0", String.valueOf(eventid));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			EventDescription eds = new EventDescription();
			// evntstdt and evntedt are set only inside this loop, and the code below and
			// getParameters split them, so without a row the screen closes below. With several
			// rows, eds keeps only the last one.
			for (int r = 0; r < result.getPropertyCount(); r++) {

				// Fields are read by name. Only locationName has its own catch, so a missing
				// location leaves it null; any other missing field ends the whole try.
				SoapObject pojoSoap = (SoapObject) result.getProperty(r);
				EventDescription pojo = new EventDescription();
				pojo.setDescription(pojoSoap.getProperty("description")
						.toString());
				pojo.setNotes(pojoSoap.getProperty("notes").toString());
				try {
					pojo.setLocationName(pojoSoap.getProperty("locationName")
							.toString());
					System.out.println("Location name"
							+ pojo.getLocationName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				pojo.setLevelId(pojoSoap.getProperty("levelId").toString());
				pojo.setLevelType(pojoSoap.getProperty("levelType").toString());
				// Example: "2012-06-15T18:05:05-04:00" splits into "2012-06-15" and
				// "18:05:05-04:00". Splitting on "-" drops the offset, giving strDt "15/06/2012",
				// hours 18 and minutes 5.
				evntstdt = pojoSoap.getProperty("startdateTime").toString();
				String[] dtst = evntstdt.split("T");
				String[] dts = dtst[0].split("-");
				String[] tsmp2 = dtst[1].split("-")[0].split(":");
				String strDt = dts[2] + "/" + dts[1] + "/" + dts[0];
				DateFormat dfst = new SimpleDateFormat("dd/MM/yyyy");
				Date stconvertedDate = dfst.parse(strDt);
				// Seconds are not set, so they stay 0 from the date-only parse.
				stconvertedDate.setHours(Integer.parseInt(tsmp2[0]));
				stconvertedDate.setMinutes(Integer.parseInt(tsmp2[1]));
				try {
					System.out.println("seconds");
				} catch (Exception e) {

				}

				pojo.setStartdateTime(stconvertedDate);
				evntedt = pojoSoap.getProperty("enddateTime").toString();
				String[] edtst = evntedt.split("T");
				String[] edts = edtst[0].split("-");
				String[] etsmp2 = edtst[1].split("-")[0].split(":");
				String estrDt = edts[2] + "/" + dts[1] + "/" + dts[0];

				DateFormat edfst = new SimpleDateFormat("dd/MM/yyyy");
				Date etconvertedDate = edfst.parse(estrDt);
				etconvertedDate.setHours(Integer.parseInt(etsmp2[0]));
				etconvertedDate.setMinutes(Integer.parseInt(etsmp2[1]));
				pojo.setEnddateTime(etconvertedDate);
				// Keeps this row as the current result.
				eds = pojo;
			}
			// These values fill the text views and are the title, place and notes of the calendar
			// event.
			description = eds.getDescription();
			notes = eds.getNotes();
			System.out.println("Notes" + notes);
			locationName = eds.getLocationName();
			levelId = eds.getLevelId();
			levelType = eds.getLevelType();
			System.out.println("@@@@@@@@@@@@@Location name-----------------"
					+ locationName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without an answer row there is no event to show, so the screen closes.
		if (evntstdt == null) {
			finish();
			return;
		}
		// Shows the location; it is null if the row had no locationName.
		ev_lvlname.setText(locationName);
		ev_lvlname.setCursorVisible(false);
		String val;
		// Parses the start string again for display; the month is made 0-based for the Date
		// constructor below.
		String[] stdts = evntstdt.split("T");
		String[] date = stdts[0].split("-");
		int year = Integer.parseInt(date[0]);
		int month = Integer.parseInt(date[1]) - 1;
		int day = Integer.parseInt(date[2]);
		int hours, minutes, seconds;
		try {
			// Splitting on "+" removes a "+hh:mm" offset. With a "-04:00" offset the third piece
			// becomes "05-04", parseInt throws, and the catch splits on "-" instead.
			String[] tsmps = stdts[1].split("\\+")[0].split(":");
			hours = Integer.parseInt(tsmps[0]);
			minutes = Integer.parseInt(tsmps[1]);
			seconds = Integer.parseInt(tsmps[2]);
		} catch (Exception e) {
			String[] tsmps = stdts[1].split("-")[0].split(":");
			hours = Integer.parseInt(tsmps[0]);
			minutes = Integer.parseInt(tsmps[1]);
			seconds = Integer.parseInt(tsmps[2]);
		}

		// Converts to 12-hour form: 18 becomes 6 PM, 12 stays 12 PM, 0 becomes 12 AM, and 1 to 11
		// stay AM.
		String am = "true";
		if (hours > 12) {
			am = "false";
			hours = hours - 12;
		} else if (hours == 12) {
			am = "false";
		} else if (hours == 0) {
			hours = 12;
		}
		// The deprecated Date constructor counts years from 1900, so 2012 is passed as 112. It is
		// formatted in the default locale, for example "Jun 15, 2012".
		Date d = new Date(year - 1900, month, day);
		String res = new SimpleDateFormat("MMM dd, yyyy").format(d);
		if (am.equalsIgnoreCase("true")) {
			val = "AM";
		} else {
			val = "PM";
		}
		String ehours, seconds1;
		if (hours < 10) {
			ehours = "0" + hours;
		} else {
			ehours = String.valueOf(hours);
		}

		if (seconds < 10) {
			seconds1 = "0" + seconds;
		} else {
			seconds1 = String.valueOf(seconds);
		}
		// Hours, minutes and seconds are zero-padded, for example "Jun 15, 2012 06:05:05PM".
		if (minutes == 0) {
			completeString = res + " " + ehours + ":00:" + seconds1 + val;
		} else {
			completeString = res + " " + ehours + ":" + (minutes < 10 ? "0" + minutes : String.valueOf(minutes))
					+ ":" + seconds1 + val;

		}
		ev_stdate.setText(completeString);
		ev_stdate.setCursorVisible(false);
		// Formats the end time the same way as the start; a parse failure here leaves the end date
		// view empty but the screen still opens.
		try {
			String[] stdts1 = evntedt.split("T");
			String[] date1 = stdts1[0].split("-");
			year = Integer.parseInt(date1[0]);
			month = Integer.parseInt(date1[1]) - 1;
			day = Integer.parseInt(date1[2]);
			Date d1 = new Date(year - 1900, month, day);
			String res1 = new SimpleDateFormat("MMM dd, yyyy").format(d1);
			int endhrs, endminut, endseconds;
			try {
				String[] tsmps1 = stdts1[1].split("\\+")[0].split(":");
				endhrs = Integer.parseInt(tsmps1[0]);
				endminut = Integer.parseInt(tsmps1[1]);
				endseconds = Integer.parseInt(tsmps1[2]);
			} catch (Exception e) {
				String[] tsmps1 = stdts1[1].split("-")[0].split(":");
				endhrs = Integer.parseInt(tsmps1[0]);
				endminut = Integer.parseInt(tsmps1[1]);
				endseconds = Integer.parseInt(tsmps1[2]);
			}
			am = "true";
			if (endhrs > 12) {
				am = "false";
				endhrs = endhrs - 12;
			} else if (endhrs == 12) {
				am = "false";
			} else if (endhrs == 0) {
				endhrs = 12;
			}

			if (am.equalsIgnoreCase("true")) {
				val = "AM";
			} else {
				val = "PM";
			}
			String ehours1, endseconds1;
			if (endhrs < 10) {
				ehours1 = "0" + endhrs;
			} else {
				ehours1 = String.valueOf(endhrs);
			}

			if (endseconds < 10) {
				endseconds1 = "0" + endseconds;
			} else {
				endseconds1 = String.valueOf(endseconds);
			}
			if (endminut == 0) {
				completeString = res1 + " " + ehours1 + ":00:" + endseconds1
						+ val;
			} else {
				completeString = res1 + " " + ehours1 + ":"
						+ (endminut < 10 ? "0" + endminut : String.valueOf(endminut)) + ":" + endseconds1 + val;

			}
			ev_endate.setText(completeString);
			ev_endate.setCursorVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The description also serves as eventTitle, which the media screens receive as
		// "pagetitle".
		eventdescription.setText(description);
		eventdescription.setCursorVisible(false);
		eventnotes.setText(notes);
		eventnotes.setCursorVisible(false);
		eventTitle = description;
		ImageView iw = (ImageView) findViewById(R.id.navigationlogoid);
		try {
			// If decoding fails for any reason, bmp stays null and the logo view gets no image.
			byte[] imgbytes = Base64.decode(entImg);
			bmp = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		titlee.setText("Event Details");
		iw.setImageBitmap(bmp);
		// getParameters must run before the add-to-calendar button can use startDatetime and
		// endDatetime.
		getParameters();
		setSaveButtonAction();
		customMenumethod();

	}
	/**
	 * Compares the clicked view by identity with the stored fields; a view that matches none does
	 * nothing.
	 */
	public void onClick(View v) {

		if (v == images) {
			// The image screen also receives the raw start and end strings and the location.
			objecttype = "IMAGE";
			leveltype = "EVENTS";
			Bundle b = new Bundle();
			b.putInt("siteid", lid);
			b.putString("leveltype", leveltype);
			b.putString("pagetitle", eventTitle);
			b.putString("entImg", this.entImg);
			b.putString("objecttype", objecttype);
			b.putString("sdate", evntstdt);
			b.putString("edate", evntedt);
			b.putString("location", locationName);
			Intent i = new Intent(this.getApplicationContext(),
					EventsSlideShow.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} else if (v == registerbtn) {
			// Shows a fixed message with a single Ok button.
			Builder alert = new AlertDialog.Builder(v.getContext());
			alert.setIcon(R.drawable.selected_bg).setNegativeButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							AlertDialog ad = alert.create();
							ad.cancel();

						}
					});
			alert.setMessage("Comming Soon");
			alert.show();
		} else if (v == video) {

			// Opens a chooser with video, audio and cancel buttons. The two media buttons build
			// the same bundle, differing only in objecttype and target screen, and hide the
			// chooser before starting it.
			final Dialog dialogbx = new Dialog(v.getContext());
			dialogbx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogbx.setContentView(R.layout.choosemedia);
			Button button1 = (Button) dialogbx.findViewById(R.id.vid);
			button1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					leveltype = "EVENTS";
					objecttype = "VIDEO";
					Bundle b = new Bundle();
					b.putInt("siteid", lid);
					b.putString("pagetitle", eventTitle);
					b.putString("entImg", entImg);
					b.putString("objecttype", objecttype);
					b.putString("leveltype", leveltype);
					b.putInt("entid", ent_id);
					Intent i = new Intent(getApplicationContext(),
							VideosSlideShow.class);
					dialogbx.hide();
					i.putExtras(b);
					startActivityForResult(i, 0);
				}
			});
			Button button2 = (Button) dialogbx.findViewById(R.id.auid);
			button2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					leveltype = "EVENTS";
					objecttype = "AUDIO";
					Bundle b = new Bundle();
					b.putInt("siteid", lid);
					b.putString("pagetitle", eventTitle);
					b.putString("entImg", entImg);
					b.putString("objecttype", objecttype);
					b.putString("leveltype", leveltype);
					b.putInt("entid", ent_id);
					Intent i = new Intent(getApplicationContext(),
							SlidingfilesOfaudio.class);
					dialogbx.hide();
					i.putExtras(b);
					startActivityForResult(i, 0);
				}
			});
			Button button = (Button) dialogbx.findViewById(R.id.cncl);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.setBackgroundColor(Color.TRANSPARENT);
					dialogbx.cancel();
				}
			});
			dialogbx.show();

		}

	}
	/**
	 * Builds the custom menu with 5 items per line in portrait and 8 in landscape, fills it, and
	 * shows it anchored to the any_old_widget view as soon as the screen opens. Any failure is
	 * only logged.
	 */
	public void customMenumethod() {

		try {
			mMenu = new CustomMenu(this, this, getLayoutInflater());
			// Keeps the menu open after an item is picked.
			mMenu.setHideOnSelect(false);
			mMenu.setItemsPerLineInPortraitOrientation(5);
			mMenu.setItemsPerLineInLandscapeOrientation(8);
			loadMenuItems();
			View anchor = findViewById(R.id.any_old_widget);
			mMenu.show(anchor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The hardware Menu key shows the custom menu; returning true stops the default options menu.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds the five items in display order with ids MENU_ITEM_1 to MENU_ITEM_5. The third
	 * caption comes from the config.
	 */
	private void loadMenuItems() {
		ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();

		CustomMenuItem cmi = new CustomMenuItem();
		cmi.setCaption("Home");
		cmi.setImageResourceId(R.drawable.home);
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

		// Items are set only while the menu is hidden; an error from setMenuItems is shown in an
		// alert with its message.
		if (!mMenu.isShowing()) {
			try {
				mMenu.setMenuItems(menuItems);
			} catch (Exception e) {
				Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Egads!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}
	}
	/**
	 * Shows the menu again at the same anchor that customMenumethod used.
	 */
	private void doMenu() {

		mMenu.show(findViewById(R.id.any_old_widget));

	}

	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) {
		try {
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

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The "Yes" config value (any case) opens the monthly CalendarView, and anything else opens
	 * WeeklyView. Both get the same bundle, built from the _const copies.
	 */
	private void opencalendar(final String hlevel, String hlevelId) {

		if (configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")) {
			// Show Monthly Calendar
			try {
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt", "BEFOREFILTER");
				Intent i = new Intent(this, CalendarView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Show Weekly Calendar
			try {
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt", "BEFOREFILTER");
				Intent i = new Intent(this, WeeklyView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Opens the map at the event's own level: levelId and levelType from the SOAP row go in as
	 * hlevelId and hlevel, and locationName as the page title; "from" and "Evt_Det" mark this
	 * screen as the caller.
	 */
	private void openmapactvity(final String hlevel, String hlevelId) {
		try {
			Bundle b = new Bundle();
			b.putString("hlevelId", levelId);
			b.putString("hlevel", levelType);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", locationName);
			b.putString("ent_filt", "BEFOREFILTER");
			b.putString("Evt_Det", "EventDetails");
			b.putString("from", "ShowEvents");
			String eid = String.valueOf(ent_id);
			b.putString("enterpriseid", eid);
			b.putString("etitle", cincititle);
			Intent i = new Intent(this, CincinnatiActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Makes a blocking SOAP call for the region description before opening a list. If the call
	 * fails, no screen opens.
	 */
	private void openlistofparks(final String hlevel, String hlevelId) {
		String reg_desc = null;
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			reg_desc = result.getPropertyAsString(0);

			// The comparisons ignore case, and areas is checked first. A caption that matches
			// neither value opens nothing.
			if (menu_item.equalsIgnoreCase(areas)) {
				// call list of area activity
				Bundle bundle = new Bundle();
				// The areas list starts at the top level, with region id 0 and hlevelId "0".
				String ent_filt = "SHIVA";
				bundle.putString("ent_filt", ent_filt);
				bundle.putString("hlevel", "REGIONS");
				bundle.putInt("regid", 0);
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("hlevelId", String.valueOf(0));
				bundle.putString("regdesc", reg_desc);
				Intent eventsIntent = new Intent(getApplicationContext(),
						ParksListActivity.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);

			} else if (menu_item.equalsIgnoreCase(sites)) {
				// call list of sites activity
				Bundle b = new Bundle();
				b.putInt("areaid", 0);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("mapappname", enteprisename);
				b.putString("sitnm", enteprisename);
				b.putString("hlevel", hlevel);
				String ent_filt = "SHIVA";
				b.putString("ent_filt", ent_filt);
				b.putString("hlevelId", hlevelId);
				b.putString("pagetitle", pagetitle);
				Intent i = new Intent(this, ListOfSitesActivity.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Opens the welcome screen on top of this one; this activity is not finished.
	 */
	public void quitprogram() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm", enteprisename);
			bundle.putInt("entid", ent_id);
			bundle.putString("entImg", entImg);
			Intent i = new Intent(getApplicationContext(),
					WelcomeActivity.class);
			i.putExtras(bundle);
			startActivityForResult(i, 0);
			this.closeContextMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens MoreActivity with the hierarchy values from the extras, not the method parameters.
	 */
	private void openmore(final String hlevel, String hlevelId) {
		try {

			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			Intent i = new Intent(this, MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the click listener set in onCreate. On each click it captures the current
	 * description, location and notes, logs in first if there is no token, then starts createEvent
	 * with notifications on and 5 tries.
	 */
	private void setSaveButtonAction() {
		addtocalender.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String title = description;
				final String where = locationName;
				final String desc = notes;

				// Log in first if there is no auth token yet.
				if (OAuthManager.getInstance().getAuthToken() == null) {
					OAuthManager.getInstance().doLogin(false, Showevents.this,
							new AuthHandler() {

								public void handleAuth(Account account,
										String authToken) {
									createEvent(title, where, desc, true, 5);
								}
							});
				} else {
					createEvent(title, where, desc, true, 5);
				}
			}
		});
	}
	/**
	 * Shows a progress dialog, then inserts the event on a new thread. On success the result is
	 * RESULT_OK; on a 401 with tries left it logs in again and calls itself with tryNumber - 1;
	 * otherwise the result is RESULT_FIRST_USER with the error message. Trace: starting at 5,
	 * repeated 401s retry with 4, 3, 2 and 1; at 1, tryNumber - 1 is 0, so the error result is
	 * set. That is at most 5 insert attempts.
	 */
	private void createEvent(final String title, final String where,
			final String desc, final boolean sendEventNotifications,
			final int tryNumber) {
		// On a retry the dialog from the first attempt is still set, so it is not shown twice.
		if (progressBar == null) {
			progressBar = ProgressDialog.show(this, title, "event added");
		}

		new Thread(new Runnable() {
			public void run() {
				boolean done = true;
				try {
					// The service is built from whatever token is current, so a retry after the
					// new login uses the new token.
					Calendar service = CalendarServiceBuilder.build(OAuthManager
							.getInstance().getAuthToken());

					Event newEvent = new Event();

					newEvent.setSummary(title);
					newEvent.setLocation(where);
					newEvent.setDescription(desc);

					newEvent.setStart(new EventDateTime()
							.setDateTime(startDatetime));
					newEvent.setEnd(new EventDateTime()
							.setDateTime(endDatetime));

					// "primary" selects the signed-in account's main calendar; start and end come
					// from the fields getParameters set.
					service.events().insert("primary", newEvent)
							.setSendNotifications(sendEventNotifications)
							.execute();

					setResult(Activity.RESULT_OK);
				} catch (IOException e) {
					if (e instanceof HttpResponseException) {
						int statusCode = ((HttpResponseException) e).getStatusCode();
						// Got 401, the token expired. Refresh the token and try
						// authenticating
						// again.
						if (statusCode == HttpStatusCodes.STATUS_CODE_UNAUTHORIZED
								&& tryNumber - 1 > 0) {
							done = false;
							Log.d("Meeting Scheduler",
									"Got 401, refreshing token.");
							OAuthManager.getInstance().doLogin(true,
									Showevents.this, new AuthHandler() {
										public void handleAuth(Account account,
												String authToken) {
											createEvent(title, where, desc,
													sendEventNotifications,
													tryNumber - 1);
										}
									});
						}
					}
					if (done) {
						// Pass the error message back as the result
						Intent data = new Intent();
						data.putExtra(MESSAGE, e.getMessage());
						setResult(Activity.RESULT_FIRST_USER, data);

					}
				}
				// done is false only when a retry was started. In that case this attempt neither
				// dismisses the dialog nor finishes, and the retry does both.
				if (done) {
					handler.post(new Runnable() {
						public void run() {
							if (progressBar != null) {
								progressBar.dismiss();
								progressBar = null;
							}
							finish();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * If there is no token, logs in and then calls onActivityResult with request code 1, RESULT_OK
	 * and no data. If a token exists, it does nothing.
	 */
	private void getAuthToken() {
		final OAuthManager authManager = OAuthManager.getInstance();
		final String authToken = authManager.getAuthToken();
		if (authToken == null) {
			authManager.doLogin(false, Showevents.this, new AuthHandler() {
				public void handleAuth(Account account, String authToken) {
					onActivityResult(1, Activity.RESULT_OK, null);
				}
			});
		}
	}
	/**
	 * Rebuilds the start and end times from the raw strings as device-local calendar fields, then
	 * wraps them in DateTime values for the calendar insert.
	 */
	private void getParameters() {
		Intent intent = getIntent();
		String[] dt = evntstdt.split("T");
		String[] dts = dt[0].split("-");
		// A "-hh:mm" or "+hh:mm" offset is stripped; the time is taken as the device's, as shown.
		String[] tsmp2 = dt[1].split("[-+]")[0].split(":");
		GregorianCalendar cl = new GregorianCalendar();
		cl = (GregorianCalendar) GregorianCalendar.getInstance();
		try {
			// All arguments are parsed before set() is called, so any parse failure leaves cl at
			// the current time. The milliseconds of getInstance() are cleared.
			cl.set(Integer.parseInt(dts[0]), Integer.parseInt(dts[1]) - 1,
					Integer.parseInt(dts[2]), Integer.parseInt(tsmp2[0]),
					Integer.parseInt(tsmp2[1]), Integer.parseInt(tsmp2[2]));
			cl.set(GregorianCalendar.MILLISECOND, 0);
		} catch (Exception e) {
		}

		// The end time is parsed the same way as the start, into its own calendar.
		String[] dte = evntedt.split("T");
		String[] dtse = dte[0].split("-");
		String[] tsmp2e = dte[1].split("[-+]")[0].split(":");
		GregorianCalendar cle = new GregorianCalendar();
		cle = (GregorianCalendar) GregorianCalendar.getInstance();
		try {
			cle.set(Integer.parseInt(dtse[0]), Integer.parseInt(dtse[1]) - 1,
					Integer.parseInt(dtse[2]), Integer.parseInt(tsmp2e[0]),
					Integer.parseInt(tsmp2e[1]), Integer.parseInt(tsmp2e[2]));
			cle.set(GregorianCalendar.MILLISECOND, 0);
		} catch (Exception e) {
		}
		// The extra key is the time's GMT string. When the intent has no such extra, the
		// calendar's own milliseconds are used, and the DateTime gets a zero offset.
		startDatetime = new DateTime(intent.getLongExtra(cl.getTime()
				.toGMTString(), cl.getTimeInMillis()), 0);
		endDatetime = new DateTime(intent.getLongExtra(cle.getTime()
				.toGMTString(), cle.getTimeInMillis()), 0);
	}
}
