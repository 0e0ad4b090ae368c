/*
 * Stores images as files named by a FileNameGenerator in a cache directory, and switches to an
 * optional backup directory when the cache directory can't be created. Both save methods write to
 * "<target>.tmp" and rename it onto the final file only when the write succeeds; otherwise they
 * delete it, so a partial image never sits under the final name. get only resolves the path and
 * does not check that the file exists. The class is abstract, so the remaining DiskCache
 * operations come from subclasses.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.IoUtils.CopyListener;

public abstract class BitmapDiskCache implements DiskCache {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    protected final File cacheDir;
    protected final File backupDir;
    protected final FileNameGenerator fileNameGenerator;

    /**
     * Used both as the output buffer size and as the copy chunk size in the stream variant.
     */
    protected int bufferSize = 32768;
    protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    /**
     * PNG is lossless and ignores the quality setting; the value only matters when compressFormat
     * is changed to a lossy format.
     */
    protected int quality = 100;

    /**
     * cacheDir and fileNameGenerator are required, but backupDir may be null, in which case there
     * is no fallback.
     */
    public BitmapDiskCache(File cacheDir, File backupDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.backupDir = backupDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public boolean save(String str, Bitmap bitmap) throws FileNotFoundException {
        boolean compress;
        File imageFile = buildFile(str);
        File file = new File(imageFile.getAbsolutePath() + ".tmp");
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), this.bufferSize);
        try {
            compress = bitmap.compress(this.compressFormat, this.quality, bufferedOutputStream);
        } catch (Throwable th) {
            IoUtils.closeSilently(bufferedOutputStream);
            file.delete();
            throw th;
        }
        IoUtils.closeSilently(bufferedOutputStream);
        if (compress && !file.renameTo(imageFile)) {
            compress = false;
        }
        if (!compress) {
            file.delete();
        }
        bitmap.recycle();
        return compress;
    }

    @Override
    public boolean save(String str, InputStream inputStream, CopyListener copyListener) throws IOException {
        File imageFile = buildFile(str);
        File file = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean z = false;
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), this.bufferSize);
            try {
                z = IoUtils.copyStream(inputStream, bufferedOutputStream, copyListener, this.bufferSize);
            } finally {
                IoUtils.closeSilently(bufferedOutputStream);
            }
        } finally {
            IoUtils.closeSilently(inputStream);
            if (z && !file.renameTo(imageFile)) {
                z = false;
            }
            if (!z) {
                file.delete();
            }
        }
        return z;
    }

    /**
     * Creates directories as a side effect. If neither directory exists or can be created, the
     * path still points into cacheDir, so a later write there fails when the file is opened.
     */
    protected File buildFile(String str) {
        String generate = this.fileNameGenerator.generate(str);
        File file = this.cacheDir;
        if (!(file.exists() || file.mkdirs())) {
            File fallbackDir = this.backupDir;
            if (fallbackDir != null && (fallbackDir.exists() || this.backupDir.mkdirs())) {
                file = this.backupDir;
            }
        }
        return new File(file, generate);
    }

    @Override
    public File get(String str) {
        return buildFile(str);
    }

}
