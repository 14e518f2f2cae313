// Replaces part of the maker's framework (com.ixtedor.common.image): reading and decoding image data.
package com.ixtedor.common.image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import com.ixtedor.common.exception.GenericException;

/**
 * Static helpers for image data.
 */
public class ImageHelper {

	private ImageHelper() {
	}

	/**
	 * Reads the whole stream (an image file) into an icon; closes the stream.
	 */
	public static ImageIconIxtedor getImageIcon(InputStream in) throws IOException {
		try {
			return new ImageIconIxtedor(in.readAllBytes());
		}
		finally {
			in.close();
		}
	}

	/**
	 * Decodes base64 text (line breaks and spaces allowed); null or blank gives no bytes. Text that
	 * is not base64 gives a GenericException.
	 */
	public static byte[] getBytesFromBase64(String data) {
		if ((data == null) || data.trim().isEmpty()) {
			return new byte[0];
		}
		try {
			return Base64.getMimeDecoder().decode(data.trim());
		}
		catch (IllegalArgumentException e) {
			throw new GenericException("The image data is not base64: " + e.getMessage(), e);
		}
	}
}
