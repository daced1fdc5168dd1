/*
 * Asks a SOAP web service which days of a given month carry events, and returns them as two-digit
 * day strings paired with event descriptions. daystomark moves the hierarchy level one step up and
 * picks the operation from the events-level flag. It then sends level, id, month number, year,
 * enterprise id and region id, and parses each returned eventdate and eventdescription. The lists
 * eventdatesforsite and eventtype stay aligned by index until they are merged into dateandsymbol
 * entries. Every call clears and refills the same instance lists, and several loops only print
 * values to standard output.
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

public class Datestomark {
	private static final String NAMESPACE = "http://belvetec.com/";
	private static final String SOAP_ACTION = "MapAppWebServices";
	/**
	 * Static and null until the first call sets it. After that it holds whichever operation the
	 * latest call on any instance chose.
	 */
	private static String METHOD_NAME = null;

	public Calendar month;
	
	months mnth;
	private ArrayList<String> dates = new ArrayList<String>();
	private List<Date> eventdatesforsite = new ArrayList<Date>();
	private List<String> eventtype = new ArrayList<String>();
	private ArrayList<DateandDescription> listofDatetoMark = new ArrayList<DateandDescription>();
	private List<dateandsymbol> dtandsymb=new ArrayList<dateandsymbol>();
	private Configurl configurl=new Configurl();
	/**
	 * Field initializers run in order, so configurl is built before the enterprise id and URL are
	 * read from it once per instance.
	 */
	int enterprise_id=configurl.getEnterprise_id();
	String serviceUrl=configurl.getUrl();
	private final String URL = serviceUrl;

	/**
	 * Returns dtandsymb itself, not a copy. Any exception, such as a null hlevel or a failed call,
	 * is printed and the list is returned with whatever was added before the failure.
	 */
	public List<dateandsymbol> daystomark(String hlevel,String hleveId,Calendar c,int year,int regionid) {
		
		dates.clear();
		SoapObject request;
		
		try {
			int monthnumb = 0;
			eventdatesforsite.clear();
			eventtype.clear();
			dtandsymb.clear();
			
			// Each recognised level, in any letter case, is replaced by the one above it: REGIONS
			// becomes ENTERPRISES and SITES becomes AREAS. ENTERPRISES stays as it is, and
			// unrecognised values are sent unchanged.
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
			
			// Yes in any letter case selects the level-based operation, and anything else selects
			// the one without level.
			if (configurl.getEvents_level_based().equalsIgnoreCase("Yes")) {
				
				METHOD_NAME="daystomark";
			} else {
				
				METHOD_NAME="daystomarkwithoutlevel";
			}
			
			request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			System.out.println("---- The Calendar C Captured is --- "+c.get(Calendar.MONTH)+" and "+c.get(Calendar.YEAR));

			// Converts the zero-based Calendar month to 1 to 12: Calendar.MARCH, which is 2, is
			// sent as 3. If no branch matches, monthnumb keeps its initial 0 and 0 is sent.
			if (c.get(Calendar.MONTH) == 0) {

				monthnumb = 1;
			} else if (c.get(Calendar.MONTH) == 1) {
				monthnumb = 2;
			} else if (c.get(Calendar.MONTH) == 2) {

				monthnumb = 3;
			} else if (c.get(Calendar.MONTH) == 3) {

				monthnumb = 4;
			}

			else if (c.get(Calendar.MONTH) == 4) {

				monthnumb = 5;
			} else if (c.get(Calendar.MONTH) == 5) {

				monthnumb = 6;
			} else if (c.get(Calendar.MONTH) == 6) {
				monthnumb = 7;
			} else if (c.get(Calendar.MONTH) == 7) {
				monthnumb = 8;
			} else if (c.get(Calendar.MONTH) == 8) {
				monthnumb = 9;
			} else if (c.get(Calendar.MONTH) == 9) {
				monthnumb = 10;
			} else if (c.get(Calendar.MONTH) == 10) {
				monthnumb = 11;
			} else if (c.get(Calendar.MONTH) == 11) {
				monthnumb = 12;
			}
			
			request.addProperty("arg0",hlevel);
			    request.addProperty("arg1", String.valueOf(hleveId));
				request.addProperty("arg2", String.valueOf(monthnumb));
				// The year is added as an int, while every other argument goes as a string.
				request.addProperty("arg3", c.get(Calendar.YEAR));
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
				// the time is dropped, and a malformed value throws. Date stores years offset from
				// 1900 and zero-based months, so a month part of 11 is set as 10.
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
			// Only logs the parsed dates and changes no state.
			for(Date dt:eventdatesforsite){
				System.out.println("--- Dates from eventdatesforsite list is --- "+dt.getDate()+" and month is "+dt.getMonth()+" and finally --"+dt.toGMTString());
			}

			// Days below 10 get a leading zero: day 3 becomes 03, and day 21 stays 21. Only the
			// day survives, so events on the same day of different months give equal strings.
			for (int sd = 0; sd < eventdatesforsite.size(); sd++) {
				datestr=Integer.toString(eventdatesforsite.get(sd).getDate());
				dateandsymbol dnc=new dateandsymbol();
				
				
				// These prints only show the event month and the calendar month side by side.
				// Nothing here filters events by month.
				System.out.println("------------- value of eventdatesforsite.get(r).getMonth() is ------- "+(eventdatesforsite.get(sd).getMonth()+1)+"--- and --- (c.get(Calendar.MONTH)+1)-- is "+(c.get(Calendar.MONTH)+1));
				System.out.println("(c.get(Calendar.MONTH)+1) value and ((eventdatesforsite.get(r).getMonth())+1) are --"+(c.get(Calendar.MONTH)+1) +" and "+(eventdatesforsite.get(sd).getMonth()+1));
				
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
			// Logs each day string that will be returned. The list itself is not changed.
			for(dateandsymbol ds:dtandsymb){
				System.out.println("-- dates to highlight are -- "+ds.getSelectedDate());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dtandsymb;

	}

	
	/**
	 * Inner, non-static class, so each instance belongs to an outer Datestomark. It holds one
	 * two-digit day string and the event description for that day.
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
