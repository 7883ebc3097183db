/*
 * Stand-in for com.vorlonsoft.android.http.AsyncHttpResponseHandler (AndroidAsyncHttp), which no
 * registry here serves: loopj's handler under this name. Answers arrive on the looper of the thread
 * that made the handler (the main looper for the app's screens).
 */
package com.vorlonsoft.android.http;

public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
