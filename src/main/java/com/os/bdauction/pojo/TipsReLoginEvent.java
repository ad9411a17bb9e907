/*
 * An empty type that carries no data; only its class tells receivers apart.
 */
package com.os.bdauction.pojo;

public class TipsReLoginEvent {

}
