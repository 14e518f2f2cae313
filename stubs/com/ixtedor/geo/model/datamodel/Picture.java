// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel): an atlas photo with its image, identification, subtitles and annotations.
package com.ixtedor.geo.model.datamodel;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * A photo of the editor or of the viewer (origin, see GarvevanPictureDAO). Textual data (id,
 * description, suffix, flags, identification) is loaded in lists; image, thumbnail, shapes, general
 * annotation and subtitles are loaded on demand by the picture controller. toString() is the
 * description (the photo lists show and match it).
 */
public class Picture implements IPictureFileBase {

	private Integer pictureID;
	private String description;
	private String suffix;
	private int origin;
	private boolean published;
	private boolean markedToRemove;
	private PictureIdentification identification;
	private byte[] imageBytes;
	private byte[] thumbnailBytes;
	private ImageIcon pictureImageIcon;
	private ImageIcon thumbnailImageIcon;
	private Map<Locale, String> subtitles = new LinkedHashMap<Locale, String>();
	private List<AnnotatedShape> shapes = new ArrayList<AnnotatedShape>();
	private List<Annotation> generalAnnotation = new ArrayList<Annotation>();
	private String pictureGUID;
	private Integer pictureFileVersion;
	private String thumbnailGUID;
	private Integer thumbnailFileVersion;
	private String pictureViewerGUID;
	private Integer pictureViewerFileVersion;
	private String thumbnailViewerGUID;
	private Integer thumbnailViewerFileVersion;

	public Picture(Integer pictureID, String description, String suffix, boolean markedToRemove,
			boolean published, UUID sessionID) {
		this.pictureID = pictureID;
		this.description = description;
		this.suffix = suffix;
		this.markedToRemove = markedToRemove;
		this.published = published;
	}

	public Integer getPictureID() {
		return pictureID;
	}

	public void setPictureID(Integer pictureID) {
		this.pictureID = pictureID;
	}

	public String getDescription() {
		return description;
	}

	/** The image type, e.g. "jpg". */
	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/** GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN or ATLAS_VIEWER_ORIGIN. */
	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public boolean isMarkedToRemove() {
		return markedToRemove;
	}

	public void setMarkedToRemove(boolean markedToRemove) {
		this.markedToRemove = markedToRemove;
	}

	public PictureIdentification getIdentification() {
		return identification;
	}

	public void setIdentification(PictureIdentification identification) {
		this.identification = identification;
	}

	public ImageIcon getPictureImageIcon() {
		return pictureImageIcon;
	}

	public void setPictureImageIcon(ImageIcon pictureImageIcon) {
		this.pictureImageIcon = pictureImageIcon;
	}

	public ImageIcon getThumbnailImageIcon() {
		return thumbnailImageIcon;
	}

	public void setThumbnailImageIcon(ImageIcon thumbnailImageIcon) {
		this.thumbnailImageIcon = thumbnailImageIcon;
	}

