/*
 * Shows the description page for one region: onCreate reads the identifiers passed in the intent,
 * shows the enterprise logo and title, hides the main layout and starts a background load. The
 * load calls the SOAP method selectedRegion with hlevelId and keeps one RegInfo. Its completion
 * step then fills the views, wires the click handlers, reveals the layout and builds the custom
 * menu. The menu key and the menu items depend on that menu existing. Each menu item and link
 * starts another activity through startActivityForResult, passing enterprise id, logo string and
 * level identifiers in a Bundle.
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
 * Handles clicks on its own links (more text and media) and the custom menu's item selections; the
 * current hierarchy level fields set in onCreate are reused by every navigation method.
 */
public class RegionDescActivity extends Activity implements OnClickListener,OnMenuItemSelectedListener {
	private static final String SOAP_ACTION = "MapAppWebServices";
	private static final String NAMESPACE ="http://belvetec.com/";
	private static final String SITEINFO_METHOD_NAME ="selectedRegion";
	/**
	 * Instance initializers run in textual order, so configurl must be created before serviceUrl
	 * reads its URL, and URL is then fixed for this activity's lifetime.
	 */
	private Configurl configurl=new Configurl();
	private String serviceUrl=configurl.getUrl();
	private final String URL = serviceUrl;
	private static final String METHOD_NAME1 ="allregpagetitle";
	 private CustomMenu mMenu;
	 private regionRrefresher loader;
	    /**
	     * id mirrors reg_id and is sent as "siteid" to the slideshow screens; hlevelId_const keeps
	     * the hlevelId value captured in onCreate for the calendar, map and more screens.
	     */
	    private int id,reg_id,ent_id;
	    private String hlevelId_const;
		private TextView title,title2;
		private Button siteMenu,parkMenu,siteLocate,parkLocate;
		private String s,pagetitle,hlevel,hlevelId,leveltype,objecttype,entImg=null,cincititle;
		private TextView locname,Desc,moreText,video,video1;
		private ImageView siteimage;
		private byte[] imgbytes;
		private Bitmap ent_logo;
		private Button supportparks;
		/**
		 * Starts as an empty RegInfo and is replaced by the background load, so onPostExecute
		 * reads this default if the service returns nothing or fails before assignment.
		 */
		RegInfo rinfo=new RegInfo();
		String areas=configurl.getAreas();
		String sites=configurl.getSites();
		private String enteprisename;
		/**
		 * Caption of the third menu item; openlistofparks compares it with areas and sites to
		 * choose which list screen to open.
		 */
		String menu_item=configurl.getMenu_item3();
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout can
		// only be set after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.locationdesc);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.navigation);
		// Any exception while reading the extras is printed and leaves the remaining fields at
		// their defaults (null strings, zero ids).
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try{
				entImg= extras.getString("entImg");
			ent_id=extras.getInt("entid");
			hlevel=extras.getString("hlevel");
			
			hlevelId=extras.getString("hlevelId");
			hlevelId_const=hlevelId;
			reg_id=extras.getInt("regid");
			id=reg_id;
			pagetitle=extras.getString("pagetitle");
			cincititle=extras.getString("cincititle");
		} catch (Exception e) {
			e.printStackTrace();
		}}
		RelativeLayout regdesclayout=(RelativeLayout)findViewById(R.id.locatdesclayout);	
		// The description layout stays hidden until onPostExecute has filled it and sets it
		// VISIBLE.
		regdesclayout.setVisibility(regdesclayout.INVISIBLE);
		title = (TextView) findViewById(R.id.title);
		title2=(TextView)findViewById(R.id.title1);
		ImageView iw = (ImageView)findViewById(R.id.navigationlogoid);
		byte[] decode;
		try {
			// entImg holds the enterprise logo as a Base64 string; a missing or undecodable value
			// is caught and the navigation logo keeps its layout default.
			decode = Base64.decode(entImg);
			ent_logo = BitmapFactory.decodeByteArray(decode, 0, decode.length);
			iw.setImageBitmap(ent_logo);
				} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// With s null, the title shows the passed pagetitle; otherwise s wins and also becomes
			// pagetitle for the screens opened later.
			if (s == null) {
				title.setText(pagetitle);
			} else {
				title.setText(s);
				pagetitle = s;
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		// Starts regionRrefresher; its progress dialog and the later view setup all hang off this
		// one instance, which onDestroy also reaches through loader.
		loader=new regionRrefresher();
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
 * Builds a new CustomMenu, fills it and shows it anchored to the any_old_widget view; called once
 * from onPostExecute after the data is loaded.
 */
public void customMenumethod(){
	try{
	 mMenu = new CustomMenu (this, this, getLayoutInflater ());
     mMenu.setHideOnSelect (false);
     // Five items per row in portrait lets all five entries from loadMenuItems fit one row.
     mMenu.setItemsPerLineInPortraitOrientation (5);
     mMenu.setItemsPerLineInLandscapeOrientation (8);
     loadMenuItems ();
     View anchor = findViewById(R.id.any_old_widget );
     mMenu.show (anchor);
}
catch (Exception e) {
	e.printStackTrace();
}
}
@Override
public boolean onKeyDown (final int keyCode, final KeyEvent event)
{
   boolean       doneAlready = false;

   // The menu key is consumed here so the platform options menu does not open; any other key goes
   // to the default handling.
   if (keyCode == KeyEvent.KEYCODE_MENU)
   {
      doMenu ();
      doneAlready = true;
   }

   return doneAlready ? true : super.onKeyDown (keyCode, event);
}

/**
 * Builds the five entries in order Home, Map, the configured third caption, Calendar and More,
 * with ids MENU_ITEM_1 to MENU_ITEM_5 that MenuItemSelectedEvent switches on; mMenu must already
 * exist.
 */
private void loadMenuItems ()
{
   final ArrayList <CustomMenuItem>       menuItems = new ArrayList <CustomMenuItem> ();
   CustomMenuItem   cmi;

   cmi = new CustomMenuItem ();
   cmi.setCaption ("Home");
   cmi.setImageResourceId (R.drawable.home);
   cmi.setId (MENU_ITEM_1);
   menuItems.add (cmi);

   cmi = new CustomMenuItem ();
   cmi.setCaption ("Map");
   cmi.setImageResourceId (R.drawable.gmap);
   cmi.setId (MENU_ITEM_2);
   menuItems.add (cmi);

		  cmi = new CustomMenuItem ();
          cmi.setCaption(menu_item);
          cmi.setImageResourceId (R.drawable.sites);
          cmi.setId (MENU_ITEM_3);
          menuItems.add (cmi);

   cmi = new CustomMenuItem ();
   cmi.setCaption ("Calendar");
   cmi.setImageResourceId (R.drawable.calendar);
   cmi.setId (MENU_ITEM_4);
   menuItems.add (cmi);

   cmi = new CustomMenuItem ();
   cmi.setCaption ("More");
   cmi.setImageResourceId (R.drawable.more);
   cmi.setId (MENU_ITEM_5);
   menuItems.add (cmi);

   // Items are only replaced while the menu is hidden; a failure from setMenuItems is shown in an
   // alert with the exception message.
   if (!mMenu.isShowing ())
   {
      try
      {
         mMenu.setMenuItems (menuItems);
      }
      catch (Exception err)
      {
         final AlertDialog.Builder alert = new AlertDialog.Builder (this);

         alert.setTitle ("Egads!");
         alert.setMessage (err.getMessage ());
         alert.show ();
      }
   }
}

private void doMenu ()
{
   // Find the "Any Old Widget" view and anchor the menu to it, once the load has built the menu.
   if (mMenu != null)
   {
      mMenu.show (findViewById (R.id.any_old_widget ));
   }
} 
/**
 * Ids given to the menu entries in loadMenuItems and matched in MenuItemSelectedEvent; they must
 * stay distinct.
 */
public static final int MENU_ITEM_1        = 1;
public static final int MENU_ITEM_2        = 2;
public static final int MENU_ITEM_3        = 3;
public static final int MENU_ITEM_4        = 4;
public static final int MENU_ITEM_5        = 5;


@Override
public void MenuItemSelectedEvent (final CustomMenuItem selection)
{
	try{
	// Maps each id to a navigation method: 1 home, 2 map, 3 list, 4 calendar, 5 more; an unknown
	// id does nothing.
	switch (selection.getId ())
    {
       case MENU_ITEM_1:
          quitprogram ();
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
    }}
	catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Both branches send the same bundle with level "AREAS" and hlevelId_const; only the target screen
 * differs.
 */
private void opencalendar(String hlevel2, String hlevelId2) {
	// A case-insensitive "Yes" for the default monthly calendar opens CalendarView; any other
	// value opens WeeklyView.
	if (configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")) 
	{
		try{
			Bundle b = new Bundle();
		 b.putString("hlevel", "AREAS");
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
		}}
		else {
			try{
				Bundle b = new Bundle();
			 b.putString("hlevel", "AREAS");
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
          * Opens the map screen for this region, marking the level "REGIONSDESC" and the origin
          * "regiondescription", and passes the enterprise id both as an int and as a string.
          */
         private void openmapactvity(String hlevel2, String hlevelId2) {
        	 try{
        	Bundle b= new Bundle();
         
         b.putString("hlevel", "REGIONSDESC");
		 b.putString("hlevelId", hlevelId_const);
		 b.putString("entImg", entImg);
   	  	 b.putInt("entid", ent_id);
		 b.putString("ent_filt", "BEFOREFILTER");
		 b.putString("pagetitle", pagetitle);
		 b.putString("from", "regiondescription");
		 b.putString("enterpriseid", String.valueOf(ent_id));
		 b.putString("etitle", cincititle);
		 Intent i = new Intent(this, CincinnatiActivity.class);
		 i.putExtras(b);
		 startActivityForResult(i, 0);
		 
        	 }
        	 catch (Exception e) {
        		 e.printStackTrace();
			}
		}

         
         /**
          * Calls allregpagetitle with no arguments and takes the first property of the reply as
          * reg_desc before choosing a list screen; a network or parsing failure is printed and
          * nothing opens.
          */
         private void openlistofparks(String hlevel2, String hlevelId2) {
        	 try{
        		 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

     			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
     					SoapEnvelope.VER11);

     			envelope.setOutputSoapObject(request);

     			HttpTransportSE httpTransport = new HttpTransportSE(URL);

     			httpTransport.debug = true;

     			httpTransport.call(SOAP_ACTION, envelope);

     			SoapObject result = (SoapObject) envelope.bodyIn;
     			String reg_desc = result.getPropertyAsString(0);
     		 
     			// Example: if the third menu caption equals the configured areas text ignoring
     			// case, ParksListActivity opens with regid 0, hlevelId "0" and the fetched
     			// reg_desc; equal to sites opens ListOfSitesActivity instead; matching neither
     			// opens nothing.
     			if (menu_item.equalsIgnoreCase(areas)) {
     			 Bundle bundle=new Bundle();
     		 bundle.putString("ent_filt", "SHIVA");
     		 bundle.putString("hlevel", "REGIONS");
     		 bundle.putInt("regid", 0);
     		 bundle.putString("entImg", entImg);
     		 bundle.putInt("entid", ent_id);
     		 bundle.putString("hlevelId", String.valueOf(0));
     		 bundle.putString("regdesc", reg_desc);
     		 Intent eventsIntent=new Intent(getApplicationContext(), ParksListActivity.class);
     			 eventsIntent.putExtras(bundle);
     		startActivityForResult(eventsIntent, 0);
     			}
     			else if (menu_item.equalsIgnoreCase(sites)) {
     				Bundle b= new Bundle();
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
         /**
          * Returns to the welcome screen with the enterprise name, id and logo string, then closes
          * any open context menu.
          */
         public void quitprogram()
    	{
    		try{
    			Bundle bundle= new Bundle();
    		bundle.putString("mapappname", enteprisename);
    		bundle.putString("sitnm", enteprisename);
    		bundle.putInt("entid", ent_id);
    		bundle.putString("entImg", entImg);
    				Intent i = new Intent(getApplicationContext(),WelcomeActivity.class);
    				i.putExtras(bundle);
    				startActivityForResult(i, 0);
    				this.closeContextMenu();
    		} catch (Exception e) {
    			e.printStackTrace();
			}
    	}
         /**
          * The parameters shadow the fields of the same names; the bundle uses level "SITES1" and
          * hlevelId_const, not the hlevelId argument.
          */
         private void openmore(String hlevel, String hlevelId) {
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
         	} catch (Exception e) {
				e.printStackTrace();
			}
		}

@Override
public void onClick(View v) {
	
	// moreText and video are only assigned in onPostExecute, so these comparisons can only match
	// after the load finishes and registers this activity as their listener.
	if (v == moreText) {
		leveltype = "REGIONS";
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

	else if (v == video) {

		// The media chooser offers video, audio and cancel; video and audio both send the region
		// id, level "REGIONS" and the matching object type.
		final Dialog dialogbx = new Dialog(v.getContext());
		dialogbx.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogbx.setContentView(R.layout.choosemedia);
		Button button1 = (Button) dialogbx.findViewById(R.id.vid);
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				leveltype = "REGIONS";
				objecttype = "VIDEO";
				Bundle b = new Bundle();
				b.putInt("siteid", id);
				b.putString("pagetitle", pagetitle);
				b.putString("entImg", entImg);
			  	 b.putInt("entid", ent_id);
				b.putString("hlevelId", hlevelId);
				b.putString("objecttype", objecttype);
				b.putString("leveltype", leveltype);
				b.putString("cincititle", cincititle);
				
				Intent i = new Intent(getApplicationContext(),
						VideosSlideShow.class);
				i.putExtras(b);
				// The dialog is hidden rather than dismissed before the new activity starts.
				dialogbx.hide();
				startActivityForResult(i, 0);

			}
		});

		Button button2 = (Button) dialogbx.findViewById(R.id.auid);
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				leveltype = "REGIONS";
				objecttype = "AUDIO";
				Bundle b = new Bundle();
				b.putInt("siteid", id);
				b.putString("pagetitle", pagetitle);
				b.putString("entImg", entImg);
			  	 b.putInt("entid", ent_id);
				b.putString("hlevelId", hlevelId);
				b.putString("objecttype", objecttype);
				b.putString("leveltype", leveltype);
				b.putString("cincititle", cincititle);
				Intent i = new Intent(getApplicationContext(),
						SlidingfilesOfaudio.class);
				i.putExtras(b);
				dialogbx.hide();
				startActivityForResult(i, 0);
			}
		});

		Button button = (Button) dialogbx.findViewById(R.id.cncl);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.TRANSPARENT);
				// Cancel clears the pressed button's background and cancels the dialog without
				// starting anything.
				dialogbx.cancel();

			}
		});
		dialogbx.show();
	}
}
/**
 * Runs the selectedRegion SOAP call off the main thread and stores the outcome in rinfo;
 * onPostExecute then reads rinfo on the main thread to fill the page.
 */
