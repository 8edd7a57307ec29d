import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The console's tab page of one monitored or controlled session: who and what it is, whether it
 * runs or is paused (while the console is hidden), and Close, which ends it.
 */
public class SessionPanel extends Panel implements ActionListener {

	private PacketHandlerConnection connection;
	private StatusLabel stateLabel;
	private RoundButton closeButton;

	SessionPanel(PacketHandlerConnection connection, AccessRemote console) {
		super(new BorderLayout());
		this.connection = connection;
		setBackground(Color.white);
		Label title = new Label(PacketHandlerConnection.SESSION_TYPES[getMode()] + " the desktop of " + connection.getRemoteUser(), Label.CENTER);
		title.setFont(new Font("Arial", Font.BOLD, 14));
		title.setForeground(new Color(0x9D2325));
		Label desktop = new Label("The remote desktop is not available in this version (session id " + getSessionId() + ")", Label.CENTER);
		stateLabel = new StatusLabel("Active");
		stateLabel.setForeground(Color.blue);
		closeButton = new RoundButton("Close session");
		closeButton.setBorderColor(new Color(0x234567));
		closeButton.setForeground(Color.black);
		closeButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		closeButton.addActionListener(this);
		Panel bottom = new Panel(new FlowLayout());
		bottom.add(new StatusLabel("State :"));
		bottom.add(stateLabel);
		bottom.add(closeButton);
		add(title, BorderLayout.NORTH);
		add(desktop, BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);
	}

	/**
	 * 0 monitored, 1 controlled.
	 */
	byte getMode() {
		return connection.getSessionType();
	}

	long getSessionId() {
		return connection.getSessionId();
	}

	void onShown() {
		stateLabel.setValue("Active");
	}

	void onHidden() {
		stateLabel.setValue("Paused");
	}

	/**
	 * Close ends the connection, which takes this page off the console.
	 */
	public void actionPerformed(ActionEvent ae) {
		ConnectionRegistry.removeConnection(getSessionId());
	}
}
