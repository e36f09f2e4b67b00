/*
 * Turns a flex-grid template JSON string into a tree of Box nodes whose leaves are BoxItem
 * objects. The top object needs a "body" object and may carry global "layout" and "style" objects
 * keyed by style name. getViewFromTmp walks the body recursively; for each node it first applies
 * the node's own inline layout and style keys, then, when the node names a style, the matching
 * entries from the global objects, so global values overwrite inline ones. The resolve methods
 * only copy values onto the node and compute nothing.
 */
package com.alibaba.mobileim.extra.flexgrid;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json，转成内部模型
 */
public class FlexGridBoxParser {

    /**
     * Keys and value codes of the template JSON; many are short codes, and CENTER and IMAGE_CENTER
     * share the value "ct".
     */
    public static final String Z_INDEX = "z-index";
    public static final String BODY = "body";
    public static final String SUBVIEWS = "sv";
    public static final String STYLE = "style";
    public static final String FROM = "from";
    public static final String LAYOUT = "layout";
    public static final String BACKGROUND_COLOR = "bc";
    public static final String CLASS = "cs";
    public static final String FLEX = "flex";
    public static final String DOT = "dot";
    // 子元素是否占据交错轴空间
    public static final String ALIGN_ITEMS = "ai";

    // 占据grid的值
    public static final String GRID_FRAME = "f";
    // 矢量的占据grid的值
    public static final String GRID_VECTOR = "v";
    // 子元素的填充
    public static final String PADDING = "p";
    // layout
    public static final String SIDE = "side";
    public static final String EM = "em";
    public static final String CENTER = "ct";// center
    public static final String ALIGN_SELF = "as";
    // box item specific
    public static final String URL = "url";
    public static final String TEXT = "text";
    public static final String TITLE = "tt";
    public static final String IMAGE = "img";
    public static final String LINE = "line";
    public static final String LABEL = "lbl";
    public static final String BUTTON = "btn";
    public static final String STOCK = "stock";

    // box
    public static final String DISPLAY = "ds";
    public static final String FIX = "fix";
    public static final String BOX = "box";
    public static final String FLEX_DIRECTION = "fd";
    public static final String JUSTIFY_CONTENT = "jc";
    public static final String FLEX_START = "fs";
    public static final String FLEX_END = "fe";
    public static final String SPACE_BETWEEN = "sb";
    public static final String SPACE_AROUND = "sa";
    /**
     * Text size codes; BoxItem's default text size has the same value as SIZE_SMALL, its default
     * button style that of BUTTON_BLUE and its default image render that of IMAGE_ASPECT_FILL.
     */
    public static final String SIZE_LARGE = "l";
    public static final String SIZE_HUGE = "xl";
    public static final String SIZE_MIDDLE = "m";
    public static final String SIZE_SMALL = "s";
    public static final String SIZE_MINI = "xs";
    public static final String COLUMN = "column";
    public static final String ROW = "row";
    public static final String ID = "id";
    public static final String ACTION = "ac";
    public static final String FIT = "FIT";
    public static final String STRETCH = "st";
    public static final String BUTTON_NAKED = "bn";
    public static final String BUTTON_BLUE = "bb";
    public static final String BUTTON_GRAY = "bg";

    // img
    public static final String IAMGE_ASPECT_FIT = "at";
    public static final String IMAGE_RENDER = "ir";
    public static final String IMAGE_ASPECT_FILL = "al";
    public static final String IMAGE_CENTER = "ct";
    // text decoration
    public static final String TEXT_DECORATION = "td";
    public static final String BOLD = "bold";
    public static final String UNDERLINE = "ul";
    public static final String LINE_THROUGH = "lt";
    // text size
    public static final String TEXT_SIZE = "ts";
    public static final String IMAGE_FILL = "fill";
    // text color
    public static final String TEXT_COLOR = "tc";
    // line color
    public static final String LINE_COLOR = "lc";
    // button style
    public static final String BUTTON_STYLE = "bs";
    // linestyle
    public static final String LINE_STYLE = "ls";

