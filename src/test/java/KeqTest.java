/*
 * Exercises the calculator end to end through its real Swing components. Each test opens a fresh
 * instance through Keq.main or the plug-in entry point, takes the first component of the newest
 * Frame as the Keq, and reaches its private fields by name through reflection. The set, text and
 * click helpers write, read and press those fields, and calculate fills name/value pairs before
 * pressing cal. doClick runs the button's listeners on the calling thread, so results can be read
 * right after it returns.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the calculator as a user does: opened through Keq.main, its own combo boxes, text fields
 * and buttons set and read. The applet needs a display, so these run under Xvfb.
 */
class KeqTest {

    @AfterEach
    void closeFrames() {
        // Every frame is disposed, not only this test's own, so no window from one test stays open
        // into the next.
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
    }

    @Test
    void plugInOpensTheCalculatorInAFrameOfItsOwn() throws Exception {
        new PlugInKeq().execute();
        Frame frame = newestFrame();
        assertTrue(frame.isVisible());
        assertEquals("Equilibrium Constant Calculator 1.0", frame.getTitle());
        // Assumes the frame holds the Keq as its first child; any other layout fails the cast.
        Keq k = (Keq) frame.getComponent(0);
        assertEquals(5, ((JComboBox<?>) field(k, "t")).getSelectedIndex());
        for (String coefficient : new String[] {"atf", "btf", "ptf", "qtf"}) {
            assertEquals("1", text(k, coefficient));
        }
        assertEquals("300", text(k, "tem"));
    }

    @Test
    void choosingATypeShowsItsFormulaAndJustItsPanels() throws Exception {
        Keq k = open();
        String[] formulas = (String[]) field(k, "formulas");
        // jp3a (coefficients and concentrations), jp3b1 (T), jp3b2 (Keq), jp3b3 (ΔG0), jp3b4 (ΔG)
        boolean[][] shown = {
            {true, false, true, false, false},
            {false, true, true, true, false},
            {false, true, true, true, false},
            {true, true, true, true, false},
            {false, true, true, true, true},
            {true, true, true, true, true}
        };
        // Each pass selects a type index, then checks that index's formula label and its row of
        // panel visibilities, in the column order given above.
        for (int type = 0; type < shown.length; type++) {
            set(k, "t", "" + type);
            assertEquals(formulas[type], ((JLabel) field(k, "f")).getText());
            assertArrayEquals(shown[type], new boolean[] {k.jp3a.isVisible(), k.jp3b1.isVisible(),
                k.jp3b2.isVisible(), k.jp3b3.isVisible(), k.jp3b4.isVisible()}, "type " + type);
        }
    }

    @Test
    void eachTypeGivesTheValueWorkedOutByHand() throws Exception {
        // With every coefficient at 1, the expected values match products over reactants:
        // 1×4/(2×0.5) = 4 here, and 0.3×0.4/(0.1×0.2) = 6 for type3.
        assertEquals("4.0", text(calculate("t", "0", "AAtf", "2", "BBtf", "0.5", "PPtf", "1", "QQtf", "4"), "keqtf"));
        assertEquals("5.35", text(calculate("t", "1", "G0tf", "-1", "tem", "300"), "keqtf"));
        assertEquals("-5.71", text(calculate("t", "2", "keqtf", "10", "tem", "25", "tu", "1", "gu1", "1"), "G0tf"));
        Keq type3 = calculate("t", "3", "AAtf", "0.1", "BBtf", "0.2", "PPtf", "0.3", "QQtf", "0.4",
            "tem", "77", "tu", "2");
        assertEquals("6.0", text(type3, "keqtf"));
        assertEquals("-1.06", text(type3, "G0tf"));
        assertEquals("-31.9", text(calculate("t", "4", "G0tf", "-20", "gu1", "1", "keqtf", "0.01", "tem", "310",
            "gu2", "1"), "Gtf"));
        // Keq 0.001×0.01/(0.005×0.001) = 2; ΔG then adds RT ln 2 ≈ 0.43 to ΔG0 -7.3, giving -6.87.
        Keq type5 = calculate("t", "5", "G0tf", "-7.3", "AAtf", "0.005", "BBtf", "0.001", "PPtf", "0.001",
            "QQtf", "0.01", "tem", "310");
        assertEquals("2.0", text(type5, "keqtf"));
        assertEquals("-6.87", text(type5, "Gtf"));
    }

