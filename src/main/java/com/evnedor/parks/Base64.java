/*
 * Wraps the basic decoder of java.util.Base64, which rejects characters outside the standard
 * alphabet. Null input and decoding failures both surface as one checked IOException.
 */
package com.evnedor.parks;

import java.io.IOException;

/**
 * Decodes the standard Base64 text of the images the service sends into the bytes that
 * BitmapFactory reads. Line breaks in the text are skipped.
 */
public class Base64 {

	/**
	 * Null or malformed text throws IOException; null is never returned.
	 */
	public static byte[] decode(String s) throws IOException {
		if (s == null)
			throw new IOException("No Base64 text to decode");
		try {
			// Every whitespace character is stripped, not just line breaks, because the basic
			// decoder throws on any of them.
			return java.util.Base64.getDecoder().decode(s.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

}
