/*
 * Shows the details of one park site and acts as a hub for moving to other screens. onCreate reads
 * the site id and navigation context from the intent extras and calls the SOAP method
 * "selectedSite" with that id. It fills the name, notes and picture from the response, decodes the
 * enterprise logo, and then builds and shows a five-item custom menu. Fields set in onCreate (lid,
 * hlevel, hlevelId, entImg, ent_id, pagetitle) are read later by the menu, key and click handlers,
 * which pass them as extras to the screens they start. onCreate must therefore run before any of
 * those handlers.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnedor.parks.CustomMenu.OnMenuItemSelectedListener;
import com.belvetec.jaxws.SiteInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Serves as the click listener for the "more" and Media links and as the selection listener for
 * the CustomMenu built in customMenumethod.
 */
public class LocationDescriptionActivity extends Activity implements
		OnClickListener ,OnMenuItemSelectedListener{
	/**
	 * Built as the incoming navigationpath plus "/" plus sitename, so "Parks/East" with site
	 * "Lake" gives "Parks/East/Lake"; it stays null when the extra is absent.
	 */
	private String navigationpathforSite;
	/**
	 * hlevelId_const keeps the hlevelId received at creation, and openmore uses it; check() can
	 * later rewrite hlevel.
	 */
	private String hlevel, hlevelId, pagetitle, hlevelId_const;
	private TextView locname, Desc, title, title2, moreText, video, video1;
	private ImageView siteimage;
	private int lid;
	private String objecttype, leveltype;
	private Button supportparks;
	private String ent_filt, from;
	private int ent_id;
	private String enteprisename, regionid;
	private BigDecimal lat_val;
	private BigDecimal long_val;
	private Bitmap ent_logo;
	private byte[] imgbytes;
	private String sitename;
	
	/**
	 * The leading zeros make these octal literals, but 1 to 5 are below 8, so they equal their
	 * decimal values and match the ids set in loadMenuItems.
	 */
	public static final int MENU_ITEM_1 = 01;
	public static final int MENU_ITEM_2 = 02;
	public static final int MENU_ITEM_3 = 03;
	public static final int MENU_ITEM_4 = 04;
	public static final int MENU_ITEM_5 = 05;	
	private static final String SOAP_ACTION = "MapAppWebServices";
	private static final String NAMESPACE = "http://belvetec.com/";
	private static final String SITEINFO_METHOD_NAME = "selectedSite";
	private static final String METHOD_NAME1 = "allregpagetitle";
	/**
	 * Field initialisers run in declaration order, so configurl must stay above every field that
	 * reads from it, and URL copies serviceUrl once at construction.
	 */
	private Configurl configurl = new Configurl();
	/**
	 * Caption of the third menu item; openlistofparks compares it with areas and sites to choose
	 * which list screen to open.
	 */
	String menu_item = configurl.getMenu_item3();

	private String serviceUrl = configurl.getUrl();
	String areas = configurl.getAreas();
	String sites = configurl.getSites();
	private int area_id;
	private final String URL = serviceUrl;
	/**
	 * Hold the raw strings of the last latitude and longitude parsed from the response.
	 */
	private String lat = null;
	private String longtudeval = null;
	/**
	 * Base64 text of the enterprise logo, decoded for the title bar and forwarded unchanged to
	 * every screen this activity starts.
	 */
	private String entImg = null;
	private String atitle, stitle, enterpriseid, etitle;
	private CustomMenu mMenu;
	private Button siteMenu;
	private Button siteLocate;
	private Button parkMenu;
	private Button parkLocate;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, because Android rejects window
		// features requested after content is added; setFeatureInt then installs the title layout.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.locationdesc);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.navigation);
		// These empty defaults last only when there are no extras, because each getString below
		// replaces them, with null if a key is missing.
		atitle = "";
		stitle = "";
		enterpriseid = "";
		etitle = "";
		from = "";

		title = (TextView) findViewById(R.id.title);

		title2 = (TextView) findViewById(R.id.title1);
		title2.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
		Intent i = new Intent(getApplicationContext(), AboutActivity.class);
				
			startActivity(i);
			
			}
			
		});
		locname = (TextView) findViewById(R.id.selectedsitename);
		Desc = (TextView) findViewById(R.id.selectedsitedesc);
		siteimage = (ImageView) findViewById(R.id.imgdesc);
		
		//----------------------------------------Customized Menu start----------------------
		
		siteMenu=(Button)findViewById(R.id.sitemenu_enable_id);
		parkMenu=(Button)findViewById(R.id.parkmenu_enable_id);
		siteLocate=(Button)findViewById(R.id.sitelocate_enable_id);
		parkLocate=(Button)findViewById(R.id.parklocate_enable_id);
		
		// Only a case-insensitive "Yes" shows the site button; the park variants stay invisible on
		// this screen in both branches.
		if(configurl.getSite_menu_enable().equalsIgnoreCase("Yes")){
			siteMenu.setVisibility(Button.VISIBLE);
			parkMenu.setVisibility(Button.INVISIBLE);
		}else{
			siteMenu.setVisibility(Button.INVISIBLE);
			parkMenu.setVisibility(Button.INVISIBLE);
		}
		
		if(configurl.getSite_locate_enable().equalsIgnoreCase("Yes")){
		siteLocate.setVisibility(Button.VISIBLE);
		parkLocate.setVisibility(Button.INVISIBLE);
		}else{
			siteLocate.setVisibility(Button.INVISIBLE);
			parkLocate.setVisibility(Button.INVISIBLE);
		}
		
		//-------------------------------------------Customized Menu end----------------------
		
		moreText = (TextView) findViewById(R.id.linktext);
		moreText.setOnClickListener(this);
		video = (TextView) findViewById(R.id.videolinktext);
		video1 = (TextView) findViewById(R.id.videolinktext1);
		video1.setVisibility(View.INVISIBLE);
		// Only "No" hides the Media link, so any other flag value, including an unexpected one,
		// shows it.
		if(configurl.getMedia_button_enable().equalsIgnoreCase("No")){
			video.setVisibility(View.INVISIBLE);
		}else{
			video.setVisibility(View.VISIBLE);
		}
		video.setText("Media");
		video.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		try {
			// Without extras no request is made, sitename stays null, and the title falls back to
			// pagetitle.
			if (extras != null) {
				// getInt gives 0 when "eventid" is missing, so the request below would then ask
				// for site "0".
				lid = extras.getInt("eventid");
				System.out.println("lidlidlid" + lid);
				sitename = extras.getString("sitnm");
				// An exception here skips the remaining reads in this block, but the navigation
				// path and the site request below still run.
				try {
					entImg = extras.getString("entImg");
					ent_id = extras.getInt("entid");
					hlevel = extras.getString("hlevel");
					hlevelId = extras.getString("hlevelId");
					hlevelId_const = hlevelId;
					pagetitle = extras.getString("pagetitle");
					ent_filt = extras.getString("ent_filt");
					regionid = extras.getString("regionid");

					atitle = extras.getString("areatitle");
					stitle = extras.getString("sitetitle");
					enterpriseid = extras.getString("enterpriseid");
					etitle = extras.getString("etitle");

					from = extras.getString("from");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// When "navigationpath" is absent, getString returns null and the call on it
					// throws, which the catch absorbs, leaving navigationpathforSite null.
					if (!extras.getString("navigationpath").equalsIgnoreCase(
							null)) {
						navigationpathforSite = extras
								.getString("navigationpath");
						navigationpathforSite = navigationpathforSite.concat("/");
						navigationpathforSite = navigationpathforSite.concat(sitename);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onCreate(savedInstanceState);
				SiteInfo sifo = new SiteInfo();
				try {
					SoapObject request = new SoapObject(NAMESPACE,
							SITEINFO_METHOD_NAME);
					// The id is sent as text, so lid 42 goes out as "42" under the name arg0.
					request.addProperty("arg0", String.valueOf(lid));

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					// The call blocks until the service at the configured URL replies. Any failure
					// in the request or in reading the response drops to the outer catch, and the
					// name, notes and picture keep their layout defaults.
					HttpTransportSE httpTransport = new HttpTransportSE(URL);
					httpTransport.debug = true;
					httpTransport.call(SOAP_ACTION, envelope);

					SoapObject result = (SoapObject) envelope.bodyIn;
					// the last site in the response is the one shown
					int r = 0;
					while (r < result.getPropertyCount()) {
						SoapObject pojoSoap = (SoapObject) result
								.getProperty(r);

						SiteInfo pojo = new SiteInfo();
						try {
							// The picture is optional; when it is missing only this step is
							// skipped, and the Base64 decode below then fails inside its own
							// catch.
							pojo.setSsiteImage(pojoSoap.getProperty(
									"ssiteImage").toString());
						} catch (Exception e) {

							e.printStackTrace();
						}

						// Title and notes are not guarded, so a missing one ends the whole request
						// block before anything is shown.
						pojo.setSsiteTitle(pojoSoap.getProperty("ssiteTitle")
								.toString());
						pojo.setSsiteNotes(pojoSoap.getProperty("ssiteNotes")
								.toString());
						try {

							// Values are parsed as BigDecimal, so "39.1031" is kept exactly. A
							// non-numeric latitude throws, and because both values share this try,
							// the longitude is then skipped as well.
							lat = pojoSoap.getProperty("latitude").toString();
							lat_val = new BigDecimal(lat);
							pojo.setLatitude(lat_val);

							longtudeval = pojoSoap.getProperty("longitude")
									.toString();
							long_val = new BigDecimal(longtudeval);
							pojo.setLongitude(long_val);

						} catch (Exception e) {
							e.printStackTrace();
						}

						sifo = pojo;
						r++;
					}
					try {
						// When the response has no properties, the loop never runs and sifo is
						// still the empty SiteInfo created before the request.
						imgbytes = Base64.decode(sifo.getSsiteImage());
						Bitmap bmp = BitmapFactory.decodeByteArray(imgbytes, 0,
								imgbytes.length);
						Drawable dw = new BitmapDrawable(bmp);
						siteimage.setImageDrawable(dw);
						siteimage.setImageBitmap(bmp);
					} catch (Exception e) {
						e.printStackTrace();
					}
					locname.setText(sifo.getSsiteTitle());
					Desc.setText(sifo.getSsiteNotes());
				} catch (Exception e) {
					e.printStackTrace();
				}

			
			}
			// A case-insensitive "Yes" shows the support button with its configured caption. A
			// click opens OpenurlActivity at the configured support URL, carrying the enterprise
			// and level extras.
			if (configurl.getSupportenterprisebutton().equalsIgnoreCase("Yes")) {
				supportparks = (Button) findViewById(R.id.supportparkid);
				supportparks.setText(configurl.getSupportbutton());
				supportparks.setOnClickListener(this);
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
					Intent i = new Intent(getApplicationContext(),
							OpenurlActivity.class);
					i.putExtras(b);
				    startActivityForResult(i, 0);
				}
				
				});

			} else {
				supportparks = (Button) findViewById(R.id.supportparkid);
				supportparks.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		
		// Decodes the enterprise logo for the title bar. Any failure, including entImg being null,
		// is caught and leaves the view as laid out.
		ImageView iw = (ImageView) findViewById(R.id.navigationlogoid);
		try {
			byte[] imgbytes = Base64.decode(entImg);
			ent_logo = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
			iw.setImageBitmap(ent_logo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A site name overrides pagetitle here. Later screens opened from the menu therefore
			// receive the site name as their page title.
			if (sitename == null) {
				title.setText(pagetitle);
			} else {
				title.setText(sitename);
				pagetitle = sitename;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs last because the menu handlers rely on the fields filled above.
		customMenumethod();
	}
	public void customMenumethod(){
		try{
		// This activity is both the context and the listener. The menu lays out 5 items per row in
		// portrait and 8 in landscape, and shows anchored to any_old_widget.
		mMenu = new CustomMenu(this, this, this.getLayoutInflater());
		mMenu.setHideOnSelect(false);
	    mMenu.setItemsPerLineInPortraitOrientation(5);
	    mMenu.setItemsPerLineInLandscapeOrientation(8);
	    loadMenuItems();
	    View anchor=findViewById(R.id.any_old_widget);
	    mMenu.show(anchor);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key. The Menu key reopens the custom menu, and back is
		// intercepted only for the map route described below; every other key goes to the default
		// handling.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
		} else if (from != null && from != "locationdescription"
				&& from.equalsIgnoreCase("cincinnatiactivity")
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// back from a map-launched description returns to the site map
			check();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	private void check() {
		// Acts only when hlevel is "SITES1". It changes hlevel to "SITES" and reopens
		// CincinnatiActivity with the saved area, site and enterprise titles. For any other level
		// the back key is consumed and nothing happens.
		if (hlevel.equalsIgnoreCase("SITES1")) {
			hlevel = "SITES";
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel);
			b.putString("hlevelId", hlevelId);
			b.putString("pagetitle", stitle);
			b.putString("entImg", entImg);
			b.putString("ent_filt", ent_filt);
			b.putString("regionid",regionid);
			b.putString("areatitle", atitle);
			b.putString("sitetitle", stitle);
			b.putString("enterpriseid", enterpriseid);
			b.putString("etitle", etitle);
			Intent it = new Intent(this, CincinnatiActivity.class);
			it.putExtras(b);
			this.startActivityForResult(it, 0);
		}
	}

	/**
	 * Builds five items whose ids 1 to 5 match the cases in MenuItemSelectedEvent; only the third
	 * caption comes from configuration. Items are set only while the menu is hidden, and a failure
	 * shows an alert with the exception's message.
	 */
	private void loadMenuItems() { 
		 ArrayList<CustomMenuItem> menuItems=new ArrayList<CustomMenuItem>(); 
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
		 // Shows the menu again at the same anchor used when it was first displayed.
		 mMenu.show(findViewById(R.id.any_old_widget));
	}

	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) { 
	      try { 
	            // Each id selects one target screen; an id outside 1 to 5 does nothing.
	            switch (selection.getId()) { 
	            case MENU_ITEM_1: 
	            	quitprogram();
	            	break; 
				case MENU_ITEM_2:
					openmapactvity(hlevel, hlevelId);
					break;
				case MENU_ITEM_3:
					openlistofparks(hlevel,hlevelId);
					break;
				case MENU_ITEM_4:
					opencalendar(hlevel, hlevelId);
					break;
				case MENU_ITEM_5:
					openmore(hlevel,hlevelId);
					break;
					
	            } 
	      } catch (Exception e) { 
	            e.printStackTrace(); 
	      } 

	 } 

	/**
	 * Both branches send the same extras and differ only in the target: CalendarView when the
	 * monthly default is "Yes", WeeklyView otherwise. Passing lid as hlevelId with level "SITES1"
	 * scopes the calendar to this site.
	 */
	private void opencalendar(String hlevel, String hlevelId) {
		
		if(configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")){
			try{
			Bundle b = new Bundle();
			b.putString("hlevel", "SITES1");
			b.putString("hlevelId", String.valueOf(lid));
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", "BEFOREFILTER");
			Intent i = new Intent(this, CalendarView.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
		}else{
			try{
				Bundle b = new Bundle();
				b.putString("hlevel", "SITES1");
				b.putString("hlevelId", String.valueOf(lid));
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt", "BEFOREFILTER");
				Intent i = new Intent(this, WeeklyView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}catch(Exception e){
				e.printStackTrace();
			}	
		}
	}

	/**
	 * Opens the map for this site at level "SITES1". It tags the request with from =
	 * "locationdescription" so that the map screen can tell where it was opened from.
	 */
	private void openmapactvity(String hlevel, String hlevelId) {
		try {
			Bundle b = new Bundle();
			String s = "SITES1";
			b.putString("hlevel", s);
			System.out.println("hlevel " + s);
			b.putString("hlevelId", String.valueOf(lid));
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("ent_filt", "BEFOREFILTER");
			b.putString("pagetitle", pagetitle);
			b.putString("from", "locationdescription");
			Intent i = new Intent(this, CincinnatiActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls "allregpagetitle" and takes the first property of the reply as the region description.
	 * If the menu caption equals areas, it opens the park list at region level. If it equals
	 * sites, it opens the site list. For any other caption the request is made but no screen
	 * starts.
	 */
	private void openlistofparks(String hlevel1, String hlevelId2) {
		try {
			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME1);
		
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			String reg_desc = result.getPropertyAsString(0);
			if (menu_item.equalsIgnoreCase(areas)) {
				Bundle bundle = new Bundle();
				bundle.putString("ent_filt", "RAVEN");
				bundle.putString("hlevel", "REGIONS");
				// 00 is an octal zero, so regid is 0 and String.valueOf(00) gives "0".
				bundle.putInt("regid", 00);
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("hlevelId", String.valueOf(00));
				bundle.putString("regdesc", reg_desc);
				Intent eventsIntent = new Intent(getApplicationContext(),
						ParksListActivity.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);
			} else if (menu_item
					.equalsIgnoreCase(sites)) {
				try {
					Bundle b = new Bundle();
					b.putInt("areaid", area_id);
					b.putString("entImg", entImg);
					b.putInt("entid", ent_id);
					b.putString("mapappname", enteprisename);
					b.putString("sitnm", enteprisename);
					b.putString("ent_filt", "RAVEN");
					b.putString("hlevel", hlevel1);
					b.putString("hlevelId", hlevelId2);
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
	 * Starts WelcomeActivity with the enterprise extras; this screen stays on the back stack
	 * beneath it.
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
			closeContextMenu();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Uses hlevelId_const, the id received at creation, rather than the current hlevelId.
	 */
	private void openmore(String hlevel,String hlevelId) {
		try{
		Bundle b = new Bundle();
		b.putString("hlevel", "SITES1");
		b.putString("hlevelId", hlevelId_const);
		b.putString("entImg", entImg);
		b.putInt("entid", ent_id);
		b.putString("pagetitle", pagetitle);
		b.putString("ent_filt", "BEFOREFILTER");
		Intent i = new Intent(this, MoreActivity.class);
		i.putExtras(b);
		startActivityForResult(i, 0);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields. The "more" link opens SlideShow
		// for the site's images, and the Media link opens a chooser dialog.
		if (v == moreText) {
			leveltype = "SITES";
			objecttype = "IMAGE";

			Bundle b = new Bundle();
			b.putInt("siteid", lid);
			b.putString("pagetitle", sitename);
			b.putString("entImg", entImg);
			b.putString("objecttype", objecttype);
			b.putString("leveltype", leveltype);
			Intent i = new Intent(getApplicationContext(), SlideShow.class);

			i.putExtras(b);

			startActivityForResult(i, 0);

		} else if (v == video) {
			// A new dialog is built on each click; it is final so the button listeners below can
			// close it.
			final Dialog dialogbx = new Dialog(v.getContext());
			dialogbx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogbx.setContentView(R.layout.choosemedia);
			Button button1 = (Button) dialogbx.findViewById(R.id.vid);
			button1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Video and audio send the same extras, with objecttype VIDEO or AUDIO, and
					// differ only in the activity they start.
					leveltype = "SITES";
					objecttype = "VIDEO";
					Bundle b = new Bundle();
					b.putInt("siteid", lid);

					b.putString("pagetitle", sitename);
					b.putString("entImg", entImg);
					b.putInt("entid", ent_id);
					b.putString("hlevelId", hlevelId);
					b.putString("objecttype", objecttype);
					b.putString("leveltype", leveltype);
					Intent i = new Intent(getApplicationContext(),
							VideosSlideShow.class);

					i.putExtras(b);
				    // The chooser is hidden before the video screen starts, so it is no longer
				    // visible on return.
				    dialogbx.hide();

					startActivityForResult(i, 0);
				}

			});
			Button button2 = (Button) dialogbx.findViewById(R.id.auid);
			button2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					leveltype = "SITES";
					objecttype = "AUDIO";
					Bundle b = new Bundle();
					b.putInt("siteid", lid);

					b.putString("pagetitle", sitename);
					b.putString("entImg", entImg);
					b.putInt("entid", ent_id);
					b.putString("hlevelId", hlevelId);
					b.putString("objecttype", objecttype);
					b.putString("leveltype", leveltype);
					Intent i = new Intent(getApplicationContext(),
							SlidingfilesOfaudio.class);

					i.putExtras(b);

					dialogbx.hide();
					startActivityForResult(i, 0);
				}

			});
			Button button=(Button)dialogbx.findViewById(R.id.cncl);
			button.setOnClickListener(new OnClickListener() {
				
			@Override
				public void onClick(View v) {
			// Clears the button background, then cancels the dialog without starting any screen.
			v.setBackgroundColor(Color.TRANSPARENT);
			dialogbx.cancel();
					
				}
			});
			
			dialogbx.show();

		}

	}

}
