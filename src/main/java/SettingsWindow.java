/*
 * Builds a six-row form that starts with the limits WindowManager holds and the saved proxy from
 * ConnectionManager. Apply sets the limits, writes the proxy as one record to the file, and only
 * then hands it to ConnectionManager. Each Apply ends by rereading the limits, so the form shows
 * what actually took effect.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;

/**
 * The window limits and the proxy the client connects through. The proxy is saved to
 * ../service/app.con and used from the next start on.
 */
public class SettingsWindow extends Frame implements ActionListener {

	private TextField frameField = new TextField(5), panelField = new TextField(5);
	private TextField dialogField = new TextField(5), roomField = new TextField(5);
	private TextField proxyHostField = new TextField(20), proxyPortField = new TextField(5);
	private RoundButton applyButton = new RoundButton("Apply");
	private Label statusLabel = new Label("", Label.CENTER);

	SettingsWindow() {
		setTitle("Settings");
		setSize(380, 300);
		setIconImage(IconLoader.getIcon());
		setBackground(ConnectionManager.getColorScheme().getBaseColor());
		setLayout(new BorderLayout());
		Panel form = new Panel(new GridLayout(6, 2));
		// Labels and fields pair by index, and GridLayout(6, 2) fills row by row, so each label
		// sits to the left of its field.
		String[] labels = {"Private conversations (0-15)", "Panels (0-15)", "Dialogs (0-15)", "Rooms (0-1)", "Proxy host", "Proxy port"};
		TextField[] fields = {frameField, panelField, dialogField, roomField, proxyHostField, proxyPortField};
		for (int i = 0; i < fields.length; i++) {
			form.add(new Label(labels[i]));
			form.add(fields[i]);
		}
		showLimits();
		ProxySettings proxy = ConnectionManager.getSettings();
		// With no saved settings, both proxy fields start empty.
		if (proxy != null) {
			proxyHostField.setText(proxy.getProxyHost());
			proxyPortField.setText("" + proxy.getProxyPort());
		}
		applyButton.setBorderColor(new Color(0x234567));
		applyButton.setForeground(Color.black);
		applyButton.setBackground(new Color(0xcdcdcd));
		applyButton.addActionListener(this);
		Panel buttonPanel = new Panel(new FlowLayout());
		buttonPanel.add(applyButton);
		add(form, BorderLayout.CENTER);
		add(statusLabel, BorderLayout.NORTH);
		add(buttonPanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) { WindowManager.closeSettingsWindow(); }
		});
	}

	private void showLimits() {
		frameField.setText("" + WindowManager.getFrameLimit());
		panelField.setText("" + WindowManager.getPanelLimit());
		dialogField.setText("" + WindowManager.getDialogLimit());
		roomField.setText("" + WindowManager.getRoomLimit());
	}

	/**
	 * A limit that is not a number, or that WindowManager refuses, keeps the limit in force.
	 */
	public void actionPerformed(ActionEvent ae) {
		// The limits are set one at a time in this order. A non-number in the dialog field, for
		// example, leaves the frame and panel limits already applied and skips the proxy save.
		try {
			WindowManager.setFrameLimit(Integer.parseInt(frameField.getText().trim()));
			WindowManager.setPanelLimit(Integer.parseInt(panelField.getText().trim()));
			WindowManager.setDialogLimit(Integer.parseInt(dialogField.getText().trim()));
			WindowManager.setRoomLimit(Integer.parseInt(roomField.getText().trim()));
			// An empty port is stored as 0, while an empty host is kept as an empty string.
			ProxySettings proxy = new ProxySettings(proxyHostField.getText().trim(), proxyPortField.getText().trim().equals("") ? 0 : Integer.parseInt(proxyPortField.getText().trim()));
			FileOperations.createDirectories("../service");
			// FileOutputStream truncates app.con on each Apply, and try-with-resources closes the
			// writer even when writeObject throws.
			try (RecordWriter writer = new RecordWriter(new FileOutputStream("../service" + System.getProperty("file.separator") + "app.con"))) {
				writer.writeObject(proxy);
			}
			// This is reached only after the record is written, so ConnectionManager never gets a
			// proxy that failed to save.
			ConnectionManager.setSettings(proxy, false);
			statusLabel.setText("Settings saved");
		} catch (NumberFormatException e) {
			DialogUtil.alert();
			statusLabel.setText("Limits and port must be numbers");
		} catch (Exception e) {
			Logger.log("3", "Error !!! Connection settings could not be saved", e);
			statusLabel.setText("Connection settings could not be saved");
		}
		// This runs after success and both failures, replacing any unparsed or refused entry with
		// the limit WindowManager now holds.
		showLimits();
	}
}
