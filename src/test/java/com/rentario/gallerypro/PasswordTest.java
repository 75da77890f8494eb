/*
 * Exercises the screen that sets a password and the lock screen, reading results from the
 * "MY_PREF" shared preferences under MY_PASSWORD, MY_NUMBER and MY_ISPASSWORDSET. The first test
 * covers refused input, a valid save, and a later visit that asks for the security number before
 * showing the password fields. The second test uses the static forgot-password flag on the lock
 * screen: a wrong number is refused, the right one reveals the fields, and a new password is saved
 * only when both entries match. The third test sets the password and number from the lock screen.
 */
package com.rentario.gallerypro;

import android.app.Activity;
import android.widget.TextView;

import com.rentario.gallerypro.activity.LockActivity;
import com.rentario.gallerypro.activity.MainActivity2;
import com.rentario.gallerypro.activity.SetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    // Fills the non-null fields (each takes at most 4 characters), then taps the button
    private static void submit(Activity a, String password, String confirm, String number) {
        String[] values = {password, confirm, number};
        int[] ids = {R.id.etNewEnterPassword, R.id.etConfirmEnterPassword, R.id.etSecurityNumber};
        for (int i = 0; i < 3; i++) {
            // Null fields are left as they are, so a call can fill only the number while the
            // password fields are hidden.
            if (values[i] != null) {
                ((TextView) a.findViewById(ids[i])).setText(values[i]);
            }
        }
        a.findViewById(R.id.btnSetNewPassword).performClick();
    }

    private static boolean passwordShown(Activity a) {
        // isShown is true only when the view and every ancestor are visible, so hidden password
        // rows read as false.
        return a.findViewById(R.id.etNewEnterPassword).isShown();
    }

    private static String button(Activity a) {
        // The button text shows the step: "OK" while asking for the security number, "SET" while
        // taking a password.
        return ((TextView) a.findViewById(R.id.btnSetNewPassword)).getText().toString();
    }

    @Test
    public void setPasswordRefusesBadInputSavesThenAsksSecurityNumberFirst() {
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // Refused in turn: a 3-digit password, a 3-digit number, and a confirmation that differs;
        // none may store either key.
        String[][] refused = {{"123", "123", "5678"}, {"1234", "1234", "567"}, {"1234", "4321", "5678"}};
        for (String[] fields : refused) {
            submit(activity, fields[0], fields[1], fields[2]);
            assertFalse(TestSupport.prefs().contains("MY_PASSWORD") || TestSupport.prefs().contains("MY_NUMBER"));
        }
        // Only the last refusal's toast is still the latest, so just the mismatch message is
        // checked.
        assertEquals("Password doesn't match", ShadowToast.getTextOfLatestToast());
        submit(activity, "1234", "1234", "5678");
        assertEquals("1234", TestSupport.prefs().getString("MY_PASSWORD", null));
        assertEquals("5678", TestSupport.prefs().getString("MY_NUMBER", null));
        // The flag is stored as the string "true", not as a boolean.
        assertEquals("true", TestSupport.prefs().getString("MY_ISPASSWORDSET", null));
        assertEquals(MainActivity2.class.getName(), TestSupport.started(activity));

        // A second screen reads the saved prefs, so it starts at the security-number step.
        activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        assertEquals("OK", button(activity));
        assertFalse(passwordShown(activity));
        // The wrong number, 8765, keeps the password fields hidden.
        submit(activity, null, null, "8765");
        assertFalse(passwordShown(activity));
        submit(activity, null, null, "5678");
        assertEquals("SET", button(activity));
        assertTrue(passwordShown(activity));
    }

    @Test
    public void forgotPasswordChecksNumberThenTakesNewPasswordTwice() {
        // commit() writes at once, so the values are present when the lock screen reads them.
        TestSupport.prefs().edit().putString("MY_PASSWORD", "1234").putString("MY_NUMBER", "5678").commit();
        MainActivity2.blnIsFromForgotPassword = true;
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        assertFalse(passwordShown(activity));
        submit(activity, null, null, "8765");
        assertEquals("Incorrect Security Number", ShadowToast.getTextOfLatestToast());
        assertFalse(passwordShown(activity));

        submit(activity, null, null, "5678");
        assertTrue(passwordShown(activity));
        // Mismatched entries leave the old password 1234 in place.
        submit(activity, "9999", "9990", null);
        assertEquals("1234", TestSupport.prefs().getString("MY_PASSWORD", null));
        submit(activity, "9999", "9999", null);
        assertEquals("9999", TestSupport.prefs().getString("MY_PASSWORD", null));
        assertEquals(MainActivity2.class.getName(), TestSupport.started(activity));
    }

    @Test
    public void lockScreenWithNoNumberSavedSetsPasswordAndNumber() {
        MainActivity2.blnIsFromForgotPassword = false;
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        assertTrue(passwordShown(activity));
        submit(activity, "1234", "1234", "5678");
        assertEquals("1234", TestSupport.prefs().getString("MY_PASSWORD", null));
        assertEquals("5678", TestSupport.prefs().getString("MY_NUMBER", null));
        assertEquals("true", TestSupport.prefs().getString("MY_ISPASSWORDSET", null));
        assertEquals(MainActivity2.class.getName(), TestSupport.started(activity));
    }
}
