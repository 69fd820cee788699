/*
 * A chat message that can repaint itself into a bound TextView after asynchronous work;
 * setRefreshView binds the view, and subclasses implement refresh.
 */
package com.qualator.global.briretix.message;

import android.content.Context;
import android.widget.TextView;

public abstract class RefreshableMessage extends ActorChatMessage{

	private static final long serialVersionUID = 1L;

	protected TextView parentView;

	public RefreshableMessage(Context c, long myuid, String replace) {
		super(c,myuid,replace);
	}

	public void setRefreshView(TextView view){
		parentView = view;
	}

	public abstract void refresh();
}
