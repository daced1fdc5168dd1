/*
 * Shows a site's images from a SOAP web service as a Gallery of thumbnails, with the selected one
 * shown large in a fading ImageSwitcher. onCreate reads the site id, object type, level type, page
 * title and a Base64 logo from the launching Intent. It then calls the service on the calling
 * thread and turns each reply record into a SiteImgsandVideos. Each record's Base64 entityvalue is
 * decoded into bytes and then into the thumbnails array. ImageAdapter serves thumbnails to the
 * Gallery, onItemSelected copies the chosen bitmap into the switcher, and makeView supplies the
 * switcher's ImageViews.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvetec.jaxws.SiteImgsandVideos;

import java.math.BigDecimal;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SlideShow extends Activity implements AdapterView.OnItemSelectedListener,
		ViewSwitcher.ViewFactory {
	/**
	 * URL and id strings, one per parsed record in reply order; both are cleared and rebuilt in
	 * onCreate.
	 */
	private ArrayList<String> listentobjurl = new ArrayList<String>();
	private ArrayList<String> listentobjids = new ArrayList<String>();
	private List<Blob> imageslist = new ArrayList<Blob>();
	/**
	 * Decoded image bytes, one per record whose entityvalue decoded without an exception, so it
	 * can be shorter than imagesvideosListdata.
	 */
	private List<byte[]> imageslistbytearr = new ArrayList<byte[]>();
	private List<Integer> imageids=new ArrayList<Integer>();
	/**
	 * One Bitmap per entry of imageslistbytearr, in the same order; BitmapFactory yields null for
	 * bytes it cannot decode. Gallery positions index this array.
	 */
	public Bitmap[] thumbnails;
	public boolean[] thumbnailsselection;
	private ImageSwitcher mSwitcher;
	public TextView title;
	public TextView title2;
	private Bitmap ent_logo;
	private int[] imagesids;
	private int select_site_id;
	private String entImg = null;
	private String objecttype = null;
	/**
	 * One entry per property of the service reply that parsed far enough to be added.
	 */
	private  ArrayList<SiteImgsandVideos> imagesvideosListdata = new ArrayList<SiteImgsandVideos>();
	/**
	 * Sized to the reply's property count, holding each record's URL at the record's index.
	 */
	private String lv1arr[];
	private String pagetitle;
	private String leveltype;
	private static final String SOAP_ACTION = "MapAppWebServices";
	private static final String METHOD_NAME = "listofSiteImagesandVideos";
	private static final String NAMESPACE = "http://belvetec.com/";
	private Configurl configurl=new Configurl();
	/**
	 * Read from Configurl by the field initializer, before onCreate runs; it is the endpoint
	 * HttpTransportSE posts to.
	 */
	String baseUrl=configurl.getUrl();
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws; setFeatureInt
		// then installs the navigation layout as the custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.slideshow);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.navigation);
		title = (TextView) findViewById(R.id.title);
		title2=(TextView) findViewById(R.id.title1);
		ImageView logoView=(ImageView) findViewById(R.id.navigationlogoid);
		title2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent about = new Intent(getApplicationContext(),
						com.evnedor.parks.AboutActivity.class);
				startActivity(about);
			}
		});

		mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		// The factory must be set before any image is shown, because the switcher asks makeView
		// for its child views.
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

		try {
			Bundle extras = getIntent().getExtras();
			// Without extras the site id stays 0 and the strings stay null.
			if (extras != null) {
				pagetitle = extras.getString("pagetitle");
				select_site_id = extras.getInt("siteid");
				entImg = extras.getString("entImg");
				objecttype = extras.getString("objecttype");
				leveltype = extras.getString("leveltype");

			}
			SoapObject request = new SoapObject(NAMESPACE,	METHOD_NAME);
			// All three arguments go as strings; String.valueOf turns a null String into the text
			// "null", and site id 12 becomes "12".
			request.addProperty("arg0",String.valueOf(select_site_id));
			request.addProperty("arg1",String.valueOf(objecttype));
			request.addProperty("arg2",String.valueOf(leveltype));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						baseUrl);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.bodyIn;
			 // An empty reply shows a notice, leaves the lists empty and gives a zero-length
			 // thumbnails array.
			 if (result.getPropertyCount()==0) {
					TextView imagedisplay=(TextView) findViewById(R.id.tvimagedesplay);
					imagedisplay.setText("Sorry, No Images Available");
					
				}
				else{
					for (int i = 0; i < result.getPropertyCount(); i++) {
						SoapObject pojoSoap = (SoapObject) result.getProperty(i);
						
						SiteImgsandVideos pojo=new SiteImgsandVideos();
						// An entityId that is absent or not numeric throws here, so the outer
						// catch ends the loop and keeps the records added so far.
						BigDecimal entityid = new BigDecimal(pojoSoap.getProperty("entityId").toString());
						pojo.setEntityId(entityid);
						// A missing url or value loses only that field; the record is still added
						// with the field null.
						try {
							pojo.setEntityurl(pojoSoap.getProperty("entityurl").toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							pojo.setEntityvalue(pojoSoap.getProperty("entityvalue").toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						imagesvideosListdata.add(pojo);
					}
				}
				imageslistbytearr.clear();
				imageslist.clear();
				listentobjids.clear();
				listentobjurl.clear();
				lv1arr = new String[result.getPropertyCount()];
				for (int i = 0; i < imagesvideosListdata.size(); i++) {
					try {
						// If decoding throws, the record adds no bytes, but its URL and id below
						// are still added, so later indices can shift between lists.
						byte imgbytes[] = Base64.decode(imagesvideosListdata.get(i).getEntityvalue());
						imageslistbytearr.add(imgbytes);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
						String enturl = imagesvideosListdata.get(i).getEntityurl();
						
						try {
							listentobjurl.add(enturl);
							lv1arr[i] = enturl;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The id is stored as its decimal text, e.g. BigDecimal 7 becomes "7".
						BigDecimal entityId = imagesvideosListdata.get(i).getEntityId();
						listentobjids.add(String.valueOf(entityId));

					}

			}

			 catch (Exception e1) {
				e1.printStackTrace();
			}
		
			// Sized only after the lists are final, since ImageAdapter.getCount returns this
			// length.
			thumbnails = new Bitmap[imageslistbytearr.size()];

			for (int t = 0; t < imageslistbytearr.size(); t++) {
				Bitmap icon = BitmapFactory
						.decodeByteArray(imageslistbytearr.get(t), 0,
								imageslistbytearr.get(t).length);
				thumbnails[t] = icon;
			}
			imagesids = new int[imageids.size()];
			for (int t = 0; t < imageids.size(); t++) {
				imagesids[t] = imageids.get(t);
			}

			Gallery g = (Gallery) findViewById(R.id.gallery);
			try {
				g.setAdapter(new ImageAdapter(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			g.setOnItemSelectedListener(this);
			title.setText(pagetitle);
			try {
				// If the logo does not decode, ent_logo stays null and setImageBitmap(null) leaves
				// the logo view empty.
				byte[] decodedEntImg = Base64.decode(entImg);
				ent_logo = BitmapFactory.decodeByteArray(decodedEntImg, 0,
						decodedEntImg.length);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			logoView.setImageBitmap(ent_logo);
		
	}

	/**
	 * Maps positions 0 to thumbnails.length - 1 onto thumbnail views; the item and id of a
	 * position are the position itself.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return thumbnails.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made on every call; convertView is not reused.
			ImageView imageView = new ImageView(mContext);

			imageView.setImageBitmap(thumbnails[position]);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			try {
				// Clears the background of every child now on screen before the new view is
				// returned.
				for (int i = 0; i < parent.getChildCount(); i++) {
					View v = parent.getChildAt(i);
					if (v != null) {
						v.setBackgroundColor(Color.TRANSPARENT);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageView
					.setBackgroundResource(R.drawable.item_background_blue);

			// This second call replaces item_background_blue, so picture_frame is the background
			// each new item keeps.
			imageView.setBackgroundResource(R.drawable.picture_frame);

			return imageView;
		}
	}

	/**
	 * Highlights the selected item, clears the others and shows its full bitmap in the switcher.
	 */
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		v.setBackgroundResource(R.drawable.item_background_blue);

		try {
			// Runs to the adapter's count, but getChildAt returns null past the visible children,
			// and the null check skips those.
			for (int i = 0; i < parent.getCount(); i++) {
				View vi = parent.getChildAt(i);
				if (vi != null) {

					vi.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The loop also cleared v, so the highlight is set again here.
		v.setBackgroundResource(R.drawable.item_background_blue);

		// thumbnails[position] is the bitmap the adapter showed at the same position.
		Drawable dw = new BitmapDrawable(thumbnails[position]);
		mSwitcher.setImageDrawable(dw);

	}

	public void onNothingSelected(AdapterView parent) {
	}

	/**
	 * Each view fills the switcher, and FIT_CENTER scales the image to fit while keeping its
	 * aspect ratio.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return i;
	}

}
