// Stand-in for the client of the file base web service, which cannot be had here: stores photo files through the local FileServiceController.
package com.ixtedor.geo.util;

import com.ixtedor.common.exception.GenericException;
import com.ixtedor.filebase.ws.controller.FileServiceController;
import com.ixtedor.filebase.ws.model.IFileGUIDVersion;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.defaultimpl.AnnotationImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.JAXBException;

/**
 * Stores the files of photos (picture and thumbnail, editor and viewer copies) in the file base.
 */
public class WSFileBaseHelper {

	private final FileServiceController service;

	private final UUID sessionUID;

	public WSFileBaseHelper(UUID sessionUID) {
		this.sessionUID = sessionUID;
		try {
			service = FileServiceController.getInstance(sessionUID);
		} catch (JAXBException e) {
			throw new GenericException(e.getMessage(), e);
		}
	}

	/**
	 * Stores the picture file and its thumbnail (made from the picture when thumbnail is null).
	 *
	 * @return the picture's and the thumbnail's file versions, in that order
	 */
	public IFileGUIDVersion[] insertGarveVanPictureWithoutAnnotations(File pictureFile, int origin,
			String fileName, String description, byte[] thumbnail, String thumbnailSuffix) {
		try {
			byte[] content = Files.readAllBytes(pictureFile.toPath());
			if (thumbnail == null) {
				thumbnail = GarvevanPictureDAO.makeThumbnail(content);
			}
			IFileGUIDVersion picture = service.insertFile(content);
			IFileGUIDVersion thumb = service.insertFile(thumbnail);
			return new IFileGUIDVersion[] { picture, thumb };
		} catch (IOException e) {
			throw new GenericException(e.getMessage(), e);
		}
	}

	/**
	 * Stores the viewer copy of the picture (image and thumbnail), records the GUIDs and versions
	 * on the picture and adds the picture, published, to the viewer's store, as the service does.
	 *
	 * @return the picture's and the thumbnail's file versions, in that order
	 */
	public IFileGUIDVersion[] savePictureOnViewer(Picture picture) {
		try {
			byte[] content = picture.getImageBytes();
			if (content == null) {
				throw new GenericException("The picture has no image.");
			}
			byte[] thumbnail = picture.getThumbnailBytes();
			if (thumbnail == null) {
				thumbnail = GarvevanPictureDAO.makeThumbnail(content);
			}
			IFileGUIDVersion image = service.insertFile(content);
			IFileGUIDVersion thumb = service.insertFile(thumbnail);
			picture.setPictureViewerGUID(image.getGUID());
			picture.setPictureViewerFileVersion(image.getVersion());
			picture.setThumbnailViewerGUID(thumb.getGUID());
			picture.setThumbnailViewerFileVersion(thumb.getVersion());
			picture.setThumbnailBytes(thumbnail);
			picture.setPublished(true);
			new GarvevanPictureDAO(sessionUID).insertPhoto(picture, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
			return new IFileGUIDVersion[] { image, thumb };
		} catch (IOException e) {
			throw new GenericException(e.getMessage(), e);
		}
	}

	/**
	 * Gives the annotations to the viewer's picture of the stored file, where the viewer's search
	 * finds them.
	 */
	public void saveGarveVanQueryAnnotations(IFileGUIDVersion file, List annotations, int origin) {
		GarvevanPictureDAO dao = new GarvevanPictureDAO(sessionUID);
		Integer pictureID = dao.findViewerIdByGuid(file.getGUID());
		if ((pictureID != null) && (annotations != null)) {
			List<Annotation> query = new ArrayList<Annotation>();
			for (Object item : annotations) {
				Annotation annotation = (Annotation) item;
				query.add(new AnnotationImpl(pictureID, annotation.getOntoConcept(), annotation.getOntoAttribute(),
						annotation.getOntoValue()));
			}
			dao.insertGeneralAnnotations(query);
		}
	}

	/**
	 * Deletes the stored version (all versions for null).
	 */
	public boolean deleteFile(String guid, Integer version) {
		return service.deleteFile(guid, version);
	}

	/**
	 * The last stored version of the file; null when it is not stored.
	 */
	public Integer getLastFileVersion(String guid) {
		return service.getLastFileVersion(guid);
	}
}
