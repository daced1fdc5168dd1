/*
 * Shows one event's details and a slide show of its images. onCreate reads the event fields from
 * the launching Intent's extras and calls the listofSiteImagesandVideos SOAP operation
 * synchronously. It turns each returned item's entityvalue into image bytes and then into a
 * Bitmap, formats the start and end timestamps for two text views, and shows the entImg extra as
 * the title-bar logo. The thumbnails array is the shared state: the nested ImageAdapter feeds it
 * to a Gallery, and onItemSelected shows the picked entry full size in the ImageSwitcher, whose
 * views come from makeView.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvetec.jaxws.SiteImgsandVideos;

import java.math.BigDecimal;
import java.sql.Blob;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** EventsSlideShow  displays the Slide Show of Images. */
public class EventsSlideShow extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory 
{

	private String pagetitle;
	private String[] lv1arr;
	
	public TextView title, title2,ev_lvlname,ev_stdate,ev_endate,eventtitle;
	public TextView eventdescription;
	/**
	 * Built at the end of onCreate from imageslistbytearr, so an index here matches
	 * imageslistbytearr; it does not match imagesvideosListdata if any item's bytes failed to
	 * decode. An entry is null when BitmapFactory cannot decode its bytes.
	 */
	public Bitmap[] thumbnails;
	public boolean[] thumbnailsselection;
	private ImageSwitcher mSwitcher;
	private int[] imagesids;
	private List<Blob> imageslist=new ArrayList<Blob>();
	private List<byte[]> imageslistbytearr=new ArrayList<byte[]>();
	private List<Integer> imageids=new ArrayList<Integer>();
	private Bitmap ent_logo;
	private String entImg=null,objecttype=null, leveltype;
			private ArrayList<SiteImgsandVideos> imagesvideosListdata = new ArrayList<SiteImgsandVideos>();
			private int select_site_id;
			private String sdate,edate,location;
			private String completeString;
			
			/**
			 * These field initializers run at construction, so URL is fixed from Configurl before
			 * onCreate issues the SOAP call.
			 */
			private Configurl configurl 	= new Configurl();
			String serviceUrl 					= configurl.getUrl();
			String menu_item				= configurl.getMenu_item3();
			private final String URL 		= serviceUrl;
			
			private ArrayList<String> listentobjurl = new ArrayList<String>();
			private ArrayList<String> listentobjids = new ArrayList<String>();
			private static final String SOAP_ACTION = "MapAppWebServices";
		    private static final String METHOD_NAME = "listofSiteImagesandVideos";
		    private static final String NAMESPACE = "http://belvetec.com/"; 
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
       
