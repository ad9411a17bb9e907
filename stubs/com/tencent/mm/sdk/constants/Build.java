// Stand-in for the WeChat SDK's Build: the lowest WeChat API level that can pay (the level the app's callers compare with).
package com.tencent.mm.sdk.constants;

public final class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}
