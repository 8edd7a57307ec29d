/*
 * Runs a search window with an ad banner across the top and a tab container filling the rest,
 * where each tab pairs a header cell with a SearchTabPanel. The first tab is added when the window
 * is first opened. A host-to-header table lets getTabPanel and updateTab send a data command to
 * the panel of the tab registered for that host, while putTab, forgetTab and removeTab keep that
 * table in step with the tabs. Closing the window asks for confirmation when more than one tab is
 * open, and shutdown closes every tab before disposing the frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

public class SearchFrame extends Frame implements ClientStatusListener, Closeable, ConnectionAware, ComponentActions, EventSink, AccessObserver, AccessListListener, Handler
{
	private static final String DEFAULT_TAB_TITLE = "New Search";
	private static final String TAB_TITLE_PREFIX = "SRCH_TAB_";
	/**
	 * Only grows, so tab identifiers SRCH_TAB_0, SRCH_TAB_1 and so on stay unique even after tabs
	 * are removed.
	 */
	private int tabCounter = 0;
	private AdBannerPanel adBanner;
	ItemPanel tabContainer = null;
	/**
	 * Maps a boxed Long host to its TabHeaderCell. Hashtable rejects null values, so putTab with a
	 * null header throws NullPointerException. shutdown sets this to null, so the host methods
	 * must not be called after it.
	 */
	private Hashtable tabTable = new Hashtable(0);
	private final int WIDTH = 741;
	private final int HEIGHT = 500;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	SearchFrame()
	{
		this.setSize(WIDTH, HEIGHT);
		// Centers the frame and then lifts it 15 pixels; on a 1024x768 screen this gives (141,
		// 119).
		this.setLocation((screenSize.width - WIDTH) / 2, (screenSize.height - HEIGHT) / 2 - 15);
		this.setLayout(new BorderLayout());
		this.setIconImage(IconLoader.getIcon());
		this.setTitle("Search classifieds");

		Panel bannerHolder = new Panel(new FlowLayout());

		// setSize above must run first so that the banner is given the 741x500 frame size.
		adBanner = new AdBannerPanel(this.getSize());
		bannerHolder.add(adBanner);

		try
		{
			initTabContainer();
		}
		catch(SearchException e)
		{
		}

		this.add(bannerHolder, BorderLayout.NORTH);
		this.add(tabContainer, BorderLayout.CENTER);
		this.addWindowListener(new WindowAdapter()
		{
			// AWT fires windowOpened only the first time the window is shown, so this adds a
			// single initial tab.
			public void windowOpened(WindowEvent we)
			{
				addTab();
			}

			public void windowClosing(WindowEvent we)
			{
				if(tabContainer.getItemCount() > 1)
				{
					Hashtable promptFormData = new Hashtable(0);
					promptFormData.put("Do you want to close all tabs?", new Boolean(false));

					Hashtable resultFormData = DialogUtil.showDialog(SearchFrame.this, "Private Classified Search", new Dimension(260, 110), promptFormData, false, 0);

					// A null result means the prompt was cancelled
					if(resultFormData == null)
					{
						return;
					}
				}
				// Reached with a single tab, or with any non-null prompt result; the Boolean in
				// the result is not read here.
				WindowManager.closeSearchWindow();
			}
		});
	}

	public void shutdown()
	{
		closeAllTabs();
		tabTable.clear();
		tabTable = null;

		this.dispose();
	}

	/**
	 * The count is read once up front because each close shrinks it: with 4 tabs, a loop that
	 * re-read the count would stop after 2 closes.
	 */
	private void closeAllTabs()
	{
		int tabCount = tabContainer.getItemCount();

		// Each close removes the first tab, so index 0 is always the next one
		for(int a = 0; a < tabCount; a++)
		{
			((SearchTabPanel) tabContainer.getItemComponentAt(0)).closeTab();
		}
	}

	private void initTabContainer() throws SearchException
	{
		tabContainer = new ItemPanel();
		tabContainer.setBackground(new Color(0xFFFFFF));
		tabContainer.setItemIndent(100);
		tabContainer.setPadding(100);
		tabContainer.setListBackground(ConnectionManager.getColorScheme().getBaseColor());
		tabContainer.setSpacing(27);
		tabContainer.setShowDividers(false);
		tabContainer.setHoverTextColor(Color.blue);
		tabContainer.setHoverColor(tabContainer.getListBackground());
		tabContainer.setHighlightColor(Color.blue);
		tabContainer.setHighlightFillColor(tabContainer.getListBackground());
		tabContainer.getItemModel().setSelectable(true);
	}

	public TabHeaderCell addTab()
	{
		try
		{
			TabHeaderCell tabButton = new TabHeaderCell(TAB_TITLE_PREFIX + tabCounter++, DEFAULT_TAB_TITLE, true, tabContainer.getItemModel());
			tabButton.setForeground(new Color(0x0));
			tabButton.setBaseColor(ConnectionManager.getColorScheme().getBaseColor());
			tabButton.setFillColor(tabContainer.getListBackground());
			tabButton.setAutoSize(true);
			tabButton.setActive(false);
			tabButton.setAlignment(0);
			tabButton.setShape(5);
			tabContainer.addItem(tabButton, new SearchTabPanel(tabButton));
			tabContainer.validate();

			return tabButton;
		}
		catch(SearchException se)
		{
		}

		// Reached only when TabHeaderCell creation throws SearchException, so callers must handle
		// null.
		return null;
	}

	public boolean hasTab(long host)
	{
		if(tabTable.containsKey(new Long(host)))
		{
			return true;
		}

		return false;
	}

	public void putTab(long host, TabHeaderCell tabButton)
	{
		tabTable.put(new Long(host), tabButton);
	}

	public boolean removeTab(long host, TabHeaderCell tabButton)
	{
		boolean status = false;

		forgetTab(host);

		// The last remaining tab is never removed, so in that case this returns false even though
		// the host mapping is already gone.
		if(tabButton != null && tabContainer.getItemCount() > 1)
		{
			tabContainer.removeItem(tabButton);
			tabContainer.validate();
			status = true;
		}

		return status;
	}

	public void forgetTab(long host)
	{
		if(hasTab(host))
		{
			tabTable.remove(new Long(host));
		}
	}

	public SearchTabPanel getTabPanel(long host)
	{
		if(hasTab(host))
		{
			return (SearchTabPanel) tabContainer.getItemComponent((TabHeaderCell) tabTable.get(new Long(host)));
		}

		return null;
	}

	public void updateTab(long host, DataCommand dataCommand)
	{
		SearchTabPanel matchPanel = getTabPanel(host);

		// Commands for a host with no registered tab are dropped silently.
		if(matchPanel != null)
		{
			matchPanel.handleCommand(host, dataCommand);
		}
	}
}
