// Stand-in for the report engine's cache of the images that catalogs use.
package jet.util;

import java.io.File;

public interface ImageCacher {
	public void setEnableStatus(boolean enable);

	public void setCacheAll();

	public void setCacheSize(long size);

	public void removeAllImages();

	public File[] getCachedImages();

	public void appendAnImage(File catalog, File image);

	public void removeAnImage(File catalog, String image);

	public File getImageBelongedCatalog(File image);

	public boolean lockAnImage(File catalog, String image);

	public boolean unlockAnImage(File catalog, String image);

	public boolean isLockedImage(File catalog, String image);

	public long getUsedCacheSize();

	public long getAnImageSize(File catalog, String image);
}
