/*
 * Builds a picture's HTML subtitle for one locale from three parts fetched for the current
 * session: an observation subtitle, a viewer subtitle and an identification subtitle.
 * getPictureSubtitle only picks the configured default locale and delegates. On a GenericException
 * or SessionException the error goes to a handler, and the text built so far is returned; that is
 * the empty string if the failure came before the first parts were joined.
 */
package app.garvevan;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.model.datamodel.Picture;
import com.ixtedor.geo.util.PictureUtil;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;

/**
 * Helpers to build picture subtitles
 */
public class PictureSubtitles {

    /**
     * Generates the picture's subtitle in the default locale
     * @param picture Picture to generate the subtitle
     */
    public static String getPictureSubtitle(Picture picture) {
        return buildPictureSubtitle(picture, SystemConfig.getInstance(SessionManagement.getInstance().getClientCurrentSessionUUID()).getLocaleManager().getDefaultLocale());
    }

    /**
     * Generates the picture's subtitle in the given locale, made of the observation,
     * viewer and identification subtitles
     * @param pic Picture to generate the subtitle
     * @param locale locale to use
     */
    public static String buildPictureSubtitle( Picture pic, Locale locale) {
        UUID sessionUUID = SessionManagement.getInstance().getClientCurrentSessionUUID();
        ItfSession session = AuthManagerFactoryImpl.getInstance(sessionUUID).newAuthManager(sessionUUID).getSession();
        ResourceBundle bundle = LocaleBundleProvider.getInstance(sessionUUID).getBundle();

        String subtitle = "";
        try {
            IControllerGarveVanPicture controllerGarveVanPicture = ControllerFactory.getInstance().getControllerGarveVanPicture(session.getOwner(), sessionUUID);

            Map<Locale, String> photoSubtitles = new HashMap<Locale, String>();
            photoSubtitles = PictureUtil.generateViewerSubtitles(pic, sessionUUID);

            Map<Locale, String> identificationSubtitle = new HashMap<Locale, String>();

            // Gets the identification subtitle
            identificationSubtitle = controllerGarveVanPicture.generatePhotoIdentificationSubtitle(pic);
            // The viewer and identification parts for the requested locale are joined by a line
            // break.
            subtitle = photoSubtitles.get(locale) + "<br>" + identificationSubtitle.get(locale);


            photoSubtitles = new HashMap<Locale, String>();
            String annotationSubtitle = "";

            //Gets the observation subtitle
            photoSubtitles = controllerGarveVanPicture.generatePhotoObservationSubtitle(pic);
            annotationSubtitle = photoSubtitles.get(locale);
            // An observation part that is exactly the bare html opening holds no observations, so
            // it is not prepended.
            if (!annotationSubtitle.equals("<html>")) {
                subtitle = annotationSubtitle + subtitle;
            }
            // Every html opening gets a break in front, and a leading break is then cut. For
            // example, observation A and viewer B, each starting with the html opening, and
            // identification C join as A B, break, C; the replace adds a break before both
            // openings, and cutting the first four characters, the length of the break tag, leaves
            // A, break, B, break, C.
            subtitle = subtitle.replaceAll("<html>", "<br><html>");
            if (subtitle.indexOf("<br>") == 0) {
                subtitle = subtitle.substring(4, subtitle.length());
            }

        } catch (GenericException ex) {
            WSProcessException.process(sessionUUID, ex, null, bundle.getString("Error_loading_photo_data"));
        } catch (SessionException ex) {
            ExceptionHandler.process(ex, null, ex.getMessage());
        }

        return subtitle;
    }
}
