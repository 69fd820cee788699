/*
 * Holds the Context passed to its constructor and does nothing else with it.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.Context;

public class SnsSendImageManager
{
    
    private Context mContext;
    
    public SnsSendImageManager(Context activity)
    {
        mContext = activity;
    }
}
