/*
 * Turns text into gzip-compressed UTF-8 bytes written as single-line Base64, and back again, so
 * decompress(compress(s)) gives s.
 */
package com.bradaria.sdkplay.d.a;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip for cloud saves, as Base64 text so that it travels inside JSON.
 */
public class GzipUtil {

	public static String compress(String text) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bytes);
			gzip.write(text.getBytes("UTF-8"));
			gzip.close();
			// NO_WRAP keeps the Base64 free of line breaks, so it sits as one JSON string value.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			// Rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	/** Empty or unreadable text gives "". */
	public static String decompress(String text) {
		// Empty input returns at once instead of reaching the gzip header read. A null argument
		// throws here.
		if (text.length() == 0) {
			return "";
		}
		try {
			GZIPInputStream gzip = new GZIPInputStream(
					new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// Copies 4096 bytes at a time until the stream ends.
			while ((read = gzip.read(buffer)) > 0) {
				bytes.write(buffer, 0, read);
			}
			gzip.close();
			return bytes.toString("UTF-8");
		} catch (IOException | IllegalArgumentException e) {
			return "";
		}
	}
}
