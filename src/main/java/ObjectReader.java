import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads messages as serialized objects.
 */
public class ObjectReader extends ObjectInputStream {

	ObjectReader(InputStream in) throws IOException {
		super(in);
	}

	/**
	 * Reads the one object stored in a file. Null on any failure, a missing file included.
	 */
	static Object readObject(String path) {
		try (ObjectReader reader = new ObjectReader(new FileInputStream(path))) {
			return reader.readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
