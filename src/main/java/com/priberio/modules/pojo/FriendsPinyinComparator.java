/*
 * Raw Comparator that orders PribeRio_Friends by py: "@" goes before everything, "#" goes after
 * everything, and other values follow String.compareTo.
 */
package com.priberio.modules.pojo;

import java.util.Comparator;

//进行首字符拼音排序的Comparator编写
public class FriendsPinyinComparator implements Comparator {

	/**
	 * Both arguments must be PribeRio_Friends, or the cast throws ClassCastException.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// 按照名字首字符拼音进行排序
		PribeRio_Friends friendA = (PribeRio_Friends) o1;
		PribeRio_Friends friendB = (PribeRio_Friends) o2;
		return compareByPinyin(friendA, friendB);
	}

	public int compareByPinyin(PribeRio_Friends a, PribeRio_Friends b) {
		// 判断是否是按首字符来进行的排序,如果是@则排在#之前
		if (a.py.equals(b.py)) {
			return 0;
		} else if (a.py.equals("@") || b.py.equals("#")) {
			return -1;
		} else if (a.py.equals("#") || b.py.equals("@")) {
			return 1;
		} else
			return a.py.compareTo(b.py);

	}

}
