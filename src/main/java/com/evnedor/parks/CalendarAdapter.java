/*
 * Supplies the cells of a month grid and, separately, fetches events from a SOAP service. The
 * constructor moves the passed Calendar to day 1 and keeps an unmoved copy as the selected date.
 * refreshDays then fills days with blank strings for the leading cells, followed by the day
 * numbers. getView draws one cell per entry in days, highlighting today and the selected day and
 * showing an icon on days found in items. gettingevents picks the service method from the filter
 * mode and a Configurl flag, moves the level one step up and appends parsed events to
 * listofevents.
 */
package com.evnedor.parks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.jaxws.DateandDescription;
import com.thoughtworks.xstream.XStream;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CalendarAdapter extends BaseAdapter { 

	/**
	 * Shares the caller's Calendar object, so the constructor's move to day 1 is seen by the
	 * caller too.
	 */
	private Calendar month;
	/**
	 * One string per grid cell: an empty string for a leading blank, otherwise the day number
	 * without padding, such as 7.
	 */
	public String[] days;
	private static final String NAMESPACE = "http://mapservices.example/";
	private static final String SOAP_ACTION = "MapAppWebServices";
	private String METHOD_NAME=null;
	private Calendar selectedDate;
	private String hlevel;
	private String hlevelId;
	/**
	 * gettingevents appends to this list without clearing it and returns this same list, so events
	 * from earlier calls stay in it.
	 */
	private ArrayList<DateandDescription> listofevents=new ArrayList<DateandDescription>();
	private String ent_filt;
	private ArrayList<Integer> selectedfilterids=new ArrayList<Integer>();
	private String cdatefromclv;
	private int regionid;

	private Configurl configurl=new Configurl();
	int enterprise_id=configurl.getEnterprise_id();
	String serviceUrl=configurl.getUrl();
	private final String URL=serviceUrl;


	public CalendarAdapter(Context c, Calendar monthCalendar,String hlvl,String hlvlid,String entfilt,ArrayList<Integer> selectedfilterids,String cdate,int regionid) {
		System.out.println("************** In Constructor Calendar month captured is " + monthCalendar.get(Calendar.WEEK_OF_YEAR));
		month = monthCalendar;
		// Cloned before day 1 is set, so selectedDate keeps the day of the month that was passed
		// in, which getView highlights.
		selectedDate = (Calendar) monthCalendar.clone();
		hlevel=hlvl;
		hlevelId=hlvlid;
		this.ent_filt=entfilt;
		this.selectedfilterids=selectedfilterids;
		this.regionid=regionid;
		mContext = c;
		this.cdatefromclv=cdate;
		month.set(Calendar.DAY_OF_MONTH, 1);  
		// refreshDays clears items, so it has to exist before that call.
		this.items = new ArrayList<String>();

		refreshDays(month);
	}

	/**
	 * Holds day strings padded to two digits, such as 05, which getView matches against each cell
	 * to show the icon; a later refreshDays clears the list held here.
	 */
	public void setItems(ArrayList<String> items) {
		this.items =  items;
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// the blank leading cells take no taps
	@Override
	public boolean isEnabled(int position) {
		return !days[position].equals("");
	}

	// create a new view for each item referenced by the adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled view may still carry another cell's background, so every path below sets one
		// again.
		if (convertView == null) { 
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.calendar_item, null);      
		}
		TextView dayView = (TextView) v.findViewById(R.id.date);  
		if(days[position].equals("")) {  	
			dayView.setClickable(false);
			dayView.setFocusable(false);
		}else {       
			Calendar cal = Calendar.getInstance();
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int mon = cal.get(Calendar.MONTH);
			// Highlights the selected day when the grid shows selectedDate's year and month. It
			// also highlights today's day number when the grid shows today's month and year.
			// Today gets current_date_background, and the selected day gets the focused
			// background.
			if(((month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) &&
					(month.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)) &&
					(days[position].equals("" + selectedDate.get(Calendar.DAY_OF_MONTH)))) || (mon == month.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == month.get(Calendar.YEAR)) && ((new Integer(day).toString()).equalsIgnoreCase(days[position]))) {      
				// When today is also the selected day, the today background wins.
				if(mon == month.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == month.get(Calendar.YEAR) && ((new Integer(day).toString()).equalsIgnoreCase(days[position])))
				{
					v.setBackgroundResource(R.drawable.current_date_background);
				}else
				{
					v.setBackgroundResource(R.drawable.item_background_focused_new);
				}
			}else {      
				v.setBackgroundResource(R.drawable.list_item_background);	
			}
		}
		dayView.setText(days[position]);

		String date = days[position];
		// Blank cells lose focus and clicks and get the plain background, undoing any highlight
		// left by recycling.
		if(dayView.getText().toString().equals("")){
			v.setFocusable(false);
			v.setBackgroundResource(R.drawable.list_item_background);
			v.setClickable(false);
		}
		// Padding turns 7 into 07 to match the items format; a blank stays empty, so the length
		// check below keeps it from ever getting the icon.
		if(date.length()==1) {   
			date = "0"+date;
		}    
		String monthStr = ""+(month.get(Calendar.MONTH)+1);
		if(monthStr.length()==1) {  
			monthStr = "0"+monthStr;
		}
		
		ImageView iw = (ImageView) v.findViewById(R.id.date_icon);
		if(date.length()>0 && items != null && items.contains(date)) {    
			iw.setVisibility(View.VISIBLE);    
		}else {    
			iw.setVisibility(View.INVISIBLE);    
		}      
		return v; 
	}
	private Context mContext;
	private ArrayList<String> items;

	public ArrayList<DateandDescription> gettingevents()
	{
		try{
			Calendar cal = new GregorianCalendar();
			Date dt=new Date();
			dt.setDate(dt.getDate());
			dt.setMonth(dt.getMonth()+1);
			dt.setYear(selectedDate.get(Calendar.YEAR));

			dt.setHours(8);
			dt.setMinutes(30);
			dt.setSeconds(45);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
			SoapObject result = null;
			
			// BEFOREFILTER and AFTERFILTER pick the request shape, matched without case; any other
			// value leaves result null, the loop below throws, and the catch returns listofevents
			// unchanged.
			if(ent_filt.equalsIgnoreCase("BEFOREFILTER"))
			{
				// A Yes flag, in any case, picks the level-based method; any other value picks the
				// method without level.
				if(configurl.getEvents_level_based().equalsIgnoreCase("Yes"))
				{
					METHOD_NAME = "selectedDateEvent";
				}
				else
				{
					METHOD_NAME = "selectedDateEventWithOutLevel";
				}
				// The level moves one step up (REGIONS to ENTERPRISES, AREAS to REGIONS, SITES to
				// AREAS, SITES1 to SITES, ENTERPRISES stays) and is written back to the field, so
				// a second call moves it again: AREAS becomes REGIONS, then ENTERPRISES.
				if(hlevel.equalsIgnoreCase("ENTERPRISES"))
				{
					hlevel="ENTERPRISES";
				}else
					if(hlevel.equalsIgnoreCase("REGIONS"))
					{
						hlevel="ENTERPRISES";
					}else
						if(hlevel.equalsIgnoreCase("AREAS"))
						{
							hlevel="REGIONS";
						}
						else if(hlevel.equalsIgnoreCase("SITES"))
						{
							hlevel="AREAS";
						}
						else if(hlevel.equalsIgnoreCase("SITES1"))
						{
							hlevel="SITES";
						}
				SoapObject Request = new SoapObject(NAMESPACE,
						METHOD_NAME);
				Request.addProperty("arg0", cdatefromclv);
				Request.addProperty("arg1", hlevel);
				Request.addProperty("arg2", hlevelId);
				Request.addProperty("arg3", String.valueOf(enterprise_id));
				Request.addProperty("arg4", String.valueOf(regionid));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(Request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				result = (SoapObject) envelope.bodyIn;
		
			}
			else if(ent_filt.equalsIgnoreCase("AFTERFILTER"))
			{
				if(hlevel.equalsIgnoreCase("ENTERPRISES"))
				{
					hlevel="ENTERPRISES";
				}
				else if(hlevel.equalsIgnoreCase("REGIONS"))
				{
					hlevel="ENTERPRISES";
				}else
					if(hlevel.equalsIgnoreCase("AREAS"))
					{
						hlevel="REGIONS";
					}
					else if(hlevel.equalsIgnoreCase("SITES"))
					{
						hlevel="AREAS";
					}
					else if(hlevel.equalsIgnoreCase("SITES1"))
					{
						hlevel="SITES";
					}

				ArrayList<FilterImageID> fltnames=new ArrayList<FilterImageID>();

				for(Integer ftnm:selectedfilterids)
				{
					FilterImageID ftn=new FilterImageID();
					ftn.setFilterImageId(ftnm);
					fltnames.add(ftn);
				}

				// The selected filter ids go to the service as one XML string, with the list
				// element named filternames and each entry named filtername.
				XStream xstream = new XStream();
				xstream.alias("filtername", FilterImageID.class);
				xstream.alias("filternames", FilterImageIDList.class);
				xstream.addImplicitCollection(FilterNamesList.class, "list");
				FilterImageIDList list = new FilterImageIDList();
				for(Integer ftnm:selectedfilterids)
				{
					FilterImageID ft = new FilterImageID();
					ft.setFilterImageId(ftnm);
					list.add(ft);
				}
				String xml = xstream.toXML(list);
				if(configurl.getEvents_level_based().equalsIgnoreCase("Yes"))
				{
					METHOD_NAME = "eventsAfterFiltering";
				}
				else
				{
					METHOD_NAME = "eventsAfterFilteringWithOutLevel";
				}
				// Same arguments as the unfiltered call, but with the filter XML as arg3, which
				// moves the enterprise and region ids to arg4 and arg5.
				SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME);
				Request.addProperty("arg0", cdatefromclv);
				Request.addProperty("arg1", hlevel);
				Request.addProperty("arg2", hlevelId);
				Request.addProperty("arg3", xml);
				Request.addProperty("arg4",String.valueOf(enterprise_id));
				Request.addProperty("arg5",String.valueOf(regionid));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(Request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				result = (SoapObject) envelope.bodyIn;
	
			}
			// Each child of the body is one event; a malformed one throws and ends the loop
			// through the catch, keeping the events already added.
			for (int r = 0; r < result.getPropertyCount(); r++) {
				SoapObject pojoSoap = (SoapObject) result.getProperty(r);
				DateandDescription pojo=new DateandDescription();
				pojo.setEventId(Integer.parseInt(pojoSoap.getProperty("eventId").toString()));
				String evntdt=pojoSoap.getProperty("eventdate").toString();
				// Only the date, hour and minute are kept: for a time part 18:30:00-05:00 the cut
				// at the minus gives 18:30:00, so 18 and 30. A plus offset stays stuck to the
				// unread seconds, so it parses too, and the offset is ignored.
				String[] dtst=evntdt.split("T");
				String[] dts=dtst[0].split("-");
			
				String[] tsmp2=dtst[1].split("-")[0].split(":");
				
				String strDt;
				// The date pieces are reordered to day/month/year for the dd/MM/yyyy parser, which
				// gives local midnight before the hour and minute are set.
				strDt = dts[2]+"/"+dts[1]+"/"+dts[0];
				DateFormat df=new SimpleDateFormat("dd/MM/yyyy"); 
				Date convertedDate =df.parse(strDt);
				convertedDate.setHours(Integer.parseInt(tsmp2[0]));
				convertedDate.setMinutes(Integer.parseInt(tsmp2[1]));
				pojo.setEventdate(convertedDate);
				pojo.setEventdescription(pojoSoap.getProperty("eventdescription").toString());
				listofevents.add(pojo);
			}

		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return listofevents;
	}	
	/**
	 * The parameter shadows the field; its DAY_OF_WEEK is taken as the weekday the month starts
	 * on, so it must already sit on day 1.
	 */
	public void refreshDays(Calendar month)
	{

		items.clear();
		int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);  
		int firstDay = month.get(Calendar.DAY_OF_WEEK);  
		// With FIRST_DAY_OF_WEEK at 0, a month starting on Sunday gets no blank cells and exactly
		// lastDay entries.
		if(firstDay==Calendar.SUNDAY) {
			days = new String[lastDay+FIRST_DAY_OF_WEEK];
		}else {
			days = new String[lastDay+firstDay-(Calendar.SUNDAY)];
		}
		int i = 0, j;
		// Otherwise firstDay entries are blanked and numbering starts one index back, overwriting
		// the last blank. For a 30-day month starting on Wednesday (firstDay 4), days has 33
		// cells: indices 0 to 3 are blanked, index 3 becomes 1 and index 32 becomes 30, leaving
		// three blanks.
		if(firstDay>Calendar.SUNDAY) {
			for(j=0;j<firstDay+FIRST_DAY_OF_WEEK;j++) {          
				days[j] = "";
			}
		}else {  
			for(j=0;j<FIRST_DAY_OF_WEEK;j++) {          
				days[j] = "";
			}
			// For a Sunday start, j is set to 1 so that numbering begins at index 0.
			j=FIRST_DAY_OF_WEEK+1;
		}
		int dayNumber = 1;
		for(i=j-1;i<days.length;i++) {
			days[i] = ""+dayNumber;
			dayNumber++;      
		}   
	}
	static final int FIRST_DAY_OF_WEEK = 0;

}
