/*
 * Shows one week of a calendar as a grid under a weekday header. Below it is a list of the events
 * on the chosen date, fetched over SOAP from the configured service, with arrows that move the
 * shown week and a custom menu that opens other screens. onCreate reads the extras, picks
 * unfiltered or filtered fetching from ent_filt, builds a WeekAdapter over the Calendar month and
 * wires the handlers. The methods share month (the week shown), selecteddate (the date string sent
 * to the service), daytapped, and the parallel lists eventtime, eventdescription and eventids. A
 * fetch method fills those lists, and the matching UI method must run after it to copy them into
 * the arrays that CustomAdapter reads.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evnedor.parks.CustomMenu.OnMenuItemSelectedListener;
import com.belvetec.jaxws.CalendarViewType;
import com.belvetec.jaxws.DateandDescription;
import com.thoughtworks.xstream.XStream;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The OnClickListener part is only the empty onClick near the end; every view click is handled by
 * anonymous listeners set in onCreate and the UI methods. As OnMenuItemSelectedListener it
 * receives CustomMenu selections in MenuItemSelectedEvent.
 */
public class WeeklyView extends Activity implements OnClickListener, OnMenuItemSelectedListener {
	/**
	 * Every request in this class is a SoapObject in NAMESPACE named by a method string, sent to
	 * URL with this SOAP_ACTION in a version 1.1 envelope.
	 */
	private static final String NAMESPACE = "http://belvetec.com/";
	private static final String SOAP_ACTION = "MapAppWebServices";
	/**
	 * Ids given to the five custom menu items in loadMenuItems; MenuItemSelectedEvent switches on
	 * the same values, so a change must be made in both places.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;

	private CustomMenu mMenu;
	/**
	 * Replaced in onCreate by the extras' list, which is null when the key is absent. WeekAdapter
	 * receives it, and showeventsfilterback serializes these ids to XML for the filtered query.
	 */
	ArrayList<Integer> selectedfilterids = new ArrayList<Integer>();
	private String hlevel, currentActivity, button;
	public String clndrdttitle;
	/**
	 * Mode flag: BEFOREFILTER fetches all events for the date, AFTERFILTER only those matching
	 * selectedfilterids. It is forwarded to the filter, calendar and more screens.
	 */
	private String ent_filt = "BEFOREFILTER";
	private TextView titlecal;
	private String pagetitle, endDateandMonth;
	/**
	 * Ids taken from the extras and passed on unchanged in the bundles this screen sends; a
	 * missing int key reads as 0.
	 */
	private int entid, ent_id, regid, areaid, eventid;
	private int sdate, seldate;
	private Bitmap bmp;
	private GridView weeknamesgridview;
	/**
	 * Number of events from the last showeventsback call; showeventsui shows the active filter
	 * button for two or more events and the gray one otherwise. While it is still null, the
	 * unboxing in that check throws and is caught, so neither button changes.
	 */
	private Integer propertycount;
	private ToggleButton spinner;
	/**
	 * Array copies of the event lists made by the UI methods; CustomAdapter indexes all three by
	 * the same row position.
	 */
	private String lv_arr[], eventdescs[], eventidarr[],enteprisename;
	private int siteId;
	private Button filtercalender, filtersitesgray;
	private GridView gridview;
	public WeekAdapter adapter;
	public Handler handler;
	private String startDateandMonth;
	public ArrayList<String> items;
	private TextView titlee, title2;
	private String cincititle;
	private String hlevelId;
	Bundle extras;
	/**
	 * Read once when the object is built; the fields below take their values from it, so they must
	 * stay after this declaration in source order.
	 */
	private Configurl configurl = new Configurl();
	

	int enterprise_id = configurl.getEnterprise_id();
	String serviceUrl = configurl.getUrl();
	String areas=configurl.getAreas();
	String sites=configurl.getSites();
	String menu_item=configurl.getMenu_item3();
	
	/**
	 * Field initializers run top to bottom, so serviceUrl already holds the configured address
	 * when URL copies it.
	 */
	private final String URL = serviceUrl;
	/**
	 * METHOD_NAME is overwritten before every request; METHOD_NAME1 is used only by
	 * openlistofparks.
	 */
	private String METHOD_NAME = null, METHOD_NAME1 = "allregpagetitle";
	private String entImg = null;
	/**
	 * Calendar view types from calendarViewlist; onCreate takes the MONTHLY entry's description as
	 * the toggle label.
	 */
	private ArrayList<CalendarViewType> cvs = new ArrayList<CalendarViewType>();
	private List<String> days = new ArrayList<String>();
	/**
	 * Filled together by the fetch methods, one entry per event, so index i of eventtime,
	 * eventdescription and eventids describes the same event.
	 */
	private List<String> eventtime = new ArrayList<String>();
	private List<String> eventdescription = new ArrayList<String>();
	private List<String> eventids = new ArrayList<String>();
	private List<String> eventtype = new ArrayList<String>();
	/**
	 * month is the Calendar whose week the grid shows; the arrows move it by a week, and the tap
	 * handler and calendarUpdater read its month and year.
	 */
	public Calendar month, cl;
	/**
	 * Dates as year, month and day joined by "-", with the month 1-based and nothing zero-padded.
	 * selecteddate is what the service receives; selecteddate_1 keeps the starting date so
	 * showeventsback can return to it on the starting week.
	 */
	public String selecteddate, selecteddate_1;
	public ArrayList<String> weeknames = new ArrayList<String>();
	private ArrayList<DateandDescription> listofevents = new ArrayList<DateandDescription>();
	private TextView date;
	/**
	 * "YES" after a grid cell is tapped and "NO" after an arrow. Together with the week number it
	 * decides whether showeventsback resets selecteddate and whether CustomAdapter shows the event
	 * list.
	 */
	private String daytapped = "NO",hlevelId_const,hlevel_const;
	/**
	 * Replaced on each calendarUpdater run by the result of DatestoMarkinWeekView.daystomark.
	 */
	public List<DatestoMarkinWeekView.dateandsymbol> listdateandsymbol = new ArrayList<DatestoMarkinWeekView.dateandsymbol>();
	/**
	 * Both are captured once, when the activity object is created, and serve as today's date in
	 * selecteddate().
	 */
	Date currentdate = new Date();
	Calendar clr = Calendar.getInstance();
	/**
	 * Week of year of month once onCreate has finished setting it; comparing against it tells
	 * whether the starting week is shown. It is 0 until then, a value WEEK_OF_YEAR never takes, so
	 * fetches made earlier in onCreate never reset selecteddate.
	 */
	int curweek_no;
	public int siteid;
	/**
	 * Sent to the service as the last argument of both event queries, and to daystomark.
	 */
	public int regionid;

