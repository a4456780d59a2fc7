// Stand-in for the report engine's image cache: it keeps which catalog each appended image
// belongs to and which images are locked; no image is loaded, and the size settings have no effect.
package jet.util;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;

public class ImageCacherImpl implements ImageCacher {
	private final Hashtable images = new Hashtable();
	private final HashSet locked = new HashSet();

	public void setEnableStatus(boolean enable) {
	}

	public void setCacheAll() {
	}

	public void setCacheSize(long size) {
	}

	public synchronized void removeAllImages() {
		images.clear();
		locked.clear();
	}

	public synchronized File[] getCachedImages() {
		return (File[]) images.keySet().toArray(new File[0]);
	}

	public synchronized void appendAnImage(File catalog, File image) {
		images.put(image.getAbsoluteFile(), catalog.getAbsoluteFile());
	}

	public synchronized void removeAnImage(File catalog, String image) {
		File f = imageOf(catalog, image);
		images.remove(f);
		locked.remove(f);
	}

	public synchronized File getImageBelongedCatalog(File image) {
		return (File) images.get(image.getAbsoluteFile());
	}

	public synchronized boolean lockAnImage(File catalog, String image) {
		File f = imageOf(catalog, image);
		return images.containsKey(f) && locked.add(f);
	}

	public synchronized boolean unlockAnImage(File catalog, String image) {
		return locked.remove(imageOf(catalog, image));
	}

	public synchronized boolean isLockedImage(File catalog, String image) {
		return locked.contains(imageOf(catalog, image));
	}

	public synchronized long getUsedCacheSize() {
		long size = 0;
		for (Object f : images.keySet())
			size += ((File) f).length();
		return size;
	}

	public long getAnImageSize(File catalog, String image) {
		return imageOf(catalog, image).length();
	}

	private static File imageOf(File catalog, String image) {
		File f = new File(image);
		return (f.isAbsolute() ? f : new File(catalog.getAbsoluteFile().getParentFile(), image)).getAbsoluteFile();
	}
}
