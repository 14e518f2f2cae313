// Replaces part of the maker's framework (com.ixtedor.geo.controller.meta): the meta identification (rock classes).
package com.ixtedor.geo.controller.meta;

import java.util.List;

/**
 * The identification values of the knowledge base; here the rock classes.
 */
public interface IControllerMetaIdentification {

	/** A new mutable list of the rock classes (OntologyDefinedValueIndex, index = class number). */
	List getRockClasses();
}
