/*
 * Receives one finished Result, carrying a status code with data, error text or an exception.
 */
package com.go2.tool.listener;

public interface IResultCallBack<T> {

    public void  onResult(Result<T> result);
}
