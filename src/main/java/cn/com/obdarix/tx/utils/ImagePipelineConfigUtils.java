/*
 * Builds the Fresco image pipeline configuration and clears its memory caches on request.
 * getDefaultImagePipelineConfig combines several settings into one ImagePipelineConfig: a bitmap
 * memory budget of a quarter of the heap, two disk caches under the same app cache directory,
 * RGB_565 decoding and the project's cache key factory. clearImageCache reaches the pipeline
 * through ImagePipelineFactory, so the factory must already be initialised with a configuration
 * before it is called.
 */
package cn.com.obdarix.tx.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.zenveren.utils.IStorageUtils;

public class ImagePipelineConfigUtils {

    private static final String IMAGE_PIPELINE_CACHE_DIR = "ImagePipelineCacheDefault";
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "ImagePipelineCacheSmall";

    /**
     * Limits are in bytes. The small-image config below takes its low and very-low values from
     * this group, and the main config takes them from the MAX_SMALL group. Both groups hold 60 MB
     * and 20 MB, so the result is the same.
     */
    private static final int MAX_DISK_CACHE_LOW_SIZE = 60 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_VERYLOW_SIZE = 20 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    private static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 60 * 1024 * 1024;
    private static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 20 * 1024 * 1024;

    /**
     * Read once when the class loads and narrowed to int; a quarter of it is the memory cache
     * budget, e.g. a 256 MB heap gives 64 MB.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    private static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {

        // Fresco's argument order is total cache bytes, entry count, eviction-queue bytes,
        // eviction-queue entries and largest single entry. Only the two byte totals are bounded;
        // the counts and the entry size are left at Integer.MAX_VALUE.
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE,
                MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);

        // The supplier hands back the same params object on every call, so the memory limits stay
        // fixed for the life of the pipeline.
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };

        // Both disk caches share one base directory and differ only by subdirectory name, which
        // keeps their files apart; with the no-op trimmable registry, disk trim events do not
        // shrink them.
        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(IStorageUtils.getCacheDirectory(context)) // 设置小图的缓存路径
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();

        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(IStorageUtils.getCacheDirectory(context)) // 设置大图的缓存路径
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();

        // 核心配置
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)  // 设置图片格式
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)   // 设置内存缓存配置
                .setCacheKeyFactory(TxCacheKeyFactory.getInstance())  // 设置缓存key
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig) // 设置小磁盘缓存配置
                .setMainDiskCacheConfig(mainDiskCacheConfig) // 设置主磁盘缓存配置
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())  // 缓存图片基于可变内存的缓存策略
                .setResizeAndRotateEnabledForNetwork(true)
                .build();
    }


    /**
     * The memory caches are cleared when this is called. The listener clears memory caches only
     * when one of the three memory-pressure trims below arrives.
     */
    public static void clearImageCache() {

        // Clears immediately, before the listener below is registered, so a call empties the
        // caches even if no trim event ever follows.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();

        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {
            @Override public void trim(MemoryTrimType trimType) {
                // Compares suggested ratios rather than the enum constants, so any trim type whose
                // ratio equals one of these three also triggers the clear.
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio
                        ) {
                    // 清空内存缓存（包含Bitmap缓存和解码相关缓存）
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            }
        });

    }

}
