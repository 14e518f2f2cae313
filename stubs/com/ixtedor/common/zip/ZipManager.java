// Replaces part of the maker's framework (com.ixtedor.common.zip): zips and unzips folders.
package com.ixtedor.common.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Writes a folder to a zip archive, tells whether an archive holds a file and extracts an archive
 * into a folder.
 */
public class ZipManager {

	/**
	 * Zips the folder into the archive. Entry names are relative to the folder, prefixed with the
	 * folder's own name when includeFolderName is true.
	 *
	 * @return true when the archive was written
	 * @throws ZipCustomException when the folder is missing or writing fails
	 */
	public boolean zipFolder(String folderName, File zipFile, boolean includeFolderName) throws ZipCustomException {
		File folder = new File(folderName);
		if (!folder.isDirectory()) {
			throw new ZipCustomException("Not a folder: " + folderName);
		}
		String base = includeFolderName ? folder.getName() + "/" : "";
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			addFolder(out, folder, base);
			return true;
		} catch (IOException e) {
			throw new ZipCustomException("Cannot write " + zipFile + ": " + e.getMessage(), e);
		}
	}

	private void addFolder(ZipOutputStream out, File folder, String path) throws IOException {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		if (children.length == 0 && path.length() > 0) {
			out.putNextEntry(new ZipEntry(path));
			out.closeEntry();
		}
		for (File child : children) {
			if (child.isDirectory()) {
				addFolder(out, child, path + child.getName() + "/");
			} else {
				out.putNextEntry(new ZipEntry(path + child.getName()));
				try (InputStream in = new FileInputStream(child)) {
					copy(in, out);
				}
				out.closeEntry();
			}
		}
	}

	/**
	 * True when the archive holds an entry with this name (or ending in "/" + this name).
	 */
	public boolean contains(File zipFile, String fileName) {
		try (ZipFile zip = new ZipFile(zipFile)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.equals(fileName) || name.endsWith("/" + fileName)) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Extracts the archive into the folder (made when missing).
	 *
	 * @return true when every entry was extracted
	 */
	public boolean unzip(File zipFile, String folderName) {
		File folder = new File(folderName);
		try (ZipFile zip = new ZipFile(zipFile)) {
			String root = folder.getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folder, entry.getName());
				if (!target.getCanonicalPath().startsWith(root)) {
					throw new IOException("Entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					target.getParentFile().mkdirs();
					try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
						copy(in, out);
					}
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
