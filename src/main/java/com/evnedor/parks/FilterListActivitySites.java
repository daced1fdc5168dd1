/*
 * Shows a checkable list of filter categories fetched from a SOAP service and, on OK, opens
 * ListOfSitesActivity with the ticked category ids. onCreate reads the caller's extras and loads
 * the rows. It then wires a select-all box, row taps and the OK button. Selection lives in several
 * places that must stay in step: each FilterActivityList's checked flag, the adapter's
 * per-position checkboxes list, the activity's arids, and the static CustomAdptr.check_all_status
 * mode that decides how rows redraw. A custom menu opens at start and on the Menu key, and its
 * items navigate to other screens with the level values captured on entry.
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FilterListActivitySites extends Activity implements OnClickListener, OnMenuItemSelectedListener {

	private static final String NAMESPACE = "http://soapservice.example/";
	private static final String SOAP_ACTION = "MapAppWebServices";
	private static final String METHOD_NAME = "filterNamesList";
	private static final String METHOD_NAME1 = "allregpagetitle";
	/**
	 * Static so the static nested adapter can show or hide them and read the select-all box; each
	 * onCreate points them at the newest screen's views.
	 */
	private static Button topOkbuttongray;
	private static Button topOkbutton;
	private static CheckBox all;
	private int regid;
	public TextView title,title2;
	private String hlevel;
	private String hlevelId;
	private CustomMenu     mMenu;
	private int ent_id,areaid;
	private String enteprisename,areadesc;
	private int entid;
	private String entImg,mapappname,sitnm;
	private String pagetitle,reg_desc;
	private Bitmap bmp;
	private ListView filterlist;
	/**
	 * Rows from the service. The adapter keeps this same list object, so the checked flags it sets
	 * on items are the ones the activity sees.
	 */
	private ArrayList<FilterActivityList> filterListdata = new ArrayList<FilterActivityList>();
	private  static ArrayList<View> rowView = new ArrayList<View>();
	private ArrayList<String> rowIdstr = new ArrayList<String>();
	/**
	 * Ids sent to the next screen; the OK handler rebuilds it from ids just before sending.
	 */
	private ArrayList<BigDecimal> selectedRowId = new ArrayList<BigDecimal>();
	/**
	 * The activity's record of which row ids are ticked, kept by the row-tap and select-all
	 * handlers; the adapter has its own separate list with the same name.
	 */
	private ArrayList<BigDecimal> arids = new ArrayList<BigDecimal>();
	/**
	 * Ids unticked while select-all stayed on; the tap handler removes them from the full id list
	 * to rebuild arids in that mode.
	 */
	private ArrayList<BigDecimal> aridsaftercheckall = new ArrayList<BigDecimal>();
	private ArrayList<BigDecimal> ids = new ArrayList<BigDecimal>();
	public static boolean rowtappedunderselectall = true;
	public static boolean selectallchanged = false;
	public CustomAdptr adapter;

	private Configurl configurl = new Configurl();
	String areas = configurl.getAreas();
	String sites = configurl.getSites();
	String menu_item = configurl.getMenu_item3();
	int enterprise_id = configurl.getEnterprise_id();
	String serviceUrl = configurl.getUrl();
	/**
	 * Field initializers run in declaration order, so serviceUrl has already been read from
	 * Configurl when URL copies it.
	 */
	private final String URL = serviceUrl;
	private String ent_name = null;
	private String ent_filt = "BEFOREFILTER";
	/**
	 * Copies of hlevel and hlevelId as received, used by the menu's navigation methods.
	 */
	private String hlevel_const,hlevelId_const;
	private int eventid,siteId;

	ArrayList<Integer> FilterImageId = new ArrayList<Integer>();
	ArrayList<Integer> checkboxlist = new ArrayList<Integer>();
	ArrayList<Integer> checkboxImagelist = new ArrayList<Integer>();
	ArrayList<Integer> checkboxImagelistall = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so the custom
		// title bar is requested first and filled in after the layout is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.filterlistmain);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.navigation);
		title=(TextView)findViewById(R.id.title);
		title2 = (TextView)findViewById(R.id.title1);
		ImageView iw=(ImageView)findViewById(R.id.navigationlogoid);
		all = (CheckBox) findViewById(R.id.radioselectall);
		// Checked before its listener is attached further down, so this does not run that
		// listener. The adapter built later seeds every row checked, but the first row drawn shows
		// its unticked item and clears the box again, so the screen opens unticked.
		all.setChecked(true);
		topOkbutton = (Button)findViewById(R.id.okbutton); 
		topOkbutton.setOnClickListener(this);
		topOkbuttongray = (Button)findViewById(R.id.okbuttongray);
		filterlist = (ListView) findViewById(R.id.listm);
		rowIdstr.clear();
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			ent_id = extras.getInt("entid");
			entImg=extras.getString("entImg");
			hlevel=extras.getString("hlevel");
			hlevel_const = hlevel;
			hlevelId=extras.getString("hlevelId");
			hlevelId_const = hlevelId;	
			pagetitle = extras.getString("pagetitle");
			mapappname = extras.getString("mapappname");
			sitnm = extras.getString("sitnm");
			if(hlevel.equals("ENTERPRISES"))
			{
				ent_id = extras.getInt("entid");
				hlevel=extras.getString("hlevel");

			}
			// The level decides which extra ids are read: AREAS brings a region id and
			// description, SITES an area id and description, and both are forwarded unchanged when
			// OK is pressed. On other levels these fields stay at 0 or null.
			if(hlevel.equals("AREAS"))
			{
				try{
					regid = extras.getInt("regid");	
					reg_desc = extras.getString("regdesc");
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}


			}
			else if(hlevel.equals("SITES"))
			{
				try{
					areaid = extras.getInt("areaid");
					pagetitle = extras.getString("pagetitle");
					areadesc = extras.getString("param1");
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}


			}
			pagetitle = extras.getString("pagetitle");
		}
		title2.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i= new Intent(getApplicationContext(),AboutActivity.class);
				startActivity(i);
			}

		});
		try
		{
			filterListdata.clear();
			// Asks the service for the enterprise's filter list, passing Configurl's enterprise id
			// as arg0; the transport call blocks until the reply arrives.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("arg0",enterprise_id);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject result=(SoapObject)envelope.bodyIn;
			filterListdata.clear();
			// Each property of the reply body is a SoapObject with filterImgId, filterImageName
			// and filterImg. If one fails to parse, the catch below keeps the rows read before it
			// and the list stops there.
			for(int r =0;r<result.getPropertyCount();r++)
			{
				SoapObject pojoSoap = (SoapObject)result.getProperty(r);
				FilterActivityList pojo = new FilterActivityList();
				pojo.setFilterImgId(Integer.parseInt(pojoSoap.getProperty("filterImgId").toString()));

				pojo.setFilterImageName(pojoSoap.getProperty("filterImageName").toString());

				pojo.setFilterImg(pojoSoap.getProperty("filterImg").toString());
				filterListdata.add(pojo);
			}//close of forloop
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		try{
			// entImg, shown in the title bar's logo view, arrives as Base64 text; if it is missing
			// or fails to decode, bmp stays null and the logo shows nothing.
			byte[] imgbytes= Base64.decode(entImg);
			bmp= BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
		}catch(Exception e){e.printStackTrace();}
		title.setText(pagetitle);			
		iw.setImageBitmap(bmp);
		// OK starts hidden, with the grey button shown in its place, until some row is selected.
		topOkbutton.setVisibility(View.INVISIBLE);
		topOkbuttongray.setVisibility(View.VISIBLE);
		try{
			selectedRowId.clear();
			listofviews.clear();
			// check_all_status outlives the screen, but OK sends only what is ticked here, so a new
			// screen starts from the rows' own state.
			CustomAdptr.check_all_status = -1;
			// Built after all was ticked, so the constructor seeds every position in checkboxes as
			// true.
			adapter = new CustomAdptr( FilterListActivitySites.this, filterListdata,all );
			filterlist.setAdapter(adapter);
			filterlist.setItemsCanFocus(true);
			all.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean checked) 
				{
					// This listener also runs when a row calls all.setChecked or
					// selectAll.setChecked, and then rebuilds arids, or clears it unless the row
					// set check_all_status to -1 first.
					selectallchanged = true;
					if(all.isChecked())
					{

						topOkbutton.setVisibility(View.VISIBLE);
						topOkbuttongray.setVisibility(View.INVISIBLE);

						// Mode 1 makes each row that notifyDataSetChanged redraws tick both itself
						// and its item.
						CustomAdptr.check_all_status = 1;
						adapter.notifyDataSetChanged();
						selectedRowId.clear();
						aridsaftercheckall.clear();
						arids.clear();
						for(int r=0;r<filterListdata.size();r++)
						{
							arids.add(new BigDecimal(filterListdata.get(r).getFilterImgId()));
							selectedRowId.add(new BigDecimal(filterListdata.get(r).getFilterImgId()));
							// Every item is ticked too, so rows not drawn yet show the tick once
							// select-all is left.
							filterListdata.get(r).setChecked(true);
						}
						return ;
					}
					else if(CustomAdptr.check_all_status != -1)
					{
						// A row unticked under select-all sets -1 before it clears this box, so the
						// other rows stay selected. Only the user's own untick clears every row, and
						// the items too, so the first redrawn row ends mode 0.
						topOkbutton.setVisibility(View.INVISIBLE);
						topOkbuttongray.setVisibility(View.VISIBLE);
						arids.clear();
						CustomAdptr.check_all_status = 0;
						for(FilterActivityList f : filterListdata)
						{
							f.setChecked(false);
						}
						adapter.notifyDataSetChanged();
						selectedRowId.clear();
						aridsaftercheckall.clear();
						return ;
					}

				}

			});

			// Tapping a row toggles its checkbox, which first runs the adapter's row listener; the
			// code after the toggle then brings the activity's arids in line.
			filterlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View item, int position,long id){
					try{
						CheckBox cb = (CheckBox)item.findViewById(R.id.checkbox);

						if(cb.isChecked())
						{
							cb.setChecked(false);						

						}
						else if(!cb.isChecked())
						{
							cb.setChecked(true);	  
						}
						TextView tvid = (TextView)item.findViewById(R.id.rid);
						String sid = tvid.getText().toString();												
						// Runs when select-all is off, including when the toggle above has just
						// cleared it. Example: ids 1 to 4 were selected through select-all and row
						// 2 is tapped. The row listener sets mode -1 and clears the box, arids
						// keeps 1,2,3,4, and the removal here leaves 1,3,4.
						if(!all.isChecked())
						{		

							selectedRowId.clear();
							
							if(cb.isChecked())
							{
								arids.add(new BigDecimal(sid));
							}
							else
							{
								arids.remove(new BigDecimal(sid));
							}
							// Once every row has been ticked one by one, ticking select-all runs
							// its listener, which refills arids with every id.
							if(arids.size() == filterListdata.size())
							{
								all.setChecked(true);								
							}

						}
						else
						{
							// Select-all is still on here, so arids is rebuilt from every id minus
							// those unticked in this mode.
							if(all.isChecked()) 
							{
								rowtappedunderselectall = true;
								arids.clear();
								selectedRowId.clear();
								for(FilterActivityList bd : filterListdata)
								{
									arids.add(new BigDecimal(bd.getFilterImgId()));
								}

								if(cb.isChecked() == false)
								{
									aridsaftercheckall.add(new BigDecimal(sid));
								}
								else{
									aridsaftercheckall.remove(new BigDecimal(sid));
								}								
								arids.removeAll(aridsaftercheckall);
								if(arids.size() < filterListdata.size())
								{
									all.setChecked(false);
								}else if(arids.size() == filterListdata.size())
								{
									all.setChecked(true);
								}
							}
						}
						// OK is offered only while at least one id is in arids.
						if(arids.size() != 0)
						{
							topOkbutton.setVisibility(View.VISIBLE);
							topOkbuttongray.setVisibility(View.INVISIBLE);
						}
						else{
							topOkbutton.setVisibility(View.INVISIBLE);
							topOkbuttongray.setVisibility(View.VISIBLE);
						}
					}catch (Exception e) { e.printStackTrace(); }
				}

			});

			topOkbutton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					ids.clear();
					// Builds ids from arids: an entry is kept when it differs from arids' last
					// entry, and the last entry is always kept. Example: arids 3,5,3 gives r=0
					// dropped (3 equals 3), r=1 kept and r=2 kept, so ids is 5,3.
					for(int r = 0;r<arids.size();r++)
					{
						boolean flg = false;
						for(int j = 0;j<arids.size();j++)
						{
							if(r == j)
							{
								j++;
							}
							if(j == arids.size())
							{
								flg = true;
								break;
							}
							if(!arids.get(r).equals(arids.get(j))){
								flg = true;
							}
							else{
								flg = false;
							}
						}
						if(flg)
						{
							ids.add(arids.get(r));
						}
					}
					selectedRowId.clear();
					for(BigDecimal bds: ids)
					{
						selectedRowId.add(bds);
					}
					// Both branches send the same extras with ent_filt set to AFTERFILTER and the
					// ids under "selectedfilterids".
					if(all.isChecked())
					{
						Bundle b = new Bundle();
						b.putString("hlevel", hlevel);
						b.putString("hlevelId", hlevelId);
						b.putString("entImg", entImg);
						b.putInt("entid", ent_id);
						b.putString("ent_filt", "AFTERFILTER");
						b.putString("pagetitle",pagetitle);
						b.putString("entname",ent_name);
						b.putInt("areaid",areaid);
						b.putString("param1",areadesc);
						b.putString("mapappname",mapappname);
						b.putString("sitnm",sitnm);
						b.putString("regdesc", reg_desc);
						b.putInt("regid", regid);
						b.putInt("eventid", eventid);
						b.putInt("siteId", siteId);

						// checkboxlist is refilled only when there is something to send, and the
						// ids are narrowed to int for the intent extra.
						if(selectedRowId.size() > 0)
						{
							checkboxlist.clear();
							for(BigDecimal bds: selectedRowId)
							{
								checkboxlist.add(bds.intValue());
							
								System.out.println("selcted id"+bds.intValue());
							}
						}
						b.putIntegerArrayList("selectedfilterids", checkboxlist);
						Intent i = new Intent(getApplicationContext(), ListOfSitesActivity.class);
						i.putExtras(b);
						startActivityForResult(i, 0);
					}
					else
					{
						checkboxlist.clear();
						Intent i=new Intent(getApplicationContext(), ListOfSitesActivity.class);
						Bundle b= new Bundle();
						b.putString("hlevel", hlevel);
						b.putString("hlevelId", hlevelId);
						System.out.println("after filter"+hlevelId);
						b.putString("entImg", entImg);
						b.putInt("entid", ent_id);
						b.putString("ent_filt", "AFTERFILTER");
						b.putString("pagetitle",pagetitle);
						b.putString("entname",ent_name);
						b.putInt("areaid",areaid);
						b.putString("param1",areadesc);
						b.putString("mapappname",mapappname);
						b.putString("sitnm",sitnm);
						b.putString("regdesc", reg_desc);
						b.putInt("regid", regid);
						b.putInt("eventid", eventid);
						b.putInt("siteId", siteId);
						i.putExtras(b);
						if(selectedRowId.size() > 0){
							checkboxlist.clear();
							for(BigDecimal bds: selectedRowId)
							{
								checkboxlist.add(bds.intValue());
								System.out.println("selcted id in seperate check"+bds.intValue());
							}
						}
						b.putIntegerArrayList("selectedfilterids", checkboxlist);
						i.putExtras(b);
						startActivityForResult(i, 0);
					}
				}
			});
			// Builds the custom menu and shows it straight away, anchored to a widget in the
			// layout.
			customMenumethod();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}//oncreate

	public  static int check_all_status = -1;
	/**
	 * Caches a row's views in its tag so that a recycled row skips the lookups.
	 */
	static class ViewHolder{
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
	public static ArrayList<ViewHolder> listofviews=new ArrayList<FilterListActivitySites.ViewHolder>();
	/**
	 * Binds each item to a filterlistrow view and keeps row checkboxes, item flags and the
	 * select-all box in step through the mode in check_all_status.
	 */
	static class CustomAdptr extends ArrayAdapter<FilterActivityList>
	{
		/**
		 * Shared mode for all rows: 1 ticks every row as it is drawn, 0 clears every row, and -1
		 * shows each item's own checked flag. This field, not the outer class's field of the same
		 * name, is the one the adapter and onCreate use.
		 */
		public static int check_all_status = -1;
		ArrayList<BigDecimal> arids = new ArrayList<BigDecimal>();
		ArrayList<BigDecimal> ids = new ArrayList<BigDecimal>();
		/**
		 * Per-position tick state, one entry per row, seeded by the constructor and updated on
		 * each bind and toggle.
		 */
		ArrayList<Boolean> checkboxes = new ArrayList<Boolean>();
		ArrayList<BigDecimal> selectedlist = new ArrayList<BigDecimal>();
		ArrayList<FilterActivityList> flal = new ArrayList<FilterActivityList>();
		Activity context;
		CheckBox selectAll ;
		CustomAdptr(Activity context,ArrayList<FilterActivityList> filterListdata,CheckBox selectAll) 
		{
			super(context, R.layout.filterlistrow,filterListdata);
			rowView.clear();
			checkboxes.clear();
			this.context = context;
			flal = filterListdata;
			this.selectAll = selectAll;
			// Every position starts with select-all's current state; the list is sized once here,
			// so it holds one entry per row given at construction.
			if(selectAll.isChecked())
			{
				for(int i=0;i<flal.size();i++)
				{
					checkboxes.add(i, true);
				}

			}else
			{
				for(int i=0;i<flal.size();i++)
				{
					checkboxes.add(i,false);
				}
			}
		}
	
		TextView textView1;
		private CheckBox checkbox1;		
		/**
		 * Count of ticked items from the last bind; it is only tested against zero to show or hide
		 * OK.
		 */
		private Integer totRowsSelected;

		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			View row = convertView;
			final ViewHolder holder;
			
			if(row == null){
				LayoutInflater inflater=context.getLayoutInflater();
				row=inflater.inflate(R.layout.filterlistrow, null);
				holder = new ViewHolder();
				holder.itemName = (TextView)row.findViewById(R.id.title);
				holder.itemId = (TextView)row.findViewById(R.id.rid);
                holder.image=(ImageView)row.findViewById(R.id.img);
				holder.cbk = (CheckBox) row.findViewById(R.id.checkbox);
				row.setTag(holder);
			} else{
				holder = (ViewHolder) row.getTag();
			}
			ImageView iw=(ImageView)row.findViewById(R.id.img);

			// The row image is decoded from Base64 text on every bind. If decoding throws, the
			// view keeps the bitmap it showed before, which on a recycled row belongs to another
			// item.
			try{
				String image=flal.get(position).getFilterImg();
				byte[] imgbytes= Base64.decode(image);
				Bitmap bmp=BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
				iw.setImageBitmap(bmp);
				holder.image.setTag(bmp);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			holder.itemName.setText(flal.get(position).getFilterImageName());
			holder.itemId.setText(String.valueOf(flal.get(position).getFilterImgId()));
			
			// A CompoundButton holds one change listener and checkbox1 below is this same view, so
			// this listener is replaced there. It only records the setChecked call right after it,
			// and only if that call changes the box. Attaching it before setChecked also keeps the
			// listener left over from the row's previous position from firing.
			holder.cbk.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(holder.cbk.isChecked())
					{
						checkboxes.set(position, true);
					}
					else if(!holder.cbk.isChecked()){
						checkboxes.set(position, false);
					}

				}
			});
			holder.cbk.setChecked(checkboxes.get(position));
			final FilterActivityList obj = flal.get(position);
			if(obj != null)
			{
				textView1 = (TextView)row.findViewById(R.id.title);
				checkbox1 = (CheckBox) row.findViewById(R.id.checkbox);			
				if(textView1 != null){
					textView1.setText(flal.get(position).getFilterImageName());
				}
				if(checkbox1!=null){
					// Runs on every tick change, whether it comes from a tap, a row bind or
					// select-all, and first mirrors the change into the item so that the counts
					// see it.
					checkbox1.setOnCheckedChangeListener(new OnCheckedChangeListener() 
					{		

						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
						{
							obj.setChecked(isChecked);
							boolean isAllCheckSelected;							
							if(mCheckSelectedSize() == flal.size()){
								isAllCheckSelected = true;
							}else{
								isAllCheckSelected = false;
							}							
							// Example with 3 rows, 2 of them ticked and mode -1: ticking the third
							// makes the count 3, so select-all is ticked and the mode becomes 1.
							if((isAllCheckSelected==true && isChecked==true) || (check_all_status==1 && isChecked==true)){
								selectAll.setChecked(true);
								check_all_status = 1;
								checkboxes.set(position, true);
							}else if((mCheckSelectedSize() == 0) || (check_all_status == 1)){
								// Set before the box is cleared, so the select-all listener keeps the
								// other rows' ticks.
								check_all_status = -1;
								selectAll.setChecked(false);
								checkboxes.set(position, false);
							}else if(((mCheckSelectedSize() != 0) || (check_all_status != 1)) ){

								if((mCheckSelectedSize() == 0) || (isChecked==true))
								{								
									arids.clear();
									selectedlist.add(new BigDecimal(flal.get(position).getFilterImgId()));

								}

							}		      
							// The adapter's arids gets every id in selectedlist appended on each
							// change.
							if(selectedlist.size() > 0)
							{
								for(BigDecimal bd: selectedlist)
								{
									arids.add(bd);
								}
							}

						}
						// Counts checked items across all of flal, so each change costs one pass
						// over the list.
						private int mCheckSelectedSize() {
							int k=0;
							for(int i=0;i<flal.size();i++){
								if(flal.get(i).isChecked()){
									k++;
								}
							}
							return k;
						}
					});//close of oncheckedchanged
					// The ticks set here run the row listener above when they change the box, so
					// binding a row in mode 1 can tick select-all again.
					if(check_all_status == 1){
						checkbox1.setChecked(true);
						obj.setChecked(true);
						checkboxes.set(position, true);
						totRowsSelected = 20;
					}else if(check_all_status == 0){
						flal.get(position).setChecked(false);
						checkbox1.setChecked(false);
						obj.setChecked(false);
						checkboxes.set(position, false);
						totRowsSelected = 0;
					}
					else{
						totRowsSelected = 0;
						for(int rowno = 0;rowno < flal.size();rowno++)
						{
							if(flal.get(rowno).isChecked())
							{
								totRowsSelected++;
							}
						}			
						checkbox1.setChecked(flal.get(position).isChecked());
						checkboxes.set(position, flal.get(position).isChecked());
					}
					if(totRowsSelected != 0)
					{
						topOkbutton.setVisibility(View.VISIBLE);
						topOkbuttongray.setVisibility(View.INVISIBLE);
					}
					else
					{
						topOkbutton.setVisibility(View.INVISIBLE);
						topOkbuttongray.setVisibility(View.VISIBLE);
					}
				}//close of if for null checkbox
			}
			// When select-all is off, the id of every position ticked in checkboxes is appended to
			// the adapter's own arids on each bind.
			if(all.isChecked() == false)
			{
				int count = 0;
				for(int r = 0;r< checkboxes.size();r++)
				{
					if(checkboxes.get(r) == true)
					{
						count++;
						arids.add(new BigDecimal(flal.get(r).getFilterImgId()));
					}
				}

			}
			return row;

		}
	}

	/**
	 * Sets up the menu with five items per line in portrait and eight in landscape, fills it and
	 * shows it; any failure is only printed.
	 */
	public void customMenumethod()
	{
		try
		{	    	 
			mMenu = new CustomMenu(this, this, getLayoutInflater());
			mMenu.setHideOnSelect(false);
			mMenu.setItemsPerLineInPortraitOrientation(5);
			mMenu.setItemsPerLineInLandscapeOrientation(8);
			loadMenuItems();
			View anchor =findViewById(R.id.any_old_widget);
			mMenu.show(anchor);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The Menu key reopens the custom menu and consumes the event; every other key gets the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retVal;
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_MENU:
			doMenu();
			retVal = true;
			break;
		default:
			retVal=super.onKeyDown(keyCode,event);
		break;
		}
		return retVal; 
	}
	private void loadMenuItems()
	{
		// Item ids are the MENU_ITEM constants that MenuItemSelectedEvent switches on, and the
		// third caption comes from Configurl.
		ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();
		CustomMenuItem  cmi = new CustomMenuItem();
		cmi.setCaption("Home");
		cmi.setImageResourceId(R.drawable.home);
		cmi.setId(MENU_ITEM_1);
		menuItems.add(cmi);

		CustomMenuItem  cmi1 = new CustomMenuItem();
		cmi1.setCaption("Map");
		cmi1.setImageResourceId(R.drawable.gmap);
		cmi1.setId(MENU_ITEM_2);
		menuItems.add(cmi1);

		CustomMenuItem  cmi2 = new CustomMenuItem();
		cmi2.setCaption(menu_item);
		cmi2.setImageResourceId(R.drawable.sites);
		cmi2.setId(MENU_ITEM_3);
		menuItems.add(cmi2);

		CustomMenuItem  cmi3 = new CustomMenuItem();
		cmi3.setCaption("Calendar");
		cmi3.setImageResourceId(R.drawable.calendar);
		cmi3.setId(MENU_ITEM_4);
		menuItems.add(cmi3);

		CustomMenuItem  cmi6 = new CustomMenuItem();
		cmi6.setCaption("More");
		cmi6.setImageResourceId(R.drawable.more);
		cmi6.setId(MENU_ITEM_5);
		menuItems.add(cmi6);

		// Items are only replaced while the menu is closed; a failure there shows its message in a
		// dialog.
		if(!mMenu.isShowing()) 
		{
			try 
			{
				mMenu.setMenuItems(menuItems);
			}
			catch (Exception ex) 
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Egads!");
				alert.setMessage(ex.getMessage());
				alert.show();
			}
		}
	}

	private void doMenu()
	{
		mMenu.show(findViewById (R.id.any_old_widget));
	}

	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) 
	{
		try
		{
			// Maps each menu id to a navigation: home, map, list, calendar or more. Any exception
			// is printed and the screen stays as it is.
			switch (selection.getId()) 
			{

			case MENU_ITEM_1:
				quitprogram();
				break;
			case MENU_ITEM_2:
				openmapactvity(hlevel,hlevelId);
				break;
			case  MENU_ITEM_3:
				openlistofparks(hlevel,hlevelId);
				break;
			case MENU_ITEM_4:
				opencalendar(hlevel,hlevelId);
				break;
				
			case MENU_ITEM_5:
				openmore(hlevel,hlevelId);
				break;
				
			}

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Opens the monthly CalendarView when Configurl.getDefault_monthly_cal() equals Yes ignoring
	 * case, else WeeklyView. Like the other menu targets, it sends the level values captured on
	 * entry, not its parameters.
	 */
	private void opencalendar(String hlevel,String hlevelId)
	{
		if( (configurl.getDefault_monthly_cal()).equalsIgnoreCase("Yes")){
			try{
				Bundle b = new Bundle();
				b.putString("hlevel", hlevel_const);
				b.putString("hlevelId",hlevelId_const);
				b.putString("entImg", entImg);
				b.putInt("entid", ent_id);
				b.putString("pagetitle",pagetitle);
				b.putString("ent_filt", "BEFOREFILTER");
				Intent i = new Intent(this,CalendarView.class);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}catch (Exception e) { e.printStackTrace(); }

		}else
		try{
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId",hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle",pagetitle);
			b.putString("ent_filt", "BEFOREFILTER");
			Intent i = new Intent(this,WeeklyView.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		}catch (Exception e) { e.printStackTrace(); }

	}

	/**
	 * Opens the map screen with the entry values and a from extra naming this screen.
	 */
	private void openmapactvity(String hlevel,String hlevelId)
	{
		try{
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId",hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle",pagetitle);
			b.putString("ent_filt", "BEFOREFILTER");
			b.putString("from", "FilterListActivitySites");
			Intent i = new Intent(this,CincinnatiActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		}catch (Exception e) { e.printStackTrace(); }

	}

	/**
	 * Fetches the regions page title first. It then opens the parks list at region level when the
	 * configured menu item equals the areas label, and otherwise the sites list at area 0. A
	 * failed call opens nothing.
	 */
	private void openlistofparks(String hlevel,String hlevelId)
	{
		try
		{
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION,envelope);
			SoapObject result=(SoapObject)envelope.bodyIn;
			String reg_desc = result.getPropertyAsString(0);
			if(menu_item.equalsIgnoreCase(areas))
			{
				Bundle bundle = new Bundle();
				bundle.putString("ent_filt", "MORGAN");
				bundle.putString("hlevel","REGIONS");
				bundle.putInt("regid",0);
				bundle.putString("entImg", entImg);
				bundle.putString("hlevelId", String.valueOf(0));
				bundle.putString("regdesc", reg_desc);
				Intent eventsIntent = new Intent(getApplicationContext(), ParksListActivity.class);
				eventsIntent.putExtras(bundle);
				startActivityForResult(eventsIntent, 0);
			}
			else{
				try{
					Bundle b = new Bundle();
					b.putInt("areaid", 0);
					b.putString("entImg",entImg);
					b.putInt("entid",ent_id);
					b.putString("mapappname",enteprisename);
					b.putString("sitnm",enteprisename);
					b.putString("hlevel",hlevel_const);
					b.putString("ent_filt", "MORGAN");
					b.putString("hlevelId",hlevelId_const);
					b.putString("pagetitle",pagetitle);
					Intent i = new Intent(this,ListOfSitesActivity.class);
					i.putExtras(b);
					startActivityForResult(i, 0);
				}catch (Exception e) { e.printStackTrace(); }
			}
		}catch (Exception e) { e.printStackTrace(); }


	}

	/**
	 * Opens WelcomeActivity with the enterprise id, logo and name values, then closes any context
	 * menu.
	 */
	public void quitprogram()
	{
		try
		{
			Bundle bundle=new Bundle();
			bundle.putString("mapappname",enteprisename);
			bundle.putString("sitnm",enteprisename);
			bundle.putInt("entid",ent_id);
			bundle.putString("entImg",entImg);
			Intent i = new Intent(getApplicationContext(),WelcomeActivity.class);
			i.putExtras(bundle);
			startActivity(i);
			closeContextMenu();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Menu item ids; loadMenuItems assigns them and MenuItemSelectedEvent dispatches on them.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	public static final int MENU_ITEM_5 = 5;

	/**
	 * Opens MoreActivity, passing ent_filt as it stands in the field.
	 */
	private void openmore(String hlevel,String hlevelId)
	{
		try{
			Bundle b = new Bundle();
			b.putString("hlevel", hlevel_const);
			b.putString("hlevelId",hlevelId_const);
			b.putString("entImg", entImg);
			b.putInt("entid", ent_id);
			b.putString("pagetitle",pagetitle);
			b.putString("ent_filt", ent_filt);
			Intent i = new Intent(this,MoreActivity.class);
			i.putExtras(b);
			startActivityForResult(i, 0);
		}catch (Exception e) { e.printStackTrace(); }

	}
	
	/**
	 * Registered on the OK button early in onCreate; the listener attached later in onCreate takes
	 * its place.
	 */
	@Override
	public void onClick(View v) {
		
	}
}
