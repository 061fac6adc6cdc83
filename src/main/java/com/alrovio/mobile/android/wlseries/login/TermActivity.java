/*
 * Shows the terms and conditions and reports the user's choice to the caller. The page is
 * downloaded on a worker thread, cut down to its body and rendered as HTML in the text view on the
 * UI thread. The Accept and Cancel buttons both finish the screen, and the overridden finish()
 * sets RESULT_OK or RESULT_CANCELED with a boolean "accept" extra.
 */
package com.alrovio.mobile.android.wlseries.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrovio.mobile.android.wlseries.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class TermActivity extends Activity implements View.OnClickListener {
    private LinearLayout web;
    private Button accept;
    private Button cancel;
    /**
     * Read by finish(); a back press leaves it false, so the caller gets RESULT_CANCELED.
     */
    private boolean bAccept;
    private TextView textView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.term);

        accept = (Button)findViewById(R.id.accept);
        cancel = (Button)findViewById(R.id.cancel);
        textView = (TextView) findViewById(R.id.textView);
        accept.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // The download runs off the UI thread; only the text update is posted back.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "http://mobile.mall-service.example/apps_wls/term_condition.php";
                    HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet(url);
                    HttpResponse response = client.execute(request);
                    HttpEntity entity = response.getEntity();
                    String responce = EntityUtils.toString(entity);
                    // Keep only the <body>...</body> part of the page
                    final String tmp = responce.substring(responce.indexOf("<body>"), responce.indexOf("</body>")+7);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Html.fromHtml turns the body markup into styled text; the TextView
                            // only accepts it on the UI thread.
                            textView.setText(Html.fromHtml(tmp), TextView.BufferType.SPANNABLE);
                        }
                    });

                } catch (Exception e) {

                }

            }
        });
        thread.start();
        // The worker thread never touches this flag, so setting it after start changes nothing.
        bAccept = false;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only Accept sets the flag to true; both buttons close the screen.
        if (i == R.id.accept) {
            bAccept = true;
            finish();
        } else if (i == R.id.cancel) {
            bAccept = false;
            finish();
        }
    }

    @Override
    public void finish() {
        // Both branches send the "accept" extra; RegisterActivity reads only the result code.
        if(bAccept){
            Intent intent = getIntent();
            intent.putExtra("accept", bAccept);
            setResult(RESULT_OK, intent);
        }else{
            Intent intent = getIntent();
            intent.putExtra("accept", bAccept);
            setResult(RESULT_CANCELED, intent);
        }

        super.finish();
    }

}
