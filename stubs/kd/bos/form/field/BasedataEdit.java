/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，基础资料字段控件，记下是否必录。
 */
package kd.bos.form.field;

public class BasedataEdit {

    private boolean mustInput;

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }
}
