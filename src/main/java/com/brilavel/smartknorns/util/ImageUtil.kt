/*
 * Loads images and single video frames through Glide. loadVideoScreenshot builds its request
 * options on the calling thread, then hands the blocking load to a worker thread that pushes the
 * result into an ImageView. getLocalVideoImage and getLocalImage instead block the calling thread
 * on submit().get() and return the Drawable. No state is kept between calls.
 */
package com.brilavel.smartknorns.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import java.security.MessageDigest

object ImageUtil {
    fun loadVideoScreenshot(
        context: Context,
        uri: String,
        imageView: ImageView,
        frameTimeMicros: Long
    ) {
        // frameOf takes a position in microseconds; OPTION_CLOSEST asks the retriever for the
        // frame nearest that time, which need not be a key frame.
        val requestOptions = RequestOptions.frameOf(frameTimeMicros)
        requestOptions.set(
            VideoDecoder.FRAME_OPTION,
            MediaMetadataRetriever.OPTION_CLOSEST
        )
        // The transformation returns the bitmap untouched; its disk cache key adds the package
        // name plus a fixed text, so it still counts as a transformation for caching.
        requestOptions.transform(object : BitmapTransformation() {
            override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                try {
                    messageDigest.update(
                        (context.packageName + "RotateTransform").toByteArray(
                            charset("utf-8")
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            protected override fun transform(
                pool: BitmapPool,
                toTransform: Bitmap,
                outWidth: Int,
                outHeight: Int
            ): Bitmap {
                return toTransform
            }
        })
        // submit().get() blocks, and Glide rejects it on the main thread, so the load runs on a
        // worker thread and posts the result back to the view. Any exception from get() is caught
        // and leaves the view unchanged.
        val thread = Thread(Runnable {
            try {
                val temp = Glide.with(context)
                    .load(uri)
                    .apply(requestOptions)
                    .submit()
                    .get() as Drawable
                // setImageDrawable must run on the view's thread, so the drawable is posted to it
                // rather than set from the worker.
                imageView.post{
                    imageView.setImageDrawable(temp)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        thread.start()
    }

    fun getLocalVideoImage(context: Context, uri: String, frameTimeMicros: Long): Drawable? {
        // Blocks until Glide decodes the frame at a 200 by 200 target size; any failure yields
        // null, so callers must handle a missing frame.
        return try {
            var tempDrawable = Glide.with(context)
                .setDefaultRequestOptions(RequestOptions().frame(frameTimeMicros))
                .load(uri)
                .submit(200, 200)
                .get() as Drawable
            tempDrawable
        } catch (e: Exception) {
            null
        }
    }
    fun getLocalImage(context: Context, uri: String): Drawable{
        // Unlike the video variant, errors from get() are not caught and reach the caller.
        val drawable:Drawable =  Glide.with(context)
        .load(uri)
        .submit(200, 200)
        .get() as Drawable
        return drawable
    }
}
