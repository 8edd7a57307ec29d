import java.awt.Color;
import java.awt.Dialog;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/** **************************************************
This class is used to provide an intermediate input dialog
box to get more inputs.
******************************************************* */

public class InputDialog extends Dialog implements ActionListener {

	// **********************Class Data Section****************** //
	boolean okPressed = false;
	/**
	 * Starts as cancelled; only the OK path or closing the window with hideCancel clears it.
	 */
	boolean cancelled = true;
	boolean hideCancel = false;
	private Hashtable results = new Hashtable(0);
	private Hashtable inputFields = new Hashtable(0);
	private RoundButton okButton;
	private RoundButton cancelButton;
	private Panel buttonPanel = new Panel(new FlowLayout());
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// ********************************************************** //

	/** ***************************************************
	Parameterized Constructor. 
	@param parent java.awt.Frame -  Instance of frame for creating the Dialog object
	@param title java.lang.String -  title for setting title of the dialog box.
	@param dim java.awt.Dimension -  dimension for setting the height and width of the dialog box.
	@param hash java.util.Hashtable -  field labels mapped to whether the field input is hidden.
	@param showInput boolean -  boolean value for checking whether to display input fields or not
	@param fieldSize int -  an int specifying the size of the fields.
	**************************************************** */
	InputDialog(Frame parent, String title, Dimension dim, Hashtable hash, boolean showInput, int fieldSize) {
		this(parent, title, dim, hash, showInput, fieldSize, null);
	}// InputDialog(Frame,String,Dimension,Hashtable,boolean,int)

	/** ***************************************************
	Parameterized Constructor. 
	@param parent java.awt.Frame -  Instance of frame for creating the Dialog object 
	@param title java.lang.String -  title for setting title of the dialog box. 
	@param dim java.awt.Dimension -  dimension for setting the height and width of the dialog box. 
	@param hash java.util.Hashtable -  field labels mapped to whether the field input is hidden. 
	@param showInput boolean -  boolean value for checking whether to display input fields or not 
	@param fieldSize int -  an int specifying the size of the fields. 
	@param buttonLabels String -  An array containing the labels of the buttons to be added.
	**************************************************** */
	InputDialog(Frame parent, String title, Dimension dim, Hashtable hash, boolean showInput, int fieldSize, String[] buttonLabels) {
		this(parent, title, dim, hash, showInput, fieldSize, buttonLabels, false);
	}// InputDialog(Frame, String, Dimension, Hashtable, boolean, int, String[])

	/** ***************************************************
	Parameterized Constructor. 
	@param parent java.awt.Frame -  Instance of frame for creating the Dialog object 
	@param title java.lang.String -  title for setting title of the dialog box. 
	@param dim java.awt.Dimension -  dimension for setting the height and width of the dialog box. 
	@param hash java.util.Hashtable -  field labels mapped to whether the field input is hidden. 
	@param showInput boolean -  boolean value for checking whether to display input fields or not 
	@param fieldSize int -  an int specifying the size of the fields. 
	@param buttonLabels String -  An array containing the labels of the buttons to be added.
	@param hideCancel boolean - determines whether to hide the cancel button or not
	**************************************************** */
	InputDialog(Frame parent, String title, Dimension dim, Hashtable hash, boolean showInput, int fieldSize, String[] buttonLabels, boolean hideCancel) {
		// Modal, so showing the dialog blocks until dispose; callers then read isOk, isCancelled
		// and getResults.
		super(parent, title, true);
		this.hideCancel = hideCancel;
		this.setSize(dim);
		this.setLocation(((screenSize.width - dim.width)/2), 150);
		this.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		this.setResizable(true);

		// An empty table shows only the buttons and leaves results empty.
		if (hash.size() == 0) {
			layoutSimple(buttonLabels);
		}else {
			buildForm(hash, showInput, fieldSize, buttonLabels);
		}// if
		addWindowListener(new WindowAdapter() {
		        public void windowClosing(WindowEvent e) {
					// With no Cancel button, closing the window counts as OK. No input is
					// collected on this path, though, so results stays empty.
					if (!InputDialog.this.hideCancel) {
						okPressed = false;
						cancelled = true;
					}else {
						okPressed = true;
						cancelled = false;
					}// if
					dispose();
				}// windowClosing(WindowEvent)
		});// addWindowListener(WindowAdapter)
	}//InputDialog(Frame, String, Dimension, Hashtable, boolean, int, String[], boolean)


