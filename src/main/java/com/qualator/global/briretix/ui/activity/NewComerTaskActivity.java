/*
 * Shows the newcomer task list and lets the user claim rewards. initialData starts a NewComerTask
 * with an empty task type and shows the loading dialog. On callback, the returned task list goes
 * to the inner ListTaskAdapter, which draws each row's reward icon, login progress and claim
 * button. Tapping a claimable button sends a LoginRewardTask for task types 1000 to 1003, or a
 * NewComerTask for any other task type. Both callbacks dismiss the dialog, change the adapter's
 * shared list and call notifyDataSetChanged so the rows redraw with the new status.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualator.global.briretix.BrireTixApplication;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.LoginRewardTask;
import com.qualator.global.briretix.asyn.impl.NewComerTask;
import com.qualator.global.briretix.bean.LoginRewardTaskBean;
import com.qualator.global.briretix.bean.NewTaskBean;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.BaseActivity;

import java.util.List;

/**
 * 新手任务入口
 */
public class NewComerTaskActivity extends BaseActivity {
	private ListView mListView;
	private ListTaskAdapter mAdapter;

	/** 启动入口 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, NewComerTaskActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_new_comer_task);
	}

	@Override
	protected void initialView() {
		mListView = (ListView) findViewById(R.id.new_comer_list_view);
	}

	@Override
	protected void initialData() {
		// The adapter starts with a null list, so getCount returns 0 and the list stays empty
		// until the first response arrives.
		mAdapter = new ListTaskAdapter(this, null);
		mListView.setAdapter(mAdapter);
		// Here the result is read from newTask as a whole list. The claim path below passes a
		// specific task type and merges a single newTaskItem instead.
		NewComerTask task = new NewComerTask(this, "", false);
		task.setmCallBack(new NewComerTask.NewComerTaskBack() {

			@Override
			public void onFinish(int taskId, NewTaskBean newTaskBean) {
				// Dismissed before any branch so the dialog closes on success, on a non-zero error
				// code and on a null result, which shows the http_error string.
				dismissLoadingDialog();
				if (newTaskBean != null) {
					if (newTaskBean.errorCode == 0) {
						// The reference is replaced, not copied; later claim callbacks modify this
						// same list and its task objects.
						mAdapter.mList = newTaskBean.newTask;
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(NewComerTaskActivity.this, newTaskBean.errorMessage, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(NewComerTaskActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
		showLoadingDialog();
		task.start();
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Adapter whose mList the activity's callbacks read and replace directly; getView also writes
	 * taskStatus back into the task objects it draws.
	 */
	public class ListTaskAdapter extends BaseAdapter {
		private List<NewTaskBean.NewTask> mList;
		private LayoutInflater mLayoutInflater;

