// Replaces part of the maker's framework (com.ixtedor.geo.dao.datamodel): the JDBC store of the atlas photos.
package com.ixtedor.geo.dao.datamodel;

import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.db.ProvisoryDataSource;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.model.datamodel.DataUser;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueString;
import com.ixtedor.common.ontology.model.ItfOntology;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.ontology.model.ItfOntologyConcept;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.model.datamodel.AnnotatedShape;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.PictureIdentification;
import com.ixtedor.geo.model.datamodel.defaultimpl.AnnotationImpl;
import com.ixtedor.geo.model.datamodel.defaultimpl.CommonModelFactoryImpl;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Reads and writes the photos of the editor and of the viewer (tables PHOTO, PHOTO_SUBTITLE,
 * PHOTO_SHAPE, PHOTO_ANNOTATION of schema.sql) on the data source's shared connection. Every value
 * goes in as a PreparedStatement parameter; writes of several rows run in one transaction. The
 * connection is shared, so calls are serialized and the connection is never closed here.
 */
public class GarvevanPictureDAO {

	/** Photos made in the editor. */
	public static final int ATLAS_EDITOR_ORIGIN = 0;
	/** Photos imported into the viewer. */
	public static final int ATLAS_VIEWER_ORIGIN = 1;

	/** Largest side of a thumbnail, in pixels. */
	public static final int THUMBNAIL_SIZE = 160;

	private static final Object LOCK = new Object();

	private static final String TEXT_COLUMNS = "ID, ORIGIN, DESCRIPTION, SUFFIX, PUBLISHED, MARKED_REMOVE, "
			+ "AUTHOR_ID, AUTHOR_NAME, MEDIATOR_ID, MEDIATOR_NAME, ID_UNIT, ID_BASIN, ID_FIELD, ID_COUNTRY, "
			+ "ID_STATE, ID_PLACE, ID_ORIGIN, ID_DEPTH, ID_THIN, ID_PETROBR_THIN, OBSERVATION, "
			+ "PICTURE_GUID, PICTURE_VERSION, THUMB_GUID, THUMB_VERSION, PICTURE_VIEWER_GUID, "
			+ "PICTURE_VIEWER_VERSION, THUMB_VIEWER_GUID, THUMB_VIEWER_VERSION";

	/** Which editor photos a textual list holds. */
	public enum PhotoFilter {
		ALL, NOT_PUBLISHED, REMOVED
	}

	private final UUID sessionID;
	private ItfOntology ontology = null;

	public GarvevanPictureDAO(UUID sessionID) {
		this.sessionID = sessionID;
	}

	private static Connection connection() {
		ProvisoryDataSource ds = DataSourceManager.getPetroDataDS();
		if (ds == null || ds.getConnection() == null) {
			throw new GenericException("The data source is not connected");
		}
		return ds.getConnection();
	}

	private static GenericException error(SQLException e) {
		return new GenericException(e.getMessage(), e);
	}

	// ---- writes ----

