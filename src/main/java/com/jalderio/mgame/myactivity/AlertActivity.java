/*
 * Shows the newest entry of PushDemoReceiver's shared list in a small window of title, message and
 * an OK button, with window flags that let it appear over the lock screen and turn the screen on;
 * when the list holds nothing it finishes at once without building a view.
 */
package com.jalderio.mgame.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalderio.mgame.getui.PushData;
import com.jalderio.mgame.getui.PushDemoReceiver;

/**
 * Shows the latest push over the lock screen.
 */
public class AlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the manifest's showWhenLocked needs API 27; the flags cover older devices
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // recreated after the process died, the list is empty
        if (PushDemoReceiver.sDataList.isEmpty()) {
            finish();
            return;
        }
        // The last element is the newest, since the list is kept oldest first.
        PushData data = PushDemoReceiver.sDataList.get(PushDemoReceiver.sDataList.size() - 1);
        setTitle(data.title);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(data.message);
        layout.addView(text);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        // OK only closes the window; the push stays in the list.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
