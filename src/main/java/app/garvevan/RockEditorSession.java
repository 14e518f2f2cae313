/*
 * Concrete editor session that takes the evaluation date check and the photo count check from
 * AbstractEditorSession unchanged and reports true from isRockEditorMediator.
 */
package app.garvevan;

import com.ixtedor.common.config.ItfSystemVersion;
import com.ixtedor.common.security.ItfSessionUser;

import java.util.UUID;

public class RockEditorSession
		extends
			AbstractEditorSession {


   public RockEditorSession(
        final ItfSessionUser aOwner,
        final ItfSystemVersion aSystemVersion,
        final UUID aSessionUUID,
        final String aSystemID)  {

        super(aOwner, aSystemVersion, aSessionUUID, aSystemID);
    }


	@Override
	public boolean isRockEditorMediator() {
		return true;
	}

	public boolean canUseUserEdit() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
