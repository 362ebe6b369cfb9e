/*
 * Maps each kind of app file to a fixed location and reads and writes files there. Every location
 * starts from getRootDir, which takes the external cache or files directory from the context held
 * by AppHolder and falls back to the internal one. mkdirs creates the directory before a File
 * inside it is returned. Writers create the parent, copy through an 8 KB buffer and close through
 * StreamUtils.closeQuietly, and readers decode UTF-8 through readStream. Errors are printed and
 * returned as null or false, except in writeToFile, which throws them.
 */
package com.soldalin.party.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.City;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件目录工具
 *
 * <p>Files live under the app's external files and cache directories, falling back to the
 * internal ones when external storage is not available.</p>
 */
public class FileUtils {

    /**
     * Named sub-directories; WEBCACHE lives under the cache directory, the others under the
     * files directory.
     */
    public enum DirEnum {
        SHARE("share", false), WEBCACHE("webcache", true), ROSTER("roster", false);

        private final String dirName;
        private final boolean isCache;

        DirEnum(String dirName, boolean isCache) {
            this.dirName = dirName;
            this.isCache = isCache;
        }
    }

    /**
     * External directories return null when shared storage is unavailable, so the internal
     * directory of the same kind is used instead.
     */
    private static File getRootDir(boolean isCache) {
        Context context = AppHolder.getInstance().getAppContext();
        File root = isCache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        if (root == null) {
            root = isCache ? context.getCacheDir() : context.getFilesDir();
        }
        return root;
    }

    /**
     * Returns the same File whether or not creation succeeded; a failure shows only when a file
     * inside it is opened.
     */
    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A null dir gives the root of the external files directory.
     */
    public static File getDir(DirEnum dir) {
        if (dir == null) {
            return mkdirs(getRootDir(false));
        }
        // For example WEBCACHE resolves to the external cache's webcache folder, and SHARE to the
        // external files' share folder.
        return mkdirs(new File(getRootDir(dir.isCache), dir.dirName));
    }

    /**
     * 热修复补丁目录，补丁文件名为 fixVer_md5
     */
    public static File getHotFixDir() {
        return mkdirs(new File(getRootDir(false), "hotfix"));
    }

    public static File getPatchFile(String fixVer, String md5) {
        // The name joins version and hash with an underscore, so "3" and "ab12" give
        // hotfix/3_ab12.
        return new File(getHotFixDir(), fixVer + "_" + md5);
    }

    /**
     * 升级安装包
     */
    public static File getApkFile() {
        // The fixed name means each call points at the same update.apk in download/, which holds
        // the address file as well.
        return new File(mkdirs(new File(getRootDir(false), "download")), "update.apk");
    }

    /**
     * 省市区地址数据的下载文件
     */
    public static File getDownloadPath() {
        return new File(mkdirs(new File(getRootDir(false), "download")), "address.txt");
    }

    /**
     * 首页城市数据缓存，每个城市一个文件
     */
    public static File getCityCacheFile(City city) {
        // City 310100 gives city/home_310100.json; a null city gives home_.json, one file shared
        // by all such calls.
        return new File(mkdirs(new File(getRootDir(true), "city")), "home_" + (city == null ? "" : city.cityId) + ".json");
    }

    public static File getPosterTitleCache() {
        return new File(mkdirs(new File(getRootDir(true), "poster")), "poster_title.json");
    }

    public static File getPosterImageCache(boolean isAll, String titleId, int page) {
        // Every part enters the name as text: true, "7" and page 2 give
        // poster_image_true_7_2.json, and a null titleId becomes "null".
        return new File(mkdirs(new File(getRootDir(true), "poster")), "poster_image_" + isAll + "_" + titleId + "_" + page + ".json");
    }