	/**
	 * Inserts the photo with its image, thumbnail, identification, subtitles, shapes and general
	 * annotation; returns the new id (also set on the picture and its identification).
	 */
	public Integer insertPhoto(Picture picture, int origin) {
		synchronized (LOCK) {
			Connection conn = connection();
			boolean autoCommit = getAutoCommit(conn);
			try {
				conn.setAutoCommit(false);
				Integer id;
				try (PreparedStatement ps = conn.prepareStatement("INSERT INTO PHOTO (ORIGIN, DESCRIPTION, SUFFIX, "
						+ "PUBLISHED, MARKED_REMOVE, AUTHOR_ID, AUTHOR_NAME, MEDIATOR_ID, MEDIATOR_NAME, ID_UNIT, "
						+ "ID_BASIN, ID_FIELD, ID_COUNTRY, ID_STATE, ID_PLACE, ID_ORIGIN, ID_DEPTH, ID_THIN, "
						+ "ID_PETROBR_THIN, OBSERVATION, PICTURE_GUID, PICTURE_VERSION, THUMB_GUID, THUMB_VERSION, "
						+ "PICTURE_VIEWER_GUID, PICTURE_VIEWER_VERSION, THUMB_VIEWER_GUID, THUMB_VIEWER_VERSION, "
						+ "IMAGE, THUMBNAIL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
						+ "?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
					ps.setInt(1, origin);
					int i = setTextColumns(ps, 2, picture);
					setBytes(ps, i++, picture.getImageBytes());
					setBytes(ps, i, picture.getThumbnailBytes());
					ps.executeUpdate();
					try (ResultSet rs = ps.getGeneratedKeys()) {
						if (!rs.next()) {
							throw new SQLException("No id generated for the new photo");
						}
						id = Integer.valueOf(rs.getInt(1));
					}
				}
				writeSubtitles(conn, id, picture.getSubtitles());
				writeShapesAndAnnotations(conn, id, picture);
				conn.commit();
				picture.setPictureID(id);
				picture.setOrigin(origin);
				if (picture.getIdentification() != null) {
					picture.getIdentification().setParentId(id);
				}
				return id;
			} catch (SQLException e) {
				rollback(conn);
				throw error(e);
			} finally {
				restoreAutoCommit(conn, autoCommit);
			}
		}
	}

	/**
	 * Updates the text data, identification, subtitles, shapes and general annotation of a stored
	 * photo (the image stays as stored).
	 */
	public void updatePhoto(Picture picture) {
		synchronized (LOCK) {
			Connection conn = connection();
			boolean autoCommit = getAutoCommit(conn);
			try {
				conn.setAutoCommit(false);
				try (PreparedStatement ps = conn.prepareStatement("UPDATE PHOTO SET DESCRIPTION = ?, SUFFIX = ?, "
						+ "PUBLISHED = ?, MARKED_REMOVE = ?, AUTHOR_ID = ?, AUTHOR_NAME = ?, MEDIATOR_ID = ?, "
						+ "MEDIATOR_NAME = ?, ID_UNIT = ?, ID_BASIN = ?, ID_FIELD = ?, ID_COUNTRY = ?, ID_STATE = ?, "
						+ "ID_PLACE = ?, ID_ORIGIN = ?, ID_DEPTH = ?, ID_THIN = ?, ID_PETROBR_THIN = ?, OBSERVATION = ?, "
						+ "PICTURE_GUID = ?, PICTURE_VERSION = ?, THUMB_GUID = ?, THUMB_VERSION = ?, "
						+ "PICTURE_VIEWER_GUID = ?, PICTURE_VIEWER_VERSION = ?, THUMB_VIEWER_GUID = ?, "
						+ "THUMB_VIEWER_VERSION = ? WHERE ID = ?")) {
					int i = setTextColumns(ps, 1, picture);
					ps.setInt(i, picture.getPictureID().intValue());
					if (ps.executeUpdate() == 0) {
						throw new SQLException("Photo " + picture.getPictureID() + " does not exist");
					}
				}
				writeSubtitles(conn, picture.getPictureID(), picture.getSubtitles());
				deleteShapesAndAnnotations(conn, picture.getPictureID());
				writeShapesAndAnnotations(conn, picture.getPictureID(), picture);
				conn.commit();
			} catch (SQLException e) {
				rollback(conn);
				throw error(e);
			} finally {
				restoreAutoCommit(conn, autoCommit);
			}
		}
	}

	/** Writes the identification columns of photo identification.getParentId(). */
	public void updateIdentification(PictureIdentification identification, int origin) {
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement("UPDATE PHOTO SET AUTHOR_ID = ?, "
					+ "AUTHOR_NAME = ?, MEDIATOR_ID = ?, MEDIATOR_NAME = ?, ID_UNIT = ?, ID_BASIN = ?, ID_FIELD = ?, "
					+ "ID_COUNTRY = ?, ID_STATE = ?, ID_PLACE = ?, ID_ORIGIN = ?, ID_DEPTH = ?, ID_THIN = ?, "
					+ "ID_PETROBR_THIN = ?, OBSERVATION = ? WHERE ID = ? AND ORIGIN = ?")) {
				int i = setIdentification(ps, 1, identification);
				ps.setInt(i++, identification.getParentId().intValue());
				ps.setInt(i, origin);
				ps.executeUpdate();
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	/** Replaces the subtitles of a photo. */
	public void saveSubtitles(Integer pictureID, Map<Locale, String> subtitles) {
		synchronized (LOCK) {
			Connection conn = connection();
			boolean autoCommit = getAutoCommit(conn);
			try {
				conn.setAutoCommit(false);
				writeSubtitles(conn, pictureID, subtitles);
				conn.commit();
			} catch (SQLException e) {
				rollback(conn);
				throw error(e);
			} finally {
				restoreAutoCommit(conn, autoCommit);
			}
		}
	}

	/** Adds general annotations (not tied to a shape), each to its own annotation.getPictureID(). */
	public void insertGeneralAnnotations(List<? extends Annotation> annotations) {
		synchronized (LOCK) {
			Connection conn = connection();
			boolean autoCommit = getAutoCommit(conn);
			try {
				conn.setAutoCommit(false);
				int seq = 0;
				for (Annotation a : annotations) {
					writeAnnotation(conn, a.getPictureID(), null, seq++, a);
				}
				conn.commit();
			} catch (SQLException e) {
				rollback(conn);
				throw error(e);
			} finally {
				restoreAutoCommit(conn, autoCommit);
			}
		}
	}

	/** Deletes a photo of the given origin with its subtitles, shapes and annotations. */
	public void deletePhoto(Integer pictureID, int origin) {
		if (pictureID == null) {
			return;
		}
		synchronized (LOCK) {
			Connection conn = connection();
			boolean autoCommit = getAutoCommit(conn);
			try {
				conn.setAutoCommit(false);
				boolean exists;
				try (PreparedStatement ps = conn.prepareStatement("SELECT ID FROM PHOTO WHERE ID = ? AND ORIGIN = ?")) {
					ps.setInt(1, pictureID.intValue());
					ps.setInt(2, origin);
					try (ResultSet rs = ps.executeQuery()) {
						exists = rs.next();
					}
				}
				if (exists) {
					deleteShapesAndAnnotations(conn, pictureID);
					update(conn, "DELETE FROM PHOTO_SUBTITLE WHERE PHOTO_ID = ?", pictureID);
					update(conn, "DELETE FROM PHOTO WHERE ID = ?", pictureID);
				}
				conn.commit();
			} catch (SQLException e) {
				rollback(conn);
				throw error(e);
			} finally {
				restoreAutoCommit(conn, autoCommit);
			}
		}
	}

	public void setPublished(Integer pictureID, boolean published) {
		setFlag("UPDATE PHOTO SET PUBLISHED = ? WHERE ID = ?", pictureID, published);
	}

	public void setMarkedToRemove(Integer pictureID, boolean marked) {
		setFlag("UPDATE PHOTO SET MARKED_REMOVE = ? WHERE ID = ?", pictureID, marked);
	}

	/** Stores a thumbnail made elsewhere. */
	public void saveThumbnail(Integer pictureID, byte[] thumbnail) {
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement("UPDATE PHOTO SET THUMBNAIL = ? WHERE ID = ?")) {
				setBytes(ps, 1, thumbnail);
				ps.setInt(2, pictureID.intValue());
				ps.executeUpdate();
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	// ---- reads ----

	/** The stored image bytes of a photo, or null. */
	public byte[] loadImage(Integer pictureID, int origin) {
		return loadBytes("SELECT IMAGE FROM PHOTO WHERE ID = ? AND ORIGIN = ?", pictureID, origin);
	}

	/** The stored thumbnail; made from the image (and stored) when there is none yet. */
	public byte[] loadThumbnail(Integer pictureID, int origin) {
		byte[] thumb = loadBytes("SELECT THUMBNAIL FROM PHOTO WHERE ID = ? AND ORIGIN = ?", pictureID, origin);
		if (thumb == null) {
			thumb = makeThumbnail(loadImage(pictureID, origin));
			if (thumb != null) {
				saveThumbnail(pictureID, thumb);
			}
		}
		return thumb;
	}

	/** A photo's textual data and identification (no image), or null. */
	public Picture loadTextualData(Integer pictureID) {
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement("SELECT " + TEXT_COLUMNS
					+ " FROM PHOTO WHERE ID = ?")) {
				ps.setInt(1, pictureID.intValue());
				try (ResultSet rs = ps.executeQuery()) {
					return rs.next() ? readPicture(rs) : null;
				}
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	/** Textual data of the editor photos of the filter, ordered by description. */
	public List<Picture> listEditorPhotos(PhotoFilter filter) {
		String where;
		switch (filter) {
			case NOT_PUBLISHED:
				where = "MARKED_REMOVE = 0 AND PUBLISHED = 0";
				break;
			case REMOVED:
				where = "MARKED_REMOVE = 1";
				break;
			default:
				where = "MARKED_REMOVE = 0";
		}
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement("SELECT " + TEXT_COLUMNS
					+ " FROM PHOTO WHERE ORIGIN = ? AND " + where + " ORDER BY DESCRIPTION, ID")) {
				ps.setInt(1, ATLAS_EDITOR_ORIGIN);
				return readPictures(ps);
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	/**
	 * The photo of the origin with this description (not marked for removal); with several, the
	 * one whose author has authorName comes first. Null when there is none, or when authorName is
	 * given with requireAuthor and no photo of that author has the description.
	 */
	public Picture findByDescription(int origin, String description, String authorName, boolean requireAuthor) {
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement("SELECT " + TEXT_COLUMNS
					+ " FROM PHOTO WHERE ORIGIN = ? AND DESCRIPTION = ? AND MARKED_REMOVE = 0 ORDER BY ID")) {
				ps.setInt(1, origin);
				ps.setString(2, description);
				List<Picture> found = readPictures(ps);
				for (Picture p : found) {
					DataUser author = p.getIdentification().getAuthor();
					if (authorName == null || (author != null && authorName.equals(author.getName()))) {
						return p;
					}
				}
				return (found.isEmpty() || requireAuthor) ? null : found.get(0);
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	/** The viewer photo whose viewer picture file has the GUID (client 0); null when none has. */
	public Integer findViewerIdByGuid(String pictureViewerGUID) {
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement(
					"SELECT ID FROM PHOTO WHERE ORIGIN = ? AND PICTURE_VIEWER_GUID = ?")) {
				ps.setInt(1, ATLAS_VIEWER_ORIGIN);
				ps.setString(2, pictureViewerGUID);
				try (ResultSet rs = ps.executeQuery()) {
					return rs.next() ? Integer.valueOf(rs.getInt(1)) : null;
				}
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	/** Photos of the origin, those marked for removal included. */
	public int countPhotos(int origin) {
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement(
					"SELECT COUNT(*) FROM PHOTO WHERE ORIGIN = ?")) {
				ps.setInt(1, origin);
				try (ResultSet rs = ps.executeQuery()) {
					return rs.next() ? rs.getInt(1) : 0;
				}
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	/**
	 * Photos of the origin having every one of the annotations (same attribute and value, on a
	 * shape or on the whole photo); an annotation without value matches on its attribute. All photos
	 * of the origin for an empty list.
	 */
	public List<Picture> findPhotosHavingAnnotations(int origin, List<? extends Annotation> annotations) {
		StringBuilder sql = new StringBuilder("SELECT " + TEXT_COLUMNS
				+ " FROM PHOTO P WHERE P.ORIGIN = ? AND P.MARKED_REMOVE = 0");
		List<Integer> params = new ArrayList<Integer>();
		params.add(Integer.valueOf(origin));
		for (Annotation a : annotations) {
			sql.append(" AND EXISTS (SELECT 1 FROM PHOTO_ANNOTATION A WHERE A.PHOTO_ID = P.ID AND A.ATTRIBUTE_ID = ?");
			params.add(Integer.valueOf(attributeID(a)));
			Integer valueID = valueID(a.getOntoValue());
			if (valueID != null) {
				sql.append(" AND A.VALUE_ID = ?");
				params.add(valueID);
			}
			sql.append(")");
		}
		sql.append(" ORDER BY P.DESCRIPTION, P.ID");
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement(sql.toString())) {
				for (int i = 0; i < params.size(); i++) {
					ps.setInt(i + 1, params.get(i).intValue());
				}
				return readPictures(ps);
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	/** Distinct (concept id, attribute id, value id) of the annotations on photos of the origin. */
	public List<Integer[]> listUsedAnnotations(int origin) {
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement("SELECT DISTINCT A.CONCEPT_ID, "
					+ "A.ATTRIBUTE_ID, A.VALUE_ID FROM PHOTO_ANNOTATION A, PHOTO P WHERE A.PHOTO_ID = P.ID "
					+ "AND P.ORIGIN = ? AND P.MARKED_REMOVE = 0")) {
				ps.setInt(1, origin);
				List<Integer[]> used = new ArrayList<Integer[]>();
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						used.add(new Integer[]{getInteger(rs, 1), getInteger(rs, 2), getInteger(rs, 3)});
					}
				}
				return used;
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	/** The subtitles of a photo by locale. */
	public Map<Locale, String> loadSubtitles(Integer pictureID) {
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement(
					"SELECT LOCALE_CODE, SUBTITLE FROM PHOTO_SUBTITLE WHERE PHOTO_ID = ? ORDER BY LOCALE_CODE")) {
				ps.setInt(1, pictureID.intValue());
				Map<Locale, String> subtitles = new LinkedHashMap<Locale, String>();
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						subtitles.put(toLocale(rs.getString(1)), rs.getString(2));
					}
				}
				return subtitles;
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	/** The shapes of a photo, in drawing order, each with its annotations. */
	public List<AnnotatedShape> loadShapes(Integer pictureID) {
		List<AnnotatedShape> shapes = new ArrayList<AnnotatedShape>();
		List<Integer> shapeIDs = new ArrayList<Integer>();
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement(
					"SELECT ID, X, Y, WIDTH, HEIGHT FROM PHOTO_SHAPE WHERE PHOTO_ID = ? ORDER BY SEQ, ID")) {
				ps.setInt(1, pictureID.intValue());
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						shapeIDs.add(Integer.valueOf(rs.getInt(1)));
						shapes.add(new AnnotatedShape(new Rectangle(rs.getInt(2), rs.getInt(3), rs.getInt(4), rs.getInt(5))));
					}
				}
			} catch (SQLException e) {
				throw error(e);
			}
		}
		for (int i = 0; i < shapes.size(); i++) {
			shapes.get(i).setAnnotations(loadAnnotations(pictureID, shapeIDs.get(i)));
		}
		return shapes;
	}

	/** The annotations of the whole photo (not tied to a shape). */
	public List<Annotation> loadGeneralAnnotation(Integer pictureID) {
		return loadAnnotations(pictureID, null);
	}

	private List<Annotation> loadAnnotations(Integer pictureID, Integer shapeID) {
		List<Integer[]> rows = new ArrayList<Integer[]>();
		synchronized (LOCK) {
			String sql = "SELECT CONCEPT_ID, ATTRIBUTE_ID, VALUE_ID FROM PHOTO_ANNOTATION WHERE PHOTO_ID = ? AND "
					+ (shapeID == null ? "SHAPE_ID IS NULL" : "SHAPE_ID = ?") + " ORDER BY SEQ, ID";
			try (PreparedStatement ps = connection().prepareStatement(sql)) {
				ps.setInt(1, pictureID.intValue());
				if (shapeID != null) {
					ps.setInt(2, shapeID.intValue());
				}
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						rows.add(new Integer[]{getInteger(rs, 1), getInteger(rs, 2), getInteger(rs, 3)});
					}
				}
			} catch (SQLException e) {
				throw error(e);
			}
		}
		List<Annotation> annotations = new ArrayList<Annotation>();
		if (rows.isEmpty()) {
			return annotations;
		}
		ItfOntology onto = ontology();
		for (Integer[] row : rows) {
			ItfOntologyAttribute attribute = onto.loadAttributeByID(row[1].intValue());
			if (attribute == null) {
				// an attribute no longer in the ontology cannot be shown
				continue;
			}
			ItfOntologyConcept concept = row[0] == null ? null : onto.loadConceptByID(row[0].intValue());
			if (concept == null) {
				concept = attribute.getParent();
			}
			OntologyDefinedValueString value = row[2] == null ? null : attribute.getValueByID(row[2].intValue());
			annotations.add(new AnnotationImpl(pictureID, concept, attribute, value));
		}
		return annotations;
	}

	// ---- helpers ----

	/** The ontology of the session, loaded once per DAO. */
	private synchronized ItfOntology ontology() {
		if (ontology == null) {
			ontology = ControllerFactory.getInstance().getOntologyLoader(sessionID).loadOntology();
			if (ontology == null) {
				throw new GenericException("The ontology could not be loaded");
			}
		}
		return ontology;
	}

	/** The value id stored for an annotation value (its index), or null. */
	public static Integer valueID(OntologyDefinedValueString value) {
		if (value instanceof OntologyDefinedValueIndex) {
			return ((OntologyDefinedValueIndex) value).getIndex();
		}
		return null;
	}

	private static int attributeID(Annotation a) {
		if (a.getOntoAttribute() == null) {
			throw new GenericException("Annotation without attribute");
		}
		return a.getOntoAttribute().getID();
	}

	/** Makes a thumbnail (JPEG, at most THUMBNAIL_SIZE pixels a side) of an image file, or null. */
	public static byte[] makeThumbnail(byte[] image) {
		if (image == null) {
			return null;
		}
		try {
			BufferedImage source = ImageIO.read(new ByteArrayInputStream(image));
			if (source == null) {
				source = Picture.toBufferedImage(new ImageIcon(image).getImage());
			}
			if (source == null) {
				return null;
			}
			double scale = Math.min(1.0, (double) THUMBNAIL_SIZE / Math.max(source.getWidth(), source.getHeight()));
			int w = Math.max(1, (int) Math.round(source.getWidth() * scale));
			int h = Math.max(1, (int) Math.round(source.getHeight() * scale));
			BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = thumb.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(source, 0, 0, w, h, null);
			g.dispose();
			return Picture.encode(thumb, "jpg");
		} catch (IOException e) {
			return null;
		}
	}

	/** An icon of an image file (null for null or unreadable bytes). */
	public static ImageIcon toIcon(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
			if (image != null) {
				return new ImageIcon(image);
			}
		} catch (IOException e) {
			// tried below through the toolkit
		}
		ImageIcon icon = new ImageIcon(bytes);
		return icon.getIconWidth() > 0 ? icon : null;
	}

