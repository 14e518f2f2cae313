// Replaces part of the maker's framework (com.ixtedor.filebase.ws.model): a stored file of the file base.
package com.ixtedor.filebase.ws.model;

/**
 * One version of a file stored in the file base: its GUID and its version number.
 */
public interface IFileGUIDVersion {

	String getGUID();

	Integer getVersion();
}
