package app.state;

/**
 * ホーム広告の状態を保持するシングルトン
 */
public class AdvertisementState {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AdvertisementState INSTANCE = new AdvertisementState();

    /** 広告配信のkoruli ID */
    private String koruliId;

    private AdvertisementState() {
    }

    public static AdvertisementState getInstance() {
        return INSTANCE;
    }

    public String getKoruliId() {
        return koruliId;
    }
}
