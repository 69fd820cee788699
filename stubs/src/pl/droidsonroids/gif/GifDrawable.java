// Stand-in for the android-gif-drawable library (its decoder is native): decodes with
// android.graphics.Movie and animates by invalidating its callback; where Movie cannot decode,
// shows the first frame from BitmapFactory.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable {
    private static final long FRAME_MILLIS = 50;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Movie mMovie;
    private final Bitmap mFirstFrame;
    private final long mStart = SystemClock.uptimeMillis();
    private final Runnable mInvalidate = this::invalidateSelf;

    /**
     * This stub reads the whole stream into memory and takes one without mark support, which the
     * library's constructor rejects with IllegalArgumentException.
     */
    public GifDrawable(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        Movie movie = Movie.decodeByteArray(data, 0, data.length);
        mMovie = movie != null && movie.width() > 0 ? movie : null;
        // Any image BitmapFactory decodes, not only a GIF, is taken here as a still frame; the
        // library throws for non-GIF data.
        mFirstFrame = mMovie == null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        if (mMovie == null && mFirstFrame == null) {
            throw new IOException("Not a GIF");
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mMovie != null ? mMovie.width() : mFirstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mMovie != null ? mMovie.height() : mFirstFrame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mMovie == null) {
            canvas.drawBitmap(mFirstFrame, null, bounds, mPaint);
            return;
        }
        int duration = mMovie.duration();
        mMovie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - mStart) % duration) : 0);
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / (float) mMovie.width(), bounds.height() / (float) mMovie.height());
        mMovie.draw(canvas, 0, 0, mPaint);
        canvas.restore();
        if (duration > 0) {
            mHandler.removeCallbacks(mInvalidate);
            mHandler.postDelayed(mInvalidate, FRAME_MILLIS);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