	public static Locale toLocale(String code) {
		String[] parts = code.split("_", 3);
		if (parts.length == 1) {
			return new Locale(parts[0]);
		} else if (parts.length == 2) {
			return new Locale(parts[0], parts[1]);
		}
		return new Locale(parts[0], parts[1], parts[2]);
	}

	private int setTextColumns(PreparedStatement ps, int i, Picture p) throws SQLException {
		ps.setString(i++, p.getDescription() == null ? "" : p.getDescription());
		ps.setString(i++, p.getSuffix());
		ps.setInt(i++, p.isPublished() ? 1 : 0);
		ps.setInt(i++, p.isMarkedToRemove() ? 1 : 0);
		PictureIdentification ident = p.getIdentification();
		if (ident == null) {
			ident = new PictureIdentification(sessionID, p.getPictureID());
		}
		i = setIdentification(ps, i, ident);
		ps.setString(i++, p.getPictureGUID());
		setInteger(ps, i++, p.getPictureFileVersion());
		ps.setString(i++, p.getThumbnailGUID());
		setInteger(ps, i++, p.getThumbnailFileVersion());
		ps.setString(i++, p.getPictureViewerGUID());
		setInteger(ps, i++, p.getPictureViewerFileVersion());
		ps.setString(i++, p.getThumbnailViewerGUID());
		setInteger(ps, i++, p.getThumbnailViewerFileVersion());
		return i;
	}

