/*
 * Checks that LoginAct refuses empty fields locally and a wrong password with the server's
 * message, leaving the user logged out.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.testing.BackendRule.waitFor;
import static com.norsalia.users.testing.ScreenHelp.click;
import static com.norsalia.users.testing.ScreenHelp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LoginAct's refusals: an empty field (no request) and a wrong password (the server's words). */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    @Rule
    public BackendRule rule = new BackendRule();

    private LoginAct login;

    /**
     * Reuses the same activity, so each call overwrites both fields before clicking login.
     */
    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        click(login.findViewById(R.id.login_tv));
    }

    @Test
    public void refusals() throws Exception {
        login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // A phone of one space must count as empty.
        submit(" ", "123456");
        assertEquals("请输入手机号", toast());
        submit("13800000001", "");
        assertEquals("请输入密码", toast());

        // The wrong-password message arrives asynchronously; afterwards USERKEY is still the
        // logged-out "0" and the screen stays open.
        submit("13800000001", "654321");
        waitFor(() -> "密码错误，请重新输入".equals(toast()));
        assertEquals("0", ContactUtils.USERKEY);
        assertFalse(login.isFinishing());
    }
}
