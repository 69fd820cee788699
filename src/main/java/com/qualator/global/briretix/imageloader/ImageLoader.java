/*
 * Static helpers over the Fresco pipeline with two uses: fetching a decoded bitmap for a listener,
 * and pointing a SimpleDraweeView at a URL or resource. The listener path builds an ImageRequest,
 * resized if sizes are given, and fetches a decoded image. It subscribes on the UI thread
 * executor, so listener callbacks run on the main thread. The view overloads hand the URI,
 * placeholder, controller listener or postprocessor to Fresco, which loads and displays the image
 * asynchronously. Fresco must already be initialized before any of these calls.
 */
package com.qualator.global.briretix.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.executors.UiThreadExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private ImageLoader() {
	}

	private static void getBitmap(Context context, String url, int w, int h,
			@SuppressWarnings("rawtypes") DataSubscriber dataSubscriber) {
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		ImageRequestBuilder builder = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(url));
		// Resizing is requested only when both sizes are positive; passing 0 for either, as the
		// three-argument overload does, leaves the request without ResizeOptions.
		if (w > 0 && h > 0) {
			ResizeOptions ops = new ResizeOptions(w, h);
			builder.setResizeOptions(ops);
		}
		ImageRequest request = builder.build();
		DataSource<?> dataSource = imagePipeline
				.fetchDecodedImage(request, context);
		// Delivering on UiThreadExecutorService runs the subscriber's callbacks on the main
		// thread, so listeners may touch views directly.
		dataSource.subscribe(dataSubscriber,
				UiThreadExecutorService.getInstance());
	}

	public static void loadImage(Context context, String url, int w, int h,
			final ImageLoadListener listener) {
		getBitmap(context, url, w, h,
				new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {

					@Override
					public void onNewResultImpl(
							DataSource<CloseableReference<CloseableBitmap>> dataSource) {
						// Intermediate results, such as progressive frames, are skipped; only the
						// final result reaches the listener.
						if (!dataSource.isFinished()) {
							return;
						}
						CloseableReference<CloseableBitmap> imageReference = dataSource
								.getResult();
						// A finished source can still have no result, and then neither load nor
						// fail is called.
						if (imageReference != null) {
							// getResult hands back a reference the caller must close, and the
							// clone is a second owned reference. The finally block closes both, so
							// the references are released as soon as load returns.
							CloseableReference<CloseableBitmap> closeableReference = imageReference
									.clone();
							try {
								Bitmap bitmap = closeableReference.get()
										.getUnderlyingBitmap();
								if (listener != null) {
									listener.load(bitmap);
								}
							} finally {
								imageReference.close();
								closeableReference.close();
							}
						}
					}

					@Override
					public void onFailureImpl(
							DataSource<CloseableReference<CloseableBitmap>> dataSource) {
						// The pipeline's failure cause is passed through unchanged; a null
						// listener drops both outcomes.
						Throwable t = dataSource.getFailureCause();
						if (listener != null) {
							listener.fail(t);
						}
					}
				});

	}

	/**
	 * Same as the full overload, but with no resize.
	 */
	public static void loadImage(Context context, String url,
			ImageLoadListener listener) {
		loadImage(context, url, 0, 0, listener);
	}

	public static void loadImage(SimpleDraweeView view, String url) {
		// A null view or url makes this a no-op.
		if (view != null && url != null) {
			view.setImageURI(Uri.parse(url));
		}
	}

	public static void loadImage(SimpleDraweeView view, int resId) {
		if (view != null) {
			view.setImageURI(Uri.parse("res:///" + resId));
		}
	}

	public static void loadImage(SimpleDraweeView view, String url, int resId) {
		if (view != null) {
			// The placeholder is installed before the URI is set, so it shows while the image
			// loads. A view without a hierarchy gets a new one built around that placeholder.
			// Unlike the two-argument overload, url is not null-checked here.
			Drawable drawble = view.getResources().getDrawable(resId);
			GenericDraweeHierarchy hierarchy = view.getHierarchy();
			if (hierarchy == null) {
				view.setHierarchy(new GenericDraweeHierarchyBuilder(view.getResources())
						.setPlaceholderImage(drawble).build());
			} else {
				hierarchy.setPlaceholderImage(drawble);
			}
			view.setImageURI(Uri.parse(url));
		}
	}

	public static void loadImage(SimpleDraweeView view, String url,
			ControllerListener listener) {
		if (view != null) {
			// A fresh controller is built so the given ControllerListener receives the load events
			// for this URL.
			view.setController(Fresco
					.newDraweeControllerBuilder()
					.setControllerListener(listener).setUri(Uri.parse(url))
					.build());
		}
	}

	public static void loadImageByProcessor(SimpleDraweeView view, String url,
			BasePostprocessor postProcessor) {
		if (view != null) {

			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(Uri.parse(url))
					.setPostprocessor(postProcessor).build();
			// Passing the view's current controller lets Fresco reuse it where it can; the
			// postprocessor runs on the decoded image before display.
			PipelineDraweeController controller = (PipelineDraweeController) Fresco
					.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setOldController(view.getController()).build();
			view.setController(controller);

		}
	}

}