    /**
     * Any failure, including a missing or non-object "body", a malformed string, or a runtime
     * error from a malformed subtree, reaches the caller as a FlexGridViewException with the
     * message "flexgrid parse error!", because the catch also wraps the exception thrown for a
     * null body.
     */
    public static FlexGridTemplateMsg parseFlexGridMsg(String jsonMsg)
            throws FlexGridViewException {
        try {
            FlexGridTemplateMsg tmp = new FlexGridTemplateMsg();
            JSONObject jsonObject = new JSONObject(jsonMsg);
            JSONObject bodyObj = null;
            JSONObject layoutObj = null;
            JSONObject styleObj = null;
            // has followed by optJSONObject leaves the variable null when a key is absent or holds
            // a non-object; only body is required, since the resolve methods return early on a
            // null layout or style.
            if (jsonObject.has(BODY)) {
                bodyObj = jsonObject.optJSONObject(BODY);
            }
            if (jsonObject.has(LAYOUT)) {
                layoutObj = jsonObject.optJSONObject(LAYOUT);
            }
            if (jsonObject.has(STYLE)) {
                styleObj = jsonObject.optJSONObject(STYLE);
            }
            if (bodyObj == null) {
                throw new FlexGridViewException("json parse error!");
            } else {
                Box view = getViewFromTmp(styleObj, layoutObj, bodyObj, true);
                tmp.setView(view);
            }

            return tmp;
        } catch (Exception e) {
            throw new FlexGridViewException("flexgrid parse error!");
        }
    }

    /**
     * Builds one Box from bodyObj, with styleObj and layoutObj passed unchanged down the recursion
     * so every level looks up the same global tables; isRoot is true only for the top call from
     * parseFlexGridMsg. Returns null for a null body.
     */
    public static Box getViewFromTmp(JSONObject styleObj,
            JSONObject layoutObj, JSONObject bodyObj, boolean isRoot) {
        if (bodyObj == null) {
            return null;
        }
        Box box = new Box();
        if (isRoot) {
            box.setRoot(true);
        } else {
            box.setRoot(false);
        }
        // 此处约定使用json中的style字段关联layoutjson和stylejson中的层次结构
        if (bodyObj.has(STYLE)) {
            box.setStyle(bodyObj.optString(STYLE));
        }
        if ((bodyObj.has(ACTION))) {
            box.setAction(bodyObj.optJSONArray(ACTION));
        }
        // 先解析fixed范式的数据，无ID的json
        resolveBoxLayout(bodyObj, box, false);
        resolveBoxStyle(bodyObj, box, false);
        // 如果bodyObj里有style字段，就借助该值在全局layout中查找具体对应的属性
        if (box.getStyle() != null) {
            resolveBoxLayout(layoutObj, box, true);
            resolveBoxStyle(styleObj, box, true);
        }

        // 子元素是box则递归解析，否则解析为BoxItem，结果都添加到box中
        if (bodyObj.has(SUBVIEWS)) {
            // If sv is not an array, or an entry is not an object, the null dereference throws and
            // parseFlexGridMsg reports the whole template as unparseable.
            JSONArray subViewsObj = bodyObj.optJSONArray(SUBVIEWS);
            for (int i = 0; i < subViewsObj.length(); i++) {
                JSONObject tmpObj = subViewsObj.optJSONObject(i);
                String type = tmpObj.optString(CLASS);
                // The class check ignores case, so "Box" and "BOX" recurse too; any other value,
                // or a missing cs (optString gives ""), yields a leaf BoxItem, whose type is set
                // only when cs is present.
                if (type.equalsIgnoreCase(BOX)) {
                    Box boxItem = getViewFromTmp(styleObj, layoutObj, tmpObj,
                            false);
                    if (boxItem != null) {
                        box.addItem(boxItem);
                    }
                } else {
                    BoxItem boxItem = new BoxItem();

                    if (tmpObj.has(STYLE)) {
                        boxItem.setStyle(tmpObj.optString(STYLE));
                    }

                    if (tmpObj.has(CLASS)) {
                        boxItem.setType(tmpObj.optString(CLASS));
                    }
                    // Only one content source is kept, by priority url, then text, then tt; an
                    // item with none keeps BoxItem's empty default.
                    if (tmpObj.has(URL)) {
                        boxItem.setContent(tmpObj.optString(URL));
                    } else if (tmpObj.has(TEXT)) {
                        boxItem.setContent(tmpObj.optString(TEXT));
                    }else if(tmpObj.has(TITLE)){
                        boxItem.setContent(tmpObj.optString(TITLE));
                    }
                    if (tmpObj.has(ACTION)) {
                        boxItem.setAction(tmpObj.optJSONArray(ACTION));
                    }
                    // Leaf items follow the same inline-then-global order as boxes, so a global
                    // entry overrides inline colour, frame, padding and the rest.
                    resolveBoxItemLayout(tmpObj, boxItem, false);
                    resolveBoxItemStyle(tmpObj, boxItem, false);
                    // 如果有style字段，就借助该值在全局layout和style中查找具体对应的属性
                    if (boxItem.getStyle() != null) {
                        resolveBoxItemLayout(layoutObj, boxItem, true);
                        resolveBoxItemStyle(styleObj, boxItem, true);
                    }
                    box.addItem(boxItem);
                }
            }
        }
        
        return box;
    }

