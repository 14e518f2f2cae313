// Replaces part of the maker's framework (com.ixtedor.geo.model.datamodel): the file base ids of a picture's stored files.
package com.ixtedor.geo.model.datamodel;

/**
 * GUIDs and versions of the four files a picture keeps in the file base (client 0): picture,
 * thumbnail, viewer picture and viewer thumbnail.
 */
public interface IPictureFileBase {

	String getPictureGUID();

	void setPictureGUID(String guid);

	Integer getPictureFileVersion();

	void setPictureFileVersion(Integer version);

	String getThumbnailGUID();

	void setThumbnailGUID(String guid);

	Integer getThumbnailFileVersion();

	void setThumbnailFileVersion(Integer version);

	String getPictureViewerGUID();

	void setPictureViewerGUID(String guid);

	Integer getPictureViewerFileVersion();

	void setPictureViewerFileVersion(Integer version);

	String getThumbnailViewerGUID();

	void setThumbnailViewerGUID(String guid);

	Integer getThumbnailViewerFileVersion();

	void setThumbnailViewerFileVersion(Integer version);
}
