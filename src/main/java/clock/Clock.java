package clock;

/**
 * 送信スケジューラーに渡す時計
 */
public interface Clock {
}
