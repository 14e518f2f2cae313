// Replaces part of the maker's framework (com.ixtedor.geo.controller.data): the picture store of the editor and the viewer.
package com.ixtedor.geo.controller.data;

import com.ixtedor.common.annotation.AnnotationsCache;
import com.ixtedor.common.io.IxtedorFile;
import com.ixtedor.common.model.datamodel.DataUser;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.PictureIdentification;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Stores and loads the atlas photos. origin is GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN or
 * ATLAS_VIEWER_ORIGIN. Failures are GenericException (unchecked).
 */
public interface IControllerGarveVanPicture {

	/**
	 * Prepares picture for addPhoto: takes the image bytes of imageFile, the thumbnail of
	 * thumbnailFile (made from the image when null) and the file base GUIDs (null outside client 0).
	 */
	Picture createNewPhoto(Picture picture, IxtedorFile imageFile, IxtedorFile thumbnailFile,
			String pictureGUID, String thumbnailGUID, int origin);

	/** Inserts the picture (its origin) with everything it holds; returns it with its new id. */
	Picture addPhoto(Picture picture);

	/** Updates text data, identification, subtitles, shapes and general annotation. */
	Picture updatePhoto(Picture picture);

	Picture setPhotoPublished(Picture picture, boolean published);

	void markToRemove(Picture picture);

	void removePhotoById(Integer pictureID, int origin);

	void loadPhotoImage(Picture picture, int origin);

	void loadPhotoThumbnail(Picture picture, int origin);

	void loadPhotoImageAndThumbnail(Picture picture, int origin);

	void loadPhotoIdentification(Picture picture, int origin);

	void loadPhotoShapes(Picture picture);

	void loadPhotoGeneralAnnotation(Picture picture);

	void loadPhotoSubtitles(Picture picture);

	/** Editor photos not marked for removal (textual data and identification). */
	List<Picture> getEditorPhotosTextualData();

	List<Picture> getEditorNotPublishedPhotosTextualData();

	List<Picture> getEditorRemovedPhotos();

	/** The editor photo with this description (the user's own first), with subtitles; or null. */
	Picture getEditorPhotoTextualDataByDescription(String description, DataUser user);

	/** The viewer photo with this description and author (any author when null), or null. */
	Picture loadViewerPhotoByDescription(String description, DataUser author);

	int countPhotosEditor();

	/**
	 * Inserts a viewer photo (published); returns it with its id. NamingException when no data
	 * source is bound.
	 */
	Picture savePhotoViewer(Picture picture) throws NamingException;

	void savePhotoViewerIdentification(PictureIdentification identification, int origin);

	void savePhotoViewerSubtitle(Integer pictureID, Map<Locale, String> subtitles);

	/** Adds general annotations, each to the photo of its getPictureID(). */
	void savePhotoViewerAnnotations(List annotations, int origin);

	/** Viewer photos having all the annotations. */
	List<Picture> getPhotosHavingAnnotations(List<Annotation> annotations);

	/** The annotations used by viewer photos. */
	AnnotationsCache getUsedAnnotations();

	/** Puts the stored subtitles (or, for a locale without one, the query annotations) on the picture. */
	void fillPhotoQuerySubtitle(Picture picture, List<Annotation> annotations);

	/** "<html>" + the identification lines, by locale. */
	Map<Locale, String> generatePhotoIdentificationSubtitle(Picture picture);

	/** "<html>" + the observation (just "<html>" without one), by locale. */
	Map<Locale, String> generatePhotoObservationSubtitle(Picture picture);
}
