/*
 * Lists a site's audio entries from the same SOAP service and plays the selected one in a WebView.
 * onCreate reads the page title, site id, types and Base64 logo from the Intent, hides the audio
 * layout and starts audioRefresher. The task's doInBackground fills urlslist with each record's
 * entityurl off the UI thread. onPostExecute then dismisses the dialog, shows the layout and sets
 * up the WebView, and when any URL came back it binds a Gallery of generic icons to urlslist.
 * onItemSelected loads the URL at the chosen position, and HelloWebViewClient keeps link
 * navigation in the same WebView.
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SlidingfilesOfaudio extends Activity implements
		AdapterView.OnItemSelectedListener {
	private static final String SOAP_ACTION = "MapAppWebServices";
	private static final String METHOD_NAME = "listofSiteImagesandVideos";
	private static final String NAMESPACE = "http://belvetec.com/";
	private Configurl configurl=new Configurl();
	String baseUrl=configurl.getUrl();
	private WebView webview;
	public TextView title;
	public TextView title2;
	/**
	 * The URL most recently handed to the WebView.
	 */
	private String path;
	/**
	 * Written by the background task and read by the adapter and listener, which are attached only
	 * in onPostExecute after the task finishes.
	 */
	private ArrayList<String> urlslist = new ArrayList<String>();
	/**
	 * Replaced by a new object for each reply record; it only carries the URL into urlslist.
	 */
	private SiteImgsandVideos siv;
	private String pagetitle;
	private Bitmap ent_logo;
	private int select_site_id;
	private String entImg = null;
	private String objecttype = null;
	private String leveltype;
	/**
	 * Kept so onDestroy can reach the task's progress dialog.
	 */
	private audioRefresher refresher;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.slideshowmusic);
		RelativeLayout audiolayout = (RelativeLayout) findViewById(R.id.audiolayout);
		// Hidden until onPostExecute shows it, so the player area is not seen before the list has
		// loaded.
		audiolayout.setVisibility(View.INVISIBLE);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.navigation);
		title = (TextView) findViewById(R.id.title);
		title2 = (TextView) findViewById(R.id.title1);
		webview = (WebView) findViewById(R.id.websurface);
		ImageView logoView = (ImageView) findViewById(R.id.navigationlogoid);
		try {
			Bundle extras = getIntent().getExtras();
			// Missing extras leave the site id 0 and the strings null.
			if (extras != null) {
				pagetitle = extras.getString("pagetitle");
				select_site_id = extras.getInt("siteid");
				entImg = extras.getString("entImg");
				objecttype = extras.getString("objecttype");
				leveltype = extras.getString("leveltype");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		title.setText(pagetitle);
		try {
			// An undecodable logo leaves ent_logo null, so the logo view stays empty.
			byte[] decodedEntImg = Base64.decode(entImg);
			ent_logo = BitmapFactory.decodeByteArray(decodedEntImg, 0,
					decodedEntImg.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		logoView.setImageBitmap(ent_logo);
		// AsyncTask must be executed from the UI thread, and an instance runs only once, so each
		// onCreate makes a new one.
		refresher = new audioRefresher();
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

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		v.setBackgroundResource(R.drawable.item_background_blue);

		try {
			// Runs to the adapter's count; children beyond the visible ones come back null and are
			// skipped.
			for (int i = 0; i < parent.getCount(); i++) {
				View vi = parent.getChildAt(i);
				if (vi != null) {

					vi.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		v.setBackgroundResource(R.drawable.item_background_blue);
		// The adapter's count is urlslist.size(), so every position maps to one URL.
		path = urlslist.get(position);
		webview.loadUrl(path);

	}

	/**
	 * One item per URL, each drawn with the same application icon.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return urlslist.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);

			Drawable iconObj = getResources().getDrawable(R.drawable.icon);
			imageView.setImageDrawable(iconObj);

			imageView.setAdjustViewBounds(true);
			// New ImageView per call, wrap-content sized; backgrounds follow the same pattern as
			// the visible children are cleared first.
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			try {
				for (int i = 0; i < parent.getChildCount(); i++) {
					View v = parent.getChildAt(i);
					if (v != null) {
						v.setBackgroundColor(Color.TRANSPARENT);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageView
					.setBackgroundResource(R.drawable.item_background_blue);

			// Replaces the blue background set just above, so picture_frame is what each new item
			// keeps.
			imageView.setBackgroundResource(R.drawable.picture_frame);

			return imageView;
		}
	}

	private class audioRefresher extends AsyncTask<String, Void, Void> {
		/**
		 * Built when the task object is made, which happens on the UI thread in onCreate.
		 */
		ProgressDialog progress = new ProgressDialog(SlidingfilesOfaudio.this);

		@Override
		protected void onPreExecute() {
			progress.setMessage("Loading");
			progress.show();

		}

		@Override
		protected Void doInBackground(String... urls) {

			// Cleared before the call, so a failed call leaves no stale URLs.
			urlslist.clear();
			try {

				SoapObject soapobject = new SoapObject(NAMESPACE, METHOD_NAME);

				// The site id is added as an int here, and null type strings are added as null.
				soapobject.addProperty("arg0", select_site_id);
				soapobject.addProperty("arg1", objecttype);
				soapobject.addProperty("arg2", leveltype);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapSerializationEnvelope.VER11);
				envelope.setOutputSoapObject(soapobject);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(baseUrl);
				androidHttpTransport.debug = true;

				// Blocking network call, made on the task's worker thread.
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.bodyIn;
				
				// An empty reply leaves urlslist empty. The notice is a view, so it is set on the UI
				// thread.
				if (response.getPropertyCount()==0) {
					runOnUiThread(new Runnable() {
						public void run() {
							TextView imagedisplay=(TextView) findViewById(R.id.textView1);
							imagedisplay.setText("Sorry, No Audios are Available");
						}
					});
					
				}
				else{
					// Only entityurl is read from each record; if reading fails, the outer catch
					// ends the loop and keeps the URLs added so far.
					for (int i = 0; i < response.getPropertyCount(); i++) {
						siv = new SiteImgsandVideos();

						SoapObject songsSoap = (SoapObject) response.getProperty(i);

						siv.setEntityurl(songsSoap.getProperty("entityurl").toString());
						urlslist.add(siv.getEntityurl());
					}
				}
				

			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The About link is attached only after loading finishes.
			title2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent about = new Intent(getApplicationContext(),
							com.evnedor.parks.AboutActivity.class);
					startActivity(about);
				}
			});
			progress.dismiss();
			RelativeLayout audiolayout = (RelativeLayout) findViewById(R.id.audiolayout);
			audiolayout.setVisibility(View.VISIBLE);
			try{
				webview = (WebView)  findViewById(R.id.websurface);
                // Settings are applied before any URL is loaded, which happens only when a Gallery
                // item is selected.
                webview.getSettings().setJavaScriptEnabled(true);    
                webview.getSettings().setDomStorageEnabled(true);
                webview.getSettings().setAllowFileAccess(true);
                webview.getSettings().setPluginsEnabled(true);
                webview.getSettings().setPluginState(WebSettings.PluginState.ON);
                webview.requestFocus(View.FOCUS_DOWN);
                webview.setWebChromeClient(new WebChromeClient());
                webview.setWebViewClient(new HelloWebViewClient());
                
                // Each returned URL is an item of the Gallery; the selected one is loaded.
                if(urlslist.size() > 0){
                	Gallery g = (Gallery) findViewById(R.id.gallery);
                	g.setAdapter(new ImageAdapter(SlidingfilesOfaudio.this));
                	g.setOnItemSelectedListener(SlidingfilesOfaudio.this);
                }
                // Requests focus on touch down or up when the WebView lacks it, and returns false
                // so the WebView still handles the touch itself.
                webview.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            if (!v.hasFocus()) {
                                v.requestFocus();
                            }
                            break;
                        }
                        return false;
                    }
                });
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	 /**
	  * Loads every navigated URL in the same WebView and returns true, so the link is not passed
	  * to another application.
	  */
	 private class HelloWebViewClient extends WebViewClient {
		  @Override
		  public boolean shouldOverrideUrlLoading(WebView view, String url) {
		   view.loadUrl(url);
		   return true;
		  }
		  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		  }
	 }  
}
