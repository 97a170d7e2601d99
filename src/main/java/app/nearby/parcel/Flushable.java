package app.nearby.parcel;

/**
 * Implemented by listeners that buffer events until they can be flushed.
 */
public interface Flushable {
  /**
   * Delivers every buffered event to the listener, then empties the buffer. With nothing buffered,
   * nothing is sent.
   */
  void flushPending();
}
