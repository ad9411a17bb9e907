package com.os.bdauction.socket;

/**
 * socket打开
 */
public class WebSocketOpenEvent {
}
