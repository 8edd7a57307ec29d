/*
 * Shows a list of feedback records in an AWT frame: a table with Sender, Area, Subject, Sent at
 * and Feedback columns, a detail pane below it, and Reply, Delete and Dispose buttons. The
 * constructor keeps the given Vector and calls buildPanel, which builds the table through
 * createTable, createHeader, fillRows and addRowListeners, then builds the detail box and the
 * buttons. Pressing on any cell of a row shows that row's record through showFeedback. The buttons
 * go through actionPerformed, which reads the table's selected index for replying or deleting.
 * Position i in the table and element i of the feedbacks Vector must always refer to the same
 * record, and deleteFeedback removes from both at once to keep it so.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

public class FeedbackWindow extends Frame implements ActionListener,ConnectionAware,Closeable,EventSink,ComponentActions
{

    /**
     * Static, so one font is shared by every window's detail box; its fixed-width glyphs let the
     * padded labels in showFeedback line up their colons.
     */
    private static final Font monoFont = new Font("Courier", Font.PLAIN, 12);

    private SelectableListPanel feedbackTable;
    private ContentBox feedbackView;
    /**
     * Holds FeedbackRecord elements; every cast in this class assumes that element type.
     */
    private Vector feedbacks;
    private Label totalLabel;

    private RoundButton replyButton;
    private RoundButton deleteButton;
    private RoundButton closeButton;

    /**
     * Frame size in pixels, also used to centre the frame across the screen width.
     */
    private final int WIDTH = 480;
    private final int HEIGHT = 370;

    /**
     * Read once when each window is created, so later resolution changes do not affect where it is
     * placed.
     */
    private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    FeedbackWindow(Vector vctFeedbacks)
    {

        // The Vector is kept by reference, so records removed by deleteFeedback also disappear
        // from the caller's Vector.
        this.feedbacks = vctFeedbacks;
        setSize(WIDTH,HEIGHT);
        // Centres horizontally and fixes the top at 115 pixels; on a 1280-pixel-wide screen x is
        // (1280-480)/2 = 400.
        setLocation((screenSize.width-WIDTH)/2,115);
        setLayout(new BorderLayout());
        setIconImage(IconLoader.getIcon());
        this.setTitle("Recorded feedbacks");
        // Must come after feedbacks is assigned, because createTable and fillRows read it while
        // building the rows.
        add(buildPanel(feedbacks.size()),BorderLayout.CENTER);
        /**
         * To close the FeedbackWindow
         */
        addWindowListener(
                new WindowAdapter()
                {
                    public void windowClosing(WindowEvent we)
                    {
                        // The title-bar close goes through the same path as the Dispose button, so
                        // WindowManager is told about the close either way.
                        closeWindow();
                    }

                }
                );
    }

    /**
     * Also assigns the totalLabel, feedbackTable, feedbackView and button fields; actionPerformed
     * matches event sources against these fields, so they must be set before any button can fire.
     */
    private Panel buildPanel(int numFeedbacks)
    {
        Font font = new Font("Courier",Font.BOLD,12);
        Panel viewPanel;
        Panel buttonPanel;
        Panel framePanel = new Panel(new BorderLayout());
        // total feedbacks
        this.totalLabel = new Label("Total feedbacks : "+numFeedbacks,Label.CENTER);
        this.totalLabel.setFont(font);
        this.totalLabel.setForeground(new Color(0x9d2325));
        // feedback table
        feedbackTable = createTable();
        // view feedback
        feedbackView = new ContentBox(1);
        feedbackView.setFont(FeedbackWindow.monoFont);
        feedbackView.getScrollPanel().setScrollbarPolicy(4);
        // The detail pane gets the same kind of property map as the table, so both scroll panels
        // are styled alike.
        feedbackView.getScrollPanel().setProperties(this.tableProperties());
        feedbackView.getScrollPanel().setBorderStyle(2);
        feedbackView.getScrollPanel().setBackgroundColor(ConnectionManager.getColorScheme().getBaseColor().darker());
        feedbackView.getScrollPanel().setViewportBackground(ConnectionManager.getColorScheme().getBaseColor());
        feedbackView.getScrollPanel().setFixedHeight(90);
        // buttons reply, delete, dispose
        replyButton = new RoundButton("Reply");
        replyButton.setBorderColor(new Color(0x234567));
        replyButton.setForeground(new Color(0x000000));
        replyButton.setBackground(ConnectionManager.getColorScheme().getBaseColor());
        // One listener serves all three buttons; actionPerformed tells them apart by comparing
        // object identity.
        replyButton.addActionListener(this);
        deleteButton = new RoundButton("Delete");
        deleteButton.setBorderColor(new Color(0x234567));
        deleteButton.setForeground(new Color(0x000000));
        deleteButton.setBackground(new Color(0xcdcdcd));
        deleteButton.addActionListener(this);
        // Although labelled Dispose, this button ends in closeWindow, not a plain dispose.
        closeButton = new RoundButton("Dispose");
        closeButton.setBorderColor(new Color(0x234567));
        closeButton.setForeground(new Color(0x000000));
        closeButton.setBackground(new Color(0xcdcdcd));
        closeButton.addActionListener(this);
        // button panel
        buttonPanel = new Panel(new FlowLayout());
        buttonPanel.setBackground(new Color(0xedede1));
        buttonPanel.add(replyButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(closeButton);
        // view panel
        DividerLabel topPanel = new DividerLabel(0);
        topPanel.setLayout(new BorderLayout());
        viewPanel = new Panel(new BorderLayout());
        viewPanel.add(feedbackTable.getManager(),BorderLayout.CENTER);
        topPanel.add(viewPanel,BorderLayout.CENTER);
        // viewPanel is reused for a second wrapper; the first one is already added to topPanel, so
        // replacing the reference loses nothing.
        viewPanel = new Panel(new BorderLayout());
        viewPanel.setBackground(ConnectionManager.getColorScheme().getBaseColor());
        viewPanel.add(feedbackView.getScrollPanel(),BorderLayout.CENTER);
        topPanel.add(viewPanel,BorderLayout.SOUTH);

        DividerLabel displayPanel = new DividerLabel(1);
        displayPanel.setLayout(new BorderLayout());
        displayPanel.setLevel(8);
        displayPanel.setBorderColor(ConnectionManager.getColorScheme().getBaseColor());
        displayPanel.setBackground(new Color(0xedede1));
        displayPanel.add(topPanel,BorderLayout.CENTER);
        displayPanel.add(buttonPanel,BorderLayout.SOUTH);
        framePanel.add(this.totalLabel,BorderLayout.NORTH);
        framePanel.add(displayPanel,BorderLayout.CENTER);

        return framePanel;
    }

    /**
     * The header must be set before fillRows runs, because each row cell copies its width from the
     * header cell with the same key. If any step throws ComponentException, the error is logged
     * and null is returned.
     */
    private SelectableListPanel createTable()
    {
        try
        {
            SelectableListPanel msgTable = new SelectableListPanel (true);
            ScrollPanel tablePanel = msgTable.getManager();
            tablePanel.setProperties(this.tableProperties());
            tablePanel.setBorderStyle(2);
            tablePanel.setBackgroundColor(ConnectionManager.getColorScheme().getBaseColor().darker());
            tablePanel.setViewportBackground(Color.white);
            msgTable.setBackgroundColor(Color.black);
            msgTable.setSelectionColor(ConnectionManager.getColorScheme().getBaseColor());
            msgTable.setHeader(this.createHeader(msgTable));
            this.fillRows(msgTable);
            return msgTable;
        }
        catch(ComponentException ce)
        {
            Logger.log("3", "Exception occurred while displaying feedbacks : "+ce);
        }
        return null;
    }

    /**
     * The five keys given here (SENDER, AREA, SUBJECT, SENTON, FEEDBACK) are the names fillRows
     * looks up with findItem, so a key changed here must also change there. The widths add up to
     * 100+150+150+190+210 = 800 pixels, more than the 480-pixel frame.
     */
    private ButtonBar createHeader(SelectableListPanel msgTable)
    throws ComponentException
    {
        ButtonBar manager = new ButtonBar(msgTable, "TABLE_HEADER");

        // Sender
        TableCell senderCell = new TableCell(manager,"SENDER","Sender");
        senderCell.setSize(100,50);
        senderCell.setForegroundColor(Color.black);
        senderCell.setBackgroundColor(Color.lightGray);
        senderCell.setBorderType(2);
        senderCell.setBorderColor(new Color(0xadddd3));
        senderCell.setAlignment(1);
        // Area
        TableCell areaCell =  new TableCell(manager,"AREA","Area");
        areaCell.setSize(150,50);
        areaCell.setForegroundColor(Color.black);
        areaCell.setBackgroundColor(Color.lightGray);
        areaCell.setBorderType(2);
        areaCell.setBorderColor(new Color(0xadddd3));
        areaCell.setAlignment(1);
        // Subject
        TableCell subjectCell =  new TableCell(manager,"SUBJECT","Subject");
        subjectCell.setSize(150,50);
        subjectCell.setForegroundColor(Color.black);
        subjectCell.setBackgroundColor(Color.lightGray);
        subjectCell.setBorderType(2);
        subjectCell.setBorderColor(new Color(0xadddd3));
        subjectCell.setAlignment(1);
        // Sent on
        TableCell sentOnCell =  new TableCell(manager,"SENTON","Sent at");
        sentOnCell.setSize(190,50);
        sentOnCell.setForegroundColor(Color.black);
        sentOnCell.setBackgroundColor(Color.lightGray);
        sentOnCell.setBorderType(2);
        sentOnCell.setBorderColor(new Color(0xadddd3));
        sentOnCell.setAlignment(1);
        // Feedback
        TableCell feedbackCell =  new TableCell(manager,"FEEDBACK","Feedback");
        feedbackCell.setSize(210,50);
        feedbackCell.setForegroundColor(Color.black);
        feedbackCell.setBackgroundColor(Color.lightGray);
        feedbackCell.setBorderType(2);
        feedbackCell.setBorderColor(new Color(0xadddd3));
        feedbackCell.setAlignment(1);
        // Adding cell into header
        manager.addItem(senderCell);
        manager.addItem(areaCell);
        manager.addItem(subjectCell);
        manager.addItem(sentOnCell);
        manager.addItem(feedbackCell);

        return manager;
    }


    /**
     * Builds one row per Vector element, named by its position when built, with one cell for each
     * header column. Each cell width is read back from the header so columns line up, e.g. the
     * SENTON cell gets 190.
     */
    private void fillRows(SelectableListPanel msgTable)
    throws ComponentException
    {
        ButtonBar row;
        //for table content
        for (int i=0;i<this.feedbacks.size();i++)
        {
            row = new ButtonBar(msgTable,""+i);
            row.installListener();

            // Sender
            TableCell senderCell = new TableCell(row,"SENDER",((FeedbackRecord)this.feedbacks.elementAt(i)).getSender());
            senderCell.setSize((msgTable.getHeader()).findItem("SENDER").getWidth(),50);
            senderCell.setForegroundColor(Color.magenta);
            senderCell.setBorderType(1);
            senderCell.setBorderColor(new Color(0xedede1));
            senderCell.setAlignment(1);
            // Area
            TableCell areaCell = new TableCell(row,"AREA",((FeedbackRecord)this.feedbacks.elementAt(i)).getArea());
            areaCell.setSize((msgTable.getHeader()).findItem("AREA").getWidth(),50);
            areaCell.setForegroundColor(new Color(0x9d2325));
            areaCell.setBorderType(1);
            areaCell.setBorderColor(new Color(0xedede1));
            areaCell.setAlignment(1);
            //Subject
            TableCell subjectCell = new TableCell(row,"SUBJECT",((FeedbackRecord)this.feedbacks.elementAt(i)).getSubject());
            subjectCell.setSize((msgTable.getHeader()).findItem("SUBJECT").getWidth(),50);
            subjectCell.setForegroundColor(Color.magenta);
            subjectCell.setBorderType(1);
            subjectCell.setBorderColor(new Color(0xedede1));
            subjectCell.setAlignment(1);
            //Sent on
            TableCell sentOnCell = new TableCell(row,"SENTON",((FeedbackRecord)this.feedbacks.elementAt(i)).getSentOn());
            sentOnCell.setSize((msgTable.getHeader()).findItem("SENTON").getWidth(),50);
            sentOnCell.setForegroundColor(Color.black);
            sentOnCell.setBorderType(1);
            sentOnCell.setBorderColor(new Color(0xedede1));
            sentOnCell.setAlignment(1);
            // Feedback
            TableCell feedbackCell = new TableCell(row,"FEEDBACK",((FeedbackRecord)this.feedbacks.elementAt(i)).getFeedback());
            feedbackCell.setSize((msgTable.getHeader()).findItem("FEEDBACK").getWidth(),50);
            feedbackCell.setForegroundColor(Color.blue);
            feedbackCell.setBorderType(1);
            feedbackCell.setBorderColor(new Color(0xedede1));
            feedbackCell.setAlignment(1);

            row.addItem(senderCell);
            row.addItem(areaCell);
            row.addItem(subjectCell);
            row.addItem(sentOnCell);
            row.addItem(feedbackCell);

            // Listeners are attached before the row is added, so the row is clickable as soon as
            // it appears.
            this.addRowListeners(row,msgTable);
            msgTable.addRow(row);
        }
        // Revalidates once after all rows are added, not once per row, so the scroll panel lays
        // out the whole table a single time.
        msgTable.getManager().validate();
    }

    /**
     * A new map is built on every call, and the colours are read from the current colour scheme at
     * that moment, so the table and the detail pane each get their own copy.
     */
    private Hashtable tableProperties()
    {
        Hashtable properties = new Hashtable();
        properties.put("BORDER_TYPE",new Integer(2));
        properties.put("VSCROLLBAR_GRADIENT_TYPE",new Integer(2));
        properties.put("HSCROLLBAR_GRADIENT_TYPE",new Integer(1));
        properties.put("BGCOLOR", ConnectionManager.getColorScheme().getBaseColor());
        properties.put("GRADIENT_TERMINATOR_FOR_BACKGROUND",ConnectionManager.getColorScheme().getBaseColor().darker());
        properties.put("DRAW_SOLID_ARROWS", new Boolean(true));
        properties.put("SMOOTH_PAINT_ENABLED", new Boolean(true));
        properties.put("HIGHLIGHT_COLOR", ConnectionManager.getColorScheme().getBaseColor().brighter());
        properties.put("DRAW_TRACK_ENABLED", new Boolean(false));
        properties.put("BORDER_COLOR", ConnectionManager.getColorScheme().getBaseColor().darker());
        properties.put("HIGHLIGHT_ENABLED", new Boolean(true));
        return properties;
    }

    /**
     * Every cell of the row gets its own listener, so a press anywhere in the row works. The index
     * is looked up with indexOf when the press happens, not captured when the row is built, so
     * after earlier rows are deleted it still points at the matching Vector element.
     */
    private void addRowListeners(final ButtonBar row,final SelectableListPanel table)
    {
        Object[] items = row.getItems();

        for (int i=0;i<items.length;i++)
        {
            ((TableCell)items[i]).addMouseListener
            (new MouseAdapter()
            {
                public void mousePressed(MouseEvent me)
                {
                    showFeedback(table.indexOf(row));
                }
            });
        }

    }


    /**
     * All server requests from this window go through here, each paired with the message to use if
     * sending fails.
     */
    private void sendRequest(Object request, String errorMessage)
    {
        ServerComm.send(request, errorMessage);
    }


    /**
     * An index of -1 means nothing is selected, and the user is only alerted. The id is read
     * before removal, because removing from the Vector shifts later elements down. Removing from
     * the table and the Vector at the same index keeps them aligned: with three records, deleting
     * index 1 moves the old index-2 record to index 1 in both.
     */
    private void deleteFeedback(int index)
    throws ProtocolException
    {
        if(index != -1)
        {
            long id = ((FeedbackRecord)this.feedbacks.elementAt(index)).getId();
            feedbackTable.removeItemAt(index);
            feedbacks.remove(index);
            this.totalLabel.setText("Total feedbacks : "+feedbacks.size());
            // Clears the detail pane so it no longer shows the deleted record.
            this.feedbackView.clear(true);
            //Sending feedback deletion request to server
            sendRequest(RequestBuilder.buildFeedbackDeletion(SessionInfo.getOwnerName(),
                                              SessionInfo.getOwnerNumber(),
                                              "<SERVER>",id),
                                              "Exception occurred while " +
                                              "issuing the feedback deletion request to the server"	);
        }
        else
        {
            DialogUtil.alert();
        }
        return;
    }


    /**
     * Replying means opening a private session with the record's sender; -1 (no selection) only
     * raises an alert.
     */
    private void replyToFeedback(int index)
    throws ProtocolException
    {
        if(index != -1)
        {
            String userName = ((FeedbackRecord)this.feedbacks.elementAt(index)).getSender();
            startPrivateSession(userName);
        }
        else
        {
            DialogUtil.alert();
        }
        return;
    }

    /**
     * When WindowManager reports the frame limit reached, the user is alerted, the event is logged
     * and no request is sent. Otherwise the frame named after the user is fetched and raised
     * before the session request goes to the server.
     */
    private void startPrivateSession(String userName)
    throws ProtocolException
    {
        if(WindowManager.isFrameLimitReached() == true)
        {
            DialogUtil.alert();
            Logger.log("1", "Max ALERT!To start new session either increase the limit or close some active sessions");
        }
        else
        {
            WindowManager.getNamedFrame(userName).toFront();
            this.sendRequest(RequestBuilder.buildPrivateSessionRequest(SessionInfo.getOwnerName(),
                                                   SessionInfo.getOwnerNumber(),userName),
                                                   "Exception occurred while issuing the request to start private session");
        }
        return;
    }

    /**
     * Unlike the buttons, a -1 index is ignored here without an alert. Every label is padded to 17
     * characters before its colon, e.g. "Feedback area" plus four spaces, so with monoFont the
     * values start in one column.
     */
    final void showFeedback(int intSelectedIndex)
    {
        // validating
        if(intSelectedIndex != -1)
        {
            // Clears the earlier record first so only the selected record is shown.
            this.feedbackView.clear(false);

            FeedbackRecord record = (FeedbackRecord)this.feedbacks.elementAt(intSelectedIndex);

            this.feedbackView.newLine();
            this.feedbackView.append("Feedback sent by : "+record.getSender());

            this.feedbackView.newLine();
            this.feedbackView.append("Feedback sent on : "+record.getSentOn());

            this.feedbackView.newLine();
            this.feedbackView.append("Feedback area    : "+record.getArea());

            // The single-space lines act as blank separators around the subject.
            this.feedbackView.newLine();
            this.feedbackView.append(" ");

            this.feedbackView.newLine();
            this.feedbackView.append("Feedback subject : "+record.getSubject());

            this.feedbackView.newLine();
            this.feedbackView.append(" ");

            this.feedbackView.newLine();
            this.feedbackView.append("Feedback         : "+record.getFeedback());

            // Revalidates the scroll panel so it lays out the newly appended lines.
            this.feedbackView.getScrollPanel().validate();
        }
        return;
    }

    /**
     * Disposes the frame first, then tells WindowManager the feedback window is closed.
     */
    final void closeWindow()
    {
        this.dispose();
        WindowManager.closeFeedbackWindow();
    }

    /**
     * Each matching branch returns at once, so only one action runs per event. ProtocolException
     * can come only from the reply and delete paths, and it is passed to ErrorHandler instead of
     * being thrown out of the AWT event handler.
     */
    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            if(ae.getSource() == replyButton)
            {
                replyToFeedback(this.feedbackTable.getSelectedIndex());
                return;
            }
            if(ae.getSource() == deleteButton)
            {
                deleteFeedback(this.feedbackTable.getSelectedIndex());
                return;
            }
            if(ae.getSource() == closeButton)
            {
                closeWindow();
            }
        }
        catch(ProtocolException pe)
        {
            ErrorHandler.handle(pe);
        }
    }

    /**
     * While the frame switcher is open, showing is queued with WindowManager instead of making
     * the frame visible. Hiding always takes effect at once.
     */
    public void setVisible(boolean visible)
    {
        if(visible)
        {
            if(ErrorHandler.isFrameSwitcherOpen())
            {
                // The frame stays hidden here; WindowManager holds it and decides when it is
                // shown.
                WindowManager.addPendingFrame(this);
            }
            else
            {
                //show the dialog
                super.setVisible(true);
            }
        }
        else
        {
            super.setVisible(false);
        }
    }
}
