package app.garvevan;

import com.ixtedor.common.i18n.I18NProviderCommon;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.Comparator;
import java.util.UUID;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the tests share: a fresh home folder, the JavaDB folder where the program looks for it when
 * it runs from a classes folder, and a user who closes the message boxes.
 */
final class TestSupport {

	private TestSupport() {
	}

	/**
	 * The client session as the launchers create it, or the one a launcher already made.
	 */
	static UUID session() {
		SessionManagement sessions = SessionManagement.getInstance();
		if (sessions.getClientCurrentSessionUUID() == null) {
			UUID id = sessions.createNewSessionUID(null);
			sessions.setClientCurrentSessionUUID(id);
			sessions.setSessionSystem(id, SystemConfig.getInstance(id).getAppName());
			I18NProviderCommon.createInstance(SystemConfig.getInstance(id).getDefaultLanguage());
		}
		return sessions.getClientCurrentSessionUUID();
	}

	static File freshHome() throws Exception {
		File home = Files.createTempDirectory("garvevan-home").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		return home;
	}

	private static File javaDb;

	/**
	 * Outside a jar the program finds data/petrodata on the class path, so the folder must exist;
	 * JavaDB does not create a database in an existing folder, so an empty database is made here,
	 * once a run.
	 */
	static synchronized File freshJavaDb() throws Exception {
		if (javaDb == null) {
			URL classes = TestSupport.class.getResource("/media/imgs/mandatory.gif");
			File root = new File(classes.toURI()).getParentFile().getParentFile().getParentFile();
			javaDb = new File(root, "data/petrodata");
			if (javaDb.exists()) {
				Files.walk(javaDb.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
			javaDb.getParentFile().mkdirs();
			DriverManager.getConnection("jdbc:derby:" + javaDb.getAbsolutePath() + ";create=true", "root", "CHANGE_ME").close();
		}
		return javaDb;
	}

	/** The texts of the message boxes the closer answered, oldest first. */
	static final java.util.List<String> messages = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

	/**
	 * Answers every message box that appears with its first button (OK or Yes), as a user going
	 * through the evaluation messages and confirmations would, and keeps its text.
	 */
	static Thread closeOptionPanes() {
		Thread t = new Thread(() -> {
			// a box is answered once it has been shown for a while, as a person reads it first
			java.util.Map<Window, Long> seen = new java.util.WeakHashMap<>();
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()
							&& ((JDialog) w).getContentPane().getComponentCount() > 0
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						seen.putIfAbsent(w, System.currentTimeMillis());
						if (System.currentTimeMillis() - seen.get(w) >= 600) {
							seen.put(w, System.currentTimeMillis() + 2000);
							SwingUtilities.invokeLater(() -> {
								if (!w.isShowing()) {
									return;
								}
								if (Integer.valueOf(JOptionPane.YES_OPTION).equals(pane.getValue())) {
									// answered, yet still shown: hidden as its own button would
									w.setVisible(false);
								} else {
									messages.add(String.valueOf(pane.getMessage()));
									// the dialog hides itself when its pane gets a value
									pane.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
								}
							});
						}
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** A small PNG image, as a user's photo file holds. */
	static byte[] pngBytes(int width, int height) throws Exception {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * Connects the program's data sources to the JavaDB folder of the run, as the login does,
	 * unless a program already did.
	 */
	static void connectJavaDb(UUID session) throws Exception {
		if (com.ixtedor.common.db.DataSourceManager.getPetroDataDS() == null) {
			String path = freshJavaDb().getAbsolutePath();
			DbConnectionConfig config = new DbConnectionConfig(session);
			config.setDataParam(new com.ixtedor.common.db.DBParametersStruct(0, "", "", path, "root", "CHANGE_ME", "garvevan"));
			config.setKnowParam(new com.ixtedor.common.db.DBParametersStruct(0, "", "", path, "root", "CHANGE_ME", "garvevan"));
			DatabaseSetup.connectAll(config, session);
		}
	}

	/**
	 * Puts a photo in the viewer's store the way the importer does, annotated with values of
	 * Primary Composition / Constituent (ontology value ids).
	 */
	static com.ixtedor.geo.model.datamodel.Picture putViewerPhoto(UUID session, String description, int... constituentValues) throws Exception {
		com.ixtedor.geo.controller.data.IControllerGarveVanPicture store =
				com.ixtedor.geo.controller.ControllerFactory.getInstance().getControllerGarveVanPicture(null, session);
		com.ixtedor.geo.model.datamodel.DataModelFactory models = com.ixtedor.geo.model.datamodel.DataModelFactory.getModelFactory(session);
		com.ixtedor.geo.model.datamodel.Picture picture = models.newPicture(null, description, "png", false, true, session);
		picture.setPictureImageIcon(new com.ixtedor.common.image.ImageIconIxtedor(pngBytes(80, 60)));
		picture.setSubtitle(java.util.Locale.US, "<html>" + description);
		picture = store.savePhotoViewer(picture);
		com.ixtedor.geo.model.datamodel.PictureIdentification identification = models.newPictureIdentification(session, picture.getPictureID());
		identification.setAuthor(com.ixtedor.geo.model.datamodel.defaultimpl.CommonModelFactoryImpl.getModelFactory().newDataUser(-1.0, "boss"));
		store.savePhotoViewerIdentification(identification, com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
		java.util.Map<java.util.Locale, String> subtitles = new java.util.HashMap<>();
		subtitles.put(java.util.Locale.US, "<html>" + description);
		store.savePhotoViewerSubtitle(picture.getPictureID(), subtitles);
		com.ixtedor.common.ontology.model.ItfOntologyAttribute constituent =
				com.ixtedor.geo.controller.ControllerFactory.getInstance().getOntologyLoader(session).loadOntology().loadAttributeByID(101);
		java.util.List<com.ixtedor.geo.model.datamodel.Annotation> annotations = new java.util.ArrayList<>();
		for (int value : constituentValues) {
			annotations.add(new com.ixtedor.geo.model.datamodel.defaultimpl.AnnotationImpl(picture.getPictureID(),
					constituent.getParent(), constituent, constituent.getValueByID(value)));
		}
		store.savePhotoViewerAnnotations(annotations, com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
		return picture;
	}

	/** A private field of the program's window, as the window itself holds it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Waits for a shown window of the given type and hands it to the action on the event thread. */
	static <T extends Window> T onWindow(Class<T> type, java.util.function.Consumer<T> action) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					SwingUtilities.invokeAndWait(() -> action.accept(type.cast(w)));
					return type.cast(w);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** Waits for a shown dialog holding a component of the given type and hands it to the action. */
	static void onDialogWith(Class<?> part, java.util.function.Consumer<JDialog> action) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && find(((JDialog) w).getContentPane(), part) != null) {
					SwingUtilities.invokeAndWait(() -> action.accept((JDialog) w));
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with a " + part.getSimpleName());
	}

	/**
	 * Opens a photo dialog of the program (load or remove), picks its first photo and presses Enter.
	 */
	static <T extends BasePhotoDialog> T pickFirstPhoto(Class<T> type, Runnable opener) throws Exception {
		SwingUtilities.invokeLater(opener);
		T dialog = onWindow(type, d -> { });
		waitFor("photo listed", () -> dialog.photoList.getModel().getSize() > 0);
		SwingUtilities.invokeAndWait(() -> {
			dialog.photoList.setSelectedIndex(0);
			dialog.photoList.dispatchEvent(new java.awt.event.KeyEvent(dialog.photoList, java.awt.event.KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
		});
		return dialog;
	}

	/** Picks the file in the file chooser that the program shows, as a user would. */
	static void chooseFile(File file) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					javax.swing.JFileChooser chooser = find(((JDialog) w).getContentPane(), javax.swing.JFileChooser.class);
					if (chooser != null) {
						SwingUtilities.invokeAndWait(() -> {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						});
						return;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no file chooser shown");
	}

	static <T> T find(java.awt.Container parent, Class<T> type) {
		for (java.awt.Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof java.awt.Container) {
				T found = find((java.awt.Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until the condition holds. */
	static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting: " + what);
	}

	static <T extends Frame> T waitForFrame(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			for (Frame f : Frame.getFrames()) {
				if (type.isInstance(f) && f.isShowing()) {
					return type.cast(f);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}
}
