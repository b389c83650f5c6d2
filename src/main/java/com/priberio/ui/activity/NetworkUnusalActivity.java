/*
 * Shows a result string passed in the Intent and, while resumed, listens for Bluetooth records
 * through BLReceiveDataManage. Each record either closes the screen, when the network is available
 * again, or replaces the shown code with one taken from the record. Disconnect and status
 * callbacks store a state of 1 or 3 in blState and open BlueToothUnusalActivity for a result. If
 * that screen returns 1 or 3, or the user goes back, this screen finishes with blState as its
 * result code.
 */
package com.priberio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valreza.jiazi.R;
import com.priberio.bluetooth.BLReceiveCallback;
import com.priberio.bluetooth.BLReceiveDataManage;
import com.priberio.common.PribeRioConfig;
import com.priberio.ui.activity.base.BaseTitleActivityConfig;
import com.priberio.ui.activity.base.TitleBarActivity;
import com.priberio.util.BluetoothUtil;
import com.priberio.util.CheckCode;
import com.priberio.util.SystemUtils;

public class NetworkUnusalActivity extends TitleBarActivity {
	private final String tag = NetworkUnusalActivity.class.getSimpleName();
	/**
	 * Built in onCreate, registered with receiveCallback in onResume and unregistered in onPause,
	 * so registration spans only the resumed period.
	 */
	private BLReceiveDataManage receiveDataManage;

	private Context context;

	private int pendingCount = 0;
	private int errorCount = 0;
	private Boolean isUnusual = false;
	private LinearLayout networkUnusualLayout;
	private LinearLayout bluetoothDisconnectLayout;
	private Button bluetoothConnectButton;
	private boolean isScanning = false;
	private boolean isReceiving = false;
	private TextView codeValueView;
	/* 传给 BlueToothUnusalActivity 的 bl_state，也作为返回的 resultCode */
	int blState = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews looks up views in this layout, so it has to run after this call.
		addContentLayout(R.layout.activity_network_unusal);
		context = this;

		initTitleBar();
		initViews();
		initData();
		// Must run in onCreate, because onResume calls register on receiveDataManage and would
		// throw a NullPointerException if it were still unset.
		initBluetooth();
	}

	private void initTitleBar() {
		BaseTitleActivityConfig baseTitleActivityConfig = new BaseTitleActivityConfig();
		baseTitleActivityConfig.setRightButtonIsShow(false);
		baseTitleActivityConfig.setLeftButtonIsShow(true);
		baseTitleActivityConfig.setTitleBarIsShow(true);
		baseTitleActivityConfig.setTitleLable("云码检测结果");
		baseTitleActivityConfig.setTitleIsShow(true);
		setTitleBarConfig(baseTitleActivityConfig);

	}

	private void initViews() {
		codeValueView = (TextView) findViewById(R.id.tv_code_value_show);
        networkUnusualLayout = (LinearLayout) findViewById(R.id.ll_network_ususal);
        bluetoothDisconnectLayout = (LinearLayout) findViewById(R.id.ll_bluetooth_disconnect);
        bluetoothConnectButton = (Button) findViewById(R.id.btn_bluetooth_connect);

	}

	private void initData() {
		String result = getIntent().getStringExtra("resultString");
		codeValueView.setText(result);


	}

	private void initBluetooth() {
		receiveDataManage = new BLReceiveDataManage(context, this);
	}

	/**
	 * Called for each record from onDataReceived. When the network is available the screen
	 * finishes at once, without parsing the record and without calling setResult. Otherwise the
	 * record is logged and parsed.
	 */
	private void handleBluetoothData(String data) {
		if (SystemUtils.isNetworkAvailable(this)) {
			this.finish();
		} else {

			Log.e(tag, "蓝牙数据：" + data);
			// Field 0 goes to CheckCode.acceptCode with the current time and 2000, and field 1
			// carries the code text; data without field 1 is left out.
			String[] datas = BluetoothUtil.splitCsv(data);
			if (datas.length > 1 && CheckCode.acceptCode(datas[0], System.currentTimeMillis(), 2000)) {
				String code = parseCode(datas[1]);
				codeValueView.setText(code);
			}
		}
	}

	/**
	 * 截取第14位之后到第一个"."之前的码值，空串及第14位之后没有"."的原样返回
	 */
	public String parseCode(String codeString) {
		if (!TextUtils.isEmpty(codeString) && codeString.indexOf(".", 14) >= 0) {
			// Example: "01234567890123ABC.99" gives tail "ABC.99" and returns "ABC".
			String tail = codeString.substring(14, codeString.length());
			codeString = tail.substring(0, tail.indexOf("."));
		}
		return codeString;
	}

	@Override
	protected void onResume() {
		super.onResume();
		receiveDataManage.register(receiveCallback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		receiveDataManage.unregister();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared sound flag in PribeRioConfig whenever this screen is destroyed,
		// however it was left.
		PribeRioConfig.isSoundEnabled = false;

		releaseAndExit();
	}

	/**
	 * cleanup has an empty body, so this amounts to a call to finish().
	 */
	private void releaseAndExit() {
		cleanup();
		finish();
	}

	private void cleanup() {
	}

	/**
	 * Request code 201 must match the case in onActivityResult. blState is read here, so the
	 * calling callback sets it first.
	 */
	final void openBluetoothUnusualActivity() {
		Intent intent = new Intent(NetworkUnusalActivity.this, BlueToothUnusalActivity.class);
		intent.putExtra("bl_state", blState);
		startActivityForResult(intent, 201);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 201 is handled. Result code 1 or 3 from BlueToothUnusalActivity closes this
		// screen as well and passes on blState. Any other code, such as 0, keeps this screen open.
		switch (requestCode) {
		case 201: {
			switch (resultCode) {
			case 1:
			case 3: {
				finishWithResult(blState);
				break;
			}
			default: {
				break;
			}
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Both failure callbacks take the same path and differ only in the blState they store before
	 * opening BlueToothUnusalActivity.
	 */
	private BLReceiveCallback receiveCallback = new BLReceiveCallback() {
		@Override
		public void onDisconnected(String error) {
			blState = 1;
			openBluetoothUnusualActivity();
		}

		@Override
		public void onReceiveStatus(int status) {
			// The status value is not inspected, so every status report leads to state 3.
			blState = 3;
			openBluetoothUnusualActivity();
		}

		@Override
		public void onDataReceived(String data) {
			handleBluetoothData(data);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finishWithResult(blState);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(blState);
		}
		return false;
	}

	/**
	 * The result code is the raw blState value (0, 1 or 3), with an empty Intent as data.
	 */
	private void finishWithResult(int bl_state) {
		setResult(bl_state, new Intent());
		finish();
	}
}
