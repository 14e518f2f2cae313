// Replaces part of the maker's framework (com.ixtedor.geo.controller.data): the picture store of the editor and the viewer on the data source.
package com.ixtedor.geo.controller.data;

import com.ixtedor.common.annotation.AnnotationsCache;
import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;
import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.i18n.LocaleManager;
import com.ixtedor.common.io.IxtedorFile;
import com.ixtedor.common.model.datamodel.DataUser;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueString;
import com.ixtedor.filebase.ws.controller.FileServiceController;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.DataModelFactory;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.PictureIdentification;
import com.ixtedor.geo.util.PictureUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;

import javax.naming.NamingException;
import javax.xml.bind.JAXBException;

/**
 * IControllerGarveVanPicture on GarvevanPictureDAO (JDBC). Subtitles are made for pt_BR, en_US and
 * the session's languages; their labels come from the application's bundle.
 */
public class ControllerGarveVanPictureImpl implements IControllerGarveVanPicture {

	private static final String BUNDLE = "com/ixtedor/rockatlas/common/messages/MessagesBundle";

	private final UUID sessionID;
	private final GarvevanPictureDAO dao;

	public ControllerGarveVanPictureImpl(UUID sessionID) {
		this.sessionID = sessionID;
		this.dao = new GarvevanPictureDAO(sessionID);
	}

	public Picture createNewPhoto(Picture picture, IxtedorFile imageFile, IxtedorFile thumbnailFile,
			String pictureGUID, String thumbnailGUID, int origin) {
		if (picture == null || imageFile == null || imageFile.getContent() == null) {
			throw new GenericException("No photo image to store");
		}
		picture.setImageBytes(imageFile.getContent());
		if (picture.getSuffix() == null) {
			picture.setSuffix(imageFile.getSuffix());
		}
		byte[] thumbnail = thumbnailFile == null ? null : thumbnailFile.getContent();
		if (thumbnail == null) {
			thumbnail = GarvevanPictureDAO.makeThumbnail(picture.getImageBytes());
		}
		picture.setThumbnailBytes(thumbnail);
		picture.setPictureGUID(pictureGUID);
		picture.setPictureFileVersion(lastFileVersion(pictureGUID));
		picture.setThumbnailGUID(thumbnailGUID);
		picture.setThumbnailFileVersion(lastFileVersion(thumbnailGUID));
		picture.setOrigin(origin);
		return picture;
	}

	/**
	 * The last version the file base keeps of the file (client 0); null without a GUID.
	 */
	private Integer lastFileVersion(String guid) {
		return (guid == null) ? null : fileBase().getLastFileVersion(guid);
	}

	/**
	 * The bytes the file base keeps of the file, or null when the picture keeps none there.
	 */
	private byte[] fileBaseContent(String guid) {
		try {
			return (guid == null) ? null : fileBase().getFile(guid, null);
		} catch (IOException e) {
			throw new GenericException(e.getMessage(), e);
		}
	}

	private FileServiceController fileBase() {
		try {
			return FileServiceController.getInstance(sessionID);
		} catch (JAXBException e) {
			throw new GenericException(e.getMessage(), e);
		}
	}

	public Picture addPhoto(Picture picture) {
		if (picture.getThumbnailBytes() == null) {
			picture.setThumbnailBytes(GarvevanPictureDAO.makeThumbnail(picture.getImageBytes()));
		}
		dao.insertPhoto(picture, picture.getOrigin());
		saveViewerCopy(picture);
		return picture;
	}

	public Picture updatePhoto(Picture picture) {
		if (picture.getPictureID() == null) {
			return addPhoto(picture);
		}
		dao.updatePhoto(picture);
		saveViewerCopy(picture);
		return picture;
	}

