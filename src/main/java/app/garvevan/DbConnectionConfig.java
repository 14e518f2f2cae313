/*
 * Holds two sets of database connection parameters, the 'datab' set and the 'knowb' set, and fills
 * them in one of two ways: from built-in defaults chosen by a DBMS type code, or from an XML
 * configuration. loadFromFile calls openConfigStream, which picks a classpath resource from the
 * client code and execution environment. If no resource is found, it falls back to a tempdb.dat in
 * the data folder and then to one in the version directory, and it records that fallback in
 * savedFileStream so loadFromFile knows whether to decrypt. saveToFile writes XML with the same
 * element names that loadFromFile reads, encrypts it and stores it as tempdb.dat. The session UUID
 * passed to the constructor selects the locale bundle and the SystemConfig used everywhere else.
 */
package app.garvevan;

import com.ixtedor.common.db.DBConnectionParams;
import com.ixtedor.common.db.DBParametersStruct;
import com.ixtedor.common.security.EncryptBasic;
import com.ixtedor.common.util.WindowsRegistryTools;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.UUID;

import lombok.SneakyThrows;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 *  DbConnectionConfig : Bean com métodos get e set que carrega do arquivo de configuração
 *	(tempdb.dat) um objeto com os parâmetros da base de dados.
 */

public class DbConnectionConfig implements DBConnectionParams {
	/**
	 * Supplies the IXTEDOR folder name for the Windows data path and the localized message for a
	 * failed save.
	 */
	private final ResourceBundle bundle;

	/**
	 * Holds the parameters of the 'datab' block. setToDefaultData and setDataParam replace the
	 * whole object, while loadFromFile changes its fields in place.
	 */
	public DBParametersStruct dataParam = null;

	/**
	 * Holds the parameters of the 'knowb' block and follows the same replace-or-mutate rules as
	 * dataParam.
	 */
	public DBParametersStruct knowParam = null;

	/**
	 * Set back to false by each setToDefaultData and setToDefaultKnow call; elsewhere in this
	 * class it is only reached through the getter and setter.
	 */
	public boolean sameUser = false;

	private UUID sessionUUID;

	private final SystemConfig systemConfig;

	/**
	 * True when openConfigStream fell back to a tempdb.dat, which saveToFile always writes
	 * encrypted.
	 */
	private boolean savedFileStream = false;

	/**
	 * Construtor
	 *
	 */
	public DbConnectionConfig(UUID sessionUUID) {
		// Both structs start out non-null, so loadFromFile can call setters on them even when no
		// defaults were applied first.
		dataParam = new DBParametersStruct();
		knowParam = new DBParametersStruct();

		this.sessionUUID = sessionUUID;

		// Both lookups are keyed by the session UUID, so instances created for different sessions
		// can see different bundles and configurations.
		bundle = LocaleBundleProvider.getInstance(this.sessionUUID).getBundle();
		systemConfig = SystemConfig.getInstance(this.sessionUUID);
	}

	public void setSameUser(boolean equal) {
		sameUser = equal;
	}

	public boolean getSameUser() {
		return sameUser;
	}

	/**
	 * Gives both parameter sets the defaults for the same type code, and sameUser ends up false.
	 */
	public void setToDefault(int dbTipo) {
		setToDefaultData(dbTipo);
		setToDefaultKnow(dbTipo);
	}

	public void setToDefaultData(int dbTipo) {
		// Each matched code replaces dataParam with a fresh struct. Codes 0 and 3 carry empty host
		// and port strings plus a resolved local directory path, and the other codes carry a host
		// and port; for example, code 5 yields localhost and 3306. A code outside 0 to 5 matches
		// no case and leaves dataParam untouched.
		switch (dbTipo) {
			// filetype
			case 0:
				// Off Windows this can be an empty string when the directory lookup fails.
				String dataPath = resolveDataPath("data/petrodata");
				dataParam = new DBParametersStruct(0, "", "", dataPath,
						"root", "CHANGE_ME", "garvevan");
				break;
			case 1:
				dataParam = new DBParametersStruct(1, "db-server.example", "1521",
						"xe", "atlaseditor", "CHANGE_ME", "garvevan");
				break;
			case 2:
				dataParam = new DBParametersStruct(2, "db-server.example", "1527",
						"atlaseditor", "root", "CHANGE_ME", "garvevan");
				break;
			// filetype
			case 3:
				String globalDataPath = resolveDataPath("data/petroglobal");
				dataParam = new DBParametersStruct(3, "", "", globalDataPath,
						"root", "CHANGE_ME", "garvevan");
				break;
			case 4:
				dataParam = new DBParametersStruct(4, "db-server.example", "9092",
						"atlaseditor", "root", "CHANGE_ME", "garvevan");
				break;
			case 5:
				dataParam = new DBParametersStruct(5, "localhost", "3306",
						"atlaseditor", "root", "CHANGE_ME", "garvevan");
				break;
		}
		// Runs even when the type code matched no case.
		sameUser = false;
	}

