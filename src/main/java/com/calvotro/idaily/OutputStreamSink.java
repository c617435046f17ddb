/*
 * Writes bytes from a Buffer to an OutputStream. write copies from the head segment, then advances
 * its pos and lowers the buffer size. Each emptied segment is popped and recycled before the next
 * one is read, and the timeout is checked before each copy. flush and close go straight to the
 * stream.
 */
package com.calvotro.idaily;

import java.io.IOException;
import java.io.OutputStream;

public final class OutputStreamSink implements ByteSink {
  public final Timeout timeout;
  public final OutputStream out;

  public OutputStreamSink(Timeout timeout, OutputStream out) {
    this.timeout = timeout;
    this.out = out;
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
    Util.checkOffsetAndCount(source.size, 0, byteCount);
    while (byteCount > 0) {
      timeout.throwIfReached();
      BufferSegment s = source.head;
      // Caps each copy at the head segment's unread bytes, so a request for 300 bytes with 100
      // unread copies 100 and then loops.
      int toCopy = (int) Math.min(byteCount, s.limit - s.pos);
      out.write(s.data, s.pos, toCopy);

      s.pos += toCopy;
      byteCount -= toCopy;
      source.size -= toCopy;

      if (s.pos == s.limit) {
        source.head = s.pop();
        SegmentPool.recycle(s);
      }
    }
  }

  @Override public void flush() throws IOException {
    out.flush();
  }

  @Override public void close() throws IOException {
    out.close();
  }

  @Override public Timeout timeout() {
    return timeout;
  }

  @Override public String toString() {
    return DistanceTextBuilder.newBuilder("sink(").append(out).append(")").toString();
  }
}
