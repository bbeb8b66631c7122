// Stand-in for ImagePicker's ImageItem (com.lzy.imagepicker, not served by any registry): one picked image, by its
// file path on the device.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
