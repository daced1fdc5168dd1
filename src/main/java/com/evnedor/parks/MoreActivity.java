/*
 * Shows a list of links for the configured enterprise, fetched by the morelinks SOAP call in the
 * background moreRefresher task while a loading dialog covers the hidden layout. onCreate reads
 * the level, logo and title extras, draws the logo and starts the task. onPostExecute then reveals
 * the layout, builds and shows the five-item custom menu and binds the list. Tapping a link opens
 * it in OpenurlActivity, and each menu item forwards the saved extras to another screen.
 * moreListdata is filled on the background thread and is read by the adapter and click handler
 * only from onPostExecute on.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetec.jaxws.MoreData;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings("deprecation")
public class MoreActivity extends Activity implements CustomMenu.OnMenuItemSelectedListener  {

	private ListView morelinklist;

	/**
	 * doInBackground fills this list and CustomAdapter is backed by it, so the screen shows
	 * whatever rows were parsed before any failure.
	 */
	private ArrayList<MoreData> moreListdata = new ArrayList<MoreData>();

	/**
	 * Ids 1 to 5 set the menu item order and choose the branch in MenuItemSelectedEvent.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;

	private CustomMenu mMenu;
	private Configurl configurl = new Configurl();
	/**
	 * menu_item is the third menu item's caption, and openlistofparks compares it with areas and
	 * sites to choose which list that item opens.
	 */
	String menu_item= configurl.getMenu_item3();
	String areas = configurl.getAreas();
	String sites= configurl.getSites();
	/**
	 * Sent as text in arg0 of the morelinks request.
	 */
	int enterprise_id= configurl.getEnterprise_id();
	String serviceUrl = configurl.getUrl();
	private final String URL= serviceUrl;
	public TextView title;

	private int ent_id;

	private String entImg = null;

	private Bitmap bmp;

	/**
	 * The default filter value, forwarded to the calendar screens and the More screen.
	 */
	private String ent_filt ="BEFOREFILTER";

	public TextView title2;

	private static final String METHOD_NAME = "morelinks";

	private static final String NAMESPACE = "http://belvetec.com/";

	private static final String SOAP_ACTION = "MapAppWebServices";

	private String hlevel;
	
	private String enteprisename;

	private String hlevelId;

	private static final String METHOD_NAME1 = "allregpagetitle";

	/**
	 * Copies of the hlevel and hlevelId extras; the menu actions put these into their bundles.
	 */
	private String hlevel_const;
	private String hlevelId_const;
	private String pagetitle;
	private moreRefresher task;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		// This must be requested before setContentView, or Android throws; setFeatureInt
		// afterwards puts the navigation layout in the title bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.moreactivityxml);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.navigation); 
		Bundle extras = getIntent().getExtras();
		// Without extras, ent_id stays 0 and all the string fields stay null.
		if (extras != null) {
			ent_id = extras.getInt("entid");
			entImg = extras.getString("entImg");
			hlevel = extras.getString("hlevel");
			hlevel_const = hlevel;
			hlevelId = extras.getString("hlevelId");
			hlevelId_const = hlevelId;
			pagetitle = extras.getString("pagetitle");
		}

		final RelativeLayout morelayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		// Hidden until onPostExecute, so the list and titles appear only after loading ends.
		morelayout.setVisibility(View.INVISIBLE);
		morelinklist = (ListView) this.findViewById(R.id.listoflinks);

		title = (TextView) findViewById(R.id.title);
		title.setText("Cincinnati Parks/ Info");
		final ImageView iw = (ImageView) this.findViewById(R.id.navigationlogoid);
		try {
			// Any exception while decoding leaves bmp null, and the logo view then shows no image.
			byte[] Imgdecodable = Base64.decode(entImg);
			bmp = BitmapFactory.decodeByteArray(Imgdecodable, 0,
					Imgdecodable.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		iw.setImageBitmap(bmp);

		title2 = (TextView) this.findViewById(R.id.title1);

		// The task is created here, before onDestroy can run, so onDestroy can reach its dialog.
		task = new moreRefresher();
		task.execute();
	}

	/**
	 * A screen closed or turned while loading takes its loading dialog with it; the dismiss in
	 * onPostExecute then does nothing.
	 */
	@Override
	protected void onDestroy() {
		task.progress.dismiss();
		super.onDestroy();
	}

	public void customMenumethod() {

		try {
			// mMenu is created only here, after the links have loaded. loadMenuItems dereferences
			// it, so it must run after this; doMenu does nothing before it.
			mMenu = new CustomMenu(this, this, getLayoutInflater());
			mMenu.setHideOnSelect(false);
			// Five per line in portrait fits all five items on one row.
			mMenu.setItemsPerLineInPortraitOrientation(5);
			mMenu.setItemsPerLineInLandscapeOrientation(8);

			this.loadMenuItems();

			View anchor = findViewById(R.id.any_old_widget);
			mMenu.show(anchor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// The menu key is always reported as handled, even when doMenu has no menu to show yet.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			this.doMenu();
			break;
		default:
			result = super.onKeyDown(keyCode, e);
		}
		return result;
	}

	private void loadMenuItems() {
		ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();
		CustomMenuItem cmi = new CustomMenuItem();

		cmi.setCaption("Home");
		cmi.setImageResourceId(R.drawable.home);
		cmi.setId(MENU_ITEM_1);

		menuItems.add(cmi);

		cmi = new CustomMenuItem();

		cmi.setCaption("Map");
		cmi.setImageResourceId(R.drawable.gmap);
		cmi.setId(MENU_ITEM_2);

		menuItems.add(cmi);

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

		// Items are set only while the menu is hidden; if setting them fails, an alert shows the
		// exception's message.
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
		// mMenu is null until customMenumethod runs after loading finishes.
		if (mMenu != null) {
			mMenu.show(findViewById(R.id.any_old_widget));
		}
	}

	public void MenuItemSelectedEvent(CustomMenuItem selection) {

		try {
			// An id outside 1 to 5 matches no case, and nothing happens.
			switch (selection.getId()) {
			case MENU_ITEM_1:
				quitprogram();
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void opencalendar(String hlevel, String hlevelId) {
		// A setting of Yes, in any letter case, opens the monthly CalendarView; any other value
		// opens WeeklyView with the same extras.
		if(configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")){
			try {
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt", ent_filt);


				Intent i = new Intent(this, CalendarView.class);
				i.putExtras(b);				
				startActivityForResult(i,   0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			try {
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt", ent_filt);

				Intent i = new Intent(this, WeeklyView.class);
				i.putExtras(b);				
				startActivityForResult(i,   0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void openmapactvity(String hlevel, String hlevelId) {

		try {
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);	
			b.putString("ent_filt", "BEFOREFILTER");
			b.putString("pagetitle", pagetitle);
			// A Bundle keeps the last value put for a key, so the map screen receives MoreActivity
			// under from.
			b.putString("from", "CalendarView");
			b.putString("from", "MoreActivity");
			Intent i = new Intent(this,CincinnatiActivity.class);
			i.putExtras(b);				
			startActivityForResult(i,  0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void openlistofparks(String hlevel, String hlevelId) {
		try {
			// The page title request runs synchronously, before either list screen is opened.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);      
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject)envelope.bodyIn;
			// The first property of the reply is passed on as regdesc, but only to the parks list.
			String reg_desc = result.getPropertyAsString(0);

			// areas is checked first, so it wins if both match; when menu_item matches neither, no
			// screen opens.
			if(menu_item.equalsIgnoreCase(areas)){
				Bundle bundle=new Bundle();


				bundle.putString("ent_filt", "SHIVA");
				bundle.putString("hlevel", "REGIONS");
				bundle.putInt("regid", 0);					
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("hlevelId", String.valueOf(0));
				bundle.putString("regdesc", reg_desc);

				Intent eventsIntent = new Intent(getApplicationContext(),ParksListActivity.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent,  0);

			}
			else if(menu_item.equalsIgnoreCase(sites)){

				try {
					Bundle b = new Bundle();
					b.putInt("areaid", 0);
					b.putString("entImg", entImg);
					b.putInt("entid", ent_id);
					b.putString("mapappname", enteprisename);
					b.putString("sitnm", enteprisename);
					b.putString("hlevel", hlevel_const);
					String ent_filt = "SHIVA";
					b.putString("ent_filt", ent_filt);
					b.putString("hlevelId", hlevelId_const);
					b.putString("pagetitle", pagetitle);
					Intent i = new Intent(this, ListOfSitesActivity.class);
					i.putExtras(b);				
					startActivityForResult(i,  0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void quitprogram(){
		try{
			Bundle bundle=new Bundle();

			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm", enteprisename);

			// The welcome screen receives enterprise id 1 here, not ent_id.
			bundle.putInt("entid", 1 );
			bundle.putString("entImg", entImg);
			Intent i = new Intent(getApplicationContext(),WelcomeActivity.class);
			i.putExtras(bundle);

			// This screen stays on the back stack and a new welcome screen is started above it.
			startActivity(i);
			closeContextMenu();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void openmore(String hlevel, String hlevelId) {

		try {
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", ent_filt);
			// Starts another MoreActivity on top of this one with the same extras, and that
			// instance loads the links again.
			Intent i = new Intent(this, MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class moreRefresher extends AsyncTask<String, Void, Void>{
		/**
		 * Created along with the task, so it exists before onPreExecute shows it and before
		 * onDestroy dismisses it.
		 */
		final ProgressDialog progress = new ProgressDialog(MoreActivity.this);

		@Override
		protected void onPreExecute() {
			progress.setMessage("Loading");
			progress.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			/*
			 * Triggering Web-Service
			 */

			try {
				// Cleared first, so a rerun replaces the rows instead of appending to them.
				moreListdata.clear();
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("arg0", String.valueOf(enterprise_id));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(URL);

				httpTransport.debug = true;

				httpTransport.call(SOAP_ACTION, envelope);

				final SoapObject result = (SoapObject) envelope.bodyIn;
				for (int r = 0; r < result.getPropertyCount(); r++) {
					SoapObject ns = (SoapObject) result.getProperty(r);
					MoreData pojo;
					pojo = new MoreData();
					String linkidtext = ns.getProperty("linkId").toString();
					// Parsing through BigDecimal normalises the id text, so 007 becomes 7. A
					// non-numeric id throws, which ends the loop and keeps the rows already added.
					BigDecimal link_Id= new BigDecimal(linkidtext);			    		  
					pojo.setLinkId(link_Id.toString());
					pojo.setTitle(ns.getProperty("title").toString());
					try {
						// link is optional; without it setLink is skipped and the row is still
						// added.
						pojo.setLink(ns.getProperty("link").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}

					moreListdata.add(pojo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}



			return null;
		}
		@Override
		protected void onPostExecute( final Void result){
			final RelativeLayout morelayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
			// Order here: show the layout, dismiss the dialog, then build the menu, which also
			// shows it at once.
			morelayout.setVisibility(View.VISIBLE);
			progress.dismiss();
			customMenumethod();

			// The adapter wraps moreListdata itself, so the rows are exactly those the background
			// call added.
			morelinklist.setAdapter(new CustomAdapter(MoreActivity.this));

			morelinklist
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {



					try {
						// getChildAt counts only the row views on screen, so once j passes them it
						// returns null, and the resulting exception ends the loop through this
						// catch.
						for (int j = 0; j < parent.getCount(); j++) {

							View rowView = parent.getChildAt(j);

							rowView.setBackgroundColor(Color.TRANSPARENT);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						view.setBackgroundResource(R.drawable.selected_bg);

						Bundle b = new Bundle();

						// position indexes moreListdata directly because the adapter is backed by
						// that list.
						String selectedurl = moreListdata.get(position)
								.getLink();

						b.putString("selectedurl", selectedurl);
						b.putString("entImg", entImg);
						b.putInt("entid", ent_id);
						b.putString("pagetitle", pagetitle);
						b.putString("hlevel", hlevel);
						b.putString("hlevelId", hlevelId);

						Intent i = new Intent(
								getApplicationContext(),
								OpenurlActivity.class);
						i.putExtras(b);
						startActivityForResult(i, 0);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The second title view opens AboutActivity with the current level and level id.
			title2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Bundle b = new Bundle();
					b.putString("hlevel", hlevel);
					b.putString("hlevelId", hlevelId);

					Intent i = new Intent(getApplicationContext(),
							AboutActivity.class);
					i.putExtras(b);
					startActivityForResult(i, 0);

				}
			});
		}
	}

	/**
	 * A raw ArrayAdapter over moreListdata, in which each row shows only the link title.
	 */
	class CustomAdapter extends ArrayAdapter {

		Activity context;
		String[] eventtypename;

		CustomAdapter(Activity context) {
			super(context, R.layout.morerow, moreListdata);
			this.context = context;

		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;

			// A recycled row is reused, and only a new row is inflated, with no parent.
			if (row == null) {

				LayoutInflater inflater = context.getLayoutInflater();

				row = inflater.inflate(R.layout.morerow, null);

			}
			TextView linktitletv = (TextView) row.findViewById(R.id.linkname);
			linktitletv.setText(moreListdata.get(position).getTitle());
			return row;

		}

	}
}
