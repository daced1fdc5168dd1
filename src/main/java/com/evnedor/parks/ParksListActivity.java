/*
 * Shows the areas of one region as a tappable list, loaded from a SOAP web service, and routes a
 * tapped area to a description, site-list or filter screen. onCreate reads the launching extras,
 * sets the title bar and logo, hides the list layout and starts the parksListrefresher task. The
 * task's background step fills four parallel per-area lists, indexed by list position, from either
 * the "areasdata" or the "filterlist" call. Its post-execute step shows the layout, builds the
 * custom menu and wires the filter button and row taps. Menu items open home, map, list, calendar
 * or more screens, and each carries the region context along in intent extras.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetec.jaxws.AreasListActivity;
import com.thoughtworks.xstream.XStream;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity listens for clicks on its own views and receives CustomMenu selections through
 * MenuItemSelectedEvent. It starts every other screen with startActivityForResult and request code
 * 0.
 */
public class ParksListActivity extends Activity implements OnClickListener,CustomMenu.OnMenuItemSelectedListener {
	/**
	 * Region id from the "regid" extra. It is sent as arg0 of the areasdata call, and on the
	 * non-MYNA path it becomes hlevelId.
	 */
	private int reg_id=0;
	private String reg_desc = null;
    private String entImg = null;
    private int ent_id=0;
    /**
     * hlevel and hlevelId are the current level and id. Row taps and menu handlers overwrite them,
     * so after a tap they hold the tapped area's id.
     */
    private String hlevel=null;
    private String hlevelId=null;
    /**
     * Copies of hlevel and hlevelId taken at load time. The calendar, map, more and filter-button
     * paths read these so that they keep the region context even after a row tap has changed
     * hlevelId.
     */
    private String hlevel_const;
    private String hlevelId_const;
	private String pagetitle=null;
	private String cincititle=null;
	private String ent_filt=null;
	private String enteprisename;
	View innerView;
	private int regionid;
	public TextView errormsg;
	private ListView Parkslist;
	/**
	 * One entry per property of the SOAP response, in response order. It is appended to and never
	 * cleared here.
	 */
	private ArrayList<AreasListActivity> areaListdata = new ArrayList<AreasListActivity>();
	/**
	 * listareaname, listareaids and listimg are filled in the same loop, one entry per area, so
	 * index k of each refers to the same area. CustomAdapter.getView reads all three by list
	 * position.
	 */
	private ArrayList<String> listareaname=new ArrayList<String>();
	private ArrayList<String> listareaids=new ArrayList<String>();
	// Empty until the areas load, so a failed load lists no areas.
	private String[] lv1arr = {};
	public ImageView image;
	public TextView titlee,title2,navigationbar;
	public Button filterparks,filterparksgray;
	private CustomMenu mMenu;
	private parksListrefresher loader;
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;
	/**
	 * Decoded icon bytes per area, at the same index as the names and ids. An entry is null when
	 * the icon was missing or failed to decode.
	 */
	private ArrayList<byte[]> listimg=new ArrayList<byte[]>();
	/**
	 * Instance field initializers run in declaration order before onCreate, so every config value
	 * below is read once from this Configurl.
	 */
	Configurl configurl = new Configurl();
	int enterprise_id=configurl.getEnterprise_id();
	String sites=configurl.getSites();
	String areas=configurl.getAreas();
	String menu_item=configurl.getMenu_item3();
	String serviceUrl=configurl.getUrl();
	/**
	 * Valid only because serviceUrl is declared, and therefore initialized, above this line.
	 */
	private final String URL = serviceUrl;
	private Bitmap ent_logo;
	/**
	 * Property count of the last load response. onPostExecute uses it to choose between the
	 * no-areas message, the gray filter button and the active filter button.
	 */
	private int prop=0;
	/**
	 * Set only on the MYNA path and sent as arg0 of the filterlist call. On other paths it keeps
	 * its default 0.
	 */
	int regid;

	//webservice
	private static final String SOAP_ACTION = "MapAppWebServices";
	/**
	 * The SOAP method names are each paired with NAMESPACE in a SoapObject. Every call is sent
	 * with the single SOAP_ACTION.
	 */
	private static final String METHOD_NAME = "areasdata";
	private static final String NAMESPACE = "http://mapservices.example/";
	private static final String METHOD_NAME1 = "filterlist";
	private static final String METHOD_NAME2 = "sitesdata";
	private static final String METHOD_NAME3 = "allregpagetitle";
	/**
	 * Filter ids from the "selectedfilterids" extra. On the MYNA path they are serialized into the
	 * XML sent as arg2.
	 */
	private ArrayList<Integer> selectedfilterids=new ArrayList<Integer>();
	private String ent_type;
	/**
	 * Region id used by openmapactvity. It equals reg_id, or regid on the MYNA path.
	 */
	private int id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, otherwise Android throws. The
		// custom title layout itself is set further down.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.parkslist);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			
			
