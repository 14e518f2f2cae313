// Replaces part of the maker's framework (com.ixtedor.common.db): an alternate connection and the client it serves.
package com.ixtedor.common.db;

/**
 * An alternate connection, known by the client code it serves.
 */
public class DBAlternativeConnection {

	private final Integer client;

	public DBAlternativeConnection(Integer client) {
		this.client = client;
	}

	public Integer getClient() {
		return client;
	}
}
