// Replaces part of the maker's framework (com.ixtedor.common.config): the version data a program reports.
package com.ixtedor.common.config;

/**
 * Version data of a program: name, edition, number, evaluation state and limits.
 */
public interface ItfSystemVersion {

	boolean isEval();

	int getVersionCode();

	String getVersionName();

	String getVersionNumber();

	String getVersionUID();

	String getSystemName();

	String getLocaleName();

	int getMaxAmountPhotosToAnnotate();
}
