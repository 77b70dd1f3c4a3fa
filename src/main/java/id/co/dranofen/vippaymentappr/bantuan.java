/*
 * Shows the help page at Appconfig.URL_BANTUAN in a WebView with JavaScript enabled. A
 * WebChromeClient forwards load progress to setValue, which keeps the progress bar visible while
 * loading and hides it when loading completes.
 */
package id.co.dranofen.vippaymentappr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class bantuan extends AppCompatActivity {
    private String myURL=null;
    private String DEVICE_ID;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bantuan);
        myURL=Appconfig.API_URL;
        DEVICE_ID= ((GlobalVariable)getApplicationContext()).getDEVICE_ID();

        WebView myWebView = (WebView) findViewById(R.id.webbantuan);
        myWebView.setWebChromeClient(new ProgressClient());
        progress=(ProgressBar) findViewById(R.id.progressBarbantuan);
        // Max 100 matches the 0 to 100 range that onProgressChanged reports.
        progress.setMax(100);

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.loadUrl(Appconfig.URL_BANTUAN);

        progress.setProgress(0);
        // Starts hidden; setValue shows it as soon as progress below 100 arrives.
        progress.setVisibility(View.GONE);


    }

    /**
     * Forwards every progress callback to setValue.
     */
    private class ProgressClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setValue(newProgress);

        }
    }

    public void setValue(int progress) {
        this.progress.setProgress(progress);
        // Example: progress 45 shows the bar, progress 100 hides it.
        if (this.progress.getProgress()>99){
            this.progress.setVisibility(View.GONE);
        }else{
            this.progress.setVisibility(View.VISIBLE);
        }
    }

}
