/*
 * Covers LoginActivity and ResetPasswordActivity against the test server. openLogin builds the
 * login screen and fills in both fields, and the tests then wait for the login button to enable,
 * because it follows field validation. A successful login shows a dialog, then starts
 * HomeActivity, finishes the login screen and saves the user name, password and token in
 * PreferenceStore; a refused login leaves those null. The test-user menu and the reset flow are
 * checked through dialogs, started intents and toasts.
 */
package org.torrolia.certification

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.certification2.ShrmApiClient
import app.prefs.PreferenceStore
import app.ui.SessionUtils
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.torrolia.certification.feature.home.HomeActivity
import org.torrolia.certification.feature.login.LoginActivity
import org.torrolia.certification.feature.login.ResetPasswordActivity

class LoginTest : StandInTest() {

    /**
     * Returns the EditText inside a TextInputLayout; the !! fails the test if the layout has none.
     */
    private fun Activity.field(id: Int) = findViewById<TextInputLayout>(id).editText!!

    private fun openLogin(email: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.field(R.id.textEmail).setText(email)
        login.field(R.id.textPassword).setText(password)
        return login
    }

    @Test
    fun logsInSavesCredentialsAndOffersDeviceAuthentication() {
        val login = openLogin(MEMBER, PASSWORD)
        // Each footer link must start an activity whose data is the URL in its string resource.
        for ((link, url) in listOf(R.id.textLearnMore to R.string.learn_more_url,
                R.id.textPrivacyPolicy to R.string.privacy_policy_url, R.id.textTermsOfUse to R.string.terms_of_use_url)) {
            login.findViewById<View>(link).performClick()
            assertEquals(login.getString(url), shadowOf(login).nextStartedActivity.dataString)
        }
        val button = login.findViewById<Button>(R.id.buttonLogin)
        waitUntil { button.isEnabled }
        button.performClick()
        // The dialog after login must be answered before HomeActivity starts.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }

        val next = shadowOf(login).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(login.isFinishing)
        assertEquals(MEMBER, PreferenceStore.userName)
        assertEquals(PASSWORD, PreferenceStore.password)
        // The token's value is not fixed; the test checks only that one was stored.
        assertTrue(PreferenceStore.storedToken!!.isNotBlank())
        assertTrue(PreferenceStore.isDevicePasswordRequired)

        // The dashboard then shows the seeded certification.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        waitUntil { home.window.decorView.shows("45.5 of 60.0 required PDCs") }
        assertTrue(home.window.decorView.shows("Senior Certified Professional"))
    }

    @Test
    fun testUserMenuLogsInAnotherMemberAfterLogOut() {
        signIn()
        // Loads the signed-in member's specialty credentials before clearAllData runs, and the end
        // of the test checks that they are not shown to the next member.
        ShrmApiClient.getSpecialtyCredentials().blockingGet()
        SessionUtils.clearAllData()

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The toolbar's login action opens a dialog whose negative button signs in a different
        // member, whose user name is checked below.
        login.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_login, 0)
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val home = next(login)
        // This member's progress line differs from the first member's, which tells the two
        // dashboards apart.
        waitUntil { home.window.decorView.shows("10.0 of 60.0 required PDCs") }
        assertEquals("test.user@mail.example", PreferenceStore.userName)

        // Only this member's specialty credentials show, none of the member logged out before.
        home.findViewById<View>(R.id.textLabelSpecialtyCredentials).performClick()
        val credentials = home.findViewById<View>(R.id.listCredentials)
        waitUntil { "Workplace Investigations - Active" in texts(credentials) }
        // No credential of the member who logged out earlier may appear.
        assertFalse(credentials.shows("People Analytics - Active"))
    }

    @Test
    fun buttonNeedsWellFormedEmailAndPassword() {
        val login = openLogin(MEMBER, PASSWORD)
        val email = login.findViewById<TextInputLayout>(R.id.textEmail)
        val button = login.findViewById<Button>(R.id.buttonLogin)
        waitUntil { button.isEnabled }

        // An address with no dot after the at sign fails validation, which disables the button and
        // sets an error.
        email.editText!!.setText("member@example")
        waitUntil { !button.isEnabled && email.error != null }
        assertEquals("Please enter a valid email address.", email.error)

        email.editText!!.setText(MEMBER)
        // A valid address again clears the error and enables the button.
        waitUntil { button.isEnabled && email.error == null }

        // An empty password disables the button even when the email is valid.
        login.field(R.id.textPassword).setText("")
        waitUntil { !button.isEnabled }
    }

    @Test
    fun wrongPasswordIsRefused() {
        val login = openLogin(MEMBER, "Wrong1!")
        val button = login.findViewById<Button>(R.id.buttonLogin)
        waitUntil { button.isEnabled }
        button.performClick()
        // The refusal is shown on the login screen; no activity starts and nothing is saved.
        waitUntil { login.window.decorView.shows("Invalid username or password") }
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(PreferenceStore.storedToken)
        assertNull(PreferenceStore.userName)
    }

    @Test
    fun resetsPasswordFromTheLoginScreen() {
        // The password is left empty because only the email is used here.
        val login = openLogin(MEMBER, "")
        login.findViewById<View>(R.id.textForgotPassword).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, request.intent).setup().get()
        val email = reset.findViewById<TextInputLayout>(R.id.textEmail)
        val button = reset.findViewById<View>(R.id.buttonReset)
        // The reset screen starts with the email from the login screen.
        assertEquals(MEMBER, email.editText!!.text.toString())

        email.editText!!.setText("")
        button.performClick()
        // An empty email is rejected at once with the required-field error.
        assertEquals(reset.getString(R.string.required_field), email.error)

        email.editText!!.setText("nobody@example.org")
        button.performClick()
        // An unknown address gets an error message, and the screen stays open.
        waitUntil { reset.window.decorView.shows("Unable to reset password") }
        assertFalse(reset.isFinishing)

        email.editText!!.setText(MEMBER)
        button.performClick()
        // A known address finishes the screen with RESULT_OK and no error.
        waitUntil { reset.isFinishing }
        assertNull(email.error)
        assertEquals(Activity.RESULT_OK, shadowOf(reset).resultCode)
        // Passing the result back makes the login screen show the confirmation toast.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals("If the provided address corresponded with an account, instructions for resetting the password " +
            "have been emailed.", ShadowToast.getTextOfLatestToast())
    }
}
