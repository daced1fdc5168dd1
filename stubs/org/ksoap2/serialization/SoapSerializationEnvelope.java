// A stand-in for the kSOAP2 library's SoapSerializationEnvelope: writes the request object as a
// SOAP 1.1 envelope and reads the reply's body into SoapObjects, with the JDK's DOM parser.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;

	public Object bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The request as envelope text: each property an element holding its text, null as xsi:nil.
	 */
	public String write() {
		SoapObject o = (SoapObject) bodyOut;
		// The version is ignored, and no i:type attributes are written, which the real envelope
		// writes by default.
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:v=\"" + ENV + "\">"
				+ "<v:Header/><v:Body>");
		s.append("<n0:").append(o.name).append(" xmlns:n0=\"").append(escape(o.namespace)).append("\">");
		for (int i = 0; i < o.names.size(); i++) {
			String n = o.names.get(i);
			Object v = o.values.get(i);
			if (v == null)
				s.append('<').append(n).append(" i:nil=\"true\"/>");
			else
				s.append('<').append(n).append('>').append(escape(v.toString())).append("</").append(n).append('>');
		}
		s.append("</n0:").append(o.name).append("></v:Body></v:Envelope>");
		return s.toString();
	}

	/**
	 * Sets bodyIn to the first element of the reply's Body. A SOAP Fault throws IOException.
	 */
	public void parse(InputStream in) throws IOException {
		Element body = null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element root = f.newDocumentBuilder().parse(in).getDocumentElement();
			for (Element e = first(root); e != null; e = next(e))
				if ("Body".equals(e.getLocalName()))
					body = first(e);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
		}
		if (body == null)
			throw new IOException("SOAP reply has no Body element");
		// A Fault throws here; the real envelope stores a SoapFault in bodyIn instead.
		if ("Fault".equals(body.getLocalName())) {
			Element fs = null;
			for (Element e = first(body); e != null; e = next(e))
				if ("faultstring".equals(e.getLocalName()))
					fs = e;
			throw new IOException("SOAP Fault: " + (fs == null ? "" : fs.getTextContent()));
		}
		bodyIn = read(body);
	}

	// Elements with child elements become SoapObjects, the others their text.
	private static SoapObject read(Element e) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Element c = first(e); c != null; c = next(c))
			o.addProperty(c.getLocalName(), first(c) != null ? read(c) : c.getTextContent());
		return o;
	}

	private static Element first(Node n) {
		Node c = n.getFirstChild();
		return c == null || c instanceof Element ? (Element) c : next(c);
	}

	private static Element next(Node n) {
		Node c = n.getNextSibling();
		while (c != null && !(c instanceof Element))
			c = c.getNextSibling();
		return (Element) c;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

}
