/*
 * Shows a swipeable row of video items for one site, fetched from a SOAP service, and plays the
 * selected item's URL in an embedded WebView. onCreate reads the site and page details from the
 * launching Intent, sets the custom title bar and logo, hides the content layout and starts
 * videosRefresher. That task fills urlslist on a worker thread. Back on the UI thread it reveals
 * the layout and either binds ImageAdapter to the Gallery or shows a no-videos message. Selecting
 * a Gallery item loads the URL at that position into the WebView, and touching the WebView hands
 * the same URL to an external viewer.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetec.jaxws.SiteImgsandVideos;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class VideosSlideShow extends Activity implements AdapterView.OnItemSelectedListener  
{
	public TextView title,title2;
	private WebView webview;
	/**
	 * Overwritten for each returned item; it only carries one entityurl on its way into urlslist.
	 */
	private SiteImgsandVideos siv;
	private String path,pagetitle,entImg=null,objecttype=null,leveltype;
	/**
	 * Stays 0 when the Intent has no extras; sent as the first SOAP argument.
	 */
	private int select_site_id;
	private Bitmap ent_logo;
	private static final String SOAP_ACTION = "MapAppWebServices";
	private static final String METHOD_NAME = "listofSiteImagesandVideos";
	private static final String NAMESPACE = "http://belvetec.com/";
	
	private Configurl configurl = new Configurl();
	
	String serviceUrl = configurl.getUrl();
	
	
	/**
	 * Field initializers run in textual order, so configurl and serviceUrl are already set here;
	 * the value is fixed when the activity object is constructed.
	 */
	private final String URL = serviceUrl;
	
	
	/**
	 * Filled by videosRefresher on its worker thread, then read on the UI thread by onPostExecute,
	 * ImageAdapter and onItemSelected; Gallery positions index straight into it.
	 */
	private ArrayList<String> urlslist = new ArrayList<String>();
	private videosRefresher refresher;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // Android requires window features to be requested before setContentView, which throws if
        // this call is moved below it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.slideshowvideo);
        
        RelativeLayout rl = (RelativeLayout) VideosSlideShow.this.findViewById(R.id.videoslayout);
        // Kept hidden until onPostExecute makes it visible, so the gallery and message area never
        // appear half-loaded.
        rl.setVisibility(View.INVISIBLE);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.navigation);
       
        title = (TextView)findViewById(R.id.title);
        title2 = (TextView)findViewById(R.id.title1);
        ImageView logoView =(ImageView)findViewById(R.id.navigationlogoid);
      
		try
        {
        	// Any missing key leaves its field at the default: null for the strings, 0 for the
        	// site id.
        	Bundle extras = getIntent().getExtras();
	        if(extras !=null)
	        {
	        	pagetitle = extras.getString("pagetitle");
	        	select_site_id =extras.getInt("siteid");
	        	entImg =extras.getString("entImg");
	        	objecttype =extras.getString("objecttype");
	        	leveltype= extras.getString("leveltype");
	        }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
		title.setText(pagetitle);
		try
		{
		// entImg is Base64-encoded
		byte[] decodedString = Base64.decode(entImg);
		// When decoding throws, ent_logo stays null; BitmapFactory also returns null for bytes it
		// cannot decode, so the logo view may get a null bitmap.
		ent_logo = BitmapFactory.decodeByteArray(decodedString, 0,decodedString.length);
		}
        catch(Exception e)
	    {
		 e.printStackTrace();	
	    }
		logoView.setImageBitmap(ent_logo);
		
		// Kept in a field so onDestroy can reach the task's dialog.
		refresher = new videosRefresher();
		refresher.execute();
		
    }
	/**
	 * A screen closed or turned while loading takes its loading dialog with it; the dismiss in
	 * onPostExecute then does nothing.
	 */
	@Override
	protected void onDestroy() {
		refresher.progress.dismiss();
		super.onDestroy();
	}
	/**
	 * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread;
	 * execute() is called with no params and none are read.
	 */
	private class videosRefresher extends AsyncTask<String, Void, Void> {
		
		/**
		 * Built with the activity as context when the task object is created in onCreate.
		 */
		ProgressDialog progress = new ProgressDialog(VideosSlideShow.this); 
		
		@Override
		protected void onPreExecute() 
		{
			progress.setMessage("Loading");
			progress.show();
		}
		@Override
		protected Void doInBackground(String... params) 
		{
			// Cleared so a run starts empty; on an exception the list keeps whatever items were
			// added before the failure.
			urlslist.clear();
			
			try
			{
		    	 // The request carries site id, objecttype and leveltype as arg0 to arg2; null
		    	 // strings are added as they are.
		    	 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		    	 request.addProperty("arg0", select_site_id);
		    	 request.addProperty("arg1", objecttype);
		    	 request.addProperty("arg2", leveltype);
		    					     									     													     								
		     SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		     envelope.setOutputSoapObject(request);
		     HttpTransportSE httpTransport = new HttpTransportSE(URL);
		     httpTransport.debug = true;
		
		     httpTransport.call(SOAP_ACTION, envelope);
		     SoapObject result=(SoapObject)envelope.bodyIn;
		     
	     // Each property of the response body is read as a SoapObject with an entityurl property;
	     // any other shape throws into the catch and ends the loop early.
	     for(int i=0;i<result.getPropertyCount();i++)
	     {  		     				     	
	     						siv = new SiteImgsandVideos();
	     						SoapObject pojoSoap =(SoapObject)result.getProperty(i);
	     						siv.setEntityurl(pojoSoap.getProperty("entityurl").toString());
	 	     					
	 	     					urlslist.add(siv.getEntityurl());	 	     				
	     }     
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v) { 
			// The About link on the title bar is wired only after loading ends, whether or not any
			// URLs were found.
			title2.setOnClickListener(new View.OnClickListener()
      	    {
          		public void onClick(View view) 
          		{
          			                    Intent intent = new Intent(getApplicationContext(),AboutActivity.class);
          			                   startActivity(intent);
          		} 
      	    });
			progress.dismiss();
			RelativeLayout rl = (RelativeLayout) VideosSlideShow.this.findViewById(R.id.videoslayout);
            rl.setVisibility(View.VISIBLE);
			// Gallery positions match urlslist indexes because ImageAdapter counts urlslist.
			if(urlslist.size() > 0)
			{
				Gallery g =(Gallery)findViewById(R.id.gallery);
		        g.setAdapter(new ImageAdapter(VideosSlideShow.this));
		        g.setOnItemSelectedListener(VideosSlideShow.this);
			}
			else if(urlslist.size() == 0)
			{
			
				// An empty list covers both a service returning nothing and a call that failed
				// before adding anything.
				TextView tv = (TextView) findViewById(R.id.textView1);
				tv.setText("Sorry, No Videos are Available");											              
			}
		}
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
	  v.setBackgroundResource(R.drawable.item_background_blue);
	  try{
		  // getChildAt covers only views currently laid out, so indexes past the child count
		  // return null and are skipped. The loop also clears v, which is why the highlight is set
		  // again after it.
		  for(int i=0;i<parent.getCount();i++){
				View vv = parent.getChildAt(i);
				if(vv !=null){
					vv.setBackgroundColor(Color.TRANSPARENT);
				}	
		  }
		}catch(Exception e){
			e.printStackTrace();
		}	
		v.setBackgroundResource(R.drawable.item_background_blue);
		try {
			// Settings and clients are reapplied on every selection: JavaScript, DOM storage and
			// plugins are turned on, and file access is turned off.
			webview = (WebView) findViewById(R.id.websurface);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDomStorageEnabled(true);
	        webview.getSettings().setAllowFileAccess(false);
	        webview.getSettings().setPluginsEnabled(true);
		    webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		    webview.requestFocus(View.FOCUS_DOWN); 
		    webview.setWebChromeClient(new WebChromeClient());
		     webview.setWebViewClient(new HelloWebViewClient());
				 // path is a field, so the touch listener reads it at touch time and opens the URL
				 // selected most recently.
				 path = 	urlslist.get(position);
				 webview.loadUrl(path);
				 webview.setOnTouchListener(new View.OnTouchListener() {
				     @Override
				     public boolean onTouch(View v, MotionEvent event) {
				    	 // A touch on the WebView opens path in an external viewer, once, as it goes
				    	 // down. Returning true consumes every event, so the WebView itself gets no
				    	 // touch input.
				    	 if (event.getAction() == MotionEvent.ACTION_DOWN) {
				    		 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(path));
				    		 startActivity(intent);
				    	 }
				    	 return true;
				     }
				 });
		
		        
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	
	/**
	 * Supplies one placeholder image per URL; getView builds a new ImageView on each call and does
	 * not reuse convertView.
	 */
	public class ImageAdapter extends BaseAdapter 
	{
	    /** The parent context */
	    private Context mContext;

	    public ImageAdapter(Context c) {
	        mContext = c;
	    }
	    public int getCount() {
	    	return urlslist.size();
	    }
	    /**
	     * Items are identified only by position; getItem returns the position itself, boxed.
	     */
	    public Object getItem(int position) {
	        return position;
	    }
	    public long getItemId(int position) {
	        return position;
	    }
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView i = new ImageView(mContext);
	        Drawable dw = getResources().getDrawable(R.drawable.icon);
	        i.setImageDrawable(dw);
	        i.setAdjustViewBounds(true);
	        i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        try{
	    		   // Resets the backgrounds of the Gallery's current children before returning the
	    		   // new view.
	    		   for(int j=0;j<parent.getChildCount();j++){
	    					View vv = parent.getChildAt(j);
	    					if(vv !=null){
	    						vv.setBackgroundColor(Color.TRANSPARENT);
	    					}
	    				  }
	    		   }catch(Exception e){
	    				e.printStackTrace();
	    			}		
			i.setBackgroundResource(R.drawable.item_background_blue);
				
	        // Replaces the blue background set just above, so every item ends with picture_frame;
	        // the selection colour comes only from onItemSelected.
	        i.setBackgroundResource(R.drawable.picture_frame);
	        
	        return i;
	    }
	}
	
	private class HelloWebViewClient extends WebViewClient {
	  /**
	   * Loading the URL into the same view and returning true keeps link navigation inside this
	   * WebView.
	   */
	  public boolean shouldOverrideUrlLoading(WebView view, String url) {
	      view.loadUrl(url);
	      return true;
	    }
	  /**
	   * Load errors are received and ignored, with no message to the user.
	   */
	  @Override
      public void onReceivedError(WebView view, int errorCode,
      String description, String failingUrl) {
  }
	}
}
