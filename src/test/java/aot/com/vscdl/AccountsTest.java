package aot.com.vscdl;

import android.content.Intent;

import aot.com.vscdl.activity.All_Login_Screen;
import aot.com.vscdl.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AccountsTest extends AppTest {

    @Test
    public void skipOpensHomeAsGuest() {
        All_Login_Screen login = Robolectric.buildActivity(All_Login_Screen.class).setup().get();
        click(login, R.id.dummy_button);
        Intent home = started(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        waitFor(() -> text(activity, R.id.txtCountPlannedTrips).equals("0"));
        assertEquals("Guest User", text(activity, R.id.userName));
    }
}
