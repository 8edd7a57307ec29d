import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Dialog and window helpers shared by the windows.
 */
public final class DialogUtil {

	/**
	 * Only one label blinks at a time.
	 */
	private static Timer blinker = null;

	/**
	 * Shows a modal InputDialog. Returns its results (label to text) on OK, null on cancel.
	 */
	static Hashtable showDialog(Frame parent, String title, Dimension size, Hashtable fields, boolean showInput, int fieldSize) {
		return show(new InputDialog(parent, title, size, fields, showInput, fieldSize));
	}

	static Hashtable showDialog(Frame parent, String title, Dimension size, Hashtable fields, boolean showInput, int fieldSize, String[] buttonLabels, boolean hideCancel) {
		return show(new InputDialog(parent, title, size, fields, showInput, fieldSize, buttonLabels, hideCancel));
	}

	private static Hashtable show(InputDialog dialog) {
		dialog.setVisible(true);
		return dialog.isOk() ? dialog.getResults() : null;
	}

	/**
	 * Gives the buttons the client's button colours and the listener, and adds them to the
	 * container in order.
	 */
	static void addButtons(Container container, ActionListener listener, RoundButton[] buttons) {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setBorderColor(new Color(0x234567));
			buttons[i].setForeground(Color.black);
			buttons[i].setBackground(ConnectionManager.getColorScheme().getBaseColor());
			buttons[i].addActionListener(listener);
			container.add(buttons[i]);
		}
	}

	/**
	 * Signals rejected input.
	 */
	static void alert() {
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Alternates the label's text colour with its background every period milliseconds.
	 */
	static synchronized void startBlinking(final Label label, int period) {
		stopBlinking();
		final Color shown = label.getForeground();
		blinker = new Timer("blinker", true);
		blinker.schedule(new TimerTask() {
			public void run() {
				label.setForeground(label.getForeground().equals(shown) ? label.getBackground() : shown);
			}
		}, period, period);
	}

	static synchronized void stopBlinking() {
		if (blinker != null) blinker.cancel();
		blinker = null;
	}

	/**
	 * Moves the window back and forth by amplitude pixels, times times, pausing delay
	 * milliseconds between moves, then puts it back.
	 */
	static void shake(Window window, int amplitude, int delay, int times, boolean horizontal, boolean vertical) {
		Point origin = window.getLocation();
		try {
			for (int i = 0; i < times * 2; i++) {
				int offset = (i % 2 == 0) ? amplitude : -amplitude;
				window.setLocation(origin.x + (horizontal ? offset : 0), origin.y + (vertical ? offset : 0));
				Thread.sleep(delay);
			}
		} catch (InterruptedException e) {
			// stop shaking
		}
		window.setLocation(origin);
	}

	/**
	 * The frames now showing, the main frame left out.
	 */
	static Frame[] getVisibleFrames(Frame main) {
		Vector visible = new Vector();
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != main && frames[i].isShowing()) visible.addElement(frames[i]);
		}
		Frame[] result = new Frame[visible.size()];
		visible.copyInto(result);
		return result;
	}

	static void hideFrames(Frame[] frames) {
		for (int i = 0; i < frames.length; i++) frames[i].setVisible(false);
	}

	static void paintGradient(Graphics g, GradientPaint paint, Rectangle area) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(paint);
		g2.fill(area);
	}

	static String[] getFontNames() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	/**
	 * Shows the values of the field selected for analysis.
	 */
	static void display(String title, int kind, int index, int[] values) {
		Hashtable lines = new Hashtable();
		for (int i = 0; i < values.length; i++) lines.put("Field " + index + " (kind " + kind + ") value " + (i + 1) + " : " + values[i], Boolean.FALSE);
		showDialog(null, title, new Dimension(360, 100 + 25 * values.length), lines, false, 0, null, true);
	}

	static void releaseWindow(Window window) {
		window.dispose();
	}

	/**
	 * Back to the initial state: no label blinking.
	 */
	static void reset() {
		stopBlinking();
	}
}
