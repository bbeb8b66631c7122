// Stand-in for Banner 1.x's OnBannerListener (com.youth.banner, not served with the 1.x API): told the
// position (0-based, in the order of setImages) of the page that was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
