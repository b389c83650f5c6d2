/*
 * Drives a Bluetooth LE link to a device: it scans for named devices, binds BluetoothLeService,
 * connects by address, and then follows the link through broadcasts. gattReceiver turns those
 * broadcasts into BLStateCallback events and passes data to handleDataIntent. handleDataIntent
 * parses key:value text, answers a password request with a default, stored or typed password, and
 * assembles multi-chunk data packets. Calls must run in order: connect() to bind,
 * registerGattReceiver(), then connectDevice() once the service is bound. setSelectedDevice() must
 * be set before password handling. Passwords and a per-device flag are kept in SpUtil, keyed by
 * device address.
 */
package com.priberio.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valreza.jiazi.R;
import com.priberio.bluetooth.service.BluetoothLeService;
import com.priberio.util.BluetoothUtil;
import com.priberio.util.SpUtil;
import com.priberio.util.log.Mylog;

public class BlueToothManage {

    private final String tag = BlueToothManage.class.getSimpleName();
    private Context context;
    Activity activity;
    /**
     * Null until onServiceConnected runs, and null again after the service disconnects.
     * connectDevice refuses to connect while it is null.
     */
    BluetoothLeService service;
    BLDeviceSearchCallback searchCallback;
    BLStateCallback stateCallback;

    /**
     * Sent on a password request while the device's flag entry in SpUtil is still empty, that is,
     * before any login result has been recorded for that device.
     */
    private final String defaultPassword = "1234";

    public BlueToothManage(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Only starts binding. The service becomes usable once serviceConnection.onServiceConnected
     * has run, which happens asynchronously after this returns.
     */
    public void connect() {
        bindService();
    }


    /**
     * Returns false both when the device has no Bluetooth adapter and when the adapter is off.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    public void requestEnable() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1000 is what the activity's onActivityResult receives with the user's
        // answer.
        activity.startActivityForResult(enableBtIntent, 1000);
    }

    public void disableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * The callback is stored even when the adapter is missing or off. In that case no scan starts
     * and nothing is reported.
     */
    public void startScan(BLDeviceSearchCallback deviceSearchCallback) {
        this.searchCallback = deviceSearchCallback;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }

    public void stopScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.stopLeScan(scanCallback);
    }

    /**
     * Devices without a usable name (null, empty, or the literal text "null") are not forwarded.
     * Each such result is reported as onScanError(13) instead, so a single scan can produce many
     * error calls.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null && device.getName() != null && !device.getName().equals("null") && !(device.getName().equals(""))) {
                if (searchCallback != null) {
                    searchCallback.onDeviceFound(device, rssi, scanRecord);
                }
            } else {
                if(searchCallback!=null){
                    searchCallback.onScanError(13);
                }
            }
        }
    };

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. An exception while binding leaves
     * service null, so later connectDevice calls return false.
     */
    public void bindService() {
        try {
            Intent gattServiceIntent = new Intent(context, BluetoothLeService.class);
            context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            service = null;
        }
    }

