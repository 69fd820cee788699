/*
 * Fills one page of the emoticon grid with one cell per face name, each decoded from a GIF in
 * assets, plus a final delete cell. The asset folder is chosen by the face type. A tap on any
 * cell, including delete, reaches the listener with the clicked view and the face type. The cell's
 * image view is tagged with the face name, or with a delete path for the last cell.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualator.global.briretix.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mImagelist;
	private OnItemClickListener mListener;
    private String mFaceType;

    public FaceGridAdapter(Context mContext, List<String> mImagelist, String type) {
        this.mContext = mContext;
        this.mImagelist = mImagelist;
        mFaceType = type;
    }

	public interface OnItemClickListener {
		void OnItemClick(View v, String type);
	}

	@Override
	public int getCount() {
		// One cell beyond the names holds the delete button; a null list shows no cells at all.
		return mImagelist == null ? 0 : mImagelist.size() + 1;
	}

    /**
     * Only the "baidu_bear" and "bo" types map to asset folders; for example, name "smile" with
     * type bo gives face/bo/smile.gif. Any other type returns null.
     */
    public String getIconPath(String arg) {
		if ("baidu_bear".equals(mFaceType)) {
			return "face/baidu_bear/" + arg + ".gif";
        } else if ("bo".equals(mFaceType)){
			return "face/bo/" + arg + ".gif";
		} else {
			return null;
		}
	}

	@Override
	public Object getItem(int position) {
		// Positions past the names return the marker string "face_del" for the delete cell.
		return mImagelist == null ? null
				: (position < mImagelist.size() ? mImagelist.get(position)
						: "face_del");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView hold = null;
		if (convertView == null) {
			hold = new HoldView();
			convertView = View.inflate(mContext, R.layout.face_grid_view_item,
					null);
			hold.mFaceIamge = (ImageView) convertView
					.findViewById(R.id.image_face);
			// The click listener is attached once, when the cell is created, and reports only the
			// adapter's face type, not the position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.OnItemClick(v , mFaceType);
					}
				}
			});
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		try {
			// The stream is closed in finally even if decoding fails; an asset that cannot be
			// opened is only logged, and the cell gets no new image.
			if (position < mImagelist.size()) {
				InputStream is = mContext.getAssets().open(
						getIconPath(mImagelist.get(position)));
				Bitmap bmp;
				try {
					bmp = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				hold.mFaceIamge.setImageBitmap(bmp);
				hold.mFaceIamge.setTag(mImagelist.get(position));
			} else {
				hold.mFaceIamge.setImageResource(R.drawable.selector_delete_face);
				hold.mFaceIamge.setTag("face/face_del.png");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class HoldView {
		public ImageView mFaceIamge;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

}
