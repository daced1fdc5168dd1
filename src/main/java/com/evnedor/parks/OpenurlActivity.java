/*
 * Shows a web page, whose address arrives in the launching intent's extras, in a WebView under a
 * custom title bar. The title bar carries a logo decoded from a Base64 string, and the screen
 * offers a five-item custom menu that leads to other screens. onCreate stores the extras in
 * fields, sets up the WebView, then builds and shows the menu. The MENU key reopens the menu and
 * BACK steps back through the WebView's history. Menu choices go through MenuItemSelectedEvent to
 * helpers that pack the saved hierarchy values, logo and enterprise id into a Bundle and start
 * another activity; one helper first calls a SOAP service.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class OpenurlActivity extends Activity implements CustomMenu.OnMenuItemSelectedListener{
	
	/**
	 * Shows selectedurl and keeps its own history, which onKeyDown walks back through when BACK is
	 * pressed.
	 */
	private WebView weviewlayout;
	/**
	 * Ids given to the five menu items in loadMenuItems and matched again in
	 * MenuItemSelectedEvent.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;
	
	private CustomMenu mMenu;
	private String selectedurl;
	public TextView title;
	public TextView title2;
	private String hlevel;
	private String hlevelId;
	/**
	 * Copies taken in onCreate right after hlevel and hlevelId are read; the navigation helpers
	 * put these copies, not their own parameters, into the outgoing bundles.
	 */
	private String hlevel_const;
	private String hlevelId_const;
	private Configurl configurl =new Configurl();
	
	/**
	 * These initializers read configurl, so they must stay below its declaration. Field
	 * initializers run top to bottom, and URL copies serviceUrl only after serviceUrl is set.
	 */
	int enterprise_id=configurl.getEnterprise_id();
	/**
	 * Caption of the third menu item, which openlistofparks also compares against areas and sites
	 * to decide which list to open.
	 */
	String menu_item=configurl.getMenu_item3();
	String areas=configurl.getAreas();
	String sites=configurl.getSites();
	String  serviceUrl=configurl.getUrl();
	
	/**
	 * Endpoint that openlistofparks hands to HttpTransportSE.
	 */
	private final String  URL=serviceUrl;
	private final static String  NAMESPACE="http://mapservices.example/";
	
	private final static String  SOAP_ACTION="MapAppWebServices";
	/**
	 * Requested with no parameters; the first property of its response becomes the regdesc extra.
	 */
	private final static String  METHOD_NAME1="allregpagetitle"; 
	private String entImg = null;
	private String pagetitle;
	private Bitmap bmp;
	private String enteprisename;
	/**
	 * Filled from the "entid" extra; Bundle.getInt gives 0 when that key is absent.
	 */
	private int ent_id;
	/**
	 * Passed as-is to the calendar and More screens; the map screen and the sites list set their
	 * own literals instead.
	 */
	private String ent_filt="BEFOREFILTER";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The custom title must be requested before setContentView, and its layout can only be
	        // attached with setFeatureInt after the content view is set.
	        requestWindowFeature ( Window.FEATURE_CUSTOM_TITLE );
	        setContentView(R.layout.webviewforurlopen);
	        getWindow ().setFeatureInt ( Window.FEATURE_CUSTOM_TITLE, R.layout.navigation );
	        weviewlayout=(WebView)findViewById(R.id.webviewlinks);
	        Bundle extras = getIntent().getExtras();
			// Without extras, every string field read here stays null and ent_id stays 0.
			if(extras !=null)
			{
				 selectedurl = extras.getString("selectedurl");
			     ent_id = extras.getInt("entid");
			     entImg = extras.getString("entImg");
			     pagetitle = extras.getString("pagetitle");
				 hlevel = extras.getString("hlevel");
			     hlevel_const=hlevel;
			     hlevelId = extras.getString("hlevelId");
			     hlevelId_const=hlevelId;
			     System.out.println("Enter into the url open activity..then selectedurl is.."+selectedurl);
	        }
			title = (TextView) findViewById(R.id.title);
			title.setText("Cincinnati Parks/ Info");
			ImageView iw = (ImageView) findViewById(R.id.navigationlogoid);
			// Any exception while decoding is only printed, which leaves bmp unchanged, so the
			// logo view then gets whatever bmp held.
			try {
				byte[] imgbytes = Base64.decode(entImg);
				bmp = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			iw.setImageBitmap(bmp);
			 title2 = (TextView) findViewById(R.id.title1);
			 // Tapping the second title opens the About screen with the current hlevel and
			 // hlevelId.
			 title2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View vc) {
					Bundle b = new Bundle();
					b.putString("hlevel", hlevel);
					b.putString("hlevelId", hlevelId);
					Intent i = new Intent(getApplicationContext(),AboutActivity.class);
					i.putExtras(b);
					startActivityForResult(i, 0);
				}
			});
			 weviewlayout.getSettings().setJavaScriptEnabled(true);
			 weviewlayout.getSettings().setDomStorageEnabled(true);
				final Activity activity = this;
				weviewlayout.setWebChromeClient(new WebChromeClient() {
					public void onProgressChanged(WebView view, int progress) {
						// Activities and WebViews measure progress with
						// different scales.
						// The progress meter will automatically disappear when
						// we reach 100%
						activity.setProgress(progress * 1000);
					}
				});

				// Keeps link navigation inside this WebView rather than handing it to another app.
				weviewlayout.setWebViewClient(new HelloWebViewClient());
				weviewlayout.requestFocus(View.FOCUS_DOWN);
				weviewlayout.loadUrl(selectedurl);
				// On press or release the WebView takes focus if it lacks it, so page fields can
				// receive keys; returning false leaves the event to the WebView's own handling.
				weviewlayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_DOWN:
							if (!v.hasFocus()) {
								v.requestFocus();
							}
							break;
						}
						return false;
					}
				});
				
				// The menu is built and shown as soon as the screen is created, not only on the
				// MENU key.
				customMenumethod();
	        	       
	 }
	 /**
	  * Creates the menu with this activity as both context and selection listener. Items must be
	  * loaded before show, because loadMenuItems installs them only while the menu is hidden. Any
	  * exception is printed and the screen runs without the menu.
	  */
	 public void customMenumethod(){
		 try{
			 mMenu = new CustomMenu (this, this, getLayoutInflater ());
			 mMenu.setHideOnSelect (false);
			 // If the text caption does not fit on the screen, you can change the number of items per line.
			 mMenu.setItemsPerLineInPortraitOrientation (5 );
			 mMenu.setItemsPerLineInLandscapeOrientation (8);
			 loadMenuItems();
			 View anchor = findViewById(R.id.any_old_widget);
			 mMenu.show(anchor);
		 }
			catch (Exception e) {
				e.printStackTrace();
			}
	 }
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Returning true marks MENU, and BACK with history left, as consumed; any other key,
	        // or BACK on the first page, falls to the default handling.
	        if ( keyCode == KeyEvent.KEYCODE_MENU) {
	        	doMenu();
	        } else if (( keyCode == KeyEvent.KEYCODE_BACK ) && weviewlayout.canGoBack()) {
	            weviewlayout.goBack();
	        } else {
	            return super.onKeyDown(keyCode, event);
	        }
	        return true;
	    }
	 private class HelloWebViewClient extends WebViewClient {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        return true;
		    }
		}
	 /**
	  * Builds five items in fixed order with ids 1 to 5; only the third caption comes from
	  * configuration.
	  */
	 private void loadMenuItems () {
			// Next, we must build the menu items. This is an array list of CustomMenuItem.
			ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem> ();
			// First menu icon.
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
			if(! mMenu.isShowing ()) {
				// Menu items are only loaded while the menu is not showing.
				try {
					//Here we are giving the menu item array list to the menu to install.
					mMenu.setMenuItems(menuItems);
				} catch (Exception e) {
					// If a runtime exception did happen, we are going to make sure that we know about it.
					//We will present an alert dialog with the exception's message. 
					android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
					alert.setTitle("Egads!");
					alert.setMessage(e.getMessage());
					alert.show();
				}
			}
		}
	 private void doMenu() {
			mMenu.show(findViewById(R.id.any_old_widget));
		}
	 @Override
		public void MenuItemSelectedEvent(CustomMenuItem selection) {
		 try{
			 switch (selection.getId()) {
				case MENU_ITEM_1:
					try {
						quitprogram();
						
					} catch (Exception e) {
							e.printStackTrace();
					}
					break;
				case MENU_ITEM_2:
					//go to map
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
		 }
		 		catch (Exception e) {
		 			e.printStackTrace();
				}
		}
	private void opencalendar(String hlevel,String hlevelId) {
		// A configured value of "Yes", in any letter case, opens the monthly CalendarView; any
		// other value opens WeeklyView with an identical bundle.
		if(configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes"))
		{
		try{
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", ent_filt);
			Intent i = new Intent(this, CalendarView.class);
			i.putExtras(b);
			startActivityForResult(i, 0);  
		   }
		catch (Exception e) {
			e.printStackTrace();
			}	
		}
		else {
			try{
				
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt", ent_filt);
				Intent i = new Intent(this, WeeklyView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);  
			   }
			catch (Exception e) {
				e.printStackTrace();
				}	
		}
	}
	/**
	 * Sends the fixed filter "BEFOREFILTER" and a "from" marker naming this screen, so the map
	 * screen can tell where it was opened from.
	 */
	private void openmapactvity(String hlevel,String hlevelId) {
		try {
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("ent_filt", "BEFOREFILTER");
			b.putString("pagetitle", pagetitle);
			b.putString("from", "OpenUrlActivity");
			Intent i = new Intent(this, CincinnatiActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);	
			} catch (Exception e) {
				e.printStackTrace();
		}
	}
	

	/**
	 * Builds a SOAP 1.1 request, calls the service and reads the first response property as
	 * reg_desc before choosing a screen. Any failure in the call or the cast is caught by the
	 * outer handler, and then no screen opens.
	 */
	private void openlistofparks(String hlevel,String hlevelId) {
		//open list of areas
		try {
			SoapObject request1 = new SoapObject(NAMESPACE,
					METHOD_NAME1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request1);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			// With debug on, ksoap2 keeps the raw request and response text on the transport
			// object.
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			final String reg_desc = response.getPropertyAsString(0);
			// The areas match is tested first, so if areas and sites hold the same text the
			// regions list wins; if menu_item matches neither, nothing opens.
			if (menu_item.equalsIgnoreCase(areas)) {
				Bundle bundle = new Bundle();
				bundle.putString("ent_filt", "SHIVA");
				// Opens the parks list at the top REGIONS level, with region id and hlevelId both
				// 0, instead of the values saved from the extras.
				bundle.putString("hlevel", "REGIONS");
				bundle.putInt("regid",0);
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);			
				bundle.putString("hlevelId", String.valueOf(0));
				 bundle.putString("regdesc", reg_desc);
				Intent eventsIntent = new Intent(getApplicationContext(),ParksListActivity.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);
    		
			} else if (menu_item.equalsIgnoreCase(sites)) {
				try {
					Bundle b = new Bundle();
					b.putInt("areaid", 0);
					b.putString("entImg", entImg);
					b.putInt("entid",ent_id);
					b.putString("mapappname",enteprisename);
					b.putString("sitnm", enteprisename);
					b.putString("hlevel", hlevel_const);
					// This local hides the field, so "SHIVA" goes only into this bundle and the
					// field keeps its value.
					String ent_filt = "SHIVA";
					b.putString("ent_filt", ent_filt);
					b.putString("hlevelId", hlevelId_const);
					b.putString("pagetitle", pagetitle);
					final Intent i = new Intent(this, ListOfSitesActivity.class);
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
	 * Goes to the welcome screen with entid fixed at 1 rather than ent_id, using startActivity so
	 * no result is awaited; this activity is not finished here.
	 */
	public void quitprogram() {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("mapappname",enteprisename);
			bundle.putString("sitnm", enteprisename);
			bundle.putInt("entid",1);
			bundle.putString("entImg", entImg);
			Intent intent = new Intent(getApplicationContext(),WelcomeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);			
			closeContextMenu();
		} catch (Exception e) {
					e.printStackTrace();
			}
	}
	/**
	 * Opens the More screen with the same set of extras that the calendar screens receive.
	 */
	private void openmore(String hlevel,String hlevelId) {
		try {
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", ent_filt);
			Intent i = new Intent(this, MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);  
		   }
		catch (Exception e) {
			e.printStackTrace();
			}	
	}
	

}
