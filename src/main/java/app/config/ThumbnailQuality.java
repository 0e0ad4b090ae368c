package app.config;

/**
 * 動画サムネイル画像の画質（画像ファイル名）
 */
public enum ThumbnailQuality {
    HqDefault("hqdefault");

    private final String fileName;

    ThumbnailQuality(String fileName) {
        this.fileName = fileName;
    }

    /**
     * String concatenation yields the file name "hqdefault", not the constant name "HqDefault".
     */
    @Override
    public String toString() {
        return fileName;
    }
}