			this.reg_id = extras.getInt("regid"); 
			// Kept separately from reg_id. The area-tap handlers pass it on as "regionid" and test
			// it against 0 to choose the page name.
			this.regionid=reg_id;
			this.reg_desc = extras.getString("regdesc");
            this.entImg=extras.getString("entImg");
            this.ent_id=extras.getInt("entid");
            this.hlevel=extras.getString("hlevel");
            hlevel_const=hlevel;
            this.hlevelId=extras.getString("hlevelId");
            hlevelId_const=hlevelId;
            this.pagetitle = extras.getString("pagetitle");
            this.cincititle=extras.getString("cincititle");
            this.ent_filt=extras.getString("ent_filt");
            // With no extras every field stays at its default, and ent_filt stays null for the
            // check below.
            id=reg_id;
            
		}
		// ent_filt picks the load path. "MYNA" re-reads the extras, including regid and
		// selectedfilterids, for the filtered request. Any other word ("SHIVA", "NOFILT", ...)
		// loads every area of reg_id. The launching intent must carry ent_filt.
		if(ent_filt.equalsIgnoreCase("MYNA")){
			// Reads the same extras again. Only regid and selectedfilterids are new compared with
			// the block above.
			Bundle bundle = this.getIntent().getExtras();
			ent_type="AREAS";
			if(bundle != null){
				reg_id = bundle.getInt("regid"); 
				reg_desc = bundle.getString("regdesc");
				entImg = bundle.getString("entImg");
				ent_id=bundle.getInt("entid");
				hlevel=bundle.getString("hlevel");
				hlevel_const=hlevel;
				hlevelId=bundle.getString("hlevelId");
				hlevelId_const=hlevelId;
				pagetitle = bundle.getString("pagetitle");
				ent_filt=bundle.getString("ent_filt");
				regid=bundle.getInt("regid");
				id=regid;
				// The list arrives as a whole from the extras. If the extra is absent the field is
				// set to null.
				selectedfilterids=bundle.getIntegerArrayList("selectedfilterids");	
			}
		}
		
		// The list layout stays hidden behind the loading dialog until onPostExecute makes it
		// visible.
		RelativeLayout parklayout=(RelativeLayout)findViewById(R.id.parkslistlayout);
		parklayout.setVisibility(View.INVISIBLE);
		// Must follow setContentView so the navigation layout fills the custom title requested
		// earlier. Only after this can title, title1 and navigationlogoid be found.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.navigation);
		titlee=(TextView)findViewById(R.id.title);
		title2=(TextView)findViewById(R.id.title1);
		ImageView iw=(ImageView)findViewById(R.id.navigationlogoid);
		// The "entImg" extra is a Base64 logo. If it is missing or undecodable, the exception is
		// printed, ent_logo stays null and the title bar shows no logo.
		try {
			byte[] imgbytes=null;
			imgbytes = Base64.decode(entImg);
		ent_logo = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		 
		// Title is "<page>/ <areas label>". For example, reg_desc "North" with areas "Areas" gives
		// "North/ Areas". When reg_desc is present it also replaces pagetitle, so later intents
		// carry the region description as their page title.
		if(reg_desc==null){
		String concatedpagetitle=pagetitle+"/ "+areas;
		titlee.setText(concatedpagetitle);
		}
		else{
		String concatedpagetitle=reg_desc+"/ "+areas;
		titlee.setText(concatedpagetitle);
		pagetitle=reg_desc;
		}
		
	
		iw.setImageBitmap(ent_logo);
		
		
		// The task is executed once per activity. Its fields feed onPostExecute and the adapter.
		loader = new parksListrefresher();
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
	 * Loads the area list off the main thread. It runs onPreExecute, then doInBackground, then
	 * onPostExecute, and the dialog is shared between the first and last of these.
	 */
	private class parksListrefresher extends AsyncTask<String, Void, Void> {
		/**
		 * Built when the task is constructed, shown in onPreExecute and dismissed in
		 * onPostExecute, or in onDestroy if the screen goes first.
		 */
		ProgressDialog progress= new ProgressDialog(ParksListActivity.this);
		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before doInBackground starts.
			progress.setMessage("Loading");
			progress.show();	
			}
	@Override
	protected Void doInBackground(String... params) {
		// Every ent_filt value other than MYNA (case-insensitive) takes this path and fixes the
		// level context to AREAS with the region id. For example, reg_id 12 gives hlevelId and
		// hlevelId_const "12".
		if(!ent_filt.equalsIgnoreCase("MYNA")){
			hlevel="AREAS";
			hlevel_const=hlevel;
			hlevelId=String.valueOf(reg_id);
			hlevelId_const=hlevelId;
			
			 
		
		try {
			//Add the property
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	        request.addProperty("arg0",String.valueOf(reg_id));
	        request.addProperty("arg1",String.valueOf(enterprise_id));
	     
	        
	        //Build the SOAP Envelope
	        
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
	        
	        envelope.setOutputSoapObject(request);
	       
	        //Create an HTTP Transport Object
	        
	        HttpTransportSE httpTransport = new HttpTransportSE(URL);
	        httpTransport.debug = true;
	        //Invocation network communication 
	        httpTransport.call(SOAP_ACTION, envelope);
	        // bodyIn is cast to SoapObject, and each property is read as one area record with
	        // areaId, areaName and areaIcon. If the call throws, the outer catch leaves prop at 0.
	        SoapObject result=(SoapObject)envelope.bodyIn;
	        // Stored before parsing, so prop counts response properties even if a later record
	        // fails to parse.
	        prop=result.getPropertyCount();
	        AreasListActivity pojo = null;
			for(int r=0;r<result.getPropertyCount();r++){
				
				SoapObject pojoSoap =(SoapObject)result.getProperty(r);
				pojo =new AreasListActivity();
				String areaid=pojoSoap.getProperty("areaId").toString();
				BigDecimal area_id = new BigDecimal(areaid);
        		pojo.setAreaId(area_id);
				pojo.setAreaName(pojoSoap.getProperty("areaName").toString());
				// A missing icon only skips setAreaIcon. The area is still added with a null icon.
				try {
					pojo.setAreaIcon(pojoSoap.getProperty("areaIcon").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				areaListdata.add(pojo);
				}
	      
		// Only the icon list is cleared. Names and ids are appended to.
		listimg.clear();
	    // Sized to the response count. It backs the adapter, so the list shows exactly this many
	    // rows.
	    lv1arr=new String[result.getPropertyCount()];
       
    	byte[] imgbytes=null;
		// Walks areaListdata in order, so index k lines up across lv1arr, listimg, listareaname
		// and listareaids.
		for(int k=0;k<areaListdata.size();k++)
			{
				// Reset per area, so a failed decode stores null rather than the previous area's
				// bytes and the lists stay aligned.
				imgbytes=null;
				try {
					 imgbytes = Base64.decode(areaListdata.get(k).getAreaIcon());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				listimg.add(imgbytes);
				String stNm=areaListdata.get(k).getAreaName();
				listareaname.add(stNm);
				 lv1arr[k]=stNm;
			
				BigDecimal stId=areaListdata.get(k).getAreaId();
				listareaids.add(String.valueOf(stId));
			}
			
		} catch (Exception e) {
			
			
			// Any network or parse failure ends here. The lists keep whatever was added before the
			// failure.
			e.printStackTrace();
		}
	
		}else if(ent_filt.equalsIgnoreCase("MYNA")){
			// Filtered load: the selected filter ids are wrapped as FilterImageID objects for the
			// XML request.
			ArrayList<FilterImageID> fltnames=new ArrayList<FilterImageID>();
   		 
			 for(Integer ftnm:selectedfilterids){
   				 FilterImageID ftn=new FilterImageID();
   				ftn.setFilterImageId(ftnm);
   				 fltnames.add(ftn);
   			 }
			 try{
		      	// XStream writes the list root as "filternames" and each element as "filtername",
		      	// each holding its filter image id.
		      	XStream xstream = new XStream();
		      	xstream.alias("filtername", FilterImageID.class);
		      	xstream.alias("filternames", FilterImageIDList.class);
		      	xstream.addImplicitCollection(FilterNamesList.class, "list");
		      		
		      	// Holds one FilterImageID per selected id, in selection order. It is serialized to
		      	// the XML string below.
		      	FilterImageIDList list =new FilterImageIDList();
		      	 
		      	for(Integer ftnm:selectedfilterids){
	   				 FilterImageID ft=new FilterImageID();
	   				ft.setFilterImageId(ftnm);
	   				 list.add(ft);
	   			 }
		      	
		      	//convert a Java object to XML
		      	String xml = xstream.toXML(list);
		    	ent_type="AREAS";
		        // filterlist takes the region id, the entity type "AREAS", the filter XML and the
		        // enterprise id as arg0 to arg3.
		        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
		        System.out.println("regid "+regid+"ent_type "+ent_type+" enterprise_id "+enterprise_id); 
		        request.addProperty("arg0",String.valueOf(regid));
		        request.addProperty("arg1",String.valueOf(ent_type));
		        request.addProperty("arg2",xml);
		        request.addProperty("arg3",String.valueOf(enterprise_id));
		        
		        //Build the SOAP Envelope
		        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
		        envelope.setOutputSoapObject(request);
		        //Create an HTTP Transport Object
		        
		        HttpTransportSE httpTransport = new HttpTransportSE(URL);
		        httpTransport.debug = true;
		        //Invocation network communication 
		        httpTransport.call(SOAP_ACTION, envelope);
		        SoapObject result1=(SoapObject)envelope.bodyIn;
		        // As on the unfiltered path, prop is set before the records are parsed and drives
		        // the button and message state later.
		        prop=result1.getPropertyCount();
            	System.out.println("count of result"+prop+"result1.getPropertyCount();"+result1.getPropertyCount());
            	 
            	AreasListActivity sopojo = null;
            	
            	// Each property is an area record with the same fields as areasdata, parsed the
            	// same way.
            	for(int rr=0;rr<result1.getPropertyCount();rr++){
            		
            		SoapObject sopojoSoap =(SoapObject)result1.getProperty(rr);
            		sopojo =new AreasListActivity();
            		String areaid=sopojoSoap.getProperty("areaId").toString();
    				BigDecimal area_id = new BigDecimal(areaid);
            		sopojo.setAreaId(area_id);
        			sopojo.setAreaName(sopojoSoap.getProperty("areaName").toString());
        			try {
        				sopojo.setAreaIcon(sopojoSoap.getProperty("areaIcon").toString());
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        			
            		areaListdata.add(sopojo);
            	}//for loop ends
            	
            	listimg.clear();
        		
        		// Rebuilt at the response size, replacing the empty default array.
        		lv1arr=new String[result1.getPropertyCount()];
        		
        		for(int k=0;k<areaListdata.size();k++)
    			{
    				// Declared inside the loop, so each area starts from null and a failed decode
    				// adds null at its own index.
    				byte[] imgbytes = null;
    				try {
    					imgbytes = Base64.decode(areaListdata.get(k).getAreaIcon());
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				listimg.add(imgbytes);
    				
    				String stNm=areaListdata.get(k).getAreaName();
    				listareaname.add(stNm);
    				 lv1arr[k]=stNm;
    			
    				BigDecimal fstId=areaListdata.get(k).getAreaId();
    				listareaids.add(String.valueOf(fstId));
    		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
		return null;
	}
	  @Override 
		protected void onPostExecute(Void result) {
			  // onPostExecute runs on the UI thread, so the views are looked up and changed here.
			  image = (ImageView) findViewById(R.id.navigationlogoid);
				 Parkslist = (ListView) findViewById(R.id.parkslist);
					filterparksgray = (Button)findViewById(R.id.filterparksgray);
					filterparks = (Button)findViewById(R.id.filterparks);
					// Enabled before the count check. The check below then decides which of the
					// two filter buttons is visible.
					filterparks.setEnabled(true);
					// Tapping the second title text opens AboutActivity.
					title2.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent i=new Intent(getApplicationContext(), AboutActivity.class);
							startActivity(i);	
						}
						});
					// Reveals the layout that onCreate hid.
					RelativeLayout parklayout=(RelativeLayout)findViewById(R.id.parkslistlayout);
					parklayout.setVisibility(View.VISIBLE);
					// Dismissed before the menu is shown, so the menu is not drawn under the
					// loading dialog.
					progress.dismiss();
					// Builds and shows the custom menu as soon as loading ends.
					customMenumethod();
					// prop is the property count of the last SOAP response. It stays 0 when the
					// call throws before the count is read, or when the region has no areas; both
					// show the "no areas" message. For example, 1 area
					// shows only the gray filter button and 3 areas show the active one.
					if(prop==0){
						 System.out.println("enter prop==0 conditon");
						errormsg=(TextView)findViewById(R.id.msgnoareasdatadesplay);
						 errormsg.setText("Sorry, No "+areas+" Available");
						 filterparksgray.setVisibility(View.INVISIBLE);
						 filterparks.setVisibility(View.INVISIBLE);
					}
					if(prop==1){//enter only when 1 result
						 filterparksgray.setVisibility(View.VISIBLE);
						 filterparks.setVisibility(View.INVISIBLE);
					}
					else if(prop>1){//enter only when more than 1 result
						 filterparksgray.setVisibility(View.INVISIBLE);
						 filterparks.setVisibility(View.VISIBLE);
					}
					
					// Opens the filter screen at the AREAS level for this region. The region id is
					// parsed from hlevelId_const, so that string must hold an integer or the tap
					// throws NumberFormatException.
					filterparks.setOnClickListener(new OnClickListener(){
							
						public void onClick(View v) {
							Bundle b=new Bundle();
							Intent eventsIntent = new Intent(getApplicationContext(),FilterListActivityMain.class);
							 hlevel="AREAS";
							b.putString("hlevel", hlevel);
							b.putInt("entid", ent_id);
							b.putString("ent_filt", ent_filt);
							b.putString("entImg", entImg);
				    		b.putString("regdesc", pagetitle);
				    		b.putString("pagetitle", pagetitle);
							// On the non-MYNA path hlevelId_const is reg_id as text. For example,
							// "12" is sent back as regid 12.
							b.putInt("regid", Integer.parseInt(hlevelId_const));
							b.putString("hlevelId", hlevelId_const);
							eventsIntent.putExtras(b);
							startActivityForResult(eventsIntent, 0);				
						}
						});
					
		         // The adapter takes its row count from lv1arr, so an empty load gives an empty
		         // list.
		         Parkslist.setAdapter(new CustomAdapter(ParksListActivity.this));
			      // Each tap reads the area name and id back from the row's text views,
			      // list1rowtext and list1rowevent, rather than from the lists.
			      Parkslist.setOnItemClickListener(new OnItemClickListener(){
			    		public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
			    		
			    			// Kept in a field so the dialog button handlers, which run later, can
			    			// still read the tapped row's views.
			    			innerView=view;
			    			
			    			try {
			    				System.out.println("parent count"+parent.getCount());
		    					// Clears row highlights before handling the new tap. Any failure
		    					// in the loop is printed and the tap carries on.
		    					for(int i=0;i<parent.getCount();i++){
		    						System.out.println("enter parent loop");
		    						 View c = parent.getChildAt(i);
			                            c.setBackgroundColor(Color.TRANSPARENT);
		    					}
		    					}catch(Exception e){
		    						e.printStackTrace();
		    					}
			    	// The config flag chooses the path. "No" (case-insensitive) opens the
			    	// description screen directly. Any other value first asks the service for the
			    	// area's sites and then decides which dialog to show.
			    	if (configurl.getParks_desc_popup().equalsIgnoreCase("No")) {
			    		try {	
			    			
			    			Bundle bundle = new Bundle(); 
			    			// The row's displayed name becomes both param1 and the next screen's
			    			// page title.
			    			TextView tv = (TextView)innerView.findViewById(R.id.list1rowtext);
							String name = tv.getText().toString();
			    			String parName = name;
			    			bundle.putString("param1", parName);
			    			ent_filt="SHIVA";
			    			bundle.putString("ent_filt", ent_filt);
			    			hlevel="AREAS";
			    			bundle.putString("hlevel",hlevel);
			    			bundle.putString("entImg", entImg);
			    			bundle.putInt("entid", ent_id);
			    			
			    			// list1rowevent holds the area id text set by getView, so parseInt
			    			// recovers the numeric id.
			    			View siteidclicked=(TextView)innerView.findViewById(R.id.list1rowevent);
			    			// For example, a row showing id text "45" sends areaid 45 and hlevelId
			    			// "45".
			    			int areaid=Integer.parseInt(((TextView)siteidclicked).getText().toString());
			    			bundle.putInt("areaid", areaid);
			    			hlevelId=String.valueOf(areaid);
							bundle.putString("hlevelId", hlevelId);		
			    			bundle.putString("cincititle", cincititle);
				    		bundle.putString("areatitle", pagetitle);
				    		bundle.putString("areadesc", parName);
				    		bundle.putString("pagetitle", parName);
				    		bundle.putInt("regionid", regionid);
			    			Intent eventsIntent = new Intent(getApplicationContext(),ParksDescActivity.class);
							eventsIntent.putExtras(bundle);
							startActivityForResult(eventsIntent, 0);				
			    		}catch(Exception e){
			    			e.printStackTrace();
			    		}
			    	} else {
			    		try { 
			    			hlevel="AREAS";
			    			View siteidclicked=(TextView)innerView.findViewById(R.id.list1rowevent);
			    			int areaid=Integer.parseInt(((TextView)siteidclicked).getText().toString());
			    			hlevelId=String.valueOf(areaid);
			    			 // sitesdata takes the level and the area id. Its property count tells
			    			 // whether the area has sites.
			    			 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
						        request.addProperty("arg0",hlevel);
						        request.addProperty("arg1",hlevelId);
						        //Build the SOAP Envelope
						        
						        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
						        
						        envelope.setOutputSoapObject(request);
						       
						        //Create an HTTP Transport Object
						        
						        HttpTransportSE httpTransport = new HttpTransportSE(URL);
						        httpTransport.debug = true;
						        //Invocation network communication 
						        httpTransport.call(SOAP_ACTION, envelope);
						        // Received on the UI thread, because this handler runs in the
						        // click listener.
						        SoapObject result = (SoapObject) envelope.bodyIn;
						        System.out.println("getproperty count"+result.getPropertyCount());
			    			   // The row with id 274 gets a separate dialog, custom_dialog2, whose
			    			   // choices both use area id 0 and region-wide names, whatever the
			    			   // site count.
			    			   if(areaid==274){
				    				
				    			
				    			// Created from the list's context, so it is shown over this
				    			// activity.
				    			Dialog dialogbx=new Dialog(Parkslist.getContext());
								dialogbx.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialogbx.setContentView(R.layout.custom_dialog2);
								Button button=(Button)dialogbx.findViewById(R.id.cancel);
								// Cancel only closes the dialog.
								button.setOnClickListener(new OnClickListener(){
									
									public void onClick(View v) {
										v.setBackgroundColor(Color.TRANSPARENT);
										dialogbx.cancel();
									}
									});
								Button button1=(Button)dialogbx.findViewById(R.id.yes);
								// Yes opens the filter screen at the SITES level with areaid 0 and
								// hlevelId "0".
								button1.setOnClickListener(new OnClickListener(){
									
									public void onClick(View v) {
										dialogbx.cancel();
										Bundle b=new Bundle();
										Intent eventsIntent = new Intent(getApplicationContext(),FilterListActivityMain.class);
										 String name;
						    			 hlevel="SITES";
						    			 // With a region id, the page name is the region title.
						    			 // When the list was opened with regionid 0, the tapped
						    			 // row's name is used instead.
						    			 if(regionid!=0){
						    				 name = pagetitle;
						    			 }else{
						    				 TextView tv = (TextView)innerView.findViewById(R.id.list1rowtext);
												name = tv.getText().toString();
						    			 }
										
										String parName = name;
										b.putString("param1", parName);
										b.putString("pagetitle", parName);
										b.putString("hlevel", hlevel);
										b.putString("ent_filt", ent_filt);
										b.putInt("entid", ent_id);
										b.putString("entImg", entImg);
										b.putInt("regionid", regionid);
										b.putInt("areaid", 0);
										b.putString("hlevelId", "0");
										b.putString("cincititle", cincititle);
										eventsIntent.putExtras(b);
										startActivityForResult(eventsIntent, 0);				
									}
										
									});
								Button button2=(Button)dialogbx.findViewById(R.id.no);
								// No opens the site list with areaid 0, marked SHIVA so that it
								// loads unfiltered.
								button2.setOnClickListener(new OnClickListener(){
									
									public void onClick(View v) {
										dialogbx.cancel();
										Bundle bundle = new Bundle(); 
						    			
										 String name;
							    			 if(regionid!=0){
								    				 name = pagetitle;
								    			 }else{
										 TextView tv = (TextView)innerView.findViewById(R.id.list1rowtext);
										name = tv.getText().toString();
							    			 }
						    			String parName = name;
						    			bundle.putString("param1", parName);
						    			ent_filt="SHIVA";
						    			bundle.putString("ent_filt", ent_filt);
						    			hlevel="SITES";
						    			bundle.putString("hlevel",hlevel);
						    			bundle.putString("entImg", entImg);
						    			bundle.putInt("entid", ent_id);
						    			bundle.putString("cincititle", cincititle);
							    		bundle.putString("areatitle", pagetitle);
							    		bundle.putInt("regionid", regionid);
							    		bundle.putInt("areaid", 0);
						    			hlevelId=String.valueOf(0);
										bundle.putString("hlevelId", hlevelId);		
						    			
										bundle.putString("areadesc", parName);
						    			
						    			Intent eventsIntent = new Intent(getApplicationContext(),ListOfSitesActivity.class);
										eventsIntent.putExtras(bundle);
										startActivityForResult(eventsIntent, 0);				
						    			
									}
								
								});
								dialogbx.show();
			    			} else {
			    				
			    				// Areas with at least one site get the four-choice dialog. Areas
			    				// with none go straight to the description screen in the else
			    				// branch.
			    				if(result.getPropertyCount()!=0) {
			    			Dialog dialog = new Dialog(Parkslist.getContext());
							
						    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						    dialog.setContentView(R.layout.custom_dialog);  
						    Button button_desc=(Button)dialog.findViewById(R.id.Button_desc);
						    // The description choice closes the dialog and opens ParksDescActivity
						    // for the tapped area.
						    button_desc.setOnClickListener(new OnClickListener(){
						    	//desc
								public void onClick(View v) {
									dialog.cancel();
									Bundle bundle = new Bundle(); 
					    			
									TextView tv = (TextView)innerView.findViewById(R.id.list1rowtext);
									String name = tv.getText().toString();
					    			String parName = name;
					    			bundle.putString("param1", parName);
					    			ent_filt="SHIVA";
					    			bundle.putString("ent_filt", ent_filt);
					    			hlevel="AREAS";
					    			bundle.putString("hlevel",hlevel);
					    			bundle.putString("entImg", entImg);
					    			bundle.putInt("entid", ent_id);
					    			
					    			// The id is parsed again from the row inside the handler,
					    			// because the handler runs after the dialog is shown.
					    			View siteidclicked=(TextView)innerView.findViewById(R.id.list1rowevent);
					    			int areaid=Integer.parseInt(((TextView)siteidclicked).getText().toString());
					    			bundle.putInt("areaid", areaid);
					    			hlevelId=String.valueOf(areaid);
									bundle.putString("hlevelId", hlevelId);		
									bundle.putString("areadesc", parName);
									bundle.putString("pagetitle", parName);
					    			bundle.putString("cincititle", cincititle);
						    		bundle.putInt("regionid", regionid);
					    			Intent eventsIntent = new Intent(getApplicationContext(),ParksDescActivity.class);
					    			eventsIntent.putExtras(bundle);
									startActivityForResult(eventsIntent, 0);				
								}
								
								});
						    TextView text=(TextView)dialog.findViewById(R.id.TextView01);
						    text.setText("or...filter for "+sites);
						   
						    
						    // Cancel closes the dialog and clears the highlight on the tapped row
						    // through the captured view.
						    Button button=(Button)dialog.findViewById(R.id.Button01);
							button.setOnClickListener(new OnClickListener(){
								
								public void onClick(View v) {
									view.setBackgroundColor(Color.TRANSPARENT);
									dialog.cancel();
								}
								});
							// Yes opens the filter screen at the SITES level, scoped to the tapped
							// area's id.
							Button button1=(Button)dialog.findViewById(R.id.yes);
							button1.setOnClickListener(new OnClickListener(){
								//yes -filter for sites
								public void onClick(View v) {
									Bundle b=new Bundle();
									Intent eventsIntent = new Intent(getApplicationContext(),FilterListActivityMain.class);
									 hlevel="SITES";
									TextView tv = (TextView)innerView.findViewById(R.id.list1rowtext);
									String name = tv.getText().toString();
									
									String parName = name;
									b.putString("param1", parName);
									b.putString("pagetitle", parName);
									
									b.putString("hlevel", hlevel);
									b.putString("ent_filt", ent_filt);
									b.putInt("entid", ent_id);
									b.putString("entImg", entImg);
									View siteidclicked=(TextView)innerView.findViewById(R.id.list1rowevent);
					    			int areaid=Integer.parseInt(((TextView)siteidclicked).getText().toString());
					    			b.putInt("areaid", areaid);
					    			hlevelId=String.valueOf(areaid);
					    			b.putString("hlevelId", hlevelId);
									eventsIntent.putExtras(b);
									startActivityForResult(eventsIntent, 0);				
							}
								
							});
							// No opens ListOfSitesActivity for the tapped area with ent_filt
							// SHIVA.
							Button button2=(Button)dialog.findViewById(R.id.no);
							button2.setOnClickListener(new OnClickListener(){
								//no -list of sites
								public void onClick(View v) {
									dialog.cancel();
									Bundle bundle = new Bundle(); 
					    			
									TextView tv = (TextView)innerView.findViewById(R.id.list1rowtext);
									String name = tv.getText().toString();
					    			String parName = name;
					    			bundle.putString("param1", parName);
					    			ent_filt="SHIVA";
					    			bundle.putString("ent_filt", ent_filt);
					    			hlevel="SITES";
					    			bundle.putString("hlevel",hlevel);
					    			bundle.putString("entImg", entImg);
					    			bundle.putInt("entid", ent_id);
					    			
					    			View siteidclicked=(TextView)innerView.findViewById(R.id.list1rowevent);
					    			int areaid=Integer.parseInt(((TextView)siteidclicked).getText().toString());
					    			bundle.putInt("areaid", areaid);
					    			hlevelId=String.valueOf(areaid);
									bundle.putString("hlevelId", hlevelId);		
					    			bundle.putString("cincititle", cincititle);
						    		bundle.putString("areatitle", pagetitle);
					    			
									bundle.putString("areadesc", parName);
					    			
					    			Intent eventsIntent = new Intent(getApplicationContext(),ListOfSitesActivity.class);
									eventsIntent.putExtras(bundle);
									startActivityForResult(eventsIntent, 0);				
							}
								
							});
						   
							dialog.show();
			    			} else {
			    				// No sites, so there is nothing to choose and the description
			    				// screen opens as on the "No" config path.
			    				Bundle bundle = new Bundle(); 
			    				TextView tv = (TextView)innerView.findViewById(R.id.list1rowtext);
								String name = tv.getText().toString();
				    			String parName = name;
				    			bundle.putString("param1", parName);
				    			ent_filt="SHIVA";
				    			bundle.putString("ent_filt", ent_filt);
				    			hlevel="AREAS";
				    			bundle.putString("hlevel",hlevel);
				    			bundle.putString("entImg", entImg);
				    			bundle.putInt("entid", ent_id);
				    			
				    			// Reuses siteidclicked and areaid declared above. They receive
				    			// the same row id again.
				    			siteidclicked=(TextView)innerView.findViewById(R.id.list1rowevent);
				    			areaid=Integer.parseInt(((TextView)siteidclicked).getText().toString());
				    			bundle.putInt("areaid", areaid);
				    			hlevelId=String.valueOf(areaid);
								bundle.putString("hlevelId", hlevelId);		
				    			bundle.putString("cincititle", cincititle);
					    		bundle.putString("areatitle", pagetitle);
								bundle.putString("areadesc", parName);
								bundle.putString("pagetitle", parName);
					    		bundle.putInt("regionid", regionid);
				    			Intent eventsIntent = new Intent(getApplicationContext(),ParksDescActivity.class);
								eventsIntent.putExtras(bundle);
								startActivityForResult(eventsIntent, 0);				
			    		}
			    	 }
			    	 } catch(Exception e){
		    			e.printStackTrace();
		    		}
			    	}
			      }
			    });
			    
			    
					}
		 
		 
	 }
	 
	/**
	 * Required by the OnClickListener interface this class implements. The buttons use their own
	 * anonymous listeners instead.
	 */
	@Override
	public void onClick(View v)
	{
		
		
	}
	
	
	/**
	 * Builds the menu with five items per row in portrait and eight in landscape, then shows it
	 * anchored to any_old_widget. A failure is printed and leaves mMenu unshown.
	 */
	public void customMenumethod() {

		try {
			mMenu = new CustomMenu(this, this, this.getLayoutInflater());
			mMenu.setHideOnSelect(false);
			mMenu.setItemsPerLineInPortraitOrientation(5);
			mMenu.setItemsPerLineInLandscapeOrientation(8);
			
			// Must come after mMenu is created, because loadMenuItems reads mMenu.isShowing.
			loadMenuItems();
						
			View anchor = findViewById(R.id.any_old_widget);
			mMenu.show(anchor);
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}	
	
	 
		/**
		 * The hardware menu key shows the custom menu and returns true to consume the event. Every
		 * other key goes to the default handling.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			boolean result = true;
			if (keyCode == KeyEvent.KEYCODE_MENU)
				doMenu();
			else
				result = super.onKeyDown(keyCode, event);
			return result;
		}
		
		/**
		 * Builds five items with ids MENU_ITEM_1 to MENU_ITEM_5. These ids are what
		 * MenuItemSelectedEvent switches on.
		 */
		private void loadMenuItems()
		{
			ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();
			com.evnedor.parks.CustomMenuItem cmi = new CustomMenuItem();
			cmi.setCaption("Home");
			cmi.setImageResourceId(R.drawable.home);
			cmi.setId(MENU_ITEM_1);
			menuItems.add(cmi);
			
			cmi = new CustomMenuItem();
			cmi.setCaption("Map");
			cmi.setImageResourceId(R.drawable.gmap);
			cmi.setId(MENU_ITEM_2);
			menuItems.add(cmi);
			
			// The third caption comes from config. openlistofparks compares that same value with
			// the areas and sites labels to choose its target.
			cmi = new CustomMenuItem();
			cmi.setCaption(menu_item);
			cmi.setImageResourceId(R.drawable.sites);
			cmi.setId(MENU_ITEM_3);
			menuItems.add(cmi);
			
			cmi = new CustomMenuItem();
			cmi.setCaption("Calendar");
			cmi.setImageResourceId(R.drawable.calendar);
			cmi.setId(MENU_ITEM_4);
			menuItems.add(cmi);
			
			cmi = new CustomMenuItem();
			cmi.setCaption("More");
			cmi.setImageResourceId(R.drawable.more);
			cmi.setId(MENU_ITEM_5);
			menuItems.add(cmi);
						
				// Items are set only while the menu is hidden. If setMenuItems throws, its message
				// is shown in an alert.
				if (!mMenu.isShowing())
				{
					try{
						mMenu.setMenuItems(menuItems);
					}
					catch (Exception e)
					{
						AlertDialog.Builder alert = new AlertDialog.Builder(this);
					
						alert.setTitle("Egads!");
						alert.setMessage(e.getMessage());
				
						alert.show();
					}
				}
				
		}
				
		private void doMenu()
		{
			// The menu is built once the list has loaded; until then the key does nothing.
			if (mMenu != null)
				mMenu.show(findViewById(R.id.any_old_widget));
		}

		/**
		 * Called by CustomMenu with the chosen item. The menu id maps to home, map, list, calendar
		 * or more, and each handler receives the current hlevel and hlevelId.
		 */
		public void MenuItemSelectedEvent(CustomMenuItem selection) { 
			 try {
				
				 switch(selection.getId()) {
		    	case MENU_ITEM_1: quitprogram();  
	    	    break;
				
				case MENU_ITEM_4:  opencalendar(hlevel,hlevelId);
    	    	break;   
				
				case MENU_ITEM_3: openlistofparks(hlevel,hlevelId);
				break;
				
				case MENU_ITEM_2: openmapactvity(hlevel,hlevelId);
		    	  break;
		    	  
    	    	case MENU_ITEM_5:openmore(hlevel,hlevelId); 
    	    	break;
    	    	
		    }  
			
			} catch (Exception e) {
			
				e.printStackTrace();
			}
		}

		
		/**
		 * Ignores its parameters and sends the load-time hlevel_const and hlevelId_const. The
		 * monthly CalendarView opens when the config flag is "Yes" (case-insensitive), otherwise
		 * WeeklyView.
		 */
		private void opencalendar(String hlevel,String hlevelId) {
			if (configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")){
		    	try {
		    	
		    		Bundle b=new Bundle();
		    		b.putString("hlevel", hlevel_const);
		    		b.putString("hlevelId", hlevelId_const);
		    		b.putString("entImg", entImg);
		    		b.putInt("entid", ent_id);
		    		b.putString("pagetitle",pagetitle);
		    		b.putString("ent_filt", "BEFOREFILTER");
		    		b.putString("cincititle", cincititle);
		    		Intent i=new Intent(this, CalendarView.class);
		    		i.putExtras(b);
		    		startActivityForResult(i, 0);
		    	} catch (Exception e) {
					
						e.printStackTrace();
					}
		    } else {
		    	try {
			    	
		    		Bundle b=new Bundle();
		    		b.putString("hlevel", hlevel_const);
		    		b.putString("hlevelId", hlevelId_const);
		    		b.putString("entImg", entImg);
		    		b.putInt("entid", ent_id);
		    		b.putString("pagetitle",pagetitle);
		    		b.putString("ent_filt", "BEFOREFILTER");
		    		b.putString("cincititle", cincititle);
		    		Intent i=new Intent(this, WeeklyView.class);
		    		i.putExtras(b);
		    		startActivityForResult(i, 0);
		    	} catch (Exception e) {
					
						e.printStackTrace();
					}
		    }
			
		} 

		
		/**
		 * Opens the map screen at the AREAS level. The assignments to the parameters change only
		 * local copies, and the region id sent is hlevelId_const.
		 */
		private void openmapactvity(String hlevel,String hlevelId) {
			try{ 
	    		Bundle b=new Bundle();
	    		hlevel="AREAS";
	    		hlevelId=String.valueOf(id);
	    		b.putString("hlevel", hlevel);
	    		b.putString("hlevelId", hlevelId_const);
	    		b.putString("entImg", entImg);
	    		b.putInt("entid", ent_id);
	    		b.putString("ent_filt","BEFOREFILTER");
	    		b.putString("pagetitle",pagetitle);
	    		// The entity id is sent both as an int "entid" and as the string "enterpriseid".
	    		b.putString("enterpriseid", String.valueOf(ent_id));
	    		b.putString("etitle", cincititle);
	    		b.putString("from", "allparksmenu");
	    		Intent i=new Intent(this, CincinnatiActivity.class);
	    		i.putExtras(b);
	    		startActivityForResult(i, 0);
	    	} catch (Exception e) {
				
					e.printStackTrace();
				}
		}


		/**
		 * Calls allregpagetitle with no arguments and uses property 0 of the reply as the title.
		 * The menu caption then chooses the target: the areas label reopens this activity for all
		 * regions, and the sites label opens the site list. Any other caption does nothing.
		 */
		private void openlistofparks(String hlevel, String hlevelId) {
			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
		        
		        //Build the SOAP Envelope
		        
		        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
		        
		        envelope.setOutputSoapObject(request);
		       
		        //Create an HTTP Transport Object
		        
		        HttpTransportSE httpTransport = new HttpTransportSE(URL);
		        httpTransport.debug = true;
		        //Invocation network communication 
		        httpTransport.call(SOAP_ACTION, envelope);
		        SoapObject result=(SoapObject)envelope.bodyIn;
			
		        String reg_desc;
				
					 // If the reply has no properties, this throws and the outer catch prints it,
					 // so no screen opens.
					 reg_desc=result.getPropertyAsString(0);
		    // Reopens this activity at the REGIONS level with regid 0 and ent_filt SHIVA. Its load
		    // then sends "0" as arg0 of areasdata.
		    if(menu_item.equalsIgnoreCase(areas))
	    	{
	    	Bundle bundle = new Bundle(); 
    		bundle.putString("ent_filt", "SHIVA");
    		bundle.putString("hlevel","REGIONS");
    		bundle.putInt("regid",0);
    		bundle.putString("entImg", entImg);
    		bundle.putInt("entid", ent_id);
    		bundle.putString("hlevelId", String.valueOf(0));
    		bundle.putString("regdesc", reg_desc);
			Intent eventsIntent = new Intent(getApplicationContext(),ParksListActivity.class);
			eventsIntent.putExtras(bundle);
			startActivityForResult(eventsIntent, 0);	
		
		}
	      else if(menu_item.equalsIgnoreCase(sites))
				{
			try {
				// The site list opens with areaid 0 and the load-time hlevelId_const, while hlevel
				// is this method's parameter, the current hlevel.
				Bundle b=new Bundle();
		    	b.putInt("areaid", 0);
		    	b.putString("entImg", entImg);
		    	b.putInt("entid", ent_id);
		    	b.putString("mapappname", enteprisename);
		    	b.putString("sitnm", enteprisename);
		    	b.putString("hlevel", hlevel);
		    	b.putString("ent_filt", "SHIVA");
		    	b.putString("hlevelId", hlevelId_const);
		    	b.putString("pagetitle", pagetitle);
		    	Intent i=new Intent(this, ListOfSitesActivity.class);
		    	i.putExtras(b);
		    	startActivityForResult(i, 0);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
				}
		}catch (Exception e) {
			e.printStackTrace();
		}
		}
		
		/**
		 * Returns to WelcomeActivity. It passes the current hlevelId, which after a row tap is
		 * that area's id rather than the region's.
		 */
		public void quitprogram() {
    	
			try {
			
    		   Bundle bundle = new Bundle();
    		     bundle.putString("mapappname", enteprisename);
    		     bundle.putString("sitnm", enteprisename);
    		     bundle.putInt("entid", ent_id);
                 bundle.putString("hlevelId", hlevelId);
                 bundle.putString("entImg", entImg);
                 Intent i = new Intent(getApplicationContext(),WelcomeActivity.class);
                 i.putExtras(bundle);
                 startActivityForResult(i, 0);
                 closeContextMenu();
					} catch (Exception e) {
						
						e.printStackTrace();
					}
    	}


		/**
		 * Opens MoreActivity with the load-time level context and the current ent_filt. A row tap
		 * may have changed ent_filt to SHIVA.
		 */
		private void openmore(String hlevel, String hlevelId) {
			try{ 
	    		Bundle b=new Bundle();
	    		b.putString("hlevel", hlevel_const);
	    		b.putString("hlevelId", hlevelId_const);
	    		b.putString("entImg", entImg);
	    		b.putInt("entid", ent_id);
	    		b.putString("pagetitle",pagetitle);
	    		b.putString("ent_filt",ent_filt);
	    		Intent i=new Intent(this, MoreActivity.class);
	    		i.putExtras(b);
	    		startActivityForResult(i, 0);
	    	} catch (Exception e) {
				
					e.printStackTrace();
				}
				
		}
		
	/**
	 * Adapts the parallel lists into rows. The superclass gets lv1arr only for its item count, and
	 * getView fills each row from the lists by position.
	 */
	class CustomAdapter extends ArrayAdapter {
		Activity context;
		String[] eventtypename;
		CustomAdapter(Activity context) {
		// lv1arr is read when the adapter is constructed, so the adapter must be created after the
		// load has replaced the array.
		super(context, R.layout.listrow, lv1arr);
		this.context = context;
		
		}
		
		
		public View getView(int position, View convertView, ViewGroup parent) { 		
		View row = convertView;
	     // Reuses a recycled row when Android passes one and inflates listrow only for new rows.
	     // Every view in the row is reset below, so recycled content does not show through.
	     if(row==null) 
		 {
		    row = context.getLayoutInflater().inflate(R.layout.listrow,null);
		}
		
		ImageView iw=(ImageView)row.findViewById(R.id.list1rowimg);
		Bitmap bmp = null;
		try {
			// A null or undecodable icon throws inside the try, leaving bmp null and the row
			// without an image.
			byte[] imgbytes=listimg.get(position);
		    bmp = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 iw.setImageBitmap(bmp);
		TextView tv = (TextView)row.findViewById(R.id.list1rowtext);
		tv.setText(listareaname.get(position));
		
		// Hidden id field read back by the row-tap handler to recover the area id.
		TextView selectedid=(TextView)row.findViewById(R.id.list1rowevent);
		// area 274 is shown with the enterprise logo
		if( Integer.parseInt(listareaids.get(position))==274){
			System.out.println("hii");
			try {
				iw.setImageBitmap(ent_logo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
		}
		// Written as text, so the click handler must parse it back with Integer.parseInt.
		selectedid.setText(String.valueOf(listareaids.get(position)));
		
		return(row);
		} 
		
	}

	
}
