/*
 * Shows the document at a ContentModel's URL by loading it through the Google Docs viewer,
 * embedded in a WebView. A loading dialog appears before the first load and again for each link
 * the page follows, and it is dismissed when a page finishes. Links stay inside this WebView, and
 * the toolbar's back icon goes back.
 */
package h2h.telenor.toolkit.about345;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

public class WebViewActivity extends AppCompatActivity {

    public WebView webView;

    public ProgressDialog progressDialog;



    @SuppressLint("SetJavaScriptEnabled")
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_webview);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(
                getResources().getDrawable(R.drawable.ic_back)
        );


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The intent must carry a ContentModel under "file", whose url is the document shown
        // below.
        ContentModel file = (ContentModel) getIntent().getExtras().get("file");



        // The dialog is shown before loading starts and is closed only by onPageFinished in the
        // client set further down.
        progressDialog=new ProgressDialog(this);

       progressDialog.setMessage("Loading ...");

       progressDialog.show();



        webView=(WebView)findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);
         webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The file URL is appended as the viewer's url parameter, so the page loaded is the
        // viewer, not the file itself.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" +file.url);
        String fileUrlText = "File Url " + file.url;



       webView.setWebViewClient(new WebViewClient() {

           @Override

           public boolean shouldOverrideUrlLoading(WebView view, String url) {

               // Each link opens in this same WebView and shows the loading dialog again until
               // that page finishes.
               view.loadUrl(url);

               if(progressDialog!=null)

                       progressDialog.show();

               return true; // then it is not handled by default action
           }

           @Override

           public void onPageFinished(WebView view, String url) {

               // onPageFinished can run once per page load, and each run dismisses the dialog
               // shown for that load.
               if(progressDialog!=null)

                       progressDialog.dismiss();

           }

       });

        }

    }
