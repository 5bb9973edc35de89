package com.ixtevo.backup.sms;

import android.os.AsyncTask;

/**
 * The screens' background task: an AsyncTask, so execute, cancel, getStatus and
 * AsyncTaskEx.Status are the platform's. Subclasses override the callbacks as public.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
