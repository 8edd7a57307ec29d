/*
 * Fixed-size window showing the user's group and a blinking account destruction key above a
 * Continue button. Pressing Continue stops the blinking and acts on the version status sent by the
 * server: it opens the main window, offers an upgrade dialog, or disconnects and shows a blocking
 * message. Every branch disposes the frame. A ProtocolException from these steps disposes the
 * frame and is passed to ErrorHandler.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the user's group and account destruction key, then acts on the
 * version status received from the server
 */
class VersionStatusFrame extends Frame
		implements ActionListener, ConnectionAware, ChatRoomListener {

	//~ Instance fields ----------------------------------------------------------------------------

	private String versionStatus = "Your version has been blocked";
	private String upgradeUrl = "BRACKET:v-4.1P";
	private String upgradeMessage = "";
	private Label groupLabel;
	private Label destructionKeyLabel;
	private RoundButton continueButton;
	private Font labelFont=new Font( "Arial", 0, 12 );
	private final int FRAME_WIDTH=450;
	private final int FRAME_HEIGHT=160;


	private Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();

	//~ Constructors -------------------------------------------------------------------------------

	VersionStatusFrame( String title, String groupName, String destructionKey,
					String versionStatus, String upgradeUrl, String upgradeMessage ) {

		super();

		this.versionStatus=versionStatus;
		this.upgradeUrl=upgradeUrl;
		this.upgradeMessage=upgradeMessage;
		setSize( FRAME_WIDTH, FRAME_HEIGHT );
		// Centres the frame horizontally on the screen. For a 1920-pixel-wide screen, x is
		// (1920-450)/2 = 735; y is fixed at 170.
		setLocation( ( screenSize.width - FRAME_WIDTH ) / 2, 170 );
		setLayout( new BorderLayout() );
		setResizable( false );
		setIconImage( IconLoader.getIcon() );
		setTitle( title );

		DividerLabel northPanel=new DividerLabel( 1 );
		northPanel.setLayout( new BorderLayout() );
		northPanel.setLevel( 8 );
		northPanel.setBorderColor( ConnectionManager.getColorScheme().getBaseColor() );
		northPanel.setBackground( ConnectionManager.getColorScheme().getBaseColor() );

		Panel eastPanel=new Panel();
		eastPanel.setLayout( new FlowLayout() );

        groupLabel=new Label( "Your group is : " + groupName, Label.CENTER );
		groupLabel.setFont( labelFont );
		groupLabel.setForeground( new Color( 0 ) );

		destructionKeyLabel=new Label( "Your account destruction key is : " + destructionKey, Label.CENTER );
		destructionKeyLabel.setFont( labelFont );
		destructionKeyLabel.setForeground( new Color( 0 ) );
		// The label blinks until Continue is pressed, when stopBlinking runs before the status is
		// handled.
		DialogUtil.startBlinking( destructionKeyLabel, 1200 );

		continueButton=new RoundButton( "Continue" );
		continueButton.setBorderColor( new Color( 2311527 ) );
		continueButton.setForeground( Color.black );
		continueButton.setBackground( Color.cyan );
		continueButton.addActionListener( this );
		eastPanel.add( continueButton );

		northPanel.add( groupLabel, BorderLayout.NORTH );
		northPanel.add( destructionKeyLabel, BorderLayout.CENTER );
		northPanel.add( eastPanel, BorderLayout.SOUTH );
		add( northPanel, BorderLayout.CENTER );
	}

	//~ Methods ------------------------------------------------------------------------------------

	public void actionPerformed( ActionEvent ae ) {
		try {
			// response to user action
			if ( ae.getSource() == continueButton ) {
				DialogUtil.stopBlinking();
				handleVersionStatus();

			}
		}
		catch ( ProtocolException prx ) {

			dispose();
			ErrorHandler.handle( prx );

		}

	}

	private void handleVersionStatus() throws ProtocolException {

		// Statuses are matched by exact, case-sensitive string equality. Any value not listed
		// reaches the final branch and is reported as an unknown status.
		if ( versionStatus.equals( "VERSION_UPTODATE" ) ) {
			dispose();
			WindowManager.openMainFrame();
		}
		else if ( versionStatus.equals( "VERSION_UPGRADE_AVAILABLE_BUT_NOT_MANDATORY" ) ) {
			dispose();
			// The frame is disposed first. The dialog gets the upgrade URL and message passed to
			// the constructor.
			UpgradeDialog upgradeAvailDialog=new UpgradeDialog( this.upgradeUrl, this.upgradeMessage );
			upgradeAvailDialog.setVisible( true );

		}
		else if ( versionStatus.equals( "Your version has been blocked" ) ) {
			// The connection is closed before the frame goes away and the blocking message is
			// shown.
			ServerComm.disconnect();
			dispose();

			new MessageWindow( "Application blocked",
								versionStatus,
								versionStatus ).setVisible( true );

		}
		else if ( versionStatus.equals("You need to upgrade to the latest version")) {
			ServerComm.disconnect();
			dispose();

			// For a required upgrade the message body is upgradeMessage, whereas the blocked case
			// repeats the status text.
			new MessageWindow( "Application blocked",
								versionStatus,
								upgradeMessage ).setVisible( true );

		}
		else {
			dispose();
			ErrorHandler.showError( null, "Unknown status received from server " +
										  "(Status = " + versionStatus + "). Protocol corrupt" );
		}

	}

}
