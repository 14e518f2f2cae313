// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel): the identification data of a picture.
package com.ixtedor.geo.model.datamodel;

import com.ixtedor.common.model.datamodel.DataUser;

import java.util.UUID;

/**
 * Who made the picture (author, mediator) and where the rock comes from (unit, basin, field,
 * place, state, country, origin, depth, thin section), plus the observation text. parentId is the
 * id of the picture it belongs to.
 */
public class PictureIdentification {

	private Integer parentId;
	private DataUser author;
	private DataUser mediator;
	private String unit;
	private String basin;
	private String field;
	private String country;
	private String state;
	private String place;
	private String observation;
	private String origin;
	private Double depth;
	private Integer thinID;
	private boolean petrobrasThinSection;

	public PictureIdentification(UUID sessionID, Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public DataUser getAuthor() {
		return author;
	}

	public void setAuthor(DataUser author) {
		this.author = author;
	}

	public DataUser getMediator() {
		return mediator;
	}

	public void setMediator(DataUser mediator) {
		this.mediator = mediator;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getBasin() {
		return basin;
	}

	public void setBasin(String basin) {
		this.basin = basin;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public Double getDepth() {
		return depth;
	}

	public void setDepth(Double depth) {
		this.depth = depth;
	}

	public Integer getThinID() {
		return thinID;
	}

	public void setThinID(Integer thinID) {
		this.thinID = thinID;
	}

	public boolean isPetrobrasThinSection() {
		return petrobrasThinSection;
	}

	public void setPetrobrasThinSection(boolean petrobrasThinSection) {
		this.petrobrasThinSection = petrobrasThinSection;
	}
}
