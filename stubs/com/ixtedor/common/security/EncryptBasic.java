// Replaces part of the maker's framework (com.ixtedor.common.security): the encoding of the database settings file.
package com.ixtedor.common.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a text to bytes and back with AES/CBC and a key fixed in this class. It is a file
 * format encoding for the database settings file (tempdb.dat), not a secret store.
 */
public class EncryptBasic {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static final String KEY_TEXT = "ixtedor.common.security.EncryptBasic/tempdb";

	private static final int IV_LENGTH = 16;

	private final SecretKeySpec key;

	public EncryptBasic() {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_TEXT.getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The UTF-8 text encrypted; the first 16 bytes are the random IV.
	 */
	public byte[] encryptString(String text) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			new java.security.SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] result = new byte[IV_LENGTH + body.length];
			System.arraycopy(iv, 0, result, 0, IV_LENGTH);
			System.arraycopy(body, 0, result, IV_LENGTH, body.length);
			return result;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Cannot encrypt: " + e.getMessage(), e);
		}
	}

	/**
	 * The text of bytes made by encryptString.
	 *
	 * @throws IllegalArgumentException when the bytes are not such an encoding
	 */
	public String decryptString(byte[] data) {
		if (data == null || data.length <= IV_LENGTH) {
			throw new IllegalArgumentException("Not an encrypted text.");
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
			byte[] body = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			return new String(body, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Cannot decrypt: " + e.getMessage(), e);
		}
	}
}
