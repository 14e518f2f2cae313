// Stand-in for the file base web service, which cannot be had here: files are kept by GUID and version in a local folder.
package com.ixtedor.filebase.ws.controller;

import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.db.ProvisoryDataSource;
import com.ixtedor.filebase.ws.config.EndpointHelper;
import com.ixtedor.filebase.ws.model.IFileGUIDVersion;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.login.LoginException;
import javax.xml.bind.JAXBException;

/**
 * The file base of one session. Layout of the folder EndpointHelper.getBaseAddress():
 * &lt;GUID&gt;/&lt;version&gt;.bin holds the bytes of a version.
 */
public class FileServiceController {

	private static final Map<UUID, FileServiceController> instances = new ConcurrentHashMap<UUID, FileServiceController>();

	private final File baseFolder;

	private FileServiceController(File baseFolder) {
		this.baseFolder = baseFolder;
	}

	/**
	 * The file base of the session.
	 *
	 * @throws JAXBException when the file base folder cannot be made (the service cannot be set up)
	 */
	public static FileServiceController getInstance(UUID sessionUID) throws JAXBException {
		FileServiceController instance = (sessionUID == null) ? null : instances.get(sessionUID);
		if (instance == null) {
			File folder = new File(EndpointHelper.getBaseAddress());
			if (!folder.isDirectory() && !folder.mkdirs()) {
				throw new JAXBException("Cannot reach the file base " + folder.getAbsolutePath());
			}
			instance = new FileServiceController(folder);
			if (sessionUID != null) {
				instances.put(sessionUID, instance);
			}
		}
		return instance;
	}

	/**
	 * Forgets the file base of the session.
	 */
	public static void destroyInstance(UUID sessionUID) {
		if (sessionUID != null) {
			instances.remove(sessionUID);
		}
	}

	/**
	 * Checks that the file base user (EndpointHelper.getUsername()) is a known user.
	 *
	 * @throws LoginException for an unknown user
	 */
	public void canLoginGarveVanEditor() throws LoginException {
		String user = EndpointHelper.getUsername();
		if (user == null || user.trim().length() == 0) {
			throw new LoginException("No user for the file base.");
		}
		boolean known = false;
		try {
			ProvisoryDataSource ds = DataSourceManager.getPetroDataDS();
			Connection conn = (ds == null) ? null : ds.getConnection();
			if (conn == null) {
				throw new LoginException("The file base cannot check the user " + user + ".");
			}
			try (PreparedStatement ps = conn.prepareStatement("SELECT LOGIN FROM USERS WHERE UPPER(LOGIN) = UPPER(?)")) {
				ps.setString(1, user.trim());
				try (ResultSet rs = ps.executeQuery()) {
					known = rs.next();
				}
			}
		} catch (LoginException e) {
			throw e;
		} catch (Exception e) {
			throw new LoginException("The file base cannot check the user " + user + ": " + e.getMessage());
		}
		if (!known) {
			throw new LoginException("Unknown file base user: " + user);
		}
	}

	/**
	 * Stores a new file (version 1) under a new GUID.
	 */
	public IFileGUIDVersion insertFile(byte[] content) throws IOException {
		String guid = UUID.randomUUID().toString();
		File folder = new File(baseFolder, guid);
		if (!folder.mkdirs()) {
			throw new IOException("Cannot make " + folder);
		}
		Files.write(new File(folder, "1.bin").toPath(), content);
		return new FileVersion(guid, Integer.valueOf(1));
	}

	/**
	 * The bytes of the version (the last version for null); null when there is no such version.
	 */
	public byte[] getFile(String guid, Integer version) throws IOException {
		if (version == null) {
			version = getLastFileVersion(guid);
		}
		if (version == null) {
			return null;
		}
		File file = new File(folder(guid), version + ".bin");
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	/**
	 * Deletes the version (all versions for null); the entry goes when no version is left.
	 *
	 * @return true when something was deleted
	 */
	public boolean deleteFile(String guid, Integer version) {
		if (guid == null) {
			return false;
		}
		File folder = folder(guid);
		if (!folder.isDirectory()) {
			return false;
		}
		boolean deleted;
		if (version == null) {
			deleted = deleteAll(folder);
		} else {
			deleted = new File(folder, version + ".bin").delete();
			if (getLastFileVersion(guid) == null) {
				deleteAll(folder);
			}
		}
		return deleted;
	}

	private static boolean deleteAll(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		return folder.delete();
	}

	/**
	 * The highest stored version of the file; null for an unknown file.
	 */
	public Integer getLastFileVersion(String guid) {
		if (guid == null) {
			return null;
		}
		File[] files = folder(guid).listFiles();
		Integer last = null;
		if (files != null) {
			for (File f : files) {
				String name = f.getName();
				if (name.endsWith(".bin")) {
					try {
						int v = Integer.parseInt(name.substring(0, name.length() - 4));
						if (last == null || v > last.intValue()) {
							last = Integer.valueOf(v);
						}
					} catch (NumberFormatException e) {
						// not a version file
					}
				}
			}
		}
		return last;
	}

	private File folder(String guid) {
		// a GUID never holds a path separator
		return new File(baseFolder, guid.replace('/', '_').replace('\\', '_').replace("..", "_"));
	}

	/**
	 * A GUID with a version number.
	 */
	public static class FileVersion implements IFileGUIDVersion {

		private final String guid;
		private final Integer version;

		public FileVersion(String guid, Integer version) {
			this.guid = guid;
			this.version = version;
		}

		public String getGUID() {
			return guid;
		}

		public Integer getVersion() {
			return version;
		}

		@Override
		public String toString() {
			return guid + "#" + version;
		}
	}
}
