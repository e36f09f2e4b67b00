/*
 * Checked exception FlexGridBoxParser throws when a template cannot be parsed.
 */
package com.alibaba.mobileim.extra.flexgrid;

public class FlexGridViewException extends Exception{

    
    public FlexGridViewException(String msg) {
        super(msg);
    }

}
