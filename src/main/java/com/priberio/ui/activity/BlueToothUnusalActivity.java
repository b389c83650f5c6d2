/*
 * Shows a screen that BlueToothActivity opens after a Bluetooth disconnect, with a button that
 * opens a new BlueToothActivity and closes this screen. Its result code is the int the starting
 * intent carried as bl_state, or 0 when there is none. The left title button and the Back key both
 * just close the screen.
 */
package com.priberio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.valreza.jiazi.R;
import com.priberio.ui.activity.base.BaseTitleActivityConfig;
import com.priberio.ui.activity.base.TitleBarActivity;

public class BlueToothUnusalActivity extends TitleBarActivity {
    private Button connectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        addContentLayout(R.layout.activity_bluetooth_no_connect);
        initViews();
        // The caller's bl_state goes back as this screen's result.
        setResult(getIntent().getIntExtra("bl_state", 0));
    }

    private void initViews() {
        connectButton = (Button) findViewById(R.id.btn_bluetooth_connect);
        // The activity itself is the listener, and onClick dispatches on the view id.
        connectButton.setOnClickListener(this);
    }


    private void initTitleBar() {
        BaseTitleActivityConfig titleActivityConfig = new BaseTitleActivityConfig();
        titleActivityConfig.setRightButtonIsShow(false);
        titleActivityConfig.setLeftButtonIsShow(true);
        titleActivityConfig.setTitleBarIsShow(true);
        titleActivityConfig.setTitleLable(getString(R.string.pattern_checking_result));
        titleActivityConfig.setTitleIsShow(true);
        setTitleBarConfig(titleActivityConfig);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_bluetooth_connect:
                // Starts a new BlueToothActivity rather than returning to an existing one, then
                // closes this screen.
                startActivity(new Intent(this, BlueToothActivity.class));
                finish();
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the method returns true, so every key event counts as
        // handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

}
