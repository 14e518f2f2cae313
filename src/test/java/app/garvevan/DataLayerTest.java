/*
 * Tests the database layer without the GUI, each test on its own session and temporary folders.
 * config builds a DbConnectionConfig whose data and knowledge sources share one DBMS code, folder
 * and password; tests then override parts before saving, connecting or backing up. Code 3 is
 * expected to report H2 and code 0 Apache Derby, as the connection test asserts through the driver
 * metadata.
 */
package app.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtedor.common.db.DBParametersStruct;
import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.io.IxtedorFile;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.DataModelFactory;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.DatabaseMetaData;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * The data layer as the program joins it: DatabaseSetup's connectors, DbConnectionConfig's settings
 * file and DbBackupManagerImpl's backup and restore.
 */
public class DataLayerTest {

	/**
	 * Both parameter sets get the same folder, user and password. A test that needs distinct
	 * sources replaces one set afterwards, as the connection test does with the knowledge source.
	 */
	private static DbConnectionConfig config(UUID session, int dbms, File folder, String password) {
		DbConnectionConfig config = new DbConnectionConfig(session);
		config.setDataParam(new DBParametersStruct(dbms, "", "", folder.getAbsolutePath(), "root", password, "garvevan"));
		config.setKnowParam(new DBParametersStruct(dbms, "", "", folder.getAbsolutePath(), "root", password, "garvevan"));
		return config;
	}

	@Test
	public void settingsFileRoundTripIsEncrypted() throws Exception {
		UUID session = TestSupport.session();
		File home = TestSupport.freshHome();
		// The password contains XML special characters, so the round trip also checks that these
		// survive saving and loading.
		DbConnectionConfig saved = config(session, 3, new File(home, "h2db"), "s<e>cret&");
		saved.getKnowParam().setHost("know-host");
		saved.saveToFile();

		// The file is tempdb.dat inside a folder named by the system version's UID under the fresh
		// home. The absence of a plain-text marker string in its raw bytes is how the test tells
		// that the content is encrypted.
		File file = new File(new File(home, SystemConfig.getInstance(session).getSystemVersion().getVersionUID()), "tempdb.dat");
		assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("petro-options"));

		DbConnectionConfig loaded = new DbConnectionConfig(session);
		loaded.loadFromFile();
		assertEquals(3, loaded.getDataParam().getDBMS());
		assertEquals(saved.getDataParam().getDBName(), loaded.getDataParam().getDBName());
		assertEquals("s<e>cret&", loaded.getDataParam().getPassword());
		// The knowledge host, changed after config built it, must survive as well, showing that
		// both parameter sets are stored.
		assertEquals("know-host", loaded.getKnowParam().getHost());

		// an unreadable file is refused, so the start falls back to the defaults
		Files.write(file.toPath(), "not encrypted".getBytes("UTF-8"));
		try {
			new DbConnectionConfig(session).loadFromFile();
			fail("an unreadable settings file was accepted");
		} catch (Exception expected) {
		}
	}

	@Test
	public void eachSourceConnectsWithItsOwnSettingsAndAWrongPasswordIsRefused() throws Exception {
		UUID session = TestSupport.session();
		File dir = Files.createTempDirectory("garvevan-h2").toFile();
		File folder = new File(dir, "petroglobal");
		DbConnectionConfig config = config(session, 3, folder, "pw");
		// The knowledge source moves to DBMS code 0 with its own folder and password, so the
		// product names and URLs below can show that each source used its own settings.
		config.setKnowParam(new DBParametersStruct(0, "", "", new File(dir, "petroknow").getAbsolutePath(), "root", "kpw", "garvevan"));
		DatabaseSetup.connectAll(config, session);

		DatabaseMetaData data = DataSourceManager.getPetroDataDS().getConnection().getMetaData();
		DatabaseMetaData know = DataSourceManager.getPetroKnowDS().getConnection().getMetaData();
		assertEquals("H2", data.getDatabaseProductName());
		assertTrue(data.getURL().contains("petroglobal"));
		assertEquals("Apache Derby", know.getDatabaseProductName());
		assertTrue(know.getURL().contains("petroknow"));
		// A count of zero on the new H2 database shows that the schema exists and can be queried.
		assertEquals(0, pictures(session).countPhotosEditor());

		// Reconnecting to the same H2 folder with another password must raise a RuntimeException.
		try {
			DatabaseSetup.connectAll(config(session, 3, folder, "wrong"), session);
			fail("a wrong database password was accepted");
		} catch (RuntimeException expected) {
		}
	}

	private static IControllerGarveVanPicture pictures(UUID session) {
		return ControllerFactory.getInstance().getControllerGarveVanPicture(null, session);
	}

	/**
	 * Builds a photo with an empty identification and a 40x30 PNG, runs it through createNewPhoto
	 * with the editor origin, then stores it with addPhoto. The description is also the name of
	 * the image file and the key for later lookups.
	 */
	private static Picture addPhoto(UUID session, String description) throws Exception {
		IControllerGarveVanPicture store = pictures(session);
		Picture photo = DataModelFactory.getModelFactory(session).newPicture(null, description, "png", false, false, session);
		photo.setIdentification(DataModelFactory.getModelFactory(session).newPictureIdentification(session, null));
		IxtedorFile image = new IxtedorFile(description, "png", TestSupport.pngBytes(40, 30));
		return store.addPhoto(store.createNewPhoto(photo, image, null, null, null, GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN));
	}

	@Test
	public void backupRestoresTheDatabase() throws Exception {
		UUID session = TestSupport.session();
		TestSupport.freshHome();
		File folder = new File(Files.createTempDirectory("garvevan-derby").toFile(), "petrodata");
		DbConnectionConfig config = config(session, 0, folder, "CHANGE_ME");
		config.saveToFile();
		DatabaseSetup.connectAll(config, session);
		// The cast requires connectAll with these settings to have installed this manager
		// implementation.
		DbBackupManagerImpl manager = (DbBackupManagerImpl) DataSourceManager.getManager();

		// One photo before the backup and one after gives counts of 2 and then 1, so the restore
		// visibly drops the later insert.
		addPhoto(session, "kept-0001.png");
		File zip = File.createTempFile("garvevan-backup", ".zip");
		assertTrue(manager.backup(zip));
		addPhoto(session, "after-backup-0002.png");
		assertEquals(2, pictures(session).countPhotosEditor());

		assertTrue(manager.restore(zip));
		assertEquals(1, pictures(session).countPhotosEditor());
		assertNotNull(pictures(session).getEditorPhotoTextualDataByDescription("kept-0001.png", null));
		assertNull(pictures(session).getEditorPhotoTextualDataByDescription("after-backup-0002.png", null));

		// a file that is no JavaDB backup is refused before anything is touched
		File other = File.createTempFile("garvevan-other", ".zip");
		// The zip holds only readme.txt, so it lacks log.ctrl. The restore must fail with "Invalid
		// file." and the count must stay at 1, showing that the database was not touched.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(other))) {
			out.putNextEntry(new ZipEntry("readme.txt"));
			out.write("no database".getBytes("UTF-8"));
		}
		try {
			manager.restore(other);
			fail("a zip without log.ctrl was restored");
		} catch (Exception expected) {
			assertEquals("Invalid file.", expected.getMessage());
		}
		assertEquals(1, pictures(session).countPhotosEditor());
	}
}
