/*
 * Adds empty start and finish hooks to a result callback, so subclasses override only what they
 * need.
 */
package com.go2.tool.listener;

public abstract class HttpCallBack<T> implements IResultCallBack<T>{

    public void onStart(){

    }

    public void onFinish(){

    }
}
