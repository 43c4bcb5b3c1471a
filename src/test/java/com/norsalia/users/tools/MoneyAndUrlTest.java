/*
 * Checks MoneyUtils' money formatting and decimal comparison, and that ContactUtils.getShareUrl
 * ends with the invite code and the current USERKEY joined by a comma.
 */
package com.norsalia.users.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsalia.users.base.ContactUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MoneyAndUrlTest {

    @Test
    public void moneyFormatsAndCompares() {
        Locale old = Locale.getDefault();
        // The locale is set for the formatting checks only and restored in finally, so other tests
        // keep their locale.
        Locale.setDefault(Locale.CHINA);
        try {
            // Trailing zeros are dropped, and a non-number formats as ¥0.
            assertEquals("¥3.5", MoneyUtils.formatMoneyWithSymbol("3.50"));
            assertEquals("¥0", MoneyUtils.formatMoneyWithSymbol("x"));
        } finally {
            Locale.setDefault(old);
        }
        assertTrue(MoneyUtils.decimalEquals("1.0", "1.00"));
        assertFalse(MoneyUtils.decimalEquals("1", null));
        assertFalse(MoneyUtils.decimalEquals("1.01", "1"));
        // Unparsable "abc" compares equal to "0", while null never equals "1".
        assertTrue(MoneyUtils.decimalEquals("abc", "0"));
    }

    @Test
    public void urlBuildersUseUserKey() {
        String old = ContactUtils.USERKEY;
        // USERKEY is static, so its old value is put back in finally.
        ContactUtils.USERKEY = "uk9";
        try {
            assertEquals("https://m.citylife.example/user/invitepage/AB12,uk9", ContactUtils.getShareUrl("AB12"));
        } finally {
            ContactUtils.USERKEY = old;
        }
    }
}