	public void setToDefaultKnow(int dbTipo) {
		// Mirrors setToDefaultData for knowParam. Case 5 has no break, but it is the last case, so
		// nothing falls through.
		switch (dbTipo) {
			// filetype
			case 0:
				String dataPath = resolveDataPath("data/petrodata");
				knowParam = new DBParametersStruct(0, "", "", dataPath,
						"root", "CHANGE_ME", "garvevan");
				break;
			case 1:
				knowParam = new DBParametersStruct(1, "db-server.example", "1521",
						"xe", "atlaseditor", "CHANGE_ME", "garvevan");
				break;
			case 2:
				knowParam = new DBParametersStruct(2, "db-server.example", "1527",
						"atlaseditor", "root", "CHANGE_ME", "garvevan");
				break;
			// filetype
			case 3:
				String globalDataPath = resolveDataPath("data/petroglobal");
				knowParam = new DBParametersStruct(3, "", "", globalDataPath,
						"root", "CHANGE_ME", "garvevan");
				break;
			case 4:
				knowParam = new DBParametersStruct(4, "db-server.example", "9092",
						"atlaseditor", "root", "CHANGE_ME", "garvevan");
				break;
			case 5:
				knowParam = new DBParametersStruct(5, "localhost", "3306",
						"atlaseditor", "root", "CHANGE_ME", "garvevan");
		}
		sameUser = false;
	}

	/**
	 * Resolve o caminho absoluto do diretório de dados a partir de um caminho
	 * relativo ao classpath. No Windows, usa a pasta Common AppData.
	 *
	 * Compatível com execução a partir de diretório (path de arquivo) e via JAR.
	 *
	 * @param relativePath Caminho relativo ao classpath, ex: "data/petrodata"
	 * @return Caminho absoluto do diretório de dados
	 */
	private String resolveDataPath(String relativePath) {
		// On Windows the path is built under the Common AppData folder read from the registry.
		// Elsewhere it is resolved from the classpath: either directly, or from the folder that
		// holds the application JAR.
		String dataPath;

		// Matches any os.name that begins with "windows", ignoring case.
		if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			dataPath = WindowsRegistryTools.getKey(
				"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
				"Common AppData");

			// Builds, for example, CommonAppData\<IXTEDOR
			// text>\<name><versionName><versionCode><locale>\ with no separators between the four
			// version parts. relativePath keeps its "/" separator. This branch has no catch, so a
			// failure here propagates.
			dataPath += File.separator + bundle.getString("IXTEDOR")
				+ File.separator + systemConfig.getSystemVersion().getSystemName()
				+ systemConfig.getSystemVersion().getVersionName()
				+ systemConfig.getSystemVersion().getVersionCode()
				+ systemConfig.getSystemVersion().getLocaleName()
				+ File.separator;

			dataPath = dataPath + relativePath;
		} else {
			try {
				// A resource URL that contains "!" points inside a JAR, so it cannot be turned
				// into a plain File.
				URL dataUrl = ClassLoader.getSystemClassLoader().getResource(relativePath);

				if (dataUrl != null && !dataUrl.toString().contains("!")) {
					// Recurso fora de um JAR — usa o caminho direto do classpath
					dataPath = new File(dataUrl.toURI()).getAbsolutePath();
				} else {
					// Finds the folder holding the JAR from a known image's URL by stripping
					// "jar:", cutting at "!", dropping the last path segment and appending
					// relativePath. For example,
					// jar:file:/opt/app/lib/app.jar!/media/imgs/mandatory.gif becomes
					// file:/opt/app/lib/data/petrodata.
					String jnlpPictureResources = ClassLoader.getSystemClassLoader()
						.getResource("media/imgs/mandatory.gif").toURI().toString()
						.replace("jar:", "");
					int indexRoot = jnlpPictureResources.indexOf("!");
					jnlpPictureResources = jnlpPictureResources.substring(0, indexRoot);
					int indexFolder = jnlpPictureResources.lastIndexOf("/");
					jnlpPictureResources = jnlpPictureResources.substring(0, indexFolder);
					jnlpPictureResources = jnlpPictureResources + "/" + relativePath;
					dataPath = new File(new URL(jnlpPictureResources).toURI())
						.getAbsolutePath();
				}
			} catch (Exception e) {
				// Any failure, such as a missing anchor image or a malformed URI, yields an empty
				// path instead of an exception.
				dataPath = "";
			}
		}

