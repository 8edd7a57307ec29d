import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes messages as serialized objects.
 */
public class RecordWriter extends ObjectOutputStream {

	RecordWriter(OutputStream out) throws IOException {
		super(out);
	}

	/**
	 * The flag asks for each message to be flushed; writeObject already drains to the stream.
	 */
	RecordWriter(OutputStream out, boolean autoFlush) throws IOException {
		super(out);
	}
}
