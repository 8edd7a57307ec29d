import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * One tab page of "Search classifieds": a query field with a Search button, and the matching
 * entries of the server's user directory (name, region, occupation). Each search gets a new id,
 * mapped to this page's tab in SearchFrame so that the server's answer finds its way here.
 */
public class SearchTabPanel extends Panel implements ActionListener {

	private static final Font resultFont = new Font("Courier", Font.PLAIN, 12);
	private static long lastSearchId = 0;

	private TabHeaderCell tab;
	private long searchId = -1;
	private TextField queryField;
	private RoundButton searchButton, closeButton;
	private ContentBox results;

	SearchTabPanel(TabHeaderCell tab) {
		super(new BorderLayout());
		this.tab = tab;
		queryField = new TextField(40);
		queryField.addActionListener(this);
		searchButton = new RoundButton("Search");
		closeButton = new RoundButton("Close tab");
		Panel queryPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		queryPanel.add(new Label("Search for :"));
		queryPanel.add(queryField);
		DialogUtil.addButtons(queryPanel, this, new RoundButton[] {searchButton, closeButton});
		results = new ContentBox(0);
		results.setFont(resultFont);
		results.getScrollPanel().setScrollbarPolicy(4);
		results.getScrollPanel().setBorderStyle(2);
		results.getScrollPanel().setViewportBackground(Color.white);
		add(queryPanel, BorderLayout.NORTH);
		add(results.getScrollPanel(), BorderLayout.CENTER);
	}

	private static synchronized long nextSearchId() {
		return ++lastSearchId;
	}

	TabHeaderCell getTab() {
		return tab;
	}

	/**
	 * Drops this page's search and removes its tab (SearchFrame keeps the last one).
	 */
	void closeTab() {
		WindowManager.removeSearchTab(searchId, this);
	}

	/**
	 * Search, or Enter in the query field: sends the query under a new search id. Close tab
	 * closes this page.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == closeButton) {
			closeTab();
			return;
		}
		String query = queryField.getText().trim();
		if (query.equals("")) {
			DialogUtil.alert();
			return;
		}
		try {
			WindowManager.forgetSearchTab(searchId);
			searchId = nextSearchId();
			WindowManager.putSearchTab(searchId, this);
			tab.setText(query);
			showLine("Searching for '" + query + "'...");
			ServerComm.send(RequestBuilder.buildSearchRequest(SessionInfo.getOwnerName(), SessionInfo.getOwnerNumber(), searchId, query),
					"Exception occurred while sending the search request");
		} catch (ProtocolException pe) {
			ErrorHandler.handle(pe);
		}
	}

	private void showLine(String text) {
		results.clear(false);
		results.newLine();
		results.append(text);
		results.getScrollPanel().validate();
	}

	/**
	 * Shows the rows of the answer to search id.
	 */
	void handleCommand(long id, DataCommand command) {
		Vector rows = command.getRows();
		if (rows == null || rows.isEmpty()) {
			showLine("No matching entries");
			return;
		}
		results.clear(false);
		results.newLine();
		results.append(row(new String[] {"Name", "Region", "Occupation"}));
		for (int i = 0; i < rows.size(); i++) {
			results.newLine();
			results.append(row((String[]) rows.elementAt(i)));
		}
		results.getScrollPanel().validate();
	}

	private static String row(String[] fields) {
		return FormatUtils.alignText(fields[0], 0, 20) + " " + FormatUtils.alignText(fields[1], 0, 20) + " " + fields[2];
	}
}