		public ListTaskAdapter(Context context, List<NewTaskBean.NewTask> mList) {
			this.mList = mList;
			this.mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View contentView, ViewGroup root) {
			Holder holder;
			// Rows are recycled: a row is inflated and its child views cached in a Holder tag only
			// when no old view is passed in. Every field below must therefore be set again each
			// time, or a reused row keeps the previous task's visibility, text and click listener.
			if (contentView == null) {
				holder = new Holder();
				contentView = mLayoutInflater.inflate(R.layout.new_comer_task_item, root, false);
				holder.title = (TextView) contentView.findViewById(R.id.new_comer_item_title);
				holder.num = (TextView) contentView.findViewById(R.id.new_comer_item_num);
				holder.receive = (TextView) contentView.findViewById(R.id.new_comer_item_receive);
				holder.progressBar = (ProgressBar) contentView.findViewById(R.id.new_comer_progress);
				holder.subTitle = (TextView) contentView.findViewById(R.id.new_comer_item_subtitle);
				contentView.setTag(holder);
			} else {
				holder = (Holder) contentView.getTag();
			}
			final NewTaskBean.NewTask newTask = mList.get(position);
			if (newTask != null) {
				holder.title.setText(newTask.taskTitle);
				//根据领取类型不同，显示不同的图片和描述
				Drawable drawable;
				// schedule stays -1 for card and coin rewards, which hides the progress bar.
				// Login-based rewards set it to a percentage, and unknown types set 0 so the bar
				// shows empty.
				int remainingDays = 0, schedule = -1;
				switch (newTask.rewardType) {
					case 0://爱心卡
						drawable = getResources().getDrawable(R.drawable.anchor_room_love_card_normal);
						holder.progressBar.setVisibility(View.GONE);
						holder.subTitle.setVisibility(View.GONE);
						break;
					case 1://金币
						drawable = getResources().getDrawable(R.drawable.icon_reward_gold);
						holder.progressBar.setVisibility(View.GONE);
						holder.subTitle.setVisibility(View.GONE);
						break;
					case 2://魔法棒（5），login计算
						drawable = getResources().getDrawable(R.drawable.icon_reward_normal_magic);
						// Example for the 5-day target: loginDays 3 gives schedule (3/5)*100 = 60
						// and remainingDays 5 - 3 = 2. loginDays 7 gives schedule 140, capped
						// later to the bar's maximum, and remainingDays 0.
						schedule = (int) ((newTask.loginDays / 5f) * 100);
						remainingDays = newTask.loginDays >= 5 ? 0 : 5 - newTask.loginDays % 5;
						// Until the login target is reached the status is forced to 0
						// (unfinished), whatever the server sent, so the button stays gray.
						newTask.taskStatus = newTask.loginDays < 5 ? 0 : newTask.taskStatus;
						break;
					case 3://魔法棒（10），login计算
						drawable = getResources().getDrawable(R.drawable.icon_reward_normal_magic);
						schedule = (int) ((newTask.loginDays / 10f) * 100);
						remainingDays = newTask.loginDays >= 10 ? 0 : 10 - newTask.loginDays % 10;
						newTask.taskStatus = newTask.loginDays < 10 ? 0 : newTask.taskStatus;
						break;
					case 4://魔法棒（20），login计算
						drawable = getResources().getDrawable(R.drawable.icon_reward_global_magic);
						schedule = (int) ((newTask.loginDays / 20f) * 100);
						remainingDays = newTask.loginDays >= 20 ? 0 : 20 - newTask.loginDays % 20;
						newTask.taskStatus = newTask.loginDays < 20 ? 0 : newTask.taskStatus;
						break;
					default:
						drawable = getResources().getDrawable(R.drawable.anchor_room_love_card_normal);
						schedule = 0;
						break;
				}
				if (schedule != -1) {
					// Capped because loginDays can exceed the target and push the percentage past
					// the bar's maximum.
					holder.progressBar.setProgress(schedule > holder.progressBar.getMax() ? holder.progressBar.getMax() : schedule);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.subTitle.setText(getString(R.string.new_comer_task_lastdays_title, remainingDays));
					holder.subTitle.setVisibility(View.VISIBLE);
				} else {
					holder.progressBar.setVisibility(View.GONE);
					holder.subTitle.setVisibility(View.GONE);
				}

				// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
				// are set to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.num.setCompoundDrawables(drawable, null, null, null);
				holder.num.setText(getString(R.string.new_comer_item_num, newTask.rewardNum));

				//根据任务状态不同，显示不同的按钮
				switch (newTask.taskStatus) {
					// Status 0 shows a gray button that only toasts, and 1 shows the red claim
					// button. Any other value, such as the 2 set after a successful claim, shows
					// the received label with no click listener.
					case 0://未完成
						holder.receive.setText(getString(R.string.new_comer_item_receive));
						holder.receive.setTextColor(getResources().getColor(R.color.white));
						holder.receive.setBackgroundResource(R.drawable.new_comer_task_gray);
						holder.receive.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Toast.makeText(NewComerTaskActivity.this, R.string.new_comer_item_unfinish_task, Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case 1://领取奖励
						holder.receive.setText(getString(R.string.new_comer_item_receive));
						holder.receive.setTextColor(getResources().getColor(R.color.white));
						holder.receive.setBackgroundResource(R.drawable.selecter_user_logon_red_btn);
						holder.receive.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (String.valueOf(1000).equals(newTask.taskType) || String.valueOf(1001).equals(newTask.taskType)
									|| String.valueOf(1002).equals(newTask.taskType)
									|| String.valueOf(1003).equals(newTask.taskType)) {
									LoginRewardTask loginRewardTask = new LoginRewardTask(null, 0);
									loginRewardTask.setCallBack(new LoginRewardTask.LoginRewardCallBack() {

										@Override
										public void onFinish(LoginRewardTaskBean bean, String taskIdStr) {
											dismissLoadingDialog();
											// A null bean only closes the dialog. Otherwise every
											// row whose taskType matches taskIdStr, ignoring case,
											// becomes 2 (received) on error code 0 and 1
											// (claimable) on failure, so a failed claim can be
											// tried again.
											if (bean != null && mAdapter.mList != null) {
												int size = mAdapter.mList.size();
												for (int i = 0; i < size; i++) {
													NewTaskBean.NewTask newTaskBean = mAdapter.mList.get(i);
													if (newTaskBean != null && newTaskBean.taskType.equalsIgnoreCase(taskIdStr)) {
														newTaskBean.taskStatus = (bean.errorCode == 0 ? 2 : 1);
														mAdapter.mList.set(i, newTaskBean);
														mAdapter.notifyDataSetChanged();
													}
												}
												if (bean.errorCode == 0) {
													BrireTixUIs.showToast(BrireTixApplication.getContext(), R.string.login_reward_receive_success);
												} else {
													BrireTixUIs.showToast(BrireTixApplication.getContext(), R.string.login_reward_receive_error);
												}
											}
										}
									});
									loginRewardTask.execute(newTask.taskType);
								} else {
									NewComerTask task = new NewComerTask(NewComerTaskActivity.this, newTask.taskType, false);
									task.setmCallBack(new NewComerTask.NewComerTaskBack() {

										@Override
										public void onFinish(int taskId, NewTaskBean newTaskBean) {
											dismissLoadingDialog();
											if (newTaskBean != null) {
												if (newTaskBean.errorCode == 0) {
													// getNewTask combines the current list with the
													// single returned item, and the result replaces the
													// adapter's list.
													List<NewTaskBean.NewTask> newList = NewTaskBean.getNewTask(mAdapter.mList, newTaskBean.newTaskItem);
													mAdapter.mList = newList;
													mAdapter.notifyDataSetChanged();
												} else {
													Toast.makeText(NewComerTaskActivity.this, newTaskBean.errorMessage, Toast.LENGTH_SHORT).show();
												}
											} else {
												Toast.makeText(NewComerTaskActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
											}
										}
									});
									task.start();
								}
								// Shown after either request starts; each callback dismisses it.
								showLoadingDialog();
							}
						});
						break;
					default://已领取
						// The background is cleared and the listener removed, so a recycled row
						// from a claimable task keeps neither its button look nor its click
						// action.
						holder.receive.setBackgroundColor(getResources().getColor(R.color.transparent));
						holder.receive.setOnClickListener(null);
						holder.receive.setText(getString(R.string.new_comer_item_have_received));
						holder.receive.setTextColor(getResources().getColor(R.color.task_have_received));
						break;
				}
			}
			return contentView;
		}

		public class Holder {
			TextView title;
			TextView num;
			TextView receive;
			TextView subTitle;
			ProgressBar progressBar;
		}
	}
}
