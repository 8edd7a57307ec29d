import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
This class contains the implementation of DisplayDialog user interface
of PLADECO.
*/

public class DisplayDialog extends Frame implements ActionListener {

	private String title = "";
	private int kind = 0;
	private int index = 0;
	private int [] values = null;
	
	private RoundButton displayButton = null;
	private RoundButton discardButton = null;
	
	/**
	 * The screen size is read once, when the dialog is created.
	 */
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	private final int WIDTH = 300;
	private final int HEIGHT = 90;
	
	/**
	Builds the DisplayDialog window with the specified attributes.

	@param	title
			the title of this DisplayDialog window.
	@param	kind
			the analysis kind of the selected field.
	@param	index
			the index of the selected field.
	@param	values
			the values of fields selected for analysis.
	*/
	DisplayDialog(String title, int kind, int index, int [] values) {
		
		this.title = title;
		this.kind = kind;
		this.index = index;
		// The array is stored by reference, so changes the caller makes before Display is pressed
		// are what gets displayed.
		this.values = values;
		
		setSize(WIDTH, HEIGHT);
		
		// The dialog is centred horizontally and placed a fixed 135 pixels from the top. For
		// example, a 1280-pixel-wide screen gives x = 490.
		int x = (screenSize.width - WIDTH) / 2;
		int y = 135;
		setLocation(x, y);
		
		setLayout(new FlowLayout());
		setTitle(title);
		setIconImage(IconLoader.getIcon());
		
		displayButton = new RoundButton("Display");
		displayButton.setBorderColor(new Color(0x234567));
		displayButton.setForeground(new Color(0x000000));
		displayButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		displayButton.addActionListener(this);
		
		discardButton = new RoundButton("Discard");
		discardButton.setBorderColor(new Color(0x234567));
		discardButton.setForeground(new Color(0x000000));
		discardButton.setBackground(new Color(0xcdcdcd));
		discardButton.addActionListener(this);
		
		add(displayButton);
		add(discardButton);
	}
	
	/**
	Invokes when a component in DisplayDialog window is clicked.
	
	@param	ae
			the action event generated when a component in this DisplayDialog window is clicked.
	*/
	public void actionPerformed(ActionEvent ae) {
		
		if (ae.getSource()==displayButton) {
			// Only Display triggers DialogUtil.display. Every action, including Discard, then
			// disposes the frame, so each dialog is used once.
			DialogUtil.display(title, kind, index, values);
		}
		
		dispose();
	}
	
	/**
	Overrides setVisible method of java.awt.Window so that
	the possible error messages can be displayed before this DisplayDialog.
	
	@param	b
			whether this DisplayDialog window is to be made visible.
	*/
	public void setVisible(boolean b) {
		
		// While the frame switcher is open, the frame is handed to WindowManager instead of being
		// shown. Hiding always goes straight to the superclass.
		if (b) {
			if (ErrorHandler.isFrameSwitcherOpen())
				WindowManager.addPendingFrame(this);
			else
				super.setVisible(true);
		} else
			super.setVisible(false);
	}
}
