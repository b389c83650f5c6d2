package com.priberio.util;

/**接收到消息的时候播放音乐*/
public class PlayMessageMusic {
}
