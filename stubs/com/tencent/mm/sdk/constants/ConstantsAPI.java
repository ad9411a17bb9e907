// Stand-in for the WeChat SDK's ConstantsAPI: the command types of requests and responses.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    /** The type of a pay request and of its response. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
