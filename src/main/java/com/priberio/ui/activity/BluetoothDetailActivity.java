/*
 * Shows the details of a connected Bluetooth device: it reads a voltage string and a
 * BluetoothDevice from the launching intent, binds a service through BlueToothManage, and listens
 * for its broadcasts with gattReceiver. Each data broadcast is cut into a key/value pair by
 * handleDataIntent and passed to handleResponse, which updates the battery text or finishes a
 * password change. A password change is a round trip: resetPassword sets passwordChanging, stores
 * newPassword and writes a command, and the next "password" reply clears the flag and compares the
 * value. A dropped or disconnected link, status 133, the user's disconnect and the adapter turning
 * off all finish the screen with a result code of 1 or 3.
 */
package com.priberio.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valreza.jiazi.R;
import com.priberio.bluetooth.BlueToothManage;
import com.priberio.ui.activity.base.BaseTitleActivityConfig;
import com.priberio.ui.activity.base.TitleBarActivity;
import com.priberio.util.BluetoothUtil;
import com.priberio.util.SpUtil;

public class BluetoothDetailActivity extends TitleBarActivity implements View.OnClickListener {

	private Context context;
	private final String tag = BluetoothDetailActivity.class.getSimpleName();
	private BaseTitleActivityConfig config;
	BlueToothManage bluetoothManage;

