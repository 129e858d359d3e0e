// Stand-in for the GDT (Tencent ads) SDK's express ad size: width and height as layout params
// (MATCH_PARENT/WRAP_CONTENT or pixels), which the placeholder view takes.
package com.qq.e.ads.nativ;

public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
