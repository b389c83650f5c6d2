/*
 * Shows the about screen: a title bar with only a back button, above a line built from the
 * string_version_name format filled with PribeRioConfig.uid and account.
 */
package com.priberio.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valreza.jiazi.R;
import com.priberio.common.PribeRioConfig;
import com.priberio.ui.activity.base.BaseTitleActivityConfig;
import com.priberio.ui.activity.base.TitleBarActivity;

public class AboutDetailsActivity extends TitleBarActivity {

    private TextView version_name_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        // The version text view is looked up only after addContentLayout has added the about
        // layout to the screen.
        addContentLayout(R.layout.about);
        version_name_txt = (TextView) findViewById(R.id.version_code_txt);
        // The two values fill the format's placeholders in order, uid first and account second.
        String name = String.format(getString(R.string.string_version_name), PribeRioConfig.uid, PribeRioConfig.account);
        version_name_txt.setText(name);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitleBar() {
        BaseTitleActivityConfig titleActivityConfig = new BaseTitleActivityConfig();
        titleActivityConfig.setTitleLable(getString(R.string.string_about));
        // Only the left button is shown, and onClick closes the screen when it is tapped.
        titleActivityConfig.setRightButtonIsShow(false);
        titleActivityConfig.setLeftButtonBackground(R.drawable.btn_return);
        setTitleBarConfig(titleActivityConfig);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }
}
