package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.DataTools;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.NoNumberRoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class ImagerLoaderUtil {

    /**
     * Set by getInstance only, and null until the first call.
     */
    private static ImagerLoaderUtil imagerLoaderUtil;
    /**
     * Assigned in initImageLoader; the display, pause and resume methods use it directly, so they
     * rely on getInstance having run initImageLoader first.
     */
    private ImageLoader imageLoader;
    /**
     * Application context, used as the Picasso context and for the loader configuration.
     */
    private Context context;

    private ImagerLoaderUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's application context is kept; later calls return the same instance and ignore
     * their argument, and synchronized keeps two threads from building and initialising it twice.
     */
    public static synchronized ImagerLoaderUtil getInstance(Context context) {
        if (imagerLoaderUtil == null) {
            imagerLoaderUtil = new ImagerLoaderUtil(context);
            imagerLoaderUtil.initImageLoader();
        }
        return imagerLoaderUtil;
    }

    public void displayMyImage(String imgUrl, ImageView imageView) {
        if (imgUrl.contains(Utils.mIncluteDomain)) {
            imageLoader.displayImage(imgUrl, imageView);
        } else if (imgUrl.contains("http://")) {
            imageLoader.displayImage(imgUrl, imageView);
        } else {
            imageLoader.displayImage(Utils.getHost() + imgUrl, imageView);
        }
    }

    /**
     * Same URL routing as the two-argument overload, with the listener receiving the load
     * callbacks.
     */
    public void displayMyImage(String imgUrl, ImageView imageView, SimpleImageLoadingListener simpleImageLoadingListener) {
        if (imgUrl.contains(Utils.mIncluteDomain)) {
            imageLoader.displayImage(imgUrl, imageView, simpleImageLoadingListener);
        } else if (imgUrl.contains("http://")) {
            imageLoader.displayImage(imgUrl, imageView, simpleImageLoadingListener);
        } else {
            imageLoader.displayImage(Utils.getHost() + imgUrl, imageView, simpleImageLoadingListener);
        }
    }

    /**
     * randow is both the placeholder and the error image; a null URL just shows it and makes no
     * request.
     */
    public void displayMyImage(String imgUrl, ImageView imageView, int randow) {
        if (imgUrl == null) {
            imageView.setImageResource(randow);
        } else if (imgUrl.contains(Utils.mIncluteDomain)) {
            // When the placeholder is loadin or ic_launcher, the bitmap is fitted to the view's
            // measured size and kept out of Picasso's memory cache.
            if (R.drawable.loadin == randow || R.drawable.ic_launcher == randow) {
                Picasso.with(context).load(imgUrl.replace(Utils.mIncluteDomain, "https://")).placeholder(randow).error(randow)
                        .config(Bitmap.Config.RGB_565).fit().priority(Picasso.Priority.HIGH).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
            } else {
                // Any other placeholder gives a fixed square of DataTools.dip2px(context, 100)
                // pixels with the default memory policy, so this bitmap may be served from memory
                // next time.
                Picasso.with(context).load(imgUrl.replace(Utils.mIncluteDomain, "https://")).placeholder(randow).error(randow)
                        .config(Bitmap.Config.RGB_565).resize(DataTools.dip2px(imageView.getContext(), 100), DataTools.dip2px(imageView.getContext(), 100)).priority(Picasso.Priority.HIGH).into(imageView);
            }
        } else if (imgUrl.contains("http://")) {
            Picasso.with(context).load(imgUrl).placeholder(randow).error(randow).priority(Picasso.Priority.HIGH)
                    .config(Bitmap.Config.RGB_565).resize(240, 240).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
        } else {
            Picasso.with(context).load((Utils.getHost().replace(Utils.mIncluteDomain, "https://")) + imgUrl).placeholder(randow)
                    .error(randow).priority(Picasso.Priority.HIGH).config(Bitmap.Config.RGB_565).resize(240, 240).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
        }
    }

    /**
     * 加载图片
     *
     * @param imgUrl              图片链接
     * @param imageView           控件
     * @param randow              初始化的图片
     * @param imageLoadingListener 加载监听
     */
    public void displayMyImage(String imgUrl, ImageView imageView, int randow, SimpleImageLoadingListener imageLoadingListener) {
        // Options are built on each call, so randow is shown while loading, for an empty URI and
        // on failure; the bitmap is cached on disk but not in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnLoading(randow)
                .showImageForEmptyUri(randow)
                .showImageOnFail(randow).build();

        //获取图片
        if (imgUrl.contains(Utils.mIncluteDomain)) {
            imageLoader.displayImage(imgUrl, imageView, options, imageLoadingListener);
        } else if (imgUrl.contains("http://")) {
            imageLoader.displayImage(imgUrl, imageView, options, imageLoadingListener);
        } else {
            imageLoader.displayImage(Utils.getHost() + imgUrl, imageView, options, imageLoadingListener);
        }
    }


    /**
     * Loads a drawable resource id through Picasso rather than a URL.
     */
    public void setImageResoure(int img, ImageView imageView) {
        Picasso.with(context).load(img).into(imageView);
    }

    /**
     * 显示进度条
     * @param imgUrl
     * @param imageView
     * @param probar
     * @param proress_bar
     */
    public void displayMyImage(String imgUrl,ImageView imageView,final RelativeLayout probar, final NoNumberRoundProgressBar proress_bar){
        // Unlike the other Universal Image Loader overloads, imgUrl is passed as given, with no
        // host prefix. probar is the layout whose visibility is toggled, and proress_bar is the
        // bar whose progress is set.
        imageLoader.displayImage(
                imgUrl,
                imageView,
                new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                                  Bitmap arg2) {
                        // Hiding here as well covers a load that finishes without any progress
                        // update where the current count equals the total.
                        proress_bar.setProgress(0);
                        probar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                                                FailReason arg2) {
                        // On failure only a log line is written; probar keeps whatever visibility
                        // the last progress update gave it.
                        Log.e("ImageLoader", "图片加载失败");
                    }

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String s, View view, int i, int i1) {
                        // i is the amount loaded and i1 the total. For example, 512 of 2048 shows
                        // probar with a quarter-filled bar, while 2048 of 2048 resets the bar to 0
                        // and hides probar.
                        proress_bar.setMax(i1);
                        proress_bar.setProgress(i);
                        if (i == i1) {
                            proress_bar.setProgress(0);
                            probar.setVisibility(View.GONE);
                        } else {
                            probar.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * 初始化ImageLoader
     */
    public void initImageLoader() {

        // Defaults for every call that passes no options: ic_launcher for an empty URI or a
        // failure, no memory cache, a disk cache capped at 50 * 1024 * 1024 = 52,428,800 bytes and
        // 100 files, five loading threads, and debug logs written.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext()).defaultDisplayImageOptions(
                new DisplayImageOptions.Builder() // 设置显示参数
                        .showImageForEmptyUri(R.drawable.ic_launcher) // 设置空uri显示的图片
                        .showImageOnFail(R.drawable.ic_launcher) // 设置显示失败的图片
                        .cacheInMemory(false) // 不将图片缓存在内存中
                        .cacheOnDisc(true)
                        .build())
                .discCacheSize(50 * 1024 * 1024)//设置磁盘缓存容量50M
                .discCacheFileCount(100) // 缓存一百张图片
                .writeDebugLogs()//打印debug log
                .threadPoolSize(5)//开启线程个数为5
                .build();

        // ImageLoader.getInstance returns the library's process-wide loader, so this configuration
        // is applied to that shared instance.
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
    }

    /**
     * 暂停线程操作
     */
    public void pauseProcessingQueue() {
        // After pause, Universal Image Loader holds back new load tasks until resume is called.
        imageLoader.pause();
    }

    /**
     * 重置线程操作
     */
    public void resumeProcessingQueue() {
        imageLoader.resume();
    }
}