    public void unbindService() {
        context.unbindService(serviceConnection);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to BluetoothLeService.LocalBinder, so this connection only works
            // with that service's local binder. initialize() runs before any other call reaches
            // the service.
            BlueToothManage.this.service = ((BluetoothLeService.LocalBinder) service).getService();
            BlueToothManage.this.service.initialize();

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            BlueToothManage.this.service = null;
        }
    };


    /**
     * The callback is stored before the checks, so it replaces the previous one even when this
     * returns false. True only means the connect request was handed to the service; the outcome
     * arrives later as broadcasts in gattReceiver.
     */
    public boolean connectDevice(BluetoothDevice device, BLStateCallback callback) {
        this.stateCallback = callback;
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled() || service == null || device == null) {
            return false;
        }
        final String address = device.getAddress();
        service.connect(address);
        return true;
    }


    /**
     * Last password sent. savePassword stores it when the device answers result:1.
     */
    private String password = "";

    /**
     * Builds the text {password:<pwd>}; for example, pwd 5678 gives {password:5678}. Returns the
     * service's sendData result.
     */
    private boolean sendPassword(String pwd) {
        password = pwd;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append("password");
        stringBuffer.append(":");
        stringBuffer.append(pwd);
        stringBuffer.append("}");
        return service.sendData(stringBuffer.toString());
    }


    /**
     * Must be set before a password request arrives. handleDataIntent ignores the request while
     * this is null, and handleResponse and savePassword read its device address.
     */
    private BlueDevice selectedDevice = null;

    public void setSelectedDevice(BlueDevice selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    public BlueDevice getSelectedDevice() {
        return selectedDevice;
    }

    /**
     * True between ACTION_GATT_CONNECTED and a disconnect, a drop or adapter STATE_OFF. It decides
     * how device errors and status 133 are reported.
     */
    boolean connected = false;

    /**
     * Must be registered before connectDevice so that connection and data broadcasts are seen.
     * unregisterGattReceiver must pair with it on the same context.
     */
    public void registerGattReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(gattReceiver, createGattFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(gattReceiver, createGattFilter());
        }
    }

    public void unregisterGattReceiver() {
        context.unregisterReceiver(gattReceiver);
    }

    private IntentFilter createGattFilter() {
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
        // Same actions as the filter in BLReceiveDataManage but with priority 999, one below its
        // 1000. Priority only orders delivery of ordered broadcasts.
        intentFilter.setPriority(999);
        return intentFilter;
    }

    /**
     * stateCallback is used without a null check, so connectDevice must have set it before these
     * actions arrive. ACTION_UUID passes the filter but has no case here, so it is ignored.
     */
    private BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.priberio.bluetooth.le.ACTION_GATT_CONNECTED":
                    connected = true;
                    stateCallback.onConnected();
                    break;

                case "com.priberio.bluetooth.le.ACTION_GATT_DISCONNECTED":
                    connected = false;
                    activity.invalidateOptionsMenu();
                    stateCallback.onDisconnected("com.priberio.bluetooth.le.ACTION_GATT_DISCONNECTED");
                    break;

                // Makes the activity rebuild its options menu after services are discovered,
                // without changing the connected flag.
                case "com.priberio.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED":
                    activity.invalidateOptionsMenu();
                    break;

                case "com.priberio.bluetooth.le.ACTION_GATT_DROPPED":
                    connected = false;
                    stateCallback.onDisconnected("com.priberio.bluetooth.le.ACTION_GATT_DROPPED");
                    break;

                case "com.priberio.bluetooth.le.ACTION_DATA_AVAILABLE":
                    try {
                        // Parsing failures are caught and only printed, so one malformed packet
                        // does not stop the receiver.
                        handleDataIntent(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Ignored unless connected. When connected, the service link is closed before the
                // error is reported.
                case "com.priberio.bluetooth.le.action_gatt_device_error":

                    if (connected) {
                        service.disconnect();
                        stateCallback.onError("com.priberio.bluetooth.le.action_gatt_device_error");
                    }
                    break;

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Only STATE_OFF is handled, and the search callback receives STATE_OFF itself
                    // as its error code. A missing extra defaults to 0 and matches no case.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_OFF:
                            connected = false;
                            if (searchCallback != null) {
                                searchCallback.onScanError(BluetoothAdapter.STATE_OFF);
                            }
                            break;
                    }
                    break;

                // The same status is reported as a disconnect for an established link and as an
                // error for a failed connection attempt.
                case "com.priberio.bluetooth.le.GATT_STATUS_133":
                    if (connected){
                        stateCallback.onDisconnected("com.priberio.bluetooth.le.GATT_STATUS_133");
                    }else {
                        stateCallback.onError("com.priberio.bluetooth.le.GATT_STATUS_133");
                    }
                    break;

            }
        }
    };


    /**
     * Collects the pieces of one data packet, from a decoderesult response until the packet is
     * complete.
     */
    StringBuffer dataBuffer = new StringBuffer();

    /**
     * Set by a decoderesult response and cleared once a packet is delivered. Plain chunks are
     * dropped while it is false.
     */
    private boolean receivingData;

    /**
     * Text with a colon is a key:value response for handleResponse, text containing
     * passwordrequest triggers authentication, and any other text is a continuation chunk of a
     * data packet. Null, empty or fully stripped input is dropped.
     */
    private void handleDataIntent(Intent intent) {
        if (null == intent) return;

        byte[] bytes = intent.getByteArrayExtra("com.priberio.bluetooth.le.EXTRA_DATA");
        Mylog.error(tag,"数据size:" + (bytes != null ? bytes.length : 0));
        if (bytes != null && bytes.length != 0) {
            // Bytes are decoded with the platform default charset.
            String rmsg = new String(bytes);
            if (rmsg == null || rmsg.length() == 0) {
                return;
            }
            Mylog.error(tag, "收到的数据:" + rmsg);
            String s1 = BluetoothUtil.removeLineBreaks(rmsg);
            if (s1 == null || s1.length() == 0) {
                return;
            }
            String s2 = BluetoothUtil.stripBraces(s1);
            if (s2 == null || s2.length() == 0) {
                return;
            }
            // If the cleaned text is result:1, split gives [result, 1] and goes to handleResponse.
            // Text such as passwordrequest has no colon and falls through to the checks below.
            String[] split = s2.split(":");

            if (split.length >= 2) {
                // Cuts the value at a leftover brace; for example, 1}x becomes 1.
                if (split[1].contains("}")) {
                    split[1] = split[1].split("\\}")[0];
                } else if (split[1].contains("{")) {
                    split[1] = split[1].split("\\{")[0];
                }
                handleResponse(split, intent);
                return;
            } else if (s2.contains("passwordrequest")) {
                if (selectedDevice != null) {
                    BluetoothDevice bluetoothDevice = selectedDevice.device;
                    if (bluetoothDevice == null) {
                        return;
                    }
                    String address = bluetoothDevice.getAddress();
                    // The stored password and the flag are keyed by device address plus package
                    // name, so each device has its own entries.
                    String pwd = SpUtil.get(context, address + context.getPackageName(), "");
                    String isfrist = SpUtil.get(context, address + context.getPackageName() + "IS_FRIST", "");
                    Mylog.error(tag, "--------pwd:" + (TextUtils.isEmpty(pwd) ? "" : "****") + "---isfrist:" + isfrist + "------------------------------------");
                    // 首次连接时使用默认密码
                    if (isfrist == null || isfrist.length() == 0) {
                        pwd = defaultPassword;
                    }
                    // The default password wins while the flag is empty. Once a result has set the
                    // flag, the stored password is sent instead. If none is stored, for example
                    // after a rejected password removed it, the user is asked through the dialog.
                    if (!TextUtils.isEmpty(pwd) && pwd != null) {
                        sendPassword(pwd);
                    } else {
                        showPasswordDialog();
                    }
                }
                return;
            }
            if (receivingData) {
                dataBuffer.append(s2);
                // A chunk shorter than 20 characters is taken as the last one. The packet is
                // delivered only if the buffered text then has at least 163 characters. Otherwise
                // receiving stays on and later chunks keep appending to the same buffer.
                if (s2.length() < 20) {
                    String string = dataBuffer.toString();
                    if (string.length() >= 163) {
                        // 一包完整数据
                        receivingData = false;
                        stateCallback.onDataReceived(string);
                    }
                }
            }
        }
    }

    /**
     * s holds at least two entries, key then value, as checked by the caller. Unknown keys are
     * ignored.
     */
    private void handleResponse(String[] s, Intent intent) {
        switch (s[0]) {
            case "result":
                String result = s[1];
                if ("1".equals(result)) {
                    // Stores the password from the last sendPassword call, since the response
                    // carries only the result.
                    savePassword(password);
                    stateCallback.onAuthenticated();
                    Toast.makeText(context, "蓝牙连接成功", Toast.LENGTH_SHORT).show();
                } else if ("0".equals(result)) {
                    stateCallback.onError("com.priberio.bluetooth.pwd_error");
                    // Removing the stored password and setting the flag means the next password
                    // request neither resends the rejected password nor falls back to the default,
                    // so the dialog is shown.
                    String address = selectedDevice.device.getAddress();
                    SpUtil.remove(context, address + context.getPackageName());
                    SpUtil.put(context, address + context.getPackageName() + "IS_FRIST", "0");
                }
                break;
            case "decoderesult":
                // Starts a new packet: any partial packet is discarded, and the value after the
                // colon becomes its first piece.
                receivingData = true;
                dataBuffer.setLength(0);
                dataBuffer.append(s[1]);
                break;
            case "voltage":
                // The value is converted by BluetoothUtil.formatBatteryPercent and kept for
                // getVoltage.
                voltage = BluetoothUtil.formatBatteryPercent(s[1]);
                break;
        }
    }
    
    
    /**
     * Empty until the device sends a voltage response.
     */
    private String voltage = "";

    public String getVoltage() {
        return voltage;
    }

    public BluetoothLeService getService(){
        return service;
    }

    private void savePassword(String password) {
        // Setting the flag makes later password requests send this stored password instead of the
        // default.
        BluetoothDevice bluetoothDevice = selectedDevice.device;
        String address = bluetoothDevice.getAddress();
        SpUtil.put(context, address + context.getPackageName(), password);
        SpUtil.put(context, address + context.getPackageName() + "IS_FRIST", "0");//首次 写为0
    }

    private void showPasswordDialog() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_one_editview, null);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title_one_editview);
        tv_title.setText(R.string.string_request_to_connect_bt);//提示用户输入密码
        final EditText tv_input1 = (EditText) itemView.findViewById(R.id.tv_input1_editview);
        EditText tv_input2 = (EditText) itemView.findViewById(R.id.tv_input2_editview);
        // Only the first input field carries the password; the second is hidden.
        tv_input2.setVisibility(View.GONE);
        Button btn_left = (Button) itemView.findViewById(R.id.btn_left_one_editview);

        Button btn_right = (Button) itemView.findViewById(R.id.btn_right_one_editview);
        LinearLayout ll_device_name = (LinearLayout) itemView.findViewById(R.id.ll_device_name);
        TextView tv_follow_device_name = (TextView) itemView.findViewById(R.id.tv_follow_device_name);
        TextView tv_show_text = (TextView) itemView.findViewById(R.id.tv_show_text);
        if (selectedDevice != null) {
            tv_follow_device_name.setText(selectedDevice.device.getName());
        }

        final PopupWindow popupWindow = createPasswordPopup(itemView);

        View rootView = activity.getLayoutInflater().inflate(R.layout.activity_bluetooth, null);

        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                popupWindow.dismiss();
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                String pwd = tv_input1.getText().toString().trim();
                // Empty or blank input leaves the popup open and sends nothing.
                if (!pwd.isEmpty()) {
                    popupWindow.dismiss();
                    sendPassword(pwd);
                }
            }
        });
    }

    private PopupWindow createPasswordPopup(View itemView) {
        // Full-screen and focusable, so the EditText can receive keyboard input. With a background
        // drawable set, touches outside the popup dismiss it.
        PopupWindow popup = new PopupWindow(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.self_transparent)));
        popup.update();
        return popup;
    }


}