	/**
	 * Works in a fixed order: start the loader, resolve extras and fetch events, build the week
	 * adapter, wire the day, arrow and filter handlers, then load the logo, title, view toggle and
	 * menu. Several of these calls make network requests before the method returns.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.weeklyview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.navigation);
		items = new ArrayList<String>();
		// execute runs onPreExecute at once on this thread, so weeknames already holds the seven
		// day names when the ImageAdapter below is set.
		new calendarRefresher().execute();
		String intenttext = getIntent().toString();
		int r;
		final String[] intentparts = intenttext.split("/");
		for (r = 0; r < intentparts.length; r++) {
			System.out.println("------------ Values in ccIntent array are ----- " + intentparts[r]);
		}
		// Takes the text after the first "/" of the intent's string form and keeps its first word
		// without its leading character. With a component written as
		// "com.evnedor.parks/.WeeklyView" this yields "WeeklyView", which is passed to the
		// filter screen as "activity". A string form with no "/" throws here.
		String[] componentparts = intentparts[1].split(" ");
		currentActivity = componentparts[0].substring(1);
		titlee = (TextView) findViewById(R.id.title);
		title2 = (TextView) findViewById(R.id.title1);
		filtercalender = (Button) findViewById(R.id.filtersubtitle);
		gridview = (GridView) findViewById(R.id.gridview); // predefined grid
		weeknamesgridview = (GridView) findViewById(R.id.gridView1);
		try {
			weeknamesgridview.setAdapter(new ImageAdapter(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Width in pixels of each header column.
		weeknamesgridview.setColumnWidth(60);
		filtersitesgray = (Button) findViewById(R.id.filtersubtitlegray);

		/**
         * Actionbar Title Action
         */
		title2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AboutActivity.class);
				startActivity(i);

			}
		});

		// getExtras returns null when the starting intent carries no extras.
		extras = getIntent().getExtras();
		
		// On this path hlevel and hlevelId are still null, so the level mapping in showeventsback
		// throws and its catch leaves the lists empty. ent_filt stays BEFOREFILTER, so the setup
		// block further down runs as well.
		if (extras == null) {
			selecteddate();
			showeventsback(hlevel, hlevelId);
			showeventsui(hlevel, hlevelId);
		}

		if (extras != null) {
			// "entid" fills both entid and ent_id, and different bundles below send one or the
			// other.
			siteid = extras.getInt("siteid");
			ent_id = extras.getInt("entid");
			entImg = extras.getString("entImg");
			pagetitle = extras.getString("pagetitle");
			entImg = extras.getString("entImg");
			hlevel = extras.getString("hlevel");
			// The _const copies feed the menu's navigation bundles.
			hlevel_const=hlevel;
			hlevelId = extras.getString("hlevelId");
			hlevelId_const=hlevelId;
			entid = extras.getInt("entid");
			pagetitle = extras.getString("pagetitle");
			// The default also applies when the key maps to null, so ent_filt is never null after
			// this line.
			ent_filt = extras.getString("ent_filt", "BEFOREFILTER");
			areaid = extras.getInt("areaid");
			regid = extras.getInt("regid");
			eventid = extras.getInt("eventid");
			siteId = extras.getInt("siteId");
			// null when the key is absent; showeventsfilterback then fails at its loop, and its
			// catch leaves the lists empty.
			selectedfilterids = extras.getIntegerArrayList("selectedfilterids");
			regionid = extras.getInt("regionid");
			cincititle = extras.getString("cincititle");

			// BEFOREFILTER starts from today's date with unfiltered events. AFTERFILTER restores
			// the date chosen before filtering, which also stands for today when the view returns
			// to this week, and fetches events for the filter ids from the extras. Any other value
			// fetches nothing here.
			if (ent_filt.equalsIgnoreCase("BEFOREFILTER")) {
				selecteddate();
				showeventsback(hlevel, hlevelId);
			} else if (ent_filt.equalsIgnoreCase("AFTERFILTER")) {
				selecteddate = extras.getString("selecteddate");
				selecteddate_1 = selecteddate;
				showeventsfilterback(hlevel, hlevelId);
			}

			if (ent_filt.equalsIgnoreCase("BEFOREFILTER")) {
				showeventsui(hlevel, hlevelId);
			} else if (ent_filt.equalsIgnoreCase("AFTERFILTER")) {
				showeventsfilterui(hlevel, hlevelId);
			}

		}

		// Without extras, or without ent_filt in them, ent_filt stays BEFOREFILTER.
		if (ent_filt.equalsIgnoreCase("BEFOREFILTER")) {
			// month is reset to the current moment here, replacing the value selecteddate() set.
			month = Calendar.getInstance();
			items = new ArrayList<String>();
			// The adapter gets the week's Calendar and the filter state; refreshCalendar then asks
			// it to lay out that week and returns the range title.
			adapter = new WeekAdapter(this, month, hlevel, hlevelId, ent_filt, selectedfilterids, selecteddate,
					regionid);
			gridview.setAdapter(adapter);
			// refreshCalendar already fetches events and fills the list, so the two calls at the
			// end of this block repeat that work with the same date.
			clndrdttitle = refreshCalendar();
			// post queues calendarUpdater on this thread's looper, so it runs after onCreate
			// returns and marks dates for the week then held in month.
			handler = new Handler();
			handler.post(calendarUpdater);
			showeventsback(hlevel, hlevelId);
			showeventsui(hlevel, hlevelId);

			// Sends the current state to FilterListActivityCalender with request code 0, including
			// selecteddate and this screen's name as "activity".
			filtercalender.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putString("hlevel", hlevel);
					b.putString("hlevelId", hlevelId);
					b.putString("entImg", entImg);
					b.putInt("entid", entid);
					b.putString("pagetitle", pagetitle);
					b.putString("ent_filt", ent_filt);
					b.putInt("eventid", eventid);
					b.putInt("siteId", siteId);
					b.putInt("siteid", siteid);
					b.putInt("ent_id", ent_id);
					b.putInt("areaid", areaid);
					b.putInt("regid", regid);
					b.putString("selecteddate", selecteddate);
					b.putString("activity",currentActivity);
					b.putString("cincititle", cincititle);		
					Intent i = new Intent(getApplicationContext(), FilterListActivityCalender.class);
					i.putExtras(b);
					startActivityForResult(i, 0);
				}
			});
		}

		else if (ent_filt.equalsIgnoreCase("AFTERFILTER")) {
			// Expects selecteddate as year, month and day joined by "-" with a 1-based month,
			// hence the -1 for Calendar.MONTH. The time of day in nwclndr stays the current time.
			// A parse failure is printed, and month keeps its earlier value.
			String[] stdts = selecteddate.split("-");
			try {
				Calendar nwclndr = new GregorianCalendar();
				nwclndr.set(Calendar.YEAR, Integer.parseInt(stdts[0]));
				nwclndr.set(Calendar.MONTH, Integer.parseInt(stdts[1]) - 1);
				nwclndr.set(Calendar.DAY_OF_MONTH, Integer.parseInt(stdts[2]));
				month = nwclndr;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Same setup as the BEFOREFILTER block, except that month starts at the restored date
			// and the events come from the filtered query.
			items = new ArrayList<String>();
			adapter = new WeekAdapter(this, month, hlevel, hlevelId, ent_filt, selectedfilterids, selecteddate,
					regionid);
			gridview.setAdapter(adapter);
			clndrdttitle = refreshCalendar();
			handler = new Handler();
			handler.post(calendarUpdater);

			filtercalender.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putString("hlevel", hlevel);
					b.putString("hlevelId", hlevelId);
					b.putString("entImg", entImg);
					b.putInt("entid", entid);
					b.putString("pagetitle", pagetitle);
					b.putString("ent_filt", ent_filt);
					b.putInt("eventid", eventid);
					b.putInt("siteId", siteId);
					b.putInt("siteid", siteid);
					b.putInt("ent_id", ent_id);
					b.putInt("areaid", areaid);
					b.putInt("regid", regid);
					b.putString("selecteddate", selecteddate);
					b.putString("activity",currentActivity);
					b.putString("cincititle", cincititle);
					Intent i = new Intent(getApplicationContext(), FilterListActivityCalender.class);
					i.putExtras(b);
					startActivityForResult(i, 0);
				}
			});
			// The filtered fetch and list run after the adapter exists, so the list shows only
			// events matching selectedfilterids.
			showeventsfilterback(hlevel, hlevelId);
			showeventsfilterui(hlevel, hlevelId);
		}

		// A tap rebuilds selecteddate from the cell's day number and the month and year taken from
		// the week title, then fetches unfiltered events and redraws the cell highlights.
		gridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				daytapped = "YES";

				date = (TextView) v.findViewById(R.id.date);
				// Handle clicks

				int tappedday = Integer.parseInt(date.getText().toString());

				// The title must be two halves around a single "-". Each half starts directly with
				// a month abbreviation, then a space, the day, a comma, one character and the
				// year; substring(1) drops that character.
				String splitstr[] = clndrdttitle.split("-");

				String leftparts[] = splitstr[0].split(",");
				String rightparts[] = splitstr[1].split(",");

				String leftmonthday[] = leftparts[0].split(" ");
				String rightmonthday[] = rightparts[0].split(" ");

				String leftyear = leftparts[1].substring(1);
				String rightyear = rightparts[1].substring(1);

				int selectedmonth = 0 ;

				// The month names differ only when the week crosses into a new month, and such a
				// week holds at most six days of that month. So for a week from the 29th to the
				// 4th, tapping 2 picks the right-hand month and tapping 30 the left-hand one.
				if (!leftmonthday[0].equalsIgnoreCase(rightmonthday[0])) {

					String mnttosend = "";

					if (tappedday > 0 && tappedday < 7) {
						mnttosend = rightmonthday[0];

					}

					else {
						mnttosend = leftmonthday[0];
					}

					// Matched case-insensitively to a 0-based month; an abbreviation not in the
					// list leaves selectedmonth at 0.
					if (mnttosend.equalsIgnoreCase("JAN")) {
						selectedmonth = 0;
					} else if (mnttosend.equalsIgnoreCase("FEB")) {
						selectedmonth = 1;
					} else if (mnttosend.equalsIgnoreCase("MAR")) {
						selectedmonth = 2;
					} else if (mnttosend.equalsIgnoreCase("APR")) {
						selectedmonth = 3;
					} else if (mnttosend.equalsIgnoreCase("MAY")) {
						selectedmonth = 4;
					} else if (mnttosend.equalsIgnoreCase("JUN")) {
						selectedmonth = 5;
					} else if (mnttosend.equalsIgnoreCase("JUL")) {
						selectedmonth = 6;
					} else if (mnttosend.equalsIgnoreCase("AUG")) {
						selectedmonth = 7;
					} else if (mnttosend.equalsIgnoreCase("SEP")) {
						selectedmonth = 8;
					} else if (mnttosend.equalsIgnoreCase("OCT")) {
						selectedmonth = 9;
					} else if (mnttosend.equalsIgnoreCase("NOV")) {
						selectedmonth = 10;
					} else if (mnttosend.equalsIgnoreCase("DEC")) {
						selectedmonth = 11;
					}
				} else {
					// For a week inside one month, the month comes from the Calendar rather than
					// the title.
					selectedmonth = month.get(Calendar.MONTH);
				}

				// Converted to 1-based for the date string; the highlight loop below compares it
				// with a 1-based month as well.
				selectedmonth = selectedmonth + 1;

				int selecteddateyear = 0 ;

				int leftyearint = Integer.parseInt(leftyear);
				int rightyearint = Integer.parseInt(rightyear);

				// The two years differ only when the week straddles New Year. Days 1 to 6 take the
				// right-hand year and any other day the left-hand one. The two-digit year is widened
				// by prefixing "20", so "14" becomes 2014.
				if (!leftyear.equalsIgnoreCase(rightyear)) {
					System.out.println("********* In If Condition block ***************");
					String yr = "";

					if (tappedday > 0 && tappedday < 7) {
						selecteddateyear = rightyearint;
					} else {

						selecteddateyear = leftyearint;
					}

					yr = String.valueOf(selecteddateyear);

					String finalyr = "20".concat(yr);

					selecteddateyear = Integer.parseInt(finalyr);
				} else {
					selecteddateyear = month.get(Calendar.YEAR);
				}

				seldate = Integer.parseInt(date.getText().toString());
				// Built without zero-padding, so day 5 of month 3 in year Y becomes "Y-3-5".
				selecteddate = String.valueOf(selecteddateyear) + "-" + selectedmonth + "-" + date.getText();

				// A tap runs the unfiltered fetch and list whatever ent_filt holds.
				showeventsback(hlevel, hlevelId);

				showeventsui(hlevel, hlevelId);
				int day;
				int mon;

				Date currentdate = new Date();
				sdate = currentdate.getDate();

				// reseting background
				// highlighting
				try {
					// The cells are reset first. Today's cell gets the current-date background
					// when its text equals today's day number and today's month equals the tapped
					// month; the others get the plain one. Any exception ends the loop and is
					// printed.
					Calendar cal = Calendar.getInstance();
					day = cal.get(Calendar.DAY_OF_MONTH);
					mon = cal.get(Calendar.MONTH);
					mon += 1;
					for (int i = 0; i < parent.getCount(); i++) {

						View c = parent.getChildAt(i);
						TextView innerdate = (TextView) c.findViewById(R.id.date);

						String val = (String) innerdate.getText();

						if (new Integer(day).toString().equalsIgnoreCase(val) && (mon == selectedmonth)) {
							c.setBackgroundResource(R.drawable.current_date_background);
						} else
							c.setBackgroundResource(R.drawable.item_background);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The tapped cell is painted last, so its focused background overrides the reset
				// above.
				v.setBackgroundResource(R.drawable.item_background_focused_new);
			}
		});

		titlecal = (TextView) findViewById(R.id.caltitle);
		TextView previous = (TextView) findViewById(R.id.previous);

		titlecal.setText(clndrdttitle);
		// Taken after month has its final starting value: the current moment for BEFOREFILTER, the
		// restored date for AFTERFILTER.
		curweek_no = month.get(Calendar.WEEK_OF_YEAR);
		System.out.println("month.get(Calendar.WEEK_OF_YEAR)   " + month.get(Calendar.WEEK_OF_YEAR));

		// Moves back one week. The adapter is reattached and calendarUpdater posted before month
		// changes, but the posted run happens only after this handler returns, so it marks dates
		// for the new week.
		previous.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				button = "previous";
				daytapped = "NO";

				gridview.setAdapter(adapter);
				handler = new Handler();
				handler.post(calendarUpdater);

				// Seven days back, across New Year and any 53rd week too.
				month.add(Calendar.WEEK_OF_YEAR, -1);
				System.out.println("month.get(Calendar.WEEK_OF_YEAR) in pre  " + month.get(Calendar.WEEK_OF_YEAR)
						+ "-----" + curweek_no);

				// The list is first rebuilt from the lists as they stand; refreshCalendar then
				// fetches again for selecteddate, which the arrows do not change. With daytapped
				// "NO", CustomAdapter hides the rows unless the new week is the starting one.
				showeventsui(hlevel, hlevelId);
				showeventsback(hlevel, hlevelId);
				clndrdttitle = refreshCalendar();
				// The rows come from arrays copied in showeventsui, so clearing the lists here
				// leaves the shown rows as they are.
				eventtime.clear();
				eventdescription.clear();
				eventtype.clear();
				eventids.clear();
				listofevents.clear();
				titlecal.setText(clndrdttitle);
			}
		});

		TextView next = (TextView) findViewById(R.id.next); // For click next
															// button
		next.setOnClickListener(new OnClickListener() {
			// Mirror of the previous-week handler, moving month one week forward.
			public void onClick(View v) {

				button = "next";
				daytapped = "NO";
				System.out.println("------------ In next onClickListener-----------");
				gridview.setAdapter(adapter);
				handler = new Handler();
				handler.post(calendarUpdater);

				// Seven days on, across New Year too.
				month.add(Calendar.WEEK_OF_YEAR, 1);
				System.out.println("month.get(Calendar.WEEK_OF_YEAR) in next  " + month.get(Calendar.WEEK_OF_YEAR)
						+ "----" + curweek_no);
				showeventsui(hlevel, hlevelId);
				showeventsback(hlevel, hlevelId);
				clndrdttitle = refreshCalendar();
				eventtime.clear();
				eventdescription.clear();
				eventtype.clear();
				eventids.clear();
				listofevents.clear();
				titlecal.setText(clndrdttitle);

			}
		});

		// On any decode failure the exception is printed and bmp keeps its previous value, which
		// setImageBitmap below then shows.
		ImageView iw = (ImageView) findViewById(R.id.navigationlogoid);
		try {

			byte imgbytes[] = Base64.decode(entImg);
			bmp = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With level-based events the header shows the page title from the extras; otherwise it
		// shows a fixed title.
		if(configurl.getEvents_level_based().equalsIgnoreCase("Yes"))
		{
			titlee.setText(pagetitle+"/"+" Events");
		}
		else
		{
			titlee.setText("Cincinnati Parks/"+" Events");
		}
		iw.setImageBitmap(bmp);
		// calendarViewlist returns a new list, so the clear only empties the old one.
		cvs.clear();
		cvs = calendarViewlist();
		try {

			// Finds the last view type named MONTHLY, falling back to index 0. With an empty list,
			// get(0) throws and the catch skips the whole toggle setup, leaving the toggle with no
			// label or listener.
			int monthlyindex = 0;
			String[] ss = new String[cvs.size()];
			for (r = 0; r < cvs.size(); r++) {
				ss[r] = cvs.get(r).getViewDescrpition();

				if (cvs.get(r).getViewName().equalsIgnoreCase("MONTHLY")) {
					monthlyindex = r;
				}

			}
			String buttonName = cvs.get(monthlyindex).getViewDescrpition();
			spinner = (ToggleButton) findViewById(R.id.spinner);
			spinner.setText(buttonName);
			spinner.setTextOff(buttonName);
			spinner.setTextOn(buttonName);
			// Opens the monthly CalendarView in BEFOREFILTER mode with the current level, whatever
			// ent_filt holds.
			spinner.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					try {
						Bundle b = new Bundle();
						b.putString("hlevel", hlevel);
						b.putString("hlevelId", hlevelId);
						b.putString("entImg", entImg);
						b.putInt("entid", ent_id);
						b.putString("pagetitle", pagetitle);
						b.putString("ent_filt", ("BEFOREFILTER"));
						Intent i = new Intent(getApplicationContext(), CalendarView.class);
						i.putExtras(b);
						startActivityForResult(i, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		customMenumethod();
	}

	/**
	 * Builds the CustomMenu with five items per row in portrait and eight in landscape, loads the
	 * items and shows the menu anchored to any_old_widget; errors are printed.
	 */
	public void customMenumethod() {
		try {

			mMenu = new CustomMenu(this, this, this.getLayoutInflater());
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
	 * The menu key shows the custom menu and returns true, so the system options menu does not
	 * open; every other key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			doMenu();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/** Loads all items to Custom Menu */
	private void loadMenuItems() {
		// Item order here sets the display order. The third caption is menu_item, which
		// openlistofparks also compares with the configured areas and sites labels.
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
		

		// Items are set only while the menu is not showing; a failure is shown in an alert
		// carrying the exception message.
		if (!mMenu.isShowing()) {
			try {
				mMenu.setMenuItems(menuItems);
			} catch (Exception e) {
				Builder alert = new Builder(this);
				alert.setTitle("Egads!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}

	}

	/** Custom Menu is shown when the menu hard key is pressed */
	private void doMenu() {
		mMenu.show(findViewById(R.id.any_old_widget));
	}

	/** Implementation of CustomMenu's Listner */
	public void MenuItemSelectedEvent(CustomMenuItem selection) {
		try {
			// Each id maps to one navigation method; an unknown id does nothing.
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

	/**
	 * Opens the monthly calendar only when the configuration enables it; otherwise choosing
	 * Calendar does nothing. It passes the level saved from the extras and the current ent_filt.
	 */
	private void opencalendar(String hlevel, String hlevelId) {
		
		if (configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")) {
			try {
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt", (ent_filt));
				Intent i = new Intent(WeeklyView.this, CalendarView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}}
	}

	/**
	 * Opens CincinnatiActivity unfiltered, with "from" telling that screen which view launched it.
	 */
	private void openmapactvity(String hlevel, String hlevelId) {
		try {
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", ("BEFOREFILTER"));
			b.putString("from", "CalendarWeeklyView");
			Intent i = new Intent(WeeklyView.this, CincinnatiActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Fetches a region description first. It then opens the parks list when the third menu label
	 * equals the configured areas label, or the sites list when it equals the sites label;
	 * otherwise nothing opens. If the request fails, the catch skips both branches.
	 */
	private void openlistofparks(String hlevel, String hlevelId) {
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);

			SoapObject soapResult = (SoapObject) envelope.bodyIn;
			// The first property of the response is passed on as "regdesc".
			String reg_desc = soapResult.getPropertyAsString(0);
			if(menu_item.equalsIgnoreCase(areas)){
				Bundle bundle = new Bundle();
				String ent_filt = "SHIVA";
				bundle.putString("ent_filt", ent_filt);
				bundle.putString("hlevel", "REGIONS");
				bundle.putInt("regid", 0);
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("hlevelId", String.valueOf(0));
				bundle.putString("regdesc", reg_desc);
				Intent eventsIntent = new Intent(getApplicationContext(), ParksListActivity.class);

				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);
			}
			else if(menu_item.equalsIgnoreCase(sites)){
				try {
					Bundle b = new Bundle();
					b.putInt("areaid", areaid);
					b.putString("entImg", entImg);
					b.putInt("entid", ent_id);
					b.putString("mapappname", enteprisename);
					b.putString("sitnm", enteprisename);
					b.putString("ent_filt", ("SHIVA"));
					b.putString("hlevel", hlevel_const);
					b.putString("hlevelId", hlevelId_const);
					b.putString("pagetitle", pagetitle);

					Intent i = new Intent(WeeklyView.this, ListOfSitesActivity.class);
					i.putExtras(b);
					startActivityForResult(i, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns to WelcomeActivity with the enterprise id, logo and current level.
	 */
	public void quitprogram() {

		try {

			Bundle bundle = new Bundle();

			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm",  enteprisename);
			bundle.putInt("entid", ent_id);
			bundle.putString("entImg", entImg);
			bundle.putString("hlevel", hlevel);
			bundle.putString("hlevelId", hlevelId);
			Intent i = new Intent(getApplicationContext(), WelcomeActivity.class);
			i.putExtras(bundle);

			startActivityForResult(i, 0);
			closeContextMenu();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens MoreActivity with the saved level and the current ent_filt.
	 */
	private void openmore(String hlevel, String hlevelId) {
		try {
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", (ent_filt));
			Intent i = new Intent(WeeklyView.this, MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The steps run in order: clear the lists, have the adapter lay out the week of month and
	 * return its title, refresh the grid, then fetch and show unfiltered events. The title is both
	 * stored in clndrdttitle and returned.
	 */
	public String refreshCalendar() {

		eventdescription.clear();
		eventtype.clear();
		eventids.clear();
		listofevents.clear();
		clndrdttitle = adapter.refreshDays(month);
		adapter.notifyDataSetChanged();
		gridview.setAdapter(adapter);
		
		showeventsback(hlevel, hlevelId);
		showeventsui(hlevel, hlevelId);

		return clndrdttitle;

	}

	/**
	 * Sets both date strings to today, taking the year and month from clr and the day from
	 * currentdate, both captured at construction. The BEFOREFILTER setup later replaces month with
	 * a fresh Calendar.
	 */
	public void selecteddate() {

		month = new GregorianCalendar();
		month.set(currentdate.getYear(), currentdate.getMonth(), currentdate.getDate());

		selecteddate = String.valueOf(String.valueOf(clr.get(Calendar.YEAR)) + "-").toString()
				.concat((String.valueOf((clr.get(Calendar.MONTH) + 1)) + "-").toString()).concat(String.valueOf(currentdate.getDate()));
		selecteddate_1 = String.valueOf(String.valueOf(clr.get(Calendar.YEAR)) + "-").toString()
				.concat((String.valueOf((clr.get(Calendar.MONTH) + 1)) + "-").toString()).concat(String.valueOf(currentdate.getDate()));

	}

	/**
	 * Each response property must be an object with viewId, viewName and viewDescrpition. On any
	 * failure the list built so far is returned, which may be empty.
	 */
	public ArrayList<CalendarViewType> calendarViewlist() {
		ArrayList<CalendarViewType> viewtypes = new ArrayList<CalendarViewType>();
		try {
			METHOD_NAME = "listofCalendarView";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);

			SoapObject result = (SoapObject) envelope.bodyIn;
			viewtypes.clear();
			for (int r = 0; r < result.getPropertyCount(); r++) {
				SoapObject pojoSoap = (SoapObject) result.getProperty(r);
				CalendarViewType cv = new CalendarViewType();
				cv.setViewId(pojoSoap.getProperty("viewId").toString());
				cv.setViewName(pojoSoap.getProperty("viewName").toString());
				cv.setViewDescrpition((pojoSoap.getProperty("viewDescrpition").toString()));
				viewtypes.add(cv);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return viewtypes;
	}

	// Events
	public void showeventsback(String hlevel, String hlevelId) {
		// Clears the event lists, then fetches the events for selecteddate and refills them; on
		// any failure the lists stay empty or partly filled.
		try {

			eventtime.clear();
			eventdescription.clear();
			eventtype.clear();
			eventids.clear();
			listofevents.clear();
			// With no date set yet, today's date is used in the same unpadded form.
			if (selecteddate == null) {
				Date curdt = new Date();
				Calendar clr = Calendar.getInstance();
				selecteddate = String.valueOf(String.valueOf(clr.get(Calendar.YEAR)) + "-").toString()
						.concat((String.valueOf((clr.get(Calendar.MONTH) + 1)) + "-").toString())
						.concat(String.valueOf(curdt.getDate()));

			}
			// The configuration chooses between the level-aware and level-free service methods,
			// and both receive the same five arguments.
			if(configurl.getEvents_level_based().equalsIgnoreCase("Yes"))
			{
				METHOD_NAME = "selectedDateEvent";
			}
			else
			{
				METHOD_NAME = "selectedDateEventWithOutLevel";
			}
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Maps the level one step up before sending: ENTERPRISES and REGIONS become
			// ENTERPRISES, AREAS becomes REGIONS, SITES becomes AREAS, SITES1 becomes SITES, and
			// any other value goes unchanged. Only the parameter changes; the field hlevel keeps
			// its value.
			if (hlevel.equalsIgnoreCase("ENTERPRISES")) {
				hlevel = "ENTERPRISES";
			} else if (hlevel.equalsIgnoreCase("REGIONS")) {
				hlevel = "ENTERPRISES";
			} else if (hlevel.equalsIgnoreCase("AREAS")) {
				hlevel = "REGIONS";
			}

			else if (hlevel.equalsIgnoreCase("SITES")) {
				hlevel = "AREAS";
			} else if (hlevel.equalsIgnoreCase("SITES1")) {
				hlevel = "SITES";
			}
			
			// On the current week, with no day clicked since the last week change (daytapped "NO"),
			// the query uses today's date from selecteddate_1 instead of the last chosen date.
			if(month.get(Calendar.WEEK_OF_YEAR)==curweek_no && daytapped.equalsIgnoreCase("NO"))
			{
				selecteddate=	selecteddate_1;
				System.out.println("selecteddate-----------------"+selecteddate+"           "+daytapped);
			}
			
			
			// Arguments go as arg0 to arg4: date, level, level id, the configured enterprise id
			// and the region id.
			request.addProperty("arg0", selecteddate);
			request.addProperty("arg1", hlevel);
			request.addProperty("arg2", hlevelId);
			request.addProperty("arg3", String.valueOf(enterprise_id));
			request.addProperty("arg4", String.valueOf(regionid));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);

			SoapObject result = (SoapObject) envelope.bodyIn;
			DateandDescription pojo;

			// Kept for showeventsui's choice of filter button.
			propertycount = result.getPropertyCount();
			for (int r = 0; r < result.getPropertyCount(); r++) {

				SoapObject pojoSoap = (SoapObject) result.getProperty(r);
				pojo = new DateandDescription();
				pojo.setEventId(Integer.parseInt(pojoSoap.getProperty("eventId").toString()));
				// eventdate is split at "T". The date half must be year-month-day, and the time
				// half is cut at its first "-" so a trailing offset is ignored: "18:30:00-05:00"
				// gives tsmp3 of 18, 30 and 00.
				String evntdt = pojoSoap.getProperty("eventdate").toString();
				String[] dtst = evntdt.split("T");
				String[] dts = dtst[0].split("-");
				String[] tsmp2 = dtst[1].split("-");
				String[] tsmp3 = tsmp2[0].split(":");
				String strDt = dts[2] + "/" + dts[1] + "/" + dts[0];

				DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

				Date convertedDate = df.parse(strDt);
				// The date is parsed in the default time zone and the hour and minute are set on
				// it, so any offset is not applied.
				convertedDate.setHours(Integer.parseInt(tsmp3[0]));
				convertedDate.setMinutes(Integer.parseInt(tsmp3[1]));
				pojo.setEventdate(convertedDate);
				pojo.setEventdescription(pojoSoap.getProperty("eventdescription").toString());
				listofevents.add(pojo);

				String eventstringsplit1[] = evntdt.split("T");
				String eventstringsplit2[] = eventstringsplit1[1].split(":");

				int hours = Integer.parseInt(eventstringsplit2[0]);
				int minutes = Integer.parseInt(eventstringsplit2[1]);

				// Converts 24-hour time to 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, 18
				// becomes 6 PM, and 9 stays 9 AM.
				String am = "true";
				if (hours > 12) {
					am = "false";
					hours = hours - 12;
				} else if (hours == 12) {
					am = "false";
				} else if (hours == 0) {
					hours = 12;
				}

				String val = "";

				if (am.equalsIgnoreCase("true")) {
					val = "AM";
				} else {
					val = "PM";
				}

				String ehours;

				// Hours and minutes are zero-padded to two digits and a space is appended, so
				// 18:05 becomes "06:05PM " and 9:00 becomes "09:00AM ".
				if (hours < 10) {
					ehours = "0" + hours;
				} else
					ehours = String.valueOf(hours);

				String completeString = "";
				if (minutes == 0) {

					completeString = ehours + ":" + "00" + val + " ";
				} else
					completeString = ehours + ":" + (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + val + " ";
				eventtime.add(completeString);
				eventdescription.add(pojo.getEventdescription());
				eventids.add(String.valueOf(pojo.getEventId()));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the lists into arrays, installs a fresh CustomAdapter on the event list, sets the row
	 * click handler, then shows the active or gray filter button according to the event count.
	 */
	public void showeventsui(final String hlevel, final String hlevelId) {

		final String hlevelval = hlevel;
		final String hlevelvalId = hlevelId;
		this.lv_arr = new String[eventtime.size()];
		for (int i = 0; i < eventtime.size(); i++) {

			lv_arr[i] = eventtime.get(i);

		}
		this.eventdescs = new String[eventdescription.size()];
		for (int j = 0; j < eventdescription.size(); j++) {
			eventdescs[j] = eventdescription.get(j);

		}

		this.eventidarr = new String[eventids.size()];
		// Bounded by eventdescription's size, which equals eventids' size because the fetch
		// methods add to both for each event.
		for (int j = 0; j < eventdescription.size(); j++) {
			eventidarr[j] = eventids.get(j);

		}

		ListView lv = (ListView) findViewById(R.id.calendarlistview);
		try {

			lv.setAdapter(new CustomAdapter(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clearing every row's background before marking the tapped one keeps a single row
		// highlighted.
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				try {
					for (int i = 0; i < parent.getCount(); i++) {
						parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				view.setBackgroundResource(R.drawable.selected_bg);
				Bundle bundle = new Bundle();
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("pagetitle", pagetitle);
				bundle.putString("hlevel", hlevelval);
				bundle.putString("hlevelId", hlevelvalId);
				TextView v = (TextView) view.findViewById(R.id.rowevent);
				// The event id is read back from the row's rowevent TextView, which CustomAdapter
				// fills from eventidarr.
				bundle.putInt("eventid", Integer.parseInt(v.getText().toString()));
				bundle.putString("cincititle", cincititle);
				Intent eventsIntent = new Intent(getApplicationContext(), Showevents.class);

				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);

			}

		});

		// Two or more events show the active filter button; zero or one shows the gray one.
		try {
			if (propertycount > 1) {
				filtersitesgray.setVisibility(View.INVISIBLE);
				filtercalender.setVisibility(View.VISIBLE);
			} else if (propertycount <= 1) {
				filtersitesgray.setVisibility(View.VISIBLE);
				filtercalender.setVisibility(View.INVISIBLE);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Filter Events
	public void showeventsfilterback(String hlevel, String hlevelId) {
		// Same steps as showeventsback, but the request also carries the selected filter ids as
		// XML. It neither updates propertycount nor resets selecteddate on the starting week.
		try {

			eventtime.clear();
			eventdescription.clear();
			eventtype.clear();
			eventids.clear();
			listofevents.clear();

			if (selecteddate == null) {
				Date curdt = new Date();
				Calendar clr = Calendar.getInstance();
				selecteddate = String.valueOf(String.valueOf(clr.get(Calendar.YEAR)) + "-").toString()
						.concat((String.valueOf((clr.get(Calendar.MONTH) + 1)) + "-").toString())
						.concat(String.valueOf(curdt.getDate()));

			}

			ArrayList<FilterImageID> fltnames = new ArrayList<FilterImageID>();

			for (Integer ftnm : selectedfilterids) {

				FilterImageID ftn = new FilterImageID();
				ftn.setFilterImageId(ftnm);
				fltnames.add(ftn);
			}

			try {
				// FilterImageIDList is aliased to the element name filternames and each
				// FilterImageID to filtername; the resulting XML string is sent as arg3.
				XStream xstream = new XStream();
				xstream.alias("filtername", FilterImageID.class);
				xstream.alias("filternames", FilterImageIDList.class);
				xstream.addImplicitCollection(FilterNamesList.class, "list");

				FilterImageIDList list = new FilterImageIDList();

				for (Integer ftnm : selectedfilterids) {

					FilterImageID ft = new FilterImageID();
					ft.setFilterImageId(ftnm);
					list.add(ft);
				}
				String xml = xstream.toXML(list);
				Integer[] selectedfiltersarray = new Integer[selectedfilterids.size()];
				for (int i = 0; i < selectedfilterids.size(); i++) {
					selectedfiltersarray[i] = selectedfilterids.get(i);
				}
				
				// The level-based setting chooses between two filtered methods, both receiving six
				// arguments.
				if(configurl.getEvents_level_based().equalsIgnoreCase("Yes"))
				{
					METHOD_NAME = "eventsAfterFiltering";
				}
				else
				{
					METHOD_NAME = "eventsAfterFilteringWithOutLevel";
				}
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				// Same one-step-up level mapping as in showeventsback, applied to the parameter
				// only.
				if (hlevel.equalsIgnoreCase("ENTERPRISES")) {
					hlevel = "ENTERPRISES";
				} else if (hlevel.equalsIgnoreCase("REGIONS")) {
					hlevel = "ENTERPRISES";
				} else if (hlevel.equalsIgnoreCase("AREAS")) {
					hlevel = "REGIONS";
				}

				else if (hlevel.equalsIgnoreCase("SITES")) {
					hlevel = "AREAS";
				} else if (hlevel.equalsIgnoreCase("SITES1")) {
					hlevel = "SITES";
				}
				// The argument order differs from the unfiltered query: the XML is arg3, so the
				// enterprise and region ids move to arg4 and arg5.
				request.addProperty("arg0", selecteddate);
				request.addProperty("arg1", hlevel);
				request.addProperty("arg2", hlevelId);
				request.addProperty("arg3", xml);
				request.addProperty("arg4", String.valueOf(enterprise_id));
				request.addProperty("arg5", String.valueOf(regionid));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.debug = true;
				httpTransport.call(SOAP_ACTION, envelope);

				SoapObject result = (SoapObject) envelope.bodyIn;
				DateandDescription pojo;

				// Each event is parsed and formatted exactly as in showeventsback, so a change to
				// one parse must be made in both.
				for (int r = 0; r < result.getPropertyCount(); r++) {

					SoapObject pojoSoap = (SoapObject) result.getProperty(r);
					pojo = new DateandDescription();
					pojo.setEventId(Integer.parseInt(pojoSoap.getProperty("eventId").toString()));
					String evntdt = pojoSoap.getProperty("eventdate").toString();
					String[] dtst = evntdt.split("T");
					String[] dts = dtst[0].split("-");
					String[] tsmp2 = dtst[1].split("-");
					String[] tsmp3 = tsmp2[0].split(":");
					String strDt = dts[2] + "/" + dts[1] + "/" + dts[0];

					DateFormat df = new SimpleDateFormat("dd/MM/yyyy");

					Date convertedDate = df.parse(strDt);
					convertedDate.setHours(Integer.parseInt(tsmp3[0]));
					convertedDate.setMinutes(Integer.parseInt(tsmp3[1]));
					pojo.setEventdate(convertedDate);
					pojo.setEventdescription(pojoSoap.getProperty("eventdescription").toString());
					listofevents.add(pojo);

					String eventstringsplit1[] = evntdt.split("T");
					String eventstringsplit2[] = eventstringsplit1[1].split(":");

					int hours = Integer.parseInt(eventstringsplit2[0]);
					int minutes = Integer.parseInt(eventstringsplit2[1]);

					String am = "true";
					if (hours > 12) {
						am = "false";
						hours = hours - 12;
					} else if (hours == 12) {
						am = "false";
					} else if (hours == 0) {
						hours = 12;
					}

					String val = "";

					if (am.equalsIgnoreCase("true")) {
						val = "AM";
					} else {
						val = "PM";
					}

					String ehours;

					if (hours < 10) {
						ehours = "0" + hours;
					} else
						ehours = String.valueOf(hours);

					String completeString = "";
					if (minutes == 0) {

						completeString = ehours + ":" + "00" + val + " ";
					} else
						completeString = ehours + ":" + (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + val + " ";

					eventtime.add(completeString);
					eventdescription.add(pojo.getEventdescription());
					eventids.add(String.valueOf(pojo.getEventId()));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same list building as showeventsui, except that it leaves the filter buttons as they are.
	 */
	public void showeventsfilterui(final String hlevel, final String hlevelId) {

		lv_arr = new String[eventtime.size()];
		for (int i = 0; i < eventtime.size(); i++) {

			lv_arr[i] = eventtime.get(i);

		}
		eventdescs = new String[eventdescription.size()];
		for (int j = 0; j < eventdescription.size(); j++) {
			eventdescs[j] = eventdescription.get(j);

		}

		eventidarr = new String[eventids.size()];
		for (int j = 0; j < eventdescription.size(); j++) {
			eventidarr[j] = eventids.get(j);

		}

		ListView lv = (ListView) findViewById(R.id.calendarlistview);
		try {
			lv.setAdapter(new CustomAdapter(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				try {
					for (int i = 0; i < parent.getCount(); i++) {
						parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				view.setBackgroundResource(R.drawable.selected_bg);

				Bundle bundle = new Bundle();
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("pagetitle", pagetitle);
				bundle.putString("hlevel", hlevel);
				bundle.putString("hlevelId", hlevelId);

				TextView v = (TextView) view.findViewById(R.id.rowevent);
				bundle.putInt("eventid", Integer.parseInt(v.getText().toString()));
				bundle.putString("cincititle", cincititle);
				Intent eventsIntent = new Intent(getApplicationContext(), Showevents.class);

				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);

			}

		});

	}

	/**
	 * Backed by lv_arr, so there is one row per event, and each row's labels are filled from the
	 * three parallel arrays at the same position.
	 */
	class CustomAdapter extends ArrayAdapter {
		Activity context;
		String[] eventtypename;

		CustomAdapter(Activity context) {
			super(context, R.layout.row, lv_arr);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// A row is inflated only when no recycled view is passed in; a recycled row is
			// refilled below.
			if (row == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				row = inflater.inflate(R.layout.row, null);
			}

			System.out.println("month.get(Calendar.WEEK_OF_YEAR) and week number  " + month.get(Calendar.WEEK_OF_YEAR)
					+ "   " + curweek_no);
			// On a week other than the starting one, until a day is tapped, the whole list is
			// hidden and the row is returned unfilled; otherwise the list is made visible and the
			// row filled.
			if (month.get(Calendar.WEEK_OF_YEAR) != curweek_no && daytapped.equalsIgnoreCase("NO")) {
				ListView lv = (ListView) findViewById(R.id.calendarlistview);
				lv.setVisibility(View.INVISIBLE);

			} else

			{
				ListView lv = (ListView) findViewById(R.id.calendarlistview);
				lv.setVisibility(View.VISIBLE);
				System.out.println("in week");
				TextView label = (TextView) row.findViewById(R.id.eventtime);
				System.out.println("event start time " + lv_arr[position]);
				label.setText(lv_arr[position]);

				TextView eventdsc = (TextView) row.findViewById(R.id.eventdescription);
				eventdsc.setText(eventdescs[position]);

				// The id goes into a row TextView so the click handler can read it back.
				TextView eventid = (TextView) row.findViewById(R.id.rowevent);
				eventid.setText(eventidarr[position]);
			}
			return (row);

		}
	}

	/**
	 * Feeds the weekday header grid with one TextView per name, in green text with a 5-pixel left
	 * padding.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		/**
		 * Header cells come from weeknames, which calendarRefresher fills when it starts, before
		 * this adapter is set.
		 */
		public int getCount() {
			return weeknames.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// create a new TextView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView weekname;
			if (convertView == null) {
				// if it's not recycled, initialize some attributes
				weekname = new TextView(mContext);
				weekname.setPadding(5, 0, 0, 0);
			} else {
				weekname = (TextView) convertView;
			}
			weekname.setText(weeknames.get(position));
			weekname.setTextColor(getResources().getColor(R.color.green));
			return weekname;
		}

	}

	/**
	 * Rebuilds items from the dates DatestoMarkinWeekView returns for the week in month, hands
	 * them to the week adapter and tells it to redraw. It must run after month reaches its new
	 * week, which posting it through the handler ensures.
	 */
	public Runnable calendarUpdater = new Runnable() {
		public void run() {
			items.clear();

			DatestoMarkinWeekView dtm = new DatestoMarkinWeekView();
			int year;
			
			
			days.clear();
			listdateandsymbol.clear();
			year = month.get(Calendar.YEAR);
			listdateandsymbol = dtm.daystomark(hlevel, hlevelId, month, year, regionid);

			for (DatestoMarkinWeekView.dateandsymbol s : listdateandsymbol) {
				items.add(s.getSelectedDate());
			}
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View arg0) {

	}

	/**
	 * Shows a progress dialog, fills the weekday header names on the UI thread and waits five
	 * seconds in the background. calendarlayout is made visible only after at least that delay.
	 */
	private class calendarRefresher extends AsyncTask<String, Void, Void> {
		ProgressDialog progress;

		public calendarRefresher() {
			// Created here but shown only in onPreExecute and dismissed in onPostExecute.
			progress = new ProgressDialog(WeeklyView.this);

		}

		@Override
		protected void onPreExecute() {
			progress.setMessage("Loading...");
			progress.show();
			weeknames.clear();
			weeknames.add("Sun");
			weeknames.add("Mon");
			weeknames.add("Tue");
			weeknames.add("Wed");
			weeknames.add("Thu");
			weeknames.add("Fri");
			weeknames.add("Sat");

		}

		@Override
		protected Void doInBackground(String... params) {
			// A fixed five-second wait; nothing is loaded in the background.
			SystemClock.sleep(5000);
			

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the wait, revealing the calendar layout and closing the
			// dialog.
			RelativeLayout rly = (RelativeLayout) findViewById(R.id.calendarlayout);
			rly.setVisibility(View.VISIBLE);

			progress.dismiss();

		}

	}

}
