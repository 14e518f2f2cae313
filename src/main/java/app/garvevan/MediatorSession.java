package app.garvevan;

import com.ixtedor.common.config.EnumExecutionEnvironment;
import com.ixtedor.common.config.ItfSystemVersion;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.UUID;

/**
 * Session of client 0: only users of the mediator class count as rock editor mediators.
 */
public class MediatorSession extends AbstractEditorSession {

    public MediatorSession(ItfSessionUser owner, ItfSystemVersion sv, UUID uuid, String systemID) {
        super(owner, sv, uuid, systemID);
    }

    public boolean isRockEditorMediator() {
        // 501000 is the rock editor mediator user class / permission id
        if (SystemConfig.getInstance(sessionUUID).getExecutionEnvironment()
                == EnumExecutionEnvironment.IXTEDOR_DEVELOPMENT) {
            return controllerSecurity.hasUserClass(owner.getID(), 501000);
        } else {
            return owner.getAuthResult().hasPermission(501000);
        }
    }

    public boolean canUseUserEdit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
