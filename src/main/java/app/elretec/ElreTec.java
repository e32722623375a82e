/*
 * Fixed-size grid of byte cells stored row by row, so cells[y][x] is column x of row y, while
 * every accessor takes x first.
 */
package app.elretec;

public final class ElreTec {
  public final byte[][] cells;
  public final int width;
  public final int height;

  public ElreTec(int width, int height) {
    // An x or y outside the grid makes get, set and setFlag throw ArrayIndexOutOfBoundsException.
    cells = new byte[height][width];
    this.width = width;
    this. height = height;
  }

  public byte get(int x, int y) {
    return cells[y][x];
  }

  public void set(int x, int y, int value) {
    // The value is narrowed to a byte, so 256 stores 0 and 255 stores -1.
    cells[y][x] = (byte) value;
  }

  public void setFlag(int x, int y, boolean flag) {
    cells[y][x] = (byte) (flag ? 1 : 0);
  }

  @Override
  public String toString() {
    // Each cell prints as two characters: " 0" for 0, " 1" for 1 and two spaces for any other
    // value, with a newline after each row. A 2-by-1 grid holding 1 and 5 gives " 1  \n".
    final var result = new StringBuilder(width * 2 * height + 2);
    for (int y = 0; y < height; y++) {
      final var row = cells[y];
      for (int x = 0; x < width; x++) {
        switch (row[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }

    return result.toString();
  }
}
