/*
 * A list node holding one payload object, with prev and next links that the list updates directly.
 */
package jet.server.cache.util;

public class DoubleLinkedListNode {
  Object payload;
  public DoubleLinkedListNode prev;
  public DoubleLinkedListNode next;

  public DoubleLinkedListNode(Object object) {
    payload = object;
  }

  public Object getPayload() {
    return payload;
  }
}
