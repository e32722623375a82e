/*
 * Checks that cells are set by x then y and held in cells[y][x], that setting 300 reads back as 44
 * (300 − 256), and how the grid prints row by row.
 */
package app.elretec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ElreTecTest {
    @Test
    public void cellsAreSetByXAndYAndPrintedRowByRow() {
        ElreTec grid = new ElreTec(3, 2);
        grid.set(1, 0, 1);
        grid.set(2, 0, 300);
        grid.setFlag(0, 1, true);
        grid.setFlag(1, 1, false);

        assertEquals(44, grid.get(2, 0));
        assertEquals(44, grid.cells[0][2]);
        assertEquals(" 0 1  \n 1 0 0\n", grid.toString());
    }
}
