import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Text and list helpers for the widgets.
 */
public final class FormatUtils {

	/**
	 * Pads text with spaces to len characters: align 0 left, 1 centre, 2 right (the Label
	 * constants). Text that is already as long is returned as is.
	 */
	static String alignText(String text, int align, int len) {
		int pad = len - text.length();
		if (pad <= 0) return text;
		int before = (align == 2) ? pad : (align == 1) ? pad / 2 : 0;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < before; i++) buffer.append(' ');
		buffer.append(text);
		for (int i = before; i < pad; i++) buffer.append(' ');
		return buffer.toString();
	}

	/**
	 * Sorts tree nodes in place by name, ignoring case.
	 */
	static void sortNatural(Vector nodes) {
		sortByName(nodes, String.CASE_INSENSITIVE_ORDER);
	}

	/**
	 * Sorts tree nodes in place by name, case counting.
	 */
	static void sortByDisplayName(Vector nodes) {
		sortByName(nodes, null);
	}

	private static void sortByName(Vector nodes, final Comparator order) {
		Collections.sort(nodes, new Comparator() {
			public int compare(Object a, Object b) {
				String first = ((TreeNode) a).getName(), second = ((TreeNode) b).getName();
				return order == null ? first.compareTo(second) : order.compare(first, second);
			}
		});
	}
}
