/*
 * Holds an outcome as a status code plus data, an error message or an exception, and can only be
 * built through the nested Builder because the constructor is private. Each Builder owns one
 * Result, and each build method sets the code and one field on it, then returns that same object.
 */
package com.go2.tool.listener;

import android.support.annotation.NonNull;

public class Result<R> {

    public enum ResultCode{
        SUCCESS,
        ERROR,
        EXCEPTION
    }

    public static class Builder<R>{
        /**
         * Repeated build calls mutate this one instance: buildError("x") then buildSuccess(d)
         * yields SUCCESS with error "x" still set.
         */
        private Result<R> mResult = new Result<R>();

        public Result<R> buildSuccess(R data){
            mResult.mCode = ResultCode.SUCCESS;
            mResult.mData = data;
            return mResult;
        }

        public Result<R> buildEmptySuccess(){
            mResult.mCode = ResultCode.SUCCESS;
            mResult.mData = null;
            return mResult;
        }

        /**
         * Sets ERROR and stores the payload in mData; mError is left untouched, unlike the String
         * overload.
         */
        public Result<R> buildError(R data){
            mResult.mCode = ResultCode.ERROR;
            mResult.mData = data;
            return mResult;
        }

        public Result<R> buildError(@NonNull String error){
            mResult.mCode = ResultCode.ERROR;
            mResult.mError = error;
            return mResult;
        }

        public Result<R> buildEmptyError(){
            mResult.mCode = ResultCode.ERROR;
            mResult.mError = null;
            return mResult;
        }

        public Result<R> buildException(Exception exception){
            mResult.mCode = ResultCode.EXCEPTION;
            mResult.mException = exception;
            return mResult;
        }

        public Result<R> buildEmptyException(){
            mResult.mCode = ResultCode.EXCEPTION;
            mResult.mException = null;
            return mResult;
        }
    }

    /**
     * A field that the chosen build method does not set stays null.
     */
    private ResultCode mCode;
    private R mData;
    private String mError;
    private Exception mException;

    private Result(){

    }

    public ResultCode getCode(){
        return mCode;
    }

    public R getData() {
        return mData;
    }

    public String getError(){
        return mError;
    }

    public Exception getException(){
        return mException;
    }
}