	private static int setIdentification(PreparedStatement ps, int i, PictureIdentification ident) throws SQLException {
		i = setUser(ps, i, ident.getAuthor());
		i = setUser(ps, i, ident.getMediator());
		ps.setString(i++, ident.getUnit());
		ps.setString(i++, ident.getBasin());
		ps.setString(i++, ident.getField());
		ps.setString(i++, ident.getCountry());
		ps.setString(i++, ident.getState());
		ps.setString(i++, ident.getPlace());
		ps.setString(i++, ident.getOrigin());
		if (ident.getDepth() == null) {
			ps.setNull(i++, Types.DOUBLE);
		} else {
			ps.setDouble(i++, ident.getDepth().doubleValue());
		}
		setInteger(ps, i++, ident.getThinID());
		ps.setInt(i++, ident.isPetrobrasThinSection() ? 1 : 0);
		ps.setString(i++, ident.getObservation());
		return i;
	}

	private static int setUser(PreparedStatement ps, int i, DataUser user) throws SQLException {
		ps.setString(i++, user == null || user.getID() == null ? null : String.valueOf(user.getID()));
		ps.setString(i++, user == null ? null : user.getName());
		return i;
	}

	private static DataUser readUser(String id, String name) {
		if (id == null && name == null) {
			return null;
		}
		if (id != null) {
			try {
				return CommonModelFactoryImpl.getModelFactory().newDataUser(Double.parseDouble(id), name);
			} catch (NumberFormatException e) {
				return CommonModelFactoryImpl.getModelFactory().newDataUser(id, name);
			}
		}
		return CommonModelFactoryImpl.getModelFactory().newDataUser(-1.0, name);
	}