	private TextView voltageText;
	private BluetoothDevice device;
	/**
	 * True only between resetPassword and the next "password" reply; handleResponse ignores
	 * "password" reports while it is false.
	 */
	private boolean passwordChanging = false;
	/**
	 * The password last requested; handleResponse compares the device's "password" reply against
	 * it.
	 */
	private String newPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window so the focused password field stays visible above the soft keyboard
		// instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initTitleBar();
		addContentLayout(R.layout.activity_bluetooth_datail);
		// Must be set before initData, which hands it to BlueToothManage and uses it to register
		// the receiver.
		context = BluetoothDetailActivity.this;
		initViews();
		// Runs after initViews because it writes the voltage extra into voltageText.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in registerGattReceiver() from initData(); it runs before
		// super.onDestroy() while the context is still valid.
		unregisterGattReceiver();
		super.onDestroy();
	}

	//手机返回键的处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitActivity();
				break;
			default:
				break;
		}
		// The back key finishes the screen itself; false is returned for every key, so no key
		// event is reported as consumed.
		return false;
	}

	private void exitActivity() {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// TitleBar区域
			case R.id.left_btn:
				exitActivity();
				break;
			case R.id.rl_bluetooth_pwd:
				showResetPasswordDialog();//重新设置密码
				break;
			case R.id.btn_disconnect_device:
				showDisconnectDialog();
				break;
			default:
				break;
		}
	}

	private void initTitleBar() {
		config = new BaseTitleActivityConfig();
		config.setTitleLable(getString(R.string.string_connected_bluetooth_service));
		config.setLeftButtonBackground(R.drawable.btn_return);

		// 控件的显示/隐藏
		config.setLeftButtonIsShow(true);
		config.setRightButtonIsShow(false);

		config.setTitleBarIsShow(true);

		setTitleBarConfig(config);
	}

	private void initViews() {
		findViewById(R.id.rl_bluetooth_pwd).setOnClickListener(this);// 密码设置
		voltageText = (TextView) findViewById(R.id.tv_bluetooth_power);
		// 监听解绑
		findViewById(R.id.btn_disconnect_device).setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		String voltageStr = intent.getStringExtra("bluetooth_device_voltage");
		if (voltageStr != null && voltageStr.length() > 0) {
			voltageText.setText("" + voltageStr);
		}
		device = intent.getParcelableExtra("bluetooth_device_object");
		// The manager gets both the context and this activity.
		bluetoothManage = new BlueToothManage(context, BluetoothDetailActivity.this);
		// A failed bind is only printed and the screen stays open; resetPassword and the
		// disconnect button still call getService() on this manager later.
		try {
			bluetoothManage.bindService();//绑定服务
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registered once per onCreate; onDestroy makes the matching unregister call.
		registerGattReceiver();//核心
	}

	/**
	 * Returns an empty intent with only the code: 1 when the link is lost or the user disconnects,
	 * 3 when the adapter turns off.
	 */
	private void finishWithResult(int resultCode) {
		Intent intent = new Intent();
		setResult(resultCode, intent);
		 finish();
	}

	private void showResetPasswordDialog() {//显示对话框，并且监听。这里是按下确定的时候重新设置密码
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View reset_password_view = layoutInflater.inflate(R.layout.dialog_one_editview, null);
		TextView title_lable = (TextView) reset_password_view.findViewById(R.id.tv_title_one_editview);
		title_lable.setText("重新设置密码(4个字符)");
		final EditText newPasswordInput = (EditText) reset_password_view.findViewById(R.id.tv_input1_editview);
		final EditText confirmInput = (EditText) reset_password_view.findViewById(R.id.tv_input2_editview);
		newPasswordInput.setHint(R.string.qing_shu_ru_mi_ma);
		confirmInput.setHint(R.string.qing_que_ren_mi_ma);
		Button cancelBtn = (Button) reset_password_view.findViewById(R.id.btn_left_one_editview);
		Button confirmBtn = (Button) reset_password_view.findViewById(R.id.btn_right_one_editview);

		LinearLayout contentView = (LinearLayout) reset_password_view.findViewById(R.id.ll_device_name);
		contentView.setVisibility(View.GONE);

		// A full-screen popup centred on the screen, built by createPopupWindow.
		final PopupWindow window = createPopupWindow(reset_password_view);
		window.showAtLocation(getLayoutInflater().inflate(R.layout.activity_bluetooth_datail, null), Gravity.CENTER, 0, 0);

		// 取消
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// 确认
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { //点击确定按钮后
				// Both inputs are trimmed; if the new password is empty, the confirm button does
				// nothing and the popup stays open.
				String newPassword = newPasswordInput.getText().toString().trim();
				String confirmPassword = confirmInput.getText().toString().trim();
				if (!newPassword.isEmpty()) { //输入密码不为空
					// The mismatch check comes first: "12" against "13" shows the mismatch
					// message, not the length message.
					if (!newPassword.equals(confirmPassword)) {//两次密码不一致
						showResultDialog("两次密码不一致");
					} else if (newPassword.length() < 4 || newPassword.length() > 4) {//非4个密码
						showResultDialog("密码长度不对");
					} else {
						// The input popup closes before resetPassword opens the wait dialog and
						// sends the command.
						window.dismiss();
						resetPassword(newPassword);//调用发送蓝牙指令
					}
				}
			}
		});
	}

	/**
	 * Maps broadcast actions to outcomes. The filter also lets through connected,
	 * services-discovered, ACTION_UUID and device-error actions, which reach the default branch
	 * and are ignored.
	 */
	private BroadcastReceiver gattReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			switch (action) {
				case "com.priberio.bluetooth.le.ACTION_GATT_DISCONNECTED":
					finishWithResult(1);
					break;
				case "com.priberio.bluetooth.le.ACTION_DATA_AVAILABLE":
					handleDataIntent(intent);//进行数据的解析
					break;
				case "com.priberio.bluetooth.le.ACTION_GATT_DROPPED":
					finishWithResult(1);
					break;
				case "com.priberio.bluetooth.le.GATT_STATUS_133":
					finishWithResult(1);
					break;
				case BluetoothAdapter.ACTION_STATE_CHANGED:
					// If the extra is missing the value is 0, which is not STATE_OFF; only an
					// explicit off state finishes with code 3.
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
					switch (state) {
						case BluetoothAdapter.STATE_OFF:
							finishWithResult(3);
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	};

	private PopupWindow createPopupWindow(View contentView) {//创建窗口
		// Fills the parent and is focusable, so the EditText fields in the password dialog can
		// take keyboard input.
		PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.self_transparent)));
		window.update();
		return window;
	}

	/**
	 * Reuses the password dialog layout as a message box: the input area is hidden, the title
	 * holds the message, and both buttons only dismiss.
	 */
	private void showResultDialog(String resultMsg) { //显示结果的对话框,并且添加了监听
		View result_view = LayoutInflater.from(context).inflate(R.layout.dialog_one_editview, null);
		final PopupWindow window = createPopupWindow(result_view);
		window.showAtLocation(getLayoutInflater().inflate(R.layout.activity_bluetooth_datail, null), Gravity.CENTER, 0, 0);
		LinearLayout contentView2 = (LinearLayout) result_view.findViewById(R.id.ll_context);
		contentView2.setVisibility(View.GONE);
		TextView title_lable2 = (TextView) result_view.findViewById(R.id.tv_title_one_editview);
		title_lable2.setText("" + resultMsg);
		Button confirmBtn2 = (Button) result_view.findViewById(R.id.btn_right_one_editview);
		confirmBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		Button cancelBtn2 = (Button) result_view.findViewById(R.id.btn_left_one_editview);
		cancelBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	private void showDisconnectDialog() {//显示断开对话框
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View alert_dialog_view = layoutInflater.inflate(R.layout.alert_dialog_two_button, null);
		TextView tip = (TextView) alert_dialog_view.findViewById(R.id.textView2);
		Button btnLater = (Button) alert_dialog_view.findViewById(R.id.btn_update_later);
		Button btnNow = (Button) alert_dialog_view.findViewById(R.id.btn_update_now);
		tip.setText("确定断开蓝牙识别仪并退出");
		// The buttons live in the custom view, so their listeners can be attached after show().
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(alert_dialog_view, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(false);
		dialog.show();
		btnLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the bound service to disconnect, then returns code 1 at once without
				// waiting for the disconnected broadcast.
				bluetoothManage.getService().disconnect();//断开连接
				dialog.dismiss();
				finishWithResult(1);
			}
		});
	}

	private void resetPassword(String newPassword) {//重置密码
		passwordChanging = true;
		showWaitDialog(context, "正在重置");
		// For newPassword "1234" the command is "{passwordchange:1234}{passwordchange:1234}", the
		// same command twice in one write.
		String commandPass = "{passwordchange:" + newPassword + "}" + "{passwordchange:" + newPassword + "}";//请求重置密码的蓝牙指令
		bluetoothManage.getService().writeCommand(commandPass);//发送指令
		// Broadcasts to a receiver registered this way arrive on the main thread, like this
		// method, so no reply is handled before this assignment.
		this.newPassword = newPassword;
	}

	/** 注册接收服务所发出的Action */
	public void registerGattReceiver() {
		context.registerReceiver(gattReceiver, createIntentFilter());
	}

	/** 卸载接收服务所发出的Action */
	public void unregisterGattReceiver() {
		context.unregisterReceiver(gattReceiver);
	}

	/**
	 * Lists every action the receiver accepts; only some of them have a branch in gattReceiver.
	 */
	private IntentFilter createIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.priberio.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.priberio.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.priberio.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.priberio.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.priberio.bluetooth.le.GATT_STATUS_133");
		intentFilter.addAction(BluetoothDevice.ACTION_UUID);
		intentFilter.addAction("com.priberio.bluetooth.le.ACTION_GATT_DROPPED");
		intentFilter.addAction("com.priberio.bluetooth.le.action_gatt_device_error");
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	/** 设备返回指令 */
	private void handleDataIntent(Intent intent) {

		// Raw reply bytes from the data-available broadcast; if the extra is missing, the
		// broadcast is ignored.
		final byte[] tempByte = intent.getByteArrayExtra("com.priberio.bluetooth.le.EXTRA_DATA");

		if (tempByte != null) {
			// Decoded with the platform default charset.
			String tempString = new String(tempByte);
			tempString = BluetoothUtil.removeLineBreaks(tempString);
			tempString = BluetoothUtil.stripBraces(tempString);
			// Input without a colon yields fewer than two parts and is dropped. For
			// "voltage:85}{result:1" the parts are "voltage", "85}{result" and "1", and the step
			// below cuts item[1] to "85", so only the first pair is used.
			String[] item = tempString.split(":");
			if (item.length < 2)
				return;
			if (item[1].contains("}")) {
				item[1] = item[1].split("\\}")[0];
			} else {
				if (item[1].contains("{")) {
					item[1] = item[1].split("\\{")[0];
				}
			}
			handleResponse(item, intent);
		}
	}

	/** 处理蓝牙返回的指令 */
	private void handleResponse(String[] item, Intent intent) {
		// Any key other than password, result or voltage is ignored.
		switch (item[0]) {
			case "password":
				if (passwordChanging) {
					dismissWaitDialog();
					passwordChanging = false;
					if (item[1].equals(newPassword)) {
						showResultDialog("密码修改成功");
						// Saved under the device's address joined with the package name; device
						// comes from the launching intent.
						SpUtil.put(context, device.getAddress() + context.getPackageName(), newPassword);
					} else {
						showResultDialog("密码修改失败");
					}
				}
				break;
			case "result":
				// Falls through into the voltage case, so a "result" value is also formatted and
				// shown as the battery text.
				String resultStr = item[1];
				// 没有 break，继续执行 voltage 分支
			case "voltage":
				String voltageStr = item[1];
				// The raw value goes through BluetoothUtil.formatBatteryPercent before it is
				// shown.
				voltageStr = BluetoothUtil.formatBatteryPercent(voltageStr);
				voltageText.setText("" + voltageStr);
				break;
		}
	}

}
