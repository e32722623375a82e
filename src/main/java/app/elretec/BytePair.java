/*
 * Immutable holder for two byte arrays; the constructor keeps the references it is given without
 * copying them.
 */
package app.elretec;

public final class BytePair {
  public final byte[] first;
  public final byte[] second;

  public BytePair(byte[] first, byte[] second) {
    this.first = first;
    this.second = second;
  }
}
