// Stand-in for the GDT (Tencent ads) SDK's load error, as the app reads it; the placeholder ads
// never fail to load, so none is made.
package com.qq.e.comm.util;

public interface AdError {

    String getErrorMsg();
}