    /**
     * Copies text and line styling onto a BoxItem. With useId false the element's own object is
     * read; with useId true the entry in the global style object keyed by the item's style name is
     * read, and a missing entry changes nothing. Only keys that are present overwrite, so BoxItem
     * defaults survive otherwise.
     */
    private static void resolveBoxItemStyle(JSONObject boyObj,
            BoxItem juItem, boolean useId) {

        JSONObject item = null;
        if (boyObj == null) {
            return;
        }else{
        	if(useId){
        		item = boyObj.optJSONObject(juItem.getStyle());
        	}else{
        		item = boyObj;
        	}
        }
        if (item != null) {
            // 文字颜色 tc
            if (item.has(TEXT_COLOR)) {
                juItem.setColor(item.optString(TEXT_COLOR));
            } else if (item.has(LINE_COLOR)) {
                juItem.setColor(item.optString(LINE_COLOR));
            }
            // 文字装饰 td
            if (item.has(TEXT_DECORATION)) {
                juItem.setTextDecoration(item.optString(TEXT_DECORATION));
            }
            // 文字大小 ts
            if (item.has(TEXT_SIZE)) {
                juItem.setTextSize(item.optString(TEXT_SIZE));
            }
            // 图片展示方式 ir
            if (item.has(IMAGE_RENDER)) {
                juItem.setImageRender(item.optString(IMAGE_RENDER));
            }
            // 按钮样式 bs
            if (item.has(BUTTON_STYLE)) {
                juItem.setButtonStyle(item.optString(BUTTON_STYLE));
            }
            // linestyle ls
            if (item.has(LINE_STYLE)) {
                juItem.setLineSyle(item.optString(LINE_STYLE));
            }

            // 背景颜色 bc
            if (item.has(BACKGROUND_COLOR)) {
                juItem.setBgColor(item.optString(BACKGROUND_COLOR));
            }

        }

    }

