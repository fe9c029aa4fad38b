/*
 * Tests FileTool's cache in two locations: 0, the app's own storage, and 1, the external card
 * under /Android/data/<package>/cache. Type 0 is text stored as .tmp, and type 1 is an image
 * stored under an images subdirectory. Cache names are the MD5 of the URL plus an extension chosen
 * by type. Freshness is judged from the file's modified time against a lifetime argument.
 * getUpdatedFileCache and writeFileCache fetch from the test server and store only what
 * isWriteCacheForJsonData accepts.
 */
package com.vallavex.hangjia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.os.Environment;

import com.vallavex.hangjia.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileToolTest {
	private static final String HOT_URL = "http://www1.vallavex.com/bk/xiaobaike/hotsearch/hotsearch.json";
	private Activity a;

	@Before
	public void setUp() throws Exception {
		TestEnv.startServer();
		// External storage is set to mounted before every test, because one test unmounts it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static Bitmap bitmap() {
		return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
	}

	// 本进程是否还开着这个文件（Linux 的 /proc/self/fd）
	private static boolean isOpen(File f) throws IOException {
		// The canonical path is used on both sides, so that symlinked fd entries can match the
		// file.
		String path = f.getCanonicalPath();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().equals(path)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void textAndImagesInRomCacheSdCardAndDataDir() throws IOException {
		// The same round trip runs against both locations, 0 and 1.
		for (int location = 0; location < 2; location++) {
			FileTool.write2CacheFile(location, "a.tmp", "缓存内容", a, 0);
			assertEquals("缓存内容", FileTool.readCacheFile(location, "a.tmp", a, 0));
			FileTool.write2CacheFile(location, "b.png", bitmap(), a, 1);
			assertNotNull(FileTool.readCacheFile(location, "b.png", a, 1));
			// Checks that reading the image back left no descriptor open on its file.
			assertFalse(isOpen(FileTool.getCacheFile(location, "b.png", a, 1)));
			assertTrue(FileTool.readFileLastModifiedTime(location, "a.tmp", a, 0) > 0);
		}
		assertEquals(new File(Environment.getExternalStorageDirectory(), "/Android/data/com.vallavex.hangjia/cache/a.tmp"),
				FileTool.getCacheFile(1, "a.tmp", a, 0));
		assertTrue(FileTool.getCacheFile(1, "b.png", a, 1).getPath().endsWith("/cache/images/b.png"));
		// Directory type 2 is unknown, so the lookup gives null.
		assertNull(FileTool.getCacheDirPath(1, 2, a));
		// Reading a file that does not exist gives null, not an empty string.
		assertNull(FileTool.readCacheFile(0, "none.tmp", a, 0));

		FileTool.writeFile2AppDataDir("d.tmp", "数据", a, 0);
		assertEquals("数据", FileTool.readFileFromAppRomDataDir("d.tmp", a, 0));
		assertTrue(FileTool.getTextFileFromAppDataDir("d.tmp", a).exists());
	}

	@Test
	public void sdCardNotMountedReadsAndWritesNothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		FileTool.write2CacheFile(1, "u.tmp", "x", a, 0);
		assertNull(FileTool.getSDCardFile("u.tmp", a, 0));
		assertNull(FileTool.readCacheFile(1, "u.tmp", a, 0));
		// While the card is unmounted, writes are dropped, reads give null and the modified time
		// reads as 0.
		assertEquals(0, FileTool.readFileLastModifiedTime(1, "u.tmp", a, 0));
	}

	@Test
	public void checkFileCacheFreshExpiredAndNotRead() {
		// Before the file exists the check is false; right after the write, with lifetime 1, it is
		// true.
		assertFalse(FileTool.checkFileCache(HOT_URL, 1, 0, a, 0));
		FileTool.write2CacheFile(0, CommonTool.getMD5Str(HOT_URL) + ".tmp", "{}", a, 0);
		assertTrue(FileTool.checkFileCache(HOT_URL, 1, 0, a, 0));
		// The overload with a trailing 0 reports false even for the fresh file, and so does
		// lifetime -1.
		assertFalse(FileTool.checkFileCache(HOT_URL, 1, 0, a, 0, 0));
		assertFalse(FileTool.checkFileCache(HOT_URL, -1, 0, a, 0));
		// Moving the modified time back by 2 × 3,600,000 ms, two hours, makes lifetime 1 count as
		// expired.
		FileTool.getCacheFilePathName(HOT_URL, 0, a, 0, null).setLastModified(System.currentTimeMillis() - 2 * 3600000L);
		assertFalse(FileTool.checkFileCache(HOT_URL, 1, 0, a, 0));
		// A null URL is never considered cached.
		assertFalse(FileTool.checkFileCache(null, 1, 0, a, 0));
	}

	@Test
	public void updatedFileCacheFetchesCachesAndReadsAFreshCache() {
		// The first call fetches and writes the cache file, so the file then holds exactly the
		// returned text.
		String json = (String) FileTool.getUpdatedFileCache(HOT_URL, 1, 0, a, 0, 1);
		assertTrue(json.contains("多线程"));
		File cache = FileTool.getCacheFilePathName(HOT_URL, 0, a, 0, null);
		assertEquals(json, FileTool.readTextFile2String(cache, "utf-8"));

		// 缓存新鲜时不再请求：服务器不可达也读到缓存
		String port = System.getProperty("http.proxyPort");
		// Pointing the proxy at port 1 makes every request fail; the old value is restored in
		// finally so later tests can reach the server.
		System.setProperty("http.proxyPort", "1");
		try {
			// With a trailing 1 a fresh cache is read without any request, whereas with 0 the
			// request is made and fails with NETWORK_ERROR.
			assertEquals(json, FileTool.getUpdatedFileCache(HOT_URL, 1, 0, a, 0, 1));
			assertEquals("NETWORK_ERROR", FileTool.getUpdatedFileCache(HOT_URL, 1, 0, a, 0, 0));
			cache.setLastModified(System.currentTimeMillis() - 2 * 3600000L);
			// Once the cache is expired the request fails, and the old file is kept unchanged
			// instead of being overwritten.
			assertEquals("NETWORK_ERROR", FileTool.getUpdatedFileCache(HOT_URL, 1, 0, a, 0, 1));
			assertEquals(json, FileTool.readTextFile2String(cache, "utf-8"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}

		String missing = "http://www1.vallavex.com/api.php?datatype=json&m=article&a=view&id=999";
		// A status-0 answer is returned to the caller but not written to the cache.
		assertTrue(((String) FileTool.getUpdatedFileCache(missing, 1, 0, a, 0, 0)).contains("\"status\":0"));
		assertFalse(FileTool.getCacheFilePathName(missing, 0, a, 0, null).exists());

		String img = "http://www1.vallavex.com/img/baike_1.png";
		// Image URLs are cached as type 1 in location 1.
		assertNotNull(FileTool.getUpdatedFileCache(img, 1, 1, a, 1, 1));
		assertTrue(FileTool.getCacheFilePathName(img, 1, a, 1, null).exists());
	}

	@Test
	public void writeFileCacheFetchesOnlyWhenMissingOrExpired() {
		FileTool.writeFileCache(HOT_URL, 1, 0, a, 0);
		File cache = FileTool.getCacheFilePathName(HOT_URL, 0, a, 0, null);
		assertTrue(FileTool.readTextFile2String(cache, "utf-8").contains("多线程"));
		FileTool.write2CacheFile(0, cache.getName(), "{\"old\":1}", a, 0);
		// While the file is fresh no fetch happens, so the hand-written content survives; after it
		// is aged by two hours the next call fetches again.
		FileTool.writeFileCache(HOT_URL, 1, 0, a, 0);
		assertEquals("{\"old\":1}", FileTool.readTextFile2String(cache, "utf-8"));
		cache.setLastModified(System.currentTimeMillis() - 2 * 3600000L);
		FileTool.writeFileCache(HOT_URL, 1, 0, a, 0);
		assertTrue(FileTool.readTextFile2String(cache, "utf-8").contains("多线程"));

		// 出错的回答不写进缓存
		String missing = "http://www1.vallavex.com/api.php?datatype=json&m=article&a=view&id=999";
		FileTool.writeFileCache(missing, 1, 0, a, 0);
		assertFalse(FileTool.getCacheFilePathName(missing, 0, a, 0, null).exists());
	}

	@Test
	public void cacheNamesByTypeAndUrlEnding() {
		String md5 = CommonTool.getMD5Str("http://x/a.PNG");
		// For images, a .PNG ending gives the lower-case .png, and any other ending, such as .gif,
		// becomes .jpg.
		assertEquals(md5 + ".png", FileTool.getCacheFilePathName("http://x/a.PNG", 0, a, 1, null).getName());
		assertEquals(CommonTool.getMD5Str("http://x/a.gif") + ".jpg", FileTool.getCacheFilePathName("http://x/a.gif", 0, a, 1, null).getName());
		// Text always gets .tmp, an explicit name is used as it is, and a null URL gives null.
		assertEquals(md5 + ".tmp", FileTool.getCacheFilePathName("http://x/a.PNG", 0, a, 0, null).getName());
		assertEquals("spec", FileTool.getCacheFilePathName("http://x/a.PNG", 0, a, 1, "spec").getName());
		assertNull(FileTool.getCacheFilePathName(null, 0, a, 0, null));
	}

	@Test
	public void jsonIsCachedOnlyWhenItIsAnObjectWithStatusOne() {
		assertTrue(FileTool.isWriteCacheForJsonData("{\"status\":1}", 0));
		// An object without a status field is accepted, but a status of 0, a non-numeric status,
		// an array, a sentinel string or null is rejected; a bitmap is accepted for type 1.
		assertTrue(FileTool.isWriteCacheForJsonData("{\"result\":[]}", 0));
		assertFalse(FileTool.isWriteCacheForJsonData("{\"status\":0}", 0));
		assertFalse(FileTool.isWriteCacheForJsonData("{\"status\":\"ok\"}", 0));
		assertFalse(FileTool.isWriteCacheForJsonData("[]", 0));
		assertFalse(FileTool.isWriteCacheForJsonData("NETWORK_NOT_CONNECT", 0));
		assertFalse(FileTool.isWriteCacheForJsonData(null, 1));
		assertTrue(FileTool.isWriteCacheForJsonData(bitmap(), 1));
	}

	@Test
	public void removeImgCacheClearsOnlySdImages() {
		FileTool.write2CacheFile(1, "i1.png", bitmap(), a, 1);
		FileTool.write2CacheFile(1, "i2.jpg", bitmap(), a, 1);
		FileTool.write2CacheFile(1, "t.tmp", "文本", a, 0);
		FileTool.write2CacheFile(0, "r.png", bitmap(), a, 1);
		// Only the card's image directory is emptied: text on the card and images in location 0
		// stay.
		FileTool.removeImgCache(a);
		assertEquals(0, FileTool.getCacheDirPath(1, 1, a).listFiles().length);
		assertEquals("文本", FileTool.readCacheFile(1, "t.tmp", a, 0));
		assertTrue(FileTool.getCacheFile(0, "r.png", a, 1).exists());
	}

	@Test
	public void drawableToBitmapUsesItsIntrinsicSize() {
		ShapeDrawable d = new ShapeDrawable();
		d.setIntrinsicWidth(6);
		d.setIntrinsicHeight(3);
		// The bitmap takes the drawable's intrinsic 6 × 3 size and uses ARGB_8888.
		Bitmap b = FileTool.DrawableToBitmap(d);
		assertEquals(6, b.getWidth());
		assertEquals(3, b.getHeight());
		assertEquals(Bitmap.Config.ARGB_8888, b.getConfig());
	}
}
