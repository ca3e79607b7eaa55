/*
 * HR基础平台的替身（stand-in）：平台本身无法获得，标签布局元数据的构建器，各属性按名设置到 LabelAp。
 */
package kd.hr.hbp.common.control;

import kd.bos.metadata.form.control.LabelAp;

public class HRLabelAp {

    public static class Builder {

        private final LabelAp ap = new LabelAp();

        public Builder(String key) {
            ap.setKey(key);
        }

        public Builder setId(String id) {
            return set("id", id);
        }

        public Builder setName(String name) {
            return set("name", name);
        }

        public Builder setFontSize(int fontSize) {
            return set("fontSize", fontSize);
        }

        public Builder setForeColor(String foreColor) {
            return set("foreColor", foreColor);
        }

        public Builder setPaddingLeft(String paddingLeft) {
            return set("paddingLeft", paddingLeft);
        }

        public Builder setMarginTop(String marginTop) {
            return set("marginTop", marginTop);
        }

        public Builder setClickable(boolean clickable) {
            return set("clickable", clickable);
        }

        public LabelAp build() {
            return ap;
        }

        private Builder set(String name, Object value) {
            ap.setProperty(name, value);
            return this;
        }
    }
}
