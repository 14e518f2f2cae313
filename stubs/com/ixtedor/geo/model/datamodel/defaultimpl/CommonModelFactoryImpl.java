// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel.defaultimpl): the session-free model factory (users).
package com.ixtedor.geo.model.datamodel.defaultimpl;

import com.ixtedor.common.model.datamodel.DataUser;
import com.ixtedor.geo.model.datamodel.DataModelFactory;

/**
 * Model factory not bound to a session; makes the DataUser of authors and mediators.
 */
public class CommonModelFactoryImpl extends DataModelFactory {

	private static final CommonModelFactoryImpl INSTANCE = new CommonModelFactoryImpl();

	private CommonModelFactoryImpl() {
	}

	public static CommonModelFactoryImpl getModelFactory() {
		return INSTANCE;
	}

	/** A user with a numeric id (-1 when unknown, as the importer and most clients pass). */
	public DataUser newDataUser(double id, String name) {
		return new DataUser(Double.valueOf(id), name);
	}

	/** A user with a text id (client 0 session owners). */
	public DataUser newDataUser(String id, String name) {
		return new DataUser(id, name);
	}
}