    @Test
    void clearEmptiesTheReactionAndResultsAndKeepsCoefficientsAndTemperature() throws Exception {
        Keq k = calculate("t", "5", "atf", "2", "tem", "310", "G0tf", "-7.3", "AAtf", "0.005", "BBtf", "0.001",
            "PPtf", "0.001", "QQtf", "0.01");
        // atf 2 squares AAtf: 0.001×0.01/(0.005²×0.001) = 400.
        assertEquals("400.0", text(k, "keqtf"));
        click(k, "clear");
        for (String emptied : new String[] {"AAtf", "BBtf", "PPtf", "QQtf", "keqtf", "G0tf", "Gtf"}) {
            assertEquals("", text(k, emptied), emptied);
        }
        assertEquals("2", text(k, "atf"));
        assertEquals("1", text(k, "btf"));
        assertEquals("1", text(k, "ptf"));
        assertEquals("1", text(k, "qtf"));
        assertEquals("310", text(k, "tem"));
    }

    @Test
    void roundKeepsThreeDigitsBelowTenAndOneDecimalAbove() throws Exception {
        Keq k = open();
        // Three significant digits below ten (0.012345 to 0.0123), one decimal above (123.456 to
        // 123.5).
        assertEquals(0.0123, k.round(0.012345));
        assertEquals(5.68, k.round(5.678));
        assertEquals(123.5, k.round(123.456));
        assertEquals(0.0, k.round(0));
        // Above Long.MAX_VALUE / 10 as well: ΔG0 -30 kCal/mol at 300 K.
        double keq = Double.parseDouble(text(calculate("t", "1", "G0tf", "-30", "tem", "300"), "keqtf"));
        // The tolerance is one thousandth of the expected value, since a number this large is only
        // checked to about four digits.
        assertEquals(7.1547e21, keq, 7.1547e18);
    }

    @Test
    void goGuardsItsLogsAndReadsBlankAsZero() throws Exception {
        // T not positive leaves Keq at 0; Keq not positive leaves ΔG0 at 0.
        assertEquals("0.0", text(calculate("t", "1", "G0tf", "-1", "tem", "0"), "keqtf"));
        assertEquals("0.0", text(calculate("t", "2", "keqtf", "0"), "G0tf"));
        // With p = q = 0 the typed Keq stays in its field and is the one used.
        assertEquals("7", text(calculate("t", "0", "ptf", "0", "qtf", "0", "AAtf", "2", "keqtf", "7"), "keqtf"));
        // -1.37 is -RT ln 10 with R in kCal: 0.001987×300×2.303 ≈ 1.37.
        Keq typed = calculate("t", "3", "ptf", "0", "qtf", "0", "AAtf", "2", "keqtf", "10", "tem", "300");
        assertEquals("10", text(typed, "keqtf"));
        assertEquals("-1.37", text(typed, "G0tf"));
        // A blank ΔG0 counts as 0, so Keq = exp(0).
        assertEquals("1.0", text(calculate("t", "1", "tem", "300"), "keqtf"));
        Keq k = open();
        set(k, "tem", "warm");
        // go is called directly so the parse failure of "warm" reaches the test as a thrown
        // exception.
        assertThrows(NumberFormatException.class, k::go);
    }

    private static Frame newestFrame() {
        Frame[] frames = Frame.getFrames();
        // Takes the last entry of Frame.getFrames as the one just opened.
        return frames[frames.length - 1];
    }

    /** Opens a calculator as Keq.main does. */
    private static Keq open() {
        Keq.main(new String[] {"Keq"});
        return (Keq) newestFrame().getComponent(0);
    }

    /** Opens a calculator, gives each named field the value after it, and presses Calculate. */
    private static Keq calculate(String... namesAndValues) throws Exception {
        Keq k = open();
        // Pairs are applied in the order given, so each call names the type t first; an odd-length
        // list throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            set(k, namesAndValues[i], namesAndValues[i + 1]);
        }
        click(k, "cal");
        return k;
    }

    private static Object field(Keq k, String name) throws Exception {
        // getDeclaredField sees only fields declared on Keq itself; a wrong name throws
        // NoSuchFieldException.
        Field field = Keq.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(k);
    }

    /** Types the value into a text field, or chooses that index in a combo box. */
    private static void set(Keq k, String name, String value) throws Exception {
        Object component = field(k, name);
        // Combo box values are given as index strings and parsed with Integer.parseInt; anything
        // else is treated as a text component.
        if (component instanceof JComboBox) {
            ((JComboBox<?>) component).setSelectedIndex(Integer.parseInt(value));
        } else {
            ((JTextComponent) component).setText(value);
        }
    }

    private static String text(Keq k, String name) throws Exception {
        // Throws ClassCastException if the named field is not a text component.
        return ((JTextComponent) field(k, name)).getText();
    }

    private static void click(Keq k, String name) throws Exception {
        ((AbstractButton) field(k, name)).doClick();
    }
}
