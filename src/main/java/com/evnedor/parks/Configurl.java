/*
 * Holds the app's configuration as private fields with defaults and a getter and setter for each,
 * with no logic beyond storing values. Each new instance starts from these defaults. AboutActivity
 * and CalendarAdapter each build their own, so a setter called on one instance changes nothing the
 * others read. Most switches are Yes or No strings; CalendarAdapter compares events_level_based
 * with Yes ignoring case, so any other value counts as off.
 */
package com.evnedor.parks;

public class Configurl {
		/**
		 * SOAP endpoint. Callers copy it into a final URL field at construction, so a later setUrl
		 * does not reach an object already built. The system property mapapps.url overrides the default.
		 */
		private String url = System.getProperty("mapapps.url", "http://203.0.113.10:8180/MapApps/MapAppWebServices?wsdl");
		
		/**
		 * Default 1; CalendarAdapter sends it to the service as a decimal string.
		 */
		private int enterprise_id=1;
		
		/**
		 * Label strings; areas and menu_item3 both default to Parks.
		 */
		private String regions = "Regions";
		
		private String areas = "Parks";
		
		private String sites = "Sites";
		
		private String menu_item3 = "Parks";
		
		private String supportenterprisebutton = "Yes";
		
		/**
		 * Stored as given, like every value here: no setter checks or trims its argument.
		 */
		private String supprotparks_url = "https://www.donate-site.example/sslpage.aspx?pid=298";
		
		private String supportlink="Support the Parks";
		
		private String supportbutton="Support Parks";
		
		private String desclevel_btn_text="Sites";
		
		/**
		 * These Yes or No flags are plain strings, so a caller comparing them must handle case and
		 * null itself.
		 */
		private String parks_desc_popup="No";
		
		private String regions_desc_popup="No";
		
		private String google_calendar="No";
		
		private String site_menu_enable="No";
		private String park_menu_enable="No";
		private String site_locate_enable="No";
		private String park_locate_enable="No";
		
		private String sites_filter_btn_enable="No";
		
		/**
		 * Set to Yes, CalendarAdapter calls selectedDateEvent and eventsAfterFiltering; any other
		 * value makes it call the WithOutLevel variants of both.
		 */
		private String events_level_based="No";
		
		/**
		 * welcome_map_show_allparks and supportenterprisebutton are the only switches that default
		 * to Yes.
		 */
		private String welcome_map_show_allparks="Yes";
		
		private String media_button_enable="No";
		
		private String default_monthly_cal="No";
		
		public String getDefault_monthly_cal() {
			return default_monthly_cal;
		}
		public void setDefault_monthly_cal(String default_monthly_cal) {
			this.default_monthly_cal = default_monthly_cal;
		}
		public String getMedia_button_enable() {
			return media_button_enable;
		}
		public void setMedia_button_enable(String media_button_enable) {
			this.media_button_enable = media_button_enable;
		}
		public String getWelcome_map_show_allparks() {
			return welcome_map_show_allparks;
		}
		public void setWelcome_map_show_allparks(String welcome_map_show_allparks) {
			this.welcome_map_show_allparks = welcome_map_show_allparks;
		}
		/**
		 * Returns the stored string, which is null after setEvents_level_based(null);
		 * CalendarAdapter would then throw inside gettingevents, where the catch returns the event
		 * list unchanged.
		 */
		public String getEvents_level_based() {
			return events_level_based;
		}
		public void setEvents_level_based(String events_level_based) {
			this.events_level_based = events_level_based;
		}
		public String getSites_filter_btn_enable() {
			return sites_filter_btn_enable;
		}
		public void setSites_filter_btn_enable(String sites_filter_btn_enable) {
			this.sites_filter_btn_enable = sites_filter_btn_enable;
		}
		public String getRegions_desc_popup() {
			return regions_desc_popup;
		}
		public void setRegions_desc_popup(String regions_desc_popup) {
			this.regions_desc_popup = regions_desc_popup;
		}
		public String getSite_locate_enable() {
			return site_locate_enable;
		}
		public void setSite_locate_enable(String site_locate_enable) {
			this.site_locate_enable = site_locate_enable;
		}
		public String getPark_locate_enable() {
			return park_locate_enable;
		}
		public void setPark_locate_enable(String park_locate_enable) {
			this.park_locate_enable = park_locate_enable;
		}
		public String getPark_menu_enable() {
			return park_menu_enable;
		}
		public void setPark_menu_enable(String park_menu_enable) {
			this.park_menu_enable = park_menu_enable;
		}
		public String getSite_menu_enable() {
			return site_menu_enable;
		}
		public void setSite_menu_enable(String site_menu_enable) {
			this.site_menu_enable = site_menu_enable;
		}
		
		public String getParks_desc_popup() {
			return parks_desc_popup;
		}
		public void setParks_desc_popup(String parks_desc_popup) {
			this.parks_desc_popup = parks_desc_popup;
		}
		
		public String getGoogle_calendar() {
			return google_calendar;
		}
		public void setGoogle_calendar(String google_calendar) {
			this.google_calendar = google_calendar;
		}
		
		public String getDesclevel_btn_text() {
			return desclevel_btn_text;
		}
		public void setDesclevel_btn_text(String desclevel_btn_text) {
			this.desclevel_btn_text = desclevel_btn_text;
		}
		public String getSupportbutton() {
			return supportbutton;
		}
		public void setSupportbutton(String supportbutton) {
			this.supportbutton = supportbutton;
		}
		public String getSupportlink() {
			return supportlink;
		}
		public void setSupportlink(String supportlink) {
			this.supportlink = supportlink;
		}
		public String getSupprotparks_url() {
			return supprotparks_url;
		}
		public void setSupprotparks_url(String supprotparks_url) {
			this.supprotparks_url = supprotparks_url;
		}
		public String getSupportenterprisebutton() {
			return supportenterprisebutton;
		}
		public void setSupportenterprisebutton(String supportenterprisebutton) {
			this.supportenterprisebutton = supportenterprisebutton;
		}
		/**
		 * An int, unlike the string switches, so it cannot be null.
		 */
		public int getEnterprise_id() {
			return enterprise_id;
		}
		public void setEnterprise_id(int enterprise_id) {
			this.enterprise_id = enterprise_id;
		}
		/**
		 * Returns the endpoint fixed when this instance was built, unless setUrl has replaced it
		 * since.
		 */
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getRegions() {
			return regions;
		}
		public void setRegions(String regions) {
			this.regions = regions;
		}
		public String getAreas() {
			return areas;
		}
		public void setAreas(String areas) {
			this.areas = areas;
		}
		public String getSites() {
			return sites;
		}
		public void setSites(String sites) {
			this.sites = sites;
		}
		public String getMenu_item3() {
			return menu_item3;
		}
		public void setMenu_item3(String menu_item3) {
			this.menu_item3 = menu_item3;
		}
		
}
