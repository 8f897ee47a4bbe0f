package com.zentero.framework.async;

/** What a sent request gives back: whether it finished. */
public interface RequestHandle {
    boolean isFinished();

    class Impl implements RequestHandle {
        private final HttpRequest request;

        public Impl(HttpRequest request) {
            this.request = request;
        }

        @Override
        public boolean isFinished() {
            return request != null && request.isFinished();
        }
    }
}
