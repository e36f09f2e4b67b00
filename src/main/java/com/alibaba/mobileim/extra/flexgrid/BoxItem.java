/*
 * Holds the per-leaf settings FlexGridBoxParser reads from a template: end point, text colour,
 * decoration and size, image render mode, button and line style, and content text or URL, on top
 * of the position, padding and type it inherits from Box. All values are kept as raw strings, and
 * the setters store whatever they are given without checks.
 */
package com.alibaba.mobileim.extra.flexgrid;

public class BoxItem extends Box{
    /**
     * End point of a vector item, filled only from a two-point v array; both stay "0" otherwise.
     */
    private String xLocationEnd = "0";
    private String yLocationEnd = "0";
    /**
     * 文字颜色
     */
    private String color = "#000000";
    
    /**
     * 文字装饰风格
     */
    private String textDecoration = "";
    
    
    /**
     * 文字大小
     */
    private String textSize = "s";
    
  
    /**
     * 图片的呈现方式
     */
    private String imageRender = "al";

    /**
     * 按钮样式
     */
    private String buttonStyle = "bb";

    /**
     * line的样式
     */
    private String lineSyle= "dot";
    
     /**
      * Holds the url, text or tt value, whichever the parser finds first in that order.
      */
     private String content = "";

    
    public String getxLocationEnd() {
        return xLocationEnd;
    }

    public void setxLocationEnd(String xLocationEnd) {
        this.xLocationEnd = xLocationEnd;
    }

    public String getyLocationEnd() {
        return yLocationEnd;
    }

    public void setyLocationEnd(String yLocationEnd) {
        this.yLocationEnd = yLocationEnd;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTextDecoration() {
        return textDecoration;
    }

    public void setTextDecoration(String textDecoration) {
        this.textDecoration = textDecoration;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getImageRender() {
        return imageRender;
    }

    public void setImageRender(String imageRender) {
        this.imageRender = imageRender;
    }

    public String getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getLineSyle() {
        return lineSyle;
    }

    public void setLineSyle(String lineSyle) {
        this.lineSyle = lineSyle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


}
