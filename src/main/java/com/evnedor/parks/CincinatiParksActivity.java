/*
 * Shows one enterprise's regions and special attractions, loaded from a SOAP web service, and
 * sends taps on them and on a custom five-item menu to other screens. onCreate reads the intent
 * extras and sets a custom title bar with a logo decoded from Base64. It then starts a background
 * task that calls the service twice and fills the region and attraction lists. When that task
 * finishes, on the UI thread, it shows the menu, attaches adapters and click listeners and lays
 * out the screen; none of these exist before then. Tap handlers share the hlevel, hlevelId and
 * innerView fields, which menu actions never read.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetec.jaxws.RegionsActivityList;
import com.belvetec.jaxws.SpecialAttractionsList;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Registered as its own menu listener in customMenumethod, so the custom menu reports taps through
 * MenuItemSelectedEvent.
 */
public class CincinatiParksActivity extends Activity implements CustomMenu.OnMenuItemSelectedListener {
	
	/**
	 * Ids given to the five menu items in loadMenuItems, in display order, and matched again in
	 * MenuItemSelectedEvent to pick the screen to open.
	 */
	public static final int MENU_ITEM_1 = 1; 
	public static final int MENU_ITEM_2 = 2; 
	public static final int MENU_ITEM_3 = 3; 
	public static final int MENU_ITEM_4 = 4; 
	public static final int MENU_ITEM_5 = 5; 
	
    /**
     * All three service calls send this same SOAP action. The method name in each request tells
     * them apart: regions, special attractions, or the page title fetched in openlistofparks.
     */
    private static final String SOAP_ACTION = "MapAppWebServices";  
	private static final String METHOD_NAME = "listofRegions";
	private final static String METHOD_NAME1 = "specialAttractions";
	private final static String METHOD_NAME2 = "allregpagetitle";
	
    private static final String NAMESPACE = "http://mapapp.example/";

	/**
	 * Stays null until the background load completes and customMenumethod builds it, which is why
	 * doMenu checks for null.
	 */
	private CustomMenu mMenu; 
	private cinciparksdescrefresher loader;
	public TextView title,title2;  
	private String mapappname;
	/**
	 * Enterprise id from the launching intent, passed unchanged to the screens opened from here.
	 * The service requests themselves send enterprise_id from Configurl instead.
	 */
	private int ent_id;
	/**
	 * hlevel and hlevelId start as the intent's values, but onPostExecute and region taps
	 * overwrite them, so the title click sends whatever was set last. ent_filt is passed on as the
	 * filter state.
	 */
	private String hlevel,hlevelId,ent_filt = "NOFILT" ;
	private ListView city;
	/**
	 * Set to the tapped list's row count on every tap. The attraction handler then loops that many
	 * times over the region list's rows.
	 */
	private int count;
	/**
	 * Zero until an attraction is tapped. After that it holds the attraction count and makes
	 * region taps also reset the attraction rows.
	 */
	private int spec_att_count;
	/**
	 * Copies of the intent's hlevel and hlevelId taken in onCreate, kept because the working
	 * fields get overwritten; the menu actions build their bundles from these.
	 */
	private String hlevel_const,pagetitle,hlevelId_const;
	
	private ListView specialAttractionLV;
	public TextView spattarctionview;	
	/**
	 * Row view of the last tap in either list. Dialog buttons read the region id, name and
	 * description from it when pressed, not when the dialog opened.
	 */
	private View innerView;
	
	private ArrayList<String> listregname = new ArrayList<String>();
	private ArrayList<String> listregids = new ArrayList<String>();
	private ArrayList<String> listregdesc = new ArrayList<String>();
	private ArrayList<SpecialAttractionsList> specialAttractionsList = new ArrayList<SpecialAttractionsList>();
	private Bitmap ent_logo;
	private ArrayList<byte[]> listimg = new ArrayList<byte[]>();
	
	/**
	 * Filled by the background task in response order. CustomAdapter reads each row's name, id and
	 * description from here by position, so its order must match lv1arr.
	 */
	private ArrayList<RegionsActivityList> RegionListdata = new ArrayList<RegionsActivityList>();
	// Empty until the regions load, so a failed load lists no regions.
	private String [] lv1arr = {};
	private String enteprisename,Regtitle;
	
	
	/**
	 * The field initializers below run once per activity instance, before onCreate, and read their
	 * settings from a new Configurl; URL keeps the service address for all three calls.
	 */
	private Configurl configurl = new Configurl();
	int enterprise_id = configurl.getEnterprise_id();
	String regions = configurl.getRegions();
	String areas = configurl.getAreas();
	String sites = configurl.getSites();
	String menu_item = configurl.getMenu_item3();
	
