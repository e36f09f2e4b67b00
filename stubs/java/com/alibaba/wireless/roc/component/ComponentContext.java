// Stand-in for the host UI-component framework's context of one component: the page it is on.
package com.alibaba.wireless.roc.component;

public class ComponentContext {
    private final PageContext pageContext;

    public ComponentContext(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    public PageContext getPageContext() {
        return pageContext;
    }
}
