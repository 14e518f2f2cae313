// Stand-in for the client of the file base web service, which cannot be had here: stores photo files through the local FileServiceController.
package com.ixtedor.geo.util;

import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueIndex;
import com.ixtedor.filebase.ws.controller.FileServiceController;
import com.ixtedor.filebase.ws.model.IFileGUIDVersion;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.Annotation;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.defaultimpl.AnnotationImpl;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXBException;

/**
 * Stores the files of photos (picture and thumbnail, editor and viewer copies) in the file base
 * and the viewer annotations with them.
 */
public class WSFileBaseHelper {

	/**
	 * Width and height limit of the thumbnails made here.
	 */
	public static final int THUMBNAIL_SIZE = 120;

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
			String suffix = suffixOf(fileName != null ? fileName : pictureFile.getName());
			if (thumbnail == null) {
				thumbnail = makeThumbnail(content, suffix);
				thumbnailSuffix = suffix;
			}
			String name = (fileName != null) ? fileName : pictureFile.getName();
			IFileGUIDVersion picture = service.insertFile(name, content, origin);
			IFileGUIDVersion thumb = service.insertFile("thumb_" + name, thumbnail, origin);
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
			String suffix = (picture.getSuffix() == null) ? "png" : picture.getSuffix();
			byte[] thumbnail = picture.getThumbnailBytes();
			if (thumbnail == null) {
				thumbnail = makeThumbnail(content, suffix);
			}
			String name = picture.getDescription() + "." + suffix;
			IFileGUIDVersion image = service.insertFile(name, content, picture.getOrigin());
			IFileGUIDVersion thumb = service.insertFile("thumb_" + name, thumbnail, picture.getOrigin());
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
	 * Keeps the annotations (attribute id and value index of each) with the stored file, and gives
	 * them to the viewer's picture of that file, where the viewer's search finds them.
	 */
	public void saveGarveVanQueryAnnotations(IFileGUIDVersion file, List annotations, int origin) {
		List<String> lines = new ArrayList<String>();
		if (annotations != null) {
			for (Object item : annotations) {
				Annotation annotation = (Annotation) item;
				if (annotation.getOntoAttribute() != null
						&& annotation.getOntoValue() instanceof OntologyDefinedValueIndex) {
					lines.add(annotation.getOntoAttribute().getID() + ";"
							+ ((OntologyDefinedValueIndex) annotation.getOntoValue()).getIndex());
				}
			}
		}
		try {
			service.saveAnnotations(file.getGUID(), lines, origin);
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
		} catch (IOException e) {
			throw new GenericException(e.getMessage(), e);
		}
	}

	/**
	 * The bytes of a stored version (the last one for null).
	 */
	public byte[] getFileContent(String guid, Integer version) {
		try {
			return service.getFile(guid, version);
		} catch (IOException e) {
			throw new GenericException(e.getMessage(), e);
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

	private static String suffixOf(String name) {
		int dot = name.lastIndexOf('.');
		return (dot < 0) ? "png" : name.substring(dot + 1).toLowerCase();
	}

	/**
	 * The image scaled down to fit THUMBNAIL_SIZE (the bytes themselves when they are no image).
	 */
	static byte[] makeThumbnail(byte[] content, String suffix) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
		if (image == null) {
			return content;
		}
		double scale = Math.min(1.0, (double) THUMBNAIL_SIZE / Math.max(image.getWidth(), image.getHeight()));
		int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
		BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String format = ("jpg".equals(suffix) || "jpeg".equals(suffix)) ? "jpg" : "png";
		ImageIO.write(thumb, format, out);
		return out.toByteArray();
	}
}
