/*
 * Keeps nodes in a doubly linked list with head and tail pointers and a size count, so that a node
 * can be moved to the front or unlinked in constant time. Callers keep the nodes and pass them
 * back to makeFirst and remove, so a node passed in must belong to this list. removeLast takes
 * from the tail, so nodes moved to the front by makeFirst are the last to be taken.
 */
package jet.server.cache.util;

public class DoubleLinkedList {
  private int size = 0;
  private DoubleLinkedListNode head;
  private DoubleLinkedListNode tail;

  public void addLast(DoubleLinkedListNode node) {
    if (head == null) {
      head = node;
    } else {
      tail.next = node;
      node.prev = tail;
    }
    tail = node;
    size++;
  }

  public synchronized void addFirst(DoubleLinkedListNode node) {
    if (tail == null) {
      tail = node;
    } else {
      head.prev = node;
      node.next = head;
    }
    head = node;
    size++;
  }

  public DoubleLinkedListNode getLast() {
    return tail;
  }

  public DoubleLinkedListNode getFirst() {
    return head;
  }

  public synchronized void makeFirst(DoubleLinkedListNode node) {
    // A node with no previous link is already the head, so nothing moves.
    if (node.prev == null) {
      return;
    }

    node.prev.next = node.next;
    // If the node was the tail, its predecessor becomes the new tail.
    if (node.next == null) {
      tail = node.prev;
      tail.next = null;
    } else {
      node.next.prev = node.prev;
    }

    head.prev = node;
    node.next = head;
    node.prev = null;

    head = node;
  }

  public synchronized void removeAll() {
    DoubleLinkedListNode node = head;
    // Only the prev links are cleared while walking the list; the next links are left as they are.
    while (node != null) {
      if (node.prev != null) {
        node.prev = null;
      }
      node = node.next;
    }
    tail = null;
    head = null;
    size = 0;
  }

  public synchronized boolean remove(DoubleLinkedListNode node) {
    // Handles four cases by the node's links: only node, tail, head or middle. Each case resets
    // head or tail as needed and clears the links of the removed node.
    if (node.next == null) {
      if (node.prev == null) {
        if (node == head && node == tail) {
          head = tail = null;
        }
      } else {
        tail = node.prev;
        tail.next = null;
        node.prev = null;
      }
    } else if (node.prev == null) {
      head = node.next;
      head.prev = null;
      node.next = null;
    } else {
      node.prev.next = node.next;
      node.next.prev = node.prev;
      node.prev = node.next = null;
    }
    size--;
    return true;
  }

  public DoubleLinkedListNode removeLast() {
    DoubleLinkedListNode node = tail;
    if (tail != null) {
      remove(tail);
    }
    return node;
  }

  public int getSize() {
    return size;
  }
}
