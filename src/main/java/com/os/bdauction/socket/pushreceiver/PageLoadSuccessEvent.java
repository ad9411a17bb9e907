package com.os.bdauction.socket.pushreceiver;

/**
 * Description: 页面加载成功的消息
 */

public class PageLoadSuccessEvent {
}