	private List<Picture> readPictures(PreparedStatement ps) throws SQLException {
		List<Picture> pictures = new ArrayList<Picture>();
		try (ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				pictures.add(readPicture(rs));
			}
		}
		return pictures;
	}

	/** A picture from the TEXT_COLUMNS of the current row. */
	private Picture readPicture(ResultSet rs) throws SQLException {
		Integer id = Integer.valueOf(rs.getInt("ID"));
		Picture p = new Picture(id, rs.getString("DESCRIPTION"), rs.getString("SUFFIX"),
				rs.getInt("MARKED_REMOVE") != 0, rs.getInt("PUBLISHED") != 0, sessionID);
		p.setOrigin(rs.getInt("ORIGIN"));
		PictureIdentification ident = new PictureIdentification(sessionID, id);
		ident.setAuthor(readUser(rs.getString("AUTHOR_ID"), rs.getString("AUTHOR_NAME")));
		ident.setMediator(readUser(rs.getString("MEDIATOR_ID"), rs.getString("MEDIATOR_NAME")));
		ident.setUnit(rs.getString("ID_UNIT"));
		ident.setBasin(rs.getString("ID_BASIN"));
		ident.setField(rs.getString("ID_FIELD"));
		ident.setCountry(rs.getString("ID_COUNTRY"));
		ident.setState(rs.getString("ID_STATE"));
		ident.setPlace(rs.getString("ID_PLACE"));
		ident.setOrigin(rs.getString("ID_ORIGIN"));
		double depth = rs.getDouble("ID_DEPTH");
		ident.setDepth(rs.wasNull() ? null : Double.valueOf(depth));
		ident.setThinID(getInteger(rs, "ID_THIN"));
		ident.setPetrobrasThinSection(rs.getInt("ID_PETROBR_THIN") != 0);
		ident.setObservation(rs.getString("OBSERVATION"));
		p.setIdentification(ident);
		p.setPictureGUID(rs.getString("PICTURE_GUID"));
		p.setPictureFileVersion(getInteger(rs, "PICTURE_VERSION"));
		p.setThumbnailGUID(rs.getString("THUMB_GUID"));
		p.setThumbnailFileVersion(getInteger(rs, "THUMB_VERSION"));
		p.setPictureViewerGUID(rs.getString("PICTURE_VIEWER_GUID"));
		p.setPictureViewerFileVersion(getInteger(rs, "PICTURE_VIEWER_VERSION"));
		p.setThumbnailViewerGUID(rs.getString("THUMB_VIEWER_GUID"));
		p.setThumbnailViewerFileVersion(getInteger(rs, "THUMB_VIEWER_VERSION"));
		return p;
	}

	private void writeSubtitles(Connection conn, Integer pictureID, Map<Locale, String> subtitles) throws SQLException {
		update(conn, "DELETE FROM PHOTO_SUBTITLE WHERE PHOTO_ID = ?", pictureID);
		if (subtitles == null) {
			return;
		}
		try (PreparedStatement ps = conn.prepareStatement(
				"INSERT INTO PHOTO_SUBTITLE (PHOTO_ID, LOCALE_CODE, SUBTITLE) VALUES (?, ?, ?)")) {
			for (Map.Entry<Locale, String> e : subtitles.entrySet()) {
				if (e.getKey() == null) {
					continue;
				}
				ps.setInt(1, pictureID.intValue());
				ps.setString(2, e.getKey().toString());
				ps.setString(3, e.getValue());
				ps.executeUpdate();
			}
		}
	}

	private void writeShapesAndAnnotations(Connection conn, Integer pictureID, Picture picture) throws SQLException {
		int seq = 0;
		for (AnnotatedShape shape : picture.getShapes()) {
			Rectangle r = shape.getBounds();
			Integer shapeID;
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO PHOTO_SHAPE (PHOTO_ID, SEQ, X, Y, "
					+ "WIDTH, HEIGHT) VALUES (?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
				ps.setInt(1, pictureID.intValue());
				ps.setInt(2, seq++);
				ps.setInt(3, r.x);
				ps.setInt(4, r.y);
				ps.setInt(5, r.width);
				ps.setInt(6, r.height);
				ps.executeUpdate();
				try (ResultSet rs = ps.getGeneratedKeys()) {
					if (!rs.next()) {
						throw new SQLException("No id generated for the new shape");
					}
					shapeID = Integer.valueOf(rs.getInt(1));
				}
			}
			int aseq = 0;
			for (Annotation a : shape.getAnnotations()) {
				writeAnnotation(conn, pictureID, shapeID, aseq++, a);
			}
		}
		int aseq = 0;
		for (Annotation a : picture.getGeneralAnnotation()) {
			writeAnnotation(conn, pictureID, null, aseq++, a);
		}
	}

	private void writeAnnotation(Connection conn, Integer pictureID, Integer shapeID, int seq, Annotation a)
			throws SQLException {
		if (pictureID == null) {
			throw new SQLException("Annotation without photo id");
		}
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO PHOTO_ANNOTATION (PHOTO_ID, SHAPE_ID, SEQ, "
				+ "CONCEPT_ID, CONCEPT_NAME, ATTRIBUTE_ID, VALUE_ID) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
			ps.setInt(1, pictureID.intValue());
			setInteger(ps, 2, shapeID);
			ps.setInt(3, seq);
			ItfOntologyConcept concept = a.getOntoConcept();
			if (concept == null && a.getOntoAttribute() != null) {
				concept = a.getOntoAttribute().getParent();
			}
			setInteger(ps, 4, concept == null ? null : Integer.valueOf(concept.getID()));
			ps.setString(5, concept == null ? null : concept.getName());
			ps.setInt(6, attributeID(a));
			setInteger(ps, 7, valueID(a.getOntoValue()));
			ps.executeUpdate();
		}
		a.setPictureID(pictureID);
	}

	private static void deleteShapesAndAnnotations(Connection conn, Integer pictureID) throws SQLException {
		update(conn, "DELETE FROM PHOTO_ANNOTATION WHERE PHOTO_ID = ?", pictureID);
		update(conn, "DELETE FROM PHOTO_SHAPE WHERE PHOTO_ID = ?", pictureID);
	}

	private static void update(Connection conn, String sql, Integer id) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.setInt(1, id.intValue());
			ps.executeUpdate();
		}
	}

	private void setFlag(String sql, Integer pictureID, boolean flag) {
		if (pictureID == null) {
			return;
		}
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement(sql)) {
				ps.setInt(1, flag ? 1 : 0);
				ps.setInt(2, pictureID.intValue());
				ps.executeUpdate();
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	private static byte[] loadBytes(String sql, Integer pictureID, int origin) {
		if (pictureID == null) {
			return null;
		}
		synchronized (LOCK) {
			try (PreparedStatement ps = connection().prepareStatement(sql)) {
				ps.setInt(1, pictureID.intValue());
				ps.setInt(2, origin);
				try (ResultSet rs = ps.executeQuery()) {
					return rs.next() ? rs.getBytes(1) : null;
				}
			} catch (SQLException e) {
				throw error(e);
			}
		}
	}

	private static void setBytes(PreparedStatement ps, int i, byte[] bytes) throws SQLException {
		if (bytes == null) {
			ps.setNull(i, Types.BLOB);
		} else {
			ps.setBytes(i, bytes);
		}
	}

	private static void setInteger(PreparedStatement ps, int i, Integer value) throws SQLException {
		if (value == null) {
			ps.setNull(i, Types.INTEGER);
		} else {
			ps.setInt(i, value.intValue());
		}
	}

	private static Integer getInteger(ResultSet rs, int column) throws SQLException {
		int v = rs.getInt(column);
		return rs.wasNull() ? null : Integer.valueOf(v);
	}

	private static Integer getInteger(ResultSet rs, String column) throws SQLException {
		int v = rs.getInt(column);
		return rs.wasNull() ? null : Integer.valueOf(v);
	}

	private static boolean getAutoCommit(Connection conn) {
		try {
			return conn.getAutoCommit();
		} catch (SQLException e) {
			throw error(e);
		}
	}

	private static void rollback(Connection conn) {
		try {
			conn.rollback();
		} catch (SQLException e) {
			// the first error is the one reported
		}
	}

	private static void restoreAutoCommit(Connection conn, boolean autoCommit) {
		try {
			conn.setAutoCommit(autoCommit);
		} catch (SQLException e) {
			// nothing more to do with a lost connection
		}
	}
}
