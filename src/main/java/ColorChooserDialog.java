/*
 * Lets the user edit a target component's foreground and background colors and, unless font
 * editing is switched off, its font, in a bordered popup window built of two side-by-side panels.
 * Every colour input (palette swatch presses, slider presses, the three RGB choices and typing in
 * the hex field) funnels into setColor, which updates the preview and writes into either the
 * background or the foreground of the current swatch, depending on the Change radio group, and
 * then re-syncs the other inputs. Font choices and style boxes go through setPreviewFont to the
 * same current swatch. The original swatch keeps the target's starting values so Reset can restore
 * them. Ok copies the current swatch onto the target and closes, and Cancel closes without
 * touching the target.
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps its controls in fields so the listener methods and the nested listener classes can read
 * and update them; the dialog is its own ActionListener for the three buttons and its own
 * ItemListener for every Choice and Checkbox.
 */
public class ColorChooserDialog extends BorderedWindow
  implements ActionListener, ItemListener
{
  /**
   * One constraints object is reused for both panels; GridBagLayout.setConstraints stores a copy,
   * so changing gridwidth afterwards does not affect components already registered.
   */
  private GridBagLayout       dialogLayout      = new GridBagLayout();
  private GridBagConstraints  constraints      = new GridBagConstraints();

  /**
   * Range of sizes offered in sizeChoice, one item per integer; the defaults give 30 items, "1" to
   * "30".
   */
  private int                 minFontSize = 1;
  private int                 maxFontSize = 30;
  /**
   * Component whose colors and font are read while the panels are built and written back by
   * applyChanges.
   */
  private Component           target;
  /**
   * Holds the target's starting colors, and its font once loadFromTarget has run, so
   * resetToOriginal can copy them back.
   */
  private BevelLabel          originalSwatch;
  private boolean             modified = false;

  /* Foreground / background indicators */
  private StatusLabel         foregroundLabel;
  /**
   * Indicator for the attribute being edited, shown in blue, while the other is light gray.
   */
  private StatusLabel         backgroundLabel;

  /* RGB controls */
  ProgressBar                 redSlider;
  /**
   * Each slider spans 0 to 255 for one channel, and its fill shows that channel alone.
   */
  ProgressBar                 greenSlider;
  ProgressBar                 blueSlider;

  /**
   * Shows the colour as six hex digits of RGB with no alpha; package-private so the nested
   * listeners can reach it.
   */
  TextField                   hexField;
  /**
   * Shows the colour most recently passed to setColor.
   */
  private BevelLabel          colorPreview;

  /**
   * Holds the pending edit; Ok copies its foreground, background and (with fonts enabled) font to
   * the target.
   */
  private BevelLabel          currentSwatch;

  /* Target selection */
  private CheckboxGroup       targetGroup;
  /**
   * The label of the selected box, "Foreground" or "Background", decides which swatch attribute
   * setColor writes.
   */
  private Checkbox            foregroundCheck;
  private Checkbox            backgroundCheck;

  /**
   * Items are "0" to "255" in order, so select("" + value) finds the item for any channel value.
   */
  private Choice              redChoice;
  private Choice              greenChoice;
  private Choice              blueChoice;

  /* Font components */
  private Choice              fontChoice;
  private Choice              sizeChoice;

  /**
   * Independent boxes in no group; itemStateChanged keeps Plain exclusive of Bold and Italic.
   */
  private Checkbox            plainCheck;
  private Checkbox            boldCheck;
  private Checkbox            italicCheck;
  
  private RoundButton          okButton;
  private RoundButton          cancelButton;
  private RoundButton          resetButton;

  /**
   * When false, the font controls hold placeholders and are disabled, and the font steps in
   * loadFromTarget, resetToOriginal and applyChanges are skipped.
   */
  boolean fontEnabled = true;

  /**
   * Size used both for setSize and for centring the window on the screen.
   */
  private final int dialogWidth = 550, dialogHeight = 290;
  private Dimension screenSize  = Toolkit.getDefaultToolkit().getScreenSize();

  /**
   * Each constructor sets the cursor and calls initialize; constructors without a flag leave font
   * editing on.
   */
  ColorChooserDialog(Frame targetFrame, Component target) {
    super(targetFrame);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    initialize(target, true);
  }

  ColorChooserDialog(Frame targetFrame, Component target, boolean fontEnabled) {
    super(targetFrame);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    initialize(target, fontEnabled);
  }

  /**
   * The range is checked before initialize because buildFontPanel reads it to fill sizeChoice; if
   * the check fails, for example (12, 8), the defaults 1 to 30 stay.
   */
  ColorChooserDialog(Frame targetFrame, Component target, int minFont, int maxFont) {
    super(targetFrame);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    if (minFont >= 1 && maxFont >= 1 && maxFont >= minFont) {
      minFontSize = minFont;
      maxFontSize = maxFont;
    }

    initialize(target, true);
  }

  /**
   * Same three forms as above, but owned by a Window rather than a Frame.
   */
  ColorChooserDialog(Window targetWindow, Component target) {
    super(targetWindow);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    initialize(target, true);
  }

  ColorChooserDialog(Window targetWindow, Component target, boolean fontEnabled) {
    super(targetWindow);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    initialize(target, fontEnabled);
  }

  ColorChooserDialog(Window targetWindow, Component target, int minFont, int maxFont) {
    super(targetWindow);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    if (minFont >= 1 && maxFont >= 1 && maxFont >= minFont) {
      minFontSize = minFont;
      maxFontSize = maxFont;
    }

    initialize(target, true);
  }

  /**
   * The target and flag are stored first because both panel builders read the target's colors and
   * the flag. Centring example: on a 1920 by 1080 screen the window goes to x = (1920 - 550) / 2 =
   * 685 and y = (1080 - 290) / 2 - 35 = 360.
   */
  private void initialize(Component target, boolean fontEnabled){
    this.target      = target;
    this.fontEnabled = fontEnabled;

    setBorderStyle(BORDER_ETCHED);
    setBorderColor(new Color(0x9D2325));

    setSize(dialogWidth, dialogHeight);
    setLocation((screenSize.width - dialogWidth)/2,
                (screenSize.height - dialogHeight)/2 - 35);

    setLayout(dialogLayout);

    Panel colorPanel, fontPanel;

    // The colour panel keeps the default gridwidth of 1 and the font panel takes the REMAINDER, so
    // the two share one row with the colour panel on the left.
    constraints.fill     = GridBagConstraints.BOTH;
    constraints.insets   = new Insets(2,1,2,1);

    colorPanel = buildColorPanel();
    dialogLayout.setConstraints(colorPanel, constraints);

    fontPanel = buildFontPanel();
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    dialogLayout.setConstraints(fontPanel, constraints);

    add(colorPanel);
    add(fontPanel);

    // The target's font is only copied into the controls on opening when font editing is on, since
    // otherwise the font controls hold placeholders; focus then goes to the hex field for typing.
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent evt) {
        if (fontEnabled) {
          loadFromTarget();
        }
        hexField.requestFocus();
      }

      public void windowClosing(WindowEvent evt) {
        close();
      }
    } );
  }

  /**
   * Copies the target's font into the size and font choices, into both swatches and into the style
   * boxes, and enables fontChoice, which buildFontPanel left disabled.
   */
  final void loadFromTarget() {
    sizeChoice.select("" + target.getFont().getSize());
    fontChoice.select(target.getFont().getName());
    fontChoice.setEnabled(true);

    originalSwatch.setFont(target.getFont());
    currentSwatch.setFont(target.getFont());

    boolean isPlain   = target.getFont().isPlain();
    boolean isBold    = target.getFont().isBold();
    boolean isItalic  = target.getFont().isItalic();

    // Keeps the three boxes consistent so that Plain is never shown together with Bold or Italic.
    if (isPlain) { isBold = false; isItalic = false; }

    plainCheck.setState(isPlain);
    boldCheck.setState(isBold);
    italicCheck.setState(isItalic);
  }
  //----------------------------------------------------------------------------
  private void setPreviewFont(Font previewFont) {
    currentSwatch.setFont(previewFont);
  }
  //----------------------------------------------------------------------------
  private void resetToOriginal() {
    if ( fontEnabled ){
      setPreviewFont(originalSwatch.getFont());

      sizeChoice.select("" + originalSwatch.getFont().getSize());
      fontChoice.select(originalSwatch.getFont().getName());
    }

    currentSwatch.setForeground(originalSwatch.getForeground());
    currentSwatch.setBackground(originalSwatch.getBackground());

    colorPreview.setBackground(originalSwatch.getBackground());

    // Sliders and choices are set directly instead of through setColor, because setColor would
    // write into whichever attribute is selected and could overwrite the foreground just restored.
    updateSliders(originalSwatch.getBackground());

    redChoice.select(""   + originalSwatch.getBackground().getRed());
    greenChoice.select("" + originalSwatch.getBackground().getGreen());
    blueChoice.select(""  + originalSwatch.getBackground().getBlue());

    if (originalSwatch.getBackground() != null) {
      // getRGB puts alpha in the top byte, so an opaque colour such as (18, 52, 86) gives
      // "ff123456" and substring(2) leaves "123456".
      String hexString = Integer.toHexString(originalSwatch.getBackground().getRGB());
      hexField.setText(hexString.substring(2, hexString.length()));
    }
    else {
      hexField.setText("");
    }

    // The inputs now show the background, so Background is selected to match; setState changes
    // made by the program fire no item event, so the labels are recoloured here directly.
    foregroundCheck.setState(false);
    backgroundCheck.setState(true);
    backgroundLabel.setForeground(Color.blue);
    foregroundLabel.setForeground(Color.lightGray);
    hexField.requestFocus();

    if ( fontEnabled ){
      boolean isPlain   = originalSwatch.getFont().isPlain();
      boolean isBold    = originalSwatch.getFont().isBold();
      boolean isItalic  = originalSwatch.getFont().isItalic();

      if (isPlain) { isBold = false; isItalic = false; }

      plainCheck.setState(isPlain);
      boldCheck.setState(isBold);
      italicCheck.setState(isItalic);
    }
  }
  //----------------------------------------------------------------------------
  private void applyChanges() {
    if (target != null) {
      if ( fontEnabled ) {
        target.setFont(currentSwatch.getFont());
      }

      target.setForeground(currentSwatch.getForeground());
      target.setBackground(currentSwatch.getBackground());
    
    close();
    }
  }
  //----------------------------------------------------------------------------
  final void close() {   
    dispose();
    WindowManager.closeEditorWindow();
  }
  //----------------------------------------------------------------------------
  private Panel buildColorPanel() {
    GridBagLayout      sectionLayout  = new GridBagLayout();
    GridBagConstraints sectionConstr  = new GridBagConstraints();
    sectionConstr.fill = GridBagConstraints.BOTH;

    Panel   sectionPanel = new Panel(sectionLayout);

    /*
	 * Up top section
     */
    Panel topPanel = new Panel(new FlowLayout());
    topPanel.setBackground(new Color(0xFFFFFF));

    Font sLabelFont = new Font("Courier", Font.PLAIN, 12);

    foregroundLabel = new StatusLabel("Foreground");
    foregroundLabel.setFont(sLabelFont);
    foregroundLabel.setForeground(Color.lightGray);

    backgroundLabel = new StatusLabel("Background");
    backgroundLabel.setFont(sLabelFont);
    backgroundLabel.setForeground(Color.blue);

    topPanel.add(foregroundLabel);
    topPanel.add(backgroundLabel);

    sectionConstr.gridwidth = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(topPanel, sectionConstr);

    /*
	 * Middle section
     */
    DividerLabel palettePanel = new DividerLabel(1);
    // Nine rows of nine cells with 1-pixel gaps hold exactly the 81 swatches that
    // addPaletteSwatches adds, one per cell.
    palettePanel.setLayout(new GridLayout(9,9,1,1));
    palettePanel.setLevel(2);
    palettePanel.setBorderColor(Color.black);
    palettePanel.setBackground(new Color(0xFFFFFF));

    addPaletteSwatches(palettePanel); // populate the palette

    sectionConstr.gridwidth = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(palettePanel, sectionConstr);

    /*
	 * Middle section - slider panel
     */
    DividerLabel slidersPanel = new DividerLabel(1);
    slidersPanel.setLayout(new GridLayout(3,1));
    slidersPanel.setLevel(2);
    slidersPanel.setBorderColor(Color.black);
    slidersPanel.setBackground(new Color(0xFFFFFF));

    StatusLabel rLabel = new StatusLabel("R");
    rLabel.setFont(new Font("Courier", Font.PLAIN, 12));
    rLabel.setForeground(Color.blue);
    rLabel.setBackground(Color.white);

    redSlider = new ProgressBar(0, 255);
    // A press moves the red value to the click position, repaints the fill in pure red and pushes
    // the combined colour to setColor.
    redSlider.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // map the click position onto the slider range
        double w = redSlider.getMaximum()/(redSlider.getWidth() + 0.0);
        // Example: on a slider 200 pixels wide, w = 255 / 200 = 1.275, so a click at x = 100 gives
        // 127.5, truncated to 127.
        int    x = (int)(e.getX()*w);
        redSlider.setValue(x);
        redSlider.setFillColor(new Color(redSlider.getValue(), 0, 0));

        // Sliders are not refreshed here because this one was just set and the other two have not
        // changed; the choices and hex text are.
        setColor(new Color(redSlider.getValue(), greenSlider.getValue(), blueSlider.getValue()),
                 false, true);
      }
    });

    redSlider.setCursor(new Cursor(Cursor.HAND_CURSOR));
    redSlider.setDoneText("100%");
    // The starting value is the target's red channel, and the channel choice below is selected to
    // match.
    redSlider.setValue(target.getBackground().getRed());
    redSlider.setBackground(Color.white);
    redSlider.setFillColor(new Color(redSlider.getValue(), 0, 0));

    redChoice = new Choice();
    // Item i is the text of i, so the item index equals the channel value.
    for (int i = 0; i <= 255; i++) {
      redChoice.add("" + i);
    }
    redChoice.select("" + redSlider.getValue());
    redChoice.addItemListener(this);

    // The label sits on the left, the slider stretches across the centre and the choice sits on
    // the right.
    Panel rPanel = new Panel(new BorderLayout());
    rPanel.add(rLabel, "West");
    rPanel.add(redSlider, "Center");
    rPanel.add(redChoice, "East");

    StatusLabel gLabel = new StatusLabel("G");
    gLabel.setFont(new Font("Courier", Font.PLAIN, 12));
    gLabel.setForeground(Color.blue);
    gLabel.setBackground(Color.white);

    greenSlider = new ProgressBar(0, 255);
    // Same mapping as for red, on the green channel.
    greenSlider.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        double w = greenSlider.getMaximum()/(greenSlider.getWidth() + 0.0);
        int    x = (int)(e.getX()*w);
        greenSlider.setValue(x);
        greenSlider.setFillColor(new Color(0, greenSlider.getValue(), 0));

        setColor(new Color(redSlider.getValue(), greenSlider.getValue(), blueSlider.getValue()),
                 false, true);
      }
    });

    greenSlider.setCursor(new Cursor(Cursor.HAND_CURSOR));
    greenSlider.setDoneText("100%");
    greenSlider.setValue(target.getBackground().getGreen());
    greenSlider.setBackground(Color.white);
    greenSlider.setFillColor(new Color(0, greenSlider.getValue(), 0));

    greenChoice = new Choice();
    for (int i = 0; i <= 255; i++) {
      greenChoice.add("" + i);
    }
    greenChoice.select("" + greenSlider.getValue());
    greenChoice.addItemListener(this);

    Panel gPanel = new Panel(new BorderLayout());
    gPanel.add(gLabel, "West");
    gPanel.add(greenSlider, "Center");
    gPanel.add(greenChoice, "East");

    StatusLabel bLabel = new StatusLabel("B");
    bLabel.setFont(new Font("Courier", Font.PLAIN, 12));
    bLabel.setForeground(Color.blue);
    bLabel.setBackground(Color.white);

    blueSlider  = new ProgressBar(0, 255);
    // Same mapping as for red, on the blue channel.
    blueSlider.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        double w = blueSlider.getMaximum()/(blueSlider.getWidth() + 0.0);
        int    x = (int)(e.getX()*w);
        blueSlider.setValue(x);
        blueSlider.setFillColor(new Color(0, 0, blueSlider.getValue()));

        setColor(new Color(redSlider.getValue(), greenSlider.getValue(), blueSlider.getValue()),
                 false, true);
      }
    });

    blueSlider.setCursor(new Cursor(Cursor.HAND_CURSOR));
    blueSlider.setDoneText("100%");
    blueSlider.setValue(target.getBackground().getBlue());
    blueSlider.setBackground(Color.white);
    blueSlider.setFillColor(new Color(0, 0, blueSlider.getValue()));

    blueChoice  = new Choice();
    for (int i = 0; i <= 255; i++) {
      blueChoice.add("" + i);
    }
    blueChoice.select("" + blueSlider.getValue());
    blueChoice.addItemListener(this);

    Panel bPanel = new Panel(new BorderLayout());
    bPanel.add(bLabel, "West");
    bPanel.add(blueSlider, "Center");
    bPanel.add(blueChoice, "East");

    slidersPanel.add(rPanel);
    slidersPanel.add(gPanel);
    slidersPanel.add(bPanel);

    // The slider block spans two columns and the preview takes the rest of that row.
    sectionConstr.gridwidth = 2;
    sectionConstr.insets    = new Insets(1,1,1,1);
    sectionLayout.setConstraints(slidersPanel, sectionConstr);

    colorPreview = new BevelLabel(" ");
    colorPreview.setFont(new Font("Courier", Font.PLAIN, 12));
    colorPreview.setBevelWidth(2);
    colorPreview.setBevelColor(Color.white);
    colorPreview.setBackground(target.getBackground());
    colorPreview.setEnabled(false);

    Panel colorPanel = new Panel(new BorderLayout());
    colorPanel.setSize(30, 30);
    colorPanel.add(colorPreview, "Center");

    sectionConstr.gridwidth = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(colorPanel, sectionConstr);

    StatusLabel hexLabel = new StatusLabel(" Hex color code :");
    hexLabel.setFont(new Font("Arial", Font.PLAIN, 11));
    hexLabel.setForeground(new Color(0x234567));
    hexLabel.setBackground(new Color(0xFFFFFF));

    sectionConstr.gridwidth = 2;
    sectionLayout.setConstraints(hexLabel, sectionConstr);

    hexField = new TextField("", 7);
    // Same hex conversion as in resetToOriginal: the alpha byte is dropped and six hex digits are
    // kept for an opaque colour.
    if (target.getBackground() != null) {
      String hexString = Integer.toHexString(target.getBackground().getRGB());
      hexField.setText(hexString.substring(2, hexString.length()));
    }
    hexField.setBackground(new Color(0xFFFFFF));
    // The listener filters keys as they are pressed and applies the parsed colour on release.
    hexField.addKeyListener( new HexFieldKeyListener( this, hexField));

    sectionConstr.gridwidth = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(hexField, sectionConstr);

    sectionPanel.add(topPanel);
    sectionPanel.add(palettePanel);
    sectionPanel.add(slidersPanel);
    sectionPanel.add(colorPanel);
    sectionPanel.add(hexLabel);
    sectionPanel.add(hexField);

    return sectionPanel;
  }
  //----------------------------------------------------------------------------
  private Panel buildFontPanel() {
    GridBagLayout      sectionLayout  = new GridBagLayout();
    GridBagConstraints sectionConstr  = new GridBagConstraints();
    sectionConstr.fill = GridBagConstraints.BOTH;

    Panel   sectionPanel = new Panel(sectionLayout);

    originalSwatch = new BevelLabel("Original");
    originalSwatch.setBevelWidth(2);
    originalSwatch.setBevelColor(new Color(0x234567));
    originalSwatch.setForeground(target.getForeground());
    originalSwatch.setBackground(target.getBackground());

    Panel originalPanel = new Panel(new BorderLayout());
    originalPanel.setSize(140, 70);
    originalPanel.add(originalSwatch, "Center");

    sectionConstr.gridwidth = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(originalPanel, sectionConstr);

    currentSwatch = new BevelLabel("Current");
    currentSwatch.setBevelWidth(2);
    currentSwatch.setBevelColor(new Color(0x234567));
    currentSwatch.setForeground(target.getForeground());
    currentSwatch.setBackground(target.getBackground());

    Panel currentPanel = new Panel(new BorderLayout());
    currentPanel.setSize(140, 70);
    currentPanel.add(currentSwatch, "Center");

    sectionConstr.gridwidth  = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(currentPanel, sectionConstr);

    StatusLabel changeLabel = new StatusLabel("Change : ");
    changeLabel.setForeground(Color.blue);

    // Width 3 is also used for foregroundCheck, since sectionConstr is not changed again before
    // that checkbox is registered.
    sectionConstr.gridwidth  = 3;
    sectionLayout.setConstraints(changeLabel, sectionConstr);

    targetGroup     = new CheckboxGroup();
    // Background starts selected, matching the blue backgroundLabel and the background values
    // loaded into the inputs.
    foregroundCheck = new Checkbox("Foreground", targetGroup, false);
    foregroundCheck.addItemListener(this);

    sectionLayout.setConstraints(foregroundCheck, sectionConstr);

    backgroundCheck = new Checkbox("Background", targetGroup, true);
    backgroundCheck.addItemListener(this);

    sectionConstr.gridwidth  = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(backgroundCheck, sectionConstr);

    StatusLabel fontLabel = new StatusLabel("Font : ");

    sectionConstr.gridwidth = 2;
    sectionLayout.setConstraints(fontLabel, sectionConstr);

    fontChoice = new Choice();
    // Stays disabled until loadFromTarget enables it on opening, which only happens with fonts
    // enabled; otherwise it holds a single placeholder item.
    fontChoice.setEnabled(false);

    String[] fontNames;
    if(fontEnabled) {
       fontNames = DialogUtil.getFontNames();
       for (int i = 0; i < fontNames.length; i++) {
          fontChoice.add(fontNames[i]);
      }
    }
    else {
       fontChoice.add("Insignificant");
    }

    fontChoice.addItemListener(this);

    sectionConstr.gridwidth = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(fontChoice, sectionConstr);

    StatusLabel sizeLabel = new StatusLabel("Size : ");

    sectionConstr.gridwidth = 2;
    sectionLayout.setConstraints(sizeLabel, sectionConstr);

    sizeChoice = new Choice();
    if(fontEnabled) {
       // Example: a constructor called with (8, 12) yields the five items "8" to "12".
       for (int i = minFontSize; i <= maxFontSize; i++) {
          sizeChoice.add("" + i);
       }
    }
    else {
       sizeChoice.add("0");
       sizeChoice.setEnabled(false);
    }

    sizeChoice.addItemListener(this);

    sectionConstr.gridwidth = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(sizeChoice, sectionConstr);

    StatusLabel styleLabel = new StatusLabel("Type : ");

    // Width 4 covers the style label and the Plain and Bold boxes; Italic ends the row.
    sectionConstr.gridwidth = 4;
    sectionLayout.setConstraints(styleLabel, sectionConstr);

    plainCheck = new Checkbox("Plain");
    if(!fontEnabled){
      plainCheck.setEnabled(false);
    }
    plainCheck.addItemListener(this);
    sectionLayout.setConstraints(plainCheck, sectionConstr);

    boldCheck = new Checkbox("Bold");
    if(!fontEnabled){
      boldCheck.setEnabled(false);
    }
    boldCheck.addItemListener(this);
    sectionLayout.setConstraints(boldCheck, sectionConstr);

    italicCheck = new Checkbox("Italic");
    if(!fontEnabled){
      italicCheck.setEnabled(false);
    }
    italicCheck.addItemListener(this);

    sectionConstr.gridwidth = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(italicCheck, sectionConstr);

    // All three buttons report to actionPerformed, which tells them apart by source.
    okButton = new RoundButton("Ok");
    okButton.setBorderColor(new Color(0x234567));
    okButton.setForeground(Color.black);
    okButton.setBackground(new Color(0xABC345));
    okButton.addActionListener(this);

    sectionConstr.gridwidth = 3;
    // These insets also apply to the cancel and reset buttons and the divider, since sectionConstr
    // keeps them from here on.
    sectionConstr.insets    = new Insets(0,0,0,2);
    sectionLayout.setConstraints(okButton, sectionConstr);


    cancelButton = new RoundButton("Cancel");
    cancelButton.setBorderColor(new Color(0x234567));
    cancelButton.setForeground(Color.black);
    cancelButton.setBackground(new Color(0xCDCDCD));
    cancelButton.addActionListener(this);

    sectionLayout.setConstraints(cancelButton, sectionConstr);

    resetButton  = new RoundButton("Reset to original");
    resetButton.setBorderColor(new Color(0x234567));
    resetButton.setForeground(Color.black);
    resetButton.setBackground(Color.cyan);
    resetButton.addActionListener(this);

    sectionConstr.gridwidth = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(resetButton, sectionConstr);

    // A thin divider placed between the two swatches, its border drawn in the window's background
    // colour.
    DividerLabel borderPanel = new DividerLabel(1);
    borderPanel.setBorderColor(getBackground());
    borderPanel.setLevel(1);
    sectionConstr.gridwidth = GridBagConstraints.REMAINDER;
    sectionLayout.setConstraints(borderPanel, sectionConstr);

    sectionPanel.add(originalPanel);
    sectionPanel.add(borderPanel);
    sectionPanel.add(currentPanel);

    sectionPanel.add(changeLabel);
    sectionPanel.add(foregroundCheck);
    sectionPanel.add(backgroundCheck);

    sectionPanel.add(fontLabel);
    sectionPanel.add(fontChoice);

    sectionPanel.add(sizeLabel);
    sectionPanel.add(sizeChoice);

    sectionPanel.add(styleLabel);
    sectionPanel.add(plainCheck);
    sectionPanel.add(boldCheck);
    sectionPanel.add(italicCheck);

    sectionPanel.add(okButton);
    sectionPanel.add(cancelButton);
    sectionPanel.add(resetButton);

    return sectionPanel;
  }
  //----------------------------------------------------------------------------
  private void addPaletteSwatches(Panel swatchPalette) {
    Color[] colorSwatches = {
      new Color(0xFFFFFF),
      new Color(0xFFFCCC),
      new Color(0xFBC456),
      new Color(0xF33CA4),
      new Color(0xEDCAD3),
      new Color(0xE0BBB1),
      new Color(0xE5BB67),
      new Color(0xDAC456),
      new Color(0xD345BC),
      new Color(0xDBC222),
      new Color(0xDDDDFF),
      new Color(0xCDCDCD),
      new Color(0xCAD345),
      new Color(0xC45BC2),
      new Color(0xC55C2C),
      new Color(0xC0BBB1),
      new Color(0xEDEDE1),
      new Color(0xB3A2C9),
      new Color(0xB2BCDF),
      new Color(0xB33A00),
      new Color(0xABC345),
      new Color(0xA5DF44),
      new Color(0xCBCAAA),
      new Color(0x9BC345),
      new Color(0x9D2325),
      new Color(0x92CCFF),
      new Color(0x9ABC47),
      new Color(0x9FF212),
      new Color(0x96A3FF),
      new Color(0x8DCAAA),
      new Color(0x84ACD4),
      new Color(0x891CFF),
      new Color(0x8B1AC3),
      new Color(0x7561DB),
      new Color(0x7FF2BB),
      new Color(0x709ABC),
      new Color(0x777100),
      new Color(0x72BC11),
      new Color(0x621B23),
      new Color(0x6FBFB1),
      new Color(0x620FFF),
      new Color(0x69AAAB),
      new Color(0x6B3333),
      new Color(0x555C2C),
      new Color(0x56B1AA),
      new Color(0x59B2FC),
      new Color(0x50A50E),
      new Color(0x5BBFF0),
      new Color(0x581FBA),
      new Color(0x47FFF0),
      new Color(0x4F12AB),
      new Color(0x4BA44F),
      new Color(0x4CCC33),
      new Color(0x420ABC),
      new Color(0x3784FF),
      new Color(0x32FFBC),
      new Color(0x3B18AA),
      new Color(0x345678),
      new Color(0x3A3A3A),
      new Color(0x31B1CA),
      new Color(0x2FFF56),
      new Color(0x2CA8BB),
      new Color(0x234567),
      new Color(0x2B1ABC),
      new Color(0x2F2A4A),
      new Color(0x1AA66F),
      new Color(0x15AAFD),
      new Color(0x1F3F0D),
      new Color(0x1C4ADE),
      new Color(0x13FFF0),
      new Color(0x149876),
      new Color(0x045FFF),
      new Color(0x0AD634),
      new Color(0x0FAFCF),
      new Color(0x0EDED1),
      new Color(0x006699),
      new Color(0x010FFF),
      new Color(0x0BCADF),
      new Color(0x000CAD),
      new Color(0x065432),
      new Color(0x000000)
    };

    for (int i = 0; i < colorSwatches.length; i++) {
      StatusLabel swatchLabel = new StatusLabel(" ");
      swatchLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
      swatchLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      swatchLabel.setBackground(colorSwatches[i]);
      swatchLabel.addMouseListener(new SwatchClickListener(this));
      swatchPalette.add(swatchLabel);
    }
  }
  //----------------------------------------------------------------------------
  private void updateSliders(Color background) {
    int r = background.getRed();
    int g = background.getGreen();
    int b = background.getBlue();

    redSlider.setValue(r);
    redSlider.setFillColor(new Color(redSlider.getValue(), 0, 0));

    greenSlider.setValue(g);
    greenSlider.setFillColor(new Color(0, greenSlider.getValue(), 0));

    blueSlider.setValue(b);
    blueSlider.setFillColor(new Color(0, 0, blueSlider.getValue()));
  }
  //----------------------------------------------------------------------------
  public void actionPerformed(ActionEvent evt){
    if (evt.getSource() == okButton) {
      applyChanges();
    }
    else if (evt.getSource() == cancelButton) {
      close();
    }
    else if (evt.getSource() == resetButton) {
      resetToOriginal();
    }
  }
  //----------------------------------------------------------------------------
  public void itemStateChanged(ItemEvent evt) {
    if (evt.getSource() == redChoice   ||
        evt.getSource() == greenChoice ||
        evt.getSource() == blueChoice) {
      // Choice items are decimal strings from 0 to 255, so parsing them always yields valid
      // channel values; sliders and hex text are refreshed as well.
      setColor(new Color(Integer.parseInt(redChoice.getSelectedItem()),
              Integer.parseInt(greenChoice.getSelectedItem()),
              Integer.parseInt(blueChoice.getSelectedItem())), true, true);
    }
    else if (evt.getSource() == foregroundCheck ||
             evt.getSource() == backgroundCheck) {

      // On switching attribute, the inputs are reloaded from that attribute of the current swatch,
      // so they show what will now be edited; setColor writes the same colour back, leaving the
      // swatch unchanged.
      if (targetGroup.getSelectedCheckbox().getLabel().equalsIgnoreCase("Background")) {
        backgroundLabel.setForeground(Color.blue);
        foregroundLabel.setForeground(Color.lightGray);
        setColor(currentSwatch.getBackground(), true, true);
      }
      else {
        foregroundLabel.setForeground(Color.blue);
        backgroundLabel.setForeground(Color.lightGray);
        setColor(currentSwatch.getForeground(), true, true);
      }
    }
    else if (evt.getSource() == fontChoice) {
      // Only the family changes; style and size are kept from the current swatch font.
      String fontName = fontChoice.getSelectedItem();
      if (fontName != null) {
        Font oldFont = currentSwatch.getFont();
        int  type    = oldFont.getStyle();
        int  size    = oldFont.getSize();

        Font previewFont = new Font(fontName, type, size);
        setPreviewFont(previewFont);
      }
    }
    else if (evt.getSource() == sizeChoice) {
      // deriveFont with a float changes only the size, keeping family and style.
      int size = Integer.parseInt(sizeChoice.getSelectedItem());
      Font newFont = currentSwatch.getFont().deriveFont( (float)size );
      setPreviewFont(newFont);
    }
    else if (evt.getSource() == plainCheck  ||
             evt.getSource() == boldCheck   ||
             evt.getSource() == italicCheck) {
      // Example: with Plain checked the user checks Bold; the source is not plainCheck, so the
      // second branch clears Plain and the style becomes BOLD. Unchecking every box leaves type as
      // PLAIN with no box shown checked.
      boolean plain  = plainCheck.getState();
      boolean bold   = boldCheck.getState();
      boolean italic = italicCheck.getState();

      // Plain excludes bold and italic, so checking it clears the other two boxes, and checking
      // either of them clears Plain.
      if (plain && evt.getSource() == plainCheck) {
        bold   = false;
        italic = false;
        boldCheck.setState(bold);
        italicCheck.setState(italic);
      }
      else if (bold || italic) {
        plain = false;
        plainCheck.setState(plain);
      }

      int type = Font.PLAIN;
      if (bold && italic) {
        type = Font.BOLD | Font.ITALIC;
      }
      else if (bold) {
        type = Font.BOLD;
      }
      else if (italic) {
        type = Font.ITALIC;
      }
      else if (plain) {
        type = Font.PLAIN;
      }
      // deriveFont with an int changes only the style, keeping family and size.
      Font newFont = currentSwatch.getFont().deriveFont( type );
      setPreviewFont(newFont);
    }
  }
  //----------------------------------------------------------------------------
  final void setColor(Color color, boolean updateSliders, boolean updateHex) {
    colorPreview.setBackground(color);

    if (targetGroup.getSelectedCheckbox().getLabel().equalsIgnoreCase("Background")) {
      currentSwatch.setBackground(colorPreview.getBackground());
    }
    else {
      currentSwatch. setForeground(colorPreview.getBackground());
    }

    if (updateSliders) {
      updateSliders(color);
    }

    redChoice.select(""   + color.getRed());
    greenChoice.select("" + color.getGreen());
    blueChoice.select(""  + color.getBlue());

    if (updateHex) {
      // Example: opaque (255, 0, 128) has getRGB hex "ffff0080", and dropping the alpha pair
      // leaves "ff0080".
      String hexString = Integer.toHexString(color.getRGB());
      hexField.setText(hexString.substring(2, hexString.length()));
    }
  }
  //----------------------------------------------------------------------------
  static class SwatchClickListener extends MouseAdapter
  {
    private final ColorChooserDialog dialog;

    SwatchClickListener(ColorChooserDialog dialog)
    {
       this.dialog = dialog;
    }

    public void mousePressed(MouseEvent evt) {
      // The picked colour is the pressed label's background; focus returns to the hex field so
      // typing can follow.
      dialog.setColor(evt.getComponent().getBackground(), true, true);
      dialog.hexField.requestFocus();
    }
  }
  //----------------------------------------------------------------------------
  static class HexFieldKeyListener extends KeyAdapter
  {
    private boolean ignoreRelease;
    private Component  hexField;
    private final ColorChooserDialog dialog;

    HexFieldKeyListener(ColorChooserDialog dialog, Component component)
    {
      this.dialog = dialog;
      ignoreRelease = false;
      hexField = component;
    }

    /**
     * The text is read as base 16, and Color(int) takes the low 24 bits as RGB with full alpha, so
     * "ff0080" gives (255, 0, 128) and a partial "1f" gives (0, 0, 31). updateHex is false so the
     * text being typed is not rewritten.
     */
    public void keyReleased(KeyEvent e) {
      if (!ignoreRelease) {
        String colorCode = ((TextField)hexField).getText();
        if (!colorCode.equals("")) {
          Color color = new Color(Integer.parseInt(colorCode, 16));
          dialog.setColor(color, true, false);
        }
      }
    }

    public void keyPressed(KeyEvent e) {
      // A key is rejected if it is neither a hex digit, backspace, delete nor tab, or if the field
      // already holds six or more characters and the key is not one of those three; since && binds
      // tighter than ||, these are the two alternatives. Example: with "12345" the key '6' is
      // accepted, and with "123456" the key '7' is rejected.
      String validColorSymbols = "ABCDEFabcdef1234567890";
      char   colorDigit         = e.getKeyChar();
      String colorCode          = ((TextField)hexField).getText();

      if(validColorSymbols.indexOf(colorDigit, 0) == -1  &&
         colorDigit != KeyEvent.VK_BACK_SPACE            &&
         colorDigit != KeyEvent.VK_DELETE                &&
         colorDigit != KeyEvent.VK_TAB                   ||
         (colorCode.length() > 5                              &&
         (colorDigit != KeyEvent.VK_BACK_SPACE          &&
          colorDigit != KeyEvent.VK_DELETE              &&
          colorDigit != KeyEvent.VK_TAB))) {
        // Rejected keys are consumed. Tab is handled here by moving focus on, and any other
        // rejected key calls DialogUtil.alert.
        ignoreRelease = true;
        e.consume();
        if (colorDigit == KeyEvent.VK_TAB) {
          hexField.transferFocus();
        }
        else {
          DialogUtil.alert();
        }
      }
      else {
        ignoreRelease = false;
      }
    }
  }
}
//////////////////////////////////////////////////////////////////////////////////
