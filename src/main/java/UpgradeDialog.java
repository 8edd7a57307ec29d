/*
 * Shows a fixed-size, non-resizable window that tells the user a newer client version exists, with
 * rows for the current version, the latest version and a read-only field holding the upgrade
 * location. The constructor builds the whole layout and keeps only the upgrade location for later
 * use. Clicking Upgrade tries to open that location and then ends the process. Clicking Continue
 * closes the window and opens the main frame. A ProtocolException raised while a click is handled
 * closes the window and is passed to ErrorHandler.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
This class controls the upgradation dialog of PLADECO.
*/

class UpgradeDialog extends Frame implements ActionListener, AccessObserver, ConnectionAware {

	/**
	 * Set once by the constructor so actionPerformed can open the same location that the text
	 * field shows.
	 */
	private String upgradeLocation = "";
	private Label spacerTop; 
	private Label spacerBottom;
	private Label titleLabel;
	private Label currentVersionLabel;
	private Label latestVersionLabel;
	private Label locationHintLabel;
	private Label extraLabel;
	private RoundButton upgradeButton;
	private RoundButton continueButton;
	private Panel buttonPanel;
	
	private final int WIDTH = 390;
	private final int HEIGHT = 260;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
	/**
	Builds the UpgradeDialog window with the specified attributes. 
	
	@param	latestVersion
			the latest client version available at the upgradeLocation
	
	@param	upgradeLocation
			the location from where the upgraded version can be obtained
	*/
	UpgradeDialog(String latestVersion, String upgradeLocation) {

		this.upgradeLocation = upgradeLocation;
		setSize(WIDTH, HEIGHT);
		
		// Centres the window horizontally; on a screen 1280 pixels wide, x = (1280 - 390) / 2 =
		// 445, while y stays fixed at 115 whatever the screen height.
		int x = (screenSize.width - WIDTH) / 2;
		int y = 115;
		setLocation(x, y);
		setLayout(new BorderLayout());
		setBackground(new Color(0xffffff));
		setResizable(false);
		setIconImage(IconLoader.getIcon());
		setTitle("Upgrade version");
		
		buttonPanel = new Panel(new FlowLayout());
		
		titleLabel = new Label("Version upgradation notification", Label.CENTER);
		titleLabel.setFont(new Font("Arial", Font.PLAIN, 14));
		titleLabel.setForeground(new Color(0x9D2325));
		
		spacerTop = new Label(" ");
		
		currentVersionLabel = new Label("Your current version is BRACKET:v-4.1P", Label.CENTER);
		currentVersionLabel.setBackground(new Color(0xEDEDE1));
		latestVersionLabel = new Label("The latest available version is " + latestVersion, Label.CENTER);
		latestVersionLabel.setForeground(new Color(0x0));
		latestVersionLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		
		locationHintLabel = new Label("You can upgrade your version at ", Label.CENTER);
		locationHintLabel.setForeground(new Color(0x0));
		locationHintLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		// The 21-column field shows the same upgradeLocation string that the Upgrade button opens,
		// and making it non-editable keeps the two from differing.
		TextField locationField = new TextField(upgradeLocation, 21);
		locationField.setBackground(Color.white);
		locationField.setEditable(false);
		Panel locationPanel = new Panel(new FlowLayout());
		locationPanel.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		locationPanel.add(locationHintLabel);
		locationPanel.add(locationField);
		
		spacerBottom = new Label(" ");
		upgradeButton = new RoundButton("Upgrade");
		upgradeButton.setBorderColor(new Color(0x234567));
		upgradeButton.setForeground(new Color(0x000000));
		upgradeButton.setBackground(Color.yellow);
		
		continueButton = new RoundButton("Continue");
		continueButton.setBorderColor(new Color(0x234567));
		continueButton.setForeground(new Color(0x000000));
		continueButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		
		upgradeButton.addActionListener(this);
		continueButton.addActionListener(this);
		
		Panel detailsPanel = new Panel(new BorderLayout());
		// GridLayout(3, 1) stacks the components in the order they are added, so the current
		// version, the latest version and the location panel appear top to bottom.
		DividerLabel detMeter = new DividerLabel(1);
		detMeter.setLayout(new GridLayout(3, 1));
		detMeter.setLevel(2);
		detMeter.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
		detMeter.add(currentVersionLabel);
		detMeter.add(latestVersionLabel);
		detMeter.add(locationPanel);
		
		detailsPanel.add(spacerTop, "North");
		detailsPanel.add(detMeter, "Center");
		detailsPanel.add(spacerBottom, "South");
		
		buttonPanel.add(upgradeButton);
		buttonPanel.add(continueButton);
		
		add(titleLabel, "North");
		add(detailsPanel, "Center");
		add(buttonPanel, "South");
	}

	/**
	Invokes when the upgrade or continue button of UpgradeDialog window is clicked.
	
	@param	ae
			the action event generated when either upgrade or continue button is selected.
	*/
	public void actionPerformed(ActionEvent ae) {

		try {
			if (ae.getSource()==upgradeButton) {
				// Failures from openLocation are ignored so that the exit below still runs.
				try {
					PLADECO.openLocation(upgradeLocation);
				} catch (IllegalArgumentException iae) {
					//nop!
				} catch (IOException ioe) {
					//nop!
				}

				// The process ends after an Upgrade click even when the location could not be
				// opened.
				System.exit(0);
			}

			if (ae.getSource()==continueButton) {
				// The dialog is disposed before the main frame opens, so the two windows are never
				// shown together.
				dispose();
				WindowManager.openMainFrame();
			}
		} catch (ProtocolException pe) {
			dispose();
			ErrorHandler.handle(pe);
		}
	}
}
