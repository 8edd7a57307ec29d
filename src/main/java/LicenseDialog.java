/*
 * Shows a modal, fixed-size license agreement window that the user must either accept or decline.
 * The constructor builds the whole layout: a read-only, vertically scrolling text area holding the
 * agreement text, and below it a question label above a row of two buttons made by
 * buildButtonPanel. Both buttons report to the dialog itself through actionPerformed, which
 * disposes the dialog on accept and ends the whole program on decline. The constructor only builds
 * and centers the dialog; making it visible is left to the caller, and because the dialog is
 * modal, that call blocks until the dialog is disposed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The dialog is the action listener of its own two buttons, so all button handling lives in
 * actionPerformed. No window listener is added, so under AWT the title-bar close box does not
 * dismiss it, and the buttons remain the way out.
 */
public class LicenseDialog extends Dialog implements ActionListener
{
	/**
	 * Must stay declared above agreementText because field initializers run in textual order; if
	 * this were still null there, StringBuffer.append would insert the text "null" between
	 * paragraphs instead of line breaks.
	 */
	private String lineSeparator = System.getProperty("line.separator");
	/**
	 * Built once per dialog from paragraphs joined by two platform line separators each, so every
	 * paragraph but the last is followed by a blank line.
	 */
	private String agreementText =
	(
		new StringBuffer()
		.append("SCROLL UP AND DOWN BY USING THE SCROLL BAR ON THE RIGHT OR PRESSING THE UP/DOWN ARROWS AND/OR PageUp / PageDown KEYS TO VIEW THIS ENTIRE AGREEMENT.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("BRACKET License Agreement")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("Please read and understand this license agreement fully before using the BRACKET software. This is an agreement between you, the end-user, and BRACKET, the sole proprietorship of Jane Doe. Any reference to 'the software' or 'this software' in this agreement will mean referring to the network software distributed under the trade name 'BRACKET' which is owned by Jane Doe. By installing and/or using this software you are agreeing to be bound by the terms and conditions of this agreement. If you do not agree with any of the terms and conditions of this license agreement, the software must be removed, including any installation files and archival files.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("The BRACKET software may be used for personal non-commercial purposes only. ANY OTHER USES OF THE SOFTWARE ARE EXPRESSLY FORBIDDEN.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("The software is protected by copyright and other intellectual property laws and by international treaties. You acknowledge that no title to the intellectual property in the software is transferred to you. You further acknowledge that title and full ownership rights to the software will remain the exclusive property of BRACKET and you will not acquire any rights to the software except as expressly set forth in this license. You agree that any copies of the software will be completely unmodified and contain the same proprietary notices which appear on and in the software.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("You acknowledge that this software contains trade secrets. You may not decompile, reverse engineer, tamper with, disassemble, modify or otherwise reduce the software to a human-perceivable form.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("THE END USER MAY NOT: (i) modify or create any derivative works of the software or documentation, including translation or localization; (ii) decompile, disassemble, reverse engineer, or otherwise attempt to derive the source code for the software; (iii) redistribute, encumber, sell, rent, lease, sublicense, or otherwise transfer rights to the software; (iv) remove or alter any trademark, logo, copyright or other proprietary notices, legends, symbols or labels in the software; (v) use this software with any derivative works based directly on this software; or (vi) use this software with any third party products or applications that are directly and specifically dependent on this software for any part of their functionality. THE END USER MAY NOT DIRECTLY, INDIRECTLY OR INADVERTANTLY FACILITATE OR OTHERWISE AID OTHER INDIVIDUALS OR ENTITIES IN ANY OF THE PREVIOUSLY LISTED ACTIVITIES, AND AGREES TO TAKE ALL REASONABLE STEPS AND USE BEST EFFORTS TO ENSURE THAT NO UNAUTHORIZED DISCLOSURE OR DISTRIBUTION OF THE SOFTWARE IN WHOLE OR IN PART IS MADE.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("THIS SOFTWARE IS PROVIDED ON AN \"AS IS\" BASIS, WITHOUT WARRANTY OF ANY KIND, INCLUDING WARRANTIES THAT IT IS FREE OF DEFECTS, MERCHANTABLE, FIT FOR A PARTICULAR PURPOSE OR NON-INFRINGING. YOU ASSUME RESPONSIBILITY FOR SELECTING THE SOFTWARE TO ACHIEVE YOUR INTENDED RESULTS, AND FOR THE  USE OF, AND RESULTS OBTAINED FROM THE SOFTWARE. BRACKET MAKES NO WARRANTY THAT THE SOFTWARE WILL BE ERROR-FREE OR FREE FROM INTERRUPTIONS OR OTHER FAILURES OR THAT THE SOFTWARE WILL MEET YOUR REQUIREMENTS OR ALWAYS BEHAVE IN A PREDICTABLE MANNER. THE USER AGREES THAT ANY USE OF THIS SOFTWARE AND THUS ANY ACTIVITY CARRIED OUT BY HIM, WHETHER DIRECT, INDIRECT OR CONSEQUENTIAL, AS A RESULT OF USING THIS SOFTWARE IS AT THE SOLE RISK OF THE USER.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("UNDER NO CIRCUMSTANCES AND UNDER NO LEGAL THEORY, WHETHER IN TORT, CONTRACT, OR OTHERWISE, SHALL BRACKET BE LIABLE TO YOU OR TO ANY OTHER PERSON FOR ANY DIRECT, INDIRECT, SPECIAL, INCIDENTAL, OR CONSEQUENTIAL DAMAGES OF ANY CHARACTER INCLUDING, WITHOUT LIMITATION, DAMAGES FOR LOSS OF GOODWILL, WORK STOPPAGE, COMPUTER FAILURE OR MALFUNCTION, OR FOR ANY AND ALL OTHER DAMAGES OR LOSSES. IF THE BRACKET SOFTWARE OR ANY DATA ACCESSED THEREFROM PROVES DEFECTIVE, YOU (AND NOT BRACKET) ASSUME THE ENTIRE COST OF ALL REPAIR OR INJURY OF ANY KIND, EVEN IF BRACKET HAVE BEEN ADVISED OF THE POSSIBILITY OF SUCH A DEFECT OR DAMAGES.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("BRACKET MAY CHANGE, SUSPEND, OR, DISCONTINUE ANY ASPECT OF THE BRACKET SOFTWARE AT ANY TIME, INCLUDING THE AVAILABILITY OF ANY BRACKET SOFTWARE FEATURE, DATABASE, OR CONTENT. BRACKET MAY ALSO IMPOSE LIMITS ON CERTAIN FEATURES AND SERVICES OR RESTRICT YOUR ACCESS TO PARTS OR ALL OF THE BRACKET SOFTWARE OR THE BRACKET WEBSITE WITHOUT NOTICE OR LIABILITY. ALSO BRACKET RESERVES THE RIGHT TO WITHDRAW AT ANY TIME, THE SUPPORT FOR ANY VERSION(S) OF THE SOFTWARE, WITHOUT ANY PRIOR NOTICE. THE TERM 'SUPPORT FOR THE VERSION' MEANS THE VERY FACT THAT THE VERSION IS FUNCTIONAL AND USER CAN LOGON TO THE BRACKET NETWORK USING THAT VERSION. SUPPORT IN NO WAY MEANS ANY SORT OF REGULAR MAINTENANCE ACTIVITY OR HELP WHICH IS BEING PROVIDED TO ASSIST THE USERS IN USING THE SOFTWARE. BRACKET AS SUCH DOESN'T PROVIDE ANY HELP, MAINTENANCE OR TRAINING TO THE USERS TO PROPERLY (OR AT ALL) USE THE SOFTWARE EXCEPT TO THE EXTENT THAT THERE COULD BE SOME ONLINE INFORMATION MADE AVAILABLE ON THE OFFICIAL WEBSITE OF BRACKET i.e. on vendor.example TO THE USERS REGARDING THE FEATURES AND USAGE OF THE SOFTWARE. WITHDRAWAL OF SUPPORT FOR A PARTICULAR VERSION WILL MEAN THAT THE VERSION WILL BE BLOCKED AND WILL BECOME NON-FUNCTIONAL IN THE SENSE THAT NO MORE LOGINS CAN BE DONE USING THAT VERSION. IN THE EVENT OF WITHDRAWAL OF SUPPORT FOR ANY VERSION(S) OF THE SOFTWARE THE USER SHOULD IMMEDIATELY STOP USING IT/THEM AND DESTROY ALL COPIES OF THE BLOCKED VERSION(S). THE USER MAY HOWEVER KEEP INTACT THE DATA TRANSFERED DURING USAGE OF THE VERSION(S) WHICH HAS/HAVE NOW BEEN BLOCKED, PROVIDED, HE OTHERWISE HAS THE RIGHT TO KEEP THAT DATA. ANY ATTEMPT BY THE USER TO USE A BLOCKED VERSION OF THE SOFTWARE WILL BE TREATED AS A VIOLATION OF THIS LICENSE AGREEMENT AND WILL MAKE THE USER ELIGIBLE FOR LEGAL PENALTIES.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("BRACKET reserves the right to charge fees for future use of or access to the BRACKET Software or the BRACKET services and web sites in BRACKET's sole discretion. If BRACKET decides to charge for the BRACKET Software Services, such charges will be disclosed to you prior.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("BRACKET makes no representations or warranties regarding the files which may get transfered by BRACKET's users. Copying or distributing unauthorized files may violate copyright laws. Compliance with the copyright law is solely the user's responsibility.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("This license will terminate immediately without notice from BRACKET if you fail to comply with any provision of this license. Upon termination you must destroy the software, archival files, related documentation and all copies thereof.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("This license shall be governed by and construed under the laws of the state of Haryana, India without regard to its conflict of law provisions. In the event of any conflicts between foreign law, rules, and regulations, and Indian law, rules, and regulations, Indian law, rules and regulations shall prevail and govern. The United Nations convention on contracts for the international sale of goods does not apply to this license. If for any reason a court of competent jurisdiction finds any provision of this license or portion thereof to be unenforceable, that provision of the license shall be enforced to the maximum extent permissible so as to effect the intent of the parties, and the remainder of this license shall continue in full force and effect.")
		.append(lineSeparator)
		.append(lineSeparator)
		.append("BRACKET, the BRACKET logo, and all trademarks, service marks and trade names of BRACKET appearing in the BRACKET software, on the vendor.example web site or any subdomains of the same website i.e. of vendor.example are owned by Jane Doe.  BRACKET trademarks, logos, service marks, and trade names may not be used in connection with any product or service that is not BRACKET's, in any manner that is likely to cause confusion, or in any way that disparages or discredits BRACKET.")
		.toString()
	);
	private TextArea agreementArea;
	/**
	 * Both button fields are assigned in buildButtonPanel during construction and compared by
	 * reference in actionPerformed to tell which button fired.
	 */
	private RoundButton acceptButton;
	private RoundButton declineButton;
	/**
	 * Fixed outer size in pixels; setResizable(false) keeps it, so the centering arithmetic in the
	 * constructor matches the real size.
	 */
	private final int dialogWidth = 320;
	private final int dialogHeight = 400;
	/**
	 * Sampled once when the dialog is created, so a later screen resolution change does not
	 * re-center it.
	 */
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	LicenseDialog(Frame parent)
	{
		// The third argument makes the dialog modal, blocking input to the application's other
		// windows while it is shown.
		super(parent, "BRACKET License Agreement", true);

		setSize(dialogWidth, dialogHeight);
		// Centers the dialog on the screen: on a 1024x768 screen the origin is ((1024-320)/2,
		// (768-400)/2) = (352, 184). A screen smaller than the dialog gives negative coordinates,
		// which place part of it off screen.
		setLocation((screenSize.width - dialogWidth) / 2, (screenSize.height - dialogHeight) / 2);

		setLayout(new BorderLayout());
		// Must come before the setBorderColor call below, which copies this light gray as the
		// holder's border color.
		setBackground(Color.lightGray);
		setResizable(false);

		// The 55 rows by 55 columns are only a preferred-size hint; the CENTER slot stretches the
		// area over whatever space the bottom panel leaves, and the vertical-only setting gives no
		// horizontal scrollbar.
		agreementArea = new TextArea(this.agreementText, 55, 55, TextArea.SCROLLBARS_VERTICAL_ONLY);
		agreementArea.setFont(new Font("Arial", Font.PLAIN, 12));
		agreementArea.setBackground(Color.lightGray);
		// Non-editable so the agreement text cannot be changed, while it can still be scrolled.
		agreementArea.setEditable(false);
		agreementArea.addKeyListener(new TextAreaKeyHandler(agreementArea));

		// Acts as the main container, with its own BorderLayout holding the text area in the
		// center and the question and buttons at the bottom, and is itself placed in the dialog's
		// center.
		DividerLabel agreementHolderPanel = new DividerLabel(1);
		agreementHolderPanel.setLayout(new BorderLayout());
		agreementHolderPanel.setLevel(3);
		agreementHolderPanel.setBorderColor(getBackground());

		// GridLayout sizes both rows alike, so the label row gets the same height as the button
		// row.
		Panel bottomPanel = new Panel(new GridLayout(2, 1));

		Label agreementTitleLabel = new Label("Do you accept the terms of the above license agreement ?", Label.CENTER);
		agreementTitleLabel.setFont(new Font("Arial", Font.PLAIN, 11));

		bottomPanel.add(agreementTitleLabel);
		// buildButtonPanel also assigns acceptButton and declineButton, so it runs here, before
		// any action event can reach actionPerformed.
		bottomPanel.add(buildButtonPanel());

		agreementHolderPanel.add(agreementArea, BorderLayout.CENTER);
		agreementHolderPanel.add(bottomPanel, BorderLayout.SOUTH);

		add(agreementHolderPanel, BorderLayout.CENTER);
	}

	/**
	 * Called once from the constructor. FlowLayout centers the two buttons in one row and would
	 * wrap the second button onto a new row if the fixed 320-pixel width could not fit both.
	 */
	private Panel buildButtonPanel()
	{
		Panel buttonPanelHolder = new Panel(new FlowLayout());

		acceptButton = new RoundButton("ACCEPT AGREEMENT");
		acceptButton.setFont(new Font("Arial", Font.PLAIN, 11));
		// Both buttons get the same dark border and black text; only the fill differs, with the
		// accept button taking the base color from the shared color scheme and the decline button
		// a fixed gray.
		acceptButton.setBorderColor(new Color(0x234567));
		acceptButton.setForeground(new Color(0x0));
		acceptButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
		// Both buttons share this dialog as their listener, and actionPerformed tells them apart
		// by event source.
		acceptButton.addActionListener(this);

		declineButton = new RoundButton("DECLINE AGREEMENT");
		declineButton.setFont(new Font("Arial", Font.PLAIN, 11));
		declineButton.setBorderColor(new Color(0x234567));
		declineButton.setForeground(new Color(0x0));
		declineButton.setBackground(new Color(0xCDCDCD));
		declineButton.addActionListener(this);

		buttonPanelHolder.add(acceptButton);
		buttonPanelHolder.add(declineButton);

		return buttonPanelHolder;
	}

	/**
	 * Compares the event source by reference against the two stored buttons and ignores any other
	 * source.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if(ae.getSource() == acceptButton)
		{
			// Accepting releases the dialog, which lets a caller blocked on showing this modal
			// dialog continue.
			dispose();
		}
		else if(ae.getSource() == declineButton)
		{
			// Declining ends the whole JVM with status 0, which closes the parent frame and every
			// other window as well as this dialog.
			System.exit(0);
		}
	}
}
