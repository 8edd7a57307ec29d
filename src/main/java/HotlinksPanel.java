import java.awt.Color;
import java.io.IOException;
import java.util.Vector;

/**
 * The table of the owner's hotlinks in HotlinksFrame: one row per Hotlink with its sender, alias,
 * title and URL. The list comes from the server; Delete removes a link there too.
 */
public class HotlinksPanel {

	private HotlinksFrame frame;
	private SelectableListPanel table;
	private Vector hotlinks = new Vector();

	HotlinksPanel(HotlinksFrame frame) throws ComponentException {
		this.frame = frame;
		table = new SelectableListPanel(true);
		table.setBackgroundColor(Color.black);
		table.setSelectionColor(ConnectionManager.getColorScheme().getBaseColor());
		// The header must be installed before any row, because each row cell takes its width from
		// the header column with the same key.
		table.setHeader(createHeader());
	}

	private ButtonBar createHeader() throws ComponentException {
		ButtonBar header = new ButtonBar(table, "TABLE_HEADER");
		String[][] columns = {{"SENDER", "Sender"}, {"ALIAS", "Alias"}, {"TITLE", "Title"}, {"URL", "URL"}};
		int[] widths = {100, 100, 150, 200};
		for (int i = 0; i < columns.length; i++) {
			TableCell cell = new TableCell(header, columns[i][0], columns[i][1]);
			cell.setSize(widths[i], 50);
			cell.setForegroundColor(Color.black);
			cell.setBackgroundColor(Color.lightGray);
			cell.setBorderType(2);
			cell.setBorderColor(new Color(0xadddd3));
			cell.setAlignment(1);
			header.addItem(cell);
		}
		return header;
	}

	private void addRow(Hotlink link, int index) throws ComponentException {
		ButtonBar row = new ButtonBar(table, "" + index);
		row.installListener();
		String[] keys = {"SENDER", "ALIAS", "TITLE", "URL"};
		String[] values = {link.getSender(), link.getAlias(), link.getTitle(), link.getUrl()};
		Color[] colors = {Color.magenta, new Color(0x9d2325), Color.black, Color.blue};
		for (int i = 0; i < keys.length; i++) {
			TableCell cell = new TableCell(row, keys[i], values[i]);
			cell.setSize(table.getHeader().findItem(keys[i]).getWidth(), 50);
			cell.setForegroundColor(colors[i]);
			cell.setBorderType(1);
			cell.setBorderColor(new Color(0xedede1));
			cell.setAlignment(1);
			row.addItem(cell);
		}
		table.addRow(row);
	}

	ScrollPanel getScrollPanel() {
		return table.getManager();
	}

	/**
	 * Asks the server for the owner's hotlinks; the reply reaches setHotlinks through
	 * HotlinksFrame.
	 */
	void requestHotlinks() throws ProtocolException {
		ServerComm.send(RequestBuilder.buildHotlinksRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber()),
				"Exception occurred while requesting the hotlinks from the server");
	}

	/**
	 * Replaces the rows with the given Hotlinks.
	 */
	void setHotlinks(Vector links) {
		for (int i = 0; i < hotlinks.size(); i++) {
			table.removeItemAt(0);
		}
		hotlinks = new Vector();
		try {
			for (int i = 0; i < links.size(); i++) {
				addRow((Hotlink) links.elementAt(i), i);
				hotlinks.addElement(links.elementAt(i));
			}
		} catch (ComponentException ce) {
			Logger.log("3", "Exception occurred while displaying hotlinks : ", ce);
		}
		table.getManager().validate();
		frame.showMessage("Total hotlinks : " + hotlinks.size());
	}

	/**
	 * Null when no row is selected.
	 */
	Hotlink getSelectedHotlink() {
		int index = table.getSelectedIndex();
		return (index == -1) ? null : (Hotlink) hotlinks.elementAt(index);
	}

	/**
	 * Opens the selected link's URL in the system browser.
	 */
	void accessSelected() {
		Hotlink link = getSelectedHotlink();
		if (link == null) {
			DialogUtil.alert();
			return;
		}
		try {
			if (!PLADECO.openLocation(link.getUrl())) {
				frame.showMessage("Cannot open " + link.getUrl() + " on this operating system");
			}
		} catch (IOException e) {
			frame.showMessage("Cannot open " + link.getUrl() + " : " + e.getMessage());
		}
	}

	/**
	 * Removes the selected row and asks the server to delete that link.
	 */
	void deleteSelected() throws ProtocolException {
		int index = table.getSelectedIndex();
		if (index == -1) {
			DialogUtil.alert();
			return;
		}
		Hotlink link = (Hotlink) hotlinks.elementAt(index);
		table.removeItemAt(index);
		hotlinks.removeElementAt(index);
		frame.showMessage("Total hotlinks : " + hotlinks.size());
		ServerComm.send(RequestBuilder.buildHotlinkRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), RequestBuilder.HOTLINK_DELETE, link),
				"Exception occurred while issuing the hotlink deletion request to the server");
	}
}