		return dataPath;
	}

	/**
	 * Stores the given reference as is, so later changes by loadFromFile act on the caller's
	 * object.
	 */
	public void setDataParam(DBParametersStruct dataParam) {
		this.dataParam = dataParam;
	}

	public void setKnowParam(DBParametersStruct knowParam) {
		this.knowParam = knowParam;
	}

	public DBParametersStruct getDataParam() {
		return this.dataParam;
	}

	public DBParametersStruct getKnowParam() {
		return this.knowParam;
	}

	// Lê os parâmetros de conexão do arquivo de configuração;
	// erros de leitura são propagados ao chamador
	@SneakyThrows
	public void loadFromFile() {
		// Builds a JDOM document from the chosen stream, then copies the children of each param
		// block into the matching struct by element name.
		SAXBuilder builder = new SAXBuilder();
		// With external entities switched off, the parser does not resolve external entity
		// declarations found in the file.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Must run before the decryption choice below, because it is what sets savedFileStream.
		InputStream configInputStream = openConfigStream();

		if (configInputStream == null) {
			// @SneakyThrows lets this checked exception escape without a throws clause.
			throw new FileNotFoundException();
		} else {
			InputStream dbConfigInputStream = null;
			// A tempdb.dat that saveToFile wrote is always decrypted. For a classpath resource,
			// client 0 never decrypts and every other client decrypts only when
			// hasEncryptedDBConfigFile is set.
			if (savedFileStream) {
				dbConfigInputStream = decryptStream(configInputStream);
			}
			else if (systemConfig.getClient() == 0) {
				dbConfigInputStream = configInputStream;
			}
			else if (systemConfig.getClient() == 2) {
				if (systemConfig.hasEncryptedDBConfigFile()) {
					dbConfigInputStream = decryptStream(configInputStream);
				} else {
					dbConfigInputStream = configInputStream;
				}
			} else {
				if (systemConfig.hasEncryptedDBConfigFile()) {
					dbConfigInputStream = decryptStream(configInputStream);
				} else {
					dbConfigInputStream = configInputStream;
				}
			}
			Document doc;
			// The finally block closes the raw stream even when parsing fails. When decryption
			// ran, its bytes were already copied into memory.
			try {
				doc = builder.build(dbConfigInputStream);
			} finally {
				configInputStream.close();
			}
			// Selects the first param element whose db attribute is 'datab'. A child
			// <port>3306</port> becomes setPort("3306"), and dbtype goes through Integer.parseInt,
			// so non-numeric text throws NumberFormatException. An unrecognized child name throws
			// and leaves the fields already set changed.
			XPath xp = XPath.newInstance("//petro-options/database/param[@db='datab']");
			Element dbParams = (Element)xp.selectSingleNode(doc);
			Iterator<?> params = dbParams.getChildren().iterator();
			while(params.hasNext())
			{
				Element param = (Element)params.next();
				if (param.getName().equals("dbtype"))
					dataParam.setDBMS(Integer.parseInt(param.getValue()));
				else if (param.getName().equals("host"))
					dataParam.setHost(param.getValue());
				else if (param.getName().equals("port"))
					dataParam.setPort(param.getValue());
				else if (param.getName().equals("dbname"))
					dataParam.setDBName(param.getValue());
				else if (param.getName().equals("user"))
					dataParam.setUser(param.getValue());
				else if (param.getName().equals("pass"))
					dataParam.setPassword(param.getValue());
				else
					throw new Exception("Error reading configuration file. Default configuration will be used.");
			}
			// Same mapping for 'knowb'. An exception in the 'datab' loop ends the method before
			// this block is read.
			xp = XPath.newInstance("//petro-options/database/param[@db='knowb']");
			Element knowParams = (Element)xp.selectSingleNode(doc);
			params = knowParams.getChildren().iterator();
			while(params.hasNext())
			{
				Element param = (Element)params.next();
				if (param.getName().equals("dbtype"))
					knowParam.setDBMS(Integer.parseInt(param.getValue()));
				else if (param.getName().equals("host"))
					knowParam.setHost(param.getValue());
				else if (param.getName().equals("port"))
					knowParam.setPort(param.getValue());
				else if (param.getName().equals("dbname"))
					knowParam.setDBName(param.getValue());
				else if (param.getName().equals("user"))
					knowParam.setUser(param.getValue());
				else if (param.getName().equals("pass"))
					knowParam.setPassword(param.getValue());
				else
					throw new Exception("Error reading configuration file. Default configuration will be used.");
			}
		}
	}

	/**
	 * Gets the configuration file InputStream based on client type and
	 * environment.
	 *
	 * @return The configuration file InputStream, or null if not found.
	 */
	private InputStream openConfigStream() {
		// Tries one classpath resource chosen by client and environment, then the data-folder
		// tempdb.dat, then the version-directory tempdb.dat, and returns the first stream that
		// opens or null.
		InputStream is = null;
		// For client 0, an environment value not listed below matches no case and leaves the
		// stream null, which leads to the file fallbacks.
		if (systemConfig.getClient() == 0) {

			switch (systemConfig.getExecutionEnvironment()) {
				case IXTEDOR_DEVELOPMENT:
					is = openResourceStream("/com/ixtedor/rockatlas/db/dev/tempdb_petrobr_desenvolvimento.xml");
					break;
				case CUSTOMER_DEVELOPMENT:
					is = openResourceStream("/com/ixtedor/rockatlas/db/petrobr/tempdb_desenvolvimento.xml");
					break;
				case CUSTOMER_ACCEPTANCE:
					is = openResourceStream("/com/ixtedor/rockatlas/db/petrobr/tempdb_homologacao.xml");
					break;
				case CUSTOMER_PRODUCTION:
					is = openResourceStream("/com/ixtedor/rockatlas/db/petrobr/tempdb_producao.xml");
					break;
			}
		} else if (systemConfig.getClient() == 2) {
			// For client 2, the encrypted .dat wins when the flag is set; otherwise the _hl
			// variant is used when the GarveVan classes contain 1 or 2.
			if (systemConfig.hasEncryptedDBConfigFile()) {
				is = openResourceStream("/com/ixtedor/rockatlas/db/data/tempdb.dat");
			} else if (systemConfig.getGarveVanClasses().contains(1)
					|| systemConfig.getGarveVanClasses().contains(2)) {
				is = openResourceStream("/com/ixtedor/rockatlas/db/geoufrgs/tempdb_hl.xml");
			} else {
				is = openResourceStream("/com/ixtedor/rockatlas/db/geoufrgs/tempdb.xml");
			}
		} else if (systemConfig.getClient() == 1
				&& systemConfig.getGeneralClientName().toLowerCase().equals("ypf")) {
			// Reached only for client 1 with the general client name "ypf" in any case.
			// CUSTOMER_PRODUCTION gets the production file, and every other environment gets the
			// development file.
			switch (systemConfig.getExecutionEnvironment()) {
				case CUSTOMER_PRODUCTION:
					is = openResourceStream("/com/ixtedor/rockatlas/db/ypf/tempdb_producao.xml");
					break;
				default:
					is = openResourceStream("/com/ixtedor/rockatlas/db/dev/tempdb_ypf_desenvolvimento.xml");
					break;
			}
		} else {
			// Every remaining client: the encrypted .dat when the flag is set, otherwise the plain
			// production XML.
			if (systemConfig.hasEncryptedDBConfigFile()) {
				is = openResourceStream("/com/ixtedor/rockatlas/db/data/tempdb.dat");
			} else {
				is = openResourceStream("/com/ixtedor/rockatlas/db/conf/tempdb_producao.xml");
			}
		}
		// Set before the fallbacks run, so true means the bytes, if any, come from a saved
		// tempdb.dat. If both fallbacks also fail, the stream stays null and loadFromFile throws.
		savedFileStream = (is == null);
		if (is == null)
			is = openDataFileStream();
		if (is == null)
			is = openHomeConfigStream();

		return is;
	}

	/**
	 * A leading "/" makes the path absolute on the classpath. A missing resource makes getResource
	 * return null, and the resulting exception is caught, so the method returns null.
	 */
	private InputStream openResourceStream(String resource) {
		InputStream is = null;
		try {
			is = this.getClass().getResource(resource).openStream();
		} catch (Exception e) {
			is = null;
		}

		return is;
	}

	/**
	 * Uses the same JAR-folder derivation as resolveDataPath, aimed at data/tempdb.dat, and
	 * returns null on any failure.
	 */
	private InputStream openDataFileStream() {
		InputStream is = null;
		try {
			File f;
			URL fURL = ClassLoader.getSystemClassLoader().getResource("data/tempdb.dat");
			if (fURL != null && !fURL.toString().contains("!")) {
				f = new File(fURL.toURI());
				is = new FileInputStream(f);
			} else {
				String jnlpPictureResources = ClassLoader.getSystemClassLoader()
						.getResource("media/imgs/mandatory.gif").toURI().toString()
						.replace("jar:", "");
				int indexRoot = jnlpPictureResources.indexOf("!");
				jnlpPictureResources = jnlpPictureResources.substring(0, indexRoot);
				int indexFolder = jnlpPictureResources.lastIndexOf("/");
				jnlpPictureResources = jnlpPictureResources.substring(0, indexFolder);
				jnlpPictureResources = jnlpPictureResources + "/data/tempdb.dat";
				f = new File(new URL(jnlpPictureResources).toURI());
				is = new FileInputStream(f);
			}
		} catch (Exception e) {
			is = null;
		}

		return is;
	}

	private InputStream openHomeConfigStream() {

		// Reads only from the version directory plus the platform separator; just
		// FileNotFoundException is caught.
		String versionDir = systemConfig.getVersionDirectory();
		versionDir += System.getProperty("file.separator");
		InputStream is = null;
		try {
			is = new FileInputStream(versionDir + "tempdb.dat");
		} catch (FileNotFoundException e) {
			is = null;
		}

		return is;
	}

	/**
	 * Reads as many bytes as available() reports in a single read, decrypts them with EncryptBasic
	 * into a String and serves that String's bytes from memory. On IOException the trace is
	 * printed and whatever the array holds is decrypted.
	 */
	private InputStream decryptStream(InputStream is) {
		EncryptBasic eb = new EncryptBasic();
		byte[] encrypedContent = new byte[0];
		int len = 0;
		try {
			len = is.available();
			encrypedContent = new byte[len];
			is.read(encrypedContent);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// getBytes uses the platform default charset.
		byte[] bytes = eb.decryptString(encrypedContent).getBytes();
		return new ByteArrayInputStream(bytes);
	}

	private OutputStream openHomeOutputStream() throws FileNotFoundException {

		// Creates the version directory if it is missing. Opening the FileOutputStream replaces
		// any existing tempdb.dat, and a failure to open it is thrown to the caller.
		String versionDir = systemConfig.getVersionDirectory();
		versionDir += System.getProperty("file.separator");
		File dir = new File(versionDir);
		dir.mkdirs();
		OutputStream os = new FileOutputStream(dir.getAbsolutePath() + System.getProperty("file.separator") + "tempdb.dat");
		return os;
	}

	private OutputStream openDataOutputStream() {
		// Uses the same location logic as openDataFileStream, but anchors on basinIcon16.gif in
		// the JAR case and creates the data folder. It returns null on failure so that saveToFile
		// can skip this copy.
		OutputStream os = null;
		try {
			File f;
			URL fURL = ClassLoader.getSystemClassLoader().getResource("data/tempdb.dat");
			if (fURL != null && !fURL.toString().contains("!")) {
				f = new File(fURL.toURI());
				os = new FileOutputStream(f);
			} else {
				String jnlpPictureResources = ClassLoader.getSystemClassLoader()
						.getResource("media/imgs/basinIcon16.gif").toURI().toString()
						.replace("jar:", "");
				int indexRoot = jnlpPictureResources.indexOf("!");
				jnlpPictureResources = jnlpPictureResources.substring(0, indexRoot);
				int indexFolder = jnlpPictureResources.lastIndexOf("/");
				jnlpPictureResources = jnlpPictureResources.substring(0, indexFolder);
				jnlpPictureResources = jnlpPictureResources + "/data/";
				f = new File(new URL(jnlpPictureResources).toURI());
				f.mkdirs();
				os = new FileOutputStream(f.getAbsolutePath() + System.getProperty("file.separator") + "tempdb.dat");
			}
		} catch (Exception e) {
			os = null;
		}
		return os;
	}

	// Escapa os caracteres especiais de XML nos valores gravados
	private static String escapeXml(Object value) {
		// & is replaced first so the entities added by the later replacements are not escaped a
		// second time; for example, "a<b&c" becomes "a&lt;b&amp;c". A null value is written as the
		// text "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@SneakyThrows
	public void saveToFile() {
		// Any exception in the build, encrypt or write steps is replaced by an IOException
		// carrying the bundle's message, which @SneakyThrows lets escape undeclared.
		try {
			EncryptBasic eb = new EncryptBasic();
			byte[] encrypedContent = null;
			StringBuffer buffer = new StringBuffer("");
			// The element names and the db attributes match the XPath queries and child names that
			// loadFromFile expects, so a saved file can be read back.
			buffer.append("<?xml version='1.0' encoding='utf-8' ?>\n");
			buffer.append("<petro-options>");
			buffer.append(" <database>\n");
			buffer.append("     <param db='datab'>\n");
			buffer.append("         <dbtype>" + dataParam.getDBMS()
					+ "</dbtype>\n");
			buffer.append("         <host>" + escapeXml(dataParam.getHost()) + "</host>\n");
			buffer.append("         <port>" + escapeXml(dataParam.getPort()) + "</port>\n");
			buffer.append("         <dbname>" + escapeXml(dataParam.getDBName())
					+ "</dbname>\n");
			buffer.append("         <user>" + escapeXml(dataParam.getUser()) + "</user>\n");
			buffer.append("         <pass>" + escapeXml(dataParam.getPassword())
					+ "</pass>\n");
			buffer.append("     </param>\n");
			buffer.append("     <param db='knowb'>\n");
			buffer.append("         <dbtype>" + knowParam.getDBMS()
					+ "</dbtype>\n");
			buffer.append("         <host>" + escapeXml(knowParam.getHost()) + "</host>\n");
			buffer.append("         <port>" + escapeXml(knowParam.getPort()) + "</port>\n");
			buffer.append("         <dbname>" + escapeXml(knowParam.getDBName())
					+ "</dbname>\n");
			buffer.append("         <user>" + escapeXml(knowParam.getUser()) + "</user>\n");
			buffer.append("         <pass>" + escapeXml(knowParam.getPassword())
					+ "</pass>\n");
			buffer.append("     </param>\n");
			buffer.append(" </database>\n");
			buffer.append("</petro-options>");
			encrypedContent = eb.encryptString(buffer.toString());

			// The version-directory copy is required: if it cannot be opened, control jumps to the
			// catch and the data-folder copy is never attempted.
			DataOutputStream out = new DataOutputStream(openHomeOutputStream());
			out.write(encrypedContent);
			out.close();
			// The data-folder copy is optional and is skipped when no stream could be opened.
			OutputStream os = openDataOutputStream();
			if (os != null) {
				out = new DataOutputStream(os);
				out.write(encrypedContent);
				out.close();
			}
		} catch (Exception ex) {
			throw new IOException(
					bundle.getString("IntMsgConnection_XML_WritingFileProblem"));
		}
	}

}
