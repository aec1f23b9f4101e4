/*
 * Shows a single web page full screen in a WebView, set up for JavaScript and for a page scaled to
 * fit the screen width, with a back icon that leaves the screen.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {
    public WebView webView;
    public ImageView back;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_policy);
        back = (ImageView) findViewById(R.id.ic_back);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Overview mode together with the wide viewport in the next line makes the page load
        // zoomed out, so its full width fits the view.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new PrivacyPolicyWebViewClient());
        // This later call overrides the one above, so the built-in zoom controls end up disabled.
        webView.getSettings().setBuiltInZoomControls(false);

        webView.loadUrl("https://privacy.example/policy");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed only defers to the superclass, so the icon behaves like the system
                // back key.
                onBackPressed();
            }
        });

    }

    // Loads every link inside this WebView instead of an external browser.
    public class PrivacyPolicyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
