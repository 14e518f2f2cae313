/*
 * Base for editor sessions that keeps the owner, system version, session UUID and system ID given
 * at construction and fetches the controller security for that UUID once. canEvaluateAPP limits
 * evaluation builds by fixed dates, and isValid compares the number of editor photos with the
 * version's maximum.
 */
package app.garvevan;

import com.ixtedor.common.config.ItfSystemVersion;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.common.security.LimitHelper;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.security.IControllerSecurity;

import java.util.Calendar;
import java.util.UUID;

public abstract class AbstractEditorSession
		implements
			ValidatedSession {


	protected ItfSessionUser             owner               = null;
	protected ItfSystemVersion           systemVersion       = null;

	protected IControllerSecurity        controllerSecurity  = null;

	protected UUID                       sessionUUID;

	protected String                     systemID;



	public AbstractEditorSession(final ItfSessionUser aOwner,
			final ItfSystemVersion aSystemVersion,
			final UUID aSessionUUID, final String aSystemID) {
		owner = aOwner;

		sessionUUID = aSessionUUID;
		systemID = aSystemID;
		// Looked up by session UUID from the shared controller factory, so each session holds the
		// security object for its own UUID.
		controllerSecurity = ControllerFactory.getInstance().getControllerSecurity(aSessionUUID);

		systemVersion = aSystemVersion;
	}



	@Override
	public boolean canEvaluateAPP() {

		boolean nResult = true;

		// Versions that are not evaluation versions skip every date check and return true.
		if (systemVersion.isEval()) {

			final Calendar now = Calendar.getInstance();
			final Calendar limit = Calendar.getInstance();
			final Calendar warning = Calendar.getInstance();

			// set changes only year, month and day, so limit and warning keep the current time of
			// day, and the comparisons in effect work per calendar day.
			limit.set(2016, Calendar.APRIL, 1);
			warning.set(2016, Calendar.MARCH, 15);

			if (now.compareTo(limit) <= 0) {
				nResult &= true;
			} else {
				nResult = false;

				LimitHelper.showDateLimit(null);
			}

			// This check does not depend on the limit check, so once the limit has passed both the
			// limit message and the warning message are shown.
			if (now.after(warning))
			{
				LimitHelper.showDateWarning(null);
			}


		}

		return nResult;
	}

	@Override
	public boolean isValid() {

		boolean nResult = true;

		// check image count limit

		int nPY = ControllerFactory.getInstance().getControllerPicture(null, sessionUUID).countPhotosEditor();
		// Reaching the maximum already fails: with a maximum of 50, 49 photos pass and 50 do not.
		if (nPY >= systemVersion.getMaxAmountPhotosToAnnotate()) {
			nResult = false;
		}

		return nResult;

	}

	@Override
	public ItfSessionUser getOwner() {
		return owner;
	}

	@Override
	public String getSystemID() {
		return systemID;
	}

}
