/*
 * Shows BlueDevice entries in a ListView using the platform's two-line row. The list is kept by
 * reference, not copied, so the owner edits it and then tells the adapter to refresh. A row's
 * position also serves as its item id.
 */
package com.priberio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberio.bluetooth.BlueDevice;

import java.util.ArrayList;

/**
 * 蓝牙设备列表：每行显示设备名称和地址
 */
public class BLDeviceAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<BlueDevice> devices;

    public BLDeviceAdapter(Context context, ArrayList<BlueDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates simple_list_item_2 only otherwise.
        // text1 gets the device name and text2 its address.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BlueDevice item = devices.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.device.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.device.getAddress());
        return convertView;
    }
}
