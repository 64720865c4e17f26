/*
 * Reads a classpath resource into a string, or copies it byte for byte to a file path, using a
 * 2048-byte buffer. Both methods print the stack trace of any error instead of throwing it, and
 * close whichever streams were opened.
 */
package com.c3733.sdk.core.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ResourceUtils {

	public static String readResourceText(String filename) {
		// Stays null if the resource is missing or reading fails, so callers get null rather than
		// an exception.
		String text = null;
		InputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			inputStream = ResourceUtils.class.getResourceAsStream(filename);
			outputStream = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int len = -1;
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			// Decodes the bytes with the platform default charset.
			text = outputStream.toString();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}

			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
				}
			}
		}

		return text;
	}
	
	public static void copyResource(String resourcePath, String filename) {

		InputStream input = null;
		FileOutputStream output = null;
		try {
			input = ResourceUtils.class.getResourceAsStream(resourcePath);
			// Opening the output creates or truncates the target file, so a missing resource
			// leaves an empty file behind.
			output = new FileOutputStream(filename);
			byte[] buf = new byte[2048];
			int len = -1;
			while ((len = input.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
			output.flush();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
