// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel): a thin section of a well sample.
package com.ixtedor.geo.model.datamodel;

/**
 * A thin section (client 0 petrographic data): id, code, and the sample, well, field and basin it
 * belongs to.
 */
public class Thin {

	private final Integer thinID;
	private final String thinCode;
	private final String sampleName;
	private final String wellName;
	private final String field;
	private final String basin;

	public Thin(Integer thinID, String thinCode, String sampleName, String wellName, String field, String basin) {
		this.thinID = thinID;
		this.thinCode = thinCode;
		this.sampleName = sampleName;
		this.wellName = wellName;
		this.field = field;
		this.basin = basin;
	}

	public Integer getThinID() {
		return thinID;
	}

	public String getThinCode() {
		return thinCode;
	}

	public String getSampleName() {
		return sampleName;
	}

	public String getWellName() {
		return wellName;
	}

	public String getField() {
		return field;
	}

	public String getBasin() {
		return basin;
	}

	@Override
	public String toString() {
		return thinCode;
	}
}
