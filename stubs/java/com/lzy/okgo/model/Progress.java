// Stand-in for OkGo 3.x's Progress (not served by any registry): how far an upload or download has got.
package com.lzy.okgo.model;

public class Progress {
    /** 0..1 */
    public float fraction;
}
