/*
 * Shows a month grid and a list of events for one selected date, with the events loaded from a
 * SOAP web service through ksoap2. onCreate reads the navigation extras (level, level id, filter
 * state, date, region). It fetches the events for selecteddate with showeventsback or, after
 * filtering, with showeventsfilterback. Then showeventsui or showeventsfilterui copies the results
 * into the arrays that CustomAdapter draws, so each fetch must run before its display call. The
 * grid uses CalendarAdapter, and calendarUpdater, posted through handler, gives it the dates to
 * mark; day taps and the previous and next arrows change month and selecteddate, refetch and
 * rebuild the grid. The filter button, event rows, weekly toggle and custom menu open other
 * screens and pass on the same context extras.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.format.DateFormat;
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

import com.belvetec.jaxws.CalendarViewType;
import com.belvetec.jaxws.DateandDescription;
import com.thoughtworks.xstream.XStream;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CalendarView extends Activity implements CustomMenu.OnMenuItemSelectedListener {
	int callcount = 0;
	private GridView gridview;
	private GridView weeknamesgridview;
	private List<String> days = new ArrayList<String>();
	/**
	 * Parallel lists: index i in eventtime, eventdescription and eventids describes the same
	 * event. Each fetch clears all of them and then appends one entry to each per event, so their
	 * sizes stay equal.
	 */
	private List<String> eventtime = new ArrayList<String>();
	private List<String> eventdescription = new ArrayList<String>();
	private List<String> eventids = new ArrayList<String>();
	private List<String> eventtype = new ArrayList<String>();
	private TextView date;
	public CalendarAdapter adapter;
	public Handler handler;
	/**
	 * Date strings that calendarUpdater hands to the grid adapter as its items. A fresh list is
	 * assigned before each month change posts the updater.
	 */
	public ArrayList<String> items;
	public List<Datestomark.dateandsymbol> listdateandsymbol = new ArrayList<Datestomark.dateandsymbol>();
	/**
	 * The month shown in the grid. After each arrow tap its DATE field is also moved to the chosen
	 * day, and it feeds the title as "MMMM yyyy".
	 */
	public Calendar month;
	public ArrayList<String> weeknames = new ArrayList<String>();
	private TextView titlee;
	private TextView title2;
	private ToggleButton spinner;
	public ArrayAdapter<String> adItemAdapter;
	private ArrayList<DateandDescription> listofevents = new ArrayList<DateandDescription>();
	private ArrayList<CalendarViewType> cvs = new ArrayList<CalendarViewType>();
	private TextView titlecal;
	/**
	 * Day number of the last tapped grid cell, 0 until a cell is tapped. The arrow handlers use it
	 * to keep the same day in the new month, clamped to that month's length.
	 */
	private int seldate;
	private String cincititle;
	private CustomMenu mMenu;
	public ArrayList<String> eventtypeslist;
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;
	/**
	 * Array snapshots of the parallel lists. CustomAdapter takes its row count from lv_arr and
	 * reads all three arrays by position, so showeventsui and showeventsfilterui rebuild them
	 * together.
	 */
	private String lv_arr[];
	private String entImg = null;
	private String desc = null;
	private String ent_filt;
	private int siteId;
	private String pagetitle;
	private int entid;
	private String hlevel;
	private String hlevelId;
	private int eventid;
	private String eventdescs[];
	private Bitmap bmp;
	private int areaid;
	public int siteid;
	private int regid;
	private Button filtercalender;
	private Button filtersitesgray;
	/**
	 * Filter ids chosen on the filter screen. onCreate replaces this list with the intent's list,
	 * which Bundle returns as null when the key is absent.
	 */
	ArrayList<Integer> selectedfilterids = new ArrayList<Integer>();
	private String eventidarr[];
	/**
	 * Date the event list shows, written as year-month-day with no zero padding, for example
	 * "2024-3-5". It goes to the service as arg0 and is split on "-" to move month.
	 */
	private String selecteddate;
	private String currentActivity;
	private int regionid;
	/**
	 * Copies of the level and level id from the intent, used by the menu actions. openmapactvity
	 * may overwrite hlevel_const with "AREADESC", and that value then also reaches openmore and
	 * the sites list.
	 */
	private String hlevel_const;
	private String hlevelId_const;
	private int ent_id;

	/**
	 * One Configurl instance feeds the settings below, which are read once, when the activity
	 * object is built.
	 */
	private Configurl configurl = new Configurl();
	int enterprise_id = configurl.getEnterprise_id();
	String areas = configurl.getAreas();
	String sites = configurl.getSites();
	String serviceUrl = configurl.getUrl();
	String menu_item = configurl.getMenu_item3();

	/**
	 * Field initializers run in textual order, so serviceUrl is already read from configurl when URL1
	 * is set.
	 */
	private final String URL1 = serviceUrl;

	private static final String NAMESPACE = "http://belvetec.com/";

	/**
	 * Shared by several service calls. Each call sets it just before it builds its request, so
	 * every request carries its own operation name.
	 */
	private String METHOD_NAME = null;
	private static final String SOAP_ACTION = "MapAppWebServices";
	private Integer propertycount = 0;
	private String METHOD_NAME1 = "allregpagetitle";

	Bundle extras;
	/**
	 * currentdate and clr hold the moment the activity object was created. selecteddate() builds
	 * today's date from them, so that date does not advance if the screen stays open past
	 * midnight.
	 */
	Date currentdate = new Date();
	Calendar clr = Calendar.getInstance();
	private String enteprisename;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, because the framework rejects a
		// window feature once content has been added. The custom title layout is set right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.calendar);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.navigation);
		RelativeLayout navigationlayout=(RelativeLayout)findViewById(R.id.calendarlayout);
		navigationlayout.setVisibility(View.INVISIBLE); 
		// The task fills the weekday header names on the UI thread, waits five seconds off it, and
		// then shows the layout.
		calendarRefresher calrefresh=new calendarRefresher();
		calrefresh.execute();
		// The activity name is taken from the Intent's text form. For text containing
		// "com.evnedor.parks/.CalendarView (has extras)", the part after "/" starts with
		// ".CalendarView". Its first space-separated token, minus the leading dot, gives
		// "CalendarView". This value is passed to the filter screen as "activity".
		String intentparts[] = this.getIntent().toString().split("/");
		currentActivity = intentparts[1].split(" ")[0].substring(1);

		titlee = (TextView) findViewById(R.id.title);

		title2 = (TextView) findViewById(R.id.title1);
		filtercalender = (Button) findViewById(R.id.filtersubtitle);
		gridview = (GridView) findViewById(R.id.gridview);
		weeknamesgridview =(GridView) findViewById(R.id.gridView1);
		try {
			weeknamesgridview.setAdapter(new ImageAdapter(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		weeknamesgridview.setColumnWidth(60);
		filtersitesgray = (Button) findViewById(R.id.filtersubtitlegray);
		title2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i;
				i = new Intent(getApplicationContext(), AboutActivity.class);
				startActivity(i);

			}
		});

		// A missing int extra reads as 0 and a missing string as null. A caller that omits hlevel
		// therefore leaves it null, and the fetches below then fail inside their catch blocks with
		// empty lists.
		extras = getIntent().getExtras();
		if (extras != null) {
			siteid = extras.getInt("siteid");
			ent_id = extras.getInt("entid");
			entImg = extras.getString("entImg");
			pagetitle = extras.getString("pagetitle");
			entImg = extras.getString("entImg");
			desc = extras.getString("desc");
			hlevel = extras.getString("hlevel");
			hlevel_const=hlevel;
			hlevelId = extras.getString("hlevelId");
			hlevelId_const=hlevelId;
			System.out.println("in cal hlevel and id"+hlevel_const+hlevelId_const);
			entid = extras.getInt("entid");
			pagetitle = extras.getString("pagetitle");
			// ent_filt is read only here. The branches below compare it with BEFOREFILTER and
			// AFTERFILTER; an intent without it opens the calendar unfiltered.
			ent_filt = extras.getString("ent_filt");

			areaid = extras.getInt("areaid");
			regid = extras.getInt("regid");
			eventid = extras.getInt("eventid");
			siteId = extras.getInt("siteId");
			selectedfilterids = extras.getIntegerArrayList("selectedfilterids");
			regionid = extras.getInt("regionid");
			cincititle = extras.getString("cincititle");
		}
		if (ent_filt == null) {
			ent_filt = "BEFOREFILTER";
		}
		// This first fetch and list fill happen before the grid exists. The branch further down
		// fetches and shows the same date again once the adapter is set.
		if (extras != null) {
			if (ent_filt.equalsIgnoreCase("BEFOREFILTER")) {
				selecteddate();
				showeventsback(hlevel, hlevelId);
			} else if (ent_filt.equalsIgnoreCase("AFTERFILTER")) {
				selecteddate = extras.getString("selecteddate");
				// The filtered fetch uses the date carried in the intent rather than today's date.
				showeventsfilterback(hlevel, hlevelId, selecteddate);
			}
		}
		if (extras == null) {
			selecteddate();
			showeventsback(hlevel, hlevelId);
		}

		if (extras != null) {
			if (ent_filt.equalsIgnoreCase("BEFOREFILTER")) {

				showeventsui(hlevel, hlevelId);
			} else if (ent_filt.equalsIgnoreCase("AFTERFILTER")) {

				showeventsfilterui(hlevel, hlevelId);

			}
		}
		if (extras == null) {

			showeventsui(hlevel, hlevelId);

		}

		if (ent_filt.equalsIgnoreCase("BEFOREFILTER")) {

			// month is replaced here by the current moment, so the value set in selecteddate()
			// does not carry into the grid.
			month = Calendar.getInstance();

			items = new ArrayList<String>();

			// The adapter is given the same level, filter state, date and region that the event
			// fetch uses.
			adapter = new CalendarAdapter(this, month, hlevel, hlevelId,
					ent_filt, selectedfilterids, selecteddate, regionid);
			gridview.setAdapter(adapter);
			handler = new Handler();
			// post queues calendarUpdater on this thread's looper, so it runs after onCreate
			// returns and sees the adapter just set.
			handler.post(calendarUpdater);
			// Opens the filter screen with the full navigation context, including the current
			// selecteddate and this activity's name as "activity".
			filtercalender.setOnClickListener(new OnClickListener() {

				@Override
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
					b.putString("activity", currentActivity);
					b.putString("cincititle", cincititle);

					Intent i = new Intent(getApplicationContext(),
							FilterListActivityCalender.class);
					i.putExtras(b);

					startActivityForResult(i, 0);
				}
			});
			showeventsback(hlevel, hlevelId);
			showeventsui(hlevel, hlevelId);
		} else if (ent_filt.equalsIgnoreCase("AFTERFILTER")) {
			// In this state selecteddate comes from the intent. For "2024-3-15" the calendar gets
			// YEAR 2024, MONTH 2 (Calendar months start at 0) and DATE 15.
			String[] stdts = selecteddate.split("-");

			try {
				Calendar nwclndr = new GregorianCalendar();

				nwclndr.set(Calendar.YEAR, Integer.parseInt(stdts[0]));
				nwclndr.set(Calendar.MONTH, Integer.parseInt((stdts[1])) - 1);
				nwclndr.set(Calendar.DATE, Integer.parseInt(stdts[2]));
				month = nwclndr;

			} catch (Exception e) {
				e.printStackTrace();
			}

			items = new ArrayList<String>();

			adapter = new CalendarAdapter(this, month, hlevel, hlevelId,
					ent_filt, selectedfilterids, selecteddate, regionid);
			gridview.setAdapter(adapter);
			handler = new Handler();
			handler.post(calendarUpdater);
			// Same filter launch as in the unfiltered branch; ent_filt carries this branch's
			// value.
			filtercalender.setOnClickListener(new OnClickListener() {

				@Override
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
					b.putString("activity", currentActivity);
					b.putString("cincititle", cincititle);

					Intent i = new Intent(getApplicationContext(),
							FilterListActivityCalender.class);
					i.putExtras(b);

					startActivityForResult(i, 0);
				}
			});
			showeventsfilterback(hlevel, hlevelId, selecteddate);
			showeventsfilterui(hlevel, hlevelId);
		}

		titlecal = (TextView) findViewById(R.id.caltitle);
		// Formats as the full month name and year, for example "March 2024".
		titlecal.setText(DateFormat.format("MMMM yyyy", month));

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Each grid cell holds its day number in R.id.date, and parseInt needs that text
				// to be a plain number.
				date = (TextView) v.findViewById(R.id.date);
				int selectedmonth=month.get(Calendar.MONTH)+1;
				
				seldate=Integer.parseInt(date.getText().toString());

				// Built without zero padding: year 2024, month index 2 and cell "7" give
				// "2024-3-7".
				selecteddate = month.get(Calendar.YEAR) + "-" + selectedmonth
						+ "-" + date.getText();

				// Refetches and redraws the event list for the tapped day.
				showeventsback(hlevel, hlevelId);
				showeventsui(hlevel, hlevelId);
				
			
				try {
					Calendar cal=Calendar.getInstance();
					
					int day=cal.get(Calendar.DAY_OF_MONTH);
					int mon=cal.get(Calendar.MONTH)+1;
					// highlight today's cell, reset all others
					for(int i=0; i<parent.getCount() ; i++){
						 View c=parent.getChildAt(i);
					final	TextView innerdate=(TextView)c.findViewById(R.id.date);
					String val=(String) innerdate.getText();
					
					
					// mon is today's month number and is compared with the viewed month, so the
					// today highlight appears only when the viewed month number equals today's and
					// the cell text equals today's day.
					if(new Integer(day).toString().equalsIgnoreCase(val) && mon==selectedmonth){
						c.setBackgroundResource(R.drawable.current_date_background);
					}else{
						c.setBackgroundResource(R.drawable.item_background);
					}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}		
				
				// Set last, so the tapped cell keeps the focused background even when it is
				// today's cell.
				v.setBackgroundResource(R.drawable.item_background_focused_new);
				
			}

		});
		TextView previous = (TextView) findViewById(R.id.previous);

		previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For GregorianCalendar the minimum month is 0, January, so stepping back from it
				// needs a change of year.
				if (month.get(Calendar.MONTH) == month
						.getActualMinimum(Calendar.MONTH)) {

					// Moves to December (the maximum month, 11) of the previous year on day 1;
					// January 2024 becomes 1 December 2023.
					month.set(month.get(Calendar.YEAR) - 1,
							month.getActualMaximum(Calendar.MONTH), 1);

					Calendar calendar = Calendar.getInstance();
					// val is the four-digit year of the new month, and the probe calendar gives
					// that month's length as maxDay1; for February 2024 that is 29.
					String val = String.valueOf(DateFormat.format("yyyy", month));
					calendar.set(Integer.parseInt(val), month.get(Calendar.MONTH), 1);
					
					int maxDay1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

					items = new ArrayList<String>();
					gridview.setAdapter(adapter);
					handler = new Handler();
					// Posting defers calendarUpdater until this click handler returns, so it reads
					// the final month and works on the adapter that refreshCalendar installs.
					handler.post(calendarUpdater);
					try {
						// With no tapped day, today's day number is kept, clamped to the month's
						// length: on the 31st, moving to a 30-day April gives day 30. A tapped day
						// is clamped the same way.
						if(seldate==0){
						Date currentdate=new Date();
						if(maxDay1>=currentdate.getDate()){
							// The inner concat runs first, so this expands to val + "-" + month +
							// "-" + day; year 2024, month index 3 and day 30 give "2024-4-30".
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(currentdate.getDate())));
						}else{
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(maxDay1)));
							
						}
						}else{
						if(maxDay1>=seldate){
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(seldate)));	
						}else{
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(maxDay1)));
							
						}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}

					showeventsback(hlevel, hlevelId);
					showeventsui(hlevel, hlevelId);
				
					String[] stdts = selecteddate.split("-");
				
					if (stdts != null) {
						// Moves month's day to the one just chosen, so month and selecteddate name
						// the same date.
						month.set(Calendar.DATE, Integer.parseInt(stdts[2]));
					}
					TextView title = (TextView) findViewById(R.id.caltitle);
					
					title.setText(DateFormat.format("MMMM yyyy", month));
				} else {
					// Steps one month back within the same year.
					month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
					Calendar calendar = Calendar.getInstance();
					String val = String.valueOf(DateFormat.format("yyyy", month));
					calendar.set(Integer.parseInt(val), month.get(Calendar.MONTH), 1);
					final int maxDay1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

					items = new ArrayList<String>();

					handler = new Handler();
					handler.post(calendarUpdater);
					try {
						if(seldate==0){
						Date currentdate=new Date();
						if(maxDay1>=currentdate.getDate()){
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1)+ "-"
											.toString().concat(
											String.valueOf(currentdate.getDate())));
						}else{
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(maxDay1)));
							
						}
						}else{
						if(maxDay1>=seldate){
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(seldate)));
									
						}else{
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(maxDay1)));
							
						}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					showeventsback(hlevel, hlevelId);
					showeventsui(hlevel, hlevelId);

				
					String[] stdts = selecteddate.split("-");
					
					if (stdts != null) {
						month.set(Calendar.DATE, Integer.parseInt(stdts[2]));
						
					}
					TextView title = (TextView) findViewById(R.id.caltitle);
					
					title.setText(DateFormat.format("MMMM yyyy", month));
				}
				// Rebuilds the grid adapter on the new month and date and fetches the event list
				// once more.
				refreshCalendar();
			}
		});
		TextView next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lists are cleared and the current adapter is redrawn for the month before it
				// changes; refreshCalendar later installs a fresh adapter for the new month.
				eventtime.clear();
				eventdescription.clear();
				eventtype.clear();
				eventids.clear();
				listofevents.clear();
				adapter.refreshDays(month);
				adapter.notifyDataSetChanged();

				// December is the maximum month, 11, so moving forward from it goes to January (0)
				// of the next year on day 1; December 2024 becomes 1 January 2025.
				if (month.get(Calendar.MONTH) == month
						.getActualMaximum(Calendar.MONTH)) {

					month.set(month.get(Calendar.YEAR) + 1,
							month.getActualMinimum(Calendar.MONTH), 1);

					Calendar calendar = Calendar.getInstance();
					
					String val = String.valueOf(DateFormat.format("yyyy", month));
					calendar.set(Integer.parseInt(val), month.get(Calendar.MONTH), 1);
					int maxDay1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

					items = new ArrayList<String>();
					gridview.setAdapter(adapter);
					handler = new Handler();
					handler.post(calendarUpdater);
					try {
						if(seldate==0){
						Date currentdate=new Date();
						if(maxDay1>=currentdate.getDate()){
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(currentdate.getDate())));
						}else{
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(maxDay1)));
							
						}
						}else{
						if(maxDay1>=seldate){
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(seldate)));
									
						}else{
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(maxDay1)));
							
						}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					showeventsback(hlevel, hlevelId);
					showeventsui(hlevel, hlevelId);

				
					String[] stdts = selecteddate.split("-");
					
					if (stdts != null) {
						month.set(Calendar.DATE, Integer.parseInt(stdts[2]));
					}
					TextView title = (TextView) findViewById(R.id.caltitle);

					title.setText(DateFormat.format("MMMM yyyy", month));
				} else {
					// Steps one month forward within the same year.
					month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
					Calendar calendar = Calendar.getInstance();
					String val = String.valueOf(DateFormat.format("yyyy", month));
					calendar.set(Integer.parseInt(val), month.get(Calendar.MONTH), 1);
					final int maxDay1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

					items = new ArrayList<String>();

					handler = new Handler();
					// Deferred the same way as in the previous arrow handler, so the updater sees
					// the month after this handler finishes.
					handler.post(calendarUpdater);

					try {
						if(seldate==0){
						Date currentdate=new Date();
						if(maxDay1>=currentdate.getDate()){
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(currentdate.getDate())));
						}else{
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(maxDay1)));
							
						}
						}else{
						if(maxDay1>=seldate){
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(seldate)));
									
						}else{
							selecteddate = val + "-".toString()
									.concat(String.valueOf(month.get(Calendar.MONTH)+1) + "-"
											.toString().concat(
											String.valueOf(maxDay1)));
							
						}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					showeventsback(hlevel, hlevelId);
					showeventsui(hlevel, hlevelId);

				
					String[] stdts = selecteddate.split("-");
					
					if (stdts != null) {

						month.set(Calendar.DATE, Integer.parseInt(stdts[2]));
					}
					TextView title = (TextView) findViewById(R.id.caltitle);

					title.setText(DateFormat.format("MMMM yyyy", month));
				}

				refreshCalendar();
			}
		});
		ListView lv = (ListView) findViewById(R.id.calendarlistview);
		try {
			eventtime.clear();
			eventdescription.clear();
			eventtype.clear();
			eventids.clear();
			listofevents.clear();
			// A separate adapter instance is built only to call gettingevents, which returns the
			// events this list is filled from.
			CalendarAdapter ca = new CalendarAdapter(this, month, hlevel,
					hlevelId, ent_filt, selectedfilterids, selecteddate,
					regionid);

			listofevents = ca.gettingevents();
			for (DateandDescription ddst : listofevents) {
				System.out.println("ddst.getEventdate().toGMTString() " + ddst.getEventdate().toGMTString()+"--- "+ddst.getEventdate().toString());
				// The event time is written as GMT text and parsed back, and getHours and
				// getMinutes then read it in the device's time zone.
				Date myDate = new Date(ddst.getEventdate().toGMTString());
				
				int hours = myDate.getHours();
				int minutes = myDate.getMinutes();
				
				// Converts 24-hour time to a 12-hour label: 13:05 gives "01:05PM ", 12:40 gives
				// "12:40PM " and 0:00 gives "12:00AM ". The trailing space is part of the shown
				// text.
				String am = "true";
				if (hours > 12) {
					hours = hours - 12;
					am = "false";
				} else if (hours == 12) {
					am = "false";
				} else if (hours == 0) {
					hours = 12;
				} else {
					am = "true";
				}
				
				String val="";
				if(am.equalsIgnoreCase("true")){
					val="AM";
				}else{
					val="PM";
				}
				String ehours = "";
				if (hours < 10) {
					ehours = "0" + hours;
				} else {
					ehours = String.valueOf(hours);
				}
				String completeString = "";
				if (minutes == 0) {
					completeString = ehours + ":00" + val + " ";
				} else {
					completeString = ehours + ":" + (minutes < 10 ? "0" + minutes : String.valueOf(minutes))
							+ val + " ";
				}

				eventtime.add(completeString);
				
				eventdescription.add(ddst.getEventdescription());
				eventids.add(String.valueOf(ddst.getEventId()));

			}

			eventdescs = new String[eventdescription.size()];
			int j;
			for (j = 0; j < eventdescription.size(); j++) {
				eventdescs[j] = eventdescription.get(j);
			}

			eventidarr = new String[eventids.size()];

			// eventids gains one entry for every description, so bounding this loop by
			// eventdescription.size() covers every id.
			for (j = 0; j < eventdescription.size(); j++) {
				eventidarr[j] = eventids.get(j);

			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			lv.setAdapter(new CustomAdapter(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Every laid-out row is reset to transparent first, so only the tapped row keeps
				// the selected background.
				try {
					for (int i = 0; i < parent.getCount(); i++) {
						parent.getChildAt(i).setBackgroundColor(
								Color.TRANSPARENT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				view.setBackgroundResource(R.drawable.selected_bg);
				Bundle bundle = new Bundle();

				// The event id comes from the row's rowevent text, which CustomAdapter fills from
				// eventidarr, and Showevents receives it as an int.
				TextView rowevent = (TextView) view.findViewById(R.id.rowevent);
				bundle.putInt("eventid",
						Integer.parseInt(rowevent.getText().toString()));
				bundle.putString("pagetitle", pagetitle);
				bundle.putString("entImg",entImg);
				bundle.putInt("entid", ent_id);

				bundle.putString("hlevel", hlevel);
				bundle.putString("hlevelId", hlevelId);
				bundle.putString("cincititle", cincititle);
				Intent eventsIntent = new Intent(getApplicationContext(),
						Showevents.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);

			}
		});

		ImageView iw = (ImageView) findViewById(R.id.navigationlogoid);

		try {
			// entImg is the logo as Base64 text from the intent. If decoding fails, bmp keeps its
			// current value (null on a fresh activity) and the logo view shows nothing.
			byte[] imgbytes = com.evnedor.parks.Base64.decode(entImg);
			bmp = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
		} catch (Exception e1) {

			e1.printStackTrace();
		}

		if (configurl.getEvents_level_based().equalsIgnoreCase("Yes")) {
			titlee.setText(pagetitle + "/ " + "Events");
			

		} else {
			titlee.setText("Cincinnati Parks" + "/ " + "Events");
			

		}
		iw.setImageBitmap(bmp);
		// The view types come from the service. If the call fails, calendarViewlist returns what
		// it collected, which may be an empty list.
		cvs.clear();

		cvs = calendarViewlist();

		System.out.println("-------- size  of cvs list is -------------- "
				+ cvs.size());
		String ss[] = new String[cvs.size()];
		try {
			String buttonName = null;
			int weeklyindex=0;
			// weeklyindex stays 0 when no view is named WEEKLY, so the first entry's description
			// labels the toggle. If the list is empty, get(0) throws and the toggle gets no label or
			// listener.
			for (int r = 0; r < cvs.size(); r++) {
				ss[r] = cvs.get(r).getViewDescrpition();
				
				if (cvs.get(r).getViewName().equalsIgnoreCase("WEEKLY")) {
					 weeklyindex=r;
				}

			}

			 buttonName = cvs.get(weeklyindex).getViewDescrpition();
			spinner = (ToggleButton) findViewById(R.id.spinner);
			spinner.setText(buttonName);
			spinner.setTextOff(buttonName);
			spinner.setTextOn(buttonName);

			spinner.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						Bundle b = new Bundle();
						b.putString("hlevel", hlevel);
						b.putString("hlevelId", hlevelId);
						b.putString("entImg", entImg);
						b.putInt("entid", ent_id);
						b.putString("pagetitle", pagetitle);
						// The weekly view always opens unfiltered, whatever this screen's filter
						// state is.
						b.putString("ent_filt", "BEFOREFILTER");
						b.putInt("regionid", regionid);
						b.putString("cincititle", cincititle);

						Intent i = new Intent(getApplicationContext(),
								WeeklyView.class);
						i.putExtras(b);
			
						startActivityForResult(i, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Builds the custom menu and shows it at once, anchored to R.id.any_old_widget.
		customMenumethod();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results from the screens this activity starts are not read, so the calendar keeps its
		// own state when they return.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void selecteddate() {

		month = new GregorianCalendar();

		month.set(currentdate.getYear(), currentdate.getMonth(),
				currentdate.getDate());

		// Year and month come from clr and the day from currentdate, both captured when the
		// activity was built; 5 March 2024 gives "2024-3-5".
		selecteddate = String.valueOf(clr.get(Calendar.YEAR)).toString()
				.concat("-")
				+ String.valueOf((clr.get(Calendar.MONTH) + 1)).toString()
						.concat("-")
				+ String.valueOf(currentdate.getDate());
	}

	/**
	 * Fetches the events for selecteddate from the web service and refills the parallel lists.
	 * onCreate and the click handlers call it on the UI thread, which waits until the service
	 * answers. Any failure is caught and leaves the lists filled only as far as parsing got.
	 */
	public void showeventsback(String hlevel, String hlevelId) {
		try {
			eventtime.clear();
			eventdescription.clear();
			eventtype.clear();
			eventids.clear();
			listofevents.clear();
			// Defaults to today's date when nothing has been chosen yet, in the same unpadded
			// format, for example "2024-3-5".
			if (selecteddate == null) {
				Date curdt = new Date();
				Calendar clr = Calendar.getInstance();
				selecteddate = String.valueOf(clr.get(Calendar.YEAR))
						.toString().concat("-")
						+ String.valueOf((clr.get(Calendar.MONTH) + 1))
								.toString().concat("-")
						+ String.valueOf(curdt.getDate());
			}
			
			// The configuration chooses between the level-aware operation and one that ignores
			// level; both receive the same five arguments.
			if(configurl.getEvents_level_based().equalsIgnoreCase("Yes")){
				METHOD_NAME = "selectedDateEvent";
			}
			else{
				METHOD_NAME = "selectedDateEventWithOutLevel";
			}
				
			// A null hlevel throws in the mapping below, and the catch then leaves the lists
			// empty. hlevel is a parameter, so the mapping changes this request only, and values
			// outside the list, such as AREADESC, pass through unchanged.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// the service expects the parent level of the current one
			if (hlevel.equalsIgnoreCase("ENTERPRISES")) {
				hlevel = "ENTERPRISES";
			} else if (hlevel.equalsIgnoreCase("REGIONS")) {
				hlevel = "ENTERPRISES";
			} else if (hlevel.equalsIgnoreCase("AREAS")) {
				hlevel = "REGIONS";
			}

			else if (hlevel.equalsIgnoreCase("SITES")) {
				hlevel = "AREAS";
			}

			else if (hlevel.equalsIgnoreCase("SITES1")) {
				hlevel = "SITES";
			}
			System.out.println("selecteddate "+selecteddate+"hlevel "+hlevel+"hlevelId "+hlevelId+"enterprise_id "+enterprise_id+"regionid "+regionid);
			// Arguments are positional: arg0 date, arg1 mapped level, arg2 level id, arg3
			// enterprise id, arg4 region id. Both ids are sent as strings.
			request.addProperty("arg0", selecteddate);
			request.addProperty("arg1", hlevel);
			request.addProperty("arg2", hlevelId);
			request.addProperty("arg3",String.valueOf(enterprise_id));
			request.addProperty("arg4", String.valueOf(regionid));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			// With debug set, ksoap2 keeps the raw request and response text on the transport
			// object.
			HttpTransportSE httpTransport = new HttpTransportSE(URL1);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);

			// bodyIn is cast to SoapObject, and each of its properties is one event with eventId,
			// eventdate and eventdescription.
			SoapObject result = (SoapObject) envelope.bodyIn;
			
			// Recorded before parsing, so showeventsui can still choose the filter button if a
			// later event fails to parse.
			propertycount = result.getPropertyCount();
			for (int r = 0; r < result.getPropertyCount(); r++) {
				SoapObject pojoSoap = (SoapObject) result.getProperty(r);

				DateandDescription pojo = new DateandDescription();
				pojo.setEventId(Integer.parseInt(pojoSoap.getProperty("eventId")
						.toString()));
				
				 // For "2024-03-15T18:30:00-04:00" the date part gives "15/03/2024", parsed as
				 // local midnight, and the time part before the first "-" gives hours 18 and
				 // minutes 30. The zone offset is dropped, so the stored date holds the clock time
				 // as written.
				 String evntdt =pojoSoap.getProperty("eventdate").toString();
				 String [] dtst=evntdt.split("T");
				 String [] dts=dtst[0].split("-");
				 String tsmp1=dtst[1].split("-")[0];
				 String [] tsmp2=tsmp1.split(":");
				 String strDt=dts[2]+"/"+dts[1]+"/"+dts[0];
				 java.text.DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				 Date convertedDate = df.parse(strDt);
			 		 
				 convertedDate.setHours(Integer.parseInt(tsmp2[0]));
				 convertedDate.setMinutes(Integer.parseInt(tsmp2[1]));
				 
				pojo.setEventdate(convertedDate);
				
				pojo.setEventdescription(pojoSoap.getProperty(
						"eventdescription").toString());

				listofevents.add(pojo);
				
				String[] eventstringsplit1 = evntdt.split("T");

				String[] split = eventstringsplit1[0].split("-");
				System.out.println("split[]" + split[0] + "  " + split[1]
						+ "  " + split[2]);

				// Splitting the whole time part on ":" still yields hours and minutes first:
				// "18:30:00-04:00" gives "18" and "30".
				String[] eventstringsplit2 = eventstringsplit1[1].split(":");

				SimpleDateFormat dfmt = new SimpleDateFormat(
						"dd MMM yyyy HH:mm:ss", Locale.US);
				// This is a second route to the same hours and minutes. The deprecated Date
				// constructor takes the year minus 1900 and a zero-based month, so both parts are
				// shifted here. The result is formatted with English month names, the only ones
				// Date(String) reads, and parsed back with it. If that throws, the outer catch ends
				// the loop and keeps the events already added.
				Date d = new Date(Integer.parseInt(split[0]) - 1900,
						Integer.parseInt(split[1]) - 1,
						Integer.parseInt(split[2]),
						Integer.parseInt(eventstringsplit2[0]),
						Integer.parseInt(eventstringsplit2[1]), 0);
				String date = dfmt.format(d);

				System.out.println("our" + date);
				// Date(String) parses "15 Mar 2024 18:30:00" in the device's zone, so getHours
				// returns 18 again, which the block below turns into "06:30PM ".
				Date myDate = new Date(date);
				
				int hours = myDate.getHours();
				int minutes = myDate.getMinutes();
				
				String am = "true";
				if (hours > 12) {
					hours = hours - 12;
					am = "false";
				} else if (hours == 12) {
					am = "false";
				} else if (hours == 0) {
					hours = 12;
				} else {
					am = "true";
				}
				
				String val="";
				if(am.equalsIgnoreCase("true")){
					val="AM";
				}else{
					val="PM";
				}
				String ehours = "";
				if (hours < 10) {
					ehours = "0" + hours;
				} else {
					ehours = String.valueOf(hours);
				}
				String completeString = "";
				if (minutes == 0) {
					completeString = ehours + ":00" + val + " ";
				} else {
					completeString = ehours + ":" + (minutes < 10 ? "0" + minutes : String.valueOf(minutes))
							+ val + " ";
				}

				eventtime.add(completeString);
				eventdescription.add(pojo.getEventdescription());
				eventids.add(String.valueOf(pojo.getEventId()));

			}

		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the parallel lists into the arrays CustomAdapter reads, installs a new adapter and
	 * row click handler, and then switches the filter buttons. It shows whatever the last fetch
	 * left, so a fetch has to run first.
	 */
	public void showeventsui(String hlevel, String hlevelId) {
		// The row listener sends these copies. They are the arguments as passed, not the parent
		// level that the fetch maps them to.
		final String hlevelval = hlevel;
		final String hlevelvalId = hlevelId;

		lv_arr = new String[eventtime.size()];

		for (int i = 0; i < eventtime.size(); i++) {
			lv_arr[i] = eventtime.get(i);
		}

		eventdescs = new String[eventdescription.size()];
		int j;
		for (j = 0; j < eventdescription.size(); j++) {
			eventdescs[j] = eventdescription.get(j);
		}

		eventidarr = new String[eventids.size()];
		for (j = 0; j < eventdescription.size(); j++) {
			eventidarr[j] = eventids.get(j);
		}
		ListView lv = (ListView) findViewById(R.id.calendarlistview);
		try {
			lv.setAdapter(new CustomAdapter(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					for (int i = 0; i < parent.getCount(); i++) {
						parent.getChildAt(i).setBackgroundColor(
								Color.TRANSPARENT);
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
				TextView rowevent = (TextView) view.findViewById(R.id.rowevent);
				bundle.putInt("eventid",
						Integer.parseInt(rowevent.getText().toString()));
				bundle.putString("cincititle", cincititle);
				Intent eventsIntent = new Intent(getApplicationContext(),
						Showevents.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);

			}
		});
		// propertycount is the number of events from the last answered showeventsback call, 0
		// until one is answered; the filtered fetch never updates it. With one event or none, the
		// grey filter button is shown in place of the active one.
		if (propertycount <=1) {
			filtersitesgray.setVisibility(View.VISIBLE);
			filtercalender.setVisibility(View.INVISIBLE);

		} else {
			filtersitesgray.setVisibility(View.INVISIBLE);
			filtercalender.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same fetch as showeventsback, but through the operation that also takes the chosen filter
	 * ids. The ids go as XStream XML in arg3, and the enterprise and region ids move to arg4 and
	 * arg5.
	 */
	public void showeventsfilterback(String hlevel, String hlevelId,
			String selecteddate) {

		try {
			eventtime.clear();
			eventdescription.clear();
			eventtype.clear();
			eventids.clear();
			listofevents.clear();

			// The parameter shadows the selecteddate field, so this default is used for the
			// request only and the field keeps its value.
			if (selecteddate == null) {
				Date curdt = new Date();
				Calendar clr = Calendar.getInstance();
				selecteddate = String.valueOf(clr.get(Calendar.YEAR))
						.toString().concat("-")
						+ String.valueOf((clr.get(Calendar.MONTH) + 1))
								.toString().concat("-")
						+ String.valueOf(curdt.getDate());
			}

			ArrayList<FilterImageID> fltnames = new ArrayList<FilterImageID>();
			// selectedfilterids is null when the intent had none; the loop then throws, and the
			// outer catch leaves the lists empty.
			for (Integer ftnm : selectedfilterids) {
				FilterImageID ftn = new FilterImageID();
				ftn.setFilterImageId(ftnm);

				fltnames.add(ftn);
			}

			try {
				// The aliases give the XML short element names for the list and for each id, and
				// the service reads this text as arg3.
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

				Integer selectedfiltersarray[] = new Integer[selectedfilterids
						.size()];
				for (int i = 0; i < selectedfilterids.size(); i++) {
					selectedfiltersarray[i] = selectedfilterids.get(i);

				}
				if(configurl.getEvents_level_based().equalsIgnoreCase("Yes")){
					METHOD_NAME = "eventsAfterFiltering";
				}
				else{
					METHOD_NAME = "eventsAfterFilteringWithOutLevel";
				}

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				// Same parent-level mapping as in showeventsback.
				if (hlevel.equalsIgnoreCase("ENTERPRISES")) {
					hlevel = "ENTERPRISES";
				} else if (hlevel.equalsIgnoreCase("REGIONS")) {
					hlevel = "ENTERPRISES";
				} else if (hlevel.equalsIgnoreCase("AREAS")) {
					hlevel = "REGIONS";
				}

				else if (hlevel.equalsIgnoreCase("SITES")) {
					hlevel = "AREAS";
				}

				else if (hlevel.equalsIgnoreCase("SITES1")) {
					hlevel = "SITES";
				}

				request.addProperty("arg0", selecteddate);
				request.addProperty("arg1", hlevel);
				request.addProperty("arg2", hlevelId);
				request.addProperty("arg3", xml);
				request.addProperty("arg4", String.valueOf(enterprise_id));
				request.addProperty("arg5", String.valueOf(regionid));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(URL1);
				httpTransport.debug = true;
				httpTransport.call(SOAP_ACTION, envelope);

				SoapObject result = (SoapObject) envelope.bodyIn;
				for (int r = 0; r < result.getPropertyCount(); r++) {
					SoapObject pojoSoap = (SoapObject) result.getProperty(r);

					DateandDescription pojo = new DateandDescription();
					pojo.setEventId(Integer.parseInt(pojoSoap
							.getProperty("eventId").toString()));
					
					 String evntdt =pojoSoap.getProperty("eventdate").toString();
					 String [] dtst=evntdt.split("T");
					 String [] dts=dtst[0].split("-");
					 String tsmp1=dtst[1].split("-")[0];
					 String [] tsmp2=tsmp1.split(":");
					 String strDt=dts[2]+"/"+dts[1]+"/"+dts[0];
					 java.text.DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
					 Date convertedDate = df.parse(strDt);
				 		 
					 convertedDate.setHours(Integer.parseInt(tsmp2[0]));
					 convertedDate.setMinutes(Integer.parseInt(tsmp2[1]));
					 
					pojo.setEventdate(convertedDate);
					pojo.setEventdescription(pojoSoap.getProperty(
							"eventdescription").toString());

					listofevents.add(pojo);
					System.out.println("pojo.getEventdate().toGMTString() "+ pojo.getEventdate().toGMTString() +" "+ pojo.getEventdate().toString());

					// Unlike showeventsback, hours and minutes here are read straight from the
					// time text: "09:05:00" gives hours 9 and minutes 5, shown as "09:05AM ".
					String[] eventstringsplit2 = evntdt.split("T")[1]
							.split(":");

					int hours = Integer.parseInt(eventstringsplit2[0]);
					int minutes = Integer.parseInt(eventstringsplit2[1]);

					String am = "true";
					if (hours > 12) {
						hours = hours - 12;
						am = "false";
					} else if (hours == 12) {
						am = "false";
					} else if (hours == 0) {
						hours = 12;
					} else {
						am = "true";
					}
					
					String val="";
					if(am.equalsIgnoreCase("true")){
						val="AM";
					}else{
						val="PM";
					}
					String ehours = "";
					if (hours < 10) {
						ehours = "0" + hours;
					} else {
						ehours = String.valueOf(hours);
					}
					String completeString = "";
					if (minutes == 0) {
						completeString = ehours + ":00" + val + " ";
					} else {
						completeString = ehours + ":"
								+ (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + val + " ";
					}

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
	 * Unlike showeventsui, this leaves the filter buttons as they are.
	 */
	public void showeventsfilterui(String hlevel, String hlevelId) {

		lv_arr = new String[eventtime.size()];

		for (int i = 0; i < eventtime.size(); i++) {
			lv_arr[i] = eventtime.get(i);
		}

		eventdescs = new String[eventdescription.size()];
		int j;
		for (j = 0; j < eventdescription.size(); j++) {
			eventdescs[j] = eventdescription.get(j);
		}

		eventidarr = new String[eventids.size()];
		for (j = 0; j < eventdescription.size(); j++) {
			eventidarr[j] = eventids.get(j);
		}
		ListView lv = (ListView) findViewById(R.id.calendarlistview);
		lv.setAdapter(new CustomAdapter(this));
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					for (int i = 0; i < parent.getCount(); i++) {
						parent.getChildAt(i).setBackgroundColor(
								Color.TRANSPARENT);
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
				TextView rowevent = (TextView) view.findViewById(R.id.rowevent);
				bundle.putInt("eventid",
						Integer.parseInt(rowevent.getText().toString()));
				bundle.putString("cincititle", cincititle);
				Intent eventsIntent = new Intent(getApplicationContext(),
						Showevents.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);

			}
		});
	}

	/**
	 * Event rows backed by lv_arr, which sets the row count. getView also reads eventdescs and
	 * eventidarr at the same position, so the three arrays must have equal length and the same
	 * order.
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
			// Rows are inflated once and then reused through convertView. All three text views are
			// set on each call, so a reused row shows no old data.
			if (row == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				row = inflater.inflate(R.layout.row, null);
			}

			TextView label = (TextView) row.findViewById(R.id.eventtime);
			System.out.println("event start time "+lv_arr[position]);
			label.setText(lv_arr[position]);

			TextView eventdsc = (TextView) row
					.findViewById(R.id.eventdescription);

			eventdsc.setText(eventdescs[position]);

			// The id is stored in a row text view, and the click handlers read it back with
			// parseInt.
			TextView eventid = (TextView) row.findViewById(R.id.rowevent);
			eventid.setText(eventidarr[position]);

			return row;
		}
	}
	

	/**
	 * Five items per line in portrait and eight in landscape. The items are loaded before show, so
	 * the first display already has them.
	 */
	public void customMenumethod() {
		try {

			mMenu = new CustomMenu(this, this, this.getLayoutInflater());
			mMenu.setHideOnSelect(false);
			mMenu.setItemsPerLineInPortraitOrientation(5);
			mMenu.setItemsPerLineInLandscapeOrientation(8);
			loadMenuItems();

			View anchor = this.findViewById(R.id.any_old_widget);
			mMenu.show(anchor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The hardware menu key opens the custom menu and is reported as handled; other keys keep
		// their default behavior.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Builds the five items in a fixed order with ids MENU_ITEM_1 to MENU_ITEM_5, which
	 * MenuItemSelectedEvent switches on. The third caption comes from configuration.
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

		// Items are replaced only while the menu is hidden. A failure is shown to the user in a
		// dialog with the exception message.
		if (!mMenu.isShowing()) {

			try {
				mMenu.setMenuItems(menuItems);
			} catch (Exception e) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Egads!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}
	}

	private void doMenu() {

		mMenu.show(findViewById(R.id.any_old_widget));
	}

	public void MenuItemSelectedEvent(CustomMenuItem selection) {
		try {
			// Each id maps to one navigation action. opencalendar has an empty body, so the
			// Calendar item leaves this screen as it is.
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

	}

	/**
	 * Opens the map screen with the level copies from the intent and marks the request as coming
	 * from CalendarView.
	 */
	private void openmapactvity(String hlevel, String hlevelId) {

		try {
			Bundle b = new Bundle();
			System.out.println("map hlevel and id"+hlevel_const+hlevelId_const);
			
			try {
				// desc is null when the intent lacked it; the call then throws, and the inner
				// catch builds the same extras, so the map opens either way. A desc of AREADESC
				// overwrites hlevel_const for the rest of this activity's life.
				if(desc.equalsIgnoreCase("AREADESC")){
					hlevel_const="AREADESC";
				}
			
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg",entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			String ent_filt="BEFOREFILTER";
					
			b.putString("ent_filt", ent_filt);
			b.putString("from", "CalendarView");
			System.out.println("map hlevel and id"+hlevel_const+hlevelId_const);
			
			Intent i = new Intent(this, CincinnatiActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);	
			} catch (Exception e) {
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const);
				b.putString("entImg",entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);
				String ent_filt="BEFOREFILTER";
						
				b.putString("ent_filt", ent_filt);
				b.putString("from", "CalendarView");
				System.out.println("map hlevel and id"+hlevel_const+hlevelId_const);
				
				Intent i = new Intent(this, CincinnatiActivity.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Asks the service for a page title, then opens the parks list at region level when the
	 * configured third menu item equals the configured areas label, or else the sites list. The
	 * title is used only by the first branch, but the call is made for both.
	 */
	private void openlistofparks(String hlevel, String hlevelId) {
		try {
			

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL1);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);

			SoapObject result = (SoapObject) envelope.bodyIn;

			String reg_desc = result.getPropertyAsString(0);
			// menu_item and areas are both configuration values, and case is ignored when they are
			// compared.
			if (menu_item.equalsIgnoreCase(areas)) {

				Bundle bundle = new Bundle();
				
					String	ent_filt="SHIVA";
					
				// The parks list starts at the REGIONS level with region id and level id 0, and it
				// gets the service's title as regdesc.
				bundle.putString("ent_filt", ent_filt);
				bundle.putString("hlevel", "REGIONS");
				bundle.putInt("regid", 0);
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("hlevelId",String.valueOf(0));
				bundle.putString("regdesc", reg_desc);
				
				Intent eventsIntent = new Intent(getApplicationContext(),
						ParksListActivity.class);
				eventsIntent.putExtras(bundle);
				
				startActivityForResult(eventsIntent, 0);
			} else {
				try {
					Bundle b = new Bundle();
					b.putInt("areaid", areaid);
					b.putString("entImg", entImg);
					b.putInt("entid", ent_id);
					b.putString("mapappname", enteprisename);
					b.putString("sitnm", enteprisename);
					b.putString("ent_filt","SHIVA");
					b.putString("hlevel", hlevel_const);
					b.putString("hlevelId", hlevelId_const);
					b.putString("pagetitle", pagetitle);
					
					Intent i = new Intent(this, ListOfSitesActivity.class);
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
	 * Home action: opens the welcome screen with the current context and does not finish this
	 * activity.
	 */
	public void quitprogram() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm", enteprisename);
			bundle.putInt("entid", ent_id);
			bundle.putString("entImg",entImg);
			bundle.putString("hlevel", hlevel);
			bundle.putString("hlevelId", hlevelId);
			Intent i = new Intent(getApplicationContext(),
					WelcomeActivity.class);
			i.putExtras(bundle);
			startActivityForResult(i, 0);
			closeContextMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the More screen with the level copies and the current filter state.
	 */
	private void openmore(String hlevel, String hlevelId) {
		try {
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", ent_filt);
			
			Intent i = new Intent(this, MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the old adapter on month, then replaces it with one built on the current month, date
	 * and filter state, and refetches the event list. eventtime is left to showeventsback, which
	 * clears it along with the other lists.
	 */
	public void refreshCalendar() {

		eventdescription.clear();
		eventtype.clear();
		eventids.clear();
		listofevents.clear();
		adapter.refreshDays(month);
		adapter.notifyDataSetChanged();
		adapter = new CalendarAdapter(this, month, hlevel, hlevelId, ent_filt,
				selectedfilterids, selecteddate, regionid);
		gridview.setAdapter(adapter);
		showeventsback(hlevel, hlevelId);
		showeventsui(hlevel, hlevelId);
	}

	/**
	 * Passes the level, month, year and region to Datestomark.daystomark and hands the
	 * getSelectedDate string of each returned entry to the current adapter as its items. Because
	 * it is posted, it runs after the code that posted it, using whatever adapter and month exist
	 * at that time.
	 */
	public Runnable calendarUpdater = new Runnable() {

		@Override
		public void run() {
		
			items.clear();
			
			Datestomark dtm = new Datestomark();
			days.clear();
			listdateandsymbol.clear();
			int year = month.get(Calendar.YEAR);

			listdateandsymbol = dtm.daystomark(hlevel, hlevelId, month, year,regionid);

			for (Datestomark.dateandsymbol s : listdateandsymbol) {
				items.add(s.getSelectedDate());

			}
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Fetches the calendar view types, each with id, name and description. On failure it returns
	 * the types parsed so far, which may be none. It leaves METHOD_NAME set to its own operation.
	 */
	public ArrayList<CalendarViewType> calendarViewlist() {
		ArrayList<CalendarViewType> viewtypes = new ArrayList<CalendarViewType>();
		CalendarViewType cv = null;
		try {
			METHOD_NAME = "listofCalendarView";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL1);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);

			SoapObject result = (SoapObject) envelope.bodyIn;

			viewtypes.clear();

			for (int r = 0; r < result.getPropertyCount(); r++) {
				SoapObject pojoSoap = (SoapObject) result.getProperty(r);

				cv = new CalendarViewType();
				cv.setViewId(pojoSoap.getProperty("viewId").toString());
				cv.setViewName(pojoSoap.getProperty("viewName").toString());
				cv.setViewDescrpition(pojoSoap.getProperty("viewDescrpition")
						.toString());

				viewtypes.add(cv);

			}

			return viewtypes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return viewtypes;
	}

	/**
	 * This overload takes three strings, so it is not Activity.onNewIntent(Intent) and the
	 * framework does not call it. It resets selecteddate to today and refetches the unfiltered
	 * list.
	 */
	public void onNewIntent(String hlevel, String hlevelId, String entfilt) {

		Date currentdate = new Date();
		month = new GregorianCalendar();
		month.set(currentdate.getYear(), currentdate.getMonth(),
				currentdate.getDate());
		Calendar clr = Calendar.getInstance();
		selecteddate = String.valueOf(clr.get(Calendar.YEAR)).toString()
				.concat("-")
				+ String.valueOf((clr.get(Calendar.MONTH) + 1)).toString()
						.concat("-")
				+ String.valueOf(currentdate.getDate());

		showeventsback(hlevel, hlevelId);
		showeventsui(hlevel, hlevelId);
	}

	/**
	 * For BEFOREFILTER it resets to today and refetches unfiltered; for AFTERFILTER it refetches
	 * filtered on the current selecteddate. It then moves month to selecteddate, and for any other
	 * value only that last step runs.
	 */
	public void calendarIntent(String hlevel, String hlevelId, String entfilt) {
		if (entfilt.equalsIgnoreCase("BEFOREFILTER")) {

			Date currentdate = new Date();
			month = new GregorianCalendar();
			month.set(currentdate.getYear(), currentdate.getMonth(),
					currentdate.getDate());
			Calendar clr = Calendar.getInstance();
			selecteddate = String.valueOf(clr.get(Calendar.YEAR)).toString()
					.concat("-")
					+ String.valueOf((clr.get(Calendar.MONTH) + 1)).toString()
							.concat("-")
					+ String.valueOf(currentdate.getDate());

			showeventsback(hlevel, hlevelId);
			showeventsui(hlevel, hlevelId);
		} else if (entfilt.equalsIgnoreCase("AFTERFILTER")) {
			showeventsfilterback(hlevel, hlevelId, selecteddate);
			showeventsfilterui(hlevel, hlevelId);
		}

		String[] stdts = selecteddate.split("-");

		Calendar nwclndr = null;
		try {
			nwclndr = new GregorianCalendar();

			// Parsing "2024-3-15" sets YEAR 2024, MONTH 2 and DATE 15. If parsing fails, month
			// keeps its previous value.
			nwclndr.set(Calendar.YEAR, Integer.parseInt(stdts[0]));
			nwclndr.set(Calendar.MONTH, Integer.parseInt((stdts[1])) - 1);
			nwclndr.set(Calendar.DATE, Integer.parseInt(stdts[2]));
			month = nwclndr;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	

	/**
	 * Header cells for the weekday names, Sunday first. The count is 7, as calendarRefresher fills
	 * weeknames when it starts, before this adapter is set.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return weeknames.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			TextView weekname;
			
			// A new TextView is created only when there is no view to reuse; the text and color
			// are set each time.
			if (convertView == null) {
				weekname = new TextView(mContext);
				
				weekname.setPadding(5, 0, 0, 0);
				
			} else {
				weekname = (TextView)convertView;
				
			}
			weekname.setText(weeknames.get(position));
		
		weekname.setTextColor(getResources().getColor(R.color.green));

			return weekname;
		}

	}
	/**
	 * weeknames is refilled in onPreExecute, which like onPostExecute runs on the UI thread. The
	 * dialog is dismissed and the layout shown only in onPostExecute.
	 */
	private class calendarRefresher extends AsyncTask<String,Void,Void>{
		ProgressDialog progress;
		 private calendarRefresher() {
	            progress = new ProgressDialog(CalendarView.this);
	           
	        }
	        @Override
	        protected void onPreExecute() {
	       
	            progress.setMessage("Loading...");
	           
	            // The dialog appears while the calendar layout is still hidden.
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
			// The background work is only this fixed wait; nothing is loaded here.
			SystemClock.sleep(5000);
			return null;
		}
		
        protected void onPostExecute(Void result) {
        	RelativeLayout navigationlayout=(RelativeLayout)findViewById(R.id.calendarlayout);
    		navigationlayout.setVisibility(View.VISIBLE); 
            progress.dismiss();     
          
        }
		
	}


}
