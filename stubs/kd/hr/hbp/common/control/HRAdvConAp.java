/*
 * HR基础平台的替身（stand-in）：平台本身无法获得，高级容器布局元数据的构建器，各属性按名设置到 AdvConAp。
 */
package kd.hr.hbp.common.control;

import kd.bos.metadata.form.container.AdvConAp;

public class HRAdvConAp {

    public static class Builder {

        private final AdvConAp ap = new AdvConAp();

        public Builder(String key) {
            ap.setKey(key);
        }

        public Builder setName(String name) {
            return set("name", name);
        }

        public Builder setWidth(String width) {
            return set("width", width);
        }

        public Builder setGrow(int grow) {
            return set("grow", grow);
        }

        public Builder setShrink(int shrink) {
            return set("shrink", shrink);
        }

        public Builder setBackColor(String backColor) {
            return set("backColor", backColor);
        }

        public Builder setPaddingTop(String paddingTop) {
            return set("paddingTop", paddingTop);
        }

        public Builder setPaddingBottom(String paddingBottom) {
            return set("paddingBottom", paddingBottom);
        }

        public Builder setCollapsible(boolean collapsible) {
            return set("collapsible", collapsible);
        }

        public AdvConAp build() {
            return ap;
        }

        private Builder set(String name, Object value) {
            ap.setProperty(name, value);
            return this;
        }
    }
}
