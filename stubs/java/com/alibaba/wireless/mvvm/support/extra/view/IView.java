// Stand-in for the host MVVM framework's screen contract: a view model reports its loading
// states to its view through these events.
package com.alibaba.wireless.mvvm.support.extra.view;

public interface IView {

    void onDataEvent(DataEvent event);

    class DataEvent {
    }

    class DataLoadingEvent extends DataEvent {
    }

    class DataSuccessEvent extends DataEvent {
    }

    class DataFinishedEvent extends DataEvent {
    }

    class DataErrorEvent extends DataEvent {
        private final String errMsg;

        public DataErrorEvent(String errMsg) {
            this.errMsg = errMsg;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }

    /** A failed load while the device has no network connection. */
    class NoNetEvent extends DataErrorEvent {
        public NoNetEvent(String errMsg) {
            super(errMsg);
        }
    }
}