private class regionRrefresher extends AsyncTask<Void, Void, Void>{
	/**
	 * Bound to this activity, so it is shown in onPreExecute and dismissed in onPostExecute, or in
	 * onDestroy if the screen goes first.
	 */
	ProgressDialog  progress=new ProgressDialog(RegionDescActivity.this);
	@Override
	protected void onPreExecute() {
		progress.setMessage("Loading...");
		progress.show();
		}

@Override
protected Void doInBackground(Void... params) {

	
	try{
		SoapObject request = new SoapObject(NAMESPACE, SITEINFO_METHOD_NAME);					
		// The service receives the hierarchy level id as its single parameter named arg0.
		request.addProperty("arg0", hlevelId);
	
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
	
		envelope.setOutputSoapObject(request);
	
		HttpTransportSE httpTransport = new HttpTransportSE(URL);
	
		httpTransport.debug = true;
	
		
		httpTransport.call(SOAP_ACTION, envelope);
		
		 SoapObject result = (SoapObject) envelope.bodyIn;
		SoapObject pojoSoap;
		
		 System.out.println("getted count" + result.getPropertyCount());

			// An empty reply puts the no-description message into tvimagedesplay and leaves rinfo
			// unchanged.
			if (result.getPropertyCount() == 0) {
				
			TextView description = (TextView) findViewById(R.id.tvimagedesplay);
			description.setText("Sorry, No description Available");
			
			} else {
			
				// Each property is one region record and rinfo is overwritten on every pass, so
				// with three records the page shows the third.
				for (int r = 0; r < result.getPropertyCount(); r++) {
					 pojoSoap = (SoapObject) result.getProperty(r);
					 RegInfo pojo =new RegInfo();
					 // A missing or unreadable regImage is caught on its own, so the record still
					 // gets its title and notes; a missing title or notes ends the loop through
					 // the outer catch.
					 try{
					 pojo.setRegImage(pojoSoap.getProperty("regImage").toString());
		 }catch(Exception e){
		 e.printStackTrace();
		 }
					 pojo.setRegTitle( pojoSoap.getProperty("regTitle").toString());
					 pojo.setRegNotes( pojoSoap.getProperty("regNotes").toString());
					 
					 rinfo=pojo;
				}
				
			}
		}
	catch(Exception e){
		
		e.printStackTrace();
	}

	return null;

}
@Override
    protected void onPostExecute( Void result) {


  
			// The second title line opens the about screen on tap.
			title2.setOnClickListener(new View.OnClickListener() {
		    	
		    	@Override
		    	public void onClick(View v) {
		    		Intent i = new Intent(getApplicationContext(), AboutActivity.class);
		            startActivity(i); 
		    	}
		    });
	    locname = (TextView)findViewById(R.id.selectedsitename);
		Desc = (TextView)findViewById(R.id.selectedsitedesc);
		siteimage = (ImageView) findViewById(R.id.imgdesc);
		 moreText = (TextView) findViewById(R.id.linktext);
		 siteMenu = (Button) findViewById(R.id.sitemenu_enable_id);
		    parkMenu = (Button) findViewById(R.id.parkmenu_enable_id);
		    siteLocate = (Button) findViewById(R.id.sitelocate_enable_id);
		    parkLocate = (Button) findViewById(R.id.parklocate_enable_id);
		// Both branches hide all four menu and locate buttons, so these buttons end invisible
		// whatever the two configuration flags hold.
		if(configurl.getSite_menu_enable().equalsIgnoreCase("Yes")||configurl.getPark_menu_enable().equalsIgnoreCase("Yes"))
	     
		{
	    	 siteMenu.setVisibility(siteMenu.INVISIBLE);
	         parkMenu.setVisibility(parkMenu.INVISIBLE);
	         siteLocate.setVisibility(siteLocate.INVISIBLE);
	         parkLocate.setVisibility(parkLocate.INVISIBLE);   
	     }
		else {
			 siteMenu.setVisibility(siteMenu.INVISIBLE);
	         parkMenu.setVisibility(parkMenu.INVISIBLE);
	         siteLocate.setVisibility(siteLocate.INVISIBLE);
	         parkLocate.setVisibility(parkLocate.INVISIBLE);
		}
		 video = (TextView) findViewById(R.id.videolinktext);
		 video1 = (TextView) findViewById(R.id.videolinktext1);
		 // Only the first media link is used; it is relabelled "Media" and the second is hidden.
		 video1.setVisibility(video1.INVISIBLE);
		 video.setText("Media");
		
		 moreText.setOnClickListener(RegionDescActivity.this);
		 video.setOnClickListener(RegionDescActivity.this); 
		 
		RelativeLayout regdesclayout=(RelativeLayout)findViewById(R.id.locatdesclayout);
		regdesclayout.setVisibility(regdesclayout.VISIBLE);
		// The dialog is dismissed before the menu is built, so the custom menu appears over the
		// revealed page.
		progress.dismiss();
		customMenumethod();
	
		try{
		// Decodes the region image from its Base64 string; if it is missing or undecodable the
		// catch leaves the image view unchanged while title and notes are still set below.
		imgbytes = Base64.decode(rinfo.getRegImage());
		Bitmap bmp = BitmapFactory.decodeByteArray(imgbytes, 0,
				imgbytes.length);
	

		Drawable dw = new BitmapDrawable(bmp);

		siteimage.setImageDrawable(dw);

		siteimage.setImageBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		locname.setText(rinfo.getRegTitle());
		Desc.setText(rinfo.getRegNotes());
		// A case-insensitive "Yes" shows the support button with its configured caption; any other
		// value hides it.
		if(configurl.getSupportenterprisebutton().equalsIgnoreCase("Yes")){
		 supportparks=(Button)findViewById(R.id.supportparkid);
		supportparks.setText(configurl.getSupportbutton());
		supportparks.setOnClickListener(RegionDescActivity.this);
		// A view holds a single click listener, so this anonymous one replaces the activity set
		// just above and taps open OpenurlActivity with the configured support URL and the current
		// level.
		supportparks.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b= new Bundle();
				String selectedurl=configurl.getSupprotparks_url();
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
		}
		else{
		    // The button is looked up here too so it can be hidden when support is turned off.
		    supportparks=(Button)findViewById(R.id.supportparkid);
			supportparks.setVisibility(View.INVISIBLE);
		}
    	
    	
    }
	}
}
