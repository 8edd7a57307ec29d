/*
 * Recycles direct ByteBuffers of one size: the constructor preallocates poolSize of them, acquire
 * hands out a cleared pooled buffer or allocates a fresh one when none is left, and release takes
 * buffers back under the same lock.
 */
package bracket.http;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class ByteBufferPool {
  private LinkedList buffers = new LinkedList();

  private int bufferSize;

  private int poolSize;

  public ByteBufferPool(int bufferSize, int poolSize) {
    this.bufferSize = bufferSize;
    this.poolSize = poolSize;
    for (int i = 0; i < poolSize; i++) {
      buffers.addLast(ByteBuffer.allocateDirect(bufferSize));
    }
  }

  public synchronized ByteBuffer acquire() {
    ByteBuffer buf = buffers.isEmpty() ? null : (ByteBuffer) buffers
        .removeFirst();
    if (buf != null) {
      buf.clear();
    } else {
      buf = ByteBuffer.allocateDirect(bufferSize);
    }
    return buf;
  }

  public synchronized void release(ByteBuffer buf) {
    if (buf == null || (!buf.isDirect()))
      return;
    // Returns beyond poolSize held buffers are dropped, as are null and non-direct buffers above.
    if (buffers.size() < poolSize) {
      buf.clear();
      buffers.addLast(buf);
    }
  }
}
