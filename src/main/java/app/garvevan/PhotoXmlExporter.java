/*
 * Turns pictures held by the picture controller into XML text and writes that text to files in a
 * given directory. exportPictures drives a run: it fetches the removed-picture list and the
 * pictures' textual data, writes the removed pictures to one file and the others to numbered part
 * files, then deletes the removed pictures from the store. Each picture is filled through
 * loadPictureData just before its element is built and is released right after, so pictures are
 * loaded one at a time rather than all at once. The controller, created in the constructor for the
 * session owner, and sessionUUID are the state these steps share.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.i18n.LocaleManager;
import com.ixtedor.common.image.ImageIconIxtedor;
import com.ixtedor.common.io.TextWriter;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.common.xml.AttributeValue;
import com.ixtedor.common.xml.XMLHelper;
import com.ixtedor.common.xml.XMLStringBuilder;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.util.PictureUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.ImageIcon;

/**
 * Writes the editor's pictures, and the pictures marked as removed, as GarveVan XML files in a
 * local directory.
 */
public class PhotoXmlExporter {

	/**
	 * Used only in the constructor, to get the owner for whom the controller is created.
	 */
	private ItfSession session;
	/**
	 * Every load, list and remove call in this class goes through this controller.
	 */
	private IControllerGarveVanPicture garveVanController;

	private final ResourceBundle bundle;

	/**
	 * Taken from the client's current session when the exporter is created, and passed to the
	 * subtitle and annotation helpers.
	 */
	private UUID sessionUUID = SessionManagement.getInstance().getClientCurrentSessionUUID();

	public PhotoXmlExporter() {

		this.bundle = LocaleBundleProvider.getInstance(sessionUUID).getBundle();

		// LOGIN
		session = AuthManagerFactoryImpl.getInstance(sessionUUID)
				.newAuthManager(sessionUUID)
				.getSession();

		garveVanController = ControllerFactory.getInstance().getControllerGarveVanPicture(session.getOwner(), sessionUUID);
	}

