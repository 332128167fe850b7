/*
 * Tests for the number formatting, splitting and numeric-check helpers. The default locale is
 * changed to Italian in one test and restored after every test.
 */
package org.valdavex.motoriasincronitools.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.valdavex.motoriasincronitools.app.util.MyUtil;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyUtilTest {
    private final MyUtil myUtil = new MyUtil();
    /**
     * The default is captured when the test instance is created so ripristina can restore it;
     * otherwise Italian would leak into later tests in the same JVM.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void ripristina() {
        Locale.setDefault(locale);
    }

    /** Half-up rounding, '.' in any locale, integer text for 0 (and -1) decimals, NaN parseable. */
    @Test
    public void doubleDecRoundsHalfUpInEveryLocale() {
        // Italian uses a comma as the decimal separator, so every "." expected below shows the
        // output ignores the default locale.
        Locale.setDefault(Locale.ITALY);
        assertEquals("8", myUtil.doubleDec(7.5, 0));
        assertEquals("3", myUtil.doubleDec(2.5, -1));
        // The double 1.005 is stored slightly below 1.005, so expecting 1.01 requires rounding on
        // the decimal value rather than on the raw binary one.
        assertEquals("1.01", myUtil.doubleDec(1.005, 2));
        // Two decimals are always written, including a trailing zero.
        assertEquals("1.90", myUtil.doubleDec(1.9, 2));
        // .9449 must round once to .94; rounding to .945 first and then to .95 would fail.
        assertEquals("331902.94", myUtil.doubleDec(331902.9449, 2));
        assertEquals(8, Integer.parseInt(myUtil.doubleDec(8.0, 0)));
        // A NaN input must come back as text that Double.parseDouble reads as NaN.
        assertTrue(Double.isNaN(Double.parseDouble(myUtil.doubleDec(0.0 / 0.0, 0))));
    }

    /** Fields stay even when empty; the separator is literal, not a regular expression. */
    @Test
    public void splitKeepsEmptyFieldsWithLiteralSeparator() {
        // String.split would drop the trailing empty field; four fields are expected here.
        assertEquals(Arrays.asList("a", "", "b", ""), myUtil.split("a,,b,", ","));
        // As a regular expression "." would match every character, so "1" and "30" prove the
        // separator is taken literally.
        assertArrayEquals(new String[]{"1", "30"}, myUtil.split_str("1.30", "."));
        // Exponent notation counts as numeric, while a comma decimal does not.
        assertTrue(MyUtil.isNumeric("1e3"));
        assertFalse(MyUtil.isNumeric("1,5"));
    }
}
