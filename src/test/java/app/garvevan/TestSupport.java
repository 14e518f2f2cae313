package app.garvevan;

import com.ixtedor.common.db.DBParametersStruct;
import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.i18n.I18NProviderCommon;
import com.ixtedor.common.image.ImageIconIxtedor;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.DataModelFactory;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.PictureIdentification;
import com.ixtedor.geo.model.datamodel.defaultimpl.AnnotationImpl;
import com.ixtedor.geo.model.datamodel.defaultimpl.CommonModelFactoryImpl;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.help.JHelp;
import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * What the tests share: a fresh home folder, the JavaDB folder where the program looks for it when
 * it runs from a classes folder, a user who answers the message boxes, and the keys and clicks a
 * user gives.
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
				Files.walk(javaDb.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
			javaDb.getParentFile().mkdirs();
			DriverManager.getConnection("jdbc:derby:" + javaDb.getAbsolutePath() + ";create=true", "root", "CHANGE_ME").close();
		}
		return javaDb;
	}

	/** The texts of the message boxes the closer answered, oldest first. */
	static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

	/** Answers (JOptionPane.NO_OPTION, ...) the closer gives to the next boxes instead of the first button. */
	static final Queue<Integer> answers = new ConcurrentLinkedQueue<>();

	/**
	 * Answers every message box that appears with its first button (OK or Yes), or with the next
	 * queued answer, as a user going through the evaluation messages and confirmations would, and
	 * keeps its text.
	 */
	static Thread closeOptionPanes() {
		Thread t = new Thread(() -> {
			// a box is answered once it has been shown for a while, as a person reads it first
			Map<Window, Long> seen = new WeakHashMap<>();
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
								if (pane.getValue() instanceof Integer) {
									// answered, yet still shown: hidden as its own button would
									w.setVisible(false);
								} else {
									messages.add(String.valueOf(pane.getMessage()));
									Integer answer = answers.poll();
									// the dialog hides itself when its pane gets a value
									pane.setValue(answer == null ? Integer.valueOf(JOptionPane.YES_OPTION) : answer);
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
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Connects the program's data sources to the JavaDB folder of the run, as the login does,
	 * unless a program already did.
	 */
	static void connectJavaDb(UUID session) throws Exception {
		if (DataSourceManager.getPetroDataDS() == null) {
			String path = freshJavaDb().getAbsolutePath();
			DbConnectionConfig config = new DbConnectionConfig(session);
			config.setDataParam(new DBParametersStruct(0, "", "", path, "root", "CHANGE_ME", "garvevan"));
			config.setKnowParam(new DBParametersStruct(0, "", "", path, "root", "CHANGE_ME", "garvevan"));
			DatabaseSetup.connectAll(config, session);
		}
	}

	/**
	 * Puts a photo in the viewer's store the way the importer does, annotated with values of
	 * Primary Composition / Constituent (ontology value ids).
	 */
	static Picture putViewerPhoto(UUID session, String description, int... constituentValues) throws Exception {
		IControllerGarveVanPicture store = ControllerFactory.getInstance().getControllerGarveVanPicture(null, session);
		DataModelFactory models = DataModelFactory.getModelFactory(session);
		Picture picture = models.newPicture(null, description, "png", false, true, session);
		picture.setPictureImageIcon(new ImageIconIxtedor(pngBytes(80, 60)));
		picture.setSubtitle(Locale.US, "<html>" + description);
		picture = store.savePhotoViewer(picture);
		PictureIdentification identification = models.newPictureIdentification(session, picture.getPictureID());
		identification.setAuthor(CommonModelFactoryImpl.getModelFactory().newDataUser(-1.0, "boss"));
		store.savePhotoViewerIdentification(identification, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
		Map<Locale, String> subtitles = new HashMap<>();
		subtitles.put(Locale.US, "<html>" + description);
		store.savePhotoViewerSubtitle(picture.getPictureID(), subtitles);
		ItfOntologyAttribute constituent = ControllerFactory.getInstance().getOntologyLoader(session).loadOntology().loadAttributeByID(101);
		List<Annotation> annotations = new ArrayList<>();
		for (int value : constituentValues) {
			annotations.add(new AnnotationImpl(picture.getPictureID(), constituent.getParent(), constituent, constituent.getValueByID(value)));
		}
		store.savePhotoViewerAnnotations(annotations, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
		return picture;
	}

	/** A private field of the program's window, as the window itself holds it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Waits for a shown window of the given type and hands it to the action on the event thread. */
	static <T extends Window> T onWindow(Class<T> type, Consumer<T> action) throws Exception {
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
	static void onDialogWith(Class<?> part, Consumer<JDialog> action) throws Exception {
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

	/** Presses a button whose action opens a modal window (the press returns when it closes). */
	static void press(JButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Presses the key on the component, as the user does where it has the focus. */
	static void key(Component c, int code) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
				code == KeyEvent.VK_ENTER ? '\n' : KeyEvent.CHAR_UNDEFINED)));
	}

	/** Types the characters on the component. */
	static void type(Component c, String chars) throws Exception {
		for (char ch : chars.toCharArray()) {
			SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch)));
		}
	}

	/** Presses the mouse on the component the number of times (2: a double click). */
	static void click(Component c, int count) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON1_DOWN_MASK, 2, 2, count, false, MouseEvent.BUTTON1)));
	}

	/** Opens a photo dialog of the program (load or remove) and waits for its list. */
	static <T extends BasePhotoDialog> T photoDialog(Class<T> type, Runnable opener) throws Exception {
		SwingUtilities.invokeLater(opener);
		T dialog = onWindow(type, d -> { });
		waitFor("photo listed", () -> dialog.photoList.getModel().getSize() > 0);
		return dialog;
	}

	/** Opens a photo dialog of the program, picks its first photo and presses Enter on the list. */
	static <T extends BasePhotoDialog> T pickFirstPhoto(Class<T> type, Runnable opener) throws Exception {
		T dialog = photoDialog(type, opener);
		SwingUtilities.invokeAndWait(() -> dialog.photoList.setSelectedIndex(0));
		key(dialog.photoList, KeyEvent.VK_ENTER);
		return dialog;
	}

	/** Picks the file in the file chooser that the program shows, as a user would. */
	static void chooseFile(File file) throws Exception {
		for (int i = 0; i < 300; i++) {
			JFileChooser chooser = shownFileChooser();
			if (chooser != null) {
				SwingUtilities.invokeAndWait(() -> {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				});
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no file chooser shown");
	}

	/** The file chooser the program shows, or null. */
	static JFileChooser shownFileChooser() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JFileChooser chooser = find(((JDialog) w).getContentPane(), JFileChooser.class);
				if (chooser != null) {
					return chooser;
				}
			}
		}
		return null;
	}

	/** Waits until the window's background work ends (its wait cursor goes). */
	static void idle(Window w) throws InterruptedException {
		waitFor("work done", () -> w.getCursor().getType() == Cursor.DEFAULT_CURSOR);
	}

	/** Waits for the help window of the program and returns the page it shows. */
	static String helpPage() throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				JHelp help = (w instanceof JFrame && w.isShowing()) ? find(((JFrame) w).getContentPane(), JHelp.class) : null;
				if (help != null && help.getContentViewer().getCurrentURL() != null) {
					String page = help.getContentViewer().getCurrentURL().toString();
					SwingUtilities.invokeAndWait(() -> w.setVisible(false));
					return page;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no help window shown");
	}

	/** The texts of the labels of the window. */
	static String labels(Container parent) {
		StringBuilder texts = new StringBuilder();
		for (Component c : parent.getComponents()) {
			if (c instanceof JLabel) {
				texts.append(((JLabel) c).getText()).append('\n');
			} else if (c instanceof Container) {
				texts.append(labels((Container) c));
			}
		}
		return texts.toString();
	}

	/** Waits for the login dialog and logs in there as the user. */
	static LoginDialog logIn(String user, String password) throws Exception {
		return onWindow(LoginDialog.class, d -> {
			TestSupport.<JTextField>field(d, "txtUser").setText(user);
			TestSupport.<JTextField>field(d, "passPassword").setText(password);
			TestSupport.<JButton>field(d, "btnOK").doClick();
		});
	}

	static <T> T find(Container parent, Class<T> type) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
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
