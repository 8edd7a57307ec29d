import bracket.webservices.client.Service;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The personal web server's window: Start and Stop run the server, Enable makes the website
 * available to other users (the server is told), the lines below are the server's status
 * messages, and the pw service's own panel sets the document root.
 */
public class MessageSink extends Frame implements ActionListener, ItemListener {

	/**
	 * The client's one personal web server; it keeps running while this window is closed.
	 */
	static PersonalWebServer server = new PersonalWebServer();

	private TextArea statusArea;
	private RoundButton startButton, stopButton;
	private Checkbox enableBox;
	private final int frameWidth = 450, frameHeight = 330;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	MessageSink() {
		setTitle("Personal web server");
		setSize(frameWidth, frameHeight);
		setLocation((screenSize.width - frameWidth) / 2, 140);
		setIconImage(IconLoader.getIcon());
		setLayout(new BorderLayout());

		startButton = new RoundButton("Start");
		stopButton = new RoundButton("Stop");
		Panel buttonPanel = new Panel(new FlowLayout());
		DialogUtil.addButtons(buttonPanel, this, new RoundButton[] {startButton, stopButton});
		enableBox = new Checkbox("Enable", server.isEnabled());
		enableBox.addItemListener(this);
		buttonPanel.add(enableBox);
		statusArea = new TextArea("", 8, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
		statusArea.setEditable(false);
		statusArea.setBackground(Color.white);
		appendText(server.isRunning() ? "Server is running" : "Server is stopped");

		add(buttonPanel, BorderLayout.NORTH);
		add(statusArea, BorderLayout.CENTER);
		Service pw = ServiceRegistry.getInstance().getServiceById("pw");
		if (pw != null) {
			Component gui = pw.getGUI();
			if (gui != null) add(gui, BorderLayout.SOUTH);
		}
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				WindowManager.closeWebServerWindow();
			}
		});
	}

	/**
	 * Adds one status line.
	 */
	void appendText(String text) {
		statusArea.append(text + "\n");
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == startButton) {
			server.start();
		} else if (ae.getSource() == stopButton) {
			if (server.isRunning()) {
				server.stop();
				appendText("Server stopped");
			} else {
				appendText("Server is not running");
			}
		}
	}

	public void itemStateChanged(ItemEvent ie) {
		server.setEnabled(enableBox.getState());
		appendText(server.isEnabled() ? "Website enabled for other users" : "Website disabled for other users");
	}
}
