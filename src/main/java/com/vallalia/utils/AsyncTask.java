package com.vallalia.utils;

/**
 * The framework's background task: the platform AsyncTask, whose execute() runs tasks one after
 * another on its serial executor and delivers onPostExecute on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
