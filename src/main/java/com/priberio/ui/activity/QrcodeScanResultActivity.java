/*
 * Shows a scan result string taken from the Intent extra "result", under a title bar whose only
 * button is the left one. Both that title-bar button and the layout's own button close the screen,
 * and no result is set for the caller.
 */
package com.priberio.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valreza.jiazi.R;
import com.priberio.ui.activity.base.BaseTitleActivityConfig;
import com.priberio.ui.activity.base.TitleBarActivity;

public class QrcodeScanResultActivity extends TitleBarActivity{ 
	private TextView resultText;
	private ImageView qrcodeBitmap;
	private Button resultButton;
	private RelativeLayout resultLayout;
	/**
	 * Stays null when the launching Intent has no "result" extra, and in that case resultText
	 * keeps its layout text.
	 */
	private String scanResult = null;

 	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initTitleBar only configures the title bar, but initViews calls
		// findViewById, so it must stay after addContentLayout.
		initTitleBar();

		addContentLayout(R.layout.qr_code_scan_result_view);
		
		// initViews must come before initData, since initData writes into resultText.
		initViews();		

		initData();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void initTitleBar() { 
		BaseTitleActivityConfig baseTitleActivityConfig = new BaseTitleActivityConfig();
		baseTitleActivityConfig.setTitleBarIsShow(true);
		baseTitleActivityConfig.setLeftButtonIsShow(true);
		baseTitleActivityConfig.setRightButtonIsShow(false);
		baseTitleActivityConfig.setTitleLable(getString(R.string.string_scan_results));


		this.setTitleBarConfig(baseTitleActivityConfig);
		
	}
	public void initViews() {
		resultText=(TextView)findViewById(R.id.result);
		qrcodeBitmap=(ImageView)findViewById(R.id.qrcode_bitmap);
		resultLayout=(RelativeLayout)findViewById(R.id.relativelayout);
		resultButton=(Button)findViewById(R.id.button1);
        // The layout's button finishes the screen, the same as the title bar's left button handled
        // in onClick.
        resultButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				QrcodeScanResultActivity.this.finish();
			}
		});
	}
	 
	public void initData() {
 
 		scanResult  = this.getIntent().getStringExtra("result");
 		if(scanResult!=null){
 			resultText.setText(scanResult);
 			
 		}
 		

	}

	 
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}

}
