/*
 * Holds one nullable Boolean flag behind a plain getter and setter.
 */
package app.drama.detail.report;

public class DrawItemModel {

    private Boolean flag;

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }
}
