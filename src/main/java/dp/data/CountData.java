package dp.data;

/**
 * The count answer of the content gateway: a number and the tip text shown with it.
 */
public class CountData {
    private int count;
    private String tip;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
