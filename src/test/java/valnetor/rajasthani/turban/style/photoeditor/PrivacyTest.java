/*
 * Builds each of the two privacy activities, reads from Robolectric's WebView shadow the last URL
 * its web view loaded, and checks that its back view finishes the activity. The two activities use
 * different layout ids and different policy addresses, so each is checked on its own.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Both privacy screens load the policy URL, and their back button closes them. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    @Test
    public void privacyScreensLoadThePolicyAndBackClosesThem() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("https://privacy.example/policy",
                shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
        // The back click must put the activity into finishing, not just hide the page.
        policy.findViewById(R.id.ic_back).performClick();
        assertTrue(policy.isFinishing());

        PrivacyPloicy ploicy = Robolectric.buildActivity(PrivacyPloicy.class).setup().get();
        assertEquals("https://privacypolicy.example/privacy-policy.html",
                shadowOf((WebView) ploicy.findViewById(R.id.privacywebview)).getLastLoadedUrl());
        ploicy.findViewById(R.id.privacy_back).performClick();
        assertTrue(ploicy.isFinishing());
    }
}
