package app.garvevan;

import com.ixtedor.common.model.datamodel.DataUser;

/**
 * Pairs a display name with its DataUser for the owning PhotoImporter.
 */
class UserInfo {

	private String name;
	private DataUser user;
	final PhotoImporter owner;

	public UserInfo(PhotoImporter owner, String name, DataUser user) {
		this.owner = owner;
		this.name = name;
		this.user = user;
	}

	public String getName() {
		return name;
	}

	public DataUser getUser() {
		return user;
	}
}
