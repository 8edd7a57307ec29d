/*
 * A RoundButton with its own background is placed in a packed, visible frame and driven by
 * synthetic mouse events from the mouse helper. Each fired ActionEvent is stored in a Vector so
 * the test can count clicks and check their source.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;

/**
 * A click on a RoundButton fires its ActionEvent; rollover keeps the background object.
 */
public class WidgetRoundButtonTest {

	private Frame frame = new Frame();

	@After
	public void tearDown() {
		frame.dispose();
	}

	/**
	 * Every event uses y 5 and button 1. Only x varies, so a release can land inside the button or
	 * past it.
	 */
	private static void mouse(RoundButton button, int id, int x) {
		button.dispatchEvent(new MouseEvent(button, id, System.currentTimeMillis(), 0, x, 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void clickFiresActionEventOnlyWhenReleasedInside() {
		final RoundButton button = new RoundButton("Reply");
		Color background = new Color(0xcdcdcd);
		button.setBackground(background);
		final Vector events = new Vector();
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				events.addElement(e);
			}
		});
		frame.setLayout(new FlowLayout());
		frame.add(button);
		frame.pack();
		frame.setVisible(true);

		mouse(button, MouseEvent.MOUSE_ENTERED, 5);
		mouse(button, MouseEvent.MOUSE_PRESSED, 5);
		mouse(button, MouseEvent.MOUSE_RELEASED, 5);
		assertEquals(1, events.size());
		assertSame(button, ((ActionEvent) events.elementAt(0)).getSource());
		// assertSame checks identity, so the hover on enter must not replace the background Color
		// object.
		assertSame(background, button.getBackground());

		mouse(button, MouseEvent.MOUSE_PRESSED, 5);
		// This release falls 20 pixels past the right edge, so no click fires and the count stays
		// at 1.
		mouse(button, MouseEvent.MOUSE_RELEASED, button.getWidth() + 20);
		assertEquals(1, events.size());
	}
}
