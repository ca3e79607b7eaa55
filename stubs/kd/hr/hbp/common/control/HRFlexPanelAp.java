/*
 * HR基础平台的替身（stand-in）：平台本身无法获得，弹性面板布局元数据的构建器，各属性按名设置到 FlexPanelAp。
 */
package kd.hr.hbp.common.control;

import kd.bos.metadata.form.container.FlexPanelAp;

public class HRFlexPanelAp {

    public static class Builder {

        private final FlexPanelAp ap = new FlexPanelAp();

        public Builder(String key) {
            ap.setKey(key);
        }

        public Builder setWrap(boolean wrap) {
            return set("wrap", wrap);
        }

        public Builder setDirection(String direction) {
            return set("direction", direction);
        }

        public Builder setGrow(int grow) {
            return set("grow", grow);
        }

        public Builder setShrink(int shrink) {
            return set("shrink", shrink);
        }

        public Builder setAlignItems(String alignItems) {
            return set("alignItems", alignItems);
        }

        public Builder setAlignContent(String alignContent) {
            return set("alignContent", alignContent);
        }

        public Builder setJustifyContent(String justifyContent) {
            return set("justifyContent", justifyContent);
        }

        public Builder setWidth(String width) {
            return set("width", width);
        }

        public Builder setHeight(String height) {
            return set("height", height);
        }

        public Builder setName(String name) {
            return set("name", name);
        }

        public Builder setBackColor(String backColor) {
            return set("backColor", backColor);
        }

        public Builder setForeColor(String foreColor) {
            return set("foreColor", foreColor);
        }

        public Builder setFontSize(int fontSize) {
            return set("fontSize", fontSize);
        }

        public Builder setOverflow(String overflow) {
            return set("overflow", overflow);
        }

        public Builder setMarginTop(String marginTop) {
            return set("marginTop", marginTop);
        }

        public Builder setMarginBottom(String marginBottom) {
            return set("marginBottom", marginBottom);
        }

        public Builder setMarginLeft(String marginLeft) {
            return set("marginLeft", marginLeft);
        }

        public Builder setPaddingTop(String paddingTop) {
            return set("paddingTop", paddingTop);
        }

        public Builder setBorderLeft(String borderLeft) {
            return set("borderLeft", borderLeft);
        }

        public Builder setZIndex(int zIndex) {
            return set("zIndex", zIndex);
        }

        public Builder setCollapsible(boolean collapsible) {
            return set("collapsible", collapsible);
        }

        public FlexPanelAp build() {
            return ap;
        }

        private Builder set(String name, Object value) {
            ap.setProperty(name, value);
            return this;
        }
    }
}
