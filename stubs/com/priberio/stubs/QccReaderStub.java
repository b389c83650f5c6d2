/*
 * Stand-in for the QCC Bluetooth LE code reader, a device that can't be had here. It lives on
 * Robolectric's Bluetooth shadows and plays the reader's side of the protocol the app expects.
 */
package com.priberio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.UUID;

/**
 * A reader that shows up in the app's LE scan under a name with "QCC" in it and offers one GATT
 * service with a notify and a write characteristic. Once connected it asks for the password with
 * {passwordrequest}; it answers {password:xxxx} with {result:1} or {result:0} against its own
 * password (1234 until changed), and takes a {passwordchange:xxxx} sent twice as the new password,
 * replying {password:xxxx}. Its user makes it send the battery voltage and decode results.
 */
public class QccReaderStub implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    private static final int packetSize = 20;
    /** A decode result carries at least 163 characters; this many are sent. */
    private static final int dataLength = 170;

    public final BluetoothDevice device;
    private final BluetoothGattService service =
            new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(
            UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic writeCharacteristic = new BluetoothGattCharacteristic(
            UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder received = new StringBuilder();
    private String password = "1234";
    private String requestedChange = null;
    private int scanCount = 0;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;

    public QccReaderStub(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this);
        service.addCharacteristic(notifyCharacteristic);
        service.addCharacteristic(writeCharacteristic);
    }

    /** Answers every LE scan that is running, with the given signal strength. */
    public void advertise(int rssi) {
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        final ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                appCallback.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                appCallback.onServicesDiscovered(gatt, status);
                send("{passwordrequest}");
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                receive(new String(characteristic.getValue()));
                appCallback.onCharacteristicWrite(gatt, characteristic, status);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(device.getAddress());
            }
        });
    }

    /** The link drops as if the reader were switched off. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    public void sendVoltage(int millivolts) {
        send("{voltage:" + millivolts + "}");
    }

    /**
     * Sends a decode result for the code: field 0 numbers the scan, field 1 holds the code from
     * character 14 up to the next '.', and a filler field brings the data to its length.
     */
    public void sendCode(String code) {
        sendDecodeResult((++scanCount) + ".1," + "20261216.1200" + scanCount % 10 + code + ".0,");
    }

    /** Sends the data as a decode result, with filler that brings it to its length. */
    public void sendDecodeResult(String data) {
        int fillerLength = Math.max(1, dataLength - data.length());
        // The last packet has to hold data before the closing brace.
        if ((data.length() + fillerLength + "{decoderesult:}".length()) % packetSize == 1) {
            fillerLength++;
        }
        char[] filler = new char[fillerLength];
        Arrays.fill(filler, '0');
        send("{decoderesult:" + data + new String(filler) + "}");
    }

    /** Notifies the app of the text in packets of at most 20 bytes, as the reader does. */
    public void send(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = text.getBytes();
                for (int start = 0; start < bytes.length; start += packetSize) {
                    notifyCharacteristic.setValue(Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + packetSize)));
                    appCallback.onCharacteristicChanged(gatt, notifyCharacteristic);
                }
            }
        });
    }

    /** Takes each whole {key:value} block that the app has written. */
    private void receive(String packet) {
        received.append(packet);
        int end;
        while ((end = received.indexOf("}")) >= 0) {
            String block = received.substring(received.indexOf("{") + 1, end);
            received.delete(0, end + 1);
            String[] keyValue = block.split(":", 2);
            if (keyValue.length < 2) {
                continue;
            }
            if (keyValue[0].equals("password")) {
                send(keyValue[1].equals(password) ? "{result:1}" : "{result:0}");
            } else if (keyValue[0].equals("passwordchange")) {
                if (keyValue[1].equals(requestedChange)) {
                    password = keyValue[1];
                    requestedChange = null;
                    send("{password:" + password + "}");
                } else {
                    requestedChange = keyValue[1];
                }
            }
        }
    }
}