	String serviceUrl = configurl.getUrl();
	private final String URL = serviceUrl;
	/**
	 * Base64 logo from the intent. If it is absent or fails to decode, the exception is printed
	 * and ent_logo stays null, so the title bar shows no logo.
	 */
	private String entImg = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs the custom-title feature requested before setContentView, and the title
		// layout can only be set after it, so these three calls must stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);                              //custom tile 
		setContentView(R.layout.enterprice);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.navigation);
		Bundle extras = getIntent().getExtras();
		spattarctionview = (TextView)findViewById(R.id.spclattrc);
		// Without extras every value read here stays null or 0, and the title below starts with
		// the text null.
		if(extras !=null){
			mapappname = extras.getString("mapappname");
			ent_id = extras.getInt("entid");
			entImg = extras.getString("entImg");
			hlevel = extras.getString("hlevel"); 
			hlevel_const = hlevel;
			hlevelId = extras.getString("hlevelId");
			hlevelId_const = hlevelId;
			pagetitle = extras.getString("pagetitle");
		}

		// The description block stays invisible until onPostExecute, so the half-built screen is
		// not shown while loading.
		LinearLayout descinvisi = (LinearLayout)findViewById(R.id.parksdesc);
		descinvisi.setVisibility(View.INVISIBLE);
		
		title = (TextView) findViewById(R.id.title);
		title2 = (TextView) findViewById(R.id.title1);
		ImageView iw=(ImageView)findViewById(R.id.navigationlogoid); 
		try {
			 byte[] imgbytes = Base64.decode(entImg);
			 ent_logo = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length); 

		} catch (Exception e) {
			e.printStackTrace();
		}
		// An app name, when given, wins over the passed page title and replaces pagetitle, so
		// later bundles carry it. For example, mapappname Parks with a regions label of Regions
		// gives the title Parks/ Regions.
		if(mapappname==null){
			String concatedpagetitle = pagetitle+"/ "+regions;
			title.setText(concatedpagetitle);
		}else{
			String concatedpagetitle = mapappname+"/ "+regions;
			title.setText(concatedpagetitle);
			pagetitle = mapappname;
		}
		
		iw.setImageBitmap(ent_logo);
		// Started last, after every view the task's callbacks touch has been found; its
		// onPreExecute shows the loading dialog right away.
		loader = new cinciparksdescrefresher();
		loader.execute();

	}

	@Override
	protected void onDestroy() {
		// A screen rotated or closed while loading dismisses its loading dialog here, so the dialog
		// does not leak with it and the later dismiss finds no detached window.
		loader.progress.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Called once from onPostExecute. It builds the menu, fills it through loadMenuItems and shows
	 * it at once, anchored to any_old_widget. The menu stays open after a selection, and five
	 * items per portrait line fit all five entries in one row. Any failure is printed and leaves
	 * the menu unshown.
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

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The menu key is consumed here and reopens the custom menu, and returning true keeps the
	 * platform menu from opening as well. Every other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (((keyCode == KeyEvent.KEYCODE_MENU)) ) {   
			doMenu();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@SuppressWarnings("deprecation") 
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
		
		if (! mMenu.isShowing()) { 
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
		// The menu exists once loading is done; until then the key does nothing.
		if (mMenu != null) {
			mMenu.show(findViewById(R.id.any_old_widget)); 
		}
	}
	
	
	/**
	 * Maps the selected id to a screen. Ids other than 1 to 5 do nothing, and any exception from
	 * the chosen action is printed. The called methods ignore the hlevel and hlevelId passed here
	 * and use the creation-time copies or fixed values, so region taps never change where the menu
	 * leads.
	 */
	public void MenuItemSelectedEvent(CustomMenuItem selection) {
		try {
			switch (selection.getId()) {

			case (MENU_ITEM_1): {
				quitprogram();
			    break;
			}
			case (MENU_ITEM_2): {
				openmapactvity(hlevel, hlevelId);
			    break;
			}
			case (MENU_ITEM_3): {
				openlistofparks(hlevel, hlevelId); 
			    break;
			}
			case (MENU_ITEM_4): {
				opencalendar(hlevel, hlevelId);
			    break;
			}
			case (MENU_ITEM_5): {
				openmore(hlevel, hlevelId);
			    break;
			}

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * A Configurl setting picks the screen: Yes, in any case, opens the monthly CalendarView, and
	 * anything else opens the WeeklyView. Both get the creation-time level, logo, enterprise id
	 * and page title.
	 */
	private void opencalendar(String hlevel, String hlevelId) {
		if(configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")) {
		try {
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", "BEFOREFILTER");
			Intent i = new Intent(this,CalendarView.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} else {
		try {
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("ent_filt", this.ent_filt); 
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			
			b.putString("pagetitle", pagetitle);
			// Bundle keeps the last value put for a key, so the weekly view receives BEFOREFILTER
			// rather than the ent_filt put above, the same as the monthly branch.
			b.putString("ent_filt", "BEFOREFILTER");
			Intent i = new Intent(this,WeeklyView.class);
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
			// The map always opens at the REGIONS level of this screen's enterprise, which region
			// taps do not change.
			b.putString("hlevel", "REGIONS");
			b.putString("hlevelId", hlevelId_const);
			
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			// The enterprise id key carries the same creation-time level id as hlevelId, and
			// etitle and pagetitle both carry the current page title.
			b.putString("enterpriseid", hlevelId_const);
			b.putString("etitle", pagetitle);
			b.putString("ent_filt", "BEFOREFILTER");
			b.putString("pagetitle", pagetitle);
			Intent i = new Intent(this,CincinnatiActivity.class);  
			i.putExtras(b);
			startActivityForResult(i, 0); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the service for the page title text first, reading the first property of the reply,
	 * then branches on the configured third-menu label. The call completes before either branch,
	 * so a failed call opens nothing. When the label matches neither the areas nor the sites
	 * label, the fetched text is dropped and nothing opens either.
	 */
	private void openlistofparks(String hlevel, String hlevelId) {
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject response2 = (SoapObject) envelope.bodyIn;
			String reg_desc = response2.getPropertyAsString(0);
			if (menu_item.equalsIgnoreCase(areas)) {
			// The areas branch opens the parks list at region id 0 with the fetched text as its
			// description, not tied to any tapped region.
			Bundle bundle = new Bundle();
			bundle.putString("ent_filt","NOFILT");
			bundle.putString("hlevel", "REGIONS");
			bundle.putInt("regid", 0);
			
			bundle.putString("entImg", entImg);
			bundle.putInt("entid", ent_id);
			bundle.putString("hlevelId", String.valueOf(0));
			bundle.putString("regdesc", reg_desc);
			Intent eventsIntent = new Intent(getApplicationContext(),ParksListActivity.class);	
			eventsIntent.putExtras(bundle);
			startActivityForResult(eventsIntent, 0);
			} else if(menu_item.equalsIgnoreCase(sites)) {
				try {
					// The sites branch does not use the fetched text; it opens the site list at
					// area id 0 with the creation-time level and page title.
					Bundle b = new Bundle();
					b.putInt("areaid", 0);
					
					b.putString("entImg", entImg);
					b.putInt("entid", ent_id);
					
					b.putString("mapappname", enteprisename);
					b.putString("sitnm", enteprisename);
					b.putString("hlevel", hlevel_const);
					b.putString("ent_filt", "NOFILT");
					b.putString("hlevelId", hlevelId_const);
					b.putString("pagetitle", pagetitle);
					Intent i = new Intent(this,ListOfSitesActivity.class);
					i.putExtras(b);
					startActivityForResult(i, 0);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Goes back to the welcome screen with the enterprise id and logo. It uses startActivity, so
	 * no result comes back, and then closes any open context menu.
	 */
	public void quitprogram(){
		try {	
			Bundle  bundle = new Bundle();
			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm", enteprisename);
			bundle.putInt("entid", ent_id);
			bundle.putString("entImg",entImg);
			Intent i = new Intent(getApplicationContext(),WelcomeActivity.class);
			i.putExtras(bundle);
			startActivity(i);
			closeContextMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens MoreActivity with the creation-time level and id, plus the unchanged ent_filt.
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
			Intent i = new Intent(this,MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The array passed to the super constructor sets the row count, while the row text comes from
	 * RegionListdata at the same position. It is built in onPostExecute, after lv1arr has been
	 * replaced, because the adapter keeps the array it was given.
	 */
	class CustomAdapter extends ArrayAdapter {
		Activity context;
		String[] eventtypename;
		CustomAdapter(Activity context) {
			super(context, R.layout.regionslistrow, lv1arr);
			this.context = context;

		}

		/**
		 * Reuses convertView when the list offers one. Besides the visible name, each row stores
		 * the region id and description in two more text views, and the tap handlers read them
		 * back from there. String.valueOf of a BigDecimal id such as 12 gives 12, which the
		 * handler parses back with Integer.parseInt.
		 */
		public View getView(int position, View convertView,ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				row = inflater.inflate(R.layout.regionslistrow, null);
			}

			TextView tv = (TextView) row.findViewById(R.id.reglistrowtext);
			tv.setText(RegionListdata.get(position).getRegionName());
			
			TextView selectedid = (TextView)row.findViewById(R.id.reglist1rowevent);
			selectedid.setText(String.valueOf(RegionListdata.get(position).getRegionId()));
			
			TextView selecteddesc = (TextView)row.findViewById(R.id.reglist2rowevent);
			selecteddesc.setText(String.valueOf(RegionListdata.get(position).getRegionDesc()));

			return (row);
		}

	}
	
	/**
	 * Backed by specialAttractionsList itself, so the row count follows that list. Each row keeps
	 * the attraction id and target level in text views that the attraction tap handler reads back.
	 */
	class SpecialAttractionsListAdapter extends ArrayAdapter {
		Activity context;
		String[] eventtypename;
		
		SpecialAttractionsListAdapter(Activity context) {
			super(context, R.layout.regionlistspclattrcns, specialAttractionsList);
			this.context = context;
			
		}
		public View getView(int position, View convertView,ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				row = inflater.inflate(R.layout.regionlistspclattrcns, null);
			}
			TextView link = (TextView) row.findViewById(R.id.spclaccnsnames);
			link.setText(specialAttractionsList.get(position).getAttractionName());
			TextView linkid = (TextView) row.findViewById(R.id.spclaccnsnameids);
			linkid.setText(specialAttractionsList.get(position).getAttractionId());
			TextView linklvl = (TextView) row.findViewById(R.id.spclaccnsnamelevel);
			linklvl.setText(specialAttractionsList.get(position).getAttractiontoLevel());
			return (row);
		}
	}

	/**
	 * Loads regions and attractions off the UI thread. The dialog is created with the task on the
	 * UI thread and shown in onPreExecute. onPostExecute runs on the UI thread only after
	 * doInBackground returns, so views read the lists only after the background writes have
	 * finished.
	 */
	private class cinciparksdescrefresher extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress = new ProgressDialog(CincinatiParksActivity.this);
		protected void onPreExecute(){
			progress.setMessage("Loading...");
			progress.show();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Each service call has its own try, so a failed region load still lets the attraction
			// load run, and the reverse.
			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// The request's single argument, arg0, is the configured enterprise id sent as
				// text.
				request.addProperty("arg0",String.valueOf(enterprise_id));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.debug = true;

				httpTransport.call(SOAP_ACTION, envelope);
				SoapObject result=(SoapObject)envelope.bodyIn;
					// Each property of the reply is one region. A missing field, or a regionId
					// that BigDecimal cannot parse, throws and ends the loop. It also skips the
					// array building below, leaving lv1arr empty, so the list shows no rows.
					for(int r=0;r<result.getPropertyCount();r++){
						SoapObject pojoSoap=(SoapObject)result.getProperty(r);
						RegionsActivityList pojo = new RegionsActivityList();
						String regionid =pojoSoap.getProperty("regionId").toString(); 
						BigDecimal regid = new BigDecimal(regionid);
						pojo.setRegionId(regid);
						System.out.println("region idddddddddd"+pojoSoap.getProperty("regionId").toString());
						pojo.setRegionName(pojoSoap.getProperty("regionName").toString());
						pojo.setRegionDesc(pojoSoap.getProperty("regionDesc").toString());
						
						RegionListdata.add(pojo);
					}
					listimg.clear();
					// Sized from the same reply, so with three regions lv1arr gets three slots,
					// filled from RegionListdata indices 0 to 2 alongside the parallel name, id
					// and description lists.
					lv1arr = new String[result.getPropertyCount()];
					for(int k=0;k<RegionListdata.size();k++){
						String stNm = RegionListdata.get(k).getRegionName();
						listregname.add(stNm);
						lv1arr[k]=stNm;
						
						BigDecimal stId = RegionListdata.get(k).getRegionId();
						listregids.add(String.valueOf(stId));
						
						String stDesc = RegionListdata.get(k).getRegionDesc();
						listregdesc.add(stDesc);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Cleared before the call, so a failed load leaves the list empty, which
				// onPostExecute treats as no attractions.
				specialAttractionsList.clear();
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
				request.addProperty("arg0",String.valueOf(enterprise_id));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.debug = true;
				httpTransport.call(SOAP_ACTION, envelope);
				SoapObject result=(SoapObject)envelope.bodyIn;
				
				for(int r=0;r<result.getPropertyCount();r++){
					SoapObject pojoSoap=(SoapObject)result.getProperty(r);
					SpecialAttractionsList pojo = new SpecialAttractionsList();
					String attractionid =pojoSoap.getProperty("attractionId").toString(); 
					// The id goes through BigDecimal, so a non-numeric id throws and ends the
					// load. Its string form, such as 17 for a reply of 17, is what the tap handler
					// later passes to Integer.parseInt. The level text decides in the tap handler
					// which screen opens.
					BigDecimal attrid = new BigDecimal(attractionid);
					pojo.setAttractionId(attrid.toString());
					pojo.setAttractionName(pojoSoap.getProperty("attractionName").toString());
					pojo.setAttractiontoLevel(pojoSoap.getProperty("attractiontoLevel").toString());
					specialAttractionsList.add(pojo);
					
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			LinearLayout descinvisi = (LinearLayout)findViewById(R.id.parksdesc);
			descinvisi.setVisibility(View.VISIBLE);
			progress.dismiss();
			customMenumethod();
			hlevel = "REGIONS";
			// The listener reads hlevel and hlevelId when clicked, so the About screen gets the
			// values set by the most recent region tap or dialog choice.
			title2.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					b.putString("hlevel", hlevel);
					b.putString("hlevelId", hlevelId);
					Intent i = new Intent(getApplicationContext(),AboutActivity.class);
					i.putExtras(b);
					startActivityForResult(i, 0);
				}
			});
			city = (ListView) findViewById(R.id.citylistt);
			city.setAdapter(new CustomAdapter(CincinatiParksActivity.this));
			// A region tap first resets the highlight of the region rows and, once an attraction
			// has been tapped, of the attraction rows too. The inner catch keeps a failure there
			// from stopping the navigation that follows. The tapped row's stored id then selects
			// one of two paths, and the regions popup setting decides whether a dialog asks first.
			city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					try{
						ListView lv1 = (ListView)findViewById(R.id.specialattrlist);
						try{
							innerView = view;
							count = parent.getCount();
							try{
								for (int i = 0; i < parent.getCount(); i++) {
									parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT); 
									
								}
								if(spec_att_count!=0){
									for(int i=0;i<spec_att_count;i++){
										lv1.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
									View siteidclicked = innerView.findViewById(R.id.reglist1rowevent);
									int clickedregionid = Integer.parseInt(((TextView)siteidclicked).getText().toString());
									// Region 273 follows its own path: every choice sends region
									// id 0 and level id 0 and uses the row's name, not its
									// description, as the title.
									if(clickedregionid==273){
										if(configurl.getRegions_desc_popup().equalsIgnoreCase("Yes")) {
											// With popups on, the dialog's cancel closes it. Yes
											// opens the filter screen at the AREAS level and no
											// opens the parks list at REGIONS, each storing its
											// level in hlevel.
											final Dialog dialogbx = new Dialog(city.getContext());
											dialogbx.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialogbx.setContentView(R.layout.custom_dialog2);
											Button button = (Button)dialogbx.findViewById(R.id.cancel);
											button.setOnClickListener(new OnClickListener() {
												public void onClick(View arg0) {
													arg0.setBackgroundColor(Color.TRANSPARENT);
													dialogbx.cancel();
												}
											});
											Button button1 = (Button)dialogbx.findViewById(R.id.yes);
											button1.setOnClickListener(new OnClickListener() {
												public void onClick(View arg0) {
													Bundle b = new Bundle();
													Intent eventsIntent = new Intent(getApplicationContext(),FilterListActivityMain.class);	
													hlevel = "AREAS";
													b.putString("hlevel", hlevel);
													b.putInt("entid", ent_id);
													b.putString("ent_filt",ent_filt);
													b.putString("entImg", entImg);
													View siteclicked = innerView.findViewById(R.id.reglistrowtext);
													Regtitle = ((TextView)siteclicked).getText().toString();
													b.putString("regdesc", Regtitle);
													b.putString("pagetitle", Regtitle);
													b.putInt("regid", 0);
													b.putString("hlevelId", "0");
													b.putString("cincititle", pagetitle);
													eventsIntent.putExtras(b);
													startActivityForResult(eventsIntent, 0);
													dialogbx.cancel();
												}
											});
											Button button2 = (Button)dialogbx.findViewById(R.id.no);
											button2.setOnClickListener(new OnClickListener() {
												public void onClick(View arg0) {
													dialogbx.cancel();
													Bundle bundle = new Bundle();
													
													hlevel = "REGIONS";
													bundle.putString("ent_filt", ent_filt);
													bundle.putString("hlevel",hlevel);
													bundle.putInt("regid", 0);
													bundle.putString("entImg", entImg);
													bundle.putInt("entid", ent_id);
													hlevelId = String.valueOf(0);
													bundle.putString("hlevelId", hlevelId);
													bundle.putString("cincititle", pagetitle);
													
													View siteclicked = innerView.findViewById(R.id.reglistrowtext);
													Regtitle = ((TextView)siteclicked).getText().toString();
													bundle.putString("regdesc", Regtitle);
													bundle.putString("pagetitle", Regtitle);
													Intent eventsIntent = new Intent(getApplicationContext(),ParksListActivity.class);
													eventsIntent.putExtras(bundle);
													startActivityForResult(eventsIntent, 0);
												}
											});
											dialogbx.show();
										} else {
											Bundle bundle = new Bundle();
											hlevel= "REGIONS";
											bundle.putString("ent_filt", ent_filt);
											bundle.putString("hlevel",hlevel);
											bundle.putInt("regid", 0);
											bundle.putString("entImg", entImg);
											bundle.putInt("entid", ent_id);
											hlevelId = String.valueOf(0);
											bundle.putString("hlevelId", hlevelId);
											bundle.putString("cincititle", pagetitle);
											View siteclicked = innerView.findViewById(R.id.reglistrowtext);
											Regtitle = ((TextView)siteclicked).getText().toString();
											bundle.putString("regdesc", Regtitle);
											bundle.putString("pagetitle", Regtitle);
											Intent eventsIntent = new Intent(getApplicationContext(),ParksListActivity.class);
											eventsIntent.putExtras(bundle);
											startActivityForResult(eventsIntent, 0);
										}
									}
														else{	
															// For every other region the popup offers four
															// choices. The description button opens
															// RegionDescActivity, Button01 closes the dialog and
															// clears the row highlight, yes opens the filter
															// screen and no opens the parks list. All but
															// Button01 carry the row's id as regid and hlevelId.
															if(configurl.getRegions_desc_popup().equalsIgnoreCase("Yes")) {
																final Dialog dialog1 = new Dialog(city.getContext());
																dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
																dialog1.setContentView(R.layout.custom_dialog);
																Button button_desc = (Button)dialog1.findViewById(R.id.Button_desc);
																
																button_desc.setOnClickListener(new OnClickListener() {
																public void onClick(View arg0) {
																dialog1.cancel();
																Bundle bundle = new Bundle();
																bundle.putString("param1", innerView.toString());
																hlevel= "REGIONS";
																bundle.putString("ent_filt", ent_filt);
																bundle.putString("hlevel",hlevel);
																bundle.putString("entImg", entImg);
																bundle.putInt("entid", ent_id);
																View siteidclicked = innerView.findViewById(R.id.reglist1rowevent);
																int regionid = Integer.parseInt(((TextView)siteidclicked).getText().toString());  
																bundle.putInt("regid", regionid);
																hlevelId = String.valueOf(regionid);
																bundle.putString("hlevelId", hlevelId);
																View siteidclicked1 = innerView.findViewById(R.id.reglist2rowevent);
																String reg_desc = ((TextView)siteidclicked1).getText().toString();
																bundle.putString("regdesc", reg_desc);
																bundle.putString("pagetitle", reg_desc);
																bundle.putString("cincititle", pagetitle);
																Intent eventsIntent = new Intent(getApplicationContext(),RegionDescActivity.class);
																
																eventsIntent.putExtras(bundle);
																startActivityForResult(eventsIntent, 0);
																}
																}); 
																TextView text = (TextView)dialog1.findViewById(R.id.TextView01);
																// The dialog's second line names the configured
																// areas label, for example or...filter for Areas.
																text.setText("or...filter for "+areas);
																Button button = (Button)dialog1.findViewById(R.id.Button01);
																button.setOnClickListener(new OnClickListener() {
																public void onClick(View arg0) {
																	view.setBackgroundColor(Color.TRANSPARENT);
																	dialog1.cancel();
																}
															});
										
															Button button1 = (Button)dialog1.findViewById(R.id.yes);
															button1.setOnClickListener(new OnClickListener() {
																public void onClick(View arg0) {
																	Bundle b = new Bundle();
																	Intent eventsIntent = new Intent(getApplicationContext(),FilterListActivityMain.class);	
																	hlevel = "AREAS";
																	b.putString("hlevel", hlevel);
																	b.putInt("entid", ent_id);
														  		b.putString("ent_filt",ent_filt);
														  		b.putString("entImg", entImg);
														  		View siteidclicked1 = innerView.findViewById(R.id.reglist2rowevent);
																String reg_desc = ((TextView)siteidclicked1).getText().toString();
																b.putString("regdesc", reg_desc);
																b.putString("pagetitle", reg_desc);
																View siteidclicked = innerView.findViewById(R.id.reglist1rowevent);
																int regionid = Integer.parseInt(((TextView)siteidclicked).getText().toString());  
																b.putInt("regid", regionid);
																hlevelId = String.valueOf(regionid);
																b.putString("hlevelId", hlevelId);
														  		eventsIntent.putExtras(b);
														  		startActivityForResult(eventsIntent, 0);
																dialog1.cancel();
																}
															});
					                  						 Button button2 = (Button)dialog1.findViewById(R.id.no);
					                  						button2.setOnClickListener(new OnClickListener() {
					                  							public void onClick(View arg0) {
					                  								dialog1.cancel();
						                  							Bundle bundle = new Bundle();
						                  							bundle.putString("param1", innerView.toString());
						                  							hlevel= "REGIONS";
						                  							bundle.putString("ent_filt", ent_filt);
						                  							bundle.putString("hlevel",hlevel); 
						                  							bundle.putString("entImg", entImg);
															bundle.putInt("entid", ent_id);
															View siteidclicked1 = innerView.findViewById(R.id.reglist1rowevent);
															int regionid = Integer.parseInt(((TextView)siteidclicked1).getText().toString());           
															bundle.putInt("regid", regionid);
															hlevelId = String.valueOf(regionid);
															bundle.putString("hlevelId", hlevelId);
															bundle.putString("cincititle", pagetitle);
															View siteidclicked = innerView.findViewById(R.id.reglist2rowevent);
															String reg_desc = ((TextView)siteidclicked).getText().toString();
															bundle.putString("regdesc", reg_desc);
															// Unlike the description and yes buttons, this
															// bundle sends no pagetitle key.
															Intent eventsIntent = new Intent(getApplicationContext(),ParksListActivity.class);
															eventsIntent.putExtras(bundle);
															startActivityForResult(eventsIntent, 0);
					                  							}
					                  						});
					                  					    dialog1.show();
														} else {
															// With popups off, the tap goes straight to the
															// parks list for the tapped region, with the same
															// bundle the no button sends.
															Bundle bundle = new Bundle();
															bundle.putString("param1", innerView.toString());
															hlevel= "REGIONS";
															bundle.putString("ent_filt", ent_filt);
															bundle.putString("hlevel",hlevel);
															bundle.putString("entImg", entImg);
															bundle.putInt("entid", ent_id);
															siteidclicked = innerView.findViewById(R.id.reglist1rowevent);
															int regionid = Integer.parseInt(((TextView)siteidclicked).getText().toString());  
															bundle.putInt("regid", regionid);
															hlevelId = String.valueOf(regionid);
															bundle.putString("hlevelId", hlevelId);
															bundle.putString("cincititle", pagetitle);
															View siteidclicked1 = innerView.findViewById(R.id.reglist2rowevent);
															String reg_desc = ((TextView)siteidclicked1).getText().toString();
															bundle.putString("regdesc", reg_desc);
															
															Intent eventsIntent = new Intent(getApplicationContext(),ParksListActivity.class);
															eventsIntent.putExtras(bundle);
															startActivityForResult(eventsIntent, 0);
														}
									}
									
							}catch(Exception e){
								e.printStackTrace();
							}
								
					}catch(Exception e){
					e.printStackTrace();
					}
					}
			});
		
			// The attractions section is styled, titled and listed only when the load returned at
			// least one attraction. Otherwise the region list's height is set to the display
			// height less 100 pixels, for example 700 on an 800-pixel display.
			if(specialAttractionsList.size()!=0){
				RelativeLayout rl = (RelativeLayout)findViewById(R.id.spclattrclayout);
				TextView line = (TextView) findViewById(R.id.specialattrlistline);
				rl.setBackgroundResource(R.drawable.navigation_bg);
				line.setBackgroundResource(R.drawable.park_line_long);
				spattarctionview.setText("Special Attractions");
				specialAttractionLV = (ListView)findViewById(R.id.specialattrlist);
				specialAttractionLV.setAdapter(new SpecialAttractionsListAdapter(CincinatiParksActivity.this));

				// An attraction tap records the attraction count in spec_att_count and resets
				// highlights in both lists. It then opens a screen by the row's stored level,
				// compared in any case: SITES opens the location description and AREAS the site
				// list, both using the row's id for several keys. Any other level opens nothing.
				specialAttractionLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
											try{
												innerView = view;
												count = parent.getCount();
												spec_att_count = parent.getCount();
												ListView lv = (ListView)findViewById(R.id.citylistt);
												try{
													for (int i = 0; i < parent.getCount(); i++) {
														parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT); 		
													}
													if(count!=0){
														for(int i=0;i<count;i++){
															lv.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
														}
														
													}
												}catch(Exception e){
													e.printStackTrace();
												}
												
													try{
														if(!innerView.equals(null)){
															TextView attractionname = (TextView)innerView.findViewById(R.id.spclaccnsnames);
															TextView attractionid = (TextView)innerView.findViewById(R.id.spclaccnsnameids);
															TextView attractionlevel = (TextView)innerView.findViewById(R.id.spclaccnsnamelevel);
																
															String lvl = attractionlevel.getText().toString();
															if(lvl.equalsIgnoreCase("SITES")){
																Intent i = new Intent(getApplicationContext(),LocationDescriptionActivity.class);
																Bundle b = new Bundle();
																b.putInt("eventid",Integer.parseInt(attractionid.getText().toString()));
																b.putString("entImg",entImg);
																b.putInt("entid",Integer.parseInt(attractionid.getText().toString()));
																b.putInt("areaid", Integer.parseInt(attractionid.getText().toString()));
																b.putString("hlevel", "SITES");
																b.putString("hlevelId",attractionid.getText().toString());
																b.putString("sitnm", attractionname.getText().toString());
																i.putExtras(b);
																startActivityForResult(i, 0);
															}else if(lvl.equalsIgnoreCase("AREAS")){
																	Intent i = new Intent(getApplicationContext(),ListOfSitesActivity.class);
																	Bundle b = new Bundle();
																	b.putInt("entid",Integer.parseInt(attractionid.getText().toString()));
																	b.putString("hlevelId",attractionid.getText().toString());
																	b.putString("entImg",entImg);
																	b.putString("pagetitle",attractionname.getText().toString());
																	b.putString("ent_filt", "NOFILT");
																	b.putString("hlevel", "SITES");
																	b.putInt("areaid",Integer.parseInt(attractionid.getText().toString()));
																	b.putString("areadesc", attractionname.getText().toString());
																	i.putExtras(b);
																	startActivityForResult(i, 0);
															} 
														}
													}catch(Exception e){
														e.printStackTrace();
													}
											}catch(Exception e){
												e.printStackTrace();
											}
									}
								});
				}else{
					LinearLayout rl = (LinearLayout)findViewById(R.id.reglistlayout);
					rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getWindowManager().getDefaultDisplay().getHeight()-100));
				}
					// The window title is set to the same text as the custom title bar.
					setTitle(title.getText());		
		}
	}
}
