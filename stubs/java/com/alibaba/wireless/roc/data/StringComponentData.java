// Stand-in for the host UI-component framework's data of a component that takes its data as a
// JSON string and parses it itself.
package com.alibaba.wireless.roc.data;

public class StringComponentData {
    private final String data;

    public StringComponentData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
