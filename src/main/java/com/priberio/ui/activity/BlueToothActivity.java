/*
 * Lists nearby Bluetooth devices found by a scan run through BlueToothManage, lets the user
 * connect to one, and sends data received from the connected device to an HTTP product lookup.
 * onCreate builds the views, then initData creates the manager, sets the switch and list from the
 * adapter state, and starts a scan when Bluetooth is already on. Found devices pass through
 * searchCallback into deviceList and addressList, which change together and are shown by
 * deviceAdapter. Connection events arrive on stateCallback, which sets isConnected and the
 * paired-device panel. Received data goes through onScanResult, queryProduct and queryCallback,
 * guarded by isBusy, and ends in BLScanResultsActivity or NetworkUnusalActivity.
 */
package com.priberio.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valreza.jiazi.R;
import com.priberio.bluetooth.BLDeviceSearchCallback;
import com.priberio.bluetooth.BLStateCallback;
import com.priberio.bluetooth.BlueDevice;
import com.priberio.bluetooth.BlueToothManage;
import com.priberio.common.PribeRioConfig;
import com.priberio.core.http.HttpDataAsynHelper;
import com.priberio.modules.pojo.Product;
import com.priberio.ui.activity.base.BaseActivity;
import com.priberio.ui.adapter.BLDeviceAdapter;
import com.priberio.util.BluetoothUtil;
import com.priberio.util.MyToastUtil;
import com.priberio.util.SystemUtils;
import com.priberio.util.log.Mylog;

import java.util.ArrayList;
import java.util.Collections;

public class BlueToothActivity extends BaseActivity {

    private Context context;

    CheckBox bluetoothSwitch; // 启用/停用蓝牙设备的switch

    private ListView serviceListView; // 服务列表LsitView

    private LinearLayout searchLayout;
    private TextView searchTextView; // 搜索设备按钮
    private LinearLayout helpLayout;
    private LinearLayout aboutLayout;
    private LinearLayout pairedServiceLayout; // 配对成功部分的layout
    private LinearLayout availableServicesLayout;
    private TextView connectedServiceNameText;
    private TextView serviceNameText;
    private TextView hintText;

    /**
     * Devices shown in the list, created in initDeviceList, so this stays null until
     * initSwitchState has run.
     */
    ArrayList<BlueDevice> deviceList;
    /**
     * Addresses of the entries in deviceList, used to drop repeated scan hits for the same device;
     * every add, remove or clear of deviceList is done here too.
     */
    ArrayList<String> addressList = new ArrayList<String>();
    BLDeviceAdapter deviceAdapter;
    BlueToothManage bluetoothManager;