	/** **************************************************
	Adds the ok and cancel buttons.
	@return void - 
	@param buttonLabels java.lang.String[] - 
	**************************************************** */
	private void addButtons(String[] buttonLabels) {
		String okLabel = " Ok ";
		String cancelLabel = "Cancel";			
		// Custom labels are used only when exactly two are given. A null entry keeps its default,
		// and an array of any other length is ignored.
		if (buttonLabels != null && buttonLabels.length == 2) {
			if (buttonLabels[0] != null) {
				okLabel = buttonLabels[0];
			}// if
			if (buttonLabels[1] != null) {
				cancelLabel = buttonLabels[1];
			}// if
		}// if
		okButton = new RoundButton(okLabel);
		okButton.setBorderColor(new Color(0x234567));
		okButton.setForeground(Color.black);
		okButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		if (!hideCancel) {
			// cancelButton stays null when hidden, so the Cancel branch in actionPerformed never
			// matches.
			cancelButton = new RoundButton(cancelLabel);
			cancelButton.setBorderColor(new Color(0x234567));
			cancelButton.setForeground(Color.black);
			cancelButton.setBackground(new Color(0xcdcdcd));
			cancelButton.addActionListener(this);
			buttonPanel.add(cancelButton);
		}// if
	}// addButtons(String[])


	/** ******************************************************** 
	   This method lays out the buttons only.
	  @return  Returns void. 
	  @param buttonLabels java.lang.String[] - labels for the buttons
	**********************************************************  */
	private void layoutSimple(String[] buttonLabels) {
		this.setLayout(new FlowLayout());
		addButtons(buttonLabels);
		this.add(buttonPanel);
	}// layoutSimple(String[])

