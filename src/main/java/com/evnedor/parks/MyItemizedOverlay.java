/*
 * Shows park-level markers on a map and, when one is tapped, a dialog whose buttons open the next
 * screen. Markers go in through addOverlay, and the map reads them back through size and
 * createItem. A tap stores the item, then builds one of two dialogs depending on the mode the
 * constructor chose. A view button either asks a web service whether the tapped area or region has
 * children or goes straight to a detail screen, and a directions button passes the marker's
 * coordinates on. Every button packs the constructor's context values into a Bundle and starts an
 * activity for result through the map view's context.
 */
package com.evnedor.parks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each marker's title is read as the id of its record and its snippet as the name shown in the
 * dialog.
 */
public class MyItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {

	/**
	 * Backing store for the markers; index i here is the same index the map passes to createItem
	 * and onTap.
	 */
	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
	private Context c;
	private String hlevel, pagetitle, entImg;
	private String mode;
	Integer ent_id;
	/**
	 * The last tapped marker. The dialog listeners read this field when clicked and take no copy
	 * at tap time.
	 */
	OverlayItem item;
	/**
	 * Destination in microdegrees, filled by a directions button just before it is sent.
	 */
	int des_lat, des_lng;
	private String levelid,hlevelid;
	private String regionid,atitle,stitle;
	
	/**
	 * Field initializers run after the super call and before the constructor body, so the service
	 * URL is read once per overlay and every SOAP call below uses it.
	 */
	private Configurl configurl = new Configurl();
	String serviceUrl=configurl.getUrl();
	private final String URL = serviceUrl;
	private static final String NAMESPACE = "http://parkservice.example/";
	private static final String SOAP_ACTION = "MapAppWebServices";
	/**
	 * Name of the remote operation that both the area check and the region check call.
	 */
	private String METHOD_NAME3 = "sitesdata";
	private String enterpriseid, etitle;
	private String from;
	private String page;

	/**
	 * A title of "empty" (any case) selects mode "uimg" and keeps page but not pagetitle. Any
	 * other title leaves mode null and keeps pagetitle but not page. pagetitle must not be null,
	 * since equalsIgnoreCase is called on it.
	 */
	public MyItemizedOverlay(Drawable defaultMarker, MapView mapView,
			String pagetitle, String entImg, String hlevel, Integer ent_id,
			String hlevelid,String regionid,String atitle,String stitle,String enterpriseid,String etitle,String page,String levelid,String from) {
		// boundCenter sets the drawable's bounds so the marker image is centred on its point.
		super(boundCenter(defaultMarker), mapView);

		// This context is also cast to Activity to start every next screen, so the MapView must
		// sit inside an Activity.
		c = mapView.getContext();
		
		if(pagetitle.equalsIgnoreCase("empty")){
			this.mode="uimg";
			this.entImg=entImg;
			this.hlevel=hlevel;
			this.ent_id=ent_id;
			this.hlevelid=hlevelid;
			this.regionid=regionid;
			this.atitle=atitle;	
			this.stitle=stitle;	
			this.enterpriseid=enterpriseid;
			this.etitle=etitle;
			this.page=page;
			this.levelid=levelid;
			this.from=from;
		}
		
		else{
			// A null mode is what sends onTap to the second dialog.
			this.mode=null;
			this.pagetitle=pagetitle;
			this.entImg=entImg;
			this.hlevel=hlevel;
			this.ent_id=ent_id;
			this.hlevelid=hlevelid;
			this.regionid=regionid;
			this.atitle=atitle;	
			this.stitle=stitle;	
			this.enterpriseid=enterpriseid;
			this.etitle=etitle;
			this.levelid=levelid;
			this.from=from;
		}
	}

	/**
	 * populate makes the map reread size and createItem, so calling it after each add keeps the
	 * shown markers in step with the list; adding n markers repopulates n times.
	 */
	public void addOverlay(OverlayItem overlay) {
		m_overlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return m_overlays.get(i);
	}

