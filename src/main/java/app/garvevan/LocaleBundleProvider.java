/*
 * Supplies the MessagesBundle resource bundle through one shared I18NProvider, with the default
 * bundle loaded once for the locale manager's default locale.
 */
package app.garvevan;

import com.ixtedor.common.i18n.I18NProvider;
import com.ixtedor.common.i18n.LocaleManager;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;

public class LocaleBundleProvider 
implements I18NProvider{

    
    
    private final LocaleManager localeManager;
    private ResourceBundle bundle = null;
    
    private static I18NProvider instance = null;
    
    private LocaleBundleProvider(final UUID aSessionUUID){
    	localeManager = SystemConfig.getInstance(aSessionUUID).getLocaleManager();
        bundle = ResourceBundle.getBundle(
            "com/ixtedor/rockatlas/common/messages/MessagesBundle", 
            localeManager.getDefaultLocale());
    }
    
    
    /**
     * Created on the first call only: that call's UUID picks the locale manager, and the UUIDs of
     * later calls are ignored.
     */
    public static I18NProvider getInstance(final UUID aSessionUUID){
        if (instance == null){
            instance = new LocaleBundleProvider(aSessionUUID);
        }
        return instance;
    }
    
    @Override
    public ResourceBundle getBundle() {
        return bundle;
    }

    @Override
    public ResourceBundle getBundle(final Locale aLocale) {
        return ResourceBundle.getBundle(
            "com/ixtedor/rockatlas/common/messages/MessagesBundle", aLocale);
    }    
}
