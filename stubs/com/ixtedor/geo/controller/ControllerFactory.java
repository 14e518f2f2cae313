// Replaces part of the maker's framework (com.ixtedor.geo.controller): hands out the controllers of a session.
package com.ixtedor.geo.controller;

import com.ixtedor.common.ontology.IOntologyLoader;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.geo.controller.data.ControllerGarveVanPictureImpl;
import com.ixtedor.geo.controller.data.ControllerPetrographicDescriptionImpl;
import com.ixtedor.geo.controller.data.ControllerSystemConfigImpl;
import com.ixtedor.geo.controller.data.ControllerThinIdentificationImpl;
import com.ixtedor.geo.controller.data.IControllerGarveVanPicture;
import com.ixtedor.geo.controller.data.IControllerPetrographicDescription;
import com.ixtedor.geo.controller.data.IControllerSystemConfig;
import com.ixtedor.geo.controller.data.IControllerThinIdentification;
import com.ixtedor.geo.controller.data.service.ControllerOntologyServiceImpl;
import com.ixtedor.geo.controller.log.ControllerLogImpl;
import com.ixtedor.geo.controller.log.IControllerLog;
import com.ixtedor.geo.controller.meta.ControllerMetaIdentificationImpl;
import com.ixtedor.geo.controller.meta.IControllerMetaIdentification;
import com.ixtedor.geo.controller.security.ControllerSecurityImpl;
import com.ixtedor.geo.controller.security.IControllerSecurity;

import java.util.UUID;

/**
 * The single factory of the controllers. They are the local ones (JDBC on the registered data
 * sources), which also stand in for a data source server: with one configured, the first
 * controller asked for connects the server's own database (DataSourceServerStandIn).
 */
public class ControllerFactory {

	private static final ControllerFactory INSTANCE = new ControllerFactory();

	private ControllerFactory() {
	}

	public static ControllerFactory getInstance() {
		return INSTANCE;
	}

	public IControllerSecurity getControllerSecurity(UUID sessionUID) {
		DataSourceServerStandIn.connectIfAbsent(sessionUID);
		return new ControllerSecurityImpl(sessionUID);
	}

	public IControllerLog getControllerLog(UUID sessionUID) {
		DataSourceServerStandIn.connectIfAbsent(sessionUID);
		return new ControllerLogImpl(sessionUID);
	}

	public IOntologyLoader getOntologyLoader(UUID sessionUID) {
		DataSourceServerStandIn.connectIfAbsent(sessionUID);
		return new ControllerOntologyServiceImpl(sessionUID);
	}

	/** The picture store; owner is the session's user (may be null). */
	public IControllerGarveVanPicture getControllerGarveVanPicture(ItfSessionUser owner, UUID sessionUID) {
		DataSourceServerStandIn.connectIfAbsent(sessionUID);
		return new ControllerGarveVanPictureImpl(sessionUID);
	}

	/** Same as getControllerGarveVanPicture. */
	public IControllerGarveVanPicture getControllerPicture(ItfSessionUser owner, UUID sessionUID) {
		return getControllerGarveVanPicture(owner, sessionUID);
	}

	public IControllerThinIdentification getControllerThinIdentification(Object param, UUID sessionUID) {
		DataSourceServerStandIn.connectIfAbsent(sessionUID);
		return new ControllerThinIdentificationImpl(sessionUID);
	}

	public IControllerPetrographicDescription getControllerPetrographicDescription(int descriptionType, Object param,
			UUID sessionUID) {
		DataSourceServerStandIn.connectIfAbsent(sessionUID);
		return new ControllerPetrographicDescriptionImpl(descriptionType, sessionUID);
	}

	public IControllerMetaIdentification getControllerMetaIdentification(int metaType, Object param,
			UUID sessionUID) {
		DataSourceServerStandIn.connectIfAbsent(sessionUID);
		return new ControllerMetaIdentificationImpl(metaType, sessionUID);
	}

	public IControllerSystemConfig getControllerSystemConfig(UUID sessionUID) {
		DataSourceServerStandIn.connectIfAbsent(sessionUID);
		return new ControllerSystemConfigImpl(sessionUID);
	}
}
