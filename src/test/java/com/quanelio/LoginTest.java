package com.quanelio;

import android.content.Intent;

import com.quanelio.ui.LocationUsingGooglePlay;
import com.quanelio.ui.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends JobTest {

    @Test
    public void emailLoginOpensTheLocationScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.email_id, "demo@example.com");
        type(login, R.id.password, "demo1234");
        click(login, R.id.btn_sign_in);
        Intent next = waitStarted();
        assertEquals(LocationUsingGooglePlay.class.getName(), next.getComponent().getClassName());
    }
}
