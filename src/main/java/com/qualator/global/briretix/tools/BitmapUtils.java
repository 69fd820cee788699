/*
 * Bitmap helpers for an image pipeline. They cover downsampled decoding and Base64 JPEG encoding,
 * 4:3 cropping and scaling, rotation, resizing, and MediaStore lookups between file paths and
 * content Uris. Decoding works in two passes that share one BitmapFactory.Options object.
 * getSmallBitmapOption reads only the bounds and sets a power-of-two inSampleSize capped by the
 * GPU texture limit, and getSmallBitmap then decodes pixels with those options. The crop and
 * rotate helpers can recycle the input bitmap, so callers must drop their reference to it
 * afterwards.
 */
package com.qualator.global.briretix.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.qualator.global.briretix.fun.manager.Console;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Bitmap相关的工具类 */
public class BitmapUtils {
    /** 编码Bitmap值大小范围 */
    private static final int SIZE_LIMIT = 2048;
    /** 编码Bitmap默认值大小 */
    private static final int SIZE_DEFAULT = 1024;

    /** 构造函数 */
    private BitmapUtils() {
        super();
    }

    /** 编码Bitmap */
    public static String bitmapToString(String filePath) {
        // Returns null when the file cannot be decoded. Otherwise the downsampled bitmap is
        // JPEG-compressed at quality 40 and Base64-encoded.
        final Bitmap bitmap = getSmallBitmap(filePath, getSmallBitmapOption(filePath));
        if (bitmap == null) {
            return null;
        }
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        // Base64.DEFAULT wraps the output with line breaks. Consumers that expect a single line
        // would need another flag.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /** 获取图片文件的最大尺寸 */
    private static int getMaxImageSize() {
        final int textureLimit = getMaxTextureSize();
        // The query array starts at zero, so a query that writes nothing falls back to 1024. Any
        // reported limit is capped at 2048; for example, 4096 becomes 2048 and 1024 stays 1024.
        if (textureLimit == 0) {
            return SIZE_DEFAULT;
        } else {
            return Math.min(textureLimit, SIZE_LIMIT);
        }
    }

    /** 获取GPU可以使用的最大值 */
    private static int getMaxTextureSize() {
        final int[] maxSize = new int[1];
        // GL_MAX_TEXTURE_SIZE is read through GLES10 on the calling thread's current GL context.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    /** Bitmap加压缩参数 */
    public static BitmapFactory.Options getSmallBitmapOption(String filePath) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight without allocating pixels. The same options
        // object must then go to getSmallBitmap for the same file.
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options);
        return options;
    }

    /** 加压缩比，缩放大图片资源 */
    public static Bitmap getSmallBitmap(String filePath, BitmapFactory.Options options) {
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Resetting inJustDecodeBounds makes this call decode real pixels using the sample size
        // chosen earlier.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /** 计算压缩比例 */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        final int reqSize = getMaxImageSize();
        int inSampleSize = 1;

        // The sample size doubles until both dimensions, divided with integer division, fit the
        // limit. For example, 4000x3000 with a limit of 2048 goes 1 to 2, giving 2000x1500, so the
        // result is 2.
        while (((options.outHeight / inSampleSize) > reqSize) || ((options.outWidth / inSampleSize) > reqSize)) {
            inSampleSize = inSampleSize << 1;
        }
        return inSampleSize;
    }

