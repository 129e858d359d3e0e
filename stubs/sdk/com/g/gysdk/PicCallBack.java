// Stand-in for the Getui verification (GY) SDK's captcha callback; onPicReady would come when a
// picture has to be solved, which the stand-in's invisible captcha never needs.
package com.g.gysdk;

public interface PicCallBack extends GyCallBack {
    void onPicReady(GYResponse response);
}
