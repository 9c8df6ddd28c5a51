/*
 * Serializable image record: id, thumbnail path, full path, and grid selection flag.
 */
package com.pelranor.o2o.ui.views.third_party_views.postimg;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
	
}
