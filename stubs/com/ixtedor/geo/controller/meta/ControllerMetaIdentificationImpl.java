// Replaces part of the maker's framework (com.ixtedor.geo.controller.meta): the rock classes of the knowledge base.
package com.ixtedor.geo.controller.meta;

import com.ixtedor.geo.controller.data.service.ControllerOntologyServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Meta identification of the given type (9 = rock classes, the only one the application asks
 * for), read from the ontology.
 */
public class ControllerMetaIdentificationImpl implements IControllerMetaIdentification {

	private final UUID sessionID;

	public ControllerMetaIdentificationImpl(int metaType, UUID sessionID) {
		this.sessionID = sessionID;
	}

	public List getRockClasses() {
		return new ArrayList(new ControllerOntologyServiceImpl(sessionID).getRockClasses());
	}
}
