/*
 * Removes and imports viewer photos described by XML files in one directory, on a background
 * thread. startImport stores the directory and a progress listener, then starts a thread whose run
 * first deletes the photos listed in rvdelphotos.xml and then reads each numbered rvphotos part
 * file. For each photo it replaces any stored photo with the same description and author, then
 * saves the new one with its identification, subtitles and ontology annotations. When
 * systemConfig.isClientAllowed returns true, saving and file deletion go through the file base
 * helper; otherwise saving goes through the viewer controller. Problems are kept as XMLReaderError
 * entries for getErrors and are also reported to the listener.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.i18n.LocaleManager;
import com.ixtedor.common.image.ImageHelper;
import com.ixtedor.common.image.ImageIconIxtedor;
import com.ixtedor.common.ontology.IOntologyLoader;
import com.ixtedor.common.ontology.metamodel.OntologyDefinedValueString;
import com.ixtedor.common.ontology.migrated.MigratedAttributeValue;
import com.ixtedor.common.ontology.model.ItfOntology;
import com.ixtedor.common.ontology.model.ItfOntologyAttribute;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.common.xml.AttributeValue;
import com.ixtedor.common.xml.XMLReaderError;
import com.ixtedor.filebase.ws.model.IFileGUIDVersion;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.dao.datamodel.GarvevanPictureDAO;
import com.ixtedor.geo.model.datamodel.DataModelFactory;
import com.ixtedor.geo.model.datamodel.IPictureFileBase;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.model.datamodel.PictureIdentification;
import com.ixtedor.geo.model.datamodel.defaultimpl.AnnotationImpl;
import com.ixtedor.geo.model.datamodel.defaultimpl.CommonModelFactoryImpl;
import com.ixtedor.geo.util.WSFileBaseHelper;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

import javax.naming.NamingException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.springframework.remoting.RemoteAccessException;

public class PhotoImporter implements Runnable {

    /**
     * All listener messages and error texts are looked up here by key; a key missing from the
     * bundle makes getString throw MissingResourceException.
     */
    private final ResourceBundle bundle;
    /**
     * Set by startImport; each call creates and starts a new thread and overwrites this reference.
     */
    private Thread worker = null;
    /**
     * Never null once startImport has run, because a null argument is replaced by EmptyCallback,
     * so the import code calls it without checks.
     */
    private PhotoEventListener progressListener;

    /**
     * Directory that holds rvdelphotos.xml and the rvphotos part files; the worker thread reads it
     * in run.
     */
    private String dataDirectory;

    /**
     * run replaces this list at the start of each phase, so after a full run it holds only the
     * errors from the photo import phase.
     */
    private List errors;
    private ItfSession session;
    private UUID sessionId;

    /**
     * Used only when isClientAllowed returns true: to store photos and annotations, and to delete
     * the four stored files of a replaced or removed photo.
     */
    private WSFileBaseHelper fileHelper = null;

    private final DataModelFactory modelFactory ;

    /**
     * Obtained in the constructor for the session owner; it looks up and removes viewer photos
     * and, when the client is not allowed, saves them.
     */
    IControllerGarveVanPicture viewerController;

    private final SystemConfig systemConfig;

    /**
     * Every collaborator is obtained for the client's current session UUID, so a session must
     * exist before this runs; a GenericException from any lookup is rethrown wrapped in a new
     * GenericException with the same message.
     */
    public PhotoImporter()
    {
        try {
            sessionId = SessionManagement.getInstance().getClientCurrentSessionUUID();
            bundle = LocaleBundleProvider.getInstance(sessionId).getBundle();
            modelFactory = DataModelFactory.getModelFactory(sessionId);
            session =AuthManagerFactoryImpl.getInstance(sessionId).newAuthManager(sessionId).getSession();
            viewerController = ControllerFactory.getInstance().getControllerGarveVanPicture(session.getOwner(),sessionId);
            errors = new ArrayList();
            fileHelper = new WSFileBaseHelper(sessionId);
            systemConfig = SystemConfig.getInstance(sessionId);
        } catch (GenericException e) {
            throw new GenericException(e.getMessage(), e);
        }

    }
    /**
     * Sets the directory and listener that the worker thread reads, then starts a new thread on
     * this object and returns at once, so results arrive only through the listener and getErrors.
     */
    public void startImport(PhotoEventListener progressListener, String dataDirectory) {
        this.dataDirectory = dataDirectory;

        if (progressListener == null) {
            this.progressListener = new EmptyCallback();
        } else {
            this.progressListener = progressListener;
        }

        this.worker = new Thread(this);
        this.worker.start();
    }

    /**
     * Deletes each photo named in rvdelphotos.xml. Entries are gathered into RemovedPhotoEntry
     * objects first and deleted afterwards; the listener gets onStarted, then either onFinished or
     * onError.
     */
    private void importRemovedPhotos(String dataDirectory) {
        try {
            progressListener.onStarted();
            SAXBuilder builder = newBuilder();
            File rvdelXML = new File(dataDirectory + "/" + "rvdelphotos.xml");
            Document doc;
            try (InputStream fis = new FileInputStream(rvdelXML)) {
                doc = builder.build(fis);
            }

            // The first GarveVan element anywhere in the document is taken as the parent of the
            // RemovedPhoto entries.
            XPath xpath = XPath.newInstance("//GarveVan");
            Element garvevan = (Element) xpath.selectSingleNode(doc);

            List delChilds = garvevan.getChildren("RemovedPhoto");

            List removedPhotos = new ArrayList();

            for (Iterator it = delChilds.iterator(); it.hasNext();) {
                Element child = (Element) it.next();
                String description = child.getChildText("Description");
                String author = child.getChildText("Author");

                // An entry with no Description or no Author is skipped without an error or a
                // message.
                if ((description == null) || (author == null)) {
                    continue;
                }

                // The author name is wrapped as a data user with id -1d, and the lookup below
                // matches on description and this author.
                removedPhotos.add(new RemovedPhotoEntry(this, description, CommonModelFactoryImpl.getModelFactory().newDataUser(-1d, author)));

            }

            for (Iterator it = removedPhotos.iterator(); it.hasNext();) {
                RemovedPhotoEntry removedPhoto = (RemovedPhotoEntry) it.next();
                // A photo that is not found on the server is passed over without a message.
                Picture picture = viewerController.loadViewerPhotoByDescription(removedPhoto.getDescription(),removedPhoto.getAuthor());

                if (picture != null) {
                    // The database record is removed first. The stored files are deleted only when
                    // the client is allowed, and a failure there is only printed, so the loop goes
                    // on.
                    viewerController.removePhotoById(picture.getPictureID(), GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
                    if (systemConfig.isClientAllowed(null,sessionId)){
                        try{
                            IPictureFileBase fileBase = (IPictureFileBase) picture;
                            // The four deletions each use a GUID and version pair: full picture,
                            // thumbnail, viewer picture and viewer thumbnail.
                            fileHelper.deleteFile(fileBase.getPictureGUID(), fileBase.getPictureFileVersion());
                            fileHelper.deleteFile(fileBase.getThumbnailGUID(), fileBase.getThumbnailFileVersion());
                            fileHelper.deleteFile(fileBase.getPictureViewerGUID(), fileBase.getPictureViewerFileVersion());
                            fileHelper.deleteFile(fileBase.getThumbnailViewerGUID(), fileBase.getThumbnailViewerFileVersion());
                        }catch (GenericException ex){
                            ex.printStackTrace();
                        }
                    }
                    // The %1 placeholder in the bundle text is replaced with the photo's
                    // description.
                    progressListener.onMessage(bundle.getString("Photo_X_Removed").replace("%1", removedPhoto.getDescription()));
                    picture.destroy();
                }
            }
            progressListener.onFinished();

        } catch (java.io.FileNotFoundException ex) {
            errors.add(new XMLReaderError(bundle.getString("XML_Remove_Not_Found"), 0));
            progressListener.onError(ex);
        } catch (org.jdom.JDOMException ex) {
            errors.add(new XMLReaderError(bundle.getString("Error_Processing_XML") + ": " + dataDirectory + "/" + "rvdelphotos.xml", 0));
            progressListener.onError(ex);
            } catch (java.io.IOException ex) {
                errors.add(new XMLReaderError(bundle.getString("Error_reading_file") + ": " + dataDirectory + "/" + "rvdelphotos.xml", 0));
                progressListener.onError(ex);
            } catch (GenericException ex) {
                errors.add(new XMLReaderError(bundle.getString("Error_removing_photo"), 0));
                progressListener.onError(ex);
            } catch (SessionException ex) {
                ExceptionHandler.process(ex, null, ex.getMessage());
            }
        }


    /**
     * Imports every photo in the rvphotos part files. Each file contributes its Photo elements; a
     * file whose part number cannot be read or exceeds the declared total is skipped. One photo's
     * failure to save is listed and the next photo follows, but a GenericException reaching the
     * outer catch ends the whole phase.
     */
    private void importPhotos(String dataDirectory) {
        try {
            progressListener.onStarted();
            File dir = new File(dataDirectory);
            // listFiles returns null when the directory cannot be listed; the check below treats
            // that like an empty result.
            File[] xmlFiles = dir.listFiles(new PrefixSuffixFileFilter(this, stripExtension("rvphotos.xml"), "xml"));

            SAXBuilder builder = newBuilder();
            XPath xpath = XPath.newInstance("//GarveVan");
            Element garvevan;
            // When no file matches, FileNotFoundException is thrown here so that it is reported as
            // XML_Include_Not_Found.
            if (xmlFiles != null && xmlFiles.length > 0) {

                // -1 means the total has not been read yet.
                int mainTotalParts = -1;
                for (File xmlFile : xmlFiles) {
                    Document doc;
                    try (InputStream fis = new FileInputStream(xmlFile)) {
                        doc = builder.build(fis);
                    }

                    garvevan = (Element) xpath.selectSingleNode(doc);

                    // The total comes from the parts attribute of whichever file listFiles returns
                    // first, even if that file is skipped below.
                    if (mainTotalParts == -1) {
                        mainTotalParts = Integer.valueOf(garvevan.getAttributeValue("parts"));
                    }
                    try {
                        // The part number is the text after the last "part" in the base name. For
                        // example, rvphotos_part3.xml gives rvphotos_part3 and then 3. Plain
                        // rvphotos.xml has no "part", so lastIndexOf gives -1, the substring
                        // starts at index 3 and yields "hotos", and the NumberFormatException
                        // skips the file.
                        String filename = stripExtension(xmlFile.getName());
                        int currentPart = Integer.valueOf(filename.substring(filename.lastIndexOf("part") + "part".length(), filename.length()));

                        // For example, part5 is skipped when the first file declared parts="4".
                        if(currentPart > mainTotalParts) continue;

                    } catch(RuntimeException ex) {
                        // files without a valid part number are skipped
                        continue;
                    }

                    List images = garvevan.getChildren("Photo");

                    for (Iterator it = images.iterator(); it.hasNext();) {

                        Element child = (Element) it.next();
                        String description = child.getChildText("Description");

                        Element identification = child.getChild("Identification");
                        // A fresh identification is made for each photo. Without an Identification
                        // element it is saved as created, and its author, used for the duplicate
                        // lookup below, stays unset.
                        PictureIdentification pictureIdentification = modelFactory.newPictureIdentification(sessionId, null);

                        if (identification != null) {

                            String author = identification.getChildText("Author");
                            String mediator = identification.getChildText("Mediator");
                            String unit = identification.getChildText("Unit");
                            String basin = identification.getChildText("Basin");
                            String field = identification.getChildText("Field");
                            String country = identification.getChildText("Country");
                            String state = identification.getChildText("State");
                            String place = identification.getChildText("Place");
                            String observation = identification.getChildText("Observation");
                            String petrobThinSection = identification.getChildText("PetrobrThin");
                            Boolean isPetrobrasThinSection = false;
                            // Only the exact text "true" sets the flag; any other text, or a
                            // missing element, leaves it false.
                            if ("true".equals(petrobThinSection)) {
                                isPetrobrasThinSection = true;
                            }
                            String additionalInfo = identification.getChildText("AdditionalInfo");


                            // The author and the mediator are both wrapped as data users with id
                            // -1.0.
                            pictureIdentification.setAuthor(CommonModelFactoryImpl.getModelFactory().newDataUser(-1.0, author));
                            pictureIdentification.setMediator(CommonModelFactoryImpl.getModelFactory().newDataUser(-1.0, mediator));
                            pictureIdentification.setUnit(unit);
                            pictureIdentification.setBasin(basin);
                            pictureIdentification.setField(field);
                            pictureIdentification.setCountry(country);
                            pictureIdentification.setState(state);
                            pictureIdentification.setPlace(place);
                            pictureIdentification.setObservation(observation);
                            pictureIdentification.setPetrobrasThinSection(isPetrobrasThinSection);

                        }
                        List subtitles = child.getChildren("Subtitle");
                        String subtitle;
                        Map<Locale, String> inSubtitles = new HashMap<Locale, String>();
                        for (Iterator itsubTitles = subtitles.iterator(); itsubTitles.hasNext();) {
                            Element subChild = (Element) itsubTitles.next();
                            String loc = subChild.getChildText("Locale");
                            // The Locale text is used as given unless it has exactly four
                            // characters.
                            Locale importLocale = new Locale(loc);
                            // A four-character code is split into language and upper-cased
                            // country: "ptbr" becomes Locale("pt","BR"), while "en" stays
                            // Locale("en").
                            if (loc.length() == 4) {
                                String lang = loc.substring(0, 2);
                                String country_ = loc.substring(2, loc.length());
                                country_ = country_.toUpperCase();

                                importLocale = new Locale(lang, country_);
                            }

                            subtitle = subChild.getChildText("Value");
                            // If two subtitles share a locale, the later one replaces the earlier
                            // in the map.
                            inSubtitles.put(importLocale, subtitle);

                        }


                        List annotations = child.getChildren("Annotation");
                        String imagedata;
                        String attribute;
                        String attrId;
                        String attrVal;
                        // Annotation values are grouped under the Attribute text, and one list
                        // builds up across every Annotation element with that text.
                        Map<String, List<AttributeValue>> inAnnotations = new HashMap<String, List<AttributeValue>>();
                        for (Iterator itAnnotations = annotations.iterator(); itAnnotations.hasNext();) {
                            Element subChild = (Element) itAnnotations.next();

                            attribute = subChild.getChildText("Attribute");
                            attrId = subChild.getChildText("Id");
                            attrVal = subChild.getChildText("Value");

                            // The Value text is split on semicolons, and each piece is paired with
                            // the Id as integers. For example, Id 12 with Value "3;7;3" gives
                            // (12,3) and (12,7), and the second 3 is dropped by the contains
                            // check, which relies on AttributeValue's equality.
                            Scanner scanner = new Scanner(attrVal);

                            scanner.useDelimiter(";");
                            while (scanner.hasNext()) {
                                String attrValStr = scanner.next();
                                AttributeValue attributetmp = new AttributeValue(Integer.valueOf(attrId), Integer.valueOf(attrValStr));
                                List<AttributeValue> attributes = new ArrayList<AttributeValue>();
                                if (inAnnotations.containsKey(attribute)) {
                                    attributes = inAnnotations.get(attribute);
                                }
                                if(!attributes.contains(attributetmp)) {
                                    attributes.add(attributetmp);
                                }
                                inAnnotations.put(attribute, attributes);

                            }
                        }
                        Element image = child.getChild("Image");

                        ImageIconIxtedor imgicon = null;
                        String contentType = null;
                        // Without an Image element, the content type and the icon stay null.
                        if (image != null) {
                            contentType = image.getAttributeValue("type");
                            String contentEncode = image.getAttributeValue("content-encoding");
                            imagedata = image.getChildText("ImageData");
                            // ImageData holds Base64 text, which is decoded to bytes for the icon.
                            imgicon = new ImageIconIxtedor(ImageHelper.getBytesFromBase64(imagedata));
                        }

                        // The picture is built locally only; nothing is stored until the save step
                        // below.
                        Picture picture = modelFactory.newPicture(null, description, contentType, false, true, sessionId);

                        picture.setIdentification(pictureIdentification);
                        Set<Locale> keyslocales = inSubtitles.keySet();

                        for (Iterator<Locale> itlocal = keyslocales.iterator(); itlocal.hasNext();) {
                            Locale local = itlocal.next();
                            String value = inSubtitles.get(local);
                            picture.setSubtitle(local, value);
                        }
                        picture.setPictureImageIcon(imgicon);

                        // A stored photo with the same description and author is deleted before
                        // the new one is saved. This is done only when a description is present.
                        if (description != null) {
                            try {
                                //Delete photo possibly existing on server
                                Picture picDel = viewerController.loadViewerPhotoByDescription(description, pictureIdentification.getAuthor());
                                if (picDel != null) {
                                    viewerController.removePhotoById(picDel.getPictureID(), GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
                                    if (systemConfig.isClientAllowed(null,sessionId)){
                                        try{
                                            IPictureFileBase fileBase = (IPictureFileBase) picDel;
                                            fileHelper.deleteFile(fileBase.getPictureGUID(), fileBase.getPictureFileVersion());
                                            fileHelper.deleteFile(fileBase.getThumbnailGUID(), fileBase.getThumbnailFileVersion());
                                            fileHelper.deleteFile(fileBase.getPictureViewerGUID(), fileBase.getPictureViewerFileVersion());
                                            fileHelper.deleteFile(fileBase.getThumbnailViewerGUID(), fileBase.getThumbnailViewerFileVersion());
                                        }catch (GenericException ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                    progressListener.onMessage(bundle.getString("Photo_X_Removed").replace("%1", description));
                                    picDel.destroy();
                                    //delete thumb too
                                    Picture thumbDel = viewerController.loadViewerPhotoByDescription(description + "." + contentType + "(TB)", pictureIdentification.getAuthor());
                                    if (thumbDel != null) {
                                        viewerController.removePhotoById(thumbDel.getPictureID(), GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
                                        if (systemConfig.isClientAllowed(null,sessionId)){
                                            try{
                                                IPictureFileBase fileBase = (IPictureFileBase) thumbDel;
                                                fileHelper.deleteFile(fileBase.getPictureGUID(), fileBase.getPictureFileVersion());
                                                fileHelper.deleteFile(fileBase.getThumbnailGUID(), fileBase.getThumbnailFileVersion());
                                                fileHelper.deleteFile(fileBase.getPictureViewerGUID(), fileBase.getPictureViewerFileVersion());
                                                fileHelper.deleteFile(fileBase.getThumbnailViewerGUID(), fileBase.getThumbnailViewerFileVersion());
                                            }catch (GenericException ex){
                                                ex.printStackTrace();
                                            }
                                        }
                                        thumbDel.destroy();
                                    }
                                }
                            } catch (GenericException ex) {
                                // A failure while removing the old copy is listed, but saving the
                                // new photo still goes ahead.
                                errors.add(new XMLReaderError(bundle.getString("Error_removing_photo"), 0));
                                progressListener.onError(ex);
                            } catch (SessionException ex) {
                                ExceptionHandler.process(ex, null, ex.getMessage());
                            }
                        }
                        IFileGUIDVersion[] files = null;
                        try {
                            // Client allowed: the file base helper stores the picture and returns
                            // its file ids, used later for annotations. Otherwise the controller
                            // saves it and returns the saved picture, which carries the ID used
                            // below.
                            if (systemConfig.isClientAllowed(null,sessionId)){
                                files = fileHelper.savePictureOnViewer(picture);
                            }else{
                                picture = viewerController.savePhotoViewer(picture);
                            }
                        } catch (GenericException ex) {
                            // The photo was not stored: nothing of it is saved, and the next one
                            // follows.
                            errors.add(new XMLReaderError(bundle.getString("Error_saving_photo"), 0));
                            progressListener.onError(ex);
                            continue;
                        }
                        // A null picture here ends the whole phase: onCancelled is sent, the
                        // remaining photos and files are not processed, and onFinished is never
                        // called.
                        if (picture == null) {
                            progressListener.onMessage(bundle.getString("IntMsgConnection_ServerConn_DataBaseError"));
                            progressListener.onCancelled();
                            return;
                        }
                        // In the controller branch only, the identification is linked to the saved
                        // picture's ID and saved, and then the subtitles are saved under that ID.
                        if (systemConfig.isClientAllowed(null,sessionId)){} else{
                            pictureIdentification.setParentId(picture.getPictureID());
                            try {
                                viewerController.savePhotoViewerIdentification(pictureIdentification, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
                            } catch (GenericException ex) {
                                errors.add(new XMLReaderError(bundle.getString("Error_saving_photo"), 0));
                                progressListener.onError(ex);
                            } catch (SessionException ex) {
                                ExceptionHandler.process(ex, null, ex.getMessage());
                            }
                            viewerController.savePhotoViewerSubtitle(picture.getPictureID(), inSubtitles);
                        }
                        Iterator<String> itannot = inAnnotations.keySet().iterator();
                        // The ontology is reloaded for every photo. Without it the annotations
                        // cannot be mapped: the error is listed and the next photo follows.
                        IOntologyLoader loader = ControllerFactory.getInstance().getOntologyLoader(sessionId);
                        ItfOntology loadOntology = null;
                        try {
                            loadOntology = loader.loadOntology();
                        } catch (RemoteAccessException ex) {
                            errors.add(new XMLReaderError(bundle.getString("Error_saving_photo"), 0));
                            progressListener.onError(ex);
                            continue;
                        }
                        List annotationsList = new ArrayList();
                        while (itannot.hasNext()) {
                            String ontology = itannot.next();
                            List<AttributeValue> attrvalues = inAnnotations.get(ontology);
                            if (attrvalues != null) {
                                for (AttributeValue attrValue : attrvalues) {

                                    // Each stored pair is resolved against the ontology. The
                                    // attribute is found by its id, and the value through
                                    // MigratedAttributeValue, using the en-US names of the
                                    // attribute's parent and of the attribute together with the
                                    // stored value id. The result becomes an annotation on the
                                    // picture's ID.
                                    ItfOntologyAttribute loadAttributeByID = loadOntology.loadAttributeByID(attrValue.getAttributeId());
                                    OntologyDefinedValueString loadValueByID = loadAttributeByID.getValueByID(MigratedAttributeValue.getMigratedAttributeValue(
                                            (String) loadAttributeByID.getParent().getTranslations().get(LocaleManager.ENUS),
                                            (String) loadAttributeByID.getTranslations().get(LocaleManager.ENUS),
                                            attrValue.getValueId()));
                                    annotationsList.add(new AnnotationImpl(picture.getPictureID(), loadAttributeByID.getParent(), loadAttributeByID, loadValueByID));
                                }
                            }
                        }

                        try {
                            if (systemConfig.isClientAllowed(null,sessionId))
                                fileHelper.saveGarveVanQueryAnnotations(files[0], annotationsList, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
                            else
                                viewerController.savePhotoViewerAnnotations(annotationsList, GarvevanPictureDAO.ATLAS_VIEWER_ORIGIN);
                        } catch (GenericException ex) {
                            errors.add(new XMLReaderError(bundle.getString("Error_saving_photo"), 0));
                            progressListener.onError(ex);
                        }
                        // A photo without a description is reported with an empty name.
                        progressListener.onMessage(bundle.getString("Photo_X_Inserted").replace("%1", description == null ? "" : description));
                        // The local picture object is destroyed once its data has been handled,
                        // whether or not the annotation save failed.
                        picture.destroy();

                    }
                }
            } else {
                throw new java.io.FileNotFoundException();
            }
            // Reached only when every file was handled and no photo cancelled the phase.
            progressListener.onFinished();
        } catch (GenericException ex) {
            // A GenericException that reaches this point stops every remaining photo and file,
            // unlike the per-photo catches above.
            errors.add(new XMLReaderError(bundle.getString("IntMsgConnection_ServerConn_DataBaseError"), 0));
            ex.printStackTrace();
            progressListener.onError(ex);
        } catch (NamingException ex) {
            errors.add(new XMLReaderError(bundle.getString("IntMsgConnection_ServerConn_DataBaseError"), 0));
            ex.printStackTrace();
            progressListener.onError(ex);
        } catch (java.io.FileNotFoundException ex) {
            errors.add(new XMLReaderError(bundle.getString("XML_Include_Not_Found"), 0));
            progressListener.onError(ex);
        } catch (org.jdom.JDOMException ex) {
            errors.add(new XMLReaderError(bundle.getString("Error_Processing_XML") + ": " + dataDirectory + "/" + "rvphotos.xml", 0));
            progressListener.onError(ex);
        } catch (java.io.IOException ex) {
            errors.add(new XMLReaderError(bundle.getString("Error_reading_file") + ": " + dataDirectory + "/" + "rvphotos.xml", 0));
            progressListener.onError(ex);
        } catch (SessionException ex) {
            ExceptionHandler.process(ex, null, ex.getMessage());
        }
    }

    /**
     * Returns the list itself, not a copy. Because run replaces the list at each phase, a
     * reference taken before or during a run may not be the list that is filled later.
     */
    public List getErrors() {
        return errors;
    }

    /**
     * Removal runs before import, and each phase starts with an empty error list. The final
     * message is sent even after a failed or cancelled phase, so the listener sees two start
     * cycles and then this message.
     */
    public void run() {
        errors = new ArrayList();
        this.importRemovedPhotos(dataDirectory);
        errors = new ArrayList();
        this.importPhotos(dataDirectory);
        progressListener.onMessage(bundle.getString("Finished"));
    }

    /**
     * The parser is set not to resolve external general or parameter entities and not to load an
     * external DTD, so parsing reads only the given file's content.
     */
    private SAXBuilder newBuilder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder;
    }

    /**
     * Cuts at the last dot: "rvphotos.xml" gives "rvphotos", "a.b.xml" gives "a.b", and a name
     * without a dot is returned unchanged.
     */
    private String stripExtension(String name) {
        int idx = name.lastIndexOf(".");

        if (idx != -1) {
            return name.substring(0, idx);
        } else {
            return name;
        }
    }
}
