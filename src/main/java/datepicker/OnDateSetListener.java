package datepicker;

/**
 * 日付が選ばれた時に呼ばれる。month は 0 始まり。
 */
public interface OnDateSetListener {
    /**
     * month runs from 0 to 11, so add 1 before showing it.
     */
    void onDateSet(DatePickerDialogFragment dialogFragment, int year, int month, int day);
}
