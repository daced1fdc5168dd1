// A stand-in for the MapApps SOAP web service the app calls: a small HTTP server on 127.0.0.1 that
// answers the app's 31 methods from an XML data file (sample-data.xml beside this file).
// Run it with: java mapapps.MapAppsServer [dataFile] [port]
package mapapps;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The data file nests each place in its owner: enterprise, region, park, site. Events, media and
 * amenity icons sit inside the place they belong to; filters, special attractions and links inside
 * the enterprise. Images are named once and referred to by name. An event's day is an offset from
 * today, turned into a date when the file is loaded.
 */
public class MapAppsServer {

	private static final String PATH = "/MapApps/MapAppWebServices";

	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	/** The element each level name of the app stands for. */
	private static final Map<String, String> TAG = Map.of("ENTERPRISES", "enterprise", "REGIONS", "region",
			"REGIONSDESC", "region", "AREAS", "park", "AREADESC", "park", "SITES", "site", "SITES1", "site",
			"EVENTS", "event");

	/**
	 * The level whose id a list level comes with: the parent for REGIONS, AREAS and SITES, the place
	 * itself for ENTERPRISES and the single-place levels.
	 */
	private static final Map<String, String> SCOPE = Map.of("ENTERPRISES", "ENTERPRISES", "REGIONS", "ENTERPRISES",
			"AREAS", "REGIONS", "SITES", "AREAS", "REGIONSDESC", "REGIONS", "AREADESC", "AREAS", "SITES1", "SITES");

	private static final Map<String, String> LEVEL = Map.of("enterprise", "ENTERPRISES", "region", "REGIONS",
			"park", "AREAS", "site", "SITES");

	private final HttpServer server;

	private final Element data;

	private final Map<String, String> images = new HashMap<String, String>();

