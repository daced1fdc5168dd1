/*
 * Shows a satellite map of the places at one level of a place hierarchy, loaded from a SOAP web
 * service, together with the device's last known location and, in some cases, extra icon pins.
 * onCreate reads the level, ids and titles from the launching intent's extras, decodes a Base64
 * logo and starts mapRefresher with the ent_filt mode. That task fills locationlist (and, for a
 * single location, the icon list) off the UI thread. onPostExecute then reveals the hidden layout,
 * opens the custom menu, wires the filter and zoom buttons, and adds one overlay per pin. Moving
 * between screens works by starting activities with bundles that carry hlevel, hlevelId, titles
 * and ent_filt. The back key relaunches this same activity one level higher. The fields written by
 * the background task are read only after it completes, in onPostExecute.
 */
package com.evnedor.parks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.belvetec.jaxws.LatLongClass;
import com.belvetec.jaxws.Uimages;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Pins load asynchronously, and the custom menu's selections arrive through MenuItemSelectedEvent.
 * The View.OnClickListener method is implemented but does nothing.
 */
public class CincinnatiActivity extends MapActivity  implements
View.OnClickListener, CustomMenu.OnMenuItemSelectedListener
{
	/**
	 * Namespace used for every SoapObject request built here; all calls also share SOAP_ACTION and
	 * URL.
	 */
	private static final String NAMESPACE = "http://mapapp.example/";
	/**
	 * Logo decoded from entImg in onCreate; it stays null when decoding throws.
	 */
	private Bitmap bmp;
	private double latitude;
	private double longitude;
	CountDownTimer locationtimer;
	public static final String TAG = "CincinnatiActivity";

	private CustomMenu mMenu;

	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;
	static Context mContext;
	/**
	 * Mode string passed to mapRefresher. BEFOREFILTER loads the whole level and AFTERFILTER loads
	 * only the selected filters. Whenever the intent has extras it is replaced by the ent_filt
	 * extra.
	 */
	private String ent_filt="BEFOREFILTER";

	private int ent_id;

	private String enteprisename;
	private MapController mc ;
	Geocoder geocoder;

	LocationListener locationListener;
	Location location;
	LocationManager locationManager;
	public Button filterbutton;
	public Button btndisabled;
	public Button ViewButtn;

	Drawable drawable;
	private List<Overlay> mapOverlays;
	private MyItemizedOverlay itemizedOverlay;
	private ZoomControls zoomControls;

	/***********************WEBSERVICE******************/

	private Configurl configurl=new Configurl();
	/**
	 * Field initialisers run top to bottom, so configurl already exists when these values are read
	 * from it.
	 */
	int enterprise_id=configurl.getEnterprise_id();
	String areas=configurl.getAreas();
	String sites=configurl.getSites();
	String serviceUrl=configurl.getUrl();
	String menu_item=configurl.getMenu_item3();
	/**
	 * Copies serviceUrl at construction; the value is set by then because it is declared above.
	 */
	private final String URL = serviceUrl;
	private static final String SOAP_ACTION = "MapAppWebServices";
	/**
	 * Chosen per run in doInBackground, depending on whether an event-detail extra was passed.
	 */
	private String METHOD_NAME;
	private String METHOD_NAME1;
	/**
	 * Operation names for the per-location icon lookup and for the region description used by the
	 * list screen.
	 */
	private String METHOD_NAME2="uimagesLatLong";
	private String METHOD_NAME3="allregpagetitle";
	public String s1="",s2="",s3="";
	ArrayList<String> listoflocations= new ArrayList<String>();
	ArrayList<String> templeList=new ArrayList<String>();
	/**
	 * Reassigned to the task's result in BEFOREFILTER mode, so it ends up naming the same list as
	 * locationlist.
	 */
	private ArrayList<LatLongClass> pinlocations=new ArrayList<LatLongClass>();
	/**
	 * Takes the task's result in AFTERFILTER mode; the pins are drawn from it.
	 */
	private ArrayList<LatLongClass> filteredlocations=new ArrayList<LatLongClass>();
	/**
	 * Filter ids from the extras; doInBackground serialises them to XML for the filtered request.
	 */
	ArrayList<Integer> selectedfilterids=new ArrayList<Integer>();
	String value="";
	String res="";
	String busses="";
	/**
	 * Id of the location whose icons were fetched. Every icon overlay item uses it as its title.
	 */
	BigDecimal iconlevelid;
	MapController mapController;
	String cityname="";

	/*************END WEBSERVICE********************/

	private ImageView image;

	private TextView titlee;
	private TextView title2;

	private String entImg=null;
	private int regionid1;
	/**
	 * hlevel is the current level and check() rewrites it when going up. hlevel_const keeps the
	 * intent's value for the menu screens, though opencalendar and openlistofparks turn its DESC
	 * forms into plain levels.
	 */
	private String hlevel;
	private String hlevel_const;
	private String hlevelId;
	private String hlevelId_const;

	private int entid;
	private String pagetitle;
	private String direction;
	private String Eventdetpage;
	private int eventid;
	private int siteId;
	/**
	 * Destination in microdegrees, the integer unit GeoPoint uses; a nonzero dest_lat makes
	 * onPostExecute open external directions.
	 */
	private int dest_lat;
	private int dest_lng;
	private MapView myMapView;
	private String regionid=null;
	private String atitle="";
	private String stitle="";
	private String areatitle="";
	private String sitetitle="";
	private String etitle="";
	private String enterpriseid="";
	private String levelid="";
	private String from="";
	ArrayList<LatLongClass> ltl;
	/**
	 * Collects the parsed rows from the background task. The task is started once per onCreate, so
	 * the list holds one response.
	 */
	ArrayList<LatLongClass> locationlist=new  ArrayList<LatLongClass>();
	/**
	 * Stays null unless the icon lookup completed; onPostExecute relies on the resulting exception
	 * to skip icon drawing.
	 */
	ArrayList<Uimages> icons;
	ArrayList<Uimages> iconlist=new  ArrayList<Uimages>();
	ArrayList<Uimages> pinicons=new  ArrayList<Uimages>();
	/**
	 * Number of rows the server returned, stored before parsing, so it can exceed the rows
	 * actually added. It stays 0 if the call fails first, and onPostExecute then treats the result
	 * as empty.
	 */
	private Integer propertycount=0;

	/**
	 * MapActivity requires this; the map shows pins, not a route.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The custom title feature must be requested before setContentView, and setFeatureInt can
		// only fill it in after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView( R.layout.main);
		RelativeLayout layout=(RelativeLayout)findViewById(R.id.ryoutid);
		// Hidden until onPostExecute has pins to show; only the progress dialog is visible while
		// loading.
		layout.setVisibility(View.INVISIBLE);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.navigation);

		// Without extras every field keeps its initial value: ent_filt stays BEFOREFILTER, while
		// hlevel and the titles stay null.
		Bundle extras = getIntent().getExtras();  
		if(extras !=null)
		{
			entImg = extras.getString("entImg");
			// Bundle.getInt returns 0 for a missing key, so entid, eventid, siteId and dest_lat
			// default to 0; a dest_lat of 0 means no directions are opened.
			regionid1 = extras.getInt("regionid1");
			hlevel=extras.getString("hlevel");
			hlevel_const=hlevel;
			hlevelId=extras.getString("hlevelId");
			hlevelId_const=hlevelId;
			entid=extras.getInt("entid");
			ent_id=entid;
			pagetitle= extras.getString("pagetitle");
			entImg= extras.getString("entImg");
			from= extras.getString("from");
			extras.getString("view");
			// direction ends as the extra's value, or null when the key is absent. onPostExecute
			// draws one destination pin whenever it is non-null.
			if (extras.getString("direction")==null && extras.getString("direction")==""){
				direction="";
			}else{
				direction= extras.getString("direction");  
			}
			// The nullness of Eventdetpage later picks the event variant of the location request.
			if (extras.getString("Evt_Det")==null && extras.getString("Evt_Det")==""){
				Eventdetpage="";
			}else{
				Eventdetpage= extras.getString("Evt_Det");  
			}
			hlevel=extras.getString("hlevel");
			pagetitle=extras.getString("pagetitle");
			// Replaces the default mode; if the key is absent the mode becomes null.
			ent_filt=extras.getString("ent_filt");
			selectedfilterids=extras.getIntegerArrayList("selectedfilterids");
			eventid=extras.getInt("eventid");
			siteId=extras.getInt("siteId");
			dest_lat=extras.getInt("dest_lat");
			dest_lng=extras.getInt("dest_lng");
			levelid=extras.getString("levelid");
			areatitle=extras.getString("areatitle");
			sitetitle=extras.getString("sitetitle");
			// At enterprise level the page's own id and title are the enterprise's; deeper levels
			// receive them through dedicated extras passed down by earlier screens.
			if(hlevel.equalsIgnoreCase("ENTERPRISES")){
				enterpriseid= extras.getString("hlevelId");
				etitle=extras.getString("pagetitle");
			}else{
				enterpriseid= extras.getString("enterpriseid");
				etitle=extras.getString("etitle");
			}
			// regionid is kept at SITES so that going back can reopen the AREAS level with it.
			if(hlevel.equalsIgnoreCase("SITES")){
				regionid=extras.getString("regionid");
				stitle=extras.getString("pagetitle");
			}else{
				stitle=extras.getString("sitetitle");
			}
			// On an AREAS page opened without levelid, the area title is the page title itself.
			if(hlevel.equalsIgnoreCase("AREAS") && levelid==null){
				atitle=extras.getString("pagetitle");
			}else{
				atitle=extras.getString("areatitle");
			}
			areatitle=extras.getString("areatitle");
			sitetitle=extras.getString("sitetitle");
			from=extras.getString("from");
		} 

		titlee=(TextView)findViewById(R.id.title); 
		title2=(TextView)findViewById(R.id.title1); 
		ImageView iw=(ImageView)findViewById(R.id.navigationlogoid);
		try
		{
			// Any exception from decoding or bitmap creation is printed and leaves bmp null, so
			// the title still shows.
			byte[] imgbytes=Base64.decode(entImg);
			bmp=BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		titlee.setText(pagetitle);
		iw.setImageBitmap(bmp);
		// Started last, after the title views are bound, because onPostExecute uses title2 and the
		// other views; ent_filt becomes params[0].
		new mapRefresher().execute(ent_filt);
	}

	/**
	 * Builds the custom menu and shows it straight away, anchored to any_old_widget. onPostExecute
	 * calls it, so the menu opens once the pins have loaded. Later menu key presses reuse the same
	 * instance through doMenu.
	 */
	public void customMenumethod()
	{
		try
		{
			     
			    mMenu = new CustomMenu(CincinnatiActivity.this, this, getLayoutInflater());
	            mMenu.setHideOnSelect(false);
	            mMenu.setItemsPerLineInPortraitOrientation(5);
	            mMenu.setItemsPerLineInLandscapeOrientation(8);
	            loadMenuItems();
	            View anchor =findViewById(R.id.any_old_widget);
	 	        mMenu.show(anchor);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) 
	{
	}

	/**
	 * The Menu key and, when no from extra was passed, the Back key are consumed by returning
	 * true. Back with from set falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean retVal = true;                
		if(keyCode == KeyEvent.KEYCODE_MENU) 
		{
			doMenu();

		}
		else if((from==null) && keyCode==KeyEvent.KEYCODE_BACK)
		{
			check();
		}
		else 
		{
			retVal = super.onKeyDown(keyCode, event);
		}

		return retVal;
	}

	@Override
	protected void onDestroy()
	{
		// Updates requested for the current location stop with the screen, fix or not.
		if (locationListener != null)
		{
			// locationListener and locationManager are both set in the same pass of onPostExecute,
			// so a non-null listener means the manager is set too.
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}

	/********************************/
	private void check() {
		// Moves one level up the hierarchy. At enterprise level it returns to WelcomeActivity;
		// otherwise it relaunches this activity. For example, a SITES page becomes AREAS, and the
		// bundle carries areatitle as pagetitle and regionid as hlevelId.
		if(hlevel.equalsIgnoreCase("ENTERPRISES")){
			Bundle b = new Bundle();
			b.putString("mapappname", etitle);
			b.putString("sitnm", etitle);
			// Integer.parseInt throws NumberFormatException for a null or non-numeric
			// enterpriseid, and nothing here catches it, so it leaves onKeyDown.
			b.putInt("entid",Integer.parseInt(enterpriseid));
			b.putString("entImg", null);
			Intent it = new Intent(CincinnatiActivity.this, WelcomeActivity.class);
			it.putExtras(b);
			startActivityForResult(it, 0);

		}else{
			// Values outside these four, such as REGIONSDESC, keep hlevel unchanged, and the
			// bundle then gets neither hlevelId nor pagetitle.
			if(hlevel.equalsIgnoreCase("REGIONS")){
				hlevel="ENTERPRISES";
			}else if(hlevel.equalsIgnoreCase("AREAS")){
				hlevel="REGIONS";
			}
			else if(hlevel.equalsIgnoreCase("SITES")){
				hlevel="AREAS";
			}else if(hlevel.equalsIgnoreCase("SITES1")){
				hlevel="SITES";
			}

			Bundle b = new Bundle();
			b.putString("hlevel", hlevel);
			if(hlevel.equalsIgnoreCase("ENTERPRISES") ||hlevel.equalsIgnoreCase("REGIONS")){
				b.putString("hlevelId", enterpriseid);
				b.putString("pagetitle", etitle);
			}else if(hlevel.equalsIgnoreCase("AREAS")){
				b.putString("pagetitle", areatitle);
				b.putString("hlevelId", regionid);
			}else if(hlevel.equalsIgnoreCase("SITES")){
				b.putString("hlevelId", hlevelId);
				b.putString("pagetitle", sitetitle);
			}
			b.putString("entImg",entImg);
			// entid is only meaningful for the enterprise level; other levels pass 0.
			if(hlevel.equalsIgnoreCase("ENTERPRISES")){
				b.putInt("entid",Integer.parseInt(enterpriseid));
			}else{
				b.putInt("entid",0);	
			}
			b.putString("enterpriseid", enterpriseid);
			b.putString("etitle", etitle);
			// Going up always reopens the map unfiltered.
			b.putString("ent_filt", "BEFOREFILTER");
			Intent it = new Intent(CincinnatiActivity.this, CincinnatiActivity.class);
			it.putExtras(b);
			startActivityForResult(it, 0);
		}
	}

	/****************************/
	private void loadMenuItems()
	{
		// The ids MENU_ITEM_1 to MENU_ITEM_5 match the cases in MenuItemSelectedEvent. The third
		// caption comes from the configuration and is the same value openlistofparks compares to
		// decide which list opens.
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

		// Items are replaced only while the menu is hidden. A failure is reported in an alert with
		// the exception's message instead of being rethrown.
		if (!mMenu.isShowing())
		{
			try 
			{
				mMenu.setMenuItems(menuItems);
			} 
			catch (Exception e) 
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(CincinnatiActivity.this);
				alert.setTitle("Egads!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}
	}

	private void doMenu() 
	{
		// The menu is built once the pins are drawn; until then the key does nothing.
		if (mMenu != null)
		{
			mMenu.show(findViewById(R.id.any_old_widget));
		}
	}

	/**
	 * Maps each item id to its screen; any exception from the target method is printed and the
	 * menu stays as it is.
	 */
	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection)
	{
		try
		{
			switch (selection.getId()) 
			{
			case MENU_ITEM_1:
				quitprogram();
				break;
			case MENU_ITEM_2:
				openmapactvity(hlevel,hlevelId);
				break;
			case MENU_ITEM_3:
				openlistofparks(hlevel,hlevelId);
				break;
			case MENU_ITEM_4:
				opencalendar(hlevel,hlevelId);
				break;
			case MENU_ITEM_5:
				openmore(hlevel,hlevelId);
				break;
			default:
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void opencalendar(String hlevel,String hlevelId) 
	{
		// Chooses the monthly CalendarView when the configuration says Yes (in any case) and the
		// WeeklyView otherwise; both bundles are built the same way.
		if(configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes"))
		{
			try
			{
				Bundle b =new Bundle();
				// hlevel_const is overwritten, not copied. After one call an AREADESC page becomes
				// SITES for good, and later calls send no desc extra.
				if(hlevel_const.equalsIgnoreCase("REGIONSDESC")){
					hlevel_const="AREAS";
				}

				if(hlevel_const.equalsIgnoreCase("AREADESC")){
					hlevel_const="SITES";
					b.putString("desc", "AREADESC");
				}
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId",hlevelId_const);
				b.putString("entImg",entImg);
				b.putInt("entid",entid);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt", "BEFOREFILTER");
				Intent i =new Intent(CincinnatiActivity.this,CalendarView.class);
				i.putExtras(b);
				startActivityForResult(i,0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				Bundle b =new Bundle();
				if(hlevel_const.equalsIgnoreCase("REGIONSDESC")){
					hlevel_const="AREAS";
				}

				if(hlevel_const.equalsIgnoreCase("AREADESC")){
					hlevel_const="SITES";
					b.putString("desc", "AREADESC");
				}
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId",hlevelId_const);
				b.putString("entImg",entImg);
				b.putInt("entid",entid);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt", "BEFOREFILTER");
				Intent i =new Intent(CincinnatiActivity.this,WeeklyView.class);
				i.putExtras(b);
				startActivityForResult(i,0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	private void openmapactvity(String hlevel,String hlevelId) 
	{
		try
		{
			Bundle b = new Bundle(); 
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid",entid);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", "BEFOREFILTER");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}   

	/**
	 * Makes a blocking SOAP call on the calling thread, which is the UI thread when this is
	 * reached from the menu. The first property of the reply is passed on as the region
	 * description.
	 */
	private void openlistofparks(String hlevel,String hlevelId)
	{
		try
		{
			SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME3);
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport=new HttpTransportSE(URL); 
			httpTransport.debug=true;
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject result=(SoapObject)envelope.bodyIn;
			String reg_desc=result.getPropertyAsString(0);
			// The configured third menu caption decides the target. Matching areas opens the parks
			// list at region level, matching sites opens the site list, and any other value opens
			// nothing.
			if(menu_item.equalsIgnoreCase(areas))
			{
				Bundle bundle = new Bundle();
				bundle.putString("ent_filt", "LISTFILTER");
				bundle.putString("hlevel", "REGIONS");
				bundle.putInt("regid", 0);
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("hlevelId", String.valueOf(0));
				bundle.putString("regdesc", reg_desc);
				Intent eventsIntent = new Intent(CincinnatiActivity.this.getApplicationContext(),ParksListActivity.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent,0);
			}
			else if(menu_item.equalsIgnoreCase(sites))
			{
				try
				{
					Bundle b =new Bundle();
					// hlevelId here is the parameter, which is the current field value; a
					// non-numeric value throws into the inner catch, and no screen opens.
					b.putInt("areaid", Integer.parseInt(hlevelId));
					b.putString("entImg", entImg);
					b.putInt("entid", entid);
					b.putString("mapappname", enteprisename);
					b.putString("sitnm",enteprisename);
					if(hlevel_const.equalsIgnoreCase("REGIONSDESC")){
						hlevel_const="AREAS";
					}
					b.putString("hlevel", hlevel_const);
					b.putString("hlevelId",hlevelId_const);
					b.putString("ent_filt", "LISTFILTER");
					b.putString("pagetitle", pagetitle);
					Intent i =new Intent(CincinnatiActivity.this,ListOfSitesActivity.class);
					i.putExtras(b);
					startActivityForResult(i,0);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}   

	/**
	 * Uses startActivity rather than startActivityForResult and sends the enterprise name fields
	 * together with entid and the logo.
	 */
	public void quitprogram()
	{
		try
		{
			Bundle bundle = new Bundle();
			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm",enteprisename);
			bundle.putInt("entid", entid);
			bundle.putString("entImg", entImg);
			Intent i=new Intent(getApplicationContext(),WelcomeActivity.class);
			i.putExtras(bundle);
			startActivity(i);
			closeContextMenu();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void openmore(String hlevel,String hlevelId)
	{
		try
		{
			Bundle b =new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", entid);
			b.putString("pagetitle", pagetitle);
			// Unlike the other menu targets, this passes the current ent_filt instead of resetting
			// it to BEFOREFILTER.
			b.putString("ent_filt", ent_filt);
			Intent i =new Intent(CincinnatiActivity.this,MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i,0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	// Fetches the geocoding result for the given address as JSON.
	public static JSONObject getLocationInfo(String address)
	{
		// The address is appended to the query exactly as given.
		HttpGet httpGet = new HttpGet("http://maps.google.com/maps/api/geocode/json?address=" + address + "&sensor=false");
		HttpClient client = new DefaultHttpClient();
		StringBuilder stringBuilder = new StringBuilder();
		try
		{
			HttpResponse response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			// Each byte is appended as one char, so multi-byte UTF-8 text becomes separate chars.
			while((b = stream.read()) != -1)
			{
				stringBuilder.append((char) b);
			}
		}
		catch(ClientProtocolException e)
		{
		}
		catch(IOException e)
		{
		}
		// On a network failure the builder stays empty, new JSONObject("") throws JSONException,
		// and this empty object is returned. Callers therefore always receive an object, never
		// null.
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject = new JSONObject(stringBuilder.toString());
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Takes the mode string as its only parameter and returns the location list. The progress
	 * dialog is created along with the task object, on the UI thread in onCreate.
	 */
	private class mapRefresher extends AsyncTask<String, Void, ArrayList<LatLongClass>> 
	{
		ProgressDialog progress = new ProgressDialog(CincinnatiActivity.this);

		@Override
		protected void onPreExecute() // can use UI thread here
		{
			progress.setMessage("Loading...");
			progress.show();
		}

		@Override
		protected ArrayList<LatLongClass> doInBackground(String... params) 
		{

			// Neither branch runs for a mode other than these two, and the task then returns the
			// empty locationlist.
			if (params[0].equalsIgnoreCase("BEFOREFILTER")) 
			{
				try 
				{
					if(Eventdetpage!=null)
					{  
						METHOD_NAME = "eventhierarchyLatLong";
					}
					else
					{
						METHOD_NAME = "hierarchyLatLong";
					}
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					// Argument order for the hierarchy call: level, level id, configured
					// enterprise id, then regionid1.
					request.addProperty("arg0", hlevel);
					request.addProperty("arg1", hlevelId);
					request.addProperty("arg2", String.valueOf(enterprise_id));
					request.addProperty("arg3", String.valueOf(regionid1));
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					HttpTransportSE httpTransport = new HttpTransportSE(URL);
					httpTransport.debug = true;
					
					int r;
					httpTransport.call(SOAP_ACTION, envelope);
					SoapObject result = (SoapObject) envelope.bodyIn;
					// Stored before parsing, so onPostExecute sees the server's row count even if
					// a later row fails to parse.
					propertycount=result.getPropertyCount();
					for(r=0;r<result.getPropertyCount();r++)
					{
						SoapObject pojoSoap =(SoapObject) result.getProperty(r);
						LatLongClass pojo = new LatLongClass();
						// A missing or non-numeric latitude or longitude throws into the outer
						// catch, which ends the parsing.
						pojo.setLatitude(Double.parseDouble(pojoSoap.getProperty("latitude").toString()));
						pojo.setLongitude(Double.parseDouble(pojoSoap.getProperty("longitude").toString()));
						pojo.setDescription(pojoSoap.getProperty("description").toString());
						String id=pojoSoap.getProperty("id").toString();
						// A non-numeric id throws here. The outer catch then drops the remaining
						// rows but keeps those already added to locationlist.
						BigDecimal regid=new BigDecimal(id);
						pojo.setId(regid);
						locationlist.add(pojo);
					}
					
					/*****************uimages icons************/ 
					if(hlevel.equalsIgnoreCase("AREAS") || hlevel.equalsIgnoreCase("AREADESC") || hlevel.equalsIgnoreCase("REGIONSDESC") || hlevel.equalsIgnoreCase("SITES1") )
					{ 
						// Icons are fetched only when exactly one location came back, so the loop
						// below runs once and iconlevelid ends as that location's id.
						if(result.getPropertyCount()==1)
						{
							// pinlocations and locationlist now name the same list.
							pinlocations=locationlist;
							for(LatLongClass llc:pinlocations)
							{
								iconlevelid=llc.getId();
								SoapObject request1=new SoapObject(NAMESPACE,METHOD_NAME2);
								request1.addProperty("arg0", hlevel);
								request1.addProperty("arg1", String.valueOf(iconlevelid));
								SoapSerializationEnvelope envelope1=new SoapSerializationEnvelope(SoapEnvelope.VER11);
								envelope1.setOutputSoapObject(request1);
								HttpTransportSE httpTransport1=new HttpTransportSE(URL);
								httpTransport1.debug=true;
								httpTransport1.call(SOAP_ACTION,envelope1);
								SoapObject result1=(SoapObject)envelope1.bodyIn;

								 // Reusing r is possible because the outer row loop has already
								 // finished.
								 for(r=0;r<result1.getPropertyCount();r++)
								 {
								  SoapObject pojoSoap1=(SoapObject)result1.getProperty(r);
								  Uimages pojo1 = new Uimages();
								  String res;
								  try
								  {
									  // A row whose coordinates fail to parse is marked with res
									  // and skipped entirely instead of aborting the lookup.
									  pojo1.setLatitude(Double.parseDouble(pojoSoap1.getProperty("latitude").toString()));
									  pojo1.setLongitude(Double.parseDouble(pojoSoap1.getProperty("longitude").toString()));
									  res="get";
								  }
								  catch(Exception e)
								  {
									  res="null";
									  System.out.println("exception raised while getting lat and long"+e);
								  }

								  if(res.equalsIgnoreCase("get"))
								  {
									  System.out.println("get");        
									  pojo1.setDescription(pojoSoap1.getProperty("description").toString());
									  String id=pojoSoap1.getProperty("uid").toString();

									  try
									  {
										  // A missing areaIcon is only logged; the row is still
										  // added, with no icon set.
										  pojo1.setAreaIcon(pojoSoap1.getProperty("areaIcon").toString()); 
									  }catch(Exception e){
										  System.out.println("exception raised while getting image"+e);
									  }

									  // A non-numeric uid throws into the outer catch. That skips
									  // the assignment to icons below, so icons stays null and no
									  // icons are drawn.
									  BigDecimal entfid=new BigDecimal(id);
									  pojo1.setUid(entfid); 
									  iconlist.add(pojo1);  
								  }             
							  }
								// icons names iconlist itself, not a copy.
								icons=iconlist;
							}
						}
					}
					/*****************end uimages icons****************/
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			if (params[0].equalsIgnoreCase("AFTERFILTER")) 
			{

				ArrayList<FilterImageID> fltnames=new ArrayList<FilterImageID>();
				// The filtered request sends the selected ids as an XML string instead of as
				// separate properties.
				METHOD_NAME1="filterlistMap";

				for( Integer ftnm:selectedfilterids )
				{
					FilterImageID ftn=new FilterImageID();
					ftn.setFilterImageId(ftnm); 
					fltnames.add(ftn);
				}
				try
				{
					// The aliases name the root element filternames and each entry filtername in
					// the XML that toXML produces.
					XStream xstream= new XStream();
					xstream.alias("filtername", FilterImageID.class);
					xstream.alias("filternames", FilterImageIDList.class);
					xstream.addImplicitCollection(FilterNamesList.class, "list");
					FilterImageIDList list = new FilterImageIDList();
					for( Integer ftnm:selectedfilterids )
					{
						FilterImageID ft=new FilterImageID();
						ft.setFilterImageId(ftnm);
						list.add(ft);
					} 
					String xml = xstream.toXML(list);
					METHOD_NAME1="filterlistMap";
					SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME1);
					// The argument order differs from the hierarchy call: level id first, then
					// level, the XML and the enterprise id.
					request.addProperty("arg0",hlevelId);
					request.addProperty("arg1",hlevel);
					request.addProperty("arg2",xml);
					request.addProperty("arg3",String.valueOf(enterprise_id));
					SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					
					HttpTransportSE httpTransport = new HttpTransportSE(URL);
					httpTransport.debug = true;
					httpTransport.call(SOAP_ACTION, envelope);
					SoapObject result = (SoapObject)envelope.bodyIn;
					System.out.println("result count is........."+result.getPropertyCount());
					// An empty reply leaves propertycount at 0, which makes onPostExecute show the
					// no-results dialog.
					propertycount=result.getPropertyCount();
					for(int r=0;r<result.getPropertyCount();r++)
					{
						
						LatLongClass pojo = new LatLongClass();
						SoapObject pojoSoap =(SoapObject) result.getProperty(r);
						pojo.setLatitude(Double.parseDouble(pojoSoap.getProperty("latitude").toString()));
						pojo.setLongitude(Double.parseDouble(pojoSoap.getProperty("longitude").toString()));
						pojo.setDescription(pojoSoap.getProperty("description").toString());
						String id=pojoSoap.getProperty("id").toString();
						BigDecimal regid=new BigDecimal(id);
						pojo.setId(regid);
						System.out.println("Lat lang values are....."+pojo.getLatitude()+"lang values are"+pojo.getLongitude());
						locationlist.add(pojo);
					}
					System.out.println("ltlng.size();"+locationlist.size());
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			// Both branches append to the same locationlist, which is also the list handed to
			// onPostExecute.
			return locationlist;
		}
		/**
		 * Runs on the UI thread after doInBackground returns, so it can touch views and read the
		 * fields the task filled.
		 */
		protected void onPostExecute(ArrayList<LatLongClass> locations) 
		{
			progress.dismiss();
			
			// Tests the ent_filt field, the same value that was passed to the task. The dialog
			// appears only for a filtered load that returned nothing.
			if(propertycount==0 && ent_filt.equalsIgnoreCase("AFTERFILTER"))
			{
				System.out.println("propertycount is 0");
				Dialog dialogbx= new Dialog(CincinnatiActivity.this);
				dialogbx.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogbx.setContentView(R.layout.custom_dialog4);
				Button button1 = (Button)dialogbx.findViewById(R.id.yes);
				button1.setOnClickListener(new Button.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Yes reopens the filter chooser, passing the same context fields and no
						// mode, so the user can pick filters again.
						Bundle b =new Bundle();
						Intent eventsIntent = new Intent(CincinnatiActivity.this.getApplicationContext(),FilterListActivityMap.class);
						System.out.println("hlevel "+hlevel+"hlevelId "+hlevelId); 
						b.putString("hlevel",hlevel);
						b.putInt("entid", ent_id);
						b.putString("entImg",entImg);
						b.putString("pagetitle",pagetitle);
						b.putString("hlevelId", hlevelId);
						b.putString("areatitle",atitle);
						b.putString("sitetitle",stitle);
						b.putString("enterpriseid",enterpriseid);
						b.putString("etitle",etitle);
						b.putString("regionid",regionid);
						eventsIntent.putExtras(b);
						startActivityForResult(eventsIntent,0);
						dialogbx.cancel();
					}
				});
				Button button2 = (Button)dialogbx.findViewById(R.id.no);
				button2.setOnClickListener(new Button.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// No reloads this level unfiltered in a new instance of this activity.
						dialogbx.cancel();
						Bundle bundle = new Bundle();
						System.out.println("hlevel "+hlevel+"hlevelId "+hlevelId);  
						bundle.putString("hlevel", hlevel);
						bundle.putString("entImg", entImg);
						bundle.putString("ent_filt", "BEFOREFILTER");
						bundle.putInt("entid", ent_id);
						bundle.putString("hlevelId", hlevelId);
						bundle.putString("pagetitle", pagetitle); 
						bundle.putString("areatitle",atitle);
						bundle.putString("sitetitle",stitle);
						bundle.putString("enterpriseid",enterpriseid);
						bundle.putString("etitle",etitle);
						bundle.putString("regionid",regionid);
						Intent eventsIntent = new Intent(CincinnatiActivity.this.getApplicationContext(),CincinnatiActivity.class);
						eventsIntent.putExtras(bundle);
						startActivityForResult(eventsIntent,0);
					}
				});
				dialogbx.show();
				
			}
			else
			{
				
				
				// The menu opens as soon as the pins are ready, in this branch only; after the
				// empty-filter dialog doMenu does nothing.
				customMenumethod();
				
				image=(ImageView)findViewById(R.id.navigationlogoid);
				RelativeLayout layout=(RelativeLayout)findViewById(R.id.ryoutid);
				// Reveals the layout that onCreate hid.
				layout.setVisibility(View.VISIBLE);
				filterbutton=(Button)findViewById(R.id.filter);
				/*************************navigation****************************************************/	
				
				title2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						Intent i =new Intent(getApplicationContext(),AboutActivity.class);
						startActivity(i);
					}
				});
				btndisabled=(Button)findViewById(R.id.filtergray);
				filterbutton=(Button)findViewById(R.id.filter);
				
				// With two or more rows the gray button is hidden and the active one shown. For
				// example, a REGIONS page with three rows ends with the filter button visible and
				// enabled.
				if(propertycount<=1) {
					System.out.println("enter propertycount 0 and <=1 condition");
					btndisabled.setVisibility(View.VISIBLE); 
					filterbutton.setVisibility(View.INVISIBLE);
				}else{
					btndisabled.setVisibility(View.INVISIBLE); 
					filterbutton.setVisibility(View.VISIBLE);
				}
				
				// ENTERPRISES and SITES1 pages never show the active filter button; the gray one
				// stays visible only when there were at most one row.
				if(hlevel.equalsIgnoreCase("ENTERPRISES") || hlevel.equalsIgnoreCase("SITES1")){
					filterbutton.setVisibility(View.INVISIBLE);
				}else{
					
					btndisabled.setVisibility(View.INVISIBLE); 
					filterbutton.setEnabled(true);
					filterbutton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Bundle b = new Bundle();
							b.putString("hlevel", hlevel);
							b.putString("hlevelId",hlevelId);
							b.putString("entImg", entImg);
							b.putInt("entid", entid); 
							b.putString("pagetitle", pagetitle);
							b.putString("ent_filt", ent_filt);
							b.putInt("eventid", eventid);
							b.putInt("siteId", siteId);
							b.putString("areatitle",atitle);
							b.putString("sitetitle",stitle);
							b.putString("enterpriseid",enterpriseid);
							b.putString("etitle",etitle);
							b.putString("regionid",regionid);
							Intent i =new Intent(getApplicationContext(),FilterListActivityMap.class);
							i.putExtras(b);
							startActivityForResult(i,0);
						}
					});
				}
				filterbutton.setEnabled(true);

				// setOnClickListener replaces any listener set in the branch above, so this
				// handler is the one that runs; both build the same bundle.
				filterbutton.setOnClickListener(new View.OnClickListener()
				{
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
						b.putString("areatitle",atitle);
						b.putString("sitetitle",stitle);
						b.putString("enterpriseid",enterpriseid);
						b.putString("etitle",etitle);
						b.putString("regionid",regionid);
						Intent i =new Intent(getApplicationContext(),FilterListActivityMap.class);
						i.putExtras(b);
						startActivityForResult(i,0);
					}
				});

				/*************************end navigation****************************************************/

				zoomControls = (ZoomControls) findViewById(R.id.zoomcontrols);
				// mc is assigned further down, but these handlers only run on a click, after this
				// method has finished.
				zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
					

					@Override
					public void onClick(View v) {
						mc.zoomIn();						
					}
				});
				zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
					

					@Override
					public void onClick(View v) {
						mc.zoomOut();						
					}
				});

				// Zoom 17 is set now, but the zoom is set again to 10 or 16 once the pins are
				// placed.
				myMapView = (MapView)findViewById(R.id.mapView);
				myMapView.setSatellite(true);
				mc = myMapView.getController();
				mc.setZoom(17);
				mapOverlays = myMapView.getOverlays();
				// These stay 0 when neither provider has a last known fix, and the
				// current-location pin then sits at latitude 0, longitude 0.
				double lat = 0,lng = 0;

				//Methods to get directions from the destination to source start here		
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				if (locationManager != null) {
					//	Set the gps location.
					location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					//	If no GPS, get location from NETWORK.
					if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					//	If gps/network is not null, get lat/lng data.
					if (location != null) {
						lat = location.getLatitude();
						lng = location.getLongitude();
					}

					//Drawing a overlay for current location
					mapOverlays = myMapView.getOverlays();
					drawable =  getResources().getDrawable(R.drawable.pushpin); //assigning different icon here
					itemizedOverlay = new MyItemizedOverlay(drawable,myMapView,pagetitle,entImg,hlevel,ent_id,hlevelId,regionid,atitle,stitle,enterpriseid,etitle,null,levelid,from);
					// GeoPoint takes integer microdegrees: a latitude of 39.1 becomes 39100000
					// after multiplying by 1E6 and truncating.
					GeoPoint point = new GeoPoint((int)(lat*1E6),(int)(lng*1E6));
					GeoPoint locationpoint = new GeoPoint((int)(lat*1E6),(int)(lng*1E6));
					OverlayItem currentlocationitem = new OverlayItem(locationpoint, "Current Location", "Current Location");
					itemizedOverlay.addOverlay(currentlocationitem);
					mapOverlays.add(itemizedOverlay);

					// dest_lat is already in microdegrees, so dividing by 1E6 restores degrees for
					// the URL; 39100000 becomes 39.1. This opens the directions in a separate
					// activity.
					if(dest_lat!=0)
					{
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
								Uri.parse("http://maps.google.com/maps?saddr=" + lat + "," 
										+ lng + "&daddr=" + (dest_lat/1E6)
										+ "," + (dest_lng/1E6)) );
						startActivity(intent);
					}

					if(ent_filt.equalsIgnoreCase("BEFOREFILTER"))  
					{
						pinlocations=locations;
						// When a direction was passed, only the destination pin is drawn, titled
						// with hlevelId, and the loaded locations are not drawn.
						if(direction!=null) 
						{
							mapOverlays = myMapView.getOverlays();
							drawable =  getResources().getDrawable(R.drawable.img_locator); //assigning different icon here
							itemizedOverlay = new MyItemizedOverlay(drawable,myMapView,pagetitle,entImg,hlevel,ent_id,hlevelId,regionid,atitle,stitle,enterpriseid,etitle,null,levelid,from);
							point = new GeoPoint(dest_lat,dest_lng);
							locationpoint = new GeoPoint(dest_lat,dest_lng);
							OverlayItem overlayItem = new OverlayItem(locationpoint, hlevelId, pagetitle);
							itemizedOverlay.addOverlay(overlayItem);
							mapOverlays.add(itemizedOverlay);
						}
						else{
						// Each location gets its own overlay holding one item, titled with the
						// location id and described by its description.
						for(LatLongClass llc:pinlocations)
						{
							BigDecimal levelId=llc.getId();

							mapOverlays = myMapView.getOverlays();
							drawable =  getResources().getDrawable(R.drawable.img_locator); //assigning different icon here
							itemizedOverlay = new MyItemizedOverlay(drawable,myMapView,pagetitle,entImg,hlevel,ent_id,hlevelId,regionid,atitle,stitle,enterpriseid,etitle,null,levelid,from);
							point = new GeoPoint((int)(llc.getLatitude()*1E6),(int)(llc.getLongitude()*1E6));
							locationpoint = new GeoPoint((int)(llc.getLatitude()*1E6),(int)(llc.getLongitude()*1E6));
							OverlayItem overlayItem = new OverlayItem(point, String.valueOf(levelId), llc.getDescription());
							itemizedOverlay.addOverlay(overlayItem);
							mapOverlays.add(itemizedOverlay);
						}
					}
						// pinicons is emptied and then points at icons, so it shares that list.
						pinicons.clear();
						try
						{
							if(icons.size()!=0)
							{
								pinicons=icons;


								//creating a new Overlay for uimages icons  "iconlist"
								for(Uimages ullc:pinicons)
								{
									// Every icon item gets iconlevelid as its title, which is the id
									// of the last location queried for icons, not the icon's own
									// uid.
									
									try
									{
										// If decoding throws, drawable keeps whatever it held
										// before, either the locator image or the previous icon,
										// and the pin is still drawn with it.
										byte[] imgbytes=Base64.decode(ullc.getAreaIcon());
										Bitmap bmp=BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
										drawable = new BitmapDrawable(getResources(), bmp);
									}
									catch(Exception e)
									{
										System.out.println("exception raised while decoding the image");
									}
									mapOverlays = myMapView.getOverlays();
									itemizedOverlay = new MyItemizedOverlay(drawable,myMapView,"empty",entImg,hlevel,ent_id,hlevelId,regionid,atitle,stitle,enterpriseid,etitle,pagetitle,levelid,from);
									// Icon pins update point but not locationpoint, which the
									// later zoom step depends on.
									point = new GeoPoint((int)(ullc.getLatitude()*1E6),(int)(ullc.getLongitude()*1E6));
									OverlayItem overlayItem = new OverlayItem(point, String.valueOf(iconlevelid), ullc.getDescription());
									itemizedOverlay.addOverlay(overlayItem);
									mapOverlays.add(itemizedOverlay);

								}
							}
						}catch(Exception e)
						{
							System.out.println("exception raised because there are no universal images");
						}
					}
					else if(ent_filt.equalsIgnoreCase("AFTERFILTER"))
					{
						filteredlocations=locations;
						for(LatLongClass llc:filteredlocations)
						{
							BigDecimal levelId=llc.getId();

							mapOverlays = myMapView.getOverlays();
							drawable =  getResources().getDrawable(R.drawable.img_locator); //assigning different icon here
							itemizedOverlay = new MyItemizedOverlay(drawable,myMapView,pagetitle,entImg,hlevel,ent_id,hlevelId,regionid,atitle,stitle,enterpriseid,etitle,null,levelid,from);
							System.out.println("enter llc.getLatitude() is "+llc.getLatitude()+" llc.getLongitude() is "+llc.getLongitude());
							point = new GeoPoint((int)(llc.getLatitude()*1E6),(int)(llc.getLongitude()*1E6));
							OverlayItem overlayItem = new OverlayItem(point, String.valueOf(levelId), llc.getDescription());
							itemizedOverlay.addOverlay(overlayItem);
							mapOverlays.add(itemizedOverlay);
						}
					}
					// point holds the last point assigned above. That is the last location or icon
					// drawn, or the current location when the list was empty.
					mc.animateTo(point);
					// Zoom 10 applies unless the icon branch below raises it to 16.
					mc.setZoom(10); 

					try{
						// icons is only assigned when the icon lookup ran. Otherwise it is null, the
						// call throws, and the empty catch leaves the zoom at 10.
						if(icons.size()!=0){ 
							mc.setZoom(16);
							// locationpoint is only set by the location pins, never by the icon loop, so
							// this centres on a location rather than an icon.
							mc.animateTo(locationpoint);
						}
					}catch(Exception e){}

					//	Listener to check if GPS status changes.
					locationListener = new LocationListener() {
						@Override
						public void onStatusChanged(String arg0, int arg1, Bundle arg2) {}

						@Override
						public void onProviderEnabled(String arg0) {}

						@Override
						public void onProviderDisabled(String arg0) {}

						@Override
						public void onLocationChanged(Location l) {
							//	Set the new location.
							location = l;
							locationManager.removeUpdates(this);
							if(l.getLatitude()!=0)
							{
								location.getLongitude();
							}
						}
					};

					//	Turn on gps if needed
					if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						// Updates are requested at most every 1000 ms or every 10 m of movement.
						// GPS is asked only when that provider is enabled, while the network
						// provider is always asked.
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, locationListener);
					}
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, locationListener);
					// Runs for 30 s and checks every 5 s; it cancels itself once a location is
					// known. Its finish handler does nothing, and it does not remove the updates
					// itself.
					locationtimer = new CountDownTimer(30000, 5000) {
						public void onTick(long millisUntilFinished) {
							if (location != null) {
								locationtimer.cancel();
							}
						}
						@Override
						public void onFinish() {
						}
					};
					locationtimer.start();
				}
				


			}


		}

	}
}
