/*
 * Builds a signup form window, checks what the user enters, sends the values to the server as one
 * keyed table and acts on the server's reply. The constructor lays out one labeled row per field
 * inside a DividerLabel grid. Opening the window activates ConnectionManager and fills the
 * field-length table that validation reads later. Pressing the create button runs an emptiness
 * check and then validateForm, whose helpers each report the first problem in the status label,
 * focus the field and alert. submitSignup connects, sends the request and reads one response. It
 * then opens a welcome window, reports the error in place, closes with an error, or follows a
 * redirect by resubmitting.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

public class SignupFrame extends Frame implements ActionListener, ClientStatusListener, ChatRoomListener, Closeable, ConnectionAware, ComponentActions, AccessObserver
{
	/**
	 * Element 0 is the region text shown in regionField and element 1 is the ID sent as MC_RGNID.
	 * Both start empty and are replaced from the region dialog.
	 */
	String[] regionSelection = {"", ""};	// Shall contain region and its respective ID

	private Label titleLabel, statusLabel, spacerLabel, mandatoryMarker, optionalMarker, mandatoryLabel, optionalLabel;
	private Label usernameLabel, passwordLabel, confirmPasswordLabel, realNameLabel, genderLabel, emailLabel;
	private Label regionLabel, dobLabel, occupationLabel, maritalStatusLabel, loadLink;
	private Label hintQuestionLabel, hintAnswerLabel, favouriteQuoteLabel, requiredNoteLabel;
	TextField usernameField, regionField;
	private TextField passwordField, confirmPasswordField, realNameField, emailField, occupationField, hintAnswerField, favouriteQuoteField;
	private CheckboxGroup genderGroup;
	private Choice maritalStatusChoice, hintQuestionChoice, dayChoice, monthChoice, yearChoice;
	private RoundButton createButton, abortButton;
	private Panel usernameRow, passwordRow, confirmRow, realNameRow, genderRow, emailRow, regionRow, occupationRow, buttonPanel;
	private Panel dobRow, maritalRow, hintQuestionRow, hintAnswerRow, favouriteRow, legendPanel;
	private Font labelFont = new Font("Courier", Font.PLAIN, 12);
	/**
	 * Maps request keys to maximum lengths. It stays empty until the window opens and
	 * loadFieldLimits runs, so checkFieldLength rejects every key before then.
	 */
	private Hashtable fieldLimits = new Hashtable();
	private final int frameWidth = 511, frameHeight = 540;
	private Dimension screenSize = (Toolkit.getDefaultToolkit()).getScreenSize();

	SignupFrame()
	{
		setSize(frameWidth, frameHeight);
		// The window is centered horizontally and raised 20 pixels above vertical center: on a
		// 1280x1024 screen, x = 769/2 = 384 and y = 242 - 20 = 222.
		setLocation((screenSize.width - frameWidth) / 2, (screenSize.height - frameHeight) / 2 - 20);
		setLayout(new BorderLayout());
		setIconImage(IconLoader.getIcon());
		setTitle("New Client Signup");

		// Each row is a left-aligned flow panel holding a label and its input, so each input sits
		// right after its label at its preferred width.
		usernameRow      = new Panel(new FlowLayout(FlowLayout.LEFT));
		passwordRow      = new Panel(new FlowLayout(FlowLayout.LEFT));
		confirmRow       = new Panel(new FlowLayout(FlowLayout.LEFT));
		realNameRow      = new Panel(new FlowLayout(FlowLayout.LEFT));
		genderRow        = new Panel(new FlowLayout(FlowLayout.LEFT));
		emailRow         = new Panel(new FlowLayout(FlowLayout.LEFT));
		regionRow        = new Panel(new FlowLayout(FlowLayout.LEFT));
		dobRow           = new Panel(new FlowLayout(FlowLayout.LEFT));
		occupationRow    = new Panel(new FlowLayout(FlowLayout.LEFT));
		maritalRow       = new Panel(new FlowLayout(FlowLayout.LEFT));
		hintQuestionRow  = new Panel(new FlowLayout(FlowLayout.LEFT));
		hintAnswerRow    = new Panel(new FlowLayout(FlowLayout.LEFT));
		favouriteRow     = new Panel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel      = new Panel(new FlowLayout(FlowLayout.LEFT));
		legendPanel      = new Panel(new FlowLayout(FlowLayout.LEFT));

		titleLabel = new Label("New Client Sign-Up", Label.CENTER);
		titleLabel.setFont(labelFont);
		titleLabel.setForeground(new Color(0xffffff));
		titleLabel.setBackground(new Color(0x9D2325));

		statusLabel = new Label("Fill in the form fields", Label.CENTER);
		statusLabel.setForeground(Color.red);

		// Labels of mandatory fields use the color scheme's base color, while the occupation and
		// favourite quote labels use 0xEDEDE1; the legend markers below repeat these two colors to
		// explain them.
		usernameLabel = new Label(" Desired username : ");
		usernameLabel.setFont(labelFont);
		usernameLabel.setForeground(new Color(0));
		usernameLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		passwordLabel = new Label(" Desired password : ");
		passwordLabel.setFont(labelFont);
		passwordLabel.setForeground(new Color(0));
		passwordLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		confirmPasswordLabel = new Label(" Confirm password : ");
		confirmPasswordLabel.setFont(labelFont);
		confirmPasswordLabel.setForeground(new Color(0));
		confirmPasswordLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		realNameLabel = new Label(" Real name        : ");
		realNameLabel.setFont(labelFont);
		realNameLabel.setForeground(new Color(0));
		realNameLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		genderLabel = new Label(" Gender           : ");
		genderLabel.setFont(labelFont);
		genderLabel.setForeground(new Color(0));
		genderLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		emailLabel = new Label(" Email address    : ");
		emailLabel.setFont(labelFont);
		emailLabel.setForeground(new Color(0));
		emailLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		regionLabel = new Label(" Region           : ");
		regionLabel.setFont(labelFont);
		regionLabel.setForeground(new Color(0));
		regionLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		dobLabel = new Label(" Date of birth    : ");
		dobLabel.setFont(labelFont);
		dobLabel.setForeground(new Color(0));
		dobLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		occupationLabel = new Label(" Occupation       : ");
		occupationLabel.setFont(labelFont);
		occupationLabel.setForeground(new Color(0));
		occupationLabel.setBackground(new Color(0xEDEDE1));

		maritalStatusLabel = new Label(" Marital Status   : ");
		maritalStatusLabel.setFont(labelFont);
		maritalStatusLabel.setForeground(new Color(0));
		maritalStatusLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		hintQuestionLabel = new Label(" Hint question    : ");
		hintQuestionLabel.setFont(labelFont);
		hintQuestionLabel.setForeground(new Color(0));
		hintQuestionLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		hintAnswerLabel = new Label(" Your answer      : ");
		hintAnswerLabel.setFont(labelFont);
		hintAnswerLabel.setForeground(new Color(0));
		hintAnswerLabel.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		favouriteQuoteLabel = new Label(" Favourite quote  : ");
		favouriteQuoteLabel.setFont(labelFont);
		favouriteQuoteLabel.setForeground(new Color(0));
		favouriteQuoteLabel.setBackground(new Color(0xEDEDE1));

		spacerLabel = new Label(" ");

		mandatoryMarker = new Label("   ");
		mandatoryMarker.setFont(labelFont);
		mandatoryMarker.setForeground(new Color(0));
		mandatoryMarker.setBackground(ConnectionManager.getColorScheme().getBaseColor());

		mandatoryLabel = new Label(" = Mandatory field");

		optionalMarker = new Label("   ");
		optionalMarker.setFont(labelFont);
		optionalMarker.setForeground(new Color(0));
		optionalMarker.setBackground(new Color(0xEDEDE1));

		optionalLabel = new Label(" = Optional field");

		// First, let us add the elements
		usernameField = new TextField(17);

		passwordField = new TextField(17);
		passwordField.setEchoChar('*');

		confirmPasswordField = new TextField(17);
		confirmPasswordField.setEchoChar('*');

		realNameField = new TextField(17);

		genderGroup = new CheckboxGroup();
		emailField = new TextField(17);

		// The field is read-only, so the load link below is the only way its text changes.
		regionField = new TextField(17);
		regionField.setBackground(Color.lightGray);
		regionField.setEditable(false);
		
		loadLink = new Label(" ^ Load ");
		loadLink.setForeground(Color.blue);
		loadLink.setCursor(new Cursor(Cursor.HAND_CURSOR));

		loadLink.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// The selection is read as soon as setVisible returns. Element 0 is displayed and
				// the whole array is kept so element 1 can be sent at submission.
				RegionSelectDialog regionDialog = new RegionSelectDialog(SignupFrame.this);			
				regionDialog.setVisible(true);
				regionSelection = regionDialog.getSelectedRegion();
				regionField.setText(regionSelection[0]);
			}
		});

		dayChoice = new Choice();
		// Every month offers days 1 to 31; impossible combinations are caught later by
		// validateDateOfBirth.
		for(int i = 1; i < 32; i++) dayChoice.add("" + i);
		dayChoice.select("22");
		monthChoice = new Choice();
		monthChoice.add("Jan");
		monthChoice.add("Feb");
		monthChoice.add("Mar");
		monthChoice.add("Apr");
		monthChoice.add("May");
		monthChoice.add("Jun");
		monthChoice.add("Jul");
		monthChoice.add("Aug");
		monthChoice.add("Sep");
		monthChoice.add("Oct");
		monthChoice.add("Nov");
		monthChoice.add("Dec");
		// Index 7 is the eighth entry, Aug.
		monthChoice.select(7);
		yearChoice = new Choice();
		// The loop bound is exclusive, so 2003 is the last year listed.
		for(int i = 1947; i < 2004; i++) yearChoice.add("" + i);
		yearChoice.select("1981");
		occupationField = new TextField(17);

		maritalStatusChoice = new Choice();
		maritalStatusChoice.add("Single");
		maritalStatusChoice.add("Married");
			
		hintQuestionChoice = new Choice();
		hintQuestionChoice.add("Your pet name");
		hintQuestionChoice.add("Your birth place");
		hintQuestionChoice.add("Your childhood hero");
		hintQuestionChoice.add("Your childhood school");
		hintQuestionChoice.add("Your favourite celebrity");

		requiredNoteLabel = new Label(" * Required for password recovery");
		requiredNoteLabel.setFont(new Font("Arial", Font.PLAIN, 10));
		requiredNoteLabel.setForeground(new Color(0xD56B5F));

		hintAnswerField = new TextField(17);
		favouriteQuoteField = new TextField(17);
		createButton = new RoundButton("Create Account");
		createButton.setBorderColor(new Color(0x234567));
		createButton.setBackground(new Color(0));
		createButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		createButton.addActionListener(this);

		abortButton = new RoundButton("Abort Signup operation");
		abortButton.setBorderColor(new Color(0x234567));
		abortButton.setBackground(new Color(0));
		abortButton.setBackground(new Color(0xCDCDCD));
		abortButton.addActionListener(this);

		// Now let us pack them into rows
		usernameRow.add(usernameLabel); usernameRow.add(usernameField);
		passwordRow.add(passwordLabel); passwordRow.add(passwordField);
		confirmRow.add(confirmPasswordLabel); confirmRow.add(confirmPasswordField);
		realNameRow.add(realNameLabel); realNameRow.add(realNameField);
		// Male starts selected, so the group has a selection from the beginning for submitSignup
		// to read.
		genderRow.add(genderLabel); genderRow.add(new Checkbox("Male", genderGroup, true));
		genderRow.add(new Checkbox("Female", genderGroup, false));
		emailRow.add(emailLabel); emailRow.add(emailField);
		regionRow.add(regionLabel); regionRow.add(regionField); regionRow.add(loadLink);
		dobRow.add(dobLabel); dobRow.add(dayChoice); dobRow.add(monthChoice); dobRow.add(yearChoice);
		occupationRow.add(occupationLabel); occupationRow.add(occupationField);
		maritalRow.add(maritalStatusLabel); maritalRow.add(maritalStatusChoice);
		hintQuestionRow.add(hintQuestionLabel); hintQuestionRow.add(hintQuestionChoice); hintQuestionRow.add(requiredNoteLabel);
		hintAnswerRow.add(hintAnswerLabel); hintAnswerRow.add(hintAnswerField);
		favouriteRow.add(favouriteQuoteLabel); favouriteRow.add(favouriteQuoteField);
		buttonPanel.add(createButton); buttonPanel.add(abortButton);
		legendPanel.add(mandatoryMarker); legendPanel.add(mandatoryLabel);
		legendPanel.add(optionalMarker); legendPanel.add(optionalLabel);

		DividerLabel signupBox = new DividerLabel(1);
		// Sixteen rows, one for each component added below: the status line, thirteen field rows,
		// the spacer and the legend.
		signupBox.setLayout(new GridLayout(16, 1));
		signupBox.setLevel(2);
		signupBox.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
		signupBox.add(statusLabel);
		signupBox.add(usernameRow);
		signupBox.add(passwordRow);
		signupBox.add(confirmRow);
		signupBox.add(realNameRow);
		signupBox.add(genderRow);
		signupBox.add(emailRow);
		signupBox.add(regionRow);
		signupBox.add(dobRow);
		signupBox.add(occupationRow);
		signupBox.add(maritalRow);
		signupBox.add(hintQuestionRow);
		signupBox.add(hintAnswerRow);
		signupBox.add(favouriteRow);
		signupBox.add(spacerLabel);
		signupBox.add(legendPanel);

		add(titleLabel, "North");
		add(signupBox, "Center");
		add(buttonPanel, "South");

		addWindowListener(new WindowAdapter()
			{
				public void windowOpened(WindowEvent we) 
				{ 
					// Field limits are loaded here, so length checks in validateForm work only
					// once the window has opened.
					ErrorHandler.dialogOpen = false;	ConnectionManager.activate();
					usernameField.requestFocus();
					loadFieldLimits();
				}
				// Closing the window passes true, so ConnectionManager is released as well as the frame
				// disposed.
				public void windowClosing(WindowEvent we) { new ExitConfirmDialog().setVisible(true); closeWindow(true); } 
			});
	
	}	// end constructor

	final void loadFieldLimits()
	{
		// The keys match those used in the request table built by submitSignup, and the numbers
		// are maximum character counts; for example, a 51-character username exceeds 50.
		fieldLimits.put(new String("Username"), new Integer(50));
		fieldLimits.put(new String("Password"), new Integer(15));
		fieldLimits.put(new String("MC_RLNM"), new Integer(100));
		fieldLimits.put(new String("MC_EMAIL"), new Integer(50));
		fieldLimits.put(new String("MC_HTANS"), new Integer(25));
		fieldLimits.put(new String("MC_FQUT"), new Integer(100));
	}

	public void actionPerformed(ActionEvent ae)
	{
		if(ae.getSource() == createButton)
		{
			// Only fields whose labels use the base color are checked here. The password is not
			// trimmed, so a password of only spaces passes this test and is left to
			// validateAlphanumeric. The choices need no check since each holds a selected item.
			if(usernameField.getText().trim().equals("") || passwordField.getText().equals("") || realNameField.getText().trim().equals("")
			|| emailField.getText().trim().equals("") || regionField.getText().trim().equals("") ||	hintAnswerField.getText().trim().equals(""))
			{
				showStatus("Please fill in the mandatory fields"); DialogUtil.alert();
			}
			else
			{
				// Placeholders are set only after validation, so the length limits apply to what
				// the user typed; a failure reported in place later empties them again through
				// clearPlaceholders.
				if(!validateForm()) return;
				if(occupationField.getText().trim().equals("")) occupationField.setText("<NOT_SPECIFIED>");
				if(favouriteQuoteField.getText().trim().equals(""))	favouriteQuoteField.setText("<NOT_SPECIFIED>");
				showStatus("Processing... please wait");
				submitSignup();
			}
		}
		else if(ae.getSource() == abortButton) { new ExitConfirmDialog().setVisible(true); closeWindow(true); }
	}	// end actionPerformed(-)

	/**
	 * Pass true only when the application is leaving. Paths that hand over to another window, or
	 * to an error dialog, pass false and keep ConnectionManager.
	 */
	final void closeWindow(boolean exitVM)
	{
		if(exitVM) ConnectionManager.release();
		dispose();
	}

	private boolean validateForm()
	{
		// Checks run in this order and stop at the first failure, so only one message shows at a
		// time: format checks first, then the password match, then the length limits.
		if(!validateAlphanumeric(usernameField.getText(), "Username", usernameField)) return false;
		if(!validateAlphanumeric(passwordField.getText(), "Password", passwordField)) return false;
		if(!validateRealName(realNameField.getText())) return false;
		if(!validateEmail(emailField.getText())) return false;
		if(!validateDateOfBirth()) return false;
		if(!validateAlphanumeric(hintAnswerField.getText(), "MC_HTANS", hintAnswerField)) return false;

		if(!checkPasswordsMatch(passwordField.getText(), confirmPasswordField.getText())) return false;
		if(!checkFieldLength(usernameField.getText(), "Username", usernameField)) return false;
		if(!checkFieldLength(passwordField.getText(), "Password", passwordField)) return false;
		if(!checkFieldLength(realNameField.getText(), "MC_RLNM", realNameField)) return false;
		if(!checkFieldLength(emailField.getText(), "MC_EMAIL", emailField)) return false;
		if(!checkFieldLength(hintAnswerField.getText(), "MC_HTANS", hintAnswerField)) return false;
		if(!checkFieldLength(favouriteQuoteField.getText(), "MC_FQUT", favouriteQuoteField)) return false;

		return true;
	}	// end validateForm(-)

	private boolean validateEmail(String email)
	{
		boolean valid = InputValidator.isEmail(email);

		if(!valid) { showStatus("Not a valid email id"); emailField.requestFocus(); DialogUtil.alert(); }
		return valid;
	}

	private boolean validateDateOfBirth()
	{
		// The month index is zero-based, so +1 gives 1 for Jan through 12 for Dec; day 31 with Feb
		// passes (31, 2, year) to isValidDay.
		boolean valid = InputValidator.isValidDay(Integer.parseInt(dayChoice.getSelectedItem()), monthChoice.getSelectedIndex() + 1, Integer.parseInt(yearChoice.getSelectedItem()));

		if(!valid) { showStatus("   Not a valid date of birth   "); dayChoice.requestFocus(); DialogUtil.alert(); }
		return valid;
	}

	private boolean validateRealName(String realName)
	{
		boolean valid = InputValidator.isAlphabeticText(realName);

		if(!valid) { showStatus("Real name should contain only alphabets, space or dot(.)"); realNameField.requestFocus(); DialogUtil.alert(); }
		return valid;
	}

	private boolean checkPasswordsMatch(String newPassword, String confirmPassword)
	{
		if(newPassword.equals(confirmPassword)) return true;
		else
		{
			showStatus("Desired password and confirm password fields do not match."); passwordField.requestFocus(); DialogUtil.alert();
			return false;
		}
	}

	private boolean checkFieldLength(String stringValue, String fieldAbbrv, Component comp)
	{
		// A key missing from fieldLimits, as happens before the window opens, fails with an
		// unknown-field message instead of throwing on the cast below.
		if(!fieldLimits.containsKey(new String(fieldAbbrv))) { showStatus("Unknown field type " + fieldAbbrv); DialogUtil.alert(); return false; }

		int maxLimit = ((Integer)fieldLimits.get(new String(fieldAbbrv))).intValue();

		// Length is compared without trimming, so surrounding spaces count toward the limit.
		if(stringValue.length() > maxLimit)
		{
			comp.requestFocus();
			showStatus(fieldAbbrv + " exceeds the maximum permissible limit of " + maxLimit + " characters");
			DialogUtil.alert();
			return false;
		}

		return true;
	}

	private void clearPlaceholders()
	{
		// Undoes the placeholder filling from actionPerformed so the optional fields show empty
		// again after a failure reported in place.
		if(occupationField.getText().trim().equals("<NOT_SPECIFIED>")) occupationField.setText("");
		if(favouriteQuoteField.getText().trim().equals("<NOT_SPECIFIED>")) favouriteQuoteField.setText("");
	}

	private void showStatus(String text)
	{
		statusLabel.setText(text);
		statusLabel.setAlignment(Label.CENTER);
		statusLabel.validate();
	}

	private boolean validateAlphanumeric(String stringValue, String fieldAbbrv, Component comp)
	{
		// This is used for the username, password and hint answer alike, and the key passed in
		// appears as is at the start of the error message.
		boolean valid = InputValidator.isValidUsername(stringValue);

		if(!valid) { showStatus(fieldAbbrv + " should contain only alpha-numeric chars and underscore"); comp.requestFocus(); DialogUtil.alert(); }
		return valid;
	}

	/**
	 * Sends the signup request: the message goes to ServerComm.send together with errorMessage.
	 */
	private void sendRequest(Object request, String errorMessage)
	{
		ServerComm.send(request, errorMessage);
	}

	private void submitSignup()
	{
		// The buttons are disabled for the whole request and re-enabled at the end only if the
		// frame is still showing, since many branches dispose it.
		buttonPanel.setEnabled(false);

		try
		{
			ServerComm.connect();

			String username = usernameField.getText();
			String password = passwordField.getText();
			String ip = null;
			String realName = realNameField.getText();
			String gender = genderGroup.getSelectedCheckbox().getLabel();
			String email = emailField.getText();
			String region = regionField.getText();
			String dateOfBirth = dayChoice.getSelectedItem() + "/" + monthChoice.getSelectedItem() + "/" + yearChoice.getSelectedItem();
			// Only the occupation and favourite quote go through escapeQuotes; the other values
			// are sent as typed.
			String occupation = InputValidator.escapeQuotes(occupationField.getText());
			String maritalStatus = maritalStatusChoice.getSelectedItem();
			String hintQuestion = hintQuestionChoice.getSelectedItem();
			String hintAnswer = hintAnswerField.getText();
			String favouriteQuote = InputValidator.escapeQuotes(favouriteQuoteField.getText());

			// Hashtable rejects null values, so the IP entry is added below only when a local
			// address is known.
			ip = (ServerComm.getLocalAddress() == null) ? null : ServerComm.getLocalAddress().getHostAddress();

			Hashtable data = new Hashtable(0);

			data.put("Username", username);
			data.put("Password", password);
			if(ip != null) data.put("IP", ip);
			data.put("MC_RLNM", realName);
			data.put("MC_GNDR", gender);
			data.put("MC_EMAIL", email);
			data.put("MC_RGN", region);
			data.put("MC_RGNID", regionSelection[1]);
			data.put("MC_DOB", dateOfBirth);
			data.put("MC_OCCP", occupation);
			data.put("MC_MRTST", maritalStatus);
			data.put("MC_HTQST", hintQuestion);
			data.put("MC_HTANS", hintAnswer);
			data.put("MC_FQUT", favouriteQuote);
			// Every request carries this fixed tag; the success reply returns its own VERSION
			// entry.
			data.put("VERSION", "BRACKET:v-4.1P");

			Object newMessage = RequestBuilder.buildSignupRequest(username, -1, "<SERVER>", data);
			sendRequest(newMessage, "Exception occurred while sending new client signup request to server");
			// Exactly one reply is read; anything other than a ResponseMessage goes to the final
			// else as a protocol error.
			Object response = ServerComm.receiveObject();

			if(response instanceof ResponseMessage)
			{
				ResponseMessage signupResponse = (ResponseMessage) response;
				Object signupEvent = signupResponse.getResponse();

				if(signupEvent.equals("NPPPCSC_NCACS"))					// Signup was successful
				{
					// The frame closes with false because the session continues in MainFrame, so
					// ConnectionManager must not be released.
					ConnectionManager.reset();
					closeWindow(false);

					// These entries are read from the reply and passed on to VersionStatusFrame as
					// they are; a value that is not a String throws ClassCastException, which the
					// catch below handles.
					String entry					=			(String) signupResponse.getExtraInfo("MC_ADKY");
					String list						=			(String) signupResponse.getExtraInfo("MC_APLLS");
					String version					=			(String) signupResponse.getExtraInfo("VERSION");
					String expiry					=			(String) signupResponse.getExtraInfo("MC_EXPA");

					// The credentials are added to the response before SessionInfo is built from
					// it.
					signupResponse.addExtraInfo("Username", username);
					signupResponse.addExtraInfo("Password", password);
					new SessionInfo(signupResponse);

					new VersionStatusFrame("Welcome " + username, "GENERAL", entry, list, version, expiry).setVisible(true);
				}
				else if(signupEvent.equals("<DUPLICATE_USERNAME_EXISTS>"))	// Duplicate username
				{
					// Duplicate and failed replies keep the frame open so the user can edit and
					// resubmit. The connection is dropped first, and the next submission connects
					// again at the top of submitSignup.
					ServerComm.disconnect();
					showStatus("Duplicate username exists"); clearPlaceholders(); DialogUtil.alert();
					DialogUtil.shake(this, 35, 65, 5, true, false);
				}
				else if(signupEvent.equals("<PARAMETER_MISSING>"))		// Some required parameter not sent to the server
				{
					// Protocol-level failures close the frame without releasing ConnectionManager
					// and show a MessageWindow instead.
					Logger.log("4", "Some required parameter did not reach server. Protocol corrupt");
					ServerComm.disconnect();
					closeWindow(false);
					new MessageWindow("Fatal !!! Corrupt Protocol", "Exception occurred on server side while intimating the requesting client" +" that the request obtained was corrupt", "Exception occurred on server side while intimating the requesting client that the request obtained was corrupt").setVisible(true);

				}
				else if(signupEvent.equals("<FAILED>"))					// Request failed at server side because of unknown reasons
				{
					Logger.log("3", "Error !!! Request failed because of unknown reasons");
					ServerComm.disconnect();
					showStatus("Request failed"); clearPlaceholders(); DialogUtil.alert();
					DialogUtil.shake(this, 25, 65, 5, true, true);
				}
				else if(signupEvent.equals("Corrupt data stream"))	// Server complains corrupt data stream
				{
					Logger.log("4", "Server sent that the Protocol was corrupt. Request failed.");
					ServerComm.disconnect();
					closeWindow(false);
					new MessageWindow("Fatal !!! Corrupt Protocol", "A protocol violation has been detected and the client you are using is not compatible with the server you are trying to connect to. A possible reason why this happened could be that there is a new version released which is not compatible with the earlier versions. It is advised that you visit the product website 'http://www.chat-product.example' and grab the latest version. Most likely that should resolve the issue.", "A protocol violation has been detected and the client you are using is not compatible with the server you are trying to connect to. A possible reason why this happened could be that there is a new version released which is not compatible with the earlier versions. It is advised that you visit the product website 'http://www.chat-product.example' and grab the latest version. Most likely that should resolve the issue.").setVisible(true);

				}
				else if(signupEvent.equals("Max users already connected. Please try later"))		// No more clients can be connected to server
				{
					ServerComm.disconnect();
					closeWindow(false);
					new MessageWindow("Server overload", "Max users already connected. Please try later", "Max users already connected. Please try later").setVisible(true);
				}
				else if(signupEvent.equals("NPPPCSC_GTRDTD"))	// request sent to incorrect server - redirection
				{
					ServerComm.disconnect();
					// The new host comes from the IP entry and the port from the MC_EXPA entry.
					// Both are stored in ServerConfig before the recursive call connects again,
					// and each further redirect reply recurses once more.
					String ip1 = (String) signupResponse.getExtraInfo("IP");
					int port1 = ((Integer) signupResponse.getExtraInfo("MC_EXPA")).intValue();
					ServerConfig.setHost(ip1);
					ServerConfig.setPort(port1);
					Logger.log("1", "Now redirecting");
					submitSignup();		// resubmit the request
				}
				else
				{
					// Unknown reply codes close the frame and are reported with the received code
					// included in the message.
					closeWindow(false);
					ErrorHandler.showError(null, "Unknown response received from server (Response = " + signupEvent + "). Protocol corrupt");
				}
			}
			else
			{
				closeWindow(false);
				ErrorHandler.showError(null, "Response instance not of S2C type. Protocol corrupt");
			}
		}
		catch(ProtocolException pe) { closeWindow(false); ErrorHandler.handle(pe); }
		catch(ClassCastException cce) { closeWindow(false); ErrorHandler.showError(cce, "Invalid parameter values encountered. Protocol corrupt : "); }
		catch(MissingParameterException mpe) { closeWindow(false); ErrorHandler.showError(mpe, null); }
		catch(Exception e) { closeWindow(false); ErrorHandler.showError(e, null); }

		// After a redirect this runs twice, once in the nested call and once here; both runs check
		// isShowing first.
		if(isShowing()) buttonPanel.setEnabled(true);
	}	// end submitSignup(-)

}	// end class SignupFrame
