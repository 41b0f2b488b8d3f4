package app.main;

import a.b.c.n;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import app.dialog.DialogShowListener;
import app.dialog.NavOwner;
import app.dialog.OpenLinkListener;
import app.dialog.SecureConfigLoader;
import app.strings.StringDecoder;

public class MainActivity extends n implements NavOwner {
    public WebView webView;
    public SecureConfigLoader config;
    // Id of the running download; -1 while there is none
    public long timestamp = -1L;

    public static class NavHolder {
        public final MainActivity outer;

        public NavHolder(MainActivity outer) {
            this.outer = outer;
        }
    }

    public static class ToastHolder {
        public final MainActivity outer;

        public ToastHolder(MainActivity outer) {
            this.outer = outer;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        config = new SecureConfigLoader(this);
        if (config.active) a.e.b.j.S(this, true, config.cached);
        setRequestedOrientation(config.allowed ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(config.url);
        if (!getSharedPreferences(StringDecoder.decode(-17903736978694L), MODE_PRIVATE).getBoolean(StringDecoder.decode(-17976751422726L), false)) {
            showActivationDialog();
        }
    }

    private void showActivationDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_code, null);
        EditText input = view.findViewById(R.id.code);
        view.findViewById(R.id.link).setOnClickListener(new OpenLinkListener(this));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog, input));
        dialog.show();
    }
}
