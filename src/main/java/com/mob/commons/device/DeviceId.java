/*
 * Returns a device identifier and keeps one copy in a static field shared by every caller. The
 * synchronized entry point registers the product and remembers which product tags have asked
 * before. If the cache is empty it loads a stored id, and if that is empty too it generates one
 * synchronously. Otherwise it returns the cached value and may regenerate on a background thread.
 * Generation is serialized on a separate lock, and a config flag picks between the product
 * generator and a reload.
 */
package com.mob.commons.device;

import android.text.TextUtils;

import com.mob.commons.CommonsConfig;
import com.mob.commons.MobProduct;
import com.mob.commons.ProductRegistry;
import com.mob.tools.proguard.PublicMemberKeeper;

import java.util.HashSet;

public final class DeviceId implements PublicMemberKeeper{

	private static Object lock = new Object();
	private static HashSet<String> reportedProductTags = new HashSet<String>();
	static String cachedDeviceId;
    
    /** 获取DeviceId，优先使用缓存，必要时重新生成。*/
    public static synchronized String getDeviceIdForProduct(final MobProduct product) {
    	// Starts true, so an id freshly loaded from storage always triggers a background
    	// regeneration; only a warm cache makes this depend on whether the product tag is new.
    	boolean childThread = true;
    	boolean firstRequest;
    	if (product != null) {
    		ProductRegistry.register(product);
    		// The first call for a tag gets true and records the tag; a repeat call with the same
    		// tag gets false, so a warm cache is returned without starting a thread.
    		firstRequest = !reportedProductTags.contains(product.getProductTag());
    		if (firstRequest) {
    			reportedProductTags.add(product.getProductTag());
    		}
    	} else {
    		firstRequest = false;
    	}

    	//内存中没有缓存时先读取已保存的值
    	if (TextUtils.isEmpty(cachedDeviceId)) {
    		DeviceIdGenerator deviceIdGenerator = new DeviceIdGenerator();
    		cachedDeviceId = deviceIdGenerator.loadDeviceId(true, false);
    	} else {
    		childThread = firstRequest;
    	}

    	if (TextUtils.isEmpty(cachedDeviceId)) {
    		//缓存没值，需要尝试直接重新生成
    		cachedDeviceId = generateDeviceId(product);
    		// The fallback id is returned but not stored, so the next call tries loading and
    		// generating again.
    		if (TextUtils.isEmpty(cachedDeviceId)) {
    			DeviceIdGenerator deviceIdGenerator = new DeviceIdGenerator();
    			return deviceIdGenerator.createFallbackId();
    		}
    		return cachedDeviceId;
    	} else {
    		if (childThread) {
    			//返回缓存，另开线程去重新生成
    			new Thread() {
    				@Override
    				public void run() {
    					// The result is discarded here; cachedDeviceId is not updated by this
    					// thread.
    					generateDeviceId(product);
    				}
    			}.start();
    		}
    		return cachedDeviceId;
    	}
    }

    private static String generateDeviceId(MobProduct product) {
    	// Holding this lock rather than the class monitor lets the background thread and the
    	// synchronous path take turns at generation.
    	synchronized (lock) {
    		DeviceIdGenerator deviceIdGenerator = new DeviceIdGenerator();
    		if (CommonsConfig.useProductGenerator()) {
    			return deviceIdGenerator.generateForProduct(product);
    		} else {
    			return deviceIdGenerator.loadDeviceId(false, true);
    		}
    	}
    }

    public static String getDeviceId() {
    	// Checks only for null, so an empty cached string is returned as is, and a loaded value is
    	// not written back to the cache.
    	if (cachedDeviceId != null) {
    		return cachedDeviceId;
    	} else {
    		DeviceIdGenerator deviceIdGenerator = new DeviceIdGenerator();
    		return deviceIdGenerator.loadDeviceId(true, true);
    	}
    }
}
