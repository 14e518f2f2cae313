// Replaces part of the maker's framework (com.ixtedor.gui.identificationtree.petrobrimpl): the thin section tree read from the petrographic data source.
package com.ixtedor.gui.identificationtree.petrobrimpl;

import java.util.List;
import java.util.UUID;

import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.model.datamodel.Thin;
import com.ixtedor.gui.identificationtree.StandardPetrographicTree;

/**
 * Reads the thin sections through the petrographic description controller of the current
 * session and shows all of them at first.
 */
public class PetrobrPetrographicTree extends StandardPetrographicTree {

	private static final long serialVersionUID = 1L;

	public PetrobrPetrographicTree() {
		super();
		loadTree(null);
	}

	@Override
	protected List<Thin> findThins(String wellName) {
		UUID session = SessionManagement.getInstance().getClientCurrentSessionUUID();
		return ControllerFactory.getInstance().getControllerPetrographicDescription(3, null, session).getThins(wellName);
	}
}
