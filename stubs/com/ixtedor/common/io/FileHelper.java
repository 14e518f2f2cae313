// Replaces part of the maker's framework (com.ixtedor.common.io): small file helpers.
package com.ixtedor.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads files, splits file names and deletes folders.
 */
public class FileHelper {

	/**
	 * All bytes of the file.
	 */
	public static byte[] getByteArrayFromFile(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * The file name without its extension ("a.b.jpg" gives "a.b"; "readme" gives "readme").
	 */
	public static String getPrefix(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return (dot <= 0) ? name : name.substring(0, dot);
	}

	/**
	 * The extension without the dot ("a.b.jpg" gives "jpg"); "" when there is none.
	 */
	public static String getSuffix(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return (dot <= 0 || dot == name.length() - 1) ? "" : name.substring(dot + 1);
	}

	/**
	 * Deletes the folder with all it holds (or the file). True when nothing is left.
	 */
	public static boolean deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return true;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		return dir.delete();
	}
}
