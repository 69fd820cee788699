/*
 * Base for fragments: once the host activity is created it runs initialView, setListener and
 * initialData in that order, like BaseActivity but without a layout hook.
 */
package com.qualator.global.briretix.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract void initialData();

    protected abstract void initialView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialView();
        setListener();
        initialData();
    }

    protected abstract void setListener();

}
