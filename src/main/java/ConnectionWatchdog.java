import java.util.Vector;

/**
 * The queue between a producer of frames and its QueueConsumer. take never blocks: it gives
 * null when the queue is empty, and the consumer waits until the producer calls its wakeUp.
 */
public class ConnectionWatchdog {

	private Vector items = new Vector();
	private boolean enabled = true;
	private boolean released = false;

	/**
	 * Ignored while the queue is disabled or after release.
	 */
	public synchronized void add(Object item) {
		if (enabled && !released) {
			items.addElement(item);
		}
	}

	public synchronized Object take() {
		if (items.isEmpty()) {
			return null;
		}
		return items.remove(0);
	}

	public synchronized int size() {
		return items.size();
	}

	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	public synchronized void clear() {
		items.clear();
	}

	/**
	 * The queue takes no more items after this.
	 */
	public synchronized void release() {
		released = true;
	}
}
