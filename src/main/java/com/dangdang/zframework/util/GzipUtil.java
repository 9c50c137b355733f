/*
 * Inflates a gzip byte array fully into memory, returning null for null or empty input and also
 * when inflation fails, since the exception is caught and printed rather than rethrown.
 */
package com.dangdang.zframework.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class GzipUtil {

	public static byte[] decompress(byte[] data) throws IOException {
		byte[] output = null;
		if (data != null && data.length > 0) {
			ByteArrayOutputStream out = null;
			ByteArrayInputStream in = null;
			GZIPInputStream gunzip = null;

			try {
				out = new ByteArrayOutputStream();
				in = new ByteArrayInputStream(data);
				gunzip = new GZIPInputStream(in);

				byte[] buffer = new byte[2048];
				int n;
				// Copies in 2048-byte chunks until read returns -1 at the end of the gzip stream.
				while ((n = gunzip.read(buffer)) >= 0) {
					out.write(buffer, 0, n);
				}

				// Reached only when the whole stream inflated, so a corrupt or truncated input
				// leaves output null.
				output = out.toByteArray();

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (out != null) {

					out.close();
				}
				if (gunzip != null) {
					gunzip.close();
				}
				if (in != null) {
					in.close();
				}
			}
		}
		return output;
	}

}
