/*
 * Declares a single no-argument clearUp method for implementers to provide.
 */
package com.go2.tool.listener;

public interface IClearUp {

    public void clearUp();
}
