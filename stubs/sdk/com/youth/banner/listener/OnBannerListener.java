/*
 * Replaces OnBannerListener of Banner 1.4 (com.youth.banner): told the position of a tapped picture.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
