/*
 * A fixed-size, centered frame for sending one file to a single address. It shows read-only From
 * and To fields, a file path field with a Browse button, an optional description area, and Send
 * and Cancel buttons, and actionPerformed picks the branch by event source. Send registers the
 * transfer with AccessManager to get a hash code, then, unless the transfer limit is reached,
 * builds a send-file request through RequestBuilder and sends it through ServerComm, showing an
 * info dialog or an alert. A ProtocolException from the session lookups goes to ErrorHandler.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;

public class SendFileFrame extends Frame implements ActionListener,
												    ConnectionAware,
												    Closeable,
												    ComponentActions,
													AccessListListener
{
	/**
	 * Recipient shown in the To field and used both in the transfer entry and in the request.
	 */
	private String toAddress;
	private TextField fileField;
	private TextArea descriptionArea;
	private RoundButton browseButton;
	private RoundButton sendButton;
	private RoundButton cancelButton;

	/**
	 * Width and height are fixed here and setResizable(false) keeps them.
	 */
	private final int width = 380;
	private final int height = 280;
	// obtain size of the screen for correctly centering
	// the frame. 
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	SendFileFrame(String toAddress) throws ProtocolException
	{
		super();

		this.toAddress = toAddress;

		setSize(width,height);
		// Centered with a 30 pixel lift; on a 1024 by 768 screen x = (1024-380)/2 = 322 and y =
		// (768-280)/2 - 30 = 214.
		setLocation((screenSize.width - width) / 2,(screenSize.height - height) / 2 - 30);
		setResizable(false);
		setIconImage(IconLoader.getIcon());
		setLayout(new BorderLayout());
		setTitle("Send file");

		add(createContentPanel(),BorderLayout.CENTER);
		// The window close button goes through close(), which disposes the frame.
		addWindowListener(new WindowAdapter()
						  {
						  		public void windowClosing(WindowEvent windowEvent)
						  		{
						  			close();
						  		}
						  });
	}

	/**
	 * Lays out the sender and recipient row at the top, the file row above the description area in
	 * the center, and the buttons at the bottom; the owner-name lookup can throw
	 * ProtocolException, which escapes the constructor.
	 */
	private Panel createContentPanel() throws ProtocolException
	{
		DividerLabel contentPanel = new DividerLabel(1);
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setLevel(2);
		contentPanel.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());

		Label label = new Label("From :");
		TextField textField = new TextField(SessionInfo.getOwnerName(),15);
		textField.setBackground(Color.white);
		textField.setEditable(false);
		Panel panel = new Panel(new FlowLayout());
		panel.add(label);
		panel.add(textField);
		Label label1 = new Label("To :");
		TextField textField1 = new TextField(toAddress,15);
		textField1.setBackground(Color.white);
		textField1.setEditable(false);
		Panel panel1 = new Panel(new FlowLayout());
		panel1.add(label1);
		panel1.add(textField1);
		Panel panel2 = new Panel(new BorderLayout());
		panel2.add(panel,BorderLayout.WEST);
		panel2.add(panel1,BorderLayout.EAST);
		Label label2 = new Label("File to send",Label.LEFT);
		label2.setForeground(Color.blue);
		fileField = new TextField(17);
		fileField.setBackground(Color.white);
		browseButton = new RoundButton("Browse");
		browseButton.setBorderColor(new Color(0x234567));	// scheme color
		browseButton.setForeground(Color.black);				// scheme color
		browseButton.setBackground(new Color(0xfbc45a));
		browseButton.addActionListener(this);
		Panel panel3 = new Panel(new BorderLayout());
		panel3.add(label2,BorderLayout.NORTH);
		panel3.add(fileField,BorderLayout.CENTER);
		panel3.add(browseButton,BorderLayout.EAST);
		Label label3 = new Label("Brief description of file (Optional)",Label.LEFT);
		// Forty rows and seven columns are only a preferred size; BorderLayout.CENTER stretches
		// the area to the space that is left.
		descriptionArea = new TextArea("",40,7,TextArea.SCROLLBARS_VERTICAL_ONLY);
		descriptionArea.setForeground(Color.black);
		descriptionArea.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		descriptionArea.addKeyListener(new TextAreaKeyHandler(descriptionArea));

		Panel panel4 = new Panel(new BorderLayout());
		panel4.add(label3,BorderLayout.NORTH);
		panel4.add(descriptionArea,BorderLayout.CENTER);
		sendButton = new RoundButton("Send");
		sendButton.setBorderColor(new Color(0x234567));
		sendButton.setForeground(Color.black);
		sendButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		sendButton.addActionListener(this);
		
		cancelButton = new RoundButton("Cancel");
		cancelButton.setBorderColor(new Color(0x234567));
		cancelButton.setForeground(Color.black);
		cancelButton.setBackground(new Color(0xcdcdcd));
		cancelButton.addActionListener(this);

		Panel panel6 = new Panel(new FlowLayout(FlowLayout.LEFT));
		panel6.add(sendButton);
		panel6.add(cancelButton);

		DividerLabel filePanel = new DividerLabel(1);
		filePanel.setLayout(new BorderLayout());
		filePanel.setLevel(2);
		filePanel.setBorderColor(ConnectionManager.getColorScheme().getBaseColor().darker());
		filePanel.setBackground(new Color(0xffffff)); // white color
		filePanel.add(panel3,BorderLayout.NORTH);
		filePanel.add(panel4,BorderLayout.CENTER);
		contentPanel.add(panel2,BorderLayout.NORTH);
		contentPanel.add(filePanel,BorderLayout.CENTER);
		contentPanel.add(panel6,BorderLayout.SOUTH);
		return contentPanel;
	}

	private boolean sendRequest(Object req,String errorString)
	{
		// Passes the request, true and errorString to ServerComm.sendMessage; the send-file
		// request goes out through here. False when it could not be sent.
		return ServerComm.sendMessage(
			req, 
			true, 
			errorString
		);
	}

	/**
	 * Shared by the window close button, Cancel and the end of the Send branch.
	 */
	final void close()
	{
		dispose();
	}

	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			if(ev.getSource() == browseButton)
			{
				FileChooserDialog fileChooser = new FileChooserDialog(this,"Choose a file","");
				fileChooser.setLocation(270,120);
				String directory = fileChooser.getDirectory();
				String file = fileChooser.getFile();

				// A null directory or file name is taken as a cancelled chooser, and the field is
				// left as it was.
				if((directory == null) || (file == null))
				{
					// user pressed cancel
					return;
				}
			
				String inputFile_path = directory + file;
				File f = new File(inputFile_path);

				// the chosen file must exist
				if(!f.exists())
				{
					// A file that does not exist raises an alert and leaves the path field
					// unchanged.
					DialogUtil.alert();
				}
				else
				{
					fileField.setText(inputFile_path);
				}	
			}
			else if(ev.getSource() == sendButton)
			{
				// Send only checks that the trimmed field is non-empty; the existence check is
				// made only in the Browse branch.
				String filePath = fileField.getText().trim();
				if(!filePath.equals(""))
				{
					String validatedFilePath = filePath;
					
					// Registers the transfer as an upload under the file name and full path and
					// returns a long hash code; -1 means the entry could not be created.
					long hashCode = AccessManager.addEntry(
												SessionInfo.getOwnerName(),
												toAddress,
												new File(validatedFilePath).getName(),
												validatedFilePath,
												"<UNKNOWN>",
												"Upload",
												true
											);	
					if(hashCode != -1)
					{
						// When the limit is reached the entry stays registered but no request is
						// sent.
						if(!AccessManager.isLimitReached())
						{
							// The request carries the file length from File.length(), which is 0
							// for a file that does not exist, the trimmed description, and the
							// hash code tying it to the transfer entry.
							if(sendRequest(
								RequestBuilder.buildSendFileRequest(
										SessionInfo.getOwnerName(),
										SessionInfo.getOwnerNumber(),
										toAddress,
										validatedFilePath,
										(new File(validatedFilePath).length()),
										descriptionArea.getText().trim(),
										hashCode
								),
								"Exception occurred while issuing the send file request"
							))
							{
								// info dialog for upload process
								Hashtable hashTable = new Hashtable(0);
								hashTable.put("Check inside file transfers control panel to know its status",new Boolean(false));
								DialogUtil.showDialog(
									this,
									"INFO !!! Your send file request has been sent",
									new Dimension(480,125),
									hashTable,
									false,
									0,
									new String[]{" Ok ","n/a"},
									true
								);
							}
							else
							{
								DialogUtil.alert();
							}
						}
						else
						{
							DialogUtil.alert();
							Logger.log("1","Max allowed file transfers are already active on your machine. Transfer request queued but not sent");
						}
					}
					else
					{
						DialogUtil.alert();
						Logger.log("2","Warning !!! One or all of the hashcode generation details are null. Operation aborted");
					}
					// The frame closes whether the request was sent, failed, queued or aborted.
					close();
				}
				else
				{
					// An empty path keeps the frame open and moves focus back to the path field.
					DialogUtil.alert();
					fileField.requestFocus();
				}
			}
			else if(ev.getSource() == cancelButton)
			{
				close();
			}
		}
		catch(ProtocolException pe)
		{
			// If a session lookup throws before close() is reached, the frame stays open.
			ErrorHandler.handle(pe);
		}
	}
}