		// The custom title feature must be requested before setContentView, and the title layout
		// can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.eventsslideshow);
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.navigation );
		title = (TextView)findViewById(R.id.title);
		title2 = (TextView)findViewById(R.id.title1);
		
		final ImageView iw = (ImageView)findViewById(R.id.navigationlogoid);
		ev_lvlname = (TextView)findViewById(R.id.levelname);
		ev_stdate = (TextView)findViewById(R.id.sdate);
		ev_endate = (TextView)findViewById(R.id.enddate);
		eventtitle = (TextView)findViewById(R.id.evname);
		
		title2.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				Intent i = new Intent (getApplicationContext(),AboutActivity.class);
				startActivity(i);
			}
		});
		
        mSwitcher=(ImageSwitcher)findViewById(R.id.switcher);
		// The ImageSwitcher calls makeView through this factory to create the two image views it
		// alternates between, so setFactory must come before any setImageDrawable.
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
      
		
		try
		{
			Bundle extras = getIntent().getExtras();
			if(extras != null)
			{
			    pagetitle 	= extras.getString("pagetitle");
				select_site_id 	= extras.getInt("siteid");
				entImg = extras.getString("entImg");
				objecttype = extras.getString("objecttype");
				leveltype = extras.getString("leveltype");
				sdate = extras.getString("sdate");
				edate = extras.getString("edate");
				location = extras.getString("location");
			}
			
			try{
				String objecttypestr = String.valueOf(objecttype);
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		        // Every argument is sent as a string; a missing objecttype or leveltype extra
		        // becomes the literal text "null", and a missing siteid becomes "0".
		        request.addProperty("arg0", String.valueOf(select_site_id));	
		        request.addProperty("arg1", String.valueOf(objecttypestr));
		        request.addProperty("arg2", String.valueOf(leveltype));
		        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		        envelope.setOutputSoapObject(request);
		        HttpTransportSE httpTransport = new HttpTransportSE(URL);
		        httpTransport.debug = true;
		        httpTransport.call(SOAP_ACTION, envelope);
		        SoapObject result = (SoapObject)envelope.bodyIn;
		       
		        // With no items, only the message is shown; the lists below stay empty and the
		        // Gallery gets zero thumbnails.
		        if(result.getPropertyCount() == 0){
		        	TextView imagedisplay = (TextView)findViewById(R.id.tvimagedisplay);
		        	imagedisplay.setText("Sorry, No Images Available");
		        }else{
				
				for (int i = 0; i < result.getPropertyCount(); i++)
		         {
		             SoapObject pojoSoap = (SoapObject) result.getProperty(i);
		             
		             SiteImgsandVideos pojo = new SiteImgsandVideos();
		             
					// entityId is parsed outside the per-field try blocks, so a missing or
					// non-numeric id jumps to the outer catch and skips the whole list-building
					// loop below. The result is then no images at all.
					BigDecimal entityid = new BigDecimal(pojoSoap.getProperty("entityId").toString());
					pojo.setEntityId(entityid);
					try {
						pojo.setEntityurl(pojoSoap.getProperty("entityurl").toString());
					} catch (Exception e) {
					e.printStackTrace();
					}
					
					try {
						pojo.setEntityvalue(pojoSoap.getProperty("entityvalue").toString());
						} catch (Exception e) {
						e.printStackTrace();
						}
		            
		            imagesvideosListdata.add(pojo);
		         }
		        }
		        
		        // Cleared before refilling so that the decoded bytes, URLs and ids all come from
		        // this call alone.
		        imageslistbytearr.clear();
				 imageslist.clear();
				 listentobjids.clear();
		        listentobjurl.clear();
		         lv1arr = new String[result.getPropertyCount()];
		         for(int t=0;t<imagesvideosListdata.size();t++){
		        	 try{
							// A decode failure is logged and that item contributes no bytes, so
							// later items shift down one index in imageslistbytearr and
							// thumbnails.
							byte[] imgbytes=Base64.decode(imagesvideosListdata.get(t).getEntityvalue());
							
							imageslistbytearr.add(imgbytes);
							}catch(Exception e)
							{
								e.printStackTrace();
							}
		        	 
		        	 String entityurl = imagesvideosListdata.get(t).getEntityurl();
		        	 try{
					 listentobjurl.add(entityurl);
		        	 lv1arr[t] = entityurl; 
		        	 }catch(Exception e)
		        	 {
		        		 e.printStackTrace();
		        	 }
					
					 BigDecimal entityid = imagesvideosListdata.get(t).getEntityId();
					 listentobjids.add(String.valueOf(entityid));
		         }
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
			
			// These splits run outside any try, so sdate must be present and hold a 'T' and a date
			// with three dash-separated parts. Otherwise the exception escapes onCreate.
			String[] dtst = sdate.split("T");
			String[] dts = dtst[0].split("-");
			String[] tsmp = dtst[1].split("-");
			String[] tsmp2 = tsmp[0].split(":");
			String strDt = dts[2]+"/"+dts[1]+"/"+dts[0];
			DateFormat dfst = new SimpleDateFormat("dd/MM/yyyy");
			try{
			
			// If the rebuilt dd/MM/yyyy string does not parse, the catch at the end skips the
			// whole start-date display.
			Date stconvertedDate = dfst.parse(strDt);
			stconvertedDate.setHours(Integer.parseInt(tsmp2[0]));
			stconvertedDate.setMinutes(Integer.parseInt(tsmp2[1]));
			String[]stdts = sdate.split("T");
			String[]date=stdts[0].split("-");
			// The deprecated Date constructor counts years from 1900 and months from 0, hence the
			// two subtractions.
			Date d=new Date(Integer.parseInt(date[0])-1900,Integer.parseInt(date[1])-1,Integer.parseInt(date[2]));
			final String res=new SimpleDateFormat("MMM dd, yyyy").format(d);
			String[] tsmps;
			int hours = 0;
			int minutes = 0;
			int seconds = 0;
			try{
			// First tries a time with a '+' offset; for "14:05:09+05:30" this gives hours 14,
			// minutes 5, seconds 9. A '-' offset such as "14:05:09-05:00" leaves "09-05" in the
			// seconds field, so parseInt throws and the catch splits on '-' first.
			tsmps = stdts[1].split("\\+");
			tsmps = tsmps[0].split(":");
			hours = Integer.parseInt(tsmps[0]);
			minutes = Integer.parseInt(tsmps[1]);
			seconds = Integer.parseInt(tsmps[2]);
			}catch(Exception et)
			{
				
				tsmps = stdts[1].split("-");
				tsmps = tsmps[0].split(":");
				hours = Integer.parseInt(tsmps[0]);
				minutes = Integer.parseInt(tsmps[1]);
				seconds = Integer.parseInt(tsmps[2]);
				
			}
			
			String am = "true";
			// Converts to a 12-hour clock: 14 becomes 2 PM, 12 stays 12 PM, 0 becomes 12 AM, and 1
			// to 11 stay AM.
			if(hours>12){
				hours = hours-12;
				am = "false";
			}else if(hours==12){
				am = "false";
			}else if(hours==0){
				hours = 12;
			}
			
			String val = null;
			
			if(am.equalsIgnoreCase("true")){
				val="AM";
			}else{
				val="PM";
			}
			String ehours;
			String seconds1;
			// Pads single digits, so 2 hours and 9 seconds become "02" and "09". With 5 minutes,
			// the start time reads "02:05:09PM".
			if(hours<10){
				 ehours = "0"+hours;
			}
			else{
				
			ehours = String.valueOf(hours);
			
			}
			if(seconds<10){
				 seconds1 = "0"+seconds;
			}
			else{
				
				seconds1 = String.valueOf(seconds);
			}
			
			// Minutes are zero-padded, so 5 minutes renders as ":05:".
			if(minutes==0){
				completeString = res+" "+ehours+":00:"+seconds1+val;
				
				
			}else{
				
				completeString = res+" "+ehours+":"+(minutes<10 ? "0"+minutes : String.valueOf(minutes))+":"+seconds1 +val;
				
			}
			ev_stdate.setText(completeString);
			ev_stdate.setCursorVisible(false);
			
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			
			// Same preconditions as for sdate: edate must be present and hold a 'T' and a
			// three-part date, or onCreate throws here.
			String[] edtst = edate.split("T");
			String[] edts = edtst[0].split("-");
			String[] etsmp = edtst[1].split("-");
			String[] etsmp2 = etsmp[0].split(":");
			String estrDt = edts[2]+"/"+dts[1]+"/"+dts[0];
			DateFormat edfst = new SimpleDateFormat("dd/MM/yyyy");
			try{
			
			Date etconvertedDate = edfst.parse(estrDt);
			etconvertedDate.setHours(Integer.parseInt(etsmp2[0]));
			etconvertedDate.setMinutes(Integer.parseInt(etsmp2[1]));
			String[]stdts = edate.split("T");
			String[]date=stdts[0].split("-");
			Date d=new Date(Integer.parseInt(date[0])-1900,Integer.parseInt(date[1])-1,Integer.parseInt(date[2]));
			final String res=new SimpleDateFormat("MMM dd, yyyy").format(d);
			int hours = 0;
			int minutes = 0;
			int endseconds = 0;
			try{
			// Same '+' then '-' fallback as for the start time; a time with no offset, such as
			// "14:05:09", parses on the first try.
			String[] tsmps = stdts[1].split("\\+");
			tsmps = tsmps[0].split(":");
			hours = Integer.parseInt(tsmps[0]);
			minutes = Integer.parseInt(tsmps[1]);
			endseconds = Integer.parseInt(tsmps[2]);
			}catch(Exception ea)
			{
				String[] tsmps = stdts[1].split("-");
				tsmps = tsmps[0].split(":");
				hours = Integer.parseInt(tsmps[0]);
				minutes = Integer.parseInt(tsmps[1]);
				endseconds = Integer.parseInt(tsmps[2]);
			}
			String am = "true";
			if(hours>12){
				hours = hours-12;
				am = "false";
			}else if(hours==12){
				am = "false";
			}else if(hours==0){
				hours = 12;
			}
			String val = null;
			
			if(am.equalsIgnoreCase("true")){
				val="AM";
			}else{
				val="PM";
			}
			
			String ehours;
			String endseconds1;
			if(hours<10){
				 ehours = "0"+hours;
			}
			else{
				
			ehours = String.valueOf(hours);
			
			}
			if (endseconds < 10) {
				endseconds1 = "0"+endseconds;
			}
			else{
				
				endseconds1 = String.valueOf(endseconds);
			}
			
			if(minutes==0){
				completeString = res+" "+ehours+":00:"+endseconds1+val;
				
				
			}else{
				
				completeString = res+" "+ehours+":"+(minutes<10 ? "0"+minutes : String.valueOf(minutes))+":"+endseconds1+val;
			
			}
			ev_endate.setText(completeString);
			ev_endate.setCursorVisible(false);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			eventtitle.setText(pagetitle);
			ev_lvlname.setText(location);
			ev_lvlname.setCursorVisible(false);
	    	
	    	
	    // Decodes every stored byte array once, up front, so the Gallery and the switcher only
	    // ever read ready Bitmaps.
	    thumbnails = new Bitmap[imageslistbytearr.size()];
	     for(int i=0;i<imageslistbytearr.size();i++){
	    	 thumbnails[i] = BitmapFactory.decodeByteArray(imageslistbytearr.get(i), 0, imageslistbytearr.get(i).length);
	    	 }
	    
	     imagesids = new int[imageids.size()];
	     for(int i=0;i<imageids.size();i++){
	    	 imagesids[i] = imageids.get(i);
	     }
	     
	     Gallery g = (Gallery) findViewById(R.id.gallery);
	     g.setAdapter(new ImageAdapter(this));
	     g.setOnItemSelectedListener(this);
	     
	     title.setText("Event Images");
			
			
			// If decoding entImg fails, the exception is logged and ent_logo keeps its earlier
			// value, which is null on a fresh activity. The logo view then shows that value.
			try {
				
				byte[]imgbytes=Base64.decode(entImg);

				ent_logo= BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
				
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			iw.setImageBitmap(ent_logo);
	}

	public void onItemSelected(android.widget.AdapterView<?> parent,android.view.View v, int position, long id) 
	{ 
		// position indexes thumbnails directly, because ImageAdapter reports thumbnails.length
		// items and returns position as both item and id.
		v.setBackgroundResource(R.drawable.item_background_blue);
		try{
			// getChildAt returns null for positions that are not currently laid out, hence the
			// null check. This resets the background of every visible child before the selected
			// one is highlighted again.
			for ( int j=0; j<parent.getCount(); j++)
			{
				View c = parent.getChildAt(j);
				if ( c != null )
				{
					c.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}catch(Exception er){
			er.printStackTrace();
		}
		v.setBackgroundResource(R.drawable.item_background_blue);
		// The selected thumbnail is shown full size; the switcher fades out the old image and
		// fades in this one.
		Drawable dw = new BitmapDrawable(thumbnails[position]);
		mSwitcher.setImageDrawable(dw);
	}

	public void onNothingSelected(AdapterView<?> parent) 
	{

	}
		
	public View makeView() 
	{
		ImageView i = new ImageView(this);
		// FIT_CENTER scales the image to fit inside the switcher while keeping its aspect ratio,
		// and the layout params make each view fill the switcher.
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		return i;
	}

	public class ImageAdapter extends BaseAdapter 
	{
		private Context mContext;
		
		public ImageAdapter (Context c) 
		{
			mContext = c;
		}

		public int getCount() 
		{
			// The count comes straight from thumbnails, so the Gallery has one cell per
			// successfully decoded image.
			return thumbnails.length;
		}

		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(int pos, View convertView,ViewGroup parent) 
		{
			ImageView i = new ImageView(mContext);

			// Each call builds a new ImageView for the bitmap at pos. WRAP_CONTENT together with
			// setAdjustViewBounds sizes the cell to the bitmap's aspect ratio.
			i.setImageBitmap(thumbnails[pos]);
			i.setAdjustViewBounds(true);
			i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			try
			{
				for(int j=0;j<parent.getChildCount();j++)
				{
					View c = parent.getChildAt(j);
					if(c != null)
					{
						c.setBackgroundColor(Color.TRANSPARENT);	
					}
				}
			}catch(Exception er){
				er.printStackTrace();
			}
			i.setBackgroundResource(R.drawable.item_background_blue);
			// The second setBackgroundResource replaces the first, so each cell ends up with the
			// picture_frame background.
			i.setBackgroundResource(R.drawable.picture_frame);
			return i;
		}
	}
}