	/** ******************************************************** 
	   This method builds a form row for each label in the Hashtable.
	  @return  Returns void. 
	  @param hash java.util.Hashtable - Hashtable that contains the fields to be added to the form
	  @param showInput boolean - determines whether input fields should be present or not
	  @param size int - the size of the input field
	  @param buttonLabels java.lang.String[] - labels for the buttons
	**********************************************************  */
	private void buildForm(Hashtable hash, boolean showInput, int size, String[] buttonLabels) {
		// One row per key plus one for the buttons. Keys that are not Strings are skipped but
		// still counted, leaving an empty row for each.
		setLayout(new GridLayout(hash.size() + 1, 1));
		// Buttons are created before the fields so that okButton exists when each field's
		// EnterKeyListener is built.
		addButtons(buttonLabels);
		// A size of zero or less becomes 17 columns when fields are shown.
		if (showInput && (size <= 0)) {
			size = 17;
		}// if

		Label tempLabel;
		String title;
		Panel tempPanel;
		TextField tempField;
		Enumeration keys;
		int maxLen = maxKeyLength(hash);
		keys = hash.keys();
		Object key;
		Font dFont = new Font("Courier", Font.PLAIN, 12);
		// Hashtable enumeration order is not insertion order, so rows need not appear in the order
		// the caller added them.
		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			if (key instanceof String) {
				tempPanel = new Panel(new FlowLayout());
				// Pads every label to the longest key so that the fields line up in monospaced
				// Courier. With keys "Name" and "Password", "Name" gets four trailing spaces.
				title = padRight((String)key, maxLen);
				tempLabel = new Label(title);
				tempLabel.setFont(dFont);
				tempPanel.add(tempLabel);
				if (showInput) {
					// With showInput, each value must be a Boolean telling whether the field
					// echoes '*'. Any other type throws ClassCastException.
					boolean isSecret = ((Boolean)hash.get(key)).booleanValue();
					tempField = new TextField(size);
					if (isSecret) {
						tempField.setEchoChar('*');
					}// if
					tempField.setBackground(new Color(0xffffff));
					tempField.addKeyListener(new EnterKeyListener(okButton, this));
					tempPanel.add(tempField);
					inputFields.put(tempLabel, tempField);
				}// if
				add(tempPanel);
			}// if
		}//while
		add(buttonPanel);
	}// buildForm(HashTable, boolean, int). The "int" parameter is size.

	/** ******************************************************** 
	   This method determines the max. length of entries in the Hashtable.
	  @return  Returns an int which is the length of the longest String in the Hashtable.
	  @param hash Hashtable -  The hash table having the messages.
	********************************************************** */
	private int maxKeyLength(Hashtable hash) {
		Enumeration keys;
		Object key;
		keys = hash.keys();
		int maxLength = 0;
		String str;
		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			if (key instanceof String) {
				str = (String)key;
				if (str.length() > maxLength) {
					maxLength = str.length();
				}// if
			}// if
		}//while    
		return maxLength;
	}// maxKeyLength(Hashtable)

	/** ******************************************************** 
	 This method pads the right side of the string with blanks. 
	 @parem str The string on which the padding has to be done
	 @param len int -  The length of the padded string;
	 @return String Returns the string padded with blank spaces.
	 ********************************************************** */
	private String padRight(String str, int len) {		
		// A string already len or longer is returned unchanged, never cut. For example, ("ab", 5)
		// gives "ab" followed by three spaces.
		int initLen = str.length();
		if (initLen < len) 
			for (int i = 0; i < len - initLen; i++) {
				str = str + " ";
			}// for
		return str;
	}// padRight(String, Int)

	/** **************************************
	collects and stores all the input.
	@return void - 
	***************************************** */
	private void collectInput() {
		Enumeration keys = inputFields.keys();
		Label tempLabel;
		TextField tempField;
		while (keys.hasMoreElements()) {
			tempLabel = (Label)keys.nextElement();
			tempField = (TextField)inputFields.get(tempLabel);
			// A blank or whitespace-only field marks the dialog cancelled and stops collecting.
			// Entries stored before it stay in results, and which ones those are depends on
			// enumeration order.
			if (tempField.getText().trim().equals("")) {
				okPressed = false;
				cancelled = true;
				Logger.log("2", "Warning !!! User input was null in one or more fields. Operation cancelled");
				break;
			}else {
				// Keys are the trimmed label text, so the caller's key loses its padding and
				// surrounding spaces. Values are stored untrimmed.
				results.put(tempLabel.getText().trim(), tempField.getText());
			}// if
		}// while
	}// collectInput()

	// public accessors
	/** *********************** 
	 * @return java.util.Hashtable
	 ************************** */
	public Hashtable getResults() {
		// Returns the table itself, not a copy.
		return results;
	}//getResults()

	/** ***********************
	 * @return boolean
	 ************************** */
	public boolean isOk() {
		return okPressed;
	}//isOk()

	/** ***********************
	 * @return boolean
	 ************************** */
	public boolean isCancelled() {
		return cancelled;
	}//isCancelled()
	
	// Handles Action Events
	/** ************************************************** 
	     Handles the action event generated by the buttons in the dialog.
		 @return void - 
		 @param evt java.awt.event.ActionEvent - ActionEvent generated by the buttons.  
	 ****************************************************** */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == okButton) {
			// Set before collecting, since collectInput may reset both to cancelled when a field
			// is blank.
			okPressed = true;
			cancelled = false;
			if (inputFields.size() > 0) {
				collectInput();
			}// if
		}// if
		if (evt.getSource() == cancelButton) {
			okPressed = false;
			cancelled = true;
		}// if
		// Every button closes the dialog, including OK pressed with a blank field.
		dispose();
	}//actionPerformed(ActionEvent)

}// InputDialog
