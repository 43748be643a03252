package com.brinotia.inextricable.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.GlideApp;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.MaskTransformation;

/**
 * 工具类
 */
public class GlideUtils {

    /**
     * Read by no method in this class.
     */
    private static int width;
    private static int height;

    /**
     * 加载圆形头像带加载动画
     */
    public static void loadCircleImage(Context mContext, Object path, ImageView imageView) {
        // A 0.2 thumbnail shows a copy at 20% of the target size until the full image arrives.
        // Placeholder and error share the circle image, so a failed load looks like one still
        // loading.
        GlideApp.with(mContext)
                .load(path)
                .thumbnail(0.2f)
                .placeholder(R.mipmap.loading_nor_circle)
                .error(R.mipmap.loading_nor_circle)
                .circleCrop()
                .transition(new DrawableTransitionOptions().crossFade(200))
                .into(imageView);
    }

    /**
     * 加载圆形头像不带动画不缓存
     */
    public static void loadCircleImageNoCache(Context mContext, Object path, ImageView imageView) {
        // With no disk cache and no memory cache, every call fetches path again. Use this when the
        // content behind the same path can change.
        GlideApp.with(mContext)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .thumbnail(0.2f)
                .placeholder(R.mipmap.loading_nor_circle)
                .error(R.mipmap.loading_nor_circle)
                .circleCrop()
                .into(imageView);
    }

    /**
     * 加载高斯模糊图
     */
    public static void loadBlurImage(Context mContext, Object path, ImageView imageView) {
        // asBitmap is needed because bitmapTransform takes a Bitmap transformation.
        // BlurTransformation(50, 3) uses radius 50 and shrinks the image by 3 before blurring.
        GlideApp.with(mContext)
                .asBitmap()
                .load(path)
                .placeholder(R.mipmap.loading_nor_hor)
                .error(R.mipmap.loading_fail_hor)
                .thumbnail(0.2f)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(50, 3)))
                .into(imageView);
    }

    /**
     * 加载圆形有描边的图片
     *
     * @param mContext  mContext
     * @param path      path
     * @param imageView imageView
     */
    public static void loadCircleImageWithStock(Context mContext, String path, ImageView imageView) {
        // RESOURCE keeps only the decoded, transformed result on disk, not the source data.
        GlideApp.with(mContext)
                .load(path)
                .centerCrop()
                .placeholder(R.mipmap.loading_nor_circle)
                .placeholder(R.mipmap.loading_nor_circle)
                .transform(new GlideCircleTransform(mContext, 2, mContext.getResources().getColor(R.color.colorPrimaryOlder)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载居中裁剪的矩形图
     *
     * @param mContext
     * @param path
     * @param imageView
     */
    public static void loadImage(Context mContext, Object path, ImageView imageView) {

        // Options set before load still apply to this request. centerCrop fills the view and cuts
        // off the overflow.
        GlideApp.with(mContext)
                .asBitmap()
                .thumbnail(0.2f)
                .placeholder(R.mipmap.loading_nor_ver)
                .error(R.mipmap.loading_fail_ver)
                .load(path)
                .centerCrop()
                .into(imageView);

    }

    /**
     * Same as loadImage, but centerInside shows the whole image. It only scales down, never up.
     */
    public static void loadImageNoCrop(Context mContext, Object path, ImageView imageView) {

        GlideApp.with(mContext)
                .asBitmap()
                .thumbnail(0.2f)
                .placeholder(R.mipmap.loading_nor_ver)
                .error(R.mipmap.loading_fail_ver)
                .load(path)
                .centerInside()
                .into(imageView);

    }

    /**
     * 加载圆角矩形图: centre-cropped, corners rounded by radius pixels.
     */
    public static void loadRoundImage(Context mContext, Object path, ImageView imageView, int radius) {
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCorners(radius));
        GlideApp.with(mContext).asBitmap().load(path)
                .placeholder(R.mipmap.loading_nor_ver)
                .error(R.mipmap.loading_fail_ver)
                .thumbnail(0.2f)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(imageView);
    }

    /**
     * res 1 and 2 pick the two read_chat_day masks. Any other value keeps bg_bubble_main.
     */
    public static void loadTalkImage(Context mContext, String path, ImageView imageView, int res) {

        int maskRes = R.drawable.bg_bubble_main;
        if (res == 1) {
            maskRes = R.drawable.read_chat_day_green_img;
        } else if (res == 2) {
            maskRes = R.drawable.read_chat_day_img;
        }

        // CenterCrop runs first, so the mask is applied to a bitmap already cropped to the view's
        // size.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                new CenterCrop(),
                new MaskTransformation(maskRes));
        GlideApp.with(mContext).asBitmap().load(path)
                .placeholder(R.mipmap.loading_nor_ver)
                .error(R.mipmap.loading_fail_ver)
                .thumbnail(0.2f)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(imageView);
    }

    public static void uploadImage(final String localPath) {
    }

}
