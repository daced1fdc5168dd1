/*
 * Builds the seven day labels of one Sunday-to-Saturday week for a calendar grid and fetches
 * events from a SOAP service. The constructor copies the year, month and week of the given
 * calendar into month and keeps a clone as selectedDate. It then calls refreshDays, which walks
 * month through the week, fills days and returns a "MMM d, yy-MMM d, yy" range title. getView
 * renders days, colouring today, the selected day or the filtered date, and shows an icon for
 * labels found in items, which callers supply through setItems. gettingevents sends cdatefromclv,
 * a stepped-up level, filters and ids to one of four SOAP methods and parses the reply into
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

public class WeekAdapter extends BaseAdapter {
    
	static final int FIRST_DAY_OF_WEEK = 0;
    private Context mContext; 
    /**
     * Clone of the constructor's calendar; getView compares its year, month and date with each
     * label to pick the selected-day background.
     */
    private Calendar selectedDate;
    /**
     * refreshDays leaves this on the Saturday of the shown week, so getView's year and month
     * checks use that Saturday's month.
     */
    private Calendar month;
    /**
     * After refreshDays it holds the Saturday's day of month, the last value parsed in its loop.
     */
    int dayNumber = 0;
    public String[] days;
    
    int pcount = 0;
    int ncount = 0;
    /**
     * Scratch list of day labels, rebuilt by refreshDays and copied into days.
     */
    ArrayList<String> dispdays = new ArrayList<String>();
    
    /**
     * gettingevents returns this list object itself, so a caller holding it sees later additions.
     */
    private ArrayList<DateandDescription> listofevents = new ArrayList<DateandDescription>();
    private ArrayList<Integer> selectedfilterids =new ArrayList<Integer>();
  
    private static final String SOAP_ACTION = "MapAppWebServices";
    
	private static final String NAMESPACE = "http://belvetec.com/";
	
	
	private Configurl configurl = new Configurl();
	
	String serviceUrl = configurl.getUrl();
	
	int enterprise_id = configurl.getEnterprise_id();
	
	private final String URL = serviceUrl;
	
	/**
	 * Chosen per call in gettingevents from ent_filt and the events-level setting.
	 */
	private String METHOD_NAME = null;
	
    /**
     * items
     */
    private ArrayList<String> items;
    /**
     * gettingevents rewrites hlevel to the level above it. ent_filt picks the request type, and an
     * AFTERFILTER value (ignoring case) also turns on the filtered-date highlight in getView.
     */
    private String hlevel,ent_filt,hlevelId,Dayofweek;
    
    private int intdayofweek;
    /**
     * Sent unchanged as arg0 of every request; getView reads its third "-"-separated part as a day
     * of month.
     */
    private String cdatefromclv;
    int  regionid;

    /**
     * The given calendar is only read: month is a separate instance and selectedDate is a clone.
     */
    public WeekAdapter(Context c, Calendar monthCalendar,String hlvl,String hlvlid,String entfilt,ArrayList<Integer> selectedfilterids,String cdate, int regionid) {
    	System.out.println("************** In Constructor Calendar month captured is "+monthCalendar.get(Calendar.WEEK_OF_YEAR)
				+" "+monthCalendar.get(Calendar.YEAR));
       
    	// getInstance starts at the current time, so fields not copied below, including the
    	// weekday, keep their values from now.
    	month = Calendar.getInstance();
    	month.set(Calendar.YEAR, monthCalendar.get(Calendar.YEAR));
    	month.set(Calendar.MONTH, monthCalendar.get(Calendar.MONTH));
    	// Set after YEAR and MONTH so WEEK_OF_YEAR is the most recently set field and decides
    	// which week month falls in.
    	month.set(Calendar.WEEK_OF_YEAR, monthCalendar.get(Calendar.WEEK_OF_YEAR));
        selectedDate = (Calendar) monthCalendar.clone();
        this.hlevel=hlvl;
        this.hlevelId=hlvlid;
        this.ent_filt=entfilt;
        this.selectedfilterids= selectedfilterids;
        mContext = c;
        cdatefromclv= cdate;
        this.regionid=regionid;
        // intdayofweek uses the Calendar range 1 (Sunday) to 7 (Saturday).
        Dayofweek = String.valueOf(month.get(Calendar.DAY_OF_WEEK));
        intdayofweek = Integer.parseInt(Dayofweek);
        System.out.println("---- "+intdayofweek);
        int currentweek = month.get(Calendar.WEEK_OF_YEAR);
    	// Re-setting the week to its own computed value marks WEEK_OF_YEAR as the most recently
    	// set field again.
    	month.set(Calendar.WEEK_OF_YEAR, currentweek);
        
        // Date.getYear counts from 1900, so this prints the year minus 1900.
        System.out.println("month.getTime().getYear()  "+month.getTime().getYear());
        // items must exist before refreshDays, which clears it.
        items = new ArrayList<String>();
        
        refreshDays(month);
        
        System.out.println("************** In Constructor selectedDate captured is "+cdatefromclv);
    }
    /**
     * Replaces the list getView checks for the event icon; its entries must be two-digit day
     * strings to match the padded labels.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
}
    
    @Override
    public int getCount() {
        // Seven after construction, because refreshDays adds one label for each of Sunday to
        // Saturday.
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so callers must map clicks by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
       
        // A recycled view keeps its old background and icon visibility; the code below sets both
        // again, except the background for an empty label.
        if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);

        }
        TextView dayView = (TextView)v.findViewById(R.id.date);
        // disable empty days
        if(days[position].equals("")) {
            dayView.setClickable(false);
            dayView.setFocusable(false);
        }
                else {

                        // Today's day and month, read from a fresh calendar at the current time.
                        Calendar cal = Calendar.getInstance();
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                int mon = cal.get(Calendar.MONTH);
                         // mark current and selected day
                         if (((month.get(Calendar.YEAR)== selectedDate.get(Calendar.YEAR)) && month.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
                                         && days[position].equals("" + selectedDate.get(Calendar.DATE)))
                                         || ((mon == selectedDate.get(Calendar.MONTH)) && (new Integer(day).toString().equalsIgnoreCase(days[position])))) {
                                         // Today takes precedence: with today the 9th in the
                                         // selected month, label "9" gets the current-date
                                         // background even if the 9th is also selected. Today's
                                         // month is compared with selectedDate's month only, not
                                         // with its year.
                                         if ((mon == selectedDate.get(Calendar.MONTH)) && (new Integer(day).toString().equalsIgnoreCase(days[position])))
                                         {
                                                 v.setBackgroundResource(R.drawable.current_date_background);
                                                 System.out.println("current date heighlate");
                                         }

                                         else
                                         {
                                                 System.out.println("selected date heighlate");
                                                 v.setBackgroundResource(R.drawable.item_background_focused_new);
                                         }
                         }
                         else
                         {
                                 System.out.println("not date heighlate");
                                 v.setBackgroundResource(R.drawable.list_item_background);
                         }
                         
                         
                         
                         // highlight the chosen date after filtering
                         if(ent_filt.equalsIgnoreCase("AFTERFILTER"))
                     	{
                         	// Applied after the backgrounds above, so it overrides them. The part
                         	// must equal the label up to case, and labels have no leading zero, so
                         	// a part "07" never matches label "7".
                         	String sdate = cdatefromclv.split("-")[2];
                         	if(days[position].equalsIgnoreCase(sdate))
                             {
                                 v.setBackgroundResource(R.drawable.item_background_focused_new);
                             }
                         	
                     	}
        }
        dayView.setText(days[position]);

        
        
        // One-digit labels are padded for the icon lookup: label "7" is looked up as "07".
        String date = days[position];
        if(date.length()==1) {
                date = "0"+date;
        }
        String monthStr = ""+(month.get(Calendar.MONTH)+1);
        if(monthStr.length()==1) {
                monthStr = "0"+monthStr;
        }

       
        ImageView iw = (ImageView) v.findViewById(R.id.date_icon);
        // An empty label is neither padded nor looked up, because of the length check.
        if(date.length()>0 && items!=null && items.contains(date)) {
                iw.setVisibility(View.VISIBLE);
        }
        else {
                iw.setVisibility(View.INVISIBLE);
        }

        return v;  
    }
    /**
     * Calls one of four SOAP methods, chosen by ent_filt and the events-level setting, and appends
     * each returned event to listofevents. The list is not cleared here, so repeated calls
     * accumulate. Any exception stops parsing and returns what was added up to that point.
     */
    public ArrayList<DateandDescription> gettingevents()
    {
    	try{
    	
    			 Calendar cal = new GregorianCalendar();
    			 Date dt = new Date();
    			 dt.setDate(dt.getDate());
    			 dt.setMonth(dt.getMonth()+1);
    			 dt.setYear(selectedDate.get(Calendar.YEAR));
    			 dt.setHours(8);
    	         dt.setMinutes(30);
    	         dt.setSeconds(45);
    	         String  currentdate="";
    	        	 if(cdatefromclv.equals(null))
    	        	 {
    	        		    String currdt = String.valueOf(new java.util.Date().getDate());
     					    String currmonth = String.valueOf(cal.get(Calendar.MONTH)+1);
     					    String curryr = String.valueOf(cal.get(Calendar.YEAR));
     					    currentdate = curryr+"-"+currmonth+"-"+currdt;	        		 
    	        	 } 
    	        	 else
    	        	 {
    	        		 String currdt = String.valueOf(month.get(Calendar.DAY_OF_MONTH));
  					    String currmonth = String.valueOf(month.get(Calendar.MONTH));
  					    String curryr = String.valueOf(month.get(Calendar.YEAR));
  					    currentdate = curryr+"-"+currmonth+"-"+currdt;	 
    	        	 }
    			  cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE));
     		     SoapObject result = null;
    			 // BEFOREFILTER and AFTERFILTER, ignoring case, pick the request. Any other value
    			 // leaves result null, so the parsing loop throws and the catch returns
    			 // listofevents unchanged.
    			 if(ent_filt.equalsIgnoreCase("BEFOREFILTER"))
      	         {
    				System.out.println("$$$$$$$$$$$$$ In if condition $$$$$$$$$$$$");
    				
    				// Only "Yes", ignoring case, selects the level-aware method name.
    				if(configurl.getEvents_level_based().equalsIgnoreCase("Yes")) {
    					METHOD_NAME = "selectedDateEvent";
    				}
    				else {
    					METHOD_NAME = "selectedDateEventWithOutLevel";
    				}				
      				
      				// Steps hlevel up one level: REGIONS becomes ENTERPRISES, AREAS becomes
      				// REGIONS, SITES becomes AREAS and SITES1 becomes SITES. ENTERPRISES and
      				// unknown values are kept. The field itself changes, so a second call steps
      				// again: SITES becomes AREAS, then REGIONS.
      				if(hlevel.equalsIgnoreCase("ENTERPRISES"))
      					hlevel= "ENTERPRISES";
      				else if(hlevel.equalsIgnoreCase("REGIONS"))
      					hlevel= "ENTERPRISES";
      				else if(hlevel.equalsIgnoreCase("AREAS"))
      					hlevel= "REGIONS";
      				else if(hlevel.equalsIgnoreCase("SITES"))
      			    	hlevel = "AREAS";
      				else if(hlevel.equalsIgnoreCase("SITES1"))
      			    	hlevel = "SITES";
     		     	
     		     	// arg0 to arg4 are the date string, level, level id, enterprise id and region
     		     	// id; the last two are sent as strings.
     		     	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
     		     	 request.addProperty("arg0", cdatefromclv);
     		     	 request.addProperty("arg1", hlevel);
     		    	 request.addProperty("arg2", hlevelId);
     		    	
     		     	 request.addProperty("arg3",String.valueOf(enterprise_id));
     		     	request.addProperty("arg4", String.valueOf(regionid));
     		     	
     		  
     		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
     			envelope.setOutputSoapObject(request);
     			HttpTransportSE httpTransport = new HttpTransportSE(URL);
     			httpTransport.debug = true;
     			httpTransport.call(SOAP_ACTION, envelope);
     		     result=(SoapObject)envelope.bodyIn;
      	         }
      	         else if( ent_filt.equalsIgnoreCase("AFTERFILTER"))
      	         {
      	        	System.out.println("$$$$$$$$$$$$$ In else if condition $$$$$$$$$$$$");
      	          	// Same level step as in the BEFOREFILTER branch.
      	          	if(hlevel.equalsIgnoreCase("ENTERPRISES"))
      					hlevel= "ENTERPRISES";
     				else if(hlevel.equalsIgnoreCase("REGIONS"))
     					hlevel= "ENTERPRISES";
     				else if(hlevel.equalsIgnoreCase("AREAS"))
     					hlevel= "REGIONS";
     				else if(hlevel.equalsIgnoreCase("SITES"))
     			    	hlevel = "AREAS";
     				else if(hlevel.equalsIgnoreCase("SITES1"))
     			    	hlevel = "SITES";
      	        	
      	        	ArrayList<FilterImageID> fltnames= new ArrayList<FilterImageID>();
      	         
      	        	for(Integer filterId:selectedfilterids)
      	        	{
      	        		FilterImageID filter= new FilterImageID();
      	        		filter.setFilterImageId(filterId);
      	        		fltnames.add(filter);
      	        	}
      	        	
      	        	// The selected filter ids go into a FilterImageIDList serialized by XStream,
      	        	// with the root aliased filternames and each FilterImageID aliased filtername;
      	        	// the XML string travels as arg3.
      	        	XStream xstream = new XStream(); 
      	        	
      	        	
      	        	 xstream.alias("filtername",FilterImageID.class);
       					xstream.alias("filternames",FilterImageIDList.class);
       					xstream.addImplicitCollection(FilterNamesList.class,"list");
       					FilterImageIDList list = new FilterImageIDList();
       					
       					for(Integer filterId:selectedfilterids)
       		        	{
       		        		FilterImageID filter= new FilterImageID();
       		        		filter.setFilterImageId(filterId);
       		        		
       		        		list.add(filter);
       		        	}
       					
      	              System.out.println("%%%%%%%%%%%%%% Value in cdatefromclv is %%%%%%%%%%%% "+cdatefromclv);
       			   
       			   
       			   
       				 String xml = xstream.toXML(list);
       			   
                    if(configurl.getEvents_level_based().equalsIgnoreCase("Yes")) {
                    	METHOD_NAME = "eventsAfterFiltering";
     				}
     				else {
     					METHOD_NAME = "eventsAfterFilteringWithOutLevel";
     				}
						
      	        	
      			        			   // Six arguments here: the filter XML sits at arg3, which
      			        			   // moves the enterprise and region ids to arg4 and arg5.
      			        			   SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
      						    	   request.addProperty("arg0", cdatefromclv);
      						    	   request.addProperty("arg1", hlevel);     						    	
      						    	   request.addProperty("arg2", hlevelId);
      						    	  request.addProperty("arg3", xml);
      						    	   request.addProperty("arg4", String.valueOf(enterprise_id));
      	              		         	 request.addProperty("arg5", String.valueOf(regionid));
      						    	  
      						    	   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      						    	   envelope.setOutputSoapObject(request);
      						    	   HttpTransportSE httpTransport = new HttpTransportSE(URL);
      						    	   httpTransport.debug = true;
      										httpTransport.call(SOAP_ACTION, envelope);
      										result=(SoapObject)envelope.bodyIn;
      	         }
      	         
     			 // Each property of the response body is read as an event with eventId, eventdate
     			 // and eventdescription; a missing property or a non-numeric id throws into the
     			 // catch and ends parsing.
     			 for(int r=0;r<result.getPropertyCount();r++)
     		     {  		     				     	
     					SoapObject pojoSoap =(SoapObject)result.getProperty(r);
     					DateandDescription pojo = new DateandDescription();
     					pojo.setEventId(Integer.parseInt(pojoSoap.getProperty("eventId").toString()));
     					
     					// eventdate is split on "T" into a date part and a time part; a value
     					// without "T" throws on the next access.
     					String evntdt = pojoSoap.getProperty("eventdate").toString(); 
     					String[] dtst = evntdt.split("T");
						// The date part "yyyy-MM-dd" is reordered to "dd/MM/yyyy" and parsed in
						// the default time zone, giving midnight of that day.
						String[] dts = dtst[0].split("-");
						// Anything after a "-" in the time part is dropped before splitting on
						// ":", and seconds are ignored: time part "10:15:00-05:00" gives hour 10,
						// minute 15.
						String[] tsmp = dtst[1].split("-");
						String[] tsmp2 = tsmp[0].split(":");
						String strDt = dts[2]+"/"+dts[1]+"/"+dts[0];
						java.text.DateFormat df = new java.text.SimpleDateFormat("dd/MM/yyyy"); 
						Date convertedDate = df.parse(strDt); 
						convertedDate.setHours(Integer.parseInt(tsmp2[0]));
						convertedDate.setMinutes((Integer.parseInt(tsmp2[1])));
						pojo.setEventdate(convertedDate);
						
						pojo.setEventdescription(pojoSoap.getProperty("eventdescription").toString());
 	     				listofevents.add(pojo);
 	     		}
    }
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    return listofevents;
    }

    /**
     * Mutates the calendar passed in (the constructor passes the month field) and leaves it on the
     * Saturday of its week. The constructor discards the returned title.
     */
    public String refreshDays(Calendar month) 
  {
            // clear items
        items.clear();
        dispdays.clear();
        String frstitle = null;
        String lsttitle = null;
       int weeknumber = month.get(Calendar.WEEK_OF_MONTH);
       
            // Re-setting WEEK_OF_MONTH makes it the most recently set week field, so the
            // DAY_OF_WEEK calls below resolve inside that week. Unlike WEEK_OF_YEAR it goes with
            // the day's own month and year, so a late-December day in week 1 keeps its week.
            month.set(Calendar.WEEK_OF_MONTH, weeknumber);

            // Pattern "d" gives the day of month without a leading zero, such as "7", which is the
            // label form getView compares against.
            SimpleDateFormat sdf = new SimpleDateFormat("d");
       
         // SUNDAY to SATURDAY are 1 to 7, so exactly seven labels are added. A week spanning two
         // months crosses over, for example 29, 30, 31, 1, 2, 3, 4.
         for(int r=Calendar.SUNDAY;r<=Calendar.SATURDAY;r++)
         {
        	 month.set(Calendar.DAY_OF_WEEK,r);
        	 System.out.println(sdf.format(month.getTime()));
        	 dayNumber = Integer.parseInt(sdf.format(month.getTime()));
        	 dispdays.add(sdf.format(month.getTime()));
		   } 
         
         
       // A new array on each call; getCount reads its length.
       days = new String[dispdays.size()];
        
        for(int r=0;r<dispdays.size();r++){
           System.out.println("---------- dates are ------ "+dispdays.get(r)); 
           
           days[r] =dispdays.get(r);
       } 
        
	   		   SimpleDateFormat sdt = new SimpleDateFormat("MM");
	   		   month.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
    	 		// "MM" yields 1 to 12, so the switch assigns frstitle before it is concatenated;
    	 		// the Saturday switch below works the same way.
    	 		int mnt = Integer.parseInt(sdt.format(month.getTime()));
    	 		switch(mnt)
    	 		{ 
    	 		case 1: 
    	 			frstitle = "JAN"; 
    	 			break; 
    	 		case 2: 
    	 			frstitle = "FEB"; 
    	 			break; 
    	 		case 3: 
    	 			frstitle = "MAR"; 
    	 			break; 
    	 		case 4: 
    	 			frstitle = "APR"; 
    	 			break; 
    	 		case 5: 
    	 			frstitle = "MAY"; 
    	 			break; 
    	 		case 6: 
    	 			frstitle = "JUN"; 
    	 			break; 
    	 		case 7: 
    	 			frstitle = "JUL";  
    	 			break; 
    	 		case 8: 
    	 			frstitle = "AUG";  
    	 			break; 
    	 		case 9: 
    	 			frstitle = "SEP"; 
    	 			break; 
    	 		case 10: 
    	 			frstitle = "OCT"; 
    	 			break; 
    	 		case 11: 
    	 			frstitle = "NOV"; 
    	 			break; 
    	 		case 12: 
    	 			frstitle = "DEC";  
    	 			break;
    	 			
    	 		} 
    	 		// The title takes the month abbreviation, the Sunday's day of month and a
    	 		// two-digit year from "yy". The Saturday half repeats this, so a week crossing a
    	 		// year shows each side's own year.
    	 		frstitle=frstitle.concat(" ");
    	 		month.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
    	 		String date = sdf.format(month.getTime());
    	 		frstitle=frstitle.concat(date);
    	 		SimpleDateFormat sdy = new SimpleDateFormat("yy");
    	 		frstitle=frstitle.concat(", ");
    	 		frstitle=frstitle.concat(sdy.format(month.getTime()));
    	 		
    	 		SimpleDateFormat sdt1 = new SimpleDateFormat("MM");
				// Saturday is read last, which leaves month on Saturday when the method returns.
				month.set(Calendar.DAY_OF_WEEK,Calendar.SATURDAY);
	 		int mnt2 = Integer.parseInt(sdt1.format(month.getTime()));
	 		switch(mnt2)
	 		{ 
	 		case 1: 
	 			lsttitle = "JAN"; 
	 			break; 
	 		case 2: 
	 			lsttitle = "FEB"; 
	 			break; 
	 		case 3: 
	 			lsttitle = "MAR"; 
	 			break; 
	 		case 4: 
	 			lsttitle = "APR"; 
	 			break; 
	 		case 5: 
	 			lsttitle = "MAY"; 
	 			break; 
	 		case 6: 
	 			lsttitle = "JUN"; 
	 			break; 
	 		case 7: 
	 			lsttitle = "JUL";  
	 			break; 
	 		case 8: 
	 			lsttitle = "AUG";  
	 			break; 
	 		case 9: 
	 			lsttitle = "SEP"; 
	 			break; 
	 		case 10: 
	 			lsttitle = "OCT"; 
	 			break; 
	 		case 11: 
	 			lsttitle = "NOV"; 
	 			break; 
	 		case 12: 
	 			lsttitle = "DEC";  
	 			break;
	 			
	 		} 
	 		lsttitle=lsttitle.concat(" ");
	 		month.set(Calendar.DAY_OF_WEEK,Calendar.SATURDAY);
	 		String ltdate = sdf.format(month.getTime());
	 		lsttitle=lsttitle.concat(ltdate);
	 		SimpleDateFormat sdy2 = new SimpleDateFormat("yy");
	 		lsttitle=lsttitle.concat(", ");
	 		lsttitle=lsttitle.concat(sdy2.format(month.getTime()));
  
    	 		// Joins the Sunday and Saturday halves with "-", each of the form "MMM d, yy".
    	 		return (frstitle).concat("-").concat(lsttitle);
  }
}