	@Override
	public int size() {
		return m_overlays.size();
	}

	@Override
	protected boolean onBalloonTap(int index) {
		// Answers a balloon tap with a toast naming the index; returning true marks the tap as
		// handled.
		Toast.makeText(c, "onBalloonTap for overlay index " + index,
				Toast.LENGTH_LONG).show();
		return true;
	}

	@Override
	protected boolean onTap(int index) {
		// Stored before the mode check so that both dialogs and all their listeners can read it.
		item = m_overlays.get(index);
		// mode is null when a page title was given; the resulting exception opens the detail dialog
		try {

		if (mode.equalsIgnoreCase("uimg")) {
			System.out.println("enter into if");
			// First dialog: a cancel button and, except for the current-location marker, a
			// directions button. No view button is wired here.
			final Dialog dialogbx = new Dialog(c);
			dialogbx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogbx.setContentView(R.layout.custom_dialog_uimg);
			TextView titlename = (TextView) dialogbx.findViewById(R.id.filterText);
			titlename.setText(item.getSnippet());
			Button button = (Button) dialogbx.findViewById(R.id.cancel);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogbx.cancel();
				}
			});
			// A marker whose snippet reads "Current Location" (any case) gets no directions
			// listener.
			if(!item.getSnippet().equalsIgnoreCase("Current Location")){
				
			Button button2 = (Button) dialogbx.findViewById(R.id.no);
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String hlevel = MyItemizedOverlay.this.hlevel;
					// E6 values are degrees times a million, e.g. a latitude of 39.1031 degrees
					// arrives as 39103100.
					des_lat = item.getPoint().getLatitudeE6();
					des_lng = item.getPoint().getLongitudeE6();
					String hlevelId = item.getTitle();
					Bundle b = new Bundle();
					// The chain only rewrites a known level to upper case, e.g. "areas" becomes
					// "AREAS"; any other value, such as "REGIONSDESC", passes through unchanged.
					if (hlevel.equalsIgnoreCase("ENTERPRISES")) {
						hlevel = "ENTERPRISES";
					} else if (hlevel.equalsIgnoreCase("REGIONS")) {
						hlevel = "REGIONS";
					} else if (hlevel.equalsIgnoreCase("AREAS")) {
						hlevel = "AREAS";
					} else if (hlevel.equalsIgnoreCase("SITES")) {
						hlevel = "SITES";
					} else if (hlevel.equalsIgnoreCase("SITES1")) {
						hlevel = "SITES1";
					}
					b.putString("hlevel", hlevel);
					b.putString("hlevelId", hlevelId);
					b.putString("entImg", entImg);
					// ent_id is unboxed here, so a null id throws at click time.
					b.putInt("entid", ent_id);
					b.putString("ent_filt", "BEFOREFILTER");
					// In this mode the screen title comes from page, since pagetitle was never
					// set.
					b.putString("pagetitle",page);
					b.putInt("dest_lat", des_lat);
					b.putInt("dest_lng", des_lng);
					b.putString("direction", "directionclicked");
					b.putString("enterpriseid", enterpriseid);
					b.putString("etitle", etitle);
					b.putString("areatitle", atitle);
					b.putString("sitetitle", stitle);
					b.putString("regionid", regionid);
					// Without an origin given by the caller, the next screen is told it came from
					// "directions".
					if(from!=null){
						b.putString("from", from);
					}
					else{
					b.putString("from", "directions");
					}
					// putString replaces the "hlevel" value written above. The receiver sees AREAS
					// while the copy keeps REGIONSDESC.
					if(hlevel.equalsIgnoreCase("REGIONSDESC")){
						b.putString("hlevel", "AREAS");	
					}
					Intent it = new Intent(c, CincinnatiActivity.class);
					it.putExtras(b);
					((Activity) c).startActivityForResult(it, 0);
				}
			});}
			dialogbx.show();

		}} 
		catch (Exception e1) {
			// Second dialog, with cancel, view and, except for the current-location marker,
			// directions buttons. An exception raised while building the first dialog also lands
			// here.
			final Dialog dialogbx = new Dialog(c);
			dialogbx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogbx.setContentView(R.layout.custom_dialog3);
			TextView titlename = (TextView) dialogbx.findViewById(R.id.filterText);
			titlename.setText(item.getSnippet());
			Button button = (Button) dialogbx.findViewById(R.id.cancel);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogbx.cancel();
				}
			});
			Button button1 = (Button) dialogbx.findViewById(R.id.yes);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped marker's title is the id sent to the service and parsed as an int
					// below.
					String hlevelId = item.getTitle();
					// A copy of the level, so these rewrites last for this click only, and a later
					// tap on this overlay starts from the level it was built with.
					String hlevel = MyItemizedOverlay.this.hlevel;
					if (hlevel.equalsIgnoreCase("AREADESC")) {
						hlevel = "AREAS";
					}
					if(hlevel.equalsIgnoreCase("REGIONSDESC")) {
						hlevel = "REGIONS";
					}
					// For areas and regions, the service is asked for the children of the tapped
					// id. An empty answer opens that record's detail screen; otherwise a list one
					// level down opens.
					if (hlevel.equalsIgnoreCase("AREAS")) {
						try {
							// Request for sitesdata with arg0 set to the level name and arg1 to
							// the id as a string, sent in a SOAP 1.1 envelope to URL.
							SoapObject request1 = new SoapObject(NAMESPACE,
									METHOD_NAME3);
							request1.addProperty("arg0", hlevel);
							request1.addProperty("arg1", hlevelId);
							
							SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope1.setOutputSoapObject(request1);
							HttpTransportSE httpTransport1 = new HttpTransportSE(URL);
							httpTransport1.debug = true;
							httpTransport1.call(SOAP_ACTION, envelope1);
							// get the result as a SoapObject
							SoapObject result1 = (SoapObject) envelope1.bodyIn;
							// Zero properties means no children, e.g. area "12" with no sites
							// opens ParksDescActivity with areaid 12. A non-numeric title makes
							// parseInt throw, which the catch below takes, so nothing starts.
							if(result1.getPropertyCount()==0){
								Bundle b1 = new Bundle();
								// This writes the field, not a local, so the overlay keeps the
								// last tapped name.
								pagetitle = item.getSnippet();
								b1.putString("hlevel", hlevel);
								b1.putString("hlevelId", hlevelId);
								b1.putInt("areaid", Integer.parseInt(hlevelId));
								// The parent id is levelid when given, else hlevelid.
								if(levelid!=null){
								b1.putString("hlevelId1",levelid);
								}
								else{
								b1.putString("hlevelId1", hlevelid);
								}
								b1.putString("entImg", entImg);
								b1.putInt("entid", ent_id);
								b1.putString("pagetitle", pagetitle);
								b1.putString("areatitle", atitle);
								b1.putString("enterpriseid", enterpriseid);
								b1.putString("etitle", etitle);
								if(from!=null){
									b1.putString("from", from);
								}
								else{
								b1.putString("from","cincinnatiactivity");
								}
								Intent i = new Intent(c,ParksDescActivity.class);
								i.putExtras(b1);
								((Activity) c).startActivityForResult(i, 0);
							}
							else{
								// The next list shows the children of this area.
								hlevel = "SITES";
								Bundle b = new Bundle();
								pagetitle = item.getSnippet();
								b.putString("hlevel", hlevel);
								b.putString("hlevelId", hlevelId);
								b.putString("entImg", entImg);
								b.putInt("entid", ent_id);
								b.putString("ent_filt", "BEFOREFILTER");									
								b.putString("pagetitle",pagetitle);
								b.putString("view", "viewclicked");
								if(levelid!=null){
									b.putString("regionid", levelid);
									}
									else{
									b.putString("regionid", hlevelid);
									}
								b.putString("areatitle", atitle);
								b.putString("enterpriseid", enterpriseid);
								b.putString("etitle", etitle);
								// Unlike the leaf branch, no default origin is set here.
								if(from!=null){
									b.putString("from", from);
								}
								Intent it = new Intent(
										c, CincinnatiActivity.class);
								it.putExtras(b);
								((Activity) c).startActivityForResult(
										it, 0);
							}
						} catch (Exception e) {
							// Any failure, including the call itself or a body that is not a
							// SoapObject, is only printed. No activity starts, but the dialog
							// still closes below.
							System.out.println("exception raised while checking areas data"+e);
						}
					}
					else if(hlevel.equalsIgnoreCase("REGIONS")) {
		    			try {
		    				SoapObject request1 = new SoapObject(NAMESPACE,
		    						METHOD_NAME3);
		    				request1.addProperty("arg0", hlevel);
		    				request1.addProperty("arg1", hlevelId);
							SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope1.setOutputSoapObject(request1);
							HttpTransportSE httpTransport1 = new HttpTransportSE(URL);
							httpTransport1.debug = true;
							httpTransport1.call(SOAP_ACTION, envelope1);
							// get the result as a SoapObject
							SoapObject result1 = (SoapObject) envelope1.bodyIn;
							// A region with no children opens RegionDescActivity with regid parsed
							// from the title; otherwise its list of areas opens.
							if(result1.getPropertyCount()==0){
								Bundle b1 = new Bundle();
								pagetitle = item.getSnippet();
								b1.putString("hlevel", hlevel);
								b1.putString("hlevelId", hlevelId);
								b1.putInt("regid", Integer.parseInt(hlevelId));
								b1.putString("entImg", entImg);
								b1.putInt("entid", ent_id);
								b1.putString("pagetitle", pagetitle);
								b1.putString("enterpriseid", enterpriseid);
								b1.putString("etitle", etitle);
								Intent i = new Intent(c,RegionDescActivity.class);
								i.putExtras(b1);
								((Activity) c).startActivityForResult(i, 0);
							}
							else{
								hlevel = "AREAS";
								Bundle b = new Bundle();
								pagetitle = item.getSnippet();
								b.putString("hlevel", hlevel);
								b.putString("hlevelId", hlevelId);
								b.putString("entImg", entImg);
								b.putInt("entid", ent_id);
								b.putString("ent_filt", "BEFOREFILTER");
								b.putString("pagetitle", pagetitle);
								b.putString("view", "viewclicked");
								b.putString("enterpriseid", enterpriseid);
								b.putString("etitle", etitle);
								Intent it = new Intent(c,CincinnatiActivity.class);
								it.putExtras(b);
								((Activity) c).startActivityForResult(it, 0);
							}
						} 
		    			catch (Exception e) {
		    				System.out.println("exception raised while checking regions data"+e);
		    			}
					}	
		    		else if (hlevel.equalsIgnoreCase("SITES")|| hlevel.equalsIgnoreCase("SITES1")) {
		    			try {
		    				hlevel = "SITES1";
		    				Bundle b = new Bundle();
		    				pagetitle = item.getSnippet();
		    				b.putString("hlevel", hlevel);
							if(levelid!=null){
								b.putString("hlevelId", levelid);
							}
							else{
								b.putString("hlevelId", hlevelid);
							}
							b.putString("entImg", entImg);
							b.putInt("entid", ent_id);
							b.putString("ent_filt", "BEFOREFILTER");
		    				b.putString("pagetitle", pagetitle);
		    				b.putString("areatitle", atitle);
		    				b.putString("sitetitle", stitle);
		    				b.putString("regionid", regionid);
		    				// A non-numeric title throws here, and the catch below then keeps the
		    				// screen from opening.
		    				b.putInt("eventid", Integer.parseInt(hlevelId));										
		    				System.out.println("hlevelId in myitem overlay"+hlevelId);
		    				b.putString("sitnm", pagetitle);
		    				b.putString("enterpriseid", enterpriseid);
							b.putString("etitle", etitle);
							if(from!=null){
								b.putString("from", from);
							}
							else{
							b.putString("from","cincinnatiactivity");
							}
		    				Intent it = new Intent(c,LocationDescriptionActivity.class);
		    				it.putExtras(b);
		    				((Activity) c).startActivityForResult(it, 0);
		    			}
		    			catch (Exception e) {
		    				System.out.println("exception raised while checking sites data"+e);
		    			}
		    		}
					else if (hlevel.equalsIgnoreCase("ENTERPRISES")) {
						// An enterprise opens its list of regions with no service call. A level
						// that matches none of the branches starts nothing.
						hlevel = "REGIONS";
						Bundle b = new Bundle();
						pagetitle = item.getSnippet();
						b.putString("hlevel", hlevel);
						b.putString("hlevelId", hlevelId);
						b.putString("entImg", entImg);
						b.putInt("entid", ent_id);
						b.putString("ent_filt", "BEFOREFILTER");
						b.putString("pagetitle", pagetitle);
						b.putString("view", "viewclicked");
						b.putString("enterpriseid", enterpriseid);
						b.putString("etitle", etitle);
						Intent it = new Intent(
								c, CincinnatiActivity.class);
						it.putExtras(b);
						((Activity) c).startActivityForResult(it,
								0);
					}
					// Reached after the branch ends, including when a branch's try caught an
					// error, so a failed lookup still closes the dialog.
					dialogbx.cancel();
				}
			});
			if(!item.getSnippet().equalsIgnoreCase("Current Location")){
			Button button2 = (Button) dialogbx.findViewById(R.id.no);
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Works like the first directions listener, except that the title comes from
					// the snippet, levelid carries hlevelid, and no default origin is set.
					String hlevel = MyItemizedOverlay.this.hlevel;
					des_lat = item.getPoint().getLatitudeE6();
					des_lng = item.getPoint().getLongitudeE6();
					String hlevelId = item.getTitle();
					Bundle b = new Bundle();
					if (hlevel.equalsIgnoreCase("ENTERPRISES")) {
						hlevel = "ENTERPRISES";
					} else if (hlevel.equalsIgnoreCase("REGIONS")) {
						hlevel = "REGIONS";
					} else if (hlevel.equalsIgnoreCase("AREAS")) {
						hlevel = "AREAS";
					} else if (hlevel.equalsIgnoreCase("SITES")) {
						hlevel = "SITES";
					} else if (hlevel.equalsIgnoreCase("SITES1")) {
						hlevel = "SITES1";
					}
					// Writes the shared pagetitle field, which later view clicks overwrite again.
					pagetitle = item.getSnippet();
					b.putString("hlevel", hlevel);
					b.putString("hlevelId", hlevelId);
					b.putString("entImg", entImg);
					b.putInt("entid", ent_id);
					b.putString("ent_filt", "BEFOREFILTER");									
					b.putString("pagetitle", pagetitle);
					b.putString("direction", "directionclicked");
					b.putInt("dest_lat", des_lat);
					b.putInt("dest_lng", des_lng);
					b.putString("enterpriseid", enterpriseid);
					b.putString("etitle", etitle);
					b.putString("areatitle", atitle);
					b.putString("sitetitle", stitle);
					b.putString("regionid", regionid);
					if(from!=null){
						b.putString("from", from);
					}
					b.putString("levelid", hlevelid);
					// The rewrite chain above never yields REGIONSDESC except unchanged, so a
					// REGIONSDESC overlay sends AREAS as the level.
					if(hlevel.equalsIgnoreCase("REGIONSDESC")){
						b.putString("hlevel", "AREAS");	
					}
					Intent it = new Intent(c, CincinnatiActivity.class);
					it.putExtras(b);
					((Activity) c).startActivityForResult(it, 0);
				}
			});}
			dialogbx.show();
		}
		// Returning true tells the map that the tap was consumed, whichever dialog was shown.
		return true;
	}
}
