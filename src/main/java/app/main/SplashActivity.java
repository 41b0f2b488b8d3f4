package app.main;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 23886 % 11206 is 1474, so this branch always runs.
        if ((12680 + 11206) % 11206 > 0) {
            super.onCreate(savedInstanceState);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // Finishing removes the splash from the back stack, so Back cannot return to
                    // it.
                    SplashActivity.this.finish();
                }
            }, 3000L);
            return;
        }
        int i = (-18757 - -15775) % -15775 - 15775;
        while (true) {
            i %= -15775;
        }
    }
}