	/**
	 * Writes rvdelphotos.xml as a single part, replacing any existing file; an empty list writes
	 * nothing. Returns false when the file could not be written.
	 */
	public boolean writeRemovedPhotosXml(String localPath, List removedPictureList) {
		boolean written = true;
		if (removedPictureList.size() > 0) {
			XMLStringBuilder sb = new XMLStringBuilder();
			// A single file, so the header declares parts="1"; null leaves out the mediaRepository
			// attribute.
			sb.append(buildXmlHeader(null, 1));

			Picture picture;
			Iterator iterator = removedPictureList.iterator();
			while (iterator.hasNext()) {
				picture = (Picture) iterator.next();
				// buildRemovedPhotoXml loads each picture's data itself before building its
				// element.
				sb.append(buildRemovedPhotoXml(picture));
			}

			sb.append(buildXmlFooter());

			// Directory and file name are joined with "/", and an existing file of that name is
			// overwritten.
			File file = new File(localPath + "/" +
					"rvdelphotos.xml");
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(file);
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(outStream, TextWriter.DEFAULT_CHARSET));
				TextWriter out = new TextWriter(localPath, writer, TextWriter.DEFAULT_CHARSET);
				out.write(sb.toString());
				out.flush();
				out.close();

			} catch (FileNotFoundException e) {
				// Failures are printed and not rethrown; the result tells the caller.
				e.printStackTrace();
				written = false;
			} catch (IOException e) {
				e.printStackTrace();
				written = false;
			} finally {
				// The underlying stream is closed here as well, so the file handle is released
				// even when a write threw.
				if (outStream != null) {
					try {
						outStream.flush();
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return written;
	}

	/**
	 * Splits pictureList into files of photosPerPart photos each, named rvphotos_part1.xml,
	 * rvphotos_part2.xml and so on, and each part's root element carries the total number of
	 * parts. An empty list writes no file. Write failures are printed and the remaining parts are
	 * still attempted; the caller gets no result.
	 */
	public void writePhotosXmlParts(String localPath, int photosPerPart, List pictureList) {
		int photoCounter = 1;
		int partCounter = 1;

		String xmlPhotoFileName = "";
		XMLStringBuilder sb = new XMLStringBuilder();
		Picture picture;
		FileOutputStream outStream;

		// The part count rounds up: 5 pictures at 2 per part gives ceil(2.5) = 3.
		int parts = (int) Math.ceil((double) pictureList.size() / photosPerPart);

		Iterator iterator = pictureList.iterator();
		while (iterator.hasNext()) {
			picture = (Picture) iterator.next();

			// photoCounter is the picture's position within the current part, so 1 means a new
			// part starts and needs its header.
			if (photoCounter == 1) {
				sb.append(buildXmlHeader(null, parts));
			}

			sb.append(buildPhotoXml(picture));

			// the part is full: write it to its own xml file
			if (photoCounter == photosPerPart) {

				int index;
				String fileName = "rvphotos.xml";
				// ".XML" is found at index 8 of the upper-cased name, so part 2 becomes "rvphotos"
				// + "_part2.xml".
				index = fileName.toUpperCase().lastIndexOf(".XML");
				if (index != -1) {
					xmlPhotoFileName = fileName.substring(0, index) + "_part" + "" +
							partCounter + ".xml";
				} else {
					xmlPhotoFileName = fileName + "_part" + "" + partCounter + ".xml";
				}

				partCounter++;
				// Set to 0 so that the increment at the end of this iteration brings it to 1,
				// which makes the next picture open a new part with a header.
				photoCounter = 0;

				sb.append(buildXmlFooter());

				File file = new File(localPath + "/" + xmlPhotoFileName);
				outStream = null;
				try {

					outStream = new FileOutputStream(file);
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(outStream, TextWriter.DEFAULT_CHARSET));
					TextWriter out = new TextWriter(localPath, writer, TextWriter.DEFAULT_CHARSET);
					out.write(sb.toString());
					out.flush();
					out.close();

					// A fresh builder makes the next part start with only its own header.
					sb = new XMLStringBuilder();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (outStream != null) {
						try {
							outStream.flush();
							outStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			photoCounter++;
		}

		// Writes the last part when it is only partly full. With 5 pictures at 2 per part, the
		// loop writes two parts and ends with photoCounter at 2, so part 3 holds picture 5; with 4
		// pictures it ends at 1, all parts are already written, and this block is skipped.
		if (photoCounter > 1 && photoCounter <= photosPerPart) {

			int index;
			String fileName = "rvphotos.xml";
			index = fileName.toUpperCase().lastIndexOf(".XML");
			if (index != -1) {
				xmlPhotoFileName = fileName.substring(0, index) + "_part" + "" +
						partCounter + ".xml";
			} else {
				xmlPhotoFileName = fileName + "_part" + "" + partCounter + ".xml";
			}

			sb.append(buildXmlFooter());

			File file = new File(localPath + "/" + xmlPhotoFileName);
			outStream = null;
			try {

				outStream = new FileOutputStream(file);
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(outStream, TextWriter.DEFAULT_CHARSET));
				TextWriter out = new TextWriter(localPath, writer, TextWriter.DEFAULT_CHARSET);
				out.write(sb.toString());
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outStream != null) {
					try {
						outStream.flush();
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private String buildXmlHeader(String imgPath, int parts) {
		XMLStringBuilder sb = new XMLStringBuilder();
		sb.append("<?xml version='1.0' encoding='UTF-8'?>");
		sb.append("\n");
		sb.append("<GarveVan dtdVersion=\"1.0.0\" ");
		sb.append("language=\"");
		// Locale.toString joins language and country with an underscore, so the language attribute
		// is always "pt_BR", whatever the session locale.
		sb.append((new Locale("pt", "BR")).toString());
		sb.append("\"");

		// Both callers in this class pass null, so mediaRepository is never written here.
		if (imgPath != null) {
			sb.append(" mediaRepository=\"");
			sb.append(imgPath);
		}
		sb.append(" parts=\"" + parts + "\"");
		sb.append(">");

		return sb.toString();
	}

	private String buildXmlFooter() {
		return "</GarveVan>";
	}

	/**
	 * Loads the picture's data, then writes its description, its identification when present, two
	 * subtitles, one Annotation per attribute and the base64 image, in that element order.
	 */
	private String buildPhotoXml(Picture picture) {

		Map hashSubtitles = loadPictureData(picture);

		XMLStringBuilder sb = new XMLStringBuilder();
		sb.append("<Photo>");
		sb.append(XMLHelper.buildTagInfo("Description", picture.getDescription()));

		if (picture.getIdentification() != null) {
			sb.append("<Identification>");
			sb.append(XMLHelper.buildTagInfo("Author", picture.getIdentification().getAuthor()));
			sb.append(XMLHelper.buildTagInfo("Mediator", picture.getIdentification().getMediator()));
			sb.append(XMLHelper.buildTagInfo("Unit", picture.getIdentification().getUnit()));
			sb.append(XMLHelper.buildTagInfo("Basin", picture.getIdentification().getBasin()));
			sb.append(XMLHelper.buildTagInfo("Field", picture.getIdentification().getField()));
			sb.append(XMLHelper.buildTagInfo("Country", picture.getIdentification().getCountry()));
			sb.append(XMLHelper.buildTagInfo("State", picture.getIdentification().getState()));
			sb.append(XMLHelper.buildTagInfo("Place", picture.getIdentification().getPlace()));
			sb.append(XMLHelper.buildTagInfo("Observation", picture.getIdentification().getObservation()));
			sb.append(XMLHelper.buildTagInfo("PetrobrThin", Boolean.valueOf(picture.getIdentification().isPetrobrasThinSection())));
			sb.append(XMLHelper.buildTagInfo("AdditionalInfo", ""));
			sb.append("</Identification>");
		}

		sb.append("<Subtitle>");
		Locale localeLanguage = LocaleManager.PTBR;
		String language = localeLanguage.getLanguage();
		String country = localeLanguage.getCountry();

		// The Locale tag is the language in lower case followed by the country in upper case with
		// no separator, for example "ptBR" for language "pt" and country "BR".
		sb.append(XMLHelper.buildTagInfo("Locale",
				language.toLowerCase() + country.toUpperCase()));

		// The subtitle is looked up by a Locale built from the same parts, and a locale missing
		// from the map passes null to buildTagInfo.
		sb.append(XMLHelper.buildTagInfo("Value", (String) hashSubtitles.get(new Locale(language.toLowerCase(), country.toUpperCase()))));
		sb.append("</Subtitle>");

		sb.append("<Subtitle>");
		localeLanguage = LocaleManager.ENUS;
		language = localeLanguage.getLanguage();
		country = localeLanguage.getCountry();
		sb.append(XMLHelper.buildTagInfo("Locale",
				language.toLowerCase() + country.toUpperCase()));
		sb.append(XMLHelper.buildTagInfo("Value", (String) hashSubtitles.get(new Locale(language.toLowerCase(), country.toUpperCase()))));
		sb.append("</Subtitle>");

		// Maps each annotation attribute name to its list of AttributeValue objects.
		Map hashAnnotations = PictureUtil.generateViewerAnnotations(picture, sessionUUID);
		Iterator keys = hashAnnotations.keySet().iterator();
		String attribute;
		while (keys.hasNext()) {
			attribute = (String) keys.next();
			sb.append("<Annotation>");
			sb.append(XMLHelper.buildTagInfo("Attribute", attribute));

			if (!hashAnnotations.isEmpty()) {
				// Id is taken from the first value in the attribute's list only.
				sb.append(XMLHelper.buildTagInfo("Id", ((AttributeValue)((List) hashAnnotations.get(attribute)).get(0)).getAttributeId()));
			}

			sb.append(XMLHelper.buildTagInfo("Value", joinAttributeValueIds((List) hashAnnotations.get(attribute), ';')));
			sb.append("</Annotation>");
		}

		sb.append("<Image ");
		sb.append(" type=\"");
		sb.append(picture.getSuffix());
		sb.append("\"");

		sb.append(" content-encoding=\"");
		sb.append("base64");
		sb.append("\"");
		sb.append(">");

		// The image goes out as base64 text inside ImageData, matching the content-encoding
		// attribute written above.
		sb.append(XMLHelper.buildTagInfo("ImageData", picture.getImageBase64String()));
		sb.append("</Image>");

		sb.append("</Photo>");

		// destroy() comes only after every value, the image data included, has been read.
		picture.destroy();

		return sb.toString();
	}

	/**
	 * Writes only the id, the description and, when identification is present, the author.
	 */
	private String buildRemovedPhotoXml(Picture removedPicture) {

		XMLStringBuilder sb = new XMLStringBuilder();

		loadPictureData(removedPicture);

		sb.append("<RemovedPhoto>");
		sb.append(XMLHelper.buildTagInfo("Id", (removedPicture.getPictureID())));
		sb.append(XMLHelper.buildTagInfo("Description", removedPicture.getDescription()));
		
		
		if (removedPicture.getIdentification() != null) {
			sb.append(XMLHelper.buildTagInfo("Author",removedPicture.getIdentification().getAuthor()));
		}

		sb.append("</RemovedPhoto>");

		// Only the icons are released here, because exportPictures still reads this picture's id
		// and destroys it once the removed file has been written.
		removedPicture.destroyIcons();

		return sb.toString();
	}

	/**
	 * Example: values with ids 4 and 7 give "4;7;" after the loop, and cutting the trailing ';'
	 * leaves "4;7".
	 */
	private String joinAttributeValueIds(List values, char separator) {
		String tempJoined = "";
		AttributeValue obj;
		Iterator iterator = values.iterator();
		while (iterator.hasNext()) {
			obj = (AttributeValue) iterator.next();
			tempJoined += String.valueOf(obj.getValueId()) + separator;
		}
		if (tempJoined.charAt(tempJoined.length() - 1) == separator) {
			tempJoined = tempJoined.substring(0, tempJoined.length() - 1);
		}
		return tempJoined;
	}

	/**
	 * Fills the picture in place through the controller and returns its subtitles keyed by Locale.
	 * The image is loaded first, then shapes, the general annotation and the identification; a
	 * session failure on the identification is reported with no parent window and loading goes on.
	 * The icon is rebuilt from the loaded image before the subtitles are generated.
	 */
	private Map loadPictureData(Picture picture) {

		Map hashSubtitles = new HashMap();

		garveVanController.loadPhotoImage(
				picture, GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);

		garveVanController.loadPhotoShapes(picture);
		garveVanController.loadPhotoGeneralAnnotation(picture);

		try {
			garveVanController.loadPhotoIdentification(picture, GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);

		} catch (SessionException e) {
			ExceptionHandler.process(e, null, e.getMessage());
		}

		ImageIcon icon = new ImageIcon(picture.getBufferedImage(true));
		picture.setPictureImageIcon(new ImageIconIxtedor(icon.getImage()));

		hashSubtitles = PictureUtil.generateViewerSubtitles(picture, sessionUUID);

		return hashSubtitles;
	}

	/**
	 * Returns true when either list has entries, even if a file could not be written; it returns
	 * false when both lists are empty or the textual data could not be fetched.
	 */
	public boolean exportPictures(String localPath, int photosPerPart) {

		boolean exported = false;
		// Fetched before the textual data and outside the session catch below.
		List removedPhotoList = garveVanController.getEditorRemovedPhotos();
		List pictureList = null;
		try {
			pictureList = garveVanController.getEditorPhotosTextualData();
		} catch (SessionException e) {
			// Nothing is exported without the list.
			ExceptionHandler.process(e, null, e.getMessage());
			return exported;
		}

		if ((removedPhotoList != null && removedPhotoList.size() > 0) || (pictureList != null && pictureList.size() > 0)) {
			exported = true;

			// Written first, while the removed pictures can still be loaded for their XML; they
			// are removed from the store only afterwards, and only once the file records them.
			boolean removedWritten = writeRemovedPhotosXml(localPath, removedPhotoList);
			// The part files are written whatever happened to the removed file.
			writePhotosXmlParts(localPath, photosPerPart, pictureList);

			Picture removedPicture;
			Iterator iterator = removedPhotoList.iterator();
			while (removedWritten && iterator.hasNext()) {
				removedPicture = (Picture) iterator.next();
				garveVanController.removePhotoById(removedPicture.getPictureID(), GarvevanPictureDAO.ATLAS_EDITOR_ORIGIN);
				removedPicture.destroy();
			}
		}
		return exported;
	}
}
