import java.util.Observable;

/**
 * Consumes the items of a ConnectionWatchdog queue on the thread that runs it. consume is called
 * in a loop; once a subclass sets skipNext, the loop waits until wakeUp notifies it or the queue
 * has items again. Interrupting the thread ends the loop with onInterrupted and onFinished.
 */
public abstract class QueueConsumer extends Observable implements Runnable {

	protected ConnectionWatchdog queue;

	protected boolean skipNext = false;

	QueueConsumer(ConnectionWatchdog watchdog) throws IllegalArgumentException {
		if (watchdog == null) {
			throw new IllegalArgumentException("A queue consumer needs a queue");
		}
		queue = watchdog;
	}

	/**
	 * Paused while the queue is disabled.
	 */
	public boolean isPaused() {
		return !queue.isEnabled();
	}

	public abstract void consume();

	public abstract void onInterrupted();

	public abstract void onFinished();

	public abstract void onFrame(Object obj);

	/**
	 * Called by the producer after it added an item.
	 */
	public abstract void wakeUp(Object obj);

	public void run() {
		try {
			while (!Thread.interrupted()) {
				consume();
				if (skipNext) {
					synchronized (this) {
						if (queue.size() == 0) {
							wait();
						}
					}
					skipNext = false;
				}
			}
		} catch (InterruptedException ie) {
			// the thread was asked to end
		}
		onInterrupted();
		onFinished();
	}
}