    /**
     * Copies grid position, z-index, padding and cross-axis alignment onto a BoxItem, choosing the
     * source object by useId in the same way as resolveBoxItemStyle.
     */
    private static void resolveBoxItemLayout(JSONObject body,
            BoxItem juItem, boolean useId) {

        JSONObject item = null;
        if (body == null) {
            return;
        }else{
        	if(useId){
        		item = body.optJSONObject(juItem.getStyle());
        	}else{
        		item = body;
        	}
        }
        if (item != null) {
            // f is [x, y, xSpan, ySpan] and is applied only with exactly four entries; optString
            // turns numbers into text, so [0,1,2,1] stores "0","1","2","1". Arrays of any other
            // length are ignored.
            if (item.has(GRID_FRAME)) {
                JSONArray frame = item.optJSONArray(GRID_FRAME);
                if (frame.length() == 4) {
                    juItem.setxLocation(frame.optString(0));
                    juItem.setyLocation(frame.optString(1));
                    juItem.setxSpan(frame.optString(2));
                    juItem.setySpan(frame.optString(3));
                }
            }
            // v is two points [[x0,y0],[x1,y1]]: the start overwrites the position from f because
            // it is read afterwards, and the end goes to the end fields. If either point is not an
            // array, the null dereference aborts the parse.
            if (item.has(GRID_VECTOR)) {
                JSONArray frame = item.optJSONArray(GRID_VECTOR);
                if (frame.length() == 2) {
                    JSONArray start = frame.optJSONArray(0);
                    juItem.setxLocation(start.optString(0));
                    juItem.setyLocation(start.optString(1));
                    JSONArray end = frame.optJSONArray(1);
                    juItem.setxLocationEnd(end.optString(0));
                    juItem.setyLocationEnd(end.optString(1));
                }
            }
            if (item.has(Z_INDEX)) {
                juItem.setzIndex(item.optString(Z_INDEX));
            }

            // 填充
            if (item.has(PADDING)) {
                JSONArray padding = item.optJSONArray(PADDING);
                // Padding order is top, left, down, right, which differs from the CSS shorthand
                // order; only a four-entry array is applied.
                if (padding.length() == 4) {
                    juItem.setPaddingTop(padding.optString(0));
                    juItem.setPaddingLeft(padding.optString(1));
                    juItem.setPaddingDown(padding.optString(2));
                    juItem.setPaddingRight(padding.optString(3));
                }
            }

            // 子元素占据交错轴的空间 as
            if (item.has(ALIGN_SELF)) {
                juItem.setAlign(item.optString(ALIGN_SELF));
            }

        }

    }

    /**
     * Applies box-level layout: display type, flex direction, justify-content, align-items, grid
     * frame, z-index and padding, with the same useId source selection as the item resolvers.
     * Every resolved object sets a type, defaulting to fix when ds is absent.
     */
    private static void resolveBoxLayout(JSONObject body, Box juItem,
            boolean useId) {

        JSONObject item = null;
        if (body == null) {
            return;
        }else{
        	if(useId){
        		item = body.optJSONObject(juItem.getStyle());
        	}else{
        		item = body;
        	}
        }
        if (item != null) {
            //box 类型
            if (item.has(DISPLAY)) {
                juItem.setType(item.optString(DISPLAY,FIX));
            }else{
                juItem.setType(FIX);
            }
            if (item.has(FLEX_DIRECTION)) {
                juItem.setFlexDirection(item.optString(FLEX_DIRECTION, COLUMN));
            }
            if (item.has(JUSTIFY_CONTENT)) {
                juItem.setJustifyContent(item.optString(JUSTIFY_CONTENT,
                        FLEX_START));
            }
            if (item.has(ALIGN_ITEMS)) {
                juItem.setAlignItems(item.optString(ALIGN_ITEMS));
            }
            // 占据grid的值，4个值为一组
            if (item.has(GRID_FRAME)) {
                JSONArray frame = item.optJSONArray(GRID_FRAME);
                if (frame.length() == 4) {
                    juItem.setxLocation(frame.optString(0));
                    juItem.setyLocation(frame.optString(1));
                    juItem.setxSpan(frame.optString(2));
                    juItem.setySpan(frame.optString(3));
                }
            }
            if (item.has(Z_INDEX)) {
                juItem.setzIndex(item.optString(Z_INDEX));
            }

            // 填充
            if (item.has(PADDING)) {
                JSONArray padding = item.optJSONArray(PADDING);
                if (padding.length() == 4) {
                    juItem.setPaddingTop(padding.optString(0));
                    juItem.setPaddingLeft(padding.optString(1));
                    juItem.setPaddingDown(padding.optString(2));
                    juItem.setPaddingRight(padding.optString(3));
                }
            }

        }

    }

    /**
     * Boxes take only a background colour from their style source; the text, image, button and
     * line keys apply to BoxItem alone.
     */
    private static void resolveBoxStyle(JSONObject body, Box juItem,
            boolean useId) {

        JSONObject item = null;
        if (body == null) {
            return;
        }else{
        	if(useId){
        		item = body.optJSONObject(juItem.getStyle());
        	}else{
        		item = body;
        	}
        }
        if (item != null) {
            // background color
            if (item.has(BACKGROUND_COLOR)) {
                juItem.setBgColor(item.optString(BACKGROUND_COLOR));
            }

        }

    }

}