    /** 截取中部4:3图片 */
    public static Bitmap centerCrop4To3(Bitmap bitmap, final boolean needFreeOriginal) {
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        final float scale;
        final int startMarginX;
        final int startMarginY;
        // The landscape branch produces a 4:3 landscape crop. For example, 1000x800 has 750 < 800,
        // so 25 px are trimmed top and bottom, and the 1000x750 crop is scaled by 320/1000 to
        // 320x240.
        if (bitmapWidth > bitmapHeight) {
            if ((bitmapWidth * 3 / 4) < bitmapHeight) {
                scale = 320F / bitmapWidth;
                startMarginX = 0;
                startMarginY = (bitmapHeight - (bitmapWidth * 3 / 4)) / 2;
            } else {
                scale = 240F / bitmapHeight;
                startMarginX = (bitmapWidth - (bitmapHeight * 4 / 3)) / 2;
                startMarginY = 0;
            }
        } else {
            // Portrait and square inputs get a 3:4 crop scaled to 240x320. Here the image is wider
            // than 3:4, so the sides are trimmed and the height is scaled to 320.
            if ((bitmapHeight * 3 / 4) < bitmapWidth) {
                scale = 320F / bitmapHeight;
                startMarginX = (bitmapWidth - (bitmapHeight * 3 / 4)) / 2;
                startMarginY = 0;
            } else {
                // For example, 600x1000 gives a top and bottom margin of (1000-800)/2 = 100. The
                // 600x800 crop is then scaled by 240/600 to 240x320.
                scale = 240F / bitmapWidth;
                startMarginX = 0;
                startMarginY = (bitmapHeight - (bitmapWidth * 4 / 3)) / 2;
            }
        }

        final Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The crop keeps equal margins on both sides. With an odd excess, integer division can
        // leave the crop one pixel off the exact ratio.
        final Bitmap output = Bitmap
                .createBitmap(bitmap, startMarginX, startMarginY, bitmapWidth - (startMarginX * 2), bitmapHeight - (startMarginY * 2), matrix, true);
        if (needFreeOriginal && (bitmap != null) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return output;
    }

    /** 截取4:3图片 */
    public static Bitmap cropW4ToH3(Bitmap bitmap, final boolean needFreeOriginal) {
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        final float scale;
        final int startMarginX;
        final int startMarginY;
        // Unlike centerCrop4To3, the output is always landscape 4:3. For example, 600x1000 has 450
        // < 1000, so the margin is 275 top and bottom, and the 600x450 crop is scaled by 320/600
        // to 320x240.
        if ((bitmapWidth * 3 / 4) < bitmapHeight) {
            startMarginX = 0;
            startMarginY = (bitmapHeight - (bitmapWidth * 3 / 4)) / 2;
            scale = 320F / bitmapWidth;
        } else {
            startMarginX = (bitmapWidth - (bitmapHeight * 4 / 3)) / 2;
            startMarginY = 0;
            scale = 240F / bitmapHeight;
        }

        final Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        final Bitmap output = Bitmap
                .createBitmap(bitmap, startMarginX, startMarginY, bitmapWidth - (startMarginX * 2), bitmapHeight - (startMarginY * 2), matrix, true);
        if (needFreeOriginal && (bitmap != null) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return output;
    }

    /**
     * 旋转图片
     * 
     * @param bitmap    图片
     * @param rotate    角度
     * @param mirroring 是否镜像
     */
    public static Bitmap rotaingImageView(Bitmap bitmap, int rotate, boolean mirroring) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // Rotation is applied first. The mirror that follows is a horizontal flip of the already
        // rotated image.
        matrix.postRotate(rotate);
        if (mirroring) {
            matrix.postScale(-1, 1);
        }
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // The input is recycled only when createBitmap returned a distinct bitmap. An identity
        // transform can hand back the same object, which must stay usable.
        if (resizedBitmap != bitmap) {
            if ((bitmap != null) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return resizedBitmap;
    }

    /** 根据width和height来调整bitmap大小 */
    public static Bitmap getResizeBitmap(Bitmap bitmap, int newWidth, int newHeigth) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Width and height are scaled independently, so aspect ratio is not kept. For example,
        // 200x100 resized to 100x100 uses scales of 0.5 and 1.0.
        float scaleHeight = ((float) newHeigth) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /** 删除文件 */
    public static void deleteTempFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            // The result of delete is not checked, so a failed delete is silent.
            f.delete();
        }
    }

    /** 获得相册目录对应的File */
    public static File getAlbumDir() {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAlbumName());
        if (!storageDir.exists()) {
            // The result of mkdirs is not checked, so the returned directory may still not exist.
            storageDir.mkdirs();
        }
        return storageDir;
    }

    /** 获取当前App相册目录名称 */
    public static String getAlbumName() {
        return BrireTixConfiguration.getAppName();
    }

    /** 通过路径查找系统中此图片的Uri，找不到时返回图片库的Uri */
    public static Uri getUriByPath(Activity context, String path) {
        // This collection Uri is both the base for appending an image id and the value returned
        // when no row matches.
        Uri uri = Uri.parse("content://media/external/images/media");
        Uri imgUri = uri;
        // Every external image row is fetched, sorted by bucket display name, and scanned linearly
        // comparing the DATA column path.
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                final String pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (path.equals(pathImage)) {
                    final int intImage = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    // For example, a matching row with _ID 42 yields the collection Uri with "/42"
                    // appended.
                    imgUri = Uri.withAppendedPath(uri, "" + intImage);
                    break;
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Console.printThrowable(e);
        } finally {
            // The cursor is closed here on every exit, including after a match.
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return imgUri;
    }

    /** 添加文件到相册 */
    public static void galleryAddPic(Context reference, String path) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        reference.sendBroadcast(mediaScanIntent);
    }

    /** 获取文件的路径通过uri */
    public static String getRealPathFromURI(Context reference, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = reference.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // Only the first row's DATA column is read, which assumes the Uri points at a single
            // image row.
            return cursor.getString(column_index);
        } catch (Exception e) {
            Console.printThrowable(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        // Any failure is logged and produces an empty string rather than null.
        return "";
    }
}