    /**
     * 拍照或裁剪输出的图片文件
     */
    public static File createImageFile() {
        Context context = AppHolder.getInstance().getAppContext();
        // Uses the pictures folder of the app's external files, or one under internal files when
        // external storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // The name comes from the current millisecond, so two calls in the same millisecond get
        // the same name.
        return new File(mkdirs(dir), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static String createImagePath() {
        return createImageFile().getAbsolutePath();
    }

    /**
     * 截图保存在公共图片目录下
     */
    public static String getScreenshotPath() {
        // Unlike the app directories, this shared folder has no internal fallback.
        File dir = mkdirs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        return new File(dir, "screenshot_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * With compress, an image larger than 100KB is scaled down and re-encoded into the cache
     * directory, and that copy is returned; otherwise the file at the path itself.
     */
    public static File getFile(String path, boolean compress) {
        File source = new File(path);
        // Without compression, or when the file does not exist, the path itself is returned
        // untouched.
        if (!compress || !source.exists()) {
            return source;
        }
        // The 720 and 1280 bounds go to BitmapUtils.decodeSampledBitmap; when it yields no bitmap,
        // the original file is used.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 720, 1280);
        if (bitmap == null) {
            return source;
        }
        // Compressed copies go to a timestamped file under the cache directory's upload folder.
        File target = new File(mkdirs(new File(getRootDir(true), "upload")), "upload_" + System.currentTimeMillis() + ".jpg");
        return BitmapUtils.compressImageToFile(source, target, bitmap);
    }

    /**
     * 保存图片到分享目录，返回文件路径，失败返回null
     */
    public static String saveBitmap(Bitmap bitmap) {
        return saveBitmap(bitmap, new File(getDir(DirEnum.SHARE), "share_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * JPEG at full quality; returns the file's path, or null when there is no bitmap or the write
     * fails.
     */
    public static String saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream fos = null;
        try {
            // The parent is created first because FileOutputStream does not create missing
            // directories.
            mkdirs(file.getParentFile());
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // closeQuietly skips a null stream, which is what remains when opening the file threw.
            StreamUtils.closeQuietly(fos);
        }
    }

    /**
     * 保存下载好的图片到公共图片目录，失败返回null
     */
    public static File saveImageFile(File file) {
        if (file == null) {
            return null;
        }
        File dir = mkdirs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        File target = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The target is returned only when copyFile reports success.
        return copyFile(file, target) ? target : null;
    }

    public static boolean copyFile(File source, File target) {
        InputStream in = null;
        // A missing source throws FileNotFoundException, an IOException, so the copy reports
        // false.
        try {
            in = new FileInputStream(source);
            // The input opened here is closed in the finally block, because writeToFile closes
            // only its own output.
            writeToFile(in, target);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /**
     * Writes the whole stream to the file, replacing its content; the stream is not closed here.
     */
    public static File writeToFile(InputStream in, File file) throws IOException {
        mkdirs(file.getParentFile());
        // Opening without append truncates an existing file before the copy starts.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end, and only the bytes actually read are written, so a short
            // final chunk adds no padding.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            // The output is closed even when reading or writing throws, and the exception then
            // reaches the caller.
            StreamUtils.closeQuietly(out);
        }
        return file;
    }

    /**
     * UTF-8; a failed write is only printed.
     */
    public static void writeFile(String content, File file) {
        FileOutputStream fos = null;
        try {
            mkdirs(file.getParentFile());
            fos = new FileOutputStream(file);
            // getBytes with a charset name can throw UnsupportedEncodingException, an IOException
            // that the catch absorbs; null content throws NullPointerException, which is not
            // caught.
            fos.write(content.getBytes("UTF-8"));
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(fos);
        }
    }

    /**
     * UTF-8 content of the file, or null when it is missing or unreadable.
     */
    public static String readFile(File file) {
        InputStream in = null;
        // A missing file fails on opening with FileNotFoundException and so gives null.
        try {
            in = new FileInputStream(file);
            return readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /**
     * Reads the named asset when isAsset is set, otherwise the file at that path; null on failure.
     */
    public static String readFile(Context context, String fileName, boolean isAsset) {
        if (!isAsset) {
            // Without the flag, fileName is taken as a file system path.
            return readFile(new File(fileName));
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        // Decoding once, after all bytes are read, keeps a multi-byte character intact when it is
        // split between two buffers.
        return bytes.toString("UTF-8");
    }
}