    /**
     * Set when the user starts a search and cleared once the list holds a device or scan error 13
     * arrives; while set, the search button shows its stop label.
     */
    boolean isDiscovering = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        // Stored before initData, which hands it to BlueToothManage and to the list adapter.
        context = this;
        initViews();
        initData();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any connecting or loading dialog so it does not stay up after the screen is left.
        dismissWaitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and releases the receiver and service set up in initBluetoothManager.
        bluetoothManager.stopScan();
        bluetoothManager.unregisterGattReceiver();
        bluetoothManager.unbindService();
    }


    /**
     * Opens HelpActivity with type 1; openHelp opens the same screen with type 0.
     */
    final void openAbout() {
        Intent aboutIntent = new Intent(this, HelpActivity.class);
        aboutIntent.putExtra("type", 1);
        startActivity(aboutIntent);
    }

    /**
     * Shared by the back button, the switch, search, help, about and the connected-device row,
     * dispatched on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_switch_of_blue_tooth:
                    // 启用或停用蓝牙设备
                    if (bluetoothSwitch.isSelected()) {
                        // The switch's selected flag follows the last setSwitchState, so a
                        // selected switch is turned off. The device list is emptied and hidden
                        // only when no device is connected.
                        setSwitchState(false);
                        disableBluetooth();
                        if (!isConnected) {
                            disableBluetooth();
                            clearDeviceList();
                            setAvailableServicesVisible(false);
                        }
                    } else {
                        // The switch is not changed here; for request code 1000, onActivityResult
                        // sets it from the returned result.
                        enableBluetooth();
                    }

                    break;

                case R.id.rl_connected_service_btn:
                    // 跳转到蓝牙设备详细信息页面
                    BlueDevice selectedDevice = bluetoothManager.getSelectedDevice();
                    // Needs a selected device; onItemClick stores one when the user taps a list
                    // entry.
                    BluetoothDevice device = selectedDevice.device;
                    Intent intent = new Intent(BlueToothActivity.this, BluetoothDetailActivity.class);
                    intent.putExtra("bluetooth_device_voltage", bluetoothManager.getVoltage());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bluetooth_device_object", device);
                    bluetoothManager.getService();
                    intent.putExtras(bundle);
                    // Request code 200 sends the detail screen's result code to handleResultCode.
                    startActivityForResult(intent, 200);
                    break;

                case R.id.btn_bluethooth_search:
                    // Search is ignored while connected. Otherwise the list is emptied and the
                    // button shows its stop label until the first device arrives.
                    if (!isConnected) {

                        if (isBluetoothEnabled()) {
                            // Avoids starting a second scan while one runs. searchStarted is reset
                            // only by stopSearch.
                            if (!searchStarted) {
                                startSearch();
                            }

                            deviceList.clear();
                            addressList.clear();
                            deviceAdapter.notifyDataSetChanged();
                            isDiscovering = true;
                            updateSearchButton(true);

                        }

                    }
                    break;

                case R.id.btn_bluethooth_help:
                    openHelp();
                    break;

                case R.id.btn_bluethooth_about:
                    openAbout();
                    break;

                case R.id.btn_left:
                    showExitDialog();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * True from startSearch until stopSearch.
     */
    boolean searchStarted = false;
    private BLDeviceSearchCallback searchCallback = new BLDeviceSearchCallback() {
        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] rawData) {
            // 搜索到蓝牙设备

            // 获取设备信息
            if (device != null) {
                // Devices whose name is null, the text "null" or empty are skipped before
                // addDevice applies its own filter.
                if (device.getName() != null && !device.getName().equals("null") && !device.getName().equals("")) {
                    BlueDevice bluDevice = new BlueDevice();
                    bluDevice.device = device;
                    bluDevice.rssi = rssi;
                    addDevice(bluDevice);
                    // The button leaves its searching state once the list holds at least one
                    // device. A found device that addDevice rejects does not count.
                    if (isDiscovering && deviceList.size() > 0) {
                        isDiscovering = false;
                        updateSearchButton(false);
                    }
                }
            }

        }

        @Override
        public void onScanError(int error) {
            // Error 10 turns the switch off, empties and hides the list and hides the paired
            // panel. Error 13 only hides the hint and ends the searching state. Other codes are
            // ignored.
            switch (error) {
                case 10:
                    // 更新服务列表布局为不可见
                    setAvailableServicesVisible(false);

                    // 设置蓝牙启用/停用按钮为停用状态
                    setSwitchState(false);

                    // 清空设备列表
                    clearDeviceList();

                    // 隐藏底部已配对部分
                    updatePairedView(false);
                    break;
                case 13:
                    setHintVisible(false);
                    isDiscovering = false;
                    updateSearchButton(false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Set by onAuthenticated, not onConnected, and cleared on disconnect or by result codes 1 and
     * 3. While true, taps on the list and on the search button do nothing.
     */
    boolean isConnected = false;

    private BLStateCallback stateCallback = new BLStateCallback() {
        @Override
        public void onDisconnected(String disMsg) {
            // 蓝牙连接断开
            Mylog.error(TAG, "\u84dd\u7259\u5df2\u7ecf\u65ad\u5f00 offCause:" + disMsg);
            isConnected = false;

            dismissWaitDialog();

            // Only these two disconnect causes show a tip. Every disconnect hides the paired
            // panel, opens BlueToothUnusalActivity and restarts the scan with an empty list.
            if ("com.priberio.bluetooth.le.ACTION_GATT_DROPPED".equals(disMsg) || "com.priberio.bluetooth.le.GATT_STATUS_133".equals(disMsg)) {
                showConnectedTip(getString(R.string.bluetooth_disconnect));
            }

            // 蓝牙状态变为未连接时,隐藏底部部分
            updatePairedView(false);

            openNoConnectPage();

            restartSearch();
        }

        @Override
        public void onAuthenticated() {
            // 蓝牙配对成功
            Mylog.error(TAG, "\u84dd\u7259\u914d\u5bf9\u6210\u529f");
            isConnected = true;

            // The now-connected device leaves the available list, so it appears only in the paired
            // panel.
            removeConnectedDevice();
            updatePairedView(true);
        }

        @Override
        public void onConnected() {
            // A bare connection only closes the wait dialog; the screen counts as connected only
            // after onAuthenticated.
            dismissWaitDialog();
        }

        @Override
        public void onError(String errorState) {
            dismissWaitDialog();
            // A wrong-password error gets its own message; any other error text shows the generic
            // connection-failure message.
            if ("com.priberio.bluetooth.pwd_error".equals(errorState)) {
                showConnectedTip(getString(R.string.bluetooth_pwd_error));
            } else {
                showConnectedTip(getString(R.string.bluetooth_connect_failure));

            }

        }

        @Override
        public void onDataReceived(String resultString) {
            // 接收到蓝牙数据
            onScanResult(resultString);
        }
    };

    /**
     * At most one wait dialog is kept here; showWaitDialog dismisses the earlier one before
     * creating a new one.
     */
    private AlertDialog waitDialog = null;
    ArrayList<Integer> scannedCodes = new ArrayList<Integer>();
    final String TAG = BlueToothActivity.class.getSimpleName();
    /**
     * Makes onScanResult handle one received value at a time. It is cleared when the product
     * request succeeds or fails, or when the input is rejected.
     */
    boolean isBusy = false;

    /**
     * One Product is reused for every query. queryProduct fills its request fields, and
     * queryCallback adds companyId, result and points before it is passed to
     * BLScanResultsActivity.
     */
    Product product = new Product();

    private void initViews() {
        Button backBtn = (Button) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(clickListener);

        bluetoothSwitch = (CheckBox) findViewById(R.id.cb_switch_of_blue_tooth);
        bluetoothSwitch.setOnClickListener(clickListener);

        searchTextView = (TextView) findViewById(R.id.btn_bluethooth_search_tv);

        searchLayout = (LinearLayout) findViewById(R.id.btn_bluethooth_search);
        searchLayout.setOnClickListener(clickListener);

        helpLayout = (LinearLayout) findViewById(R.id.btn_bluethooth_help);
        helpLayout.setOnClickListener(clickListener);

        aboutLayout = (LinearLayout) findViewById(R.id.btn_bluethooth_about);
        aboutLayout.setOnClickListener(clickListener);

        availableServicesLayout = (LinearLayout) findViewById(R.id.ll_available_services);
        serviceListView = (ListView) findViewById(R.id.lv_service_list);

        pairedServiceLayout = (LinearLayout) findViewById(R.id.ll_paired_service);
        connectedServiceNameText = (TextView) findViewById(R.id.tv_connected_service_name);

        serviceNameText = (TextView) findViewById(R.id.tv_name_of_service);
        hintText = (TextView) findViewById(R.id.tv_hints_in_red);

        RelativeLayout startBluetoothDetailRL = (RelativeLayout) findViewById(R.id.rl_connected_service_btn);
        startBluetoothDetailRL.setOnClickListener(clickListener);

        // Tapping a device stops the scan, starts the connection and stores the tapped item as the
        // selected device. The paired panel and the detail screen read that device later.
        serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isConnected) {
                    BlueDevice item = deviceList.get(position);
                    if (item != null && item.device != null) {
                        stopSearch();
                        connectDevice(item.device);
                        bluetoothManager.setSelectedDevice(item);

                    }
                }
            }
        });
    }

    /**
     * The manager must exist before the switch and state checks. initSwitchState also creates
     * deviceList and the adapter, so it has to run before checkBluetoothState starts a scan that
     * adds to the list.
     */
    private void initData() {
        initBluetoothManager();
        showLocalName();
        initSwitchState();
        checkBluetoothState();

    }

    private void showLocalName() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String localName = bluetoothAdapter.getName();
        serviceNameText.setText(localName);
    }

    /**
     * 初始化bluetoothManager并且注册service广播与进行连接
     */
    private void initBluetoothManager() {
        bluetoothManager = new BlueToothManage(context, this);
        bluetoothManager.connect();
        // 注册GattReceiver
        bluetoothManager.registerGattReceiver();
    }

    /**
     * 检查蓝牙的状态
     */
    private void checkBluetoothState() {
        // When Bluetooth is already on, the hint is shown and a scan starts; addDevice hides the
        // hint again once a device is listed.
        if (bluetoothManager.isBluetoothEnabled()) {
            setHintVisible(true);
            startSearch();
        }
    }

    private void addDevice(BlueDevice newDevice) {

        // Accepts only a device whose address is not listed yet and whose name contains "QCC". A
        // second hit from an already listed address is dropped even if its rssi differs.
        if (newDevice != null && !addressList.contains(newDevice.device.getAddress()) && newDevice.device.getName().indexOf("QCC") != -1) {
            addressList.add(newDevice.device.getAddress());
            deviceList.add(newDevice);
            // The list is re-sorted by BlueDevice's natural order after each add, so positions can
            // shift between taps.
            Collections.sort(deviceList);
            if (deviceList.size() > 0) {
                setHintVisible(false);
            }
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化蓝牙开关的状态
     */
    private void initSwitchState() {
        // 初始化蓝牙启动停用按钮的选择状态
        setSwitchState(bluetoothManager.isBluetoothEnabled());

        setAvailableServicesVisible(bluetoothManager.isBluetoothEnabled());

        // deviceList and deviceAdapter are created only here.
        initDeviceList();
    }

    private void initDeviceList() {
        deviceList = new ArrayList<BlueDevice>();
        deviceAdapter = new BLDeviceAdapter(context, deviceList);
        serviceListView.setAdapter(deviceAdapter);
    }

    private void setAvailableServicesVisible(boolean visible) {
        if (visible) {
            availableServicesLayout.setVisibility(View.VISIBLE);
        } else {
            availableServicesLayout.setVisibility(View.GONE);
        }
    }

    private void updateSearchButton(boolean isSearching) {
        if (isSearching) {
            searchTextView.setText(getString(R.string.btn_stop_search));
        } else {
            searchTextView.setText(getString(R.string.btn_search));
        }
    }

    /**
     * 设置蓝牙开关的状态
     *
     * @param isSelected 选择或不选择状态
     */
    private void setSwitchState(boolean isSelected) {
        // Both selected and checked are set. The click handler reads isSelected, so the two must
        // stay equal.
        if (isSelected) {
            bluetoothSwitch.setSelected(true);
            bluetoothSwitch.setChecked(true);
        } else {
            bluetoothSwitch.setSelected(false);
            bluetoothSwitch.setChecked(false);
        }
    }

    private void setHintVisible(boolean isVisible) {
        if (isVisible) {
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the list and starts a new scan, even if searchStarted is already true. Used after a
     * disconnect and when a tip popup is confirmed.
     */
    final void restartSearch() {
        deviceList.clear();
        addressList.clear();
        deviceAdapter.notifyDataSetChanged();

        startSearch();
    }

    /**
     * The parameter shadows the isConnected field; only the panel changes, never the field.
     */
    private void updatePairedView(boolean isConnected) {
        if (isConnected) {
            pairedServiceLayout.setVisibility(View.VISIBLE);
            BlueDevice selectedDevice = bluetoothManager.getSelectedDevice();
            if (selectedDevice != null && selectedDevice.device != null) {
                String nameString = selectedDevice.device.getName();
                // The panel text is the device name followed by its address in parentheses.
                connectedServiceNameText.setText(nameString + "(" + selectedDevice.device.getAddress() + ")");
            }
        } else {
            pairedServiceLayout.setVisibility(View.GONE);
            connectedServiceNameText.setText("");
        }
    }

    /**
     * Checks by address but removes from deviceList by object. This matches because the selected
     * item is the same BlueDevice taken from the list in onItemClick.
     */
    final void removeConnectedDevice() {
        BlueDevice device = bluetoothManager.getSelectedDevice();
        if (addressList.contains(device.device.getAddress())) {
            deviceList.remove(device);
            addressList.remove(device.device.getAddress());
            deviceAdapter.notifyDataSetChanged();

        }
    }

    final void clearDeviceList() {
        deviceList.clear();
        addressList.clear();
        deviceAdapter.notifyDataSetChanged();
    }

    final boolean isBluetoothEnabled() {
        return bluetoothManager.isBluetoothEnabled();
    }

    /**
     * searchCallback receives each found device and any scan error.
     */
    final void startSearch() {
        searchStarted = true;
        bluetoothManager.startScan(searchCallback);
    }

    final void stopSearch() {
        searchStarted = false;
        bluetoothManager.stopScan();
    }

    final void enableBluetooth() {
        bluetoothManager.requestEnable();
    }

    final void disableBluetooth() {
        bluetoothManager.disableBluetooth();
    }


    /**
     * The wait dialog opens after the connect call and stays until stateCallback reports
     * connected, disconnected or an error.
     */
    private boolean connectDevice(BluetoothDevice device) {
        boolean result = bluetoothManager.connectDevice(device, stateCallback);
        showWaitDialog("\u6b63\u5728\u8fde\u63a5...");
        return result;

    }

    /**
     * Shows a spinner with a linear-interpolated loading animation and the given text; touching
     * outside does not close it.
     */
    protected void showWaitDialog(String text) {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        View centerloadview = LayoutInflater.from(context).inflate(R.layout.log_wait_dialog, null);
        final ImageView imageview_load = (ImageView) centerloadview.findViewById(R.id.imageview_load);
        TextView tv_show = (TextView) centerloadview.findViewById(R.id.tv_newversion_content);
        tv_show.setText(text);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_loading_animation);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        imageview_load.startAnimation(animation);

        waitDialog = new AlertDialog.Builder(context).create();
        waitDialog.setView(centerloadview, 0, 0, 0, 0);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    protected void dismissWaitDialog() {
        if (waitDialog != null)
            waitDialog.dismiss();
    }

    /**
     * Only the positive button finishes the activity, and onDestroy then stops the scan and
     * releases the manager.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.string_disconnected_bluetooth)
                .setTitle(getString(R.string.string_tip))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.dialog_accp,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton(R.string.dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })

        ;
        builder.create().show();
    }

    private PopupWindow createPopupWindow(View view) {
        // Full-screen and focusable; the transparent background together with outside touch lets a
        // tap outside the content close it.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        window.update();
        return window;
    }

    private void showConnectedTip(String tip) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popuwindow_bluetooth_hint, null);
        final PopupWindow popup = createPopupWindow(contentView);
        popup.showAtLocation(getLayoutInflater().inflate(R.layout.activity_bluetooth, null), Gravity.CENTER, 0, 0);
        TextView tipTextView = (TextView) contentView.findViewById(R.id.tv_bluetooth_connected_tip);
        tipTextView.setText(tip);
        Button confirmBtn = (Button) contentView.findViewById(R.id.btn_connected_confirm);
        // Confirming closes the tip and restarts the scan with an empty list.
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                restartSearch();
            }
        });
    }

    private void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 处理蓝牙接收到的扫描数据
     *
     * @param resultString 扫描数据
     */
    public void onScanResult(String resultString) {
        // Data that arrives while an earlier value is still being handled is dropped.
        if (isBusy)
            return;
        isBusy = true;

        // Empty CSV output clears the busy flag and shows a debug toast instead of querying.
        final String[] scanResultArr = BluetoothUtil.splitCsv(resultString);
        if (null == scanResultArr || scanResultArr.length == 0) {
            isBusy = false;
            MyToastUtil.getInstance().showCustomToast("null == scanResultArr || scanResultArr.length == 0");
            return;
        }

        // Without a network, the value skips the product query and goes to the offline screen, and
        // the busy flag is cleared first.
        if (!SystemUtils.checkNetwork(BlueToothActivity.this)) {
            isBusy = false;
            resetScanState();
            // The offline path reads field 1; data without it shows an empty code.
            openNetworkUnusual(scanResultArr.length > 1 ? scanResultArr[1] : "");
            return;
        }
        if (null == resultString) {
            return;
        }

        // The whole received string, not a single CSV field, is sent as the product code.
        queryProduct(resultString);

    }

    final void resetScanState() {
        scannedCodes.clear();
        dismissWaitDialog();
    }

    /**
     * Reads code, msg, erpip and point from the reply bundle; every path clears isBusy and the
     * wait dialog first.
     */
    HttpDataAsynHelper.Callback queryCallback = new HttpDataAsynHelper.Callback() {
        @Override
        public void onSuccess(Bundle data) {
            isBusy = false;
            dismissWaitDialog();
            String code = (String) data.get("code");
            String msg = (String) data.get("msg");
            String url = (String) data.get("erpip");
            String point = (String) data.get("point");

            // companyId is the text between the first '=' and the next '&' in the url. For
            // "x?id=42&y=1", splitting on '=' gives "42&y", and splitting that on '&' gives "42".
            if (url != null) {
                String[] params = url.split("=");
                String uid = params[1];
                String[] uidParams = uid.split("&");
                String companyId = uidParams[0];
                product.companyId = companyId;

            }

            if (product == null) {
                product = new Product();
            }

            // Code "0" with a url opens the result page; code "0" without one only clears
            // scannedCodes. Any other code resets the scan state when msg is empty, and does
            // nothing more when msg has text.
            if (code != null && code.equals("0")) {

                if (url != null && url.length() > 0) {
                    product.result = Product.ResultType.Normal.name();
                    product.scan_integral = point;
                    openScanResult(url);

                } else {
                    scannedCodes.clear();
                }

            } else if (msg == null || msg.length() <= 0) {
                resetScanState();
            }

        }

        @Override
        public void onFailure(Exception e) {
            dismissWaitDialog();
            isBusy = false;
            resetScanState();
        }
    };


    /**
     * 查询扫描结果对应的产品
     *
     * @param result 扫描结果
     */
    private synchronized void queryProduct(String result) {
        // Empty input ends the busy state without sending a request.
        Log.e("bai", "result:" + result);
        if (null == result || result.length() == 0) {
            isBusy = false;
            scannedCodes.clear();
            return;
        }

        showWaitDialog("\u6b63\u5728\u52a0\u8f7d");

        if (product == null) {
            product = new Product();
        }

        // The session token and scan mode 0 go with the code; the reply arrives on queryCallback.
        product.result = Product.ResultType.Normal.name();
        product.counterfeit = null;
        product.code = result;
        product.suntechkey = PribeRioConfig.sessionToken;
        product.scanMode = 0;
        HttpDataAsynHelper.requestProduct(product, queryCallback);
    }

    final void openScanResult(String url) {

        Intent intent = new Intent(BlueToothActivity.this, BLScanResultsActivity.class);

        // The url, this screen's tag as COME_FROM, and the product as a Serializable extra are
        // passed to the result page.
        intent.putExtra("web_url", url);
        intent.putExtra("COME_FROM", TAG);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ProductObject", product);
        intent.putExtras(bundle);

        startActivityWithAnim(intent);
    }

    /**
     * The code passed on comes from extractCode.
     */
    public void openNetworkUnusual(String string) {
        String code = extractCode(string);

        Intent intent = new Intent(BlueToothActivity.this, NetworkUnusalActivity.class);
        Log.e(TAG, string);
        intent.putExtra("resultString", code);
        intent.putExtra("COME_FROM", TAG);
        // Request code 200 sends this screen's result to handleResultCode, as for the detail
        // screen.
        startActivityForResult(intent, 200);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }


    /**
     * Returns the text from index 14 up to the next '.'. For example "ABCDEFGHIJKLMN123.x" gives
     * "123". Input with no '.' from index 14 on, empty input included, is returned unchanged.
     */
    public String extractCode(String qrcode) {
        if (!TextUtils.isEmpty(qrcode) && qrcode.indexOf(".", 14) >= 0) {
            String raw = qrcode.substring(14, qrcode.length());
            String id = raw.substring(0, raw.indexOf("."));
            qrcode = id;
        }
        return qrcode;
    }

    final void openHelp() {
        Intent helpIntent = new Intent(this, HelpActivity.class);
        helpIntent.putExtra("type", 0);
        startActivity(helpIntent);
    }

    final void openNoConnectPage() {
        // Started without a result request, so this screen's result code never reaches
        // onActivityResult.
        dismissWaitDialog();
        Intent intent = new Intent(this, BlueToothUnusalActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 200:
                handleResultCode(resultCode);
                break;
            // For 1000, RESULT_OK turns the switch on, shows the list and scans if Bluetooth is
            // now enabled; any other result leaves the switch off.
            case 1000:
                if (resultCode == RESULT_OK) {
                    setSwitchState(true);
                    setAvailableServicesVisible(true);
                    checkBluetoothState();

                } else {
                    setSwitchState(false);
                }
                break;

            default:
                break;
        }

    }

    private void handleResultCode(int resultCode) {
        // Result 1 shows the disconnect tip, whose confirm button restarts the scan. Result 3 puts
        // the screen in the Bluetooth-off state. Other codes change nothing.
        switch (resultCode) {
            case 1:
                // 蓝牙连接断开
                isConnected = false;
                showConnectedTip(getString(R.string.bluetooth_disconnect));

                // 蓝牙状态变为未连接时,隐藏底部部分
                updatePairedView(false);
                break;
            case 3:
                // 蓝牙断开
                isConnected = false;
                setAvailableServicesVisible(false);
                setSwitchState(false);
                clearDeviceList();
                // 蓝牙状态变为未连接时,隐藏底部部分
                updatePairedView(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only shows the exit confirmation; its OK button closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true stops the default handling, so Back never finishes the activity
            // directly.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
