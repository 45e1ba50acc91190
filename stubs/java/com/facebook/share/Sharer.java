/*
 * Stand-in for the Facebook SDK (sign-in and share service, not reachable here): a share's result.
 */
package com.facebook.share;

public interface Sharer {

    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "postId=" + postId;
        }
    }
}
