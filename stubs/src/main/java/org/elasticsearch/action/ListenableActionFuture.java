// Stand-in for the search cluster client's pending request (org.elasticsearch 1.x API, called
// members only). The stand-in answers at once, so the answer is ready when this is made.
package org.elasticsearch.action;

public class ListenableActionFuture<T>
{
    private final T response;

    public ListenableActionFuture(T response) {
        this.response = response;
    }

    public T actionGet(long timeoutMillis) {
        return response;
    }
}
