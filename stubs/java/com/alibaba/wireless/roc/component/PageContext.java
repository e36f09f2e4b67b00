// Stand-in for the host UI-component framework's page context: the options the page was opened
// with.
package com.alibaba.wireless.roc.component;

import java.util.Map;

public class PageContext {
    private final Map<String, String> option;

    public PageContext(Map<String, String> option) {
        this.option = option;
    }

    public Map<String, String> getOption() {
        return option;
    }
}
