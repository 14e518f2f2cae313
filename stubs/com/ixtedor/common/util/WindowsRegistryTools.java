// Replaces part of the maker's framework (com.ixtedor.common.util): reads values of the Windows registry.
package com.ixtedor.common.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads a value of HKEY_LOCAL_MACHINE with the "reg query" command of Windows.
 */
public class WindowsRegistryTools {

	/**
	 * The value named key under HKEY_LOCAL_MACHINE\path; null when it cannot be read (or not on
	 * Windows).
	 */
	public static String getKey(String path, String key) {
		try {
			Process process = new ProcessBuilder("reg", "query", "HKLM\\" + path, "/v", key)
					.redirectErrorStream(true).start();
			String value = null;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					String trimmed = line.trim();
					int typeStart = trimmed.indexOf("REG_");
					if (trimmed.startsWith(key) && typeStart > 0) {
						int start = trimmed.indexOf(' ', typeStart);
						if (start > 0) {
							value = trimmed.substring(start).trim();
						}
					}
				}
			}
			process.waitFor();
			return value;
		} catch (Exception e) {
			return null;
		}
	}
}
