package com.rentario.gallerypro;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerypro.activity.HiddenImagesActivity;
import com.rentario.gallerypro.activity.MainActivity2;
import com.rentario.gallerypro.activity.SetPasswordActivity;
import com.rentario.gallerypro.fragments.HiddenFilesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HiddenFilesFragmentTest {

    /**
     * Indexed by digit: KEYS[d] is the button for digit d, which the password loop below relies
     * on.
     */
    private static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    /**
     * Kept in a field so TestSupport.started can read which activity a click launched.
     */
    private MainActivity2 activity;

    private View hiddenTab() {
        MediaStoreProvider.register();
        activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        TestSupport.idle();
        // findFirst().get() throws NoSuchElementException if no HiddenFilesFragment is attached
        // after the tab switch.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HiddenFilesFragment).findFirst().get().getView();
    }

    @Test
    public void keypadOpensChoiceOnlyWithRightPassword() {
        // The password flag is stored as the string "true". commit writes synchronously, so both
        // values exist before the activity reads them.
        TestSupport.prefs().edit().putString("MY_PASSWORD", "2580").putString("MY_ISPASSWORDSET", "true").commit();
        View root = hiddenTab();
        View choice = root.findViewById(R.id.llImageVideoContainer);
        View lock = root.findViewById(R.id.llLockScreenContainer);
        TextView entered = root.findViewById(R.id.etEnterPassword);
        assertTrue(lock.isShown() && !choice.isShown());

        for (int key : KEYS) {
            root.findViewById(key).performClick();
        }
        // Each key appends its own digit, so pressing all ten in KEYS order gives "0123456789".
        assertEquals("0123456789", entered.getText().toString());
        root.findViewById(R.id.btnOk).performClick();
        // A wrong entry shows the toast and leaves the lock up.
        assertEquals("Incorrect Password...", ShadowToast.getTextOfLatestToast());
        assertFalse(choice.isShown());
        // Each delete drops the last character, and left is the length that remains. The first
        // pass expects "012345678" and the tenth expects "".
        for (int left = 9; left >= 0; left--) { // the last key left goes too
            root.findViewById(R.id.btnDelete).performClick();
            assertEquals("0123456789".substring(0, left), entered.getText().toString());
        }

        // Through KEYS these indexes press the buttons for 2, 5, 8 and 0, matching the stored
        // password.
        for (int digit : new int[]{2, 5, 8, 0}) {
            root.findViewById(KEYS[digit]).performClick();
        }
        root.findViewById(R.id.btnOk).performClick();
        assertTrue(choice.isShown() && !lock.isShown());
        // Once unlocked, the image container opens HiddenImagesActivity and the forgot-password
        // button opens SetPasswordActivity.
        root.findViewById(R.id.llImageContainer).performClick();
        assertEquals(HiddenImagesActivity.class.getName(), TestSupport.started(activity));
        root.findViewById(R.id.btnForgotPassword).performClick();
        assertEquals(SetPasswordActivity.class.getName(), TestSupport.started(activity));
    }

    @Test
    public void withoutPasswordChoiceIsOpenAtOnce() {
        // Nothing is written to the preferences here, so no password is set and the choice shows
        // without the keypad.
        View root = hiddenTab();
        assertTrue(root.findViewById(R.id.llImageVideoContainer).isShown());
        assertFalse(root.findViewById(R.id.llLockScreenContainer).isShown());
    }
}
