/*
 * Stand-in for com.vorlonsoft.android.http.RequestParams (AndroidAsyncHttp), which no registry here
 * serves: loopj's RequestParams under this name.
 */
package com.vorlonsoft.android.http;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
