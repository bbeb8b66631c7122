/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.go2.amm;

import android.support.v4.content.FileProvider;

public class AppFileProvider extends FileProvider {

}
