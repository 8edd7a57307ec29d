import java.io.File;
import java.io.IOException;

/**
 * File-system helpers.
 */
public final class FileOperations {

	/**
	 * True if the directory exists afterwards.
	 */
	static boolean createDirectories(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * True if path is base itself or lies under it, compared by canonical path component. base may
	 * be a file.
	 */
	static boolean isInsidePath(String path, String base) throws IOException {
		String target = new File(path).getCanonicalPath();
		String root = new File(base).getCanonicalPath();
		return target.equals(root) || target.startsWith(root.endsWith(File.separator) ? root : root + File.separator);
	}
}
