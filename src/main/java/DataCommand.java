import java.io.Serializable;
import java.util.Vector;

/**
 * The server's answer to a classified search: the matching entries of its user directory, one
 * String[] {name, region, occupation} per row.
 */
public class DataCommand implements Serializable {

	private Vector rows;

	public DataCommand(Vector rows) {
		this.rows = rows;
	}

	public Vector getRows() {
		return rows;
	}
}
