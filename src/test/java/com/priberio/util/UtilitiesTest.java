/*
 * Checks three utilities: the pinyin comparator on the "@" and "#" initials, MD5 of a
 * two-character Chinese string, and that LogUtil's writer stays null when a media-mounted
 * broadcast cannot open the log file.
 */
package com.priberio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.priberio.modules.pojo.FriendsPinyinComparator;
import com.priberio.modules.pojo.PribeRio_Friends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private static PribeRio_Friends friend(String py) {
        PribeRio_Friends friend = new PribeRio_Friends();
        friend.py = py;
        return friend;
    }

    @Test
    public void pinyinOrderTreatsEqualInitialsAsEqual() {
        FriendsPinyinComparator comparator = new FriendsPinyinComparator();
        assertEquals(0, comparator.compare(friend("@"), friend("@")));
        assertEquals(0, comparator.compare(friend("#"), friend("#")));
        // The exact values -1 and 1 are asserted, not only their signs, with "@" ordered before
        // "#".
        assertEquals(-1, comparator.compare(friend("@"), friend("#")));
        assertEquals(1, comparator.compare(friend("#"), friend("@")));
    }

    @Test
    public void md5HashesTheWholeCharacters() {
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5.md5("中文"));
    }

    @Test
    public void logThatCannotBeOpenedLeavesTheWriterUnset() {
        // A directory made at the log file's path makes opening it as a file fail when the
        // broadcast is handled.
        new File(LogUtil.logDir + "qccheckLog.txt").mkdirs();
        new MediaReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("android.intent.action.MEDIA_MOUNTED"));
        assertNull(LogUtil.writer);
    }
}
