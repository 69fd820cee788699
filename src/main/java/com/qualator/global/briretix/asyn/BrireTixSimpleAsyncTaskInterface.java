/*
 * Callbacks for BrireTixSimpleAsyncTask; the value doInBackground returns is passed to
 * onPostExecute.
 */
package com.qualator.global.briretix.asyn;

public interface BrireTixSimpleAsyncTaskInterface <D>{

    public boolean onPreExecute();

    public void onPostExecute(D params);

    public D doInBackground();

}
