// Replaces part of the maker's framework (com.ixtedor.common.xml): an annotation as exchanged in XML.
package com.ixtedor.common.xml;

/**
 * An ontology attribute id with one of its value ids. Equal when both ids are equal.
 */
public class AttributeValue {

	private final Integer attributeId;

	private final Integer valueId;

	public AttributeValue(Integer attributeId, Integer valueId) {
		this.attributeId = attributeId;
		this.valueId = valueId;
	}

	public Integer getAttributeId() {
		return attributeId;
	}

	public Integer getValueId() {
		return valueId;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AttributeValue)) {
			return false;
		}
		AttributeValue other = (AttributeValue) obj;
		return same(attributeId, other.attributeId) && same(valueId, other.valueId);
	}

	private static boolean same(Object a, Object b) {
		return (a == null) ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return 31 * ((attributeId == null) ? 0 : attributeId.hashCode()) + ((valueId == null) ? 0 : valueId.hashCode());
	}

	@Override
	public String toString() {
		return attributeId + ":" + valueId;
	}
}
