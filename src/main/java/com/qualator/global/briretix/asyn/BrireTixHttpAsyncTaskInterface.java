package com.qualator.global.briretix.asyn;

import com.qualator.global.http.bean.BrireTixBaseBean;
import com.qualator.global.http.bean.BrireTixDataHull;

/**
 * HTTP task callbacks. doInBackground returns a BrireTixDataHull, and onPostExecute gets results
 * with an index.
 */
public interface BrireTixHttpAsyncTaskInterface <T extends BrireTixBaseBean>{

	public boolean onPreExecute();

	public void onPostExecute(int index,T result);

	public BrireTixDataHull<T> doInBackground();
}
