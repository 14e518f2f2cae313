// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel): where a thin section comes from.
package com.ixtedor.geo.model.datamodel;

/**
 * Identification of a thin section, copied into a new photo's identification: unit, basin, field,
 * place, state, country, origin (well) and base depth of the sample.
 */
public class ThinIdentification {

	private final Integer thinID;
	private final String unit;
	private final String basin;
	private final String field;
	private final String place;
	private final String state;
	private final String country;
	private final String origin;
	private final Double base;

	public ThinIdentification(Integer thinID, String unit, String basin, String field, String place,
			String state, String country, String origin, Double base) {
		this.thinID = thinID;
		this.unit = unit;
		this.basin = basin;
		this.field = field;
		this.place = place;
		this.state = state;
		this.country = country;
		this.origin = origin;
		this.base = base;
	}

	public Integer getThinID() {
		return thinID;
	}

	public String getUnit() {
		return unit;
	}

	public String getBasin() {
		return basin;
	}

	public String getField() {
		return field;
	}

	public String getPlace() {
		return place;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public String getOrigin() {
		return origin;
	}

	public Double getBase() {
		return base;
	}
}
