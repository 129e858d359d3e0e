// Stand-in for the GDT (Tencent ads) SDK's landing-page browser choice; the placeholder ads open no page.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
