/*
 * Shows a list of sites fetched from a SOAP web service and lets the user open one, or jump to
 * other screens through a custom menu. onCreate reads the navigation context from the intent
 * extras, sets the title bar and logo, then starts sitesRefresher with the filter mode. The task's
 * doInBackground chooses one of three SOAP requests and fills listofSitesdata. Its onPostExecute
 * then copies each site's name, id and image bytes into three parallel lists that CustomAdapter
 * reads by position. The custom menu and the row click handler are set up only after a load
 * completes, and every navigation sends a Bundle built from the same fields.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetec.jaxws.SitesData;
import com.thoughtworks.xstream.XStream;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListOfSitesActivity extends Activity implements CustomMenu.OnMenuItemSelectedListener,Serializable
{
	/**
	 * When present, this replaces pagetitle in the header and in every later bundle.
	 */
	private String areadesc;
	private int regionid;
	private int area_id;
	/**
	 * Copies of the incoming hlevel and hlevelId. They are kept because hlevelId is overwritten
	 * after each load and on each row click. The map, calendar and more targets send these copies.
	 */
	private String hlevel_const;
	private String hlevelId_const;
	private String LIST_OF_SITES="listofSites";
	
	/**
	 * Filter mode handed to the loader. It keeps BEFOREFILTER only when the intent has no extras.
	 */
	private String ent_filt="BEFOREFILTER";
	private static final String NAMESPACE = "http://belvetec.com/";
 	private static final String METHOD_NAME1 ="filterlist";
	private static final String METHOD_NAME2 ="allregpagetitle";
	private static final String METHOD_NAME3 ="filterlistatSites";
	private static final String SOAP_ACTION = "MapAppWebServices";
	private String cincititle;
	private int ent_id;  
	/**
	 * Base64 enterprise image. It is decoded once into bmp for the logo and forwarded as text in
	 * every outgoing bundle.
	 */
	private String entImg = null;
	private String hlevel;
	private String hlevelId;
	private ListView lv1;
	private String navigationpathinListofSites=null;
	/**
	 * Backing array for CustomAdapter, sized to the loaded sites. Its length sets the row count.
	 */
	private String[] lv1arr;      
	private Bitmap bmp;
	private CustomMenu mMenu;
	private sitesRefresher loader;
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;
	public TextView errormsg;
	public TextView title;
	public TextView titlee;
	/**
	 * Property count of the last SOAP response, or 0 if no call got that far. Zero makes
	 * onPostExecute show the no-sites message.
	 */
	private int prop=0;
	/**
	 * These three lists are parallel: index k in each refers to the same site. An image entry is
	 * null when its Base64 text could not be decoded.
	 */
	private ArrayList<byte[]> listimg=new ArrayList<byte[]>();
	private ArrayList<String> listsitename=new ArrayList<String>();
	private ArrayList<String> listsiteids=new ArrayList<String>();
	private ArrayList<SitesData> listofSitesdata=new ArrayList<SitesData>();
	/**
	 * Set to the same object as listofSitesdata at the end of doInBackground.
	 */
	private ArrayList<SitesData> loadedsites=new ArrayList<SitesData>();
	private Configurl configurl=new Configurl();
	/**
	 * These configuration values are read once, when the activity object is constructed. menu_item
	 * is the caption of the third menu item and is compared against areas and sites in
	 * openlistofparks.
	 */
	int enterprise_id=configurl.getEnterprise_id();
	String menu_item=configurl.getMenu_item3();
	String areas=configurl.getAreas();
	String sites=configurl.getSites();
	public TextView title2;
	private String pagetitle;
	String serviceUrl=configurl.getUrl();
	private final String URL =serviceUrl;
	private String ent_type;
	private String enteprisename;
	/**
	 * Filter ids sent as XML by the AFTERFILTER and MYNA requests.
	 */
	private ArrayList<Integer> selectedfilterids=new ArrayList<Integer>();
 	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 
		// A custom title must be requested before setContentView, and its layout can be set only
		// afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		
		setContentView(R.layout.list);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.navigation);
			
	 
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			entImg = extras.getString("entImg");
			hlevel = extras.getString("hlevel");
			// Saved before hlevel can change.
			hlevel_const=hlevel;
			hlevelId = extras.getString("hlevelId");
			hlevelId_const=hlevelId;
			ent_id=extras.getInt("entid");   
			pagetitle=extras.getString("pagetitle");
			ent_filt=extras.getString("ent_filt"); 
			cincititle=extras.getString("cincititle");  
			// The MYNA request sends ent_type as its arg1. Outside MYNA mode, ent_type stays null.
			if(ent_filt.equalsIgnoreCase("MYNA"))
			{
				ent_type="SITES"; 
			}
			try{
				// Bundle.getInt yields 0 for a missing key, so area_id and regionid fall back to
				// 0.
				area_id=extras.getInt("areaid");
				regionid=extras.getInt("regionid");
				System.out.println("regionid is"+regionid);
				areadesc=extras.getString("areadesc");
				selectedfilterids=extras.getIntegerArrayList("selectedfilterids");
		    	
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		 
		titlee=(TextView)findViewById(R.id.title);
		title2=(TextView)findViewById(R.id.title1);
		final ImageView iw=(ImageView)findViewById(R.id.navigationlogoid);
		try{
			// If entImg is missing or cannot be decoded, the exception is caught and bmp stays
			// null, leaving the logo empty.
			byte[] imgbytes = Base64.decode(entImg);
			bmp = BitmapFactory.decodeByteArray(imgbytes,0,imgbytes.length);
		}catch(Exception e){
			e.printStackTrace();
		}
		 
		
		
		try{
			// Example: pagetitle "Downtown" with sites "Sites" gives the header "Downtown/ Sites".
			// With areadesc "North Area" the header is "North Area/ Sites", and pagetitle also
			// becomes "North Area" for later bundles.
			if(areadesc==null)
			{
				String concatedpagetitle=pagetitle+"/ "+sites;
				titlee.setText(concatedpagetitle);
				
				iw.setImageBitmap(bmp);
			}
			else
			{
				String concatedpagetitle=areadesc+"/ "+sites;
				titlee.setText(concatedpagetitle);
				
				pagetitle=areadesc;
			}
			iw.setImageBitmap(bmp);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// With no extras ent_filt stays BEFOREFILTER, which the task loads unfiltered.
		loader = new sitesRefresher();
		loader.execute(ent_filt);
		 
		
	}

	@Override
	protected void onDestroy() {
		// A screen rotated or closed while loading dismisses its loading dialog here, so the dialog
		// does not leak with it and the later dismiss finds no detached window.
		loader.progress.dismiss();
		super.onDestroy();
	}
	/**
	 * mMenu is created only here, after a load has finished. Until then doMenu and the MENU key
	 * do nothing.
	 */
	public void customMenumethod() {
		
		try{	
			// A new CustomMenu is built on every completed load, so a reload replaces the previous
			// instance.
			mMenu = new CustomMenu(this, this, getLayoutInflater());
			
			// CONFIGURE THE CUSTOM MENU
			mMenu.setHideOnSelect(false);
			mMenu.setItemsPerLineInPortraitOrientation(5);
			mMenu.setItemsPerLineInLandscapeOrientation(8); 
			loadMenuItems();
			// IDENTIFY THE THE ANY OLD WIDGET IN WHOSE CONTEXT THE MENU WILL BE DISPLAYED
			final View anchor = findViewById(R.id.any_old_widget);
			// Shown right away, so the menu appears as soon as the list has loaded.
			mMenu.show(anchor);
			return;
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	/**
	 * Consumes the MENU key by returning true. Every other key, such as BACK, goes to the default
	 * Activity handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent evt)
	{
		boolean retval = false;

		// IDENTIFY THE MENU KEY
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// THE MENU IS TOGGLED INTERNALLY BY MY METHOD BELOW
			doMenu();
			retval = true;
		}
		else
			retval = super.onKeyDown(keyCode, evt);

		return retval;
	} 
	private void loadMenuItems()
	{
		 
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
		
		 
 
		
		// Items are set only while the menu is hidden. If setting them fails, the exception
		// message is shown in an alert instead of being printed.
		if (!mMenu.isShowing())
		{
			try{
				mMenu.setMenuItems(menuItems);  
			}catch(Exception e)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(ListOfSitesActivity.this);
	            alert.setTitle("Egads!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}
 	
	}
	
	private void doMenu() 
	{
		// DISPLAY THE MENU DYNAMICALLY RELATIVE TO ANY VIEW, ONCE A LOAD HAS BUILT IT
		if (mMenu != null)
		{
			mMenu.show(findViewById(R.id.any_old_widget));
		}
	}
	
	/**
	 * This is the callback that's fired upon a menu item press
	 */
	
	
	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) {
		 
		try{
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
		}catch(Exception e){
			
			e.printStackTrace();
		}
	 

	}
	
	private void opencalendar(String hlevel2, String hlevelId2) 
	{
		// A configuration value of "Yes", in any letter case, opens the monthly CalendarView. Any
		// other value opens WeeklyView with an identical bundle. Both reset ent_filt to
		// BEFOREFILTER instead of passing this screen's mode.
		if(configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes"))
		{
			try{
				Bundle b=new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const); 
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);    
				b.putInt("regionid", regionid);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt","BEFOREFILTER");
				Intent i=new Intent(ListOfSitesActivity.this,CalendarView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		else
		{
			try{
				Bundle b=new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const); 
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);    
				b.putInt("regionid", regionid);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt","BEFOREFILTER");
				Intent i=new Intent(ListOfSitesActivity.this,WeeklyView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}catch(Exception e){
				e.printStackTrace();
			}

		} 
		
		
	}
	private void openmapactvity(String hlevel2, String hlevelId2) 
	{
		try{
			
			Bundle b=new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			// The region is sent twice: as an int under regionid1 and as a String under regionid.
			// The area id is also sent as a String.
			b.putInt("regionid1", regionid);
			b.putString("entImg", entImg);   
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt","BEFOREFILTER");
			b.putString("from", "allparksmenu");
			b.putString("regionid", String.valueOf(regionid));
			b.putString("areaid", String.valueOf(area_id));
			Intent i=new Intent(ListOfSitesActivity.this,CincinnatiActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void openlistofparks(String hlevel2, String hlevelId2)
	{
		try
		{
			// This SOAP call runs synchronously inside the menu callback, before any navigation.
			// Any failure is caught and printed, and the screen stays as it is.
			SoapObject request = new SoapObject(	NAMESPACE, METHOD_NAME2);    
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(	SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);

			SoapObject response = (SoapObject) envelope.bodyIn;
			// The response's first property is forwarded as regdesc.
			String reg_desc = response.getPropertyAsString(0);
		 
			
			    // Navigation happens only when menu_item equals the configured areas text,
			    // ignoring case.
			    if(menu_item.equalsIgnoreCase(areas))
			    {
			    	Bundle bundle=new Bundle();
					// The parks list is opened in SHIVA mode at the top REGIONS level with id 0.
					bundle.putString("ent_filt", "SHIVA");
					bundle.putString("hlevel", "REGIONS");          
					bundle.putInt("regid", 0);
					bundle.putString("entImg",entImg );
					bundle.putInt("entid", ent_id);     
					bundle.putString("hlevelId", String.valueOf(0));
					bundle.putString("regdesc", reg_desc);
					Intent eventsIntent = new Intent(getApplicationContext(),ParksListActivity.class);
					  
					eventsIntent.putExtras(bundle);
					startActivityForResult(eventsIntent, 0);
			       
			    }
			    else
			   if(menu_item.equalsIgnoreCase(sites))
			    {
			    	
			    } 
		  
		}catch(Exception e){
			e.printStackTrace();
		}


	}


	public void quitprogram()
	{
		try
		{


			
			Bundle bundle=new Bundle();
			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm",enteprisename);
			bundle.putInt("entid", ent_id);
			bundle.putString("entImg", entImg);
			Intent i=new Intent(getApplicationContext(),WelcomeActivity.class);
			i.putExtras(bundle); 
			// Uses plain startActivity with no flags, so this screen stays in the back stack below
			// WelcomeActivity.
			startActivity(i);  
			this.closeContextMenu();    
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	private void openmore(String hlevel2, String hlevelId2) {
		try{
			Bundle b=new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const); 
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);    
			b.putString("pagetitle", pagetitle);
			// Unlike the calendar and map targets, this forwards the current filter mode.
			b.putString("ent_filt", ent_filt);
			Intent i=new Intent(ListOfSitesActivity.this,MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * The superclass uses lv1arr only for its count. getView reads the three parallel lists by
	 * position, which stay valid because onPostExecute fills all of them in the same loop.
	 */
	class CustomAdapter extends ArrayAdapter {
		Activity context; 
	    String[] eventtypename;
		CustomAdapter(Activity context) {
			super(context, R.layout.listrow, lv1arr);
			this.context = context;
		}	
	public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and only new ones are inflated.
			View row = convertView;    
			if (row == null) {
				LayoutInflater inflater = context.getLayoutInflater(); 
				row = inflater.inflate(R.layout.listrow, null);
			} 
			ImageView iw=(ImageView)row.findViewById(R.id.list1rowimg);
			Bitmap bmp1 = null;
			try{
				// A null image entry makes decodeByteArray throw. The exception is caught, and
				// bmp1 stays null, so the row shows no image.
				byte[] imgbytes = listimg.get(position);
				bmp1=BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
			}catch(Exception e){e.printStackTrace();}
			iw.setImageBitmap(bmp1);
			TextView tv=(TextView)row.findViewById(R.id.list1rowtext);
			
			
			
			
			
			tv.setText(listsitename.get(position));
			
			TextView selectedid=(TextView)row.findViewById(R.id.list1rowevent);
			
			// The site id is stored in the row itself. The click handler reads it back from this
			// view.
			selectedid.setText( listsiteids.get(position) );			
			
			return row;
		} 
	}
	
	 private class sitesRefresher extends AsyncTask<String, Void, ArrayList<SitesData>> 
	 {
		 /**
		  * Created with the task, so each load has its own dialog, which onDestroy also dismisses.
		  */
		 ProgressDialog progress = new ProgressDialog(ListOfSitesActivity.this);         
			@Override
			protected void onPreExecute() {  
				// Shown on the UI thread before the background request starts.
				progress.setMessage("Loading...");
				 progress.show();    
				 
			}
		        
		@Override
		protected ArrayList<SitesData> doInBackground(String... params) 
		{
			
			
			
			// params[0] selects the request. AFTERFILTER sends the chosen filters with hlevel and
			// hlevelId. MYNA sends filters with area, type, enterprise and region. Any other value
			// ("SHIVA", "NOFILT", ...) sends no filters.
			if(params[0].equalsIgnoreCase("AFTERFILTER"))
			{
				 
					ArrayList<FilterImageID> fltnames=new ArrayList<FilterImageID>();
					for(Integer ftnm:selectedfilterids)
					{
						FilterImageID ftn=new FilterImageID();
					 
					 	ftn.setFilterImageId(ftnm);
					 	
					 	fltnames.add(ftn);
					}
					try {
						// The aliases set the element names XStream uses when it turns the
						// selected ids into the XML sent as arg2.
						XStream xstream = new XStream();
						xstream.alias("filtername", FilterImageID.class);
						xstream.alias("filternames", FilterImageIDList.class);
						xstream.addImplicitCollection(FilterNamesList.class, "list");		 
						FilterImageIDList list = new FilterImageIDList();
						for(Integer ftnm:selectedfilterids)
						{ FilterImageID ft=new FilterImageID();
							ft.setFilterImageId(ftnm);
							list.add(ft); 
						}
						
						String xml = xstream.toXML(list);
						
						// Filtered request: arg0 is hlevelId, arg1 is hlevel, and arg2 is the
						// filter XML.
						SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
						request.addProperty("arg0",String.valueOf(hlevelId));  
				 		request.addProperty("arg2",xml);
				 		request.addProperty("arg1",hlevel);  
				 	 
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
						
						envelope.setOutputSoapObject(request);
						HttpTransportSE httpTransport = new HttpTransportSE(URL);
						httpTransport.debug = true;
						httpTransport.call(SOAP_ACTION, envelope);
					 	 SoapObject result1 =(SoapObject)envelope.bodyIn;
						// Emptied first so a repeated load replaces the results rather than
						// appending to them.
						listofSitesdata.clear();
						// prop takes the full count before parsing. If an entry fails, the entries
						// before it are kept and prop still holds the full count.
						prop=result1.getPropertyCount();
						
						for(int rr=0;rr<result1.getPropertyCount();rr++)
						{
							SoapObject sopojoSoap =(SoapObject)result1.getProperty(rr);
							SitesData sopojo = new SitesData();
							// A siteId that is not numeric makes parseInt throw. The outer catch
							// then skips all the remaining entries.
							sopojo.setSiteId(Integer.parseInt(sopojoSoap.getProperty("siteId").toString()));
							sopojo.setSiteName(sopojoSoap.getProperty("siteName").toString());
							try{
								// siteImage is optional. When it is missing, the exception is
								// ignored and the site keeps no image.
								sopojo.setSiteImage(sopojoSoap.getProperty("siteImage").toString());
							}catch(Exception e){}
							listofSitesdata.add(sopojo);
						}
						
					
					} catch (Exception e) {
						e.printStackTrace();
					}


				  
			}
			else if(!params[0].equalsIgnoreCase("MYNA"))
			{
				try{
					// Unfiltered request: arg0 is hlevel, arg1 is hlevelId, arg2 is the enterprise
					// id and arg3 is the region id, all sent as strings.
					SoapObject request = new SoapObject(	NAMESPACE,LIST_OF_SITES);
			         
			        request.addProperty("arg0", hlevel); 
			 		request.addProperty("arg1", hlevelId); 
			 		request.addProperty("arg2", String.valueOf(enterprise_id));    
			 		request.addProperty("arg3", String.valueOf(regionid)); 
			 		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					 
					HttpTransportSE httpTransport = new HttpTransportSE(URL);
			 
					httpTransport.debug = true;
					httpTransport.call(SOAP_ACTION, envelope);
			 		SoapObject result =(SoapObject)envelope.bodyIn;
					listofSitesdata.clear();
					prop=result.getPropertyCount();
					for(int r=0;r<result.getPropertyCount();r++)
					{
						SoapObject pojoSoap =(SoapObject)result.getProperty(r);
						SitesData pojo = new SitesData();
							pojo.setSiteId(Integer.parseInt(pojoSoap.getProperty("siteId").toString()));
							pojo.setSiteName(pojoSoap.getProperty("siteName").toString());
							
							try
							{
								pojo.setSiteImage(pojoSoap.getProperty("siteImage").toString());
									
								
							}catch(Exception e){}
								listofSitesdata.add(pojo);
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
	 
			}
			else if(params[0].equalsIgnoreCase("MYNA"))
			{
				ArrayList<FilterImageID> fltnames=new ArrayList<FilterImageID>();
				for(Integer ftnm:selectedfilterids)
				{
					FilterImageID ftn=new FilterImageID();
				 
				 	ftn.setFilterImageId(ftnm);
				 	
				 	fltnames.add(ftn);
				}

				try {
					XStream xstream = new XStream();
					xstream.alias("filtername", FilterImageID.class);
					xstream.alias("filternames", FilterImageIDList.class);
					xstream.addImplicitCollection(FilterNamesList.class, "list");		 
					FilterImageIDList list = new FilterImageIDList();
					for(Integer ftnm:selectedfilterids)
					{ FilterImageID ft=new FilterImageID();
						ft.setFilterImageId(ftnm);
						list.add(ft); 
					}
					 
					String xml = xstream.toXML(list);
					
					
					// Area request: arg0 is the area id, arg1 is ent_type, arg2 is the filter XML,
					// arg3 is the enterprise id and arg4 is the region id.
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
					request.addProperty("arg0",String.valueOf(area_id));
			 		request.addProperty("arg2",xml);  
			 		request.addProperty("arg1",String.valueOf(ent_type));
			 			
			 		request.addProperty("arg3",String.valueOf(enterprise_id));
			 		request.addProperty("arg4",String.valueOf(regionid));
			 		System.out.println("regionid is"+regionid);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
					
					envelope.setOutputSoapObject(request);
					HttpTransportSE httpTransport = new HttpTransportSE(URL);
					httpTransport.debug = true;
					httpTransport.call(SOAP_ACTION, envelope);
				 	 SoapObject result1 =(SoapObject)envelope.bodyIn;
					
					// Unlike the other two branches, this one adds to listofSitesdata without
					// clearing it first.
					prop=result1.getPropertyCount();
					
					System.out.println("prop=result1.getPropertyCount();"+result1.getPropertyCount());
					for(int rr=0;rr<result1.getPropertyCount();rr++)
					{
						SoapObject sopojoSoap =(SoapObject)result1.getProperty(rr);
						SitesData sopojo = new SitesData();
						sopojo.setSiteId(Integer.parseInt(sopojoSoap.getProperty("siteId").toString()));
						sopojo.setSiteName(sopojoSoap.getProperty("siteName").toString());
						try{
							sopojo.setSiteImage(sopojoSoap.getProperty("siteImage").toString());
						}catch(Exception e){
							e.printStackTrace();
						}
						listofSitesdata.add(sopojo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
				// loadedsites becomes the same list object. onPostExecute reads it instead of its
				// parameter.
				loadedsites=listofSitesdata; 
				return listofSitesdata;
		}       
		 			
		@Override
		protected void onPostExecute(ArrayList<SitesData> hh1) 
		{
			 
			// Cleared so a reload rebuilds all three lists from scratch.
			listimg.clear();
			listsitename.clear();
			listsiteids.clear();
			
			try
			{
				lv1arr=new String[loadedsites.size()];  
			}catch(Exception e){e.printStackTrace();}
			for (int k=0;k<loadedsites.size();k++)
	      	{
				byte[] imgbytes=null;
				try
				{
					String stImg= loadedsites.get(k).getSiteImage();
					 // If the image text is missing or cannot be decoded, the exception is caught
					 // and a null entry keeps the lists aligned.
					 imgbytes = Base64.decode(stImg);
				}catch(Exception e){
					e.printStackTrace();
				}
	      		listimg.add(imgbytes);
	      		String stNm=loadedsites.get(k).getSiteName();
	    
	      		System.out.println("stNmstNmstNmstNm"+stNm);
	      		
	      		listsitename.add(stNm);  
	      		lv1arr[k]=stNm;
	      		int stId=loadedsites.get(k).getSiteId();
	      		listsiteids.add(String.valueOf(stId));
	      	}
			
			// Dismissed before the menu is built and shown, so the dialog does not cover it.
			progress.dismiss();
			
			customMenumethod();
			// Example: a response with no properties leaves prop at 0, and the message reads
			// "Sorry, No Sites Available" when sites is "Sites".
			if(prop==0)
			{
				errormsg=(TextView)findViewById(R.id.msgnositedatadesplay);
				errormsg.setText("Sorry, No "+sites+" Available");
			}
			title2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(getApplicationContext(),AboutActivity.class);
					startActivity(i); 
				}
			});
		
			
			 
			lv1=(ListView)findViewById(R.id.ListView01);
			title=(TextView)findViewById(R.id.title);
			// After each load, hlevelId is replaced by the area id. A row click replaces it again
			// with the site id.
			hlevelId=String.valueOf(area_id);
			// A new adapter is attached on every load, built from the freshly filled lists.
			lv1.setAdapter(new CustomAdapter(ListOfSitesActivity.this));	
			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 
					try{
					// Clears the background colour of the rows. Any failure is printed, and the
					// click still goes ahead.
					for(int i=0;i<parent.getCount();i++)
                    {
                        parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
					}catch(Exception e){
						e.printStackTrace();
					}
					TextView sitenameclicked=(TextView)view.findViewById(R.id.list1rowtext);
					
					Bundle bundle=new Bundle();
					TextView siteidclicked=(TextView)view.findViewById(R.id.list1rowevent);
					// The site id is parsed back from the row's text. It is sent both as eventid
					// and as hlevelId.
					int siteid=Integer.parseInt(siteidclicked.getText().toString());
					bundle.putInt("eventid", siteid);
					hlevelId=String.valueOf(siteid);
					
					bundle.putString("sitnm", sitenameclicked.getText().toString());
					bundle.putString("navigationpath", navigationpathinListofSites);
					bundle.putString("entImg", entImg); 
					bundle.putInt("entid", ent_id);
					bundle.putInt("areaid", area_id); 
					bundle.putString("hlevel", hlevel);
					bundle.putString("hlevelId", hlevelId);		
					// pagetitle, which may have been replaced by areadesc in onCreate, is
					// forwarded as sitetitle.
					bundle.putString("sitetitle", pagetitle);
					bundle.putString("cincititle", cincititle);

					
					Intent eventsIntent = new Intent(getApplicationContext(),LocationDescriptionActivity.class);
					eventsIntent.putExtras(bundle);          
					startActivityForResult(eventsIntent, 0); 
				}
			});   
			 
		} 
		
	} 
}
