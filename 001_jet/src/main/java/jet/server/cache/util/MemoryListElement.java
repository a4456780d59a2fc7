/*
 * A list node whose payload is a cache element, also kept in a typed field for callers.
 */
package jet.server.cache.util;

import jet.server.cache.core.intf.CacheElement;

public class MemoryListElement
  extends DoubleLinkedListNode
{
  public CacheElement ce;
  public MemoryListElement(CacheElement ce) {
    super(ce);
    this.ce = ce;
  }
}