	private MapAppsServer(int port, String dataFile) throws IOException {
		data = parse(new InputSource(new File(dataFile).toURI().toString())).getDocumentElement();
		for (Element e : all("image"))
			images.put(e.getAttribute("name"), e.getTextContent().trim());
		LocalDate today = LocalDate.now();
		for (Element e : all("event")) {
			LocalDate day = today.plusDays(Integer.parseInt(e.getAttribute("day")));
			e.setAttribute("startdateTime", day.atTime(LocalTime.parse(e.getAttribute("start"))).format(DATE_TIME));
			e.setAttribute("enddateTime", day.atTime(LocalTime.parse(e.getAttribute("end"))).format(DATE_TIME));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	/**
	 * Port 0 takes any free port. An unreadable data file or a port in use throws UncheckedIOException.
	 */
	public static MapAppsServer start(int port, String dataFile) {
		try {
			return new MapAppsServer(port, dataFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		MapAppsServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 8180,
				args.length > 0 ? args[0] : "stubs/mapapps/sample-data.xml");
		System.out.println("MapApps stand-in serving http://127.0.0.1:" + s.getPort() + PATH + "?wsdl");
	}

	private void handle(HttpExchange x) throws IOException {
		int status = 200;
		String body;
		try (InputStream in = x.getRequestBody()) {
			if (!"POST".equals(x.getRequestMethod()))
				throw new IllegalArgumentException("Only POST is served");
			Element call = null;
			for (Element e : children(parse(new InputSource(in)).getDocumentElement()))
				if ("Body".equals(e.getLocalName()) && !children(e).isEmpty())
					call = children(e).get(0);
			if (call == null)
				throw new IllegalArgumentException("No SOAP Body");
			// Arguments by element name; missing and nil ones are empty.
			String[] arg = { "", "", "", "", "", "" };
			for (Element e : children(call))
				if (e.getLocalName().matches("arg[0-5]"))
					arg[e.getLocalName().charAt(3) - '0'] = e.getTextContent().trim();
			String m = call.getLocalName();
			body = "<ns2:" + m + "Response xmlns:ns2=\"http://belvetec.com/\">" + answer(m, arg) + "</ns2:" + m
					+ "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<S:Fault><faultcode>S:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
					+ "</faultstring></S:Fault>";
		}
		byte[] b = ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>" + body
				+ "</S:Body></S:Envelope>").getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		x.sendResponseHeaders(status, b.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(b);
		}
	}

	/**
	 * The rows of method m. An id "0" means all, within the enterprise and region given.
	 */
	private String answer(String m, String[] arg) throws Exception {
		switch (m) {
		case "informabtapp": {
			Element a = all("application").get(0);
			return row("applicationId", a.getAttribute("id"), "applicationName1", a.getAttribute("name"),
					"applicationUrl1", a.getAttribute("url"), "description1", text(a, "description"), "emailId1",
					a.getAttribute("email"), "notes1", text(a, "notes"), "version1", a.getAttribute("version"),
					"year1", a.getAttribute("year"), "applicationIcon1", img(a, "icon"));
		}
		case "listofFunfacts":
			if (arg[0].equals("APPLICATION"))
				return rows(all("application"), a -> row("entLogo", img(a, "logo"), "funfacts", text(a, "fact")));
			return rows(one(arg[0].equals("ENTERPRISES") ? "enterprise" : null, arg[1]), e -> row("entName",
					e.getAttribute("name"), "entLogo", img(e, "logo"), "entheaderlogo", img(e, "headerLogo"),
					"funfacts", text(e, "fact")));
		case "listofEnterprise":
			return rows(all("enterprise"), e -> row("enterpriseId", e.getAttribute("id"), "enterpriseName",
					e.getAttribute("name"), "enterpriseImage", img(e, "image")));
		case "allregpagetitle":
			return "<return>" + esc(all("enterprise").get(0).getAttribute("pageTitle")) + "</return>";
		case "listofRegions":
			return rows(select("region", "ENTERPRISES", num(arg[0]), num(arg[0]), "0"), e -> row("regionId",
					e.getAttribute("id"), "regionName", e.getAttribute("name"), "regionDesc", e.getAttribute("desc")));
		case "specialAttractions":
			return rows(select("attraction", "ENTERPRISES", num(arg[0]), num(arg[0]), "0"), e -> row("attractionId",
					e.getAttribute("id"), "attractionName", e.getAttribute("name"), "attractiontoLevel",
					e.getAttribute("level")));
		case "morelinks":
			return rows(select("link", "ENTERPRISES", num(arg[0]), num(arg[0]), "0"), e -> row("linkId",
					e.getAttribute("id"), "title", e.getAttribute("title"), "link", e.getAttribute("url")));
		case "filterNamesList":
			return rows(select("filter", "ENTERPRISES", num(arg[0]), num(arg[0]), "0"), e -> row("filterImgId",
					e.getAttribute("id"), "filterImageName", e.getAttribute("name"), "filterImg", img(e, "icon")));
		case "listofCalendarView":
			return rows(all("calendarview"), e -> row("viewId", e.getAttribute("id"), "viewName",
					e.getAttribute("name"), "viewDescrpition", e.getAttribute("description")));
		case "hierarchyLatLong":
			return rows(select(TAG.get(arg[0]), SCOPE.get(arg[0]), num(arg[1]), num(arg[2]), num(arg[3])), this::pin);
		case "eventhierarchyLatLong":
			return rows(one(TAG.get(arg[0]), num(arg[1])), this::pin);
		case "filterlistMap":
			return rows(filtered(select(TAG.get(arg[1]), SCOPE.get(arg[1]), num(arg[0]), num(arg[3]), "0"), arg[2]),
					this::pin);
		case "uimagesLatLong":
			return rows(owned("uimage", arg[0], num(arg[1])), e -> row("uid", e.getAttribute("id"), "latitude",
					e.getAttribute("latitude"), "longitude", e.getAttribute("longitude"), "description",
					e.getAttribute("name"), "areaIcon", img(e, "icon")));
		case "areasdata":
			return rows(select("park", "REGIONS", num(arg[0]), num(arg[1]), "0"), this::item);
		case "filterlist":
			return rows(filtered(select(TAG.get(arg[1]), SCOPE.get(arg[1]), num(arg[0]), num(arg[3]), num(arg[4])),
					arg[2]), this::item);
		case "listofSites":
			return rows(select("site", SCOPE.get(arg[0]), num(arg[1]), num(arg[2]), num(arg[3])), this::item);
		case "filterlistatSites":
			return rows(filtered(select("site", SCOPE.get(arg[1]), num(arg[0]), "0", "0"), arg[2]), this::item);
		case "sitesdata": {
			List<Element> l = new ArrayList<Element>();
			for (Element p : one(TAG.get(arg[0]), arg[1]))
				for (Element e : children(p))
					if (LEVEL.containsKey(e.getTagName()))
						l.add(e);
			return rows(l, this::pin);
		}
		case "selectedPark":
		case "selectedRegion":
			return rows(one(m.equals("selectedPark") ? "park" : "region", arg[0]), e -> row("regTitle",
					e.getAttribute("title"), "regNotes", text(e, "notes"), "regImage", img(e, "image")));
		case "selectedSite":
			return rows(one("site", arg[0]), e -> row("ssiteTitle", e.getAttribute("title"), "ssiteNotes",
					text(e, "notes"), "ssiteImage", img(e, "image"), "latitude", e.getAttribute("latitude"),
					"longitude", e.getAttribute("longitude")));
		case "listofSiteImagesandVideos": {
			List<Element> l = owned("media", arg[2], arg[0]);
			l.removeIf(e -> !e.getAttribute("type").equalsIgnoreCase(arg[1]));
			return rows(l, e -> row("entityId", e.getAttribute("id"), "entityurl", e.getAttribute("url"),
					"entityvalue", images.getOrDefault(e.getAttribute("image"), "")));
		}
		case "showEvent":
			return rows(one("event", arg[0]), e -> {
				Element at = (Element) e.getParentNode();
				return row("description", e.getAttribute("name"), "notes", text(e, "notes"), "locationName",
						at.getAttribute("name"), "levelId", at.getAttribute("id"), "levelType",
						LEVEL.get(at.getTagName()), "startdateTime", e.getAttribute("startdateTime"), "enddateTime",
						e.getAttribute("enddateTime"));
			});
		case "selectedDateEvent":
			return events(select("event", arg[1], num(arg[2]), num(arg[3]), num(arg[4])), onDay(arg[0]));
		case "selectedDateEventWithOutLevel":
			return events(select("event", "ENTERPRISES", num(arg[3]), num(arg[3]), "0"), onDay(arg[0]));
		case "eventsAfterFiltering":
			return events(filtered(select("event", arg[1], num(arg[2]), num(arg[4]), num(arg[5])), arg[3]),
					onDay(arg[0]));
		case "eventsAfterFilteringWithOutLevel":
			return events(filtered(select("event", "ENTERPRISES", num(arg[4]), num(arg[4]), "0"), arg[3]),
					onDay(arg[0]));
		case "daystomark":
			return events(select("event", arg[0], num(arg[1]), num(arg[4]), num(arg[5])), inMonth(arg[2], arg[3]));
		case "daystomarkwithoutlevel":
			return events(select("event", "ENTERPRISES", num(arg[4]), num(arg[4]), "0"), inMonth(arg[2], arg[3]));
		case "daystomarkinweekview":
			return events(select("event", arg[0], num(arg[1]), num(arg[4]), num(arg[5])), inWeek(arg[2], arg[3]));
		case "daystomarkinweekviewwithoutlevel":
			return events(select("event", "ENTERPRISES", num(arg[4]), num(arg[4]), "0"), inWeek(arg[2], arg[3]));
		default:
			throw new IllegalArgumentException("Unknown method " + m);
		}
	}

	/** A place's map pin. */
	private String pin(Element e) {
		return row("id", e.getAttribute("id"), "latitude", e.getAttribute("latitude"), "longitude",
				e.getAttribute("longitude"), "description", e.getAttribute("name"));
	}

	/** A park's or a site's list row. */
	private String item(Element e) {
		if (e.getTagName().equals("park"))
			return row("areaId", e.getAttribute("id"), "areaName", e.getAttribute("name"), "areaIcon", img(e, "icon"));
		return row("siteId", e.getAttribute("id"), "siteName", e.getAttribute("name"), "siteImage", img(e, "image"));
	}

	/** Events in start order, of the days that pass. */
	private String events(List<Element> l, Predicate<LocalDate> days) {
		l.removeIf(e -> !days.test(LocalDate.parse(e.getAttribute("startdateTime").substring(0, 10))));
		l.sort(Comparator.comparing(e -> e.getAttribute("startdateTime")));
		return rows(l, e -> row("eventId", e.getAttribute("id"), "eventdate", e.getAttribute("startdateTime"),
				"eventdescription", e.getAttribute("name")));
	}

	/** The app's dates are "yyyy-M-d". */
	private static Predicate<LocalDate> onDay(String date) {
		String[] p = date.split("-");
		LocalDate d = LocalDate.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
				Integer.parseInt(p[2].trim()));
		return d::equals;
	}

	private static Predicate<LocalDate> inMonth(String month, String year) {
		return d -> d.getMonthValue() == Integer.parseInt(month) && d.getYear() == Integer.parseInt(year);
	}

	/**
	 * Weeks run Sunday to Saturday and are numbered as Calendar.WEEK_OF_YEAR does for Locale.US. The
	 * week that spans New Year has number 1 and counts for both years.
	 */
	private static Predicate<LocalDate> inWeek(String week, String year) {
		return d -> {
			Calendar c = new GregorianCalendar(Locale.US);
			c.clear();
			c.set(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
			int w = c.get(Calendar.WEEK_OF_YEAR);
			c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
			int first = c.get(Calendar.YEAR);
			c.add(Calendar.DAY_OF_MONTH, 6);
			int y = Integer.parseInt(year);
			return w == Integer.parseInt(week) && (first == y || c.get(Calendar.YEAR) == y);
		};
	}

	/**
	 * The elements of that tag inside the place (level, id). With id "0", those inside the
	 * enterprise and the region given, where "0" again means any.
	 */
	private List<Element> select(String tag, String level, String id, String ent, String region) {
		List<Element> l = new ArrayList<Element>();
		for (Element e : all(tag))
			if (id.equals("0") ? within(e, "ENTERPRISES", ent) && within(e, "REGIONS", region) : within(e, level, id))
				l.add(e);
		return l;
	}

	private boolean within(Element e, String level, String id) {
		if (id.equals("0"))
			return true;
		if (level == null)
			return false;
		for (Node n = e; n instanceof Element; n = n.getParentNode())
			if (((Element) n).getTagName().equals(TAG.get(level)) && ((Element) n).getAttribute("id").equals(id))
				return true;
		return false;
	}

	/** The element of that tag with that id, if any. */
	private List<Element> one(String tag, String id) {
		List<Element> l = all(tag);
		l.removeIf(e -> !e.getAttribute("id").equals(id));
		return l;
	}

	/** The elements of that tag held directly by the place (level, id). */
	private List<Element> owned(String tag, String level, String id) {
		List<Element> l = new ArrayList<Element>();
		for (Element e : all(tag)) {
			Element p = (Element) e.getParentNode();
			if (p.getTagName().equals(TAG.get(level)) && p.getAttribute("id").equals(id))
				l.add(e);
		}
		return l;
	}

	/**
	 * Keeps the elements having any of the filter ids in the XML; a region has those of its parks.
	 */
	private List<Element> filtered(List<Element> l, String xml) throws Exception {
		Set<String> ids = new HashSet<String>();
		if (!xml.isEmpty()) {
			NodeList n = parse(new InputSource(new StringReader(xml))).getElementsByTagName("filterImageId");
			for (int i = 0; i < n.getLength(); i++)
				ids.add(n.item(i).getTextContent().trim());
		}
		l.removeIf(e -> !matches(e, ids));
		return l;
	}

	private boolean matches(Element e, Set<String> ids) {
		for (String f : e.getAttribute("filters").split(" "))
			if (ids.contains(f))
				return true;
		if (e.getTagName().equals("region"))
			for (Element p : children(e))
				if (p.getTagName().equals("park") && matches(p, ids))
					return true;
		return false;
	}

	private List<Element> all(String tag) {
		List<Element> l = new ArrayList<Element>();
		if (tag != null) {
			NodeList n = data.getElementsByTagName(tag);
			for (int i = 0; i < n.getLength(); i++)
				l.add((Element) n.item(i));
		}
		return l;
	}

	private static List<Element> children(Element e) {
		List<Element> l = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				l.add((Element) n);
		return l;
	}

	/** The texts of e's own child elements of that name, one a line. */
	private static String text(Element e, String name) {
		List<String> l = new ArrayList<String>();
		for (Element c : children(e))
			if (c.getTagName().equals(name))
				l.add(c.getTextContent().trim());
		return String.join("\n", l);
	}

	/** The Base64 image the attribute names, or null (no element) when it names none. */
	private String img(Element e, String attribute) {
		return images.get(e.getAttribute(attribute));
	}

	private static String num(String s) {
		return s.isEmpty() ? "0" : s;
	}

	private static String rows(List<Element> l, Function<Element, String> row) {
		return l.stream().map(row).collect(Collectors.joining());
	}

	/** A row of leaf elements from name, value pairs; a null value is left out. */
	private static String row(String... nameValue) {
		StringBuilder s = new StringBuilder("<return>");
		for (int i = 0; i < nameValue.length; i += 2)
			if (nameValue[i + 1] != null)
				s.append('<').append(nameValue[i]).append('>').append(esc(nameValue[i + 1])).append("</")
						.append(nameValue[i]).append('>');
		return s.append("</return>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Document parse(InputSource in) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			return f.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException("Unreadable XML: " + e.getMessage(), e);
		}
	}

}
