/*
 * Owns one GATT link at a time and turns its events into broadcasts limited to this package.
 * connect closes any previous link first, and onServicesDiscovered then picks the write
 * characteristic; only after that does sendData accept data. sendData queues 20-byte chunks in
 * pendingPackets, writeNextPacket sends them one at a time, and each onCharacteristicWrite starts
 * the next. close resets the link, the queue and the writing flag together, so every path that
 * ends a link also drops unsent chunks.
 */
package com.priberio.bluetooth.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.priberio.util.log.Mylog;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Holds the GATT connection to the reader. Its callbacks are broadcast, with this app's package,
 * as the com.priberio.bluetooth.le actions that BlueToothManage and the screens listen for. The
 * reader's data channel is found by its characteristics' properties: one that notifies, and one
 * that can be written.
 */
public class BluetoothLeService extends Service {

    private static final String tag = BluetoothLeService.class.getSimpleName();
    /** 每包最多20个字节 */
    private static final int packetSize = 20;

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Set only by onServicesDiscovered and cleared by close; while it is null, sendData refuses
     * data.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /** disconnect()主动断开时为true，否则断开视为连接丢失 */
    private boolean disconnecting = false;
    /**
     * Chunks not yet written, oldest first. It is touched only inside synchronized methods,
     * because sendData runs on the caller's thread and writeNextPacket also runs from GATT
     * callbacks.
     */
    private final LinkedList<byte[]> pendingPackets = new LinkedList<byte[]>();
    /**
     * True while a chunk write is outstanding, so sendData only queues instead of starting a
     * second write.
     */
    private boolean writing = false;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** 最后一个客户端解绑时关闭与识别仪的连接 */
    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /**
     * Must succeed before connect, which returns false while the adapter is null.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        // Closing first means at most one BluetoothGatt is held, and chunks queued for the old
        // link are dropped.
        close();
        // Cleared so that a loss on the new link is reported as ACTION_GATT_DROPPED unless
        // disconnect is called again.
        disconnecting = false;
        // autoConnect is false, so this is a direct attempt; its outcome arrives later in
        // onConnectionStateChange.
        bluetoothGatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return bluetoothGatt != null;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            disconnecting = true;
            // Only requests the disconnect; the link is closed when the STATE_DISCONNECTED
            // callback arrives.
            bluetoothGatt.disconnect();
        }
    }

    private synchronized void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        writeCharacteristic = null;
        pendingPackets.clear();
        writing = false;
    }

    /**
     * 向识别仪发送数据，按20字节分包依次写入
     *
     * @return 是否开始写入
     */
    public synchronized boolean sendData(String data) {
        if (bluetoothGatt == null || writeCharacteristic == null || data == null) {
            return false;
        }
        // Uses the platform default charset. For example, a 45-byte string becomes chunks of 20,
        // 20 and 5 bytes.
        byte[] bytes = data.getBytes();
        for (int start = 0; start < bytes.length; start += packetSize) {
            pendingPackets.add(Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + packetSize)));
        }
        // If a write is already in flight, the new chunks wait behind the earlier ones; otherwise
        // the first chunk is written now.
        return writing || writeNextPacket();
    }

    public boolean writeCommand(String command) {
        return sendData(command);
    }

    private synchronized boolean writeNextPacket() {
        byte[] packet = pendingPackets.poll();
        // An empty queue or a closed link ends the chain and clears writing, so the next sendData
        // starts a fresh write.
        writing = packet != null && bluetoothGatt != null && writeCharacteristic != null;
        if (!writing) {
            return false;
        }
        writeCharacteristic.setValue(packet);
        // The write callback may already have sent the next packets; only a failed write ends it.
        if (!bluetoothGatt.writeCharacteristic(writeCharacteristic)) {
            writing = false;
            return false;
        }
        return true;
    }

    private void broadcastUpdate(String action, byte[] data) {
        Intent intent = new Intent(action);
        // Limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        if (data != null) {
            intent.putExtra("com.priberio.bluetooth.le.EXTRA_DATA", data);
        }
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Mylog.error(tag, "status:" + status + " newState:" + newState);
            // Status 133 is checked before newState, so it closes the link and is reported as
            // GATT_STATUS_133 whatever state comes with it.
            if (status == 133) {
                close();
                broadcastUpdate("com.priberio.bluetooth.le.GATT_STATUS_133", null);
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate("com.priberio.bluetooth.le.ACTION_GATT_CONNECTED", null);
                // Characteristics are known only after discovery, so sendData refuses data until
                // onServicesDiscovered finishes.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                close();
                broadcastUpdate(disconnecting ? "com.priberio.bluetooth.le.ACTION_GATT_DISCONNECTED"
                        : "com.priberio.bluetooth.le.ACTION_GATT_DROPPED", null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Takes the first service that has both a notifying and a writable characteristic.
            // Within that service the first of each kind wins, and both roles may fall on the same
            // characteristic.
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic notify = null;
                BluetoothGattCharacteristic write = null;
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = characteristic;
                    }
                    if (write == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        write = characteristic;
                    }
                }
                if (notify != null && write != null) {
                    gatt.setCharacteristicNotification(notify, true);
                    // Every descriptor of the notify characteristic is written, and the results of
                    // these writes are not waited for.
                    for (BluetoothGattDescriptor descriptor : notify.getDescriptors()) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                    writeCharacteristic = write;
                    broadcastUpdate("com.priberio.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED", null);
                    return;
                }
            }
            // Reached when no service has both kinds, including when the service list is empty.
            // The link stays open, but writeCharacteristic remains null.
            broadcastUpdate("com.priberio.bluetooth.le.action_gatt_device_error", null);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Each completed write sends the next queued chunk whatever its status, which keeps
            // exactly one write outstanding.
            writeNextPacket();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification is broadcast raw; BLBroadcastReceiver joins the packets into
            // results.
            broadcastUpdate("com.priberio.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic.getValue());
        }
    };
}
