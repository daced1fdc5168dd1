/*
 * Shows a list of enterprises fetched from a SOAP web service, and opens WelcomeActivity for the
 * one tapped. onCreate sets a custom title bar and calls the listofEnterprise operation
 * synchronously. It fills listofEnterprisedata and listimg, then the lists listenterprisename and
 * listenterpriseids and the array lv1arr, all indexed by response position. CustomAdapter draws
 * each row from those lists and places the id in a row text view. The click listener reads the id
 * and the name back from the row and passes them on as entid and sitnm.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetec.jaxws.EnterpriseData;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class EnterpriceListActivity extends Activity implements Serializable {

	private static final String NAMESPACE = "http://belvetec.com/";
	private static final String SOAP_ACTION = "MapAppWebServices";

	
	private ListView lv1;
	private TextView title;
	private TextView abouttext;
	public Button filter;

	private String[] lv1arr;

	private ArrayList<byte[]> listimg = new ArrayList<byte[]>();

	private ArrayList<String> listenterprisename = new ArrayList<String>();
	private ArrayList<String> listenterpriseids = new ArrayList<String>();

	private ArrayList<EnterpriseData> listofEnterprisedata = new ArrayList<EnterpriseData>();

	private Configurl configurl=new Configurl();
	String serviceUrl=configurl.getUrl();
	private final String URL = serviceUrl;
	
	/**
	 * Used as the SOAP operation name of the request built in onCreate.
	 */
	private String LIST_OF_ENTERPRISES = "listofEnterprise";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, and the custom title layout
		// is applied with setFeatureInt only afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.applicationslist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.navigation);

		lv1 = (ListView) findViewById(R.id.ListView01);

		title = (TextView) findViewById(R.id.title);
		abouttext = (TextView) findViewById(R.id.title1);

		try {
			super.onCreate(savedInstanceState);
			// Tapping the About text opens AboutActivity.
			abouttext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),
							AboutActivity.class);
					startActivity(i);

				}
			});
			try {

				// The call blocks onCreate until the service answers or fails. Any failure jumps
				// to the catch below and leaves the lists filled only as far as the loop got.
				SoapObject request = new SoapObject(NAMESPACE, LIST_OF_ENTERPRISES);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.debug = true;
				// call the webservice
				httpTransport.call(SOAP_ACTION, envelope);

				SoapObject result = (SoapObject) envelope.bodyIn;

				// Cleared before filling so the lists hold only this response.
				listofEnterprisedata.clear();
				listimg.clear();

				for (int r = 0; r < result.getPropertyCount(); r++) {
					SoapObject pojoSoap = (SoapObject) result.getProperty(r);
					EnterpriseData pojo = new EnterpriseData();

					// A non-numeric enterpriseId throws here. That ends the loop at the outer
					// catch, so later enterprises are not added and lv1arr is not built.
					pojo.setEnterpriseId(Integer.parseInt(pojoSoap.getProperty("enterpriseId").toString()));
					pojo.setEnterpriseName(pojoSoap.getProperty("enterpriseName")	.toString());
					// The image is optional. A missing property is printed, and the enterprise is
					// still added without an image: a null entry keeps listimg aligned by index.
					byte[] img = null;
					try {
						pojo.setEnterpriseImage(pojoSoap.getProperty("enterpriseImage").toString());
						img = Base64.decode(pojoSoap.getProperty("enterpriseImage").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					listimg.add(img);
					listofEnterprisedata.add(pojo);

				}

				listenterprisename.clear();
				listenterpriseids.clear();

				// One slot per response property, which matches listofEnterprisedata because each
				// property adds exactly one entry.
				lv1arr = new String[result.getPropertyCount()];

				for (int k = 0; k < listofEnterprisedata.size(); k++) {

					String entNm = listofEnterprisedata.get(k).getEnterpriseName();
					listenterprisename.add(entNm);
					lv1arr[k] = entNm;
					int entId = listofEnterprisedata.get(k).getEnterpriseId();
					listenterpriseids.add(String.valueOf(entId));

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Placed outside the inner try, so the adapter is set even when loading failed.
			lv1.setAdapter(new CustomAdapter(this));

			lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					try {
						// getChildAt covers only the rows currently attached. For higher indexes
						// it returns null, and the resulting exception stops the reset inside this
						// catch.
						for (int i = 0; i < parent.getCount(); i++) {
							parent.getChildAt(i).setBackgroundColor(
									Color.TRANSPARENT);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// After the reset, only the tapped row is highlighted in blue.
					view.setBackgroundColor(Color.BLUE);
					TextView entnameclicked = (TextView) view
							.findViewById(R.id.list1rowtext);

					Bundle bundle1 = new Bundle();
					TextView entidclicked = (TextView) view
							.findViewById(R.id.list1rowevent);
					
					
					// The id is read back from the row text that getView filled from listenterpriseids.
					// Non-numeric text throws, and the outer listener code does not catch it.
					int enterpriseid = Integer.parseInt(entidclicked.getText().toString());
					// WelcomeActivity receives the id under entid and the enterprise name shown in
					// the row under sitnm.
					bundle1.putInt("entid", enterpriseid);
				
					bundle1.putString("sitnm", entnameclicked.getText().toString());
					
					Intent welcomeIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
					welcomeIntent.putExtras(bundle1);
					// Request code 0 identifies this launch in any result callback.
					startActivityForResult(welcomeIntent, 0);

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after the outer try, so the titles appear even when list setup throws.
		title.setText("Enterprises");
		abouttext.setText("About");
	}

	/**
	 * The row count comes from lv1arr, while getView reads listenterprisename and listenterpriseids
	 * by the same position, so all three must stay the same length.
	 */
	class CustomAdapter extends ArrayAdapter {

		Activity context;
		String[] eventtypename;
		

		CustomAdapter(Activity context) {
			// The base adapter gets lv1arr, which fixes the row count. getView builds each row
			// itself instead of using the default text row.
			super(context, R.layout.listrow, lv1arr);
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A recycled convertView is reused, and a new row is inflated only when none is given.
			// Its texts are always overwritten for the new position.
			View row = convertView;
			    if (row == null) {
				row = context.getLayoutInflater().inflate(R.layout.listrow, null);
			   }
			    
            ImageView iw = (ImageView) row.findViewById(R.id.list1rowimg);
			try {
				
				// When listimg has no image for this position, the exception is caught and the row
				// keeps its text without a new image.
				byte[] imgbytes = listimg.get(position);
				// decodeByteArray returns null for bytes that do not form a decodable image.
				Bitmap bmp = BitmapFactory.decodeByteArray(imgbytes, 0,imgbytes.length);
				
				iw.setImageBitmap(bmp);
		
			} catch (Exception e) {
				e.printStackTrace();
			}

			TextView tv = (TextView) row.findViewById(R.id.list1rowtext);
			tv.setText(listenterprisename.get(position));

			TextView selectedid = (TextView) row.findViewById(R.id.list1rowevent);
			selectedid.setText(String.valueOf(listenterpriseids.get(position)));

			return row;
		}

	}

}
