/*
 * Shows a checkable list of filter items fetched from a SOAP service and sends the chosen item ids
 * on to the map screen. onCreate reads the navigation extras, calls filterNamesList synchronously
 * to fill the static filterListdata, then binds that list to CustomAdptr, which decodes each row's
 * Base64 image and reconciles row ticks with a select-all box. Selection is tracked in several
 * places that the listeners keep in step: each item's checked flag, the adapter's per-position
 * checkboxes, the static check_all_status mode, and the activity's arids and exclusion list, from
 * which the OK button builds the id list it passes on. The adapter reads the static select-all box
 * and OK buttons directly, so onCreate assigns them before any row is drawn. A five-item custom
 * menu opens other screens and passes navigation extras along.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnedor.parks.CustomMenu.OnMenuItemSelectedListener;
import com.belvetec.jaxws.FilterActivityList;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * onCreate registers this activity as the OK button's click listener, then replaces it with an
 * anonymous listener, so the empty onClick below is not what the button runs.
 */
public class FilterListActivityMap extends Activity implements OnClickListener,
		OnMenuItemSelectedListener {

	/**
	 * The same SOAP action string is used for both service calls in this class.
	 */
	private static final String SOAP_ACTION = "MapAppWebServices";

	private static final String NAMESPACE = "http://mapapp.example/";

	/**
	 * Request for the filter items of one enterprise, sent with enterprise_id as arg0.
	 */
	private static final String METHOD_NAME = "filterNamesList";

	/**
	 * Request whose first response property is used as the region description in openlistofparks.
	 */
	private static final String METHOD_NAME1 = "allregpagetitle";

	/**
	 * Static and shared by reference with the adapter (flal), so checked flags the activity sets
	 * on these items are what the rows redraw from.
	 */
	private static ArrayList<FilterActivityList> filterListdata = new ArrayList<FilterActivityList>();

	/**
	 * Static nested class that still reads the outer static fields rowView, all, topOkbutton and
	 * topOkbuttongray, so those must be set before the first getView.
	 */
	static class CustomAdptr extends ArrayAdapter<FilterActivityList> {

		Activity context;
		TextView textView1;
		private CheckBox checkbox1;
		/**
		 * Selection mode shared by every row: 1 ticks each drawn row, 0 clears each drawn row, and
		 * -1 lets a row follow its item's checked flag. Being static, it survives across screens
		 * until onCreate resets it.
		 */
		public static int check_all_status = -1;
		CheckBox selectAll;
		/**
		 * Distinct from the activity's arids; the OK button reads the activity's list, not this
		 * one.
		 */
		ArrayList<BigDecimal> arids = new ArrayList<BigDecimal>();
		ArrayList<BigDecimal> ids = new ArrayList<BigDecimal>();
		/**
		 * Tick state per position, sized once in the constructor; set(position) needs position
		 * below that size, so the list must not grow after the adapter is built.
		 */
		ArrayList<Boolean> checkboxes = new ArrayList<Boolean>();
		/**
		 * Ids appended when a row is ticked; this list is never cleared, and each row callback
		 * copies all of it into arids again.
		 */
		ArrayList<BigDecimal> selectedlist = new ArrayList<BigDecimal>();
		ArrayList<FilterActivityList> flal = new ArrayList<FilterActivityList>();

		/**
		 * Seeds one entry per item from the select-all box's current state, for example three
		 * items with the box ticked give [true, true, true].
		 */
		CustomAdptr(Activity context, ArrayList<FilterActivityList> listdata,
				CheckBox selectAll) {
			super(context, R.layout.filterlistrow, listdata);
			rowView.clear();
			checkboxes.clear();
			this.context = context;
			this.flal = listdata;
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
		 * Decides which OK button a drawn row shows; mode 1 sets a non-zero value, which shows the
		 * active button.
		 */
		private Integer totRowsSelected;

		/**
		 * Binds one row: reuses a recycled view through its ViewHolder, decodes the item image,
		 * attaches the tick listeners, applies the current mode to the row's box and item, then
		 * updates the OK buttons.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			View viewrow = view;
			final ViewHolder holder;
			// No recycled view, so a row is inflated without a parent and its child views are
			// cached in a holder kept as the view's tag.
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
			// A missing or undecodable image is only logged, so a recycled row may keep the bitmap
			// it showed before.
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
			// Replacing the recycled view's listener before setChecked keeps the restore below
			// from running the selection logic of the item this view showed earlier. The box is
			// the same view that checkbox1 finds later, so the listener set there replaces this
			// one.
			holder.cbk.setOnCheckedChangeListener(new OnCheckedChangeListener() {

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
			// Restores the tick for this position; only the listener above can see this change.
			holder.cbk.setChecked(checkboxes.get(position));
			final FilterActivityList obj = flal.get(position);
			if (obj != null) {
				textView1 = (TextView) viewrow.findViewById(R.id.title);
				checkbox1 = (CheckBox) viewrow.findViewById(R.id.checkbox);
				if (textView1 != null) {
					textView1.setText(flal.get(position).getFilterImageName());
				}
				if (checkbox1 != null) {

					// Runs on every tick change, including the setChecked calls below, and keeps
					// the item flag, select-all box, mode and id lists in step.
					checkbox1
							.setOnCheckedChangeListener(new OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {

									obj.setChecked(isChecked);
									boolean isAllCheckSelected = false;
									// Counted after the item flag is set, so this row is included.
									if (mCheckSelectedSize() == flal.size()) {
										isAllCheckSelected = true;
									}
									// Example: three items, two already checked, the user ticks
									// the third; the count becomes 3 and equals the size, so
									// select-all is ticked and mode 1 begins.
									if (isAllCheckSelected && isChecked
											|| check_all_status == 1
											&& isChecked) {
										selectAll.setChecked(true);
										check_all_status = 1;
										checkboxes.set(position, true);

									} else if (mCheckSelectedSize() != 0
											&& check_all_status != 1) {
										// The enclosing branch already needs a non-zero count, so
										// only a tick, not an untick, adds an id here.
										if (mCheckSelectedSize() == 0
												|| isChecked == true) {
											arids.clear();
											selectedlist
													.add(new BigDecimal(flal.get(
															position)
															.getFilterImgId()));
										}
									} else {
										// Reached on an untick in mode 1, or when the count is
										// zero. Setting -1 before clearing select-all makes the
										// activity listener leave the other rows selected.
										check_all_status = -1;
										selectAll.setChecked(false);
										checkboxes.set(position, false);
									}
									// Repeated on each callback, so arids can hold the same id
									// several times.
									if (selectedlist.size() > 0) {
										for (BigDecimal bd : selectedlist) {
											arids.add(bd);
										}
									}

								}

								// Counts checked items by a full pass; it can run up to three
								// times per callback.
								private int mCheckSelectedSize() {
									int k = 0;
									for (int i = 0; i < flal.size(); i++) {
										if (flal.get(i).isChecked()) {
											++k;
										}
									}
									return k;
								}
							});
					// Each setChecked below runs the listener above when the box's state changes.
					if (check_all_status == 1) {
						checkbox1.setChecked(true);
						obj.setChecked(true);
						checkboxes.set(position, true);
						totRowsSelected = 20;
					} else if (check_all_status == 0) {
						flal.get(position).setChecked(false);
						checkbox1.setChecked(false);
						obj.setChecked(false);
						checkboxes.set(position, false);
						totRowsSelected = 0;
					} else {
						totRowsSelected = 0;
						for (int rowno = 0; rowno < flal.size(); rowno++) {
							if (flal.get(rowno).isChecked()) {
								++totRowsSelected;
							}
						}
						checkbox1.setChecked(flal.get(position).isChecked());
						checkboxes.set(position, flal.get(position)
								.isChecked());

					}
					// Every drawn row rewrites the shared buttons, so the last row drawn decides
					// which one is visible.
					if (totRowsSelected != 0) {
						topOkbutton.setVisibility(Button.VISIBLE);
						topOkbuttongray.setVisibility(Button.INVISIBLE);
					} else {
						topOkbutton.setVisibility(Button.INVISIBLE);
						topOkbuttongray.setVisibility(Button.VISIBLE);
					}

				}

			}

			// With select-all off, each draw appends the id of every ticked position to this
			// adapter's arids.
			if (all.isChecked()) {

			} else {
				int count = 0;
				for (int r = 0; r < checkboxes.size(); r++) {
					if (checkboxes.get(r)) {
						++count;
						arids.add(new BigDecimal(flal.get(r).getFilterImgId()));
					}
				}

			}
			return viewrow;

		}

	}

	/**
	 * Cache of one row's child views, stored as the row view's tag so findViewById is not repeated
	 * for recycled rows.
	 */
	static class ViewHolder {
		CheckBox cbk;
		private ImageView image;
		private TextView itemName;
		private TextView itemId;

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

	CheckBox cb;

	private ListView filterlist;

	/**
	 * Allocated to the item count after a successful fetch.
	 */
	private static boolean[] chkboxes2 = null;

	private ArrayList<String> rowIdstr = new ArrayList<String>();

	public static boolean rowtappedunderselectall = true;
	public static boolean selectallchanged = false;

	/**
	 * Cleared in onCreate; static, so it outlives a single screen.
	 */
	public static ArrayList<ViewHolder> listofviews = new ArrayList<ViewHolder>();

	private Bitmap bmp;

	/**
	 * Static so the adapter class can read the select-all state while drawing rows.
	 */
	private static CheckBox all;

	/**
	 * Ids sent on OK, rebuilt there from arids.
	 */
	private ArrayList<BigDecimal> selectedRowId = new ArrayList<BigDecimal>();

	public TextView title;
	public TextView title2;

	private String pagetitle;

	private String atitle;

	private String etitle;

	private String stitle;

	private String enterpriseid;

	private String regionid;

	/**
	 * Active OK button; the grey button below is shown in its place, and the listeners keep
	 * exactly one of the two visible.
	 */
	private static Button topOkbutton;

	private static Button topOkbuttongray;

	private String hlevel;

	private String hlevelId;

	private int ent_id;

	private String entImg;

	private String enteprisename;

	private int areaid;
	private String reg_desc;

	private String areadesc;

	private int regid;

	private CustomMenu mMenu;

	/**
	 * Copied from the extras before the level branches; the menu screens and the OK bundle pass
	 * these as hlevel and hlevelId.
	 */
	private String hlevel_const;

	private String hlevelId_const;

	/**
	 * Static; each new adapter clears it.
	 */
	private static ArrayList<View> rowView = new ArrayList<View>();

	public CustomAdptr adapter;

	/**
	 * Activity-side set of selected ids, updated by row taps and the select-all box; it may hold
	 * repeats, which OK filters.
	 */
	private ArrayList<BigDecimal> arids = new ArrayList<BigDecimal>();

	/**
	 * Ids unticked while select-all was on, subtracted from the full id list on each tap.
	 */
	private ArrayList<BigDecimal> aridsaftercheckall = new ArrayList<BigDecimal>();

	private ArrayList<BigDecimal> ids = new ArrayList<BigDecimal>();

	/**
	 * Field initializers read the configuration when the activity is constructed, before onCreate:
	 * enterprise id, third menu caption, service URL, and the area and site labels that
	 * openlistofparks matches.
	 */
	private Configurl configurl = new Configurl();
	int enterprise_id = configurl.getEnterprise_id();
	String menu_item= configurl.getMenu_item3();

	String serviceUrl = configurl.getUrl();

	String areas = configurl.getAreas();
	String sites = configurl.getSites();

	private final String URL = serviceUrl;

	ArrayList<Integer> FilterImageId = new ArrayList<Integer>();

	/**
	 * Integer ids placed in the OK bundle under selectedfilterids.
	 */
	ArrayList<Integer> checkboxlist = new ArrayList<Integer>();

	ArrayList<Integer> checkboxImagelistall = new ArrayList<Integer>();

	/**
	 * Order matters: views and static fields first, then extras, then a blocking fetch that fills
	 * the list before the adapter is built, then the listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, and the custom title layout
		// can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.filterlistmain);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.navigation);
		title = (TextView) findViewById(R.id.title);
		title2 = (TextView) findViewById(R.id.title1);
		ImageView iw = (ImageView) findViewById(R.id.navigationlogoid);
		all = (CheckBox) findViewById(R.id.radioselectall);
		// This runs before the adapter is built and before the listener is attached. No callback
		// fires. The adapter seeds every row as checked, but the first row drawn shows its
		// unticked item and clears the box again, so the screen opens unticked.
		all.setChecked(true);
		topOkbutton = (Button) findViewById(R.id.okbutton);
		topOkbutton.setOnClickListener(this);
		topOkbuttongray = (Button) findViewById(R.id.okbuttongray);
		filterlist = (ListView) findViewById(R.id.listm);
		rowIdstr.clear();
		// Without extras every navigation field keeps its default, and no page title or logo data
		// is read.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			atitle = extras.getString("areatitle");
			stitle = extras.getString("sitetitle");
			enterpriseid = extras.getString("enterpriseid");
			etitle = extras.getString("etitle");
			regionid = extras.getString("regionid");
			ent_id = extras.getInt("entid");
			entImg = extras.getString("entImg");
			hlevel = extras.getString("hlevel");
			hlevel_const = hlevel;
			hlevelId = extras.getString("hlevelId");
			hlevelId_const = hlevelId;
			pagetitle = extras.getString("pagetitle");
			atitle = extras.getString("areatitle");
			areaid = extras.getInt("areaid");

			if (hlevel.equals("ENTERPRISES")) {
				ent_id = extras.getInt("entid");
				hlevel = extras.getString("hlevel");
			}
			// AREAS adds region id and description; SITES re-reads the area id and takes the area
			// description from param1. Other levels read neither.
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
			// Read last, so pagetitle always comes from the extra whatever the level.
			pagetitle = extras.getString("pagetitle");
		}
		// The second title view opens the About screen.
		title2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						AboutActivity.class);
				startActivity(i);

			}
		});
		// Any failure is only logged: the list is cleared first, so it stays empty, or holds the
		// items parsed before the error.
		try {

			filterListdata.clear();

			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME);
			request.addProperty("arg0", enterprise_id);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;

			httpTransport.call(SOAP_ACTION, envelope);

			SoapObject result = (SoapObject) envelope.bodyIn;

			filterListdata.clear();

			// Each response property is a record with filterImgId parsed as an int, a name and a
			// Base64 image string.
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
			chkboxes2 = new boolean[filterListdata.size()];

		} catch (Exception e) {
			e.printStackTrace();

		}

		// Logo from the entImg extra; if decoding fails bmp stays unset and the logo view is given
		// that value.
		try {
			byte[] imgbytes = Base64.decode(entImg);
			bmp = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
		} catch (Exception e) {
			e.printStackTrace();

		}
		title.setText(pagetitle);
		iw.setImageBitmap(bmp);
		// The screen opens with the grey button, matching the unticked start described above.
		topOkbutton.setVisibility(Button.INVISIBLE);
		topOkbuttongray.setVisibility(Button.VISIBLE);

		try {
			selectedRowId.clear();
			listofviews.clear();
			// check_all_status outlives the screen, but OK sends only what is ticked here, so a new
			// screen starts from the rows' own state.
			CustomAdptr.check_all_status = -1;
			adapter = new CustomAdptr(this, filterListdata, all);
			filterlist.setAdapter(adapter);
			filterlist.setItemsCanFocus(true);

			// Runs on user and programmatic changes alike, including those made by row listeners
			// and row taps.
			all.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)

				{
					selectallchanged = true;
					// Ticking selects every id in both lists and clears the exclusions, so a later
					// untick starts from the full set.
					if (all.isChecked()) {

						topOkbutton.setVisibility(Button.VISIBLE);
						topOkbuttongray.setVisibility(Button.INVISIBLE);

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
						topOkbutton.setVisibility(Button.INVISIBLE);
						topOkbuttongray.setVisibility(Button.VISIBLE);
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

			// Tapping a row toggles its box, which runs the row's own listener first, then updates
			// the activity's id lists.
			filterlist.setOnItemClickListener(new OnItemClickListener() {

				@Override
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
						TextView tvid = (TextView) item.findViewById(R.id.rid);
						String sid = tvid.getText().toString();
						// The row listener may already have changed select-all during the toggle
						// above, so this reads the box's state after it. Example: four items,
						// three ids in arids, the fourth row is ticked; the size reaches 4,
						// select-all is ticked and mode 1 begins.
						if (!all.isChecked()) {
							selectedRowId.clear();
							if (cb.isChecked()) {
								arids.add(new BigDecimal(sid));
							} else {
								// Removes one matching entry; BigDecimal equals also compares
								// scale, which matches here because both come from whole numbers.
								arids.remove(new BigDecimal(sid));
							}
							if (arids.size() == filterListdata.size()) {
								all.setChecked(true);
							}
						} else if (all.isChecked()) {
							// Rebuilds the selection as all ids minus the exclusions. Example:
							// four items, unticking id 7 gives exclusions {7}, three ids remain,
							// and select-all is unticked.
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
								all.setChecked(false);
							} else if (arids.size() == filterListdata.size()) {
								all.setChecked(true);
							}
						}

						// Button state follows arids, not the item flags the adapter counts.
						if (arids.size() != 0) {
							topOkbutton.setVisibility(Button.VISIBLE);
							topOkbuttongray.setVisibility(Button.INVISIBLE);
						} else {
							topOkbutton.setVisibility(Button.INVISIBLE);
							topOkbuttongray.setVisibility(Button.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			// Builds ids from arids, copies them to selectedRowId, and starts the map screen with
			// AFTERFILTER and the chosen ids.
			topOkbutton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					ids.clear();
					// flg is overwritten on every inner pass, so an entry is kept unless it equals
					// the last other entry compared; the last entry is always kept. Example:
					// [5,6,5] gives [6,5], [5,5,6] gives [5,5,6], and an empty list gives none.
					for (int r = 0; r < arids.size(); r++) {
						boolean flg = false;
						for (int j = 0; j < arids.size(); j++) {
							if (r == j)
								j++;
							if (j == arids.size()) {

								flg = true;
								break;
							} else if (!arids.get(r).equals(arids.get(j)))
								flg = true;
							else {
								flg = false;
							}
						}
						if (flg)
							ids.add(arids.get(r));
					}
					selectedRowId.clear();
					for (BigDecimal bds : ids) {
						selectedRowId.add(bds);
					}
					// The two branches build the same bundle; they differ only in starting the map
					// screen for a result or plainly.
					if (all.isChecked()) {
						Bundle b = new Bundle();
						b.putString("ent_filt", "AFTERFILTER");
						b.putString("hlevel", hlevel);
						b.putInt("entid", ent_id);
						b.putString("entImg", entImg);
						b.putInt("areaid", areaid);
						b.putString("hlevelId", hlevelId_const);
						b.putString("pagetitle", pagetitle);
						b.putString("areadesc", areadesc);
						b.putInt("regid", regid);
						b.putString("areatitle", atitle);
						b.putString("sitetitle", stitle);
						b.putString("regionid", regionid);
						b.putString("enterpriseid", enterpriseid);
						b.putString("etitle", etitle);
						hlevelId = String.valueOf(regid);
						b.putString("regdesc", reg_desc);
						b.putInt("areaid", areaid);
						b.putString("from", "FilterActivityMap");
						if (selectedRowId.size() > 0) {
							checkboxlist.clear();
							for (BigDecimal bds : selectedRowId) {
								// The ids came from ints, so intValue returns them unchanged.
								checkboxlist.add(bds.intValue());
							}
						}
						b.putIntegerArrayList("selectedfilterids", checkboxlist);
						Intent eventsIntent = new Intent(
								getApplicationContext(),
								CincinnatiActivity.class);
						eventsIntent.putExtras(b);
						startActivityForResult(eventsIntent, 0);
					} else {
						checkboxlist.clear();
						Bundle b = new Bundle();
						b.putString("ent_filt", "AFTERFILTER");
						b.putString("hlevel", hlevel);
						b.putInt("entid", ent_id);
						b.putString("entImg", entImg);
						b.putInt("areaid", areaid);
						b.putString("hlevelId", hlevelId_const);
						b.putString("pagetitle", pagetitle);
						b.putString("areadesc", areadesc);
						b.putInt("regid", regid);
						b.putString("areatitle", atitle);
						b.putString("sitetitle", stitle);
						b.putString("regionid", regionid);
						b.putString("enterpriseid", enterpriseid);
						b.putString("etitle", etitle);
						hlevelId = String.valueOf(regid);
						b.putString("regdesc", reg_desc);
						b.putInt("areaid", areaid);
						b.putString("from", "FilterActivityMap");
						if (selectedRowId.size() > 0) {
							checkboxlist.clear();
							for (BigDecimal bds : selectedRowId) {
								checkboxlist.add(bds.intValue());
							}
						}
						b.putIntegerArrayList("selectedfilterids", checkboxlist);
						Intent i = new Intent(getApplicationContext(),
								CincinnatiActivity.class);
						i.putExtras(b);
						startActivity(i);
					}

				}
			});
			// Builds the custom menu and shows it at once; any failure in this try block is only
			// logged.
			customMenumethod();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the menu with this activity as its selection listener, five items per line in
	 * portrait and eight in landscape, and loads the items before showing it.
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
	 * The Menu key reopens the custom menu and is consumed; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}
	/**
	 * Ids that MenuItemSelectedEvent switches on, in menu order.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;
	/**
	 * Five items; the third caption comes from the configuration. Items are set only while the
	 * menu is hidden, and any exception from setMenuItems is shown in an alert with its message.
	 */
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
		mMenu.show(findViewById(R.id.any_old_widget));
	}

	/**
	 * Dispatches by item id; the called methods read hlevel_const and hlevelId_const rather than
	 * these arguments, and failures are only logged.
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

	private void opencalendar(String hlevel, String hlevelId) {

		// A case-insensitive Yes in the configuration opens the monthly calendar; anything else
		// opens the weekly view, with the same bundle.
		if (configurl.getDefault_monthly_cal().equalsIgnoreCase("Yes")) {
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
	 * Opens the map screen with BEFOREFILTER and no selected ids, unlike the OK button's
	 * AFTERFILTER bundle.
	 */
	private void openmapactvity(String hlevel, String hlevelId) {
		try {
			Bundle b = new Bundle();

			b.putString("ent_filt", "BEFOREFILTER");
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("enterpriseid", String.valueOf(enterprise_id));
			b.putString("etitle", etitle);
			b.putString("from", "FilterActivityMap");
			b.putString("regionid", regionid);
			b.putString("areatitle", atitle);
			b.putString("pagetitle", pagetitle);
			b.putInt("areaid", areaid);
			Intent i = new Intent(this, CincinnatiActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls allregpagetitle synchronously, then opens the regions list or the sites list depending
	 * on which configured label equals the third menu caption; if neither matches, nothing opens.
	 */
	private void openlistofparks(String hlevel, String hlevelId) {
		try {
			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;

			httpTransport.call(SOAP_ACTION, envelope);

			SoapObject responses = (SoapObject) envelope.bodyIn;
			// This local shadows the field of the same name and holds the first response property.
			String reg_desc = responses.getPropertyAsString(0);

			if (menu_item.equalsIgnoreCase(areas)) {
				Bundle bundle = new Bundle();

				bundle.putString("ent_filt", "NOFILTER");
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
					b.putString("ent_filt", "NOFILTER");
					b.putString("hlevelId", hlevelId_const);
					b.putString("pagetitle", pagetitle);

					Intent i = new Intent(this, ListOfSitesActivity.class);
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
	 * Returns to the welcome screen, passing the enterprise id and logo.
	 */
	public void quitprogram() {
		try {
			Bundle bundle = new Bundle();

			bundle.putString("mapappname", enteprisename);
			bundle.putString("sitnm", enteprisename);
			bundle.putInt("entid", ent_id);
			bundle.putString("entImg", entImg);

			Intent i = new Intent(getApplicationContext(),
					WelcomeActivity.class);
			i.putExtras(bundle);
			startActivityForResult(i, 0);

			closeContextMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the More screen with NOFILTER and the fixed navigation level.
	 */
	private void openmore(String hlevel, String hlevelId) {
		try {

			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId", hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle", pagetitle);
			b.putString("ent_filt", "NOFILTER");

			Intent i = new Intent(this, MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Intentionally empty; the OK button's listener was replaced in onCreate.
	 */
	@Override
	public void onClick(View v) {

	}

}
