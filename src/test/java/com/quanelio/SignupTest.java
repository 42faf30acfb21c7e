/*
 * Walks the sign-up form through one table of steps: the field, the value typed into it, and the
 * message shown while it is still unfilled. One test fills every step with a fresh address and
 * submits, then checks through the server's login and profile calls that the account kept the
 * values. The other reads each validation message before its step, then expects the server to
 * refuse an address it already has.
 */
package com.quanelio;

import android.content.Intent;
import android.widget.Spinner;

import com.quanelio.ui.LoginActivity;
import com.quanelio.ui.SignupActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignupTest extends ScreenTest {

    // Each step: the field filled (0: choose the gender, -1: tick the terms), its value, the message without it.
    private static final int[] FIELDS = {R.id.full_name, R.id.user_id, R.id.password, R.id.email_id, R.id.email_id,
            R.id.mobile_no, R.id.mobile_no, 0, R.id.dob_tv, R.id.city_tv, R.id.town_tv, -1};
    /**
     * A null value types the caller's e-mail (step 4), while the gender and terms steps ignore
     * their value. Steps 3 and 5 type a malformed value first, so steps 4 and 6 show the
     * invalid-format message.
     */
    private static final String[] VALUES = {"Test User", "tester", "secret12", "tester@", null, "12345",
            "9876543210", null, "1-1-1990", "Bengaluru", "Mysuru", null};
    private static final int[] MESSAGES = {R.string.input_fullname, R.string.input_username, R.string.input_password,
            R.string.input_email, R.string.input_valid_email, R.string.input_mobile, R.string.input_valid_mobile,
            R.string.input_gender, R.string.input_dob, R.string.input_city, R.string.input_town, R.string.aggre_err};

    /**
     * Step 7 picks spinner position 1, which the first test expects back as Male, and step 11
     * ticks the checkbox.
     */
    private static void fill(SignupActivity signup, int step, String email) {
        if (FIELDS[step] == 0) {
            ((Spinner) signup.findViewById(R.id.gender_spinner)).setSelection(1);
            idle();
        } else if (FIELDS[step] == -1) {
            click(signup, R.id.checkbox_remember);
        } else {
            type(signup, FIELDS[step], VALUES[step] == null ? email : VALUES[step]);
        }
    }

    @Test
    public void signUpRegistersThenBackToLogin() throws Exception {
        click(start(LoginActivity.class, null), R.id.create_account);
        Intent next = nextStarted();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        SignupActivity signup = start(SignupActivity.class, next);
        // nanoTime makes the address new on each run, so the server does not refuse it as taken.
        String email = "signup" + System.nanoTime() + "@test.example";
        for (int step = 0; step < FIELDS.length; step++) {
            fill(signup, step, email);
        }
        click(signup, R.id.btn_sign_in);
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertEquals("Registration successful, please log in", toast());
        assertTrue(signup.isFinishing());

        JSONObject login = new JSONObject(post("login", "email=" + email + "&password=secret12"));
        assertFalse(login.getBoolean("error"));
        // The profile is fetched by the id from the login answer, and its first entry is read.
        JSONObject profile = new JSONObject(post("profile/" + login.getString("id"), ""))
                .getJSONArray("profile").getJSONObject(0);
        // Joining the seven fields with "|" checks them all in one assertion.
        assertEquals("Test User|tester|9876543210|Male|1-1-1990|Bengaluru|Mysuru", profile.getString("name") + "|"
                + profile.getString("username") + "|" + profile.getString("mobile") + "|" + profile.getString("gender")
                + "|" + profile.getString("birthday") + "|" + profile.getString("current_city") + "|"
                + profile.getString("hometown"));
    }

    @Test
    public void signUpValidationMessagesThenTheServersRefusal() {
        SignupActivity signup = start(SignupActivity.class, null);
        for (int step = 0; step < FIELDS.length; step++) {
            click(signup, R.id.btn_sign_in);
            // Pressing before each fill shows the message for the first field still empty or
            // invalid. At step 4 the e-mail holds "tester@", which gives input_valid_email.
            assertEquals(app().getString(MESSAGES[step]), dialogMessage());
            fill(signup, step, "demo@example.com");
        }
        click(signup, R.id.btn_sign_in);
        waitUntil(toastIs("This e-mail is already registered"));
        assertNull(nextStarted());
        assertFalse(signup.isFinishing());

        click(signup, R.id.button_back);
        assertTrue(signup.isFinishing());
    }
}
