/*
 * Data holder: a name, an image count starting at zero, and image items.
 */
package com.pelranor.o2o.ui.views.third_party_views.postimg;

import java.util.List;

public class ImageFolder {
	public String name;
	public int imageCount = 0;
	public List<ImageItem> images;
}
