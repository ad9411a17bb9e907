/*
 * An RxJava error action that prints the stack trace of each error it receives.
 */
package com.os.bdauction.utils;

import rx.functions.Action1;

public class PrintError implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
