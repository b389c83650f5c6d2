/*
 * Shared mutable static state: a counter, an enabled flag, and lists of bitmaps and of path
 * strings that every caller reaches directly.
 */
package com.priberio.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static int count = 0;
	public static boolean enabled = true;

	public static List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	public static List<String> pathList = new ArrayList<String>();
}
