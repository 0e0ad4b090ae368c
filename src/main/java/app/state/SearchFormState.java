/*
 * Holds one shared set of search inputs: paging values, category ids, display items, sort order,
 * keyword and age range. Screens write fields through setters and read them back through getters
 * on the instance from getInstance. reset clears the search conditions. Every field starts null,
 * so callers must handle null from each getter.
 */
package app.state;

import java.util.List;

/**
 * 条件の状態を保持するシングルトンクラス
 */
public class SearchFormState {

    /**
     * シングルトン
     */
    private static final SearchFormState INSTANCE = new SearchFormState();

    /**
     * ページインデックス
     */
    private Integer pageIndex;


    /**
     * 開始位置
     */
    private Integer startIndex;


    /**
     * 終了位置
     */
    private Integer endIndex;
    /**
     * 取得件数
     */
    private Integer limit;

    /**
     * 取得位置
     */
    private Integer offset;

    /**
     * Result count of the last search. reset does not clear it, so it keeps its value until
     * setTotalCount is called again.
     */
    private Integer totalCount;
    /**
     * 検索エリアID
     */
    private String location;
    /**
     * 職種ID
     */
    private String jobType;
    /**
     * 業種ID
     */
    private String industry;
    /**
     * 雇用形態ID
     */
    private String employment;
    /**
     * 給与ID
     */
    private String salary;
    /**
     * 条件ID
     */
    private String condition;
    /**
     * 条件(表示用)
     */
    private List<KeyValue> selectedItems;

    /**
     * Display title, set and read separately from the condition ids.
     */
    private String title;

    /**
     * ソートID
     */
    private String order;



    private String keyword;

    /**
     * 年齢
     */
    private Integer minAge;
    private Integer maxAge;

    /**
     * The private constructor leaves every field null, so getInstance is the only way to reach the
     * shared instance.
     */
    private SearchFormState() {

    }

    public static SearchFormState getInstance() {
        return INSTANCE;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    /**
     * Stores the list reference itself, so later changes the caller makes to that list show
     * through getSelectedItems.
     */
    public void setSelectedItems(List<KeyValue> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Age bounds are stored as given; nothing here checks that minAge is below maxAge.
     */
    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public String getTitle() {
        return title;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLocation() {
        return location;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public String getJobType() {
        return jobType;
    }

    public String getEmployment() {
        return employment;
    }

    public String getIndustry() {
        return industry;
    }

    public String getOrder() {
        return this.order;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getPageIndex() {
        return this.pageIndex;

    }

    public String getSalary() {
        return salary;
    }

    public List<KeyValue> getSelectedItems() {
        return selectedItems;
    }

    public String getCondition() {
        return condition;
    }

    /**
     * Sets every field back to null except totalCount, so afterwards each getter other than
     * getTotalCount returns null.
     */
    public void reset() {
        this.keyword = null;
        this.industry = null;
        this.employment = null;
        this.salary = null;
        this.condition = null;
        this.selectedItems = null;
        this.pageIndex = null;
        this.limit = null;
        this.offset = null;
        this.minAge = null;
        this.maxAge = null;
        this.order = null;
        this.title = null;
        this.startIndex = null;
        this.endIndex = null;
        this.location = null;
        this.jobType = null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public void setLocation(String location) {
        this.location = location;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setEmployment(String employment) {
        this.employment = employment;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Limit and page index are boxed, so null means unset rather than zero.
     */
    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

}
