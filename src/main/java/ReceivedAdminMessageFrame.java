/*
 * Shows one administrative message from the server in a fixed 450 by 170 window, with a read-only
 * text area above an Ok button that disposes the frame. The frame listens to its own button. Its
 * setVisible override decides when the window appears: while ErrorHandler reports the frame
 * switcher open, the frame is handed to WindowManager as a pending frame instead of being shown.
 * Hiding always goes straight to Frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ReceivedAdminMessageFrame extends Frame implements ActionListener, ConnectionAware {
  
  private TextArea messageArea;

  private RoundButton okButton;

  private Panel buttonPanel;

  private final int frameWidth = 450;
  private final int frameHeight = 170;

  private Dimension  screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  ReceivedAdminMessageFrame(String message) {
    super();
    setSize(frameWidth, frameHeight);
    // Centred horizontally on the primary screen, 150 pixels from the top; e.g. a 1280 pixel wide
    // screen gives x = (1280 - 450) / 2 = 415.
    setLocation((screenSize.width - frameWidth)/2, 150);
    setLayout(new BorderLayout());
    setResizable(false);
    setIconImage(IconLoader.getIcon());
    setTitle("Administrative message");
    buttonPanel = new Panel(new FlowLayout());
    // Five rows by fifty columns with only a vertical scroll bar; the text cannot be edited, only
    // read and scrolled.
    messageArea = new TextArea(message, 5, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
    messageArea.setEditable(false);
    messageArea.setForeground(new Color(0x000000));
    messageArea.setBackground(ConnectionManager.getColorScheme().getBaseColor());
    messageArea.addKeyListener(new TextAreaKeyHandler(messageArea));
    okButton = new RoundButton("   Ok   ");
    okButton.setBorderColor(new Color(0x234567));
    okButton.setForeground(new Color(0x000000));
    okButton.setBackground(new Color(0xAB93A0));
    okButton.addActionListener(this);
    buttonPanel.add(okButton);
    DividerLabel panel = new DividerLabel(1);
    panel.setLayout(new BorderLayout());
    panel.setLevel(1);
    panel.setBorderColor(new Color(0xCDCDCD));
    panel.add(messageArea, BorderLayout.CENTER);
    panel.add(buttonPanel, BorderLayout.SOUTH);
    add(panel, BorderLayout.CENTER);
  }
  
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      dispose();
    }
  }
  /**
   * While the frame switcher is open, showing is deferred: the frame is queued in WindowManager
   * and this call leaves it hidden.
   */
  public void setVisible(boolean visibility) {
    if (visibility) {
      if (ErrorHandler.isFrameSwitcherOpen()) {
        WindowManager.addPendingFrame(this);
      }
      else {
        super.setVisible(true);
      }
    }
    else {
      super.setVisible(false);
    }
  }
}
