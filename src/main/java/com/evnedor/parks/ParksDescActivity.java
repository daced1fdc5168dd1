/*
 * Shows the description of one selected park entry, fetched from a SOAP web service, and links it
 * to the app's other screens. onCreate reads the level ids, titles and Base64 logo from the
 * launching intent and hides the content layout. It then starts an AsyncTask that makes the
 * service calls on a worker thread. Those calls leave the record in rinfo and a sites count in
 * result_count1. onPostExecute then binds the views, sets up the buttons from Configurl flags,
 * reveals the layout and builds the custom menu. Menu picks and clicks start other activities,
 * each with a Bundle carrying the enterprise id, logo text and level ids.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnedor.parks.CustomMenu.OnMenuItemSelectedListener;
import com.belvetec.jaxws.RegInfo;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as the click listener for the more-images link and, in one branch, the disabled video link,
 * and as the receiver of custom menu selections.
 */
public class ParksDescActivity extends Activity implements OnClickListener,
		OnMenuItemSelectedListener {
	
	private TextView locname;
	private TextView Desc;
	/**
	 * leveltype and objecttype are set just before a slide show starts and are passed in its
	 * Bundle as the level and media kind.
	 */
	private String leveltype;
	private String objecttype;
	private TextView video;
	private TextView video1;
	private Button parkMenu;
	private Button parkLocate;
	private Button siteMenu;
	private Button siteLocate;

	private ImageView siteimage;
	private Bitmap ent_logo;
	private byte[] imgbytes;
	private String entImg = null;
	private TextView title;
	/**
	 * Read only in onCreate and the media dialog; while it is null the title comes from the
	 * pagetitle extra.
	 */
	private String s;
	private int area_id;
	private String atitle = "";
	private int ent_id;
	private String enterpriseid = "";
	private String etitle = "";
	private String hlevel;
	/**
	 * hlevelId_const keeps the id exactly as received; the calendar, map and More screens send it
	 * rather than hlevelId.
	 */
	private String hlevelId, hlevelId_const;
	private int regionid;
	private String ent_filt;
	private String from = "";
	private String pagetitle;
	private String cincititle;
	private String hlevelid1 = "";
	private TextView moreText;
	private Button supportparks;
	private int id;
	private TextView title2;
	private String enteprisename; 
	/**
	 * configurl must stay declared above serviceUrl, menu_item, areas, sites and URL, because
	 * instance initializers run in textual order and each of those reads it during construction.
	 */
	private Configurl configurl= new Configurl();
	private String serviceUrl = configurl.getUrl();
	// menu
	public static final int MENU_ITEM_1 = 0x00000001;
	public static final int MENU_ITEM_2 = 0x00000002;
	public static final int MENU_ITEM_3 = 0x00000003;
	public static final int MENU_ITEM_4 = 0x00000004;
	public static final int MENU_ITEM_5 = 0x00000005;
	/**
	 * Caption of the third menu item; openlistofparks compares it, ignoring case, with areas and
	 * sites to choose which list screen to open.
	 */
	String menu_item = configurl.getMenu_item3();
	String areas = configurl.getAreas();
	String sites = configurl.getSites();
	private CustomMenu mMenu;
	/**
	 * Created in onCreate and read again in onDestroy to reach its progress dialog.
	 */
	private parksdescRefresher loader;

	// Web service settings:
	private static final String SITEINFO_METHOD_NAME = "selectedPark";
	private static final String NAMESPACE = "http://belvetec.com/";
	/**
	 * Fixed when the activity object is constructed, so every SOAP call made by this screen goes
	 * to the same endpoint.
	 */
	private final String URL = serviceUrl;
	/**
	 * The same SOAP action is sent with all three method calls; only the method name in the
	 * request body differs.
	 */
	private static final String SOAP_ACTION = "MapAppWebServices";
	/**
	 * sitesdata is used only to count the returned properties. allregpagetitle supplies the region
	 * description for the parks list.
	 */
	private static final String METHOD_NAME2 = "sitesdata";
	private static final String METHOD_NAME1 = "allregpagetitle";

	/**
	 * Starts as an empty record so onPostExecute has an object to read even when the service calls
	 * fail. The background loop then replaces it with each returned record.
	 */
	RegInfo rinfo = new RegInfo();
	/**
	 * Stays 0 unless the description popup flag is No and the sitesdata call succeeds; 0 selects
	 * the greyed-out link branch in onPostExecute.
	 */
	private int result_count1;

	/**
	 * This method is used to initialize the application's controls
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView adds content, or Android
		// throws; the custom title layout can only be installed after that.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.locationdesc);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.navigation);
		// Grab values set up in whatever called this
		Bundle extras = this.getIntent().getExtras();

		// Without extras every field keeps its default, so for example pagetitle stays null and
		// area_id stays 0.
		if (extras != null) {
			// A missing key gives null from getString and 0 from getInt. An exception stops the
			// remaining reads, leaving later fields at their defaults.
			try {
                 entImg = extras.getString("entImg");
                 cincititle=extras.getString("cincititle");
				ent_id = extras.getInt("entid");
				hlevel = extras.getString("hlevel");
				hlevelId = extras.getString("hlevelId");
				// Copied once here; the click handlers later read hlevelId itself.
				hlevelId_const = hlevelId;
				area_id = extras.getInt("areaid");
				atitle = extras.getString("areatitle");
                extras.getString("sitetitle");
                enterpriseid = extras.getString("enterpriseid");
				etitle = extras.getString("etitle");
				hlevelid1 = extras.getString("hlevelId1");
				from = extras.getString("from");
				// id is sent as the siteid of the image slide show opened from the more link.
				id = area_id;
				pagetitle = extras.getString("pagetitle");
				regionid = extras.getInt("regionid");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
                RelativeLayout parksdesclayout = (RelativeLayout) this
                        .findViewById(R.id.locatdesclayout);
			// Kept hidden until onPostExecute has filled it, so the user never sees empty views
			// behind the loading dialog.
			parksdesclayout.setVisibility(RelativeLayout.INVISIBLE);
		title = (TextView) this.findViewById(R.id.title);
		title2 = (TextView) this.findViewById(R.id.title1);
		ImageView iw = (ImageView) this.findViewById(R.id.navigationlogoid);
		try {
			// The logo arrives as Base64 text in the entImg extra. Any exception while decoding
			// leaves the navigation logo as the layout set it.
			byte[] imgbytes = Base64.decode(entImg);
			ent_logo = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
			iw.setImageBitmap(ent_logo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (s == null) {
			 	title.setText(pagetitle);
			} else {
				// Copying s into pagetitle makes every later Bundle that sends pagetitle carry the
				// same title that is shown.
				title.setText(s);
			 	pagetitle = s;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Constructing the task also creates its progress dialog; execute must be called on the UI
		// thread so onPreExecute can show it.
		loader = new parksdescRefresher();
		loader.execute();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// A screen rotated or closed while loading dismisses its loading dialog here, so the dialog
		// does not leak with it and the later dismiss finds no detached window.
		loader.progress.dismiss();
		super.onDestroy();
	}

	/**
	 * Builds a new menu and shows it at once, anchored to the any_old_widget view. Five items per
	 * portrait line fits all five entries on one row.
	 */
	public void customMenumethod() {
		try {
			mMenu = new CustomMenu(this, this, getLayoutInflater());
			mMenu.setHideOnSelect(false);
			// set the number of items per line
			mMenu.setItemsPerLineInPortraitOrientation(5);
			mMenu.setItemsPerLineInLandscapeOrientation(8);
			loadMenuItems();
			 View anchor=findViewById(R.id.any_old_widget);
			mMenu.show(anchor);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true marks the menu and redirected back keys as handled, so the system does
		// not also act on them.
		boolean retval = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// mMenu is only created by customMenumethod at the end of onPostExecute, so the menu
			// key does nothing until loading has finished.
			doMenu();
		} else if (from != null && from != "parksdescription"
				&& from.equalsIgnoreCase("cincinnatiactivity") && keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from a screen opened by CincinnatiActivity starts a new CincinnatiActivity with
			// the stored area context; this activity is not finished.
			check();
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}

	private void check() {
		Bundle b = new Bundle();
		b.putString("hlevel", hlevel);
		// The map screen receives the hlevelId1 extra here rather than hlevelId, and the area
		// title serves as both its page title and area title.
		b.putString("hlevelId", hlevelid1);
		b.putString("entImg", entImg);
		b.putInt("entid", ent_id);
		b.putString("ent_filt", "BEFOREFILTER");
		b.putString("pagetitle",atitle);
		b.putString("areatitle", atitle);
        b.putString("enterpriseid",enterpriseid);
		b.putString("etitle",etitle); 
		Intent it = new Intent(this, CincinnatiActivity.class);
		it.putExtras(b);
		startActivityForResult(it, 0);

	}

	/**
	 * Item ids 1 to 5 map, in order, to Home, Map, the configurable list item, Calendar and More;
	 * MenuItemSelectedEvent switches on these ids.
	 */
	private void loadMenuItems() {

		// Menu Item 1
		ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();
		CustomMenuItem cmi = new CustomMenuItem();
		cmi.setCaption("Home");
		cmi.setImageResourceId(R.drawable.home);
		cmi.setId(MENU_ITEM_1);
		menuItems.add(cmi);

		// Menu Item 2
		CustomMenuItem cmi1 = new CustomMenuItem();
		cmi1.setCaption("Map");
		cmi1.setImageResourceId(R.drawable.gmap);
		cmi1.setId(MENU_ITEM_2);
		menuItems.add(cmi1);

		
		
		// Menu Item 3
				CustomMenuItem cmi2 = new CustomMenuItem();
				cmi2.setCaption(menu_item);
				cmi2.setImageResourceId(R.drawable.sites);
				cmi2.setId(MENU_ITEM_3);
				menuItems.add(cmi2);
		

		// Menu Item 4
		CustomMenuItem cmi3 = new CustomMenuItem();
		cmi3.setCaption("Calendar");
		cmi3.setImageResourceId(R.drawable.calendar);
		cmi3.setId(MENU_ITEM_4);
		menuItems.add(cmi3);

		/*
		 * Menu Item 5
		 */
		CustomMenuItem cmi4 = new CustomMenuItem();
		cmi4.setCaption("More");
		cmi4.setImageResourceId(R.drawable.more);
		cmi4.setId(MENU_ITEM_5);
		menuItems.add(cmi4);

		// Items are only replaced while the menu is hidden. Any exception from setMenuItems is
		// shown to the user in an alert with its message.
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

		if (mMenu != null) {
			mMenu.show(findViewById(R.id.any_old_widget));
		}
	}

	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) {
		try {
			// Any exception thrown while opening a screen is only printed, so a failed pick leaves
			// the user on this screen.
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
		// A Yes value, in any case, opens the monthly CalendarView; anything else opens
		// WeeklyView. Both receive the same Bundle.
		if (configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")) {
			try {
				Bundle b = new Bundle();
				b.putString("desc", "AREADESC");
				b.putString("hlevel", "SITES");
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
			try {
				Bundle b = new Bundle();
				b.putString("desc", "AREADESC");
				b.putString("hlevel", "SITES");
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

	private void openmapactvity(String hlevel, String hlevelId) {
		try {
			Bundle b = new Bundle();
			// The map is told it comes from this description screen. The enterprise id is taken
			// from configurl, not from the extras.
			b.putString("hlevel", "AREADESC");
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", "BEFOREFILTER");
			b.putString("from", "parksdescription");
			b.putString("enterpriseid", String.valueOf(configurl.getEnterprise_id()));
			b.putString("regionid", String.valueOf(regionid));

			Intent i = new Intent(this, CincinnatiActivity.class);
			i.putExtras(b);

			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void openlistofparks(String hlevel, String hlevelId) {
		try {
			
			// Makes the allregpagetitle call directly in this method and takes its first property
			// as the region description sent on as regdesc.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
		    String reg_desc = result.getPropertyAsString(0);	
			
			
			
			
			// With the third item equal to areas, the region-level parks list opens with region
			// and level id 0. With sites, the sites list opens. With neither, nothing is started
			// although the call was already made.
			if (menu_item.equalsIgnoreCase(areas)) {
				Bundle bundle = new Bundle();
				bundle.putString("ent_filt", "SHIVA");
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
				Bundle b = new Bundle();
				b.putInt("areaid", 0);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("mapappname", enteprisename);
				b.putString("sitnm", enteprisename);
				b.putString("hlevel", hlevel);
				b.putString("ent_filt", "SHIVA");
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

	public void quitprogram() {
		try {
			Bundle b = new Bundle();
			b.putString("mapappname", enteprisename);
			b.putString("sitnm",enteprisename);
			b.putInt("entid", ent_id);
			b.putString("entImg", entImg);
			Intent i = new Intent(getApplicationContext(),
					WelcomeActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
			// The welcome screen is started with the enterprise logo and id, then any open context
			// menu is closed.
			closeContextMenu();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openmore(String hlevel, String hlevelId) {
		try {
			Bundle b = new Bundle();
			// The More screen always receives the SITES level and the original level id, whatever
			// arguments were passed.
			b.putString("hlevel", "SITES");
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", "BEFOREFILTER");
			Intent i = new Intent(this, MoreActivity.class);
			i.putExtras(b);

			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Asynctask for data
	 */

	private class parksdescRefresher extends AsyncTask<Void, Void, Void> {
		/**
		 * The dialog is created with the activity as context. It is shown in onPreExecute on the
		 * UI thread and dismissed in onPostExecute, or in onDestroy if the screen goes first.
		 */
		ProgressDialog progress = new ProgressDialog(ParksDescActivity.this);

		protected void onPreExecute() {

			progress.setMessage("Loading...");

			progress.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// With the popup flag No, a sitesdata call with hlevel and hlevelId counts the
				// sites below this level. Only the count is kept, to decide in onPostExecute
				// whether the sites link is active.
				if(configurl.getParks_desc_popup().equalsIgnoreCase("No")){
         SoapObject request1 = new SoapObject(NAMESPACE,METHOD_NAME2);
         request1.addProperty("arg0", hlevel);
                request1.addProperty("arg1", hlevelId);
         SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
         envelope1.setOutputSoapObject(request1);
         
         HttpTransportSE httpTransport1 = new HttpTransportSE(URL);
         httpTransport1.debug = true;
         httpTransport1.call(SOAP_ACTION, envelope1);
          SoapObject result_1 = (SoapObject) envelope1.bodyIn;
          result_count1=result_1.getPropertyCount();
				}
				// selectedPark takes the level id as its only argument and returns one child
				// object per record.
				SoapObject request = new SoapObject(NAMESPACE,SITEINFO_METHOD_NAME);
				request.addProperty("arg0", hlevelId);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.debug = true;
				httpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.bodyIn;

				System.out.println("count of parks" + result.getPropertyCount());

				// Each pass overwrites rinfo, so only the last record is shown. With three
				// records, rinfo ends holding the third.
				for (int r = 0; r < result.getPropertyCount(); r++) {

					SoapObject pojoSoap = (SoapObject) result.getProperty(r);

					RegInfo pojo = new RegInfo();
					// A missing or failing image only logs. A missing title or notes property
					// throws out of the loop, so rinfo keeps the record from the previous pass, or
					// the empty initial one.
					try {
						pojo.setRegImage(pojoSoap.getProperty("regImage").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					pojo.setRegTitle(pojoSoap.getProperty("regTitle").toString());
					pojo.setRegNotes(pojoSoap.getProperty("regNotes").toString());
					rinfo = pojo;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		/**
		 * Runs on the UI thread after doInBackground returns, so it can read rinfo and
		 * result_count1 safely and touch views.
		 */
		protected void onPostExecute(Void result) {
			
	
			// Tapping the second title line opens the About screen.
			title2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),
							AboutActivity.class);
					startActivity(i);
				}
			});

			// These views are looked up here, so onClick's comparison with moreText can only match
			// after loading finishes.
			locname = (TextView) findViewById(R.id.selectedsitename);
			Desc = (TextView) findViewById(R.id.selectedsitedesc);
			siteimage = (ImageView) findViewById(R.id.imgdesc);
			moreText = (TextView) findViewById(R.id.linktext);
			moreText.setOnClickListener(ParksDescActivity.this);
			video = (TextView) findViewById(R.id.videolinktext);
			video1 = (TextView) findViewById(R.id.videolinktext1);
			siteMenu = (Button) findViewById(R.id.sitemenu_enable_id);
			parkMenu = (Button) findViewById(R.id.parkmenu_enable_id);
			siteLocate = (Button) findViewById(R.id.sitelocate_enable_id);
			parkLocate = (Button) findViewById(R.id.parklocate_enable_id);
			// Only the park versions of the menu and locate buttons can become visible; the site
			// versions are hidden in both branches.
			if (configurl.getPark_menu_enable().equalsIgnoreCase("Yes")) {
				siteMenu.setVisibility(RelativeLayout.INVISIBLE);
				parkMenu.setVisibility(RelativeLayout.VISIBLE);
			} else {
				siteMenu.setVisibility(RelativeLayout.INVISIBLE);
				parkMenu.setVisibility(RelativeLayout.INVISIBLE);
			}
			if (configurl.getPark_locate_enable().equalsIgnoreCase("Yes")) {
				siteLocate.setVisibility(RelativeLayout.INVISIBLE);
				parkLocate.setVisibility(RelativeLayout.VISIBLE);
			} else {
				siteLocate.setVisibility(RelativeLayout.INVISIBLE);
				parkLocate.setVisibility(RelativeLayout.INVISIBLE);
			}
			if(configurl.getParks_desc_popup().equalsIgnoreCase("No")){
				// A nonzero sites count shows video1 as a working link to the sites list, with the
				// configured label. A zero count shows video greyed out and disabled, with the
				// same label.
				if (result_count1 != 0) {
	                    video.setVisibility(TextView.INVISIBLE);
	                    video1.setVisibility(TextView.VISIBLE);
	                    video1.setText(configurl.getDesclevel_btn_text());
	                    video1.setOnClickListener(new OnClickListener() {
	                               
	                               @Override
	                               public void onClick(View v) {
	                                   Bundle bundle=new Bundle();
	                                   bundle.putString("param1", pagetitle);
	                                   // These assignments change the ent_filt and hlevel fields
	                                   // themselves, so later menu picks and the support button
	                                   // send SITES as the level after this link is used.
	                                   ent_filt = "SHIVA";
	                                   bundle.putString("ent_filt", ent_filt);
	                                   hlevel="SITES";
	                                   bundle.putString("hlevel",hlevel);
	                                   bundle.putString("entImg", entImg);
	                                   bundle.putInt("entid", ent_id);
	                                   bundle.putInt("areaid", area_id);
	                                   bundle.putString("hlevelId",hlevelId);
	                           		    bundle.putString("cincititle",cincititle);
	                                   bundle.putString("areatitle", pagetitle);
	                                   bundle.putString("areadesc", pagetitle);
	                                   Intent eventsIntent = new Intent(getApplicationContext(), ListOfSitesActivity.class);
	                                   eventsIntent.putExtras(bundle);
	                                   
	                                   startActivityForResult(eventsIntent, 0);
	                               }
	                           }); 
	               } else {
	                    video.setEnabled(false);
	                    video.setTextColor(getResources().getColor(R.color.gray));
	                    video.setVisibility(TextView.VISIBLE);
	                    video1.setVisibility(TextView.INVISIBLE);
	                    video.setText(configurl.getDesclevel_btn_text());
	                       // The activity's onClick only acts on moreText, so this listener does
	                       // nothing for the disabled link.
	                       video.setOnClickListener(ParksDescActivity.this);

	        }
			}else {
                 // When the popup flag is not No, video becomes a Media link that opens a dialog
                 // for choosing video, audio or cancel.
                 video1.setVisibility(TextView.INVISIBLE);;
                 video.setText("Media");
                   video.setOnClickListener(new OnClickListener() {


                       @Override
                       public void onClick(View v) {

                           // The dialog is built on each tap, so every open gets fresh button
                           // listeners.
                           if(v==video){
                               final Dialog dialogbx = new Dialog(v.getContext());
                               dialogbx.requestWindowFeature(Window.FEATURE_NO_TITLE);
                               dialogbx.setContentView(R.layout.choosemedia);
                          
                               Button button1 = (Button) dialogbx.findViewById(R.id.vid);
                               button1.setOnClickListener(new OnClickListener() {


                                       @Override
                                       public void onClick(View v) {
                                            // The video and audio buttons send the same Bundle and
                                            // differ only in objecttype and the target screen.
                                            // Each hides the dialog before starting the next
                                            // screen.
                                            leveltype = "AREAS";
                                            objecttype = "VIDEO";
                                            Bundle b = new Bundle();
                                            b.putInt("siteid", area_id);
                                            b.putString("pagetitle", s);
                                            b.putString("entImg", entImg);
                                            b.putInt("entid", ent_id);
                                           b.putString("hlevelId", hlevelId);
                                            b.putString("objecttype", objecttype);
                                            b.putString("leveltype", leveltype);
                                            Intent i = new Intent(getApplicationContext(),VideosSlideShow.class);
                                            i.putExtras(b);
                                            dialogbx.hide();
                                            startActivityForResult(i, 0);

                                          

                                   }
                               });
                               Button button2 = (Button) dialogbx.findViewById(R.id.auid);
                               button2.setOnClickListener(new OnClickListener() {


                                       @Override
                                       public void onClick(View v) {
                                    
                                              leveltype = "AREAS";
                                              objecttype = "AUDIO";
                                           Bundle b = new Bundle();
                                           b.putInt("siteid", area_id);
                                           b.putString("pagetitle", s);
                                           b.putString("entImg", entImg);
                                           b.putInt("entid", ent_id);
                                          b.putString("hlevelId", hlevelId);
                                           b.putString("objecttype", objecttype);
                                           b.putString("leveltype", leveltype);
                                           Intent i = new Intent(getApplicationContext(),SlidingfilesOfaudio.class);
                                           i.putExtras(b);
                                           dialogbx.hide();
                                          startActivityForResult(i, 0);

                                    }
                               });
                             Button button = (Button) dialogbx.findViewById(R.id.cncl);
                             button.setOnClickListener(new OnClickListener() {
                                 
                                 @Override
                                 public void onClick(View v) {
                                     // Clears the pressed background before the dialog closes.
                                     v.setBackgroundColor(Color.TRANSPARENT);
                                     dialogbx.cancel();
                                 }
                             });
                              dialogbx.show();

                           }
                       }
                   });
			}
			
			// Revealed only now that the link setup above is done; the dialog is then dismissed
			// and the menu built, so the menu key starts working.
			RelativeLayout parksdesclayout = (RelativeLayout) findViewById(R.id.locatdesclayout);
			parksdesclayout.setVisibility(RelativeLayout.VISIBLE);
			progress.dismiss();
			customMenumethod();

			try {

				// The record image is also Base64 text. If decoding fails, the image view keeps
				// its layout image and the title and notes below are still set.
				imgbytes = Base64.decode(rinfo.getRegImage());
				Bitmap bmp = BitmapFactory.decodeByteArray(imgbytes, 0,
						imgbytes.length);
				Drawable dw = new BitmapDrawable(bmp);
				siteimage.setImageDrawable(dw);
				siteimage.setImageBitmap(bmp);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// With no successful call these show whatever the empty RegInfo returns.
			locname.setText(rinfo.getRegTitle());
			Desc.setText(rinfo.getRegNotes());

			// Only the listener set last stays attached, so a click opens OpenurlActivity with the
			// configured support URL and the current level.
			if (configurl.getSupportenterprisebutton().equalsIgnoreCase("Yes")) {
				supportparks = (Button) findViewById(R.id.supportparkid);
				supportparks.setText(configurl.getSupportbutton());
				supportparks.setOnClickListener(ParksDescActivity.this);
				supportparks.setOnClickListener(new OnClickListener() {


					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						String selectedurl = configurl.getSupprotparks_url();
						b.putString("selectedurl", selectedurl);
						b.putInt("entid", ent_id);
						b.putString("entImg", entImg);
						b.putString("hlevel", hlevel);
						b.putString("hlevelId", hlevelId);
						Intent i = new Intent(getApplicationContext(), OpenurlActivity.class);
						i.putExtras(b);

						startActivityForResult(i, 0);
					}
				});

			} else {
				// Without the support flag the button is hidden but keeps its place in the layout.
				supportparks = (Button) findViewById(R.id.supportparkid);
				supportparks.setVisibility(Button.INVISIBLE);
			}
			

		}

	}

	@Override
	public void onClick(View v) {
		// Only the more-images link is handled. It opens the image slide show for the received
		// area id, with level AREAS and kind IMAGE.
		if (v == moreText) {
			leveltype = "AREAS";
			objecttype = "IMAGE";
			Bundle b = new Bundle();
			b.putInt("siteid", id);
			b.putString("pagetitle", pagetitle);
			b.putString("entImg", entImg);
			b.putString("objecttype", objecttype);
			b.putString("leveltype", leveltype);
			Intent i = new Intent(getApplicationContext(), SlideShow.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} 
	}

}