	/**
	 * The image file bytes; when only the icon is known they are encoded from it in the suffix's
	 * format (PNG when ImageIO cannot write that format). Null when there is no image.
	 */
	public byte[] getImageBytes() {
		if (imageBytes == null && pictureImageIcon != null) {
			imageBytes = encode(toBufferedImage(pictureImageIcon.getImage()), suffix);
		}
		return imageBytes;
	}

	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}

	public byte[] getThumbnailBytes() {
		return thumbnailBytes;
	}

	public void setThumbnailBytes(byte[] thumbnailBytes) {
		this.thumbnailBytes = thumbnailBytes;
	}

	/**
	 * The image (original true) or the thumbnail (false) as a BufferedImage, or null.
	 */
	public BufferedImage getBufferedImage(boolean original) {
		byte[] bytes = original ? getImageBytes() : thumbnailBytes;
		if (bytes != null) {
			try {
				BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
				if (image != null) {
					return image;
				}
			} catch (IOException e) {
				// falls back to the icon
			}
		}
		ImageIcon icon = original ? pictureImageIcon : thumbnailImageIcon;
		return icon == null ? null : toBufferedImage(icon.getImage());
	}

	/** The image bytes in base64 (the XML export's ImageData), "" without an image. */
	public String getImageBase64String() {
		byte[] bytes = getImageBytes();
		return bytes == null ? "" : Base64.getEncoder().encodeToString(bytes);
	}

	public String getSubtitle(Locale locale) {
		return subtitles.get(locale);
	}

	public void setSubtitle(Locale locale, String subtitle) {
		subtitles.put(locale, subtitle);
	}

	/** Live map of the subtitles by locale. */
	public Map<Locale, String> getSubtitles() {
		return subtitles;
	}

	public void setSubtitles(Map<Locale, String> subtitles) {
		this.subtitles = new LinkedHashMap<Locale, String>();
		if (subtitles != null) {
			this.subtitles.putAll(subtitles);
		}
	}

	/** Live list of the shapes, never null. */
	public List<AnnotatedShape> getShapes() {
		return shapes;
	}

	public void setShapes(List<AnnotatedShape> shapes) {
		this.shapes = new ArrayList<AnnotatedShape>();
		if (shapes != null) {
			this.shapes.addAll(shapes);
		}
	}

	/** Live list of the annotations of the whole picture, never null. */
	public List<Annotation> getGeneralAnnotation() {
		return generalAnnotation;
	}

	public void setGeneralAnnotation(List<Annotation> generalAnnotation) {
		this.generalAnnotation = new ArrayList<Annotation>();
		if (generalAnnotation != null) {
			this.generalAnnotation.addAll(generalAnnotation);
		}
	}

	/** Drops the icons only (they load again on demand). */
	public void destroyIcons() {
		pictureImageIcon = null;
		thumbnailImageIcon = null;
	}

	/** Drops the icons, image bytes, shapes and annotations held in memory. */
	public void destroy() {
		destroyIcons();
		imageBytes = null;
		thumbnailBytes = null;
		shapes = new ArrayList<AnnotatedShape>();
		generalAnnotation = new ArrayList<Annotation>();
	}

	public String getPictureGUID() {
		return pictureGUID;
	}

	public void setPictureGUID(String pictureGUID) {
		this.pictureGUID = pictureGUID;
	}

	public Integer getPictureFileVersion() {
		return pictureFileVersion;
	}

	public void setPictureFileVersion(Integer pictureFileVersion) {
		this.pictureFileVersion = pictureFileVersion;
	}

	public String getThumbnailGUID() {
		return thumbnailGUID;
	}

	public void setThumbnailGUID(String thumbnailGUID) {
		this.thumbnailGUID = thumbnailGUID;
	}

	public Integer getThumbnailFileVersion() {
		return thumbnailFileVersion;
	}

	public void setThumbnailFileVersion(Integer thumbnailFileVersion) {
		this.thumbnailFileVersion = thumbnailFileVersion;
	}

	public String getPictureViewerGUID() {
		return pictureViewerGUID;
	}

	public void setPictureViewerGUID(String pictureViewerGUID) {
		this.pictureViewerGUID = pictureViewerGUID;
	}

	public Integer getPictureViewerFileVersion() {
		return pictureViewerFileVersion;
	}

	public void setPictureViewerFileVersion(Integer pictureViewerFileVersion) {
		this.pictureViewerFileVersion = pictureViewerFileVersion;
	}

	public String getThumbnailViewerGUID() {
		return thumbnailViewerGUID;
	}

	public void setThumbnailViewerGUID(String thumbnailViewerGUID) {
		this.thumbnailViewerGUID = thumbnailViewerGUID;
	}

	public Integer getThumbnailViewerFileVersion() {
		return thumbnailViewerFileVersion;
	}

	public void setThumbnailViewerFileVersion(Integer thumbnailViewerFileVersion) {
		this.thumbnailViewerFileVersion = thumbnailViewerFileVersion;
	}

	@Override
	public String toString() {
		return description;
	}

	/** Draws an AWT image into a new RGB BufferedImage (null when it has no size). */
	public static BufferedImage toBufferedImage(Image image) {
		if (image == null) {
			return null;
		}
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		ImageIcon loaded = new ImageIcon(image);
		int w = loaded.getIconWidth();
		int h = loaded.getIconHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		BufferedImage buffered = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = buffered.createGraphics();
		g.drawImage(loaded.getImage(), 0, 0, null);
		g.dispose();
		return buffered;
	}

	/** Encodes an image in the given format (PNG when that format cannot be written). */
	public static byte[] encode(BufferedImage image, String format) {
		if (image == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			String type = format == null ? "png" : format.toLowerCase(Locale.ROOT);
			if (!ImageIO.write(image, type, out)) {
				out.reset();
				ImageIO.write(image, "png", out);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
