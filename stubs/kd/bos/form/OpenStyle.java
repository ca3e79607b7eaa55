/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，页面打开在哪个容器、以何方式。
 */
package kd.bos.form;

public class OpenStyle {

    private String targetKey;
    private ShowType showType;

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }
}
