package app.garvevan;

import com.ixtedor.common.model.datamodel.DataUser;

/**
 * One entry of rvdelphotos.xml: the description and author of a photo to remove, for the owning
 * PhotoImporter.
 */
class RemovedPhotoEntry {

	private String description;
	private DataUser author;
	final PhotoImporter owner;

	public RemovedPhotoEntry(PhotoImporter owner, String description, DataUser author) {
		this.owner = owner;
		this.description = description;
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public DataUser getAuthor() {
		return author;
	}
}
