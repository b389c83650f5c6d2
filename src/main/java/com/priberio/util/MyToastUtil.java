package com.priberio.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valreza.jiazi.App;
import com.valreza.jiazi.R;

import java.util.ArrayList;

/**
 * Toast 工具类
 */
public class MyToastUtil {
    private static Toast toast = null;
    private static MyToastUtil instance = null;
    private static ArrayList<Toast> toasts = null;

    public static MyToastUtil getInstance() {
        if (instance == null) {
            instance = new MyToastUtil();
        }
        return instance;
    }

    /**
     * Each construction replaces the shared instance and empties the shared toasts list.
     */
    public MyToastUtil() {
        toasts = new ArrayList<Toast>();
        instance = this;
    }

    //灰色Toast
    public void showToast(String str) {
        // Both methods share one Toast until a custom one is shown; each call changes its content
        // and shows it again.
        if (toast == null) {
            toast = Toast.makeText(App.instance, "", Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setText(str);
        toast.show();
        // The same Toast is added on every call, so the list holds repeats.
        toasts.add(toast);
    }

    //自定义布局Toast
    public void showCustomToast(String str){
        // Does nothing when App.inflater or App.instance is null.
        if(App.inflater!=null&&App.instance!=null){
            View layout = App.inflater.inflate(R.layout.custom_toast1, null);
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(str);

            if (toast == null) {
                toast = Toast.makeText(App.instance, "", Toast.LENGTH_SHORT);
            }
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);

            toast.show();
            toasts.add(toast);
            // A toast with a custom view takes no setText, so the next toast is made anew.
            toast = null;
        }
    }
}