	/**
	 * With app.automatic.viewer.save the viewer keeps a copy of every saved editor photo, as an
	 * export and import would make it; the copy of the same description and author is replaced.
	 * Client 0 has none: its viewer is filled by the importer through the file base.
	 */
	private void saveViewerCopy(Picture picture) {
		if ((picture.getOrigin() != GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN)
				|| (SystemConfigImpl.getInstance(sessionID).getClient() == 0) || !Boolean.parseBoolean(
				SystemConfigImpl.getInstance(sessionID).prpSystem.getProperty("app.automatic.viewer.save"))) {
			return;
		}
		PictureIdentification identification = picture.getIdentification();
		Picture old = loadViewerPhotoByDescription(picture.getDescription(),
				(identification == null) ? null : identification.getAuthor());
		if (old != null) {
			removePhotoById(old.getPictureID(), GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
		}
		if (picture.getImageBytes() == null) {
			loadPhotoImageAndThumbnail(picture, GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
		}
		Picture copy = DataModelFactory.getModelFactory(sessionID).newPicture(null, picture.getDescription(),
				picture.getSuffix(), false, true, sessionID);
		copy.setImageBytes(picture.getImageBytes());
		copy.setThumbnailBytes(picture.getThumbnailBytes());
		copy.setIdentification(identification);
		copy.setSubtitles(PictureUtil.generateViewerSubtitles(picture, sessionID));
		copy.setGeneralAnnotation(PictureUtil.getAllAnnotations(picture));
		dao.insertPhoto(copy, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
		if (identification != null) {
			identification.setParentId(picture.getPictureID());
		}
	}

	public Picture setPhotoPublished(Picture picture, boolean published) {
		dao.setPublished(picture.getPictureID(), published);
		picture.setPublished(published);
		return picture;
	}

	public void markToRemove(Picture picture) {
		dao.setMarkedToRemove(picture.getPictureID(), true);
		picture.setMarkedToRemove(true);
	}

	public void removePhotoById(Integer pictureID, int origin) {
		dao.deletePhoto(pictureID, origin);
	}

	public void loadPhotoImage(Picture picture, int origin) {
		if (picture.getPictureID() == null) {
			return;
		}
		// client 0 keeps the files in the file base
		byte[] image = fileBaseContent((origin == GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN)
				? picture.getPictureViewerGUID() : picture.getPictureGUID());
		if (image == null) {
			image = dao.loadImage(picture.getPictureID(), origin);
		}
		picture.setImageBytes(image);
		picture.setPictureImageIcon(GarvevanPictureDAO.toIcon(image));
	}

	public void loadPhotoThumbnail(Picture picture, int origin) {
		if (picture.getPictureID() == null) {
			return;
		}
		byte[] thumbnail = fileBaseContent((origin == GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN)
				? picture.getThumbnailViewerGUID() : picture.getThumbnailGUID());
		if (thumbnail == null) {
			thumbnail = dao.loadThumbnail(picture.getPictureID(), origin);
		}
		picture.setThumbnailBytes(thumbnail);
		picture.setThumbnailImageIcon(GarvevanPictureDAO.toIcon(thumbnail));
	}

	public void loadPhotoImageAndThumbnail(Picture picture, int origin) {
		loadPhotoImage(picture, origin);
		loadPhotoThumbnail(picture, origin);
	}

	public void loadPhotoIdentification(Picture picture, int origin) {
		if (picture.getPictureID() == null) {
			return;
		}
		Picture stored = dao.loadTextualData(picture.getPictureID());
		if (stored != null) {
			picture.setIdentification(stored.getIdentification());
		}
	}

	public void loadPhotoShapes(Picture picture) {
		if (picture.getPictureID() != null) {
			picture.setShapes(dao.loadShapes(picture.getPictureID()));
		}
	}

	public void loadPhotoGeneralAnnotation(Picture picture) {
		if (picture.getPictureID() != null) {
			picture.setGeneralAnnotation(dao.loadGeneralAnnotation(picture.getPictureID()));
		}
	}

	public void loadPhotoSubtitles(Picture picture) {
		if (picture.getPictureID() != null) {
			picture.setSubtitles(dao.loadSubtitles(picture.getPictureID()));
		}
	}

	public List<Picture> getEditorPhotosTextualData() {
		return dao.listEditorPhotos(GarvevanPictureDAO.PhotoFilter.ALL);
	}

	public List<Picture> getEditorNotPublishedPhotosTextualData() {
		return dao.listEditorPhotos(GarvevanPictureDAO.PhotoFilter.NOT_PUBLISHED);
	}

	public List<Picture> getEditorRemovedPhotos() {
		return dao.listEditorPhotos(GarvevanPictureDAO.PhotoFilter.REMOVED);
	}

	public Picture getEditorPhotoTextualDataByDescription(String description, DataUser user) {
		Picture picture = dao.findByDescription(GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN, description,
				user == null ? null : user.getName(), false);
		if (picture != null) {
			loadPhotoSubtitles(picture);
		}
		return picture;
	}

	public Picture loadViewerPhotoByDescription(String description, DataUser author) {
		return dao.findByDescription(GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN, description,
				author == null ? null : author.getName(), author != null);
	}

	public int countPhotosEditor() {
		return dao.countPhotos(GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
	}

	public Picture savePhotoViewer(Picture picture) throws NamingException {
		if (DataSourceManager.getPetroDataDS() == null) {
			throw new NamingException("The data source is not bound");
		}
		picture.setPublished(true);
		if (picture.getThumbnailBytes() == null) {
			picture.setThumbnailBytes(GarvevanPictureDAO.makeThumbnail(picture.getImageBytes()));
		}
		dao.insertPhoto(picture, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
		return picture;
	}

	public void savePhotoViewerIdentification(PictureIdentification identification, int origin) {
		if (identification == null || identification.getParentId() == null) {
			throw new GenericException("The identification has no photo");
		}
		dao.updateIdentification(identification, origin);
	}

	public void savePhotoViewerSubtitle(Integer pictureID, Map<Locale, String> subtitles) {
		if (pictureID != null) {
			dao.saveSubtitles(pictureID, subtitles);
		}
	}

	public void savePhotoViewerAnnotations(List annotations, int origin) {
		if (annotations == null || annotations.isEmpty()) {
			return;
		}
		List<Annotation> list = new ArrayList<Annotation>();
		for (Object o : annotations) {
			list.add((Annotation) o);
		}
		dao.insertGeneralAnnotations(list);
	}

	public List<Picture> getPhotosHavingAnnotations(List<Annotation> annotations) {
		return dao.findPhotosHavingAnnotations(GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN,
				annotations == null ? new ArrayList<Annotation>() : annotations);
	}

	public AnnotationsCache getUsedAnnotations() {
		AnnotationsCache cache = new AnnotationsCache();
		for (Integer[] used : dao.listUsedAnnotations(GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN)) {
			cache.add(used[0], used[1], used[2]);
		}
		return cache;
	}

	public void fillPhotoQuerySubtitle(Picture picture, List<Annotation> annotations) {
		if (picture.getPictureID() != null) {
			for (Map.Entry<Locale, String> e : dao.loadSubtitles(picture.getPictureID()).entrySet()) {
				picture.setSubtitle(e.getKey(), e.getValue());
			}
		}
		if (annotations == null || annotations.isEmpty()) {
			return;
		}
		for (Locale locale : locales()) {
			String current = picture.getSubtitle(locale);
			if (current != null && current.length() > 0) {
				continue;
			}
			StringBuilder sb = new StringBuilder("<html>");
			for (Annotation a : annotations) {
				if (sb.length() > "<html>".length()) {
					sb.append("<br>");
				}
				sb.append(escape(annotationText(a, locale)));
			}
			picture.setSubtitle(locale, sb.toString());
		}
	}

	public Map<Locale, String> generatePhotoIdentificationSubtitle(Picture picture) {
		PictureIdentification ident = identificationOf(picture);
		Map<Locale, String> subtitles = new LinkedHashMap<Locale, String>();
		for (Locale locale : locales()) {
			StringBuilder sb = new StringBuilder("<html>");
			if (ident != null) {
				line(sb, locale, "Author", "Author", ident.getAuthor() == null ? null : ident.getAuthor().getName());
				line(sb, locale, "Unit", "Unit", ident.getUnit());
				line(sb, locale, "Basin", "Basin", ident.getBasin());
				line(sb, locale, "Field", "Field", ident.getField());
				line(sb, locale, "Place", "Place", ident.getPlace());
				line(sb, locale, "State", "State", ident.getState());
				line(sb, locale, "Country", "Country", ident.getCountry());
				line(sb, locale, "Origin", "Origin", ident.getOrigin());
				line(sb, locale, "Depth", "Depth", ident.getDepth() == null ? null : ident.getDepth().toString());
			}
			subtitles.put(locale, sb.toString());
		}
		return subtitles;
	}

	public Map<Locale, String> generatePhotoObservationSubtitle(Picture picture) {
		PictureIdentification ident = identificationOf(picture);
		String observation = ident == null ? null : ident.getObservation();
		Map<Locale, String> subtitles = new LinkedHashMap<Locale, String>();
		for (Locale locale : locales()) {
			subtitles.put(locale, "<html>" + (observation == null ? "" : escape(observation.trim())));
		}
		return subtitles;
	}

	private PictureIdentification identificationOf(Picture picture) {
		if (picture.getIdentification() == null && picture.getPictureID() != null) {
			loadPhotoIdentification(picture, picture.getOrigin());
		}
		return picture.getIdentification();
	}

	/** pt_BR, en_US, then the session's default and available languages. */
	private Set<Locale> locales() {
		Set<Locale> locales = new LinkedHashSet<Locale>();
		locales.add(LocaleManager.PTBR);
		locales.add(LocaleManager.ENUS);
		try {
			SystemConfigImpl config = SystemConfigImpl.getInstance(sessionID);
			if (config.getDefaultLanguage() != null) {
				locales.add(config.getDefaultLanguage());
			}
			Locale[] available = config.getAvailableLanguages();
			if (available != null) {
				for (Locale l : available) {
					locales.add(l);
				}
			}
		} catch (RuntimeException e) {
			// no configuration for the session: the two atlas languages only
		}
		return locales;
	}

	private static void line(StringBuilder sb, Locale locale, String key, String fallback, String value) {
		if (value == null || value.trim().length() == 0) {
			return;
		}
		if (sb.length() > "<html>".length()) {
			sb.append("<br>");
		}
		sb.append(escape(label(locale, key, fallback))).append(": ").append(escape(value.trim()));
	}

	private static String label(Locale locale, String key, String fallback) {
		try {
			return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
		} catch (MissingResourceException e) {
			return fallback;
		}
	}

	private static String annotationText(Annotation a, Locale locale) {
		String concept = a.getOntoConcept() == null ? "" : translated(a.getOntoConcept().getTranslations(), locale,
				a.getOntoConcept().getName());
		String attribute = a.getOntoAttribute() == null ? "" : translated(a.getOntoAttribute().getTranslations(),
				locale, a.getOntoAttribute().getName());
		OntologyDefinedValueString v = a.getOntoValue();
		String value = v == null ? "" : translated(v.getTranslations(), locale, v.getValue());
		return concept + ": " + attribute + (value.length() == 0 ? "" : " = " + value);
	}

	private static String translated(Map<Locale, String> translations, Locale locale, String fallback) {
		String t = translations == null ? null : translations.get(locale);
		return t == null ? (fallback == null ? "" : fallback) : t;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
