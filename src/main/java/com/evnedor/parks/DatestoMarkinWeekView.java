/*
 * Asks a SOAP web service which days of a given week carry events, and turns each returned event
 * into a two-digit day-of-month string paired with its description. daystomark moves the caller's
 * hierarchy level one step up and picks the service operation from the configuration flag. It then
 * sends level, id, week number, year, enterprise id and region id, and parses each returned
 * eventdate and eventdescription. The lists eventdatesforsite and eventtype stay aligned by index
 * until they become dateandsymbol entries. Each call clears and refills the same instance lists,
 * so a list returned earlier changes on the next call.
 */
package com.evnedor.parks;

import com.belvetec.jaxws.DateandDescription;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DatestoMarkinWeekView {
	private static final String NAMESPACE = "http://belvetec.com/";
	private static final String SOAP_ACTION = "MapAppWebServices";
	/**
	 * Static and set on each call, so it holds whichever operation the latest call on any instance
	 * chose.
	 */
	private static String METHOD_NAME = "null";

	public Calendar month;
	private ArrayList<String> dates = new ArrayList<String>();
	private List<Date> eventdatesforsite = new ArrayList<Date>();
	private List<String> eventtype = new ArrayList<String>();
	private ArrayList<DateandDescription> listofDatetoMark = new ArrayList<DateandDescription>();
	private List<dateandsymbol> dtandsymb=new ArrayList<dateandsymbol>();
	
	private Configurl configurl=new Configurl();
	/**
	 * Field initializers run in order, so configurl exists before these lines read the enterprise
	 * id and service URL once per instance.
	 */
	int enterprise_id=configurl.getEnterprise_id();
	String serviceUrl=configurl.getUrl();
	private final String URL = serviceUrl;
	
	/**
	 * Returns dtandsymb itself, not a copy. Any exception, including one from a null hlevel or a
	 * failed call, is printed and the list is returned with whatever was added before the failure,
	 * possibly nothing.
	 */
	public List<dateandsymbol> daystomark(String hlevel,String hleveId,Calendar c,int year,int regionid){
		dates.clear();

		SoapObject request;
		try {
			eventdatesforsite.clear();
			eventtype.clear();
			dtandsymb.clear();
			
			// Each recognised level, in any letter case, is replaced by the one above it: AREAS
			// becomes REGIONS and SITES1 becomes SITES, while ENTERPRISES stays ENTERPRISES. Any
			// other value is sent unchanged.
			if(hlevel.equalsIgnoreCase("ENTERPRISES")){
				hlevel="ENTERPRISES";
			}
			else if(hlevel.equalsIgnoreCase("REGIONS")){
				hlevel="ENTERPRISES";
			}
			else if(hlevel.equalsIgnoreCase("AREAS")){
				hlevel="REGIONS";
			}
			
			else if(hlevel.equalsIgnoreCase("SITES")){
				hlevel="AREAS";
			}
			else if(hlevel.equalsIgnoreCase("SITES1")){
				hlevel="SITES";
			}
			
			// Yes in any letter case selects the level-based operation, and any other value
			// selects the one without level.
			if (configurl.getEvents_level_based().equalsIgnoreCase("Yes")) {
				
				METHOD_NAME="daystomarkinweekview";
			} else {
				
				METHOD_NAME="daystomarkinweekviewwithoutlevel";
			}
			
			request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			System.out.println("---- The Calendar C Captured is --- "+c.get(Calendar.MONTH)+" and "+c.get(Calendar.YEAR));
			if (c.get(Calendar.MONTH) == 0 || c.get(Calendar.MONTH) == 1
					|| c.get(Calendar.MONTH) == 2 || c.get(Calendar.MONTH) == 3
					|| c.get(Calendar.MONTH) == 4 || c.get(Calendar.MONTH) == 5
					|| c.get(Calendar.MONTH) == 6 || c.get(Calendar.MONTH) == 7
					|| c.get(Calendar.MONTH) == 8 || c.get(Calendar.MONTH) == 9
					|| c.get(Calendar.MONTH) == 10
					|| c.get(Calendar.MONTH) == 11) {
				
			}	request.addProperty("arg0",hlevel);
				request.addProperty("arg1", String.valueOf(hleveId));
				// The week number follows the calendar's own locale rules for the first week, and a
				// late-December day in week 1 goes with the next year. The year goes as an int,
				// while the other arguments go as strings.
				request.addProperty("arg2", String.valueOf(c.get(Calendar.WEEK_OF_YEAR)));
				request.addProperty("arg3", c.get(Calendar.WEEK_OF_YEAR) == 1
						&& c.get(Calendar.MONTH) == Calendar.DECEMBER ? c.get(Calendar.YEAR) + 1 : c.get(Calendar.YEAR));
				request.addProperty("arg4", String.valueOf(enterprise_id));
				request.addProperty("arg5", String.valueOf(regionid));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.debug = true;
			// call the webservice
			httpTransport.call(SOAP_ACTION, envelope);
			
			// get the response
			SoapObject result = (SoapObject) envelope.bodyIn;
			
			String strdt;
			for (int r = 0; r < result.getPropertyCount(); r++) {
				SoapObject pojoSoap = (SoapObject) result.getProperty(r);
				DateandDescription pojo = new DateandDescription();
				strdt=pojoSoap.getProperty("eventdate").toString();
				// Only the text before T is kept and split on hyphens into year, month and day, so
				// the time of day is dropped. A value without that shape throws while parsing.
				// Date keeps years offset from 1900 and zero-based months, so a month part of 03
				// is set as 2.
				String[] dateparts=strdt.split("T")[0].split("-");
				Date dt=new Date();
				dt.setYear(Integer.parseInt(dateparts[0])-1900);
				dt.setMonth(Integer.parseInt(dateparts[1])-1);
				dt.setDate(Integer.parseInt(dateparts[2]));
								
				pojo.setEventdate(dt);
				pojo.setEventdescription(pojoSoap.getProperty("eventdescription").toString());
				listofDatetoMark.add(pojo);

				eventdatesforsite.add(pojo.getEventdate()); // dates for that site
				
				eventtype.add(pojo.getEventdescription());
			}
			String datestr;

			// Days below 10 get a leading zero so every entry has two digits: day 7 becomes 07,
			// and day 15 stays 15. Only the day is kept, so the same day in different months gives
			// equal strings.
			for (int sd = 0; sd < eventdatesforsite.size(); sd++) {
				datestr=Integer.toString(eventdatesforsite.get(sd).getDate());
				dateandsymbol dnc=new dateandsymbol();
				
				if (eventdatesforsite.get(sd).getDate() < (10)) {

					datestr = Integer.toString(0)+datestr;

					 dnc.setSelectedDate(datestr);
					 dnc.setEventType(eventtype.get(sd));
					 
					dates.add(datestr);

				} else {
                    dnc.setSelectedDate(datestr);
                    dnc.setEventType(eventtype.get(sd));
					 
					dates.add(datestr);

				}
				
				dtandsymb.add(dnc);

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dtandsymb;

	}
	/**
	 * Inner, non-static class, so each instance belongs to an outer DatestoMarkinWeekView. It
	 * carries one two-digit day string and the event description for that day.
	 */
	class dateandsymbol{

		private String eventType;
		private String selectedDate;
		
		public String getSelectedDate() {
			return selectedDate;
		}
		public void setSelectedDate(String selectedDate) {
			this.selectedDate = selectedDate;
		}
		public String getEventType() {
			return eventType;
		}
		public void setEventType(String eventType) {
			this.eventType = eventType;
		}
		
	}
		
	
}
