/*
 * Fetches the app's about record from a SOAP service and shows it on a screen with a custom title
 * bar. onCreate builds the views and starts aboutRefresher. Its onPreExecute shows a progress
 * dialog, and doInBackground calls the service and copies each record's properties into the
 * activity's string fields. Back on the UI thread, onPostExecute writes those fields into the text
 * views, turns the timestamp into a 12-hour string and decodes the icon. The string fields are the
 * only hand-off between the two threads, and they stay null when the call or the parsing fails.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.jaxws.Aboutdata;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AboutActivity extends Activity {
	private static final String METHOD_NAME = "informabtapp";
	private static final String NAMESPACE = "http://mapservices.example/";
	private static final String SOAP_ACTION = "MapAppWebServices";
	/**
	 * Each activity instance makes its own Configurl, and URL is copied from it during
	 * construction, so the endpoint is fixed for the life of this screen.
	 */
	private Configurl configurl=new Configurl();
	String serviceUrl=configurl.getUrl();
	private final String URL=serviceUrl;
	private ImageView icon;
	private TextView title;
	private TextView title1;
	private TextView appnametext;
	private TextView versiontext;
	private TextView yeartext;
	private TextView notestext;
	private TextView emailtext;
	private ArrayList<Aboutdata> listofAboutdata=new ArrayList<Aboutdata>();
	private BigDecimal id;
	private String appname1;
	private String version1;
	private String year1;
	private String notes1;
	private String emailid1;
	private String appicon;
	private aboutRefresher refresher;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);		
			setContentView(R.layout.about);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.navigation);		
			LinearLayout linearLayout = (LinearLayout)this.findViewById(R.id.aboutlayout); 
			linearLayout.setVisibility( View.INVISIBLE);
			title = (TextView) this.findViewById(R.id.title); 
			title.setText("About Cincinnati Parks");
			title1 = (TextView) this.findViewById(R.id.title1);
			title1.setText("");
			icon = (ImageView) this.findViewById(R.id.navigationlogoid);
			linearLayout.setVisibility( View.VISIBLE);
			refresher = new aboutRefresher();
			refresher.execute();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * A screen closed or turned while loading takes its loading dialog with it; the dismiss in
	 * onPostExecute then does nothing. refresher is null only when onCreate failed before it.
	 */
	@Override
	protected void onDestroy() {
		if (refresher != null) {
			refresher.progress.dismiss();
		}
		super.onDestroy();
	}
	private class aboutRefresher extends AsyncTask<Void, Void, Void> {
		/**
		 * Built with the activity as its context when onCreate creates the task, before execute
		 * runs onPreExecute.
		 */
		ProgressDialog   progress = new ProgressDialog(AboutActivity.this);
		@Override
		protected void onPreExecute() {
			progress.setMessage("Loading...");
			progress.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
		try{
			// The request carries no properties, so the method name alone selects the data; it is
			// sent in a SOAP 1.1 envelope.
			SoapObject Request = new SoapObject(NAMESPACE,
					METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(Request);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;
			// Blocks this background thread until the service answers; a network or fault error
			// jumps to the outer catch and leaves every field as it was.
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			listofAboutdata.clear();
			// Each child of the body is one record and the fields are overwritten on each pass, so
			// with several records the last one is shown; with none they stay null.
			for (int r = 0; r < result.getPropertyCount(); r++) {
				SoapObject pojoSoap = (SoapObject) result.getProperty(r);
				Aboutdata pojo=new Aboutdata();
				pojo.setApplicationName1(pojoSoap.getProperty("applicationName1").toString());
				// A non-numeric applicationId throws here and ends the whole loop through the
				// outer catch, so the fields below keep the previous record's values or null.
				id=new BigDecimal((pojoSoap.getProperty("applicationId").toString()));
				pojo.setApplicationId(id);
				// Reading applicationUrl1 has its own catch, so a record lacking it still has its
				// other fields read.
				try{
				pojo.setApplicationUrl1(pojoSoap.getProperty("applicationUrl1").toString());
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				pojo.setDescription1(pojoSoap.getProperty("description1").toString());
				pojo.setEmailId1(pojoSoap.getProperty("emailId1").toString());
				pojo.setNotes1(pojoSoap.getProperty("notes1").toString());
				pojo.setVersion1(pojoSoap.getProperty("version1").toString());
				appname1 = pojoSoap.getProperty("applicationName1").toString();
				version1 = pojoSoap.getProperty("version1").toString();
				year1 = pojoSoap.getProperty("year1").toString();
				notes1 =  pojoSoap.getProperty("notes1").toString();
				emailid1 = pojoSoap.getProperty("emailId1").toString();
				appicon =  pojoSoap.getProperty("applicationIcon1").toString();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			title = (TextView) findViewById(R.id.title); 
			title.setText("About Cincinnati Parks");
			title1 = (TextView) findViewById(R.id.title1);
			title1.setText("");
			icon = (ImageView) findViewById(R.id.navigationlogoid);
			appnametext = (TextView) findViewById(R.id.abouttext1);
			versiontext = (TextView) findViewById(R.id.abouttext2);
			yeartext = (TextView) findViewById(R.id.abouttext3);
			notestext = (TextView) findViewById(R.id.abouttext4);
			emailtext = (TextView) findViewById(R.id.abouttext5);
			// Dismissed before the fields are written, so the dialog closes even if a later step
			// throws.
			progress.dismiss();
			appnametext.setText(appname1);
			// The name, version and year are filled and then hidden with GONE.
			appnametext.setVisibility(View.GONE);
			versiontext.setText(version1);
			versiontext.setVisibility(View.GONE);

			System.out.println("year1"+year1);
			// With no record (no answer, or none sent) year1 is null and there is no date to show.
			if (year1 != null) {
				String[] stdts1 = year1.split("T");
				int hours1;
				int minutes1;
				int seconds;
				try{
				 // The date part before T is shown as sent; only the time is reformatted. The
				 // offset is cut first at a plus sign. With 14:07:09-05:00 that leaves the string
				 // whole, the piece 09-05 fails to parse, and the catch cuts at the minus sign
				 // instead, giving 14, 7 and 9.
				 String[] tsmps1 = stdts1[1].split("\\+")[0].split(":");
				 hours1 = Integer.parseInt(tsmps1[0]);
				 minutes1 = Integer.parseInt(tsmps1[1]);
				 seconds = Integer.parseInt(tsmps1[2]);
				} catch(Exception e){
				 String[] tsmps1 = stdts1[1].split("-")[0].split(":");
				hours1 = Integer.parseInt(tsmps1[0]);
				minutes1 = Integer.parseInt(tsmps1[1]);
				seconds = Integer.parseInt(tsmps1[2]);
				}
				String am1="true";
				// Turns 24-hour time into 12-hour: 13 to 23 become 1 to 11 PM, 12 stays 12 PM, 0
				// becomes 12 AM, and 1 to 11 stay AM; so 14 gives 2 and PM.
				if (hours1 > 12) { 
					am1="false";
					hours1=hours1-12;
				}
				else if(hours1==12)
				{
					am1="false";
				}
				else if(hours1==0)
				{
					hours1=12;
				}
				String val1="";
				if(am1.equalsIgnoreCase("true"))
				{
					val1="AM";
				}
				else
					val1="PM";
				String ehours1="";
				String seconds1="";
				if(hours1<10)
				{
					ehours1="0"+hours1;
				}
				else
					ehours1=String.valueOf(hours1);
				if(seconds<10)
				{
					seconds1="0"+seconds;
				}
				else
					seconds1=String.valueOf(seconds);
				// Hours, minutes and seconds are padded to two digits, so the 14:07:09 example
				// ends as the date part, a space and 02:07:09PM, with no space before the suffix.
				String completeString ;
				if(minutes1==0)
				{
					completeString = stdts1[0]+" "+ehours1+":"+"00"+":"+seconds1+val1;
				}
				else
				{
					completeString = stdts1[0]+" "+ehours1+":"+(minutes1<10 ? "0"+minutes1 : String.valueOf(minutes1))+":"+seconds1+val1;
				}
				yeartext.setText(completeString);
			}
			yeartext.setVisibility(View.GONE);
			notestext.setText(notes1);
			emailtext.setText(emailid1);
			try{
				// Any exception while decoding the icon string is printed and the logo keeps its
				// image; a null from decodeByteArray, which it returns for bytes that are not an
				// image, clears it instead.
				byte[] imgbytes=Base64.decode(appicon);
				icon.setImageBitmap(BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length)); 
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
