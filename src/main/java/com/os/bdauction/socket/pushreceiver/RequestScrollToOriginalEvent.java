/*
 * Empty marker event with no data; its type alone is the signal.
 */
package com.os.bdauction.socket.pushreceiver;

public class RequestScrollToOriginalEvent {

}
