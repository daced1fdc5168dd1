/*
 * Fetches a list of event filters from a SOAP service, shows each filter as a row with an image, a
 * name, a hidden id and a checkbox, and lets the user pick filters one by one or with a select-all
 * box. The activity and its static adapter share state: the item list, the select-all box, the two
 * OK buttons and a static select-all mode flag. Row taps and the select-all listener keep a list
 * of chosen ids up to date. OK turns that list into an integer list and opens the calendar or
 * weekly view named by the launching intent. A bottom menu opens the home, map, list, calendar and
 * more screens.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetec.jaxws.FilterActivityList;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * onClick from View.OnClickListener is empty; OK gets its own listener in onCreate, and bottom
 * menu taps arrive through MenuItemSelectedEvent.
 */
public class FilterListActivityCalender extends Activity implements
		View.OnClickListener, CustomMenu.OnMenuItemSelectedListener {
	/**
	 * Both SOAP calls post to the URL read from Configurl with the same SOAP action; only the
	 * method name picks the operation.
	 */
	private static final String NAMESPACE = "http://parkservice.example/";
	private String URL;
	private static final String SOAP_ACTION = "MapAppWebServices";
	private static final String METHOD_NAME1 = "allregpagetitle";
	private static final String METHOD_NAME = "filterNamesList";
	/**
	 * Ids 1 to 5 given to the bottom menu items and matched again in MenuItemSelectedEvent.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = MENU_ITEM_1 + 1;
	public static final int MENU_ITEM_3 = MENU_ITEM_1 + 2;
	public static final int MENU_ITEM_4 = MENU_ITEM_1 + 3;
	public static final int MENU_ITEM_5 = MENU_ITEM_1 + 4;

	private int areaid, regid, ent_id;

	int enterprise_id;
	String areas, sites, menu_item;
	private Bitmap bmp;
	/**
	 * hlevel_const and hlevelId_const hold the values first read from the intent; the menu
	 * navigation methods send these, while OK sends hlevel and hlevelId.
	 */
	private String hlevel_const, pagetitle, hlevelId_const,
			enteprisename, selecteddate, entImg, hlevel,
			areadesc, reg_desc, hlevelId, cincititle, fromActivity;

	private Configurl configurl = new Configurl();

	private CustomMenu mMenu;

	/**
	 * Static so the static nested adapter can switch them; one of the pair is visible at a time,
	 * and the grey one means nothing is selected.
	 */
	private static Button topOkbutton, topOkbuttongray;
	public TextView title, title2;
	private static CheckBox all;
	private ListView filterlist;
	/**
	 * Ids sent on OK; rebuilt from ids just before the bundle is made.
	 */
	private ArrayList<BigDecimal> selectedRowId = new ArrayList<BigDecimal>();
	public CustomAdptr adapter;

	/**
	 * Static, so it outlives the activity; the adapter gets this same list, so setChecked on an
	 * item is seen by both the adapter and the listeners here. It is cleared before each fetch.
	 */
	private static ArrayList<FilterActivityList> filterListdata = new ArrayList<FilterActivityList>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.filterlistmain);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.navigation);

		title = (TextView) findViewById(R.id.title);
		title2 = (TextView) findViewById(R.id.title1);
		final ImageView iw = (ImageView) findViewById(R.id.navigationlogoid);

		all = (CheckBox) findViewById(R.id.radioselectall);
		// This runs before any listener is attached, so nothing fires. The adapter built below
		// sees the box ticked, but the first row drawn shows its unticked item and clears the box
		// again, so the screen opens unticked.
		all.setChecked(true);
		// This finds the same view as all, so all.setChecked on it also runs the select-all
		// listener attached further down.
		topOkbutton = (Button) findViewById(R.id.okbutton);
		topOkbutton.setOnClickListener(this);
		topOkbuttongray = (Button) findViewById(R.id.okbuttongray);
		filterlist = (ListView) findViewById(R.id.listm);
		enterprise_id=configurl.getEnterprise_id();
		areas=configurl.getAreas();
		sites=configurl.getSites();
		menu_item=configurl.getMenu_item3();
		URL=this.configurl.getUrl();

		rowIdstr.clear();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ent_id = extras.getInt("entid");
			entImg = extras.getString("entImg");
			hlevel = extras.getString("hlevel");
			// Kept apart because the branches below may read hlevel again.
			hlevel_const = hlevel;
			hlevelId = extras.getString("hlevelId");
			hlevelId_const = hlevelId;
			pagetitle = extras.getString("pagetitle");
			fromActivity = extras.getString("activity");
			cincititle = extras.getString("cincititle");
			selecteddate = extras.getString("selecteddate");

			// Only AREAS and SITES read extra keys; a failed read is printed and the field keeps
			// its default of zero or null.
			if (hlevel.equals("ENTERPRISES")) {
				ent_id = extras.getInt("entid");
				hlevel = extras.getString("hlevel");
			}
			if (hlevel.equals("AREAS")) {
				try {
					regid = extras.getInt("regid");
					reg_desc = extras.getString("regdesc");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (hlevel.equals("SITES")) {

				try {

					areaid = extras.getInt("areaid");
					pagetitle = extras.getString("pagetitle");
					areadesc = extras.getString("param1");

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Same key as the read in the SITES branch, so pagetitle ends with the intent's value
			// on every path.
			pagetitle = extras.getString("pagetitle");
		}

		title2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AboutActivity.class);
				startActivity(i);

			}
		});
		// A failed call is only printed, leaving filterListdata empty (it was cleared first) and
		// the list blank.
		try {
			filterListdata.clear();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("arg0", enterprise_id);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			filterListdata.clear();
			// Each property must be a nested SoapObject with filterImgId, filterImageName and
			// filterImg; a bad id stops the loop, keeping the rows parsed before it.
			for (int r = 0; r < result.getPropertyCount(); r++) {
				SoapObject pojoSoap = (SoapObject) result.getProperty(r);
				FilterActivityList pojo = new FilterActivityList();
				pojo.setFilterImgId(Integer.parseInt(pojoSoap.getProperty(
						"filterImgId").toString()));
				pojo.setFilterImageName(pojoSoap
						.getProperty("filterImageName").toString());
				pojo.setFilterImg(pojoSoap.getProperty("filterImg").toString());
				filterListdata.add(pojo);
			}

		}

		catch (Exception e) {
			e.printStackTrace();

		}

		try {

			// If entImg is missing or does not decode, bmp stays null and the logo is given no
			// bitmap.
			byte[] imgbytes = Base64.decode(entImg);
			bmp = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);

		} catch (Exception e) {
			e.printStackTrace();
		}
		//To differentiate Entment level and any other level
		if(configurl.getEvents_level_based().equalsIgnoreCase("Yes")){
			title.setText(pagetitle);
		}else{
			title.setText("Cincinnati Parks");
		}
		iw.setImageBitmap(bmp);

		// OK starts grey; it turns live once a row or select-all is ticked.
		topOkbutton.setVisibility(View.INVISIBLE);

		topOkbuttongray.setVisibility(View.VISIBLE);

		try {
			selectedRowId.clear();
			listofviews.clear();
			// check_all_status outlives the screen, but OK sends only what is ticked here, so a new
			// screen starts from the rows' own state.
			CustomAdptr.check_all_status = -1;
			// The adapter reads the select-all box once, here, to set its starting per-row ticks.
			adapter = new CustomAdptr(this, filterListdata, all);
			filterlist.setAdapter(adapter);
			filterlist.setItemsCanFocus(true);
			all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Set on every change of the box.
					selectallchanged = true;

					if (all.isChecked()) {
						topOkbutton.setVisibility(View.VISIBLE);
						topOkbuttongray.setVisibility(View.INVISIBLE);

						CustomAdptr.check_all_status = 1;

						adapter.notifyDataSetChanged();
						selectedRowId.clear();
						aridsaftercheckall.clear();
						arids.clear();

						// Select-all fills both lists with every filter id and ticks every item, so
						// rows not drawn yet show the tick once select-all is left.
						for (int r = 0; r < filterListdata.size(); r++) {

							arids.add(new BigDecimal(filterListdata.get(r)
									.getFilterImgId()));
							selectedRowId.add(new BigDecimal(filterListdata
									.get(r).getFilterImgId()));
							filterListdata.get(r).setChecked(true);

						}

					} else if (CustomAdptr.check_all_status != -1) {
						// A row unticked under select-all sets -1 before it clears this box, so the
						// other rows stay selected. Only the user's own untick clears every row, and
						// the items too, so the first redrawn row ends mode 0.
						topOkbutton.setVisibility(View.INVISIBLE);
						topOkbuttongray.setVisibility(View.VISIBLE);
						arids.clear();
						CustomAdptr.check_all_status = 0;
						for (FilterActivityList f : filterListdata) {
							f.setChecked(false);
						}
						adapter.notifyDataSetChanged();

						selectedRowId.clear();
						aridsaftercheckall.clear();

					}
				}

			});

			// Tapping anywhere on a row flips its checkbox, which first runs the row listener set
			// in getView, then updates the activity's arids.
			AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View item,
						int position, long id) {
					try {
						final CheckBox cb = (CheckBox) item
								.findViewById(R.id.checkbox);

						if (cb.isChecked()) {
							cb.setChecked(false);
						} else if (!cb.isChecked()) {
							cb.setChecked(true);
						}

						final TextView tvid = (TextView) item
								.findViewById(R.id.rid);
						// The id comes from the hidden rid text view that getView fills with
						// getFilterImgId.
						final String sid = tvid.getText().toString();

						// Without select-all, arids gains or loses just this id; when it grows to
						// the full list size the box is ticked, and its listener refills every id.
						if (!all.isChecked()) {
							selectedRowId.clear();
							if (cb.isChecked()) {
								arids.add(new BigDecimal(sid));
							} else {
								arids.remove(new BigDecimal(sid));
							}

							if (arids.size() == filterListdata.size()) {
								all.setChecked(true);
							}
						} else if (all.isChecked()) {
							// Under select-all, arids is rebuilt from every id, and
							// aridsaftercheckall keeps the ids unticked since then. Example: ids
							// 1, 2, 3 and row 2 unticked gives arids 1, 3, whose size 2 is below
							// 3, so select-all is cleared.
							rowtappedunderselectall = true;
							arids.clear();
							selectedRowId.clear();

							for (FilterActivityList bd : filterListdata) {
								arids.add(new BigDecimal(bd.getFilterImgId()));
							}

							if (!cb.isChecked()) {

								aridsaftercheckall.add(new BigDecimal(sid));
							} else {
								aridsaftercheckall.remove(new BigDecimal(sid));
							}
							arids.removeAll(aridsaftercheckall);
							if (arids.size() < filterListdata.size()) {
								// Clearing the select-all box runs its listener
								// first. That listener clears arids, selectedRowId and
								// aridsaftercheckall before the size check below reads arids.
								all.setChecked(false);
							} else if (arids.size() == filterListdata.size()) {
								all.setChecked(true);
							}

						}
						// OK is live only while arids holds at least one id.
						if (arids.size() != 0) {
							topOkbutton.setVisibility(View.VISIBLE);
							topOkbuttongray.setVisibility(View.INVISIBLE);
						} else {
							topOkbutton.setVisibility(View.INVISIBLE);
							topOkbuttongray.setVisibility(View.VISIBLE);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			filterlist.setOnItemClickListener(listener);

			topOkbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An entry of arids is kept when it differs from the last entry, and the last
					// entry is kept too. Example: arids 3, 5, 3 gives r=0 equal to the last 3,
					// dropped; r=1 kept; r=2 kept; ids = 5, 3.
					ids.clear();

					for (int r = 0; r < arids.size(); r++) {
						boolean flg = false;
						for (int j = 0; j < arids.size(); j++) {
							if (r == j) {
								j++;
							}
							if (j == arids.size()) {
								flg = true;
								break;
							} else if (!arids.get(r).equals(arids.get(j))) {
								flg = true;
							} else {
								flg = false;
							}
						}
						if (flg) {
							ids.add(arids.get(r));

						}
					}

					selectedRowId.clear();

					for (BigDecimal bds : ids) {

						selectedRowId.add(bds);

					}

					// Both branches send the same keys; the else branch also clears checkboxlist
					// first, so an empty selection sends an empty list.
					if (all.isChecked()) {
						Bundle b = new Bundle();

						String ent_filt = "AFTERFILTER";
						b.putString("ent_filt", ent_filt);
						b.putString("hlevel", hlevel);
						b.putInt("entid", ent_id);
						b.putString("entImg", entImg);
						b.putInt("areaid", areaid);
						b.putString("hlevelId", hlevelId);
						b.putString("pagetitle", pagetitle);
						b.putString("areadesc", areadesc);
						b.putInt("regid", regid);
						b.putString("regdesc", reg_desc);
						b.putString("selecteddate", selecteddate);
						if (selectedRowId.size() > 0) {
							checkboxlist.clear();
							for (BigDecimal bds : selectedRowId) {
								checkboxlist.add(bds.intValue());
							}
						}
						b.putIntegerArrayList("selectedfilterids", checkboxlist);
						b.putString("cincititle", cincititle);

						Intent i = null;
						// The target view comes from the launching intent's "activity" extra; only
						// CalendarView and WeeklyView are matched.
						if (fromActivity.equalsIgnoreCase("CalendarView")) {
							i = new Intent(getApplicationContext(),
									CalendarView.class);
						} else if (fromActivity.equalsIgnoreCase("WeeklyView")) {
							i = new Intent(getApplicationContext(),
									WeeklyView.class);
						}
						i.putExtras(b);
						startActivityForResult(i, 0);

					} else

					{
						checkboxlist.clear();
						Bundle b = new Bundle();

						String ent_filt = "AFTERFILTER";
						b.putString("ent_filt", ent_filt);
						b.putString("hlevel", hlevel);
						b.putInt("entid", ent_id);
						b.putString("entImg", entImg);
						b.putInt("areaid", areaid);
						b.putString("hlevelId", hlevelId);
						b.putString("pagetitle", pagetitle);
						b.putString("areadesc", areadesc);
						b.putInt("regid", regid);
						b.putString("regdesc", reg_desc);
						b.putString("selecteddate", selecteddate);

						if (selectedRowId.size() > 0) {
							checkboxlist.clear();
							for (BigDecimal bds : selectedRowId) {
								checkboxlist.add(bds.intValue());
							}
						}
						b.putIntegerArrayList("selectedfilterids", checkboxlist);
						b.putString("cincititle", cincititle);
						
						
						Intent i = null;
						if (fromActivity.equalsIgnoreCase("CalendarView")) {
							i = new Intent(getApplicationContext(),
									CalendarView.class);
						} else if (fromActivity.equalsIgnoreCase("WeeklyView")) {
							i = new Intent(getApplicationContext(),
									WeeklyView.class);
						}
						i.putExtras(b);
						startActivityForResult(i, 0);

					}

				};

			});
			// for menu at bottom
			customMenumethod();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// for menu at bottom

	public void customMenumethod() {
		try {

			// The menu holds five items, all on one line in portrait and in landscape; it is shown
			// as soon as the screen is built.
			mMenu = new CustomMenu(this, this, this.getLayoutInflater());
			mMenu.setHideOnSelect(false);
			mMenu.setItemsPerLineInPortraitOrientation(5);
			mMenu.setItemsPerLineInLandscapeOrientation(8);
			loadMenuItems();
			final View anchor = findViewById(R.id.any_old_widget);

			mMenu.show(anchor);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// The menu key opens the custom menu and is consumed by returning true; other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
		} else {
			result = super.onKeyDown(keyCode, event);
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

		// Items are set only while the menu is hidden; a failure is shown in an alert with the
		// exception message.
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
		View anchor = findViewById(R.id.any_old_widget);

		mMenu.show(anchor);
	}

	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) {
		try {
			// Ids are matched to the constants given in loadMenuItems; any other id is ignored.
			switch (selection.getId()) {
			case MENU_ITEM_1:
				quitprogram();
				break;

			case MENU_ITEM_2:
				// open map screen
				openmapactvity(hlevel, hlevelId);

				break;

			case MENU_ITEM_3:
				// Parks based on region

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

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void opencalendar(String hlevel, String hlevelId) {

		// The configured default picks the monthly or the weekly view; both get the original
		// hierarchy values and the BEFOREFILTER marker instead of the arguments.
		if (configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")) {
			try {
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);

				String ent_filt = "BEFOREFILTER";
				b.putString("ent_filt", ent_filt);
				Intent i = new Intent(this, CalendarView.class);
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
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);

				String ent_filt = "BEFOREFILTER";
				b.putString("ent_filt", ent_filt);
				Intent i = new Intent(this, WeeklyView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// IF map Is clicked then mapActivity will opens up

	private void openmapactvity(String hlevel, String hlevelId) {
		try {
			Bundle b = new Bundle();

			// Sends the original hierarchy values plus the enterprise id as a string and the name
			// of this screen under "from".
			String ent_filt = "BEFOREFILTER";
			b.putString("ent_filt", ent_filt);
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);

			// intent to mapactivity
			String entid = String.valueOf(ent_id);

			b.putString("enterpriseid", entid);
			b.putString("etitle", cincititle);
			b.putString("from", "FilterActivityCalendar");

			Intent i = new Intent(this, CincinnatiActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Opens the parks list or the sites list, depending on the configured
	// menu item

	private void openlistofparks(String hlevel2, String hlevelId) {

		try {
			// The request has no arguments; the first property of the reply becomes the region
			// description passed to the parks list.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;

			String reg_desc = result.getPropertyAsString(0);

			// The configured menu caption is compared with the areas and sites captions; if it
			// matches neither, nothing opens.
			if (menu_item.equalsIgnoreCase(areas)) {

				Bundle bundle = new Bundle();

				String ent_filt = "MARLOW";
				bundle.putString("ent_filt", ent_filt);
				bundle.putString("hlevel", "REGIONS");
				bundle.putInt("regid", 0);
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("hlevelId", String.valueOf(0));
				bundle.putString("regdesc", reg_desc);
				Intent eventsIntent = new Intent(getApplicationContext(),
						ParksListActivity.class);
				eventsIntent.putExtras(bundle);

				startActivityForResult(eventsIntent, 0);
			} else if (menu_item.equalsIgnoreCase(sites)) {

				try {
					Bundle b = new Bundle();
					b.putInt("areaid", 0);
					b.putString("entImg", entImg);
					b.putInt("entid", ent_id);
					b.putString("mapappname", enteprisename);
					b.putString("sitnm", enteprisename);
					b.putString("hlevel", hlevel_const);
					String ent_filt = "MARLOW";
					b.putString("ent_filt", ent_filt);
					b.putString("hlevelId", hlevelId_const);
					b.putString("pagetitle", pagetitle);
					Intent eventsIntent = new Intent(this,
							ListOfSitesActivity.class);
					eventsIntent.putExtras(b);
					startActivityForResult(eventsIntent, 0);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void quitprogram() {
		try {

			// Opens the welcome screen with the enterprise id and image, then closes any context
			// menu.
			Bundle bundle = new Bundle();

			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm", enteprisename);
			bundle.putInt("entid", ent_id);
			bundle.putString("entImg", entImg);
			Intent i = new Intent(getApplicationContext(),
					WelcomeActivity.class);
			i.putExtras(bundle);
			startActivityForResult(i, 0);

			this.closeContextMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	private void openmore(String hlevel, String hlevelId) {

		try {
			// Opens the more screen with the original hierarchy values and the MARLOW marker.
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);

			String ent_filt = "MARLOW";
			b.putString("ent_filt", ent_filt);
			Intent i = new Intent(this, MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Adding imageid, imagename, Filterid
	static class CustomAdptr extends ArrayAdapter<FilterActivityList> {
		/**
		 * Separate from the activity's arids of the same name; only the adapter reads and writes
		 * this one.
		 */
		ArrayList<BigDecimal> arids = new ArrayList<BigDecimal>();
		/**
		 * Tick state per position, sized to the list in the constructor and kept in step by the
		 * row listeners.
		 */
		ArrayList<Boolean> checkboxes = new ArrayList<Boolean>();

		ArrayList<BigDecimal> selectedlist = new ArrayList<BigDecimal>();
		Activity context;
		ArrayList<FilterActivityList> flal = new ArrayList<FilterActivityList>();
		private CheckBox checkbox1;
		TextView textView1;
		CheckBox selectAll;

		private Integer totRowsSelected;

		/**
		 * Starts every position ticked or unticked to match the select-all box at build time; the
		 * static rowView list is emptied first.
		 */
		CustomAdptr(Activity context, ArrayList<FilterActivityList> lal,
				CheckBox selectAll) {
			super(context, R.layout.filterlistrow, lal);
			rowView.clear();
			checkboxes.clear();
			this.context = context;
			flal = lal;
			this.selectAll = selectAll;
			if (selectAll.isChecked()) {
				for (int i = 0; i < flal.size(); i++) {
					checkboxes.add(i, true);
				}
			} else {
				for (int i = 0; i < flal.size(); i++) {
					checkboxes.add(i, false);
				}
			}

		}

		/**
		 * Select-all mode shared with the activity: 1 ticks every row when drawn, 0 unticks every
		 * row, and -1 draws each row from its item's own checked state.
		 */
		public static int check_all_status = -1;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled through the ViewHolder in the view tag, so any state kept per row
			// must come from flal or checkboxes, never from the reused view.
			View viewrow = convertView;
			final ViewHolder holder;
			if (viewrow == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				viewrow = inflater.inflate(R.layout.filterlistrow, null);

				holder = new ViewHolder();

				holder.itemName = (TextView) viewrow.findViewById(R.id.title);
				holder.itemId = (TextView) viewrow.findViewById(R.id.rid);
				holder.image = (ImageView) viewrow.findViewById(R.id.img);
				holder.cbk = (CheckBox) viewrow.findViewById(R.id.checkbox);

				viewrow.setTag(holder);
			} else {
				holder = (ViewHolder) viewrow.getTag();
			}

			ImageView iw = (ImageView) viewrow.findViewById(R.id.img);

			try {

				// The image is Base64 text; a failed decode is printed and the row keeps whatever
				// image it had.
				String image = flal.get(position).getFilterImg();
				byte[] imgbytes = Base64.decode(image);

				Bitmap bmp = BitmapFactory.decodeByteArray(imgbytes, 0,
						imgbytes.length);

				
				iw.setImageBitmap(bmp);
				holder.image.setTag(bmp);
			}

			catch (Exception e) {
				e.printStackTrace();
			}
			holder.itemName.setText(flal.get(position).getFilterImageName());
			holder.itemId
					.setText(String.valueOf(flal.get(position).getFilterImgId()));

			// CompoundButton keeps one listener, so this one is active only for the setChecked
			// call just below; checkbox1 is the same checkbox and its listener replaces it.
			holder.cbk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					if (holder.cbk.isChecked()) {

						checkboxes.set(position, true);

					} else if (!holder.cbk.isChecked()) {

						checkboxes.set(position, false);

					}

				}
			});
			// Restores the recycled checkbox to this position's saved tick, which also runs the
			// listener above.
			holder.cbk.setChecked(checkboxes.get(position));

			final FilterActivityList obj = flal.get(position);
			if (obj != null) {

				textView1 = (TextView) viewrow.findViewById(R.id.title);
				checkbox1 = (CheckBox) viewrow.findViewById(R.id.checkbox);

				if (textView1 != null) {

					textView1.setText(flal.get(position).getFilterImageName());
				}

				if (checkbox1 != null) {

					// Runs on every tick change, including the ones made below while drawing: it
					// records the item's state and then moves select-all and the mode flag.
					checkbox1
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									obj.setChecked(isChecked);

									boolean isAllCheckSelected = false;

									// Counts checked items across the whole list, including rows
									// not on screen.
									if (mCheckSelectedSize() == flal.size()) {
										isAllCheckSelected = true;

									} else {

										isAllCheckSelected = false;
									}
									// When every item is ticked, or the mode is already 1, a tick
									// turns select-all on and sets mode 1.
									if ((isAllCheckSelected == true && isChecked == true)
											|| (check_all_status == 1 && isChecked == true)) {
										selectAll.setChecked(true);
										check_all_status = 1;
										checkboxes.set(position, true);

									} else if (mCheckSelectedSize() != 0
											&& check_all_status != 1) {
										// Here the count is non-zero, so this runs only when the
										// row was just ticked; the id is added to selectedlist,
										// which is then copied into arids below.
										if (mCheckSelectedSize() == 0
												|| isChecked) {
											arids.clear();
											selectedlist.add(new BigDecimal(
													flal.get(position)
															.getFilterImgId()));

										}
									} else {
										// The mode goes to -1 before select-all is cleared, so
										// clearing the box does not untick the other rows.
										check_all_status = -1;
										selectAll.setChecked(false);
										checkboxes.set(position, false);
									}

									if (selectedlist.size() > 0) {

										for (BigDecimal bd : selectedlist) {

											arids.add(bd);

										}
									}

								}

								// counts the checked rows
								private int mCheckSelectedSize() {
									int k = 0;
									for (int i = 0; i < flal.size(); i++) {
										if (flal.get(i).isChecked()) {
											k++;
										}
									}
									return k;
								}
							});

					// The mode chosen by the select-all listener decides how this row is drawn.
					if (check_all_status == 1) {

						checkbox1.setChecked(true);
						obj.setChecked(true);

						checkboxes.set(position, true);
						// Any non-zero value shows OK; the value is only compared with zero below.
						totRowsSelected = 20;

					} else if (check_all_status == 0) {

						flal.get(position).setChecked(false);
						checkbox1.setChecked(false);
						obj.setChecked(false);
						checkboxes.set(position, false);
						totRowsSelected = 0;

					} else {

						// In mode -1 OK is live when at least one item anywhere in the list is
						// checked.
						totRowsSelected = 0;
						for (int rowno = 0; rowno < flal.size(); rowno++) {
							if (flal.get(rowno).isChecked()) {
								totRowsSelected++;
							}
						}
						checkbox1.setChecked(flal.get(position).isChecked());

						checkboxes.set(position, flal.get(position)
								.isChecked());
					}

					if (totRowsSelected != 0) {
						topOkbutton.setVisibility(View.VISIBLE);
						topOkbuttongray.setVisibility(View.INVISIBLE);
					} else {

						topOkbutton.setVisibility(View.INVISIBLE);
						topOkbuttongray.setVisibility(View.VISIBLE);
					}

				}

			}

			// With select-all off, every ticked position's id is appended to the adapter's arids
			// each time a row is drawn.
			if (!all.isChecked())

			{
				int count = 0;
				for (int r = 0; r < checkboxes.size(); r++) {
					if (checkboxes.get(r) == true) {
						count++;
						arids.add(new BigDecimal(flal.get(r).getFilterImgId()));
					}
				}

				return viewrow;
			} else {

				return viewrow;

			}

		}

	}

	/**
	 * Caches the row's child views in the row's tag so getView can skip findViewById on reused
	 * rows; the private constructor can still be called from the enclosing class.
	 */
	static class ViewHolder {

		private TextView itemId;
		private TextView itemName;

		private ImageView image;
		CheckBox cbk;

		private ViewHolder() {
		}

		public CheckBox getCbk() {
			return cbk;
		}

		public void setCbk(CheckBox cbk) {
			this.cbk = cbk;
		}

		public ImageView getImage() {
			return image;
		}

		public void setImage(ImageView image) {
			this.image = image;
		}

		public TextView getItemName() {
			return itemName;
		}

		public void setItemName(TextView itemName) {
			this.itemName = itemName;
		}

		public TextView getItemId() {
			return itemId;
		}

		public void setItemId(TextView itemId) {
			this.itemId = itemId;
		}

	}

	/**
	 * Static; emptied each time an adapter is built.
	 */
	private static ArrayList<View> rowView = new ArrayList<View>();

	private ArrayList<String> rowIdstr = new ArrayList<String>();

	/**
	 * The working selection, read by OK and kept by the row-tap and select-all listeners.
	 */
	private ArrayList<BigDecimal> arids = new ArrayList<BigDecimal>();
	/**
	 * Ids unticked while select-all was on; removed from arids on each row tap under select-all.
	 */
	private ArrayList<BigDecimal> aridsaftercheckall = new ArrayList<BigDecimal>();
	/**
	 * Output of the OK duplicate pass, copied into selectedRowId.
	 */
	private ArrayList<BigDecimal> ids = new ArrayList<BigDecimal>();

	ArrayList<Integer> FilterImageId = new ArrayList<Integer>();
	/**
	 * Integer form of selectedRowId, sent as "selectedfilterids".
	 */
	ArrayList<Integer> checkboxlist = new ArrayList<Integer>();
	ArrayList<Integer> checkboxImagelistall = new ArrayList<Integer>();

	@Override
	public void onClick(View v) {
	}

	/**
	 * Set on row taps under select-all; not reset anywhere in this class.
	 */
	public static boolean rowtappedunderselectall = true;
	public static ArrayList<ViewHolder> listofviews = new ArrayList<ViewHolder>();
	public static boolean selectallchanged = false;

}
