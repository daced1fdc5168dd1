/*
 * Shows a checkbox list of items, each with an image, a name and a numeric id, fetched from a SOAP
 * service for the Configurl enterprise id, and on OK starts the next screen with the chosen ids
 * under the key selectedfilterids. onCreate reads the caller's extras and fills the static
 * filterListdata synchronously. It then builds CustomAdptr over that same list, so checked flags
 * written to the items by either side are seen by both. Selection lives in the activity's arids
 * and aridsaftercheckall, in each item's flag and in the adapter's per-position checkboxes, while
 * the static CustomAdptr.check_all_status tells getView whether to tick every row, clear every row
 * or follow each item. The select-all box, row clicks and row checkboxes drive one another through
 * their listeners, so one tap can run several of them in turn. Most menu handlers forward
 * hlevel_const and hlevelId_const, which OK never rewrites, unlike hlevel and hlevelId.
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

public class FilterListActivityMain extends Activity implements
		android.view.View.OnClickListener, CustomMenu.OnMenuItemSelectedListener {

	/**
	 * Ids given to the five bottom-menu items in loadMenuItems and matched in
	 * MenuItemSelectedEvent; the two places must use the same values.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;
	/**
	 * SOAP namespace, action and operation names. METHOD_NAME is called in onCreate to load the
	 * rows, and METHOD_NAME1 in openlistofparks to fetch a description string.
	 */
	private static final String NAMESPACE = "http://webservice.example/";
	private static final String SOAP_ACTION = "MapAppWebServices";
	private static final String METHOD_NAME = "filterNamesList";
	private static final String METHOD_NAME1 = "allregpagetitle";
	/**
	 * Static so the static CustomAdptr can show or hide them from getView. Every place that shows
	 * one of these two buttons hides the other: topOkbutton when a selection exists,
	 * topOkbuttongray otherwise.
	 */
	private static Button topOkbutton;
	private static Button topOkbuttongray;

	private CustomMenu mMenu;

	private String sitnm;
	private String enteprisename;

	private String cincititle;

	/**
	 * Static and shared with the adapter, which wraps this same list object, so the items' checked
	 * flags are the common record of ticked rows. onCreate clears it before each load, so it holds
	 * one screen's rows at a time.
	 */
	private static ArrayList<FilterActivityList> filterListdata = new ArrayList<FilterActivityList>();
	public static boolean rowtappedunderselectall = true;
	/**
	 * The select-all box, static so CustomAdptr.getView can read its state.
	 */
	private static CheckBox all;
	public TextView title;
	public TextView title2;
	private ListView filterlist;
	public CustomAdptr adapter;
	private Bitmap bmp;
	private int ent_id;
	private int regid;
	private int areaid;
	private int regionid;
	private String reg_desc;
	private String pagetitle;
	private String entImg;
	private String mapappname;
	private String areadesc;
	private String hlevel;
	private String hlevelId;
	/**
	 * Copies of hlevel and hlevelId as received. The OK handler reassigns hlevel (SITES1 becomes
	 * SITES) and hlevelId, so the menu handlers read these copies instead.
	 */
	private String hlevel_const;
	private String hlevelId_const;
	private  ArrayList<String> rowIdstr = new ArrayList<String>();
	/**
	 * Refilled from ids just before OK builds its bundle; its values, as ints, become
	 * checkboxlist.
	 */
	private  ArrayList<BigDecimal> selectedRowId = new ArrayList<BigDecimal>();
	private static ArrayList<View> rowView = new ArrayList<View>();

	/**
	 * Ids the activity treats as selected. With select-all off, row clicks add or remove one id;
	 * with it on, the select-all listener fills it with every id. OK reads it to build the
	 * outgoing list.
	 */
	private ArrayList<BigDecimal> arids = new ArrayList<BigDecimal>();
	/**
	 * Ids unticked by row clicks while select-all is on; the row-click handler subtracts them from
	 * the full id list.
	 */
	private ArrayList<BigDecimal> aridsaftercheckall = new ArrayList<BigDecimal>();
	/**
	 * OK's result after its duplicate pass over arids.
	 */
	private ArrayList<BigDecimal> ids = new ArrayList<BigDecimal>();

	/**
	 * The initializers below read configurl and run in textual order, so it must stay declared
	 * above them. enterprise_id is sent as arg0 of the row-list call.
	 */
	private  Configurl configurl = new Configurl();
	int enterprise_id = configurl.getEnterprise_id();
	String serviceUrl = configurl.getUrl();
	String menu_item  = configurl.getMenu_item3();
	
	String areas  = configurl.getAreas();
	String sites  = configurl.getSites();
	/**
	 * Endpoint for both SOAP calls, read from Configurl when the activity object is built.
	 */
	private final String URL = serviceUrl;
	public static boolean selectallchanged = false;

	CheckBox cb;

	/**
	 * Caches one row's views in the row's tag so a recycled row reaches them through getTag;
	 * CustomAdptr reads and writes the fields directly.
	 */
	static class ViewHolder {

		private ImageView image;
		private TextView itemName;
		private TextView itemId;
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

	public static ArrayList<ViewHolder> listofviews = new ArrayList<ViewHolder>();
	ArrayList<Integer> FilterImageId = new ArrayList<Integer>();
	/**
	 * The Integer list sent as selectedfilterids. In the select-all branches of OK it is refilled
	 * only when selectedRowId is non-empty, otherwise its previous contents are sent.
	 */
	ArrayList<Integer> checkboxlist = new ArrayList<Integer>();
	ArrayList<Integer> checkboxImagelistall = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout set
		// after it; Android rejects the request once content exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.filterlistmain);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.navigation);

		title = (TextView) findViewById(R.id.title);
		title2 = (TextView) findViewById(R.id.title1);
		ImageView iw = (ImageView) findViewById(R.id.navigationlogoid);
		all = (CheckBox) findViewById(R.id.radioselectall);
		// Checked before its listener is attached below, so the listener does not run now. The
		// adapter built below reads this state, but the first row drawn shows its unticked item and
		// clears the box again, so the screen opens unticked.
		all.setChecked(true);
		topOkbutton = (Button) findViewById(R.id.okbutton);
		topOkbutton.setOnClickListener(this);
		topOkbuttongray = (Button) findViewById(R.id.okbuttongray);
		filterlist = (ListView) findViewById(R.id.listm);
		rowIdstr.clear();

		// Missing int extras read as 0 and missing strings as null. hlevel is dereferenced outside
		// any try, so when extras exist the caller must supply hlevel or onCreate throws.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ent_id = extras.getInt("entid");
			entImg = extras.getString("entImg");
			hlevel = extras.getString("hlevel");
			hlevel_const = hlevel;
			hlevelId = extras.getString("hlevelId");
			hlevelId_const = hlevelId;
			pagetitle = extras.getString("pagetitle");
			mapappname = extras.getString("mapappname");
			sitnm = extras.getString("sitnm");
			cincititle = extras.getString("cincititle");
			if (hlevel.equals("ENTERPRISES")) {
				ent_id = extras.getInt("entid");
				hlevel = extras.getString("hlevel");
			}
			// Which extra keys are read depends on the level: AREAS adds regid and regdesc, SITES
			// adds areaid, param1 (kept as areadesc) and regionid, and SITES1 adds areaid only. OK
			// later sends the fields matching the same level.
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
					regionid = extras.getInt("regionid");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (hlevel.equals("SITES1")) {
				try {
					areaid = extras.getInt("areaid");
					pagetitle = extras.getString("pagetitle");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Read again after the branches, so the title shows the pagetitle extra at every
			// level.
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
		// The SOAP call runs synchronously, so filterListdata is complete before the adapter is
		// built further down. Each property of the reply is expected to be an object with
		// filterImgId, filterImageName and filterImg.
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

			// Any exception, from the network or from parseInt on a non-numeric filterImgId, ends
			// the loop in the catch below and keeps the rows added so far. After a failed call the
			// list stays empty and so does the screen.
			for (int r = 0; r < result.getPropertyCount(); r++) {

				SoapObject pojoSoap = (SoapObject) result.getProperty(r);
				FilterActivityList pojo = new FilterActivityList();
				pojo.setFilterImgId(Integer.parseInt(pojoSoap.getProperty(
						"filterImgId").toString()));
				pojo.setFilterImageName(pojoSoap.getProperty("filterImageName")
						.toString());
				pojo.setFilterImg(pojoSoap.getProperty("filterImg").toString());
				filterListdata.add(pojo);

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		// If decoding throws, the catch leaves bmp null and the logo below is set to null.
		try {
			byte[] imgbytes = Base64.decode(entImg);
			bmp = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		title.setText(pagetitle);
		iw.setImageBitmap(bmp);
		// The screen opens with the grey button; getView and the listeners switch to the real one
		// once a selection exists.
		topOkbutton.setVisibility(View.INVISIBLE);
		topOkbuttongray.setVisibility(View.VISIBLE);
		try {
			selectedRowId.clear();

			listofviews.clear();

			// check_all_status outlives the screen, but OK sends only what is ticked here, so a new
			// screen starts from the rows' own state.
			CustomAdptr.check_all_status = -1;
			// The adapter takes the same list object as filterListdata, so later setChecked calls
			// on items are visible to both sides.
			adapter = new CustomAdptr(this, filterListdata, all);

			filterlist.setAdapter(adapter);
			filterlist.setItemsCanFocus(true);

			all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Runs for user taps and for every setChecked on all that changes its state,
					// including those made from the adapter and from the row-click handler.
					selectallchanged = true;

					// Ticking enters mode 1: every item is flagged, arids and selectedRowId get
					// every id in list order, and notifyDataSetChanged makes getView tick each
					// visible row.
					if (all.isChecked()) {
						topOkbutton.setVisibility(View.VISIBLE);
						topOkbuttongray.setVisibility(View.INVISIBLE);
						CustomAdptr.check_all_status = 1;
						adapter.notifyDataSetChanged();
						selectedRowId.clear();

						aridsaftercheckall.clear();
						arids.clear();
						for (int r = 0; r < filterListdata.size(); r++) {

							arids.add(new BigDecimal(filterListdata.get(r)
									.getFilterImgId()));

							selectedRowId.add(new BigDecimal(filterListdata
									.get(r).getFilterImgId()));
							// Every item is ticked too, so rows not drawn yet show the tick once
							// select-all is left.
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

			// Toggling cb first fires the row checkbox listener set in getView, which can tick or
			// clear select-all and so run the listener above. The all.isChecked() test below
			// therefore sees the state after that listener.
			filterlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View item,
						int position, long id) {
					try {
						CheckBox cb = (CheckBox) item
								.findViewById(R.id.checkbox);
						if (cb.isChecked()) {
							cb.setChecked(false);
						} else if (!cb.isChecked()) {
							cb.setChecked(true);
						}

						 // The id comes from the row's rid TextView, which getView fills with the
						 // item's filterImgId.
						 TextView tvid = (TextView)
						item.findViewById(R.id.rid); String sid =
						  tvid.getText().toString();

						if (!all.isChecked()) {

							selectedRowId.clear();

							if (cb.isChecked()) {

								arids.add(new BigDecimal(sid));
							} else {

								// BigDecimal.equals compares scale as well as value; both sides
								// are built from integers, with scale 0, so the same id matches
								// and is removed.
								arids.remove(new BigDecimal(sid));

							}

							// Checking the last unchecked row sets the select-all
							// box. Its listener then refills arids and selectedRowId with every id
							// in list order.
							if (arids.size() == filterListdata.size()) {
								all.setChecked(true);

							}

						}

						else if (all.isChecked()) {

							// Rebuilt from scratch on each click, so arids is every id minus
							// aridsaftercheckall rather than an accumulation.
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

							
							// arids is rebuilt as every id minus the ids unchecked since
							// select-all was set. With ids 4, 7, 9 and row 7 unchecked, arids
							// becomes [4, 9]. Since 2 < 3, select-all is cleared. That runs the
							// select-all listener, which empties arids and aridsaftercheckall and
							// sets check_all_status to 0, so every row is redrawn unchecked.
							arids.removeAll(aridsaftercheckall);

							if (arids.size() < filterListdata.size()) {
								
								all.setChecked(false);
								

							}

							else if (arids.size() == filterListdata.size()) {
								all.setChecked(true);

							}

						}
						// Here OK's look follows arids alone; getView sets it from its own count
						// when rows are redrawn.
						if (arids.size() != 0) {
							topOkbutton.setVisibility(View.VISIBLE);
							topOkbuttongray.setVisibility(View.INVISIBLE);
						} else {
							topOkbutton.setVisibility(View.INVISIBLE);
							topOkbuttongray.setVisibility(View.VISIBLE);
						}

						}
					catch (Exception e) {
						e.printStackTrace();
					} }
			});

			// This replaces the listener set above. A view keeps only one click listener, so the
			// activity's onClick never sees this button.
			topOkbutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ids.clear();
					// Keep the ids that differ from the other selected entries
					for (int r = 0; r < arids.size(); r++) {

						// flg is overwritten on each comparison, so it ends as the result against
						// the last other entry. Reaching the end by skipping r sets it true, so
						// the last entry and a lone entry are kept. For arids [4, 7, 4]: r=0 ends
						// comparing with index 2, equal, and is dropped; r=1 and r=2 are kept; ids
						// becomes [7, 4]. An empty arids gives an empty ids.
						boolean flg = false;
						for (int j = 0; j < arids.size(); j++) {
							if (r == j) {
								j += 1;
							}
							if (j == arids.size()) {
								flg = true;
								break;
							}
							if (!arids.get(r).equals(arids.get(j))) {

								flg = true;
							} else {

								flg = false;
							}

						}
						if (flg) {
							ids.add(arids.get(r));

						}

					}

					// selectedRowId becomes a copy of ids, which each branch below converts to
					// ints for selectedfilterids.
					selectedRowId.clear();
					for (BigDecimal bds : ids) {
						selectedRowId.add(bds);
					}

					// With select-all ticked, every level starts its screen with
					// startActivityForResult. With it clear, AREAS, SITES and SITES1 use
					// startActivity, and ENTERPRISES sends no selectedfilterids.
					if (all.isChecked()) {
						
						if (hlevel.equalsIgnoreCase("ENTERPRISES")) {

							Bundle b = new Bundle();
							// ENTERPRISES sends hlevelId as the enterprise id; the other levels
							// only update the hlevelId field and send hlevelId_const.
							hlevel = "ENTERPRISES";
							b.putString("hlevel", hlevel);
							hlevelId = String.valueOf(ent_id);
							b.putString("hlevelId", hlevelId);
							b.putString("entImg", entImg);
							b.putInt("entid", ent_id);
							b.putString("pagetitle", pagetitle);

							if (selectedRowId.size() > 0) {
								checkboxlist.clear();
								for (BigDecimal bds : selectedRowId) {
									checkboxlist.add(bds.intValue());
								}
							}
							b.putIntegerArrayList("selectedfilterids",
									checkboxlist);
							b.putString("etitle", cincititle);
							
							Intent i = new Intent(getApplicationContext(),
									CincinnatiActivity.class);
							i.putExtras(b);
							startActivityForResult(i, 0);
						}

						else if (hlevel.equalsIgnoreCase("AREAS")) {
							Bundle bundle = new Bundle();
							// ent_filt tags the bundle: OK sends MYNA here, while the menu
							// handlers send BEFOREFILTER or SHIVA.
							bundle.putString("ent_filt", "MYNA");
							hlevel = "AREAS";
							bundle.putString("hlevel", hlevel);
							bundle.putString("entImg", entImg);
							bundle.putInt("entid", ent_id);
							bundle.putInt("regid", regid);
							hlevelId = String.valueOf(regid);
							bundle.putString("hlevelId", hlevelId_const);
							bundle.putString("regdesc", reg_desc);

							if (selectedRowId.size() > 0) {
								checkboxlist.clear();
								for (BigDecimal bds : selectedRowId) {
									checkboxlist.add(bds.intValue());
								}
							}
							bundle.putIntegerArrayList("selectedfilterids",
									checkboxlist);
							bundle.putString("cincititle", cincititle);
							
							Intent eventsIntent = new Intent(
									getApplicationContext(),
									ParksListActivity.class);
							eventsIntent.putExtras(bundle);
							startActivityForResult(eventsIntent, 0);
						}

						else if (hlevel.equalsIgnoreCase("SITES")) {
							Bundle b = new Bundle();
							hlevel = "SITES";
							b.putString("ent_filt", "MYNA");
							b.putString("hlevel", hlevel);
							b.putInt("entid", ent_id);
							b.putString("entImg", entImg);
							b.putInt("areaid", areaid);
							hlevelId = String.valueOf(areaid);
							b.putString("hlevelId", hlevelId_const);
							b.putString("pagetitle", pagetitle);
							b.putString("areadesc", areadesc);
							b.putString("mapappname", mapappname);
							b.putString("sitnm", sitnm);
							if (selectedRowId.size() > 0) {
								checkboxlist.clear();
								for (BigDecimal bds : selectedRowId) {
									checkboxlist.add(bds.intValue());
								}
							}
							b.putInt("regionid", regionid);
							b.putIntegerArrayList("selectedfilterids",
									checkboxlist);
							b.putString("cincititle", cincititle);
							Intent eventsIntent;
							eventsIntent = new Intent(getApplicationContext(),
									ListOfSitesActivity.class);

							eventsIntent.putExtras(b);
							startActivityForResult(eventsIntent, 0);
						} else if (hlevel.equalsIgnoreCase("SITES1")) {

							// SITES1 continues as SITES: hlevel is rewritten and areadesc is sent
							// as pagetitle, since for SITES1 onCreate never fills the areadesc
							// field.
							Bundle b = new Bundle();
							hlevel = "SITES";
							b.putString("ent_filt", "MYNA");
							b.putString("hlevel", hlevel);
							b.putInt("entid", ent_id);
							b.putString("entImg", entImg);
							b.putInt("areaid", areaid);
							hlevelId = String.valueOf(areaid);
							b.putString("hlevelId", hlevelId_const);
							b.putString("pagetitle", pagetitle);
							b.putString("areadesc", pagetitle);
							b.putString("mapappname", mapappname);
							b.putString("sitnm", sitnm);
							if (selectedRowId.size() > 0) {
								checkboxlist.clear();
								for (BigDecimal bds : selectedRowId) {
									checkboxlist.add(bds.intValue());
								}
							}
							b.putIntegerArrayList("selectedfilterids",
									checkboxlist);
							b.putString("cincititle", cincititle);
							Intent eventsIntent;
							eventsIntent = new Intent(getApplicationContext(),
									ListOfSitesActivity.class);

							eventsIntent.putExtras(b);
							startActivityForResult(eventsIntent, 0);
						}
					}

					else if ((!all.isChecked())) {
						// Cleared first, so with select-all off an empty selection sends an empty
						// list.
						checkboxlist.clear();

						if (hlevel.equalsIgnoreCase("AREAS")) {
							Intent i = new Intent(getApplicationContext(),
									ParksListActivity.class);
							Bundle b = new Bundle();
							b.putString("ent_filt", "MYNA");
							b.putString("hlevel", hlevel);
							b.putInt("entid", ent_id);
							b.putString("entImg", entImg);
							b.putInt("areaid", areaid);
							hlevelId = String.valueOf(areaid);
							b.putString("hlevelId", hlevelId_const);
							b.putString("pagetitle", pagetitle);
							b.putString("areadesc", areadesc);
							b.putInt("regid", regid);
							hlevelId = String.valueOf(regid);
							b.putString("regdesc", reg_desc);
							if (selectedRowId.size() > 0) {
								checkboxlist.clear();
								for (BigDecimal bds : selectedRowId) {
									checkboxlist.add(bds.intValue());
								}
							}
							b.putIntegerArrayList("selectedfilterids",
									checkboxlist);
							b.putString("cincititle", cincititle);
							i.putExtras(b);
							startActivity(i);
						}

						else if (hlevel.equalsIgnoreCase("SITES")) {
							Bundle b = new Bundle();
							b.putString("ent_filt", "MYNA");
							b.putString("hlevel", hlevel);
							b.putInt("entid", ent_id);
							b.putString("entImg", entImg);
							b.putInt("areaid", areaid);
							hlevelId = String.valueOf(areaid);
							b.putString("hlevelId", hlevelId_const);
							b.putString("pagetitle", pagetitle);
							b.putString("areadesc", areadesc);

							b.putInt("regionid", regionid);

							if (selectedRowId.size() > 0) {
								checkboxlist.clear();
								for (BigDecimal bds : selectedRowId) {
									checkboxlist.add(bds.intValue());
								}
							}
							b.putString("mapappname", mapappname);
							b.putString("sitnm", sitnm);
							b.putIntegerArrayList("selectedfilterids",
									checkboxlist);
							b.putString("cincititle", cincititle);
							Intent i = new Intent(getApplicationContext(),
									ListOfSitesActivity.class);
							i.putExtras(b);
							startActivity(i);
						}

						else if (hlevel.equalsIgnoreCase("ENTERPRISES")) {
							Bundle b = new Bundle();
							hlevel = "ENTERPRISES";
							b.putString("hlevel", hlevel);
							hlevelId = String.valueOf(ent_id);
							b.putString("hlevelId", hlevelId);
							b.putString("entImg", entImg);
							b.putInt("entid", ent_id);
							b.putString("pagetitle", pagetitle);
							Intent i = new Intent(getApplicationContext(),
									CincinnatiActivity.class);
							i.putExtras(b);
							startActivityForResult(i, 0);
						}

						else if (hlevel.equalsIgnoreCase("SITES1")) {
							Bundle b = new Bundle();
							b.putString("ent_filt", "MYNA");
							hlevel = "SITES";
							b.putString("hlevel", hlevel);
							b.putInt("entid", ent_id);
							b.putString("entImg", entImg);
							b.putInt("areaid", areaid);
							hlevelId = String.valueOf(areaid);
							b.putString("hlevelId", hlevelId_const);
							b.putString("pagetitle", pagetitle);
							b.putString("areadesc", pagetitle);
							if (selectedRowId.size() > 0) {
								checkboxlist.clear();
								for (BigDecimal bds : selectedRowId) {
									checkboxlist.add(bds.intValue());
								}
							}
							b.putString("mapappname", mapappname);
							b.putString("sitnm", sitnm);
							b.putIntegerArrayList("selectedfilterids",
									checkboxlist);
							b.putString("cincititle", cincititle);
							Intent i = new Intent(getApplicationContext(),
									ListOfSitesActivity.class);
							i.putExtras(b);
							startActivity(i);
						}

					}

				}

			});
			
			customMenumethod();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	
	/**
	 * Builds the bottom menu with five items per row upright and eight sideways, loads its items,
	 * then shows it anchored to any_old_widget. onCreate calls it after the list is set up; any
	 * exception is printed and the screen continues without a menu.
	 */
	public void customMenumethod() {
		try {
			mMenu = new CustomMenu(this, this, getLayoutInflater());
			mMenu.setHideOnSelect(false);
			mMenu.setItemsPerLineInPortraitOrientation(5);
			mMenu.setItemsPerLineInLandscapeOrientation(8);

			loadMenuItems();
			View anchor = findViewById(R.id.any_old_widget);
			mMenu.show(anchor);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The hardware menu key shows the custom menu again and is consumed; other keys take the
	 * default path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	/**
	 * The third caption comes from Configurl. The list is handed over only while the menu reports
	 * that it is not showing. A failure is shown in a dialog with the exception message rather
	 * than printed.
	 */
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

		if (!mMenu.isShowing()) {

			try

			{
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
		mMenu.show(findViewById(R.id.any_old_widget));
	}

	/**
	 * Draws each row and keeps row ticks, item flags and select-all in step. check_all_status
	 * chooses how getView draws rows: 1 ticks every row and item, 0 clears them, and any other
	 * value draws each row from its item's flag.
	 */
	static class CustomAdptr extends ArrayAdapter<FilterActivityList> {

		TextView textView1;
		CheckBox checkbox1;
		Activity context;
		/**
		 * Adapter-local lists; adding to them does not change the activity's arids, which OK
		 * reads.
		 */
		ArrayList<BigDecimal> arids = new ArrayList<BigDecimal>();
		ArrayList<BigDecimal> ids = new ArrayList<BigDecimal>();
		public static int check_all_status = -1;
		/**
		 * One tick per position, sized once from the list at construction, so it matches positions
		 * only while that list keeps its length.
		 */
		ArrayList<Boolean> checkboxes = new ArrayList<Boolean>();
		CheckBox selectAll;

		private Integer totRowsSelected;

		ArrayList<BigDecimal> selectedlist = new ArrayList<BigDecimal>();

		boolean flag = false;
		ArrayList<FilterActivityList> flal = new ArrayList<FilterActivityList>();

		/**
		 * super receives the same list as flal, so getCount follows filterListdata. checkboxes
		 * starts with every entry equal to the select-all state at this moment, which onCreate has
		 * just set to true.
		 */
		CustomAdptr(Activity context,
				ArrayList<FilterActivityList> filterListdata, CheckBox selectAll) {

			super(context, R.layout.filterlistrow, filterListdata);
			 FilterListActivityMain.rowView.clear();
			checkboxes.clear();
			this.context = context;
			this.flal = filterListdata;
			this.selectAll = selectAll;

			if (selectAll.isChecked()) {
				for (int i = 0; i < flal.size(); i++)
					checkboxes.add(i, true);
			} else {
				for (int i = 0; i < flal.size(); i++)
					checkboxes.add(i, false);

			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Recycled rows keep their ViewHolder in the tag, so only new rows are inflated.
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

			final ImageView iw = (ImageView) viewrow.findViewById(R.id.img);

			// The image is decoded on every bind; if decoding throws, iw is not updated, so a
			// recycled row keeps its earlier picture.
			try {
				String image = flal.get(position).getFilterImg();
				byte[] imgbytes = Base64.decode(image);
				Bitmap bmp = BitmapFactory.decodeByteArray(imgbytes, 0,
						imgbytes.length);
				iw.setImageBitmap(bmp);
				holder.image.setTag(bmp);

			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.itemName.setText(flal.get(position).getFilterImageName());
			holder.itemId.setText(String.valueOf(flal.get(position)
					.getFilterImgId()));

			// This listener is attached before the setChecked below. A recycled row's old listener
			// is bound to an earlier position and item, so it is dropped before the state change
			// fires. When obj is non-null, checkbox1 is the same view, and its listener below
			// replaces this one.
			holder.cbk
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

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

			holder.cbk.setChecked(checkboxes.get(position));

			final FilterActivityList obj = flal.get(position);
			if (obj != null) {

				textView1 = (TextView) viewrow.findViewById(R.id.title);

				checkbox1 = (CheckBox) viewrow.findViewById(R.id.checkbox);

				if (textView1 != null) {
					textView1.setText(flal.get(position).getFilterImageName());
				}

				if (checkbox1 != null) {

					checkbox1
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									// The item's flag is set first, so mCheckSelectedSize below
									// counts this change.
									obj.setChecked(isChecked);

									boolean isAllCheckSelected;

									if (mCheckSelectedSize() == flal.size()) {
										isAllCheckSelected = true;

									} else {
										isAllCheckSelected = false;
									}

									// Ticking the last unflagged item, or any tick in mode 1, sets
									// mode 1 and ticks select-all, which runs the activity's
									// listener if the box was clear.
									if ((isAllCheckSelected && isChecked)
											|| ((check_all_status == 1) && isChecked)) {
										selectAll.setChecked(true);
										check_all_status = 1;
										checkboxes.set(position, true);
									}

									else if ((mCheckSelectedSize() != 0) && (check_all_status != 1)) {
										if ((mCheckSelectedSize() == 0) || isChecked) {
											arids.clear();
											
											selectedlist.add(new BigDecimal(flal
													.get(position)
													.getFilterImgId()));
										}
									}

									else {
										// Reached on an untick that leaves no item flagged, or on
										// any untick in mode 1.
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

								// Counts flagged items over the whole list, including rows not on
								// screen, in one linear pass.
								private int mCheckSelectedSize() {
									int k = 0;
									for (int i = 0; i < flal.size(); i++) {
										if (flal.get(i).isChecked()) {
											k = k + 1;
										}

									}
									return k;
								}
							});

					// Setting the box fires checkbox1's listener above with isChecked true. Since
					// check_all_status is 1, that listener keeps selectAll checked.
					if (check_all_status == 1) {
						checkbox1.setChecked(true);
						obj.setChecked(true);
						checkboxes.set(position, true);
						// Only zero versus non-zero is read, below. Any non-zero value enables
						// OK.
						totRowsSelected = 20;
					}

					else if (!(check_all_status == 0)) {
						// Any mode other than 1 or 0: each row takes its item's flag, and
						// totRowsSelected counts flagged items across the list, so OK's look
						// reflects every row, not only this one.
						totRowsSelected = 0;
						for (int rowno = 0; rowno < flal.size(); rowno++) {
							if (flal.get(rowno).isChecked())
								totRowsSelected = totRowsSelected.intValue() + 1;
						}

						checkbox1.setChecked(flal.get(position).isChecked());
						checkboxes.set(position, flal.get(position)
								.isChecked());
					}

					else {
						// Mode 0 clears this row and its item. Clearing checkbox1 fires its
						// listener if the box was ticked, and with no item flagged that listener
						// sets mode -1, so later rows are drawn from their items.
						flal.get(position).setChecked(false);
						checkbox1.setChecked(false);
						obj.setChecked(false);
						checkboxes.set(position, false);
						totRowsSelected = 0;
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

			// With select-all clear, each bind appends the id of every ticked position to the
			// adapter's own arids.
			if (!all.isChecked()) {
				int count = 0;

				for (int r = 0; r < checkboxes.size(); r++) {
					if (checkboxes.get(r) == true) {
						count = count + 1;
						arids.add(new BigDecimal(flal.get(r).getFilterImgId()));

					}
				}
			}

			return (viewrow);

		}

	}

	/**
	 * Receives no clicks, because its only registration, on topOkbutton, is replaced in onCreate.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Maps the menu ids to their screens. The handlers build their bundles from hlevel_const and
	 * hlevelId_const. Exceptions from any handler, including from the Configurl read in
	 * opencalendar, are printed here.
	 */
	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) {

		try {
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

	private void opencalendar(String hlevel2, String hlevelId2) {
		
		// Chooses the monthly CalendarView when Configurl's setting equals Yes in any case,
		// otherwise WeeklyView; both get the same bundle tagged BEFOREFILTER. The setting is read
		// outside the try, so a failure there reaches MenuItemSelectedEvent's catch.
		if(configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")){
			try {
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId", hlevelId_const);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle", pagetitle);
				b.putString("ent_filt", "BEFOREFILTER");
				
				Intent i = new Intent(this, CalendarView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);

			}

			catch (Exception e) {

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
				b.putString("ent_filt", "BEFOREFILTER");
								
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
	 * Opens CincinnatiActivity for the received level, sending the enterprise id both as the int
	 * entid and as the string enterpriseid, with a from tag naming this screen.
	 */
	private void openmapactvity(String hlevel2, String hlevelId2) {

		try {
			Bundle b = new Bundle();
			b.putString("ent_filt", "BEFOREFILTER");

			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);

			b.putString("enterpriseid", String.valueOf(ent_id));
			b.putString("etitle", cincititle);
			b.putString("from", "FilterActivityMain");
			Intent i = new Intent(this, CincinnatiActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);

		}

		catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Makes a second synchronous SOAP call with no arguments. The configured third-menu caption
	 * picks the target: equal to the areas setting opens ParksListActivity at level REGIONS with
	 * id 0, and equal to the sites setting opens ListOfSitesActivity at the received level. If
	 * neither matches, nothing opens; a failed call skips both.
	 */
	private void openlistofparks(String hlevel2, String hlevelId2) {

		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;

			httpTransport.call(SOAP_ACTION, envelope);

			SoapObject result = (SoapObject) envelope.bodyIn;

			// This local shadows the reg_desc field, so the field keeps the value from the extras.
			String reg_desc = result.getPropertyAsString(0);
			
			if (menu_item.equalsIgnoreCase(areas)) {

				Bundle bundle = new Bundle();
				bundle.putString("ent_filt", "SHIVA");
				bundle.putString("hlevel", "REGIONS");
				bundle.putInt("regid", 0);
				bundle.putString("entImg", entImg);
				bundle.putInt("entid", ent_id);
				bundle.putString("hlevelId", String.valueOf(0));
				bundle.putString("regdesc", reg_desc);

				Intent eventsIntent; 
				eventsIntent = new Intent(getApplicationContext(),
						ParksListActivity.class);
				
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);
			}

			
			else if (menu_item.equalsIgnoreCase(sites)) {

				Bundle b = new Bundle();
				b.putInt("areaid", 0);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("mapappname", enteprisename);
				b.putString("sitnm", enteprisename);
				b.putString("hlevel", hlevel_const);
				b.putString("ent_filt", "SHIVA");
				b.putString("hlevelId", hlevelId_const);

				b.putString("pagetitle", pagetitle);

				Intent i = new Intent(this, ListOfSitesActivity.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens WelcomeActivity with the enterprise id and logo, then calls closeContextMenu; this
	 * activity is not finished here.
	 */
	public void quitprogram() {

		try {

			Bundle bundle = new Bundle();
			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm", enteprisename);
			bundle.putInt("entid", ent_id);
			bundle.putString("entImg", entImg);

			Intent i = new Intent(getApplicationContext(), WelcomeActivity.class);
			i.putExtras(bundle);
			startActivityForResult(i, 0);
			closeContextMenu();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	
	/**
	 * Opens MoreActivity with the received level, id, logo and title, tagged SHIVA.
	 */
	private void openmore(String hlevel2, String hlevelId2) {

		try {
			Bundle b = new Bundle();

			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", "SHIVA");

			Intent i = new Intent(this, MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);

		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

}
