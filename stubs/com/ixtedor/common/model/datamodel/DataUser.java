// Replaces part of the maker's framework (com.ixtedor.common.model.datamodel): a user as the data model stores it.
package com.ixtedor.common.model.datamodel;

/**
 * A user in the data model (author or mediator of a photo): an id (a Double, or the login String
 * for client 0) and a name. Two users are equal when their names are equal.
 */
public class DataUser {

	private Object id;

	private String name;

	public DataUser(Object id, String name) {
		this.id = id;
		this.name = name;
	}

	public Object getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DataUser)) {
			return false;
		}
		String other = ((DataUser) obj).name;
		return (name == null) ? other == null : name.equals(other);
	}

	@Override
	public int hashCode() {
		return (name == null) ? 0 : name.hashCode();
	}

	/**
	 * The name, as written in the exported XML.
	 */
	@Override
	public String toString() {
		return (name == null) ? "" : name;
	}
}
